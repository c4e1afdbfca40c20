// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2.i;

public class a_2 {
    /** Makes adaptive track selections from a bandwidth estimate. */
    public static class a_3 {
        public a_3(com.google.android.exoplayer2.j.d_2 bandwidthMeter) {
        }
    }
}
