// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class j_2 {
    public static af a(Context context, com.google.android.exoplayer2.i.h trackSelector) {
        return new af();
    }
}
