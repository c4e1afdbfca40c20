/*
 * Queries the media store for image paths, newest first, and keeps those still on disk in a list
 * the loader owns. getAlbumNames works from that list, so it is empty until getAllImages has run,
 * and each getAllImages call clears and refills the same list it returned before.
 */
package com.landaren.particlewithmusic.commonclass;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.landaren.particlewithmusic.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's images from the media store, newest first, and the folders they are in.
 */
public class MediaLoader {
    private final Context context;
    private final ArrayList<MediaItem> images = new ArrayList<>();

    public MediaLoader(Context context) {
        this.context = context;
    }

    public ArrayList<MediaItem> getAllImages() {
        images.clear();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows may hold a null path or one for a file already deleted; both are skipped.
                if (path != null && new File(path).exists())
                    images.add(new MediaItem(path));
            }
            cursor.close();
        }
        return images;
    }

    /** The folder names of the images, each once, in the order first met. */
    public ArrayList<String> getAlbumNames() {
        ArrayList<String> names = new ArrayList<>();
        // Example: images in Camera, Downloads, Camera give Camera, Downloads.
        for (MediaItem item : images) {
            String name = item.getAlbumName();
            if (!names.contains(name))
                names.add(name);
        }
        return names;
    }
}
