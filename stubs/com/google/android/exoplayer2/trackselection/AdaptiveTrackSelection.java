// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {
    /** Makes adaptive track selections from a bandwidth estimate. */
    public static class Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
