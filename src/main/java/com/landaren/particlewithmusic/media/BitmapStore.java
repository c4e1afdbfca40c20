package com.landaren.particlewithmusic.media;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The processed frames, kept by the path each one is written to.
 */
public class BitmapStore {
    private static final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public static void put(String path, Bitmap bitmap) {
        bitmaps.put(path, bitmap);
    }

    public static Bitmap get(String path) {
        return bitmaps.get(path);
    }
}
