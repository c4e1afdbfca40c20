package com.landaren.particlewithmusic.adapter;

import android.content.Context;

import com.landaren.particlewithmusic.model.MediaItem;

import java.util.List;

/**
 * The picked photos in a strip; a tap is reported with its position.
 */
public class ThumbnailAdapter extends PhotoAdapter {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ThumbnailAdapter(List<MediaItem> photos, Context context, ItemClickListener listener) {
        super(context, photos, listener::onItemClick, false);
    }
}
