/*
 * A grid of one album's photos that marks the selected ones; PhotoAdapter gets the listener's
 * onPhotoSelected as its tap handler, so every tap reaches the listener with the photo's position.
 */
package com.landaren.particlewithmusic.adapter;

import android.content.Context;

import com.landaren.particlewithmusic.model.MediaItem;

import java.util.List;

/**
 * The photos of one album; a tap picks the photo.
 */
public class AlbumAdapter extends PhotoAdapter {

    public interface PhotoPickListener {
        void onPhotoSelected(int position);
    }

    public AlbumAdapter(Context context, List<MediaItem> photos, PhotoPickListener listener) {
        super(context, photos, listener::onPhotoSelected, true);
    }

    /**
     * Replaces the list the parent binds from and redraws every cell.
     */
    public void setImages(List<MediaItem> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }
}
