package com.landaren.particlewithmusic.adapter;

import android.content.Context;

import com.landaren.particlewithmusic.model.MediaItem;

import java.util.List;

/**
 * The strip of picked photos; a tap on one takes it out again.
 */
public class PickedImageAdapter extends PhotoAdapter {

    public interface PickedImageListener {
        void onPhotoDeselected(int position);
    }

    public PickedImageAdapter(List<MediaItem> photos, Context context, PickedImageListener listener) {
        super(context, photos, listener::onPhotoDeselected, false);
    }

    @Override
    public long getItemId(int position) {
        return photos.get(position).getPath().hashCode();
    }
}
