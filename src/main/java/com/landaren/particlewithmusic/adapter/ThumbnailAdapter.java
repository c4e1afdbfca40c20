package com.landaren.particlewithmusic.adapter;

import android.content.Context;
import android.view.View;

import com.landaren.particlewithmusic.model.MediaItem;

import java.util.List;

/**
 * The picked photos in a strip; a tap is reported with its position.
 */
public class ThumbnailAdapter extends PhotoAdapter {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final ItemClickListener listener;

    public ThumbnailAdapter(List<MediaItem> photos, Context context, ItemClickListener listener) {
        super(context, photos);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.selectIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }
}
