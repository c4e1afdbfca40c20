// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2.j;

import android.content.Context;

/** Data sources for local files. */
public class l {
    public l(Context context, String userAgent) {
    }
}
