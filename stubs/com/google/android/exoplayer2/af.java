// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.g.f;

import java.util.ArrayList;
import java.util.List;

/** The player: preparing a source reports buffering, then ready, on the main thread. */
public class af {
    private final List<y.b_2> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int state = 1;
    private int repeatMode;
    public f source;

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void a(int windowIndex, long positionMs) {
        for (y.b_2 listener : new ArrayList<>(listeners))
            listener.a();
    }

    public void a(f source, boolean resetPosition, boolean resetState) {
        this.source = source;
        handler.post(() -> setState(2));
        handler.post(() -> setState(3));
    }

    private void setState(int state) {
        if (source == null)
            return;
        this.state = state;
        for (y.b_2 listener : new ArrayList<>(listeners))
            listener.a(playWhenReady, state);
    }

    public void a(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void a(y.b_2 listener) {
        listeners.add(listener);
    }

    public void h() {
        source = null;
        state = 1;
    }

    public void i() {
        h();
        listeners.clear();
    }
}
