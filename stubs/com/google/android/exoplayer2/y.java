// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2;

public class y {
    /** Told of the player's events; a(playWhenReady, state) carries 1 idle, 2 buffering, 3 ready, 4 ended. */
    public interface b_2 {
        void a();

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void a(ag timeline, Object manifest, int reason);

        void b(int repeatMode);

        void b(boolean shuffleModeEnabled);

        void a(h_2 error);

        void a(w parameters);

        void a(int reason);

        void a(com.google.android.exoplayer2.g.n trackGroups, com.google.android.exoplayer2.i.g trackSelections);
    }
}
