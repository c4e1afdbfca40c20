// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/** The player: preparing a source reports buffering, then ready, on the main thread. */
public class SimpleExoPlayer {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;
    private int repeatMode;
    public MediaSource source;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        for (Player.EventListener listener : new ArrayList<>(listeners))
            listener.onSeekProcessed();
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        this.source = source;
        handler.post(() -> setState(Player.STATE_BUFFERING));
        handler.post(() -> setState(Player.STATE_READY));
    }

    private void setState(int state) {
        if (source == null)
            return;
        this.state = state;
        for (Player.EventListener listener : new ArrayList<>(listeners))
            listener.onPlayerStateChanged(playWhenReady, state);
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void stop() {
        source = null;
        state = Player.STATE_IDLE;
    }

    public void release() {
        stop();
        listeners.clear();
    }
}
