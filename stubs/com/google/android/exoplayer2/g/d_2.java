// Plain stand-in for the video player library (a renderer, not rebuilt): it keeps the player's
// state and reports it to listeners, and decodes nothing.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

/** A media file at a uri, read through a data-source factory. */
public class d_2 implements f {
    public final Uri uri;

    public d_2(Uri uri, Object dataSourceFactory, com.google.android.exoplayer2.d.h extractorsFactory, Handler handler, Object listener) {
        this.uri = uri;
    }
}
