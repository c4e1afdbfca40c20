package com.landaren.particlewithmusic.adapter;

import android.content.Context;
import android.view.View;

import com.landaren.particlewithmusic.model.MediaItem;

import java.util.List;

/**
 * The photos of one album; a tap picks the photo.
 */
public class AlbumAdapter extends PhotoAdapter {

    public interface PhotoPickListener {
        void onPhotoSelected(int position);
    }

    private final PhotoPickListener listener;

    public AlbumAdapter(Context context, List<MediaItem> photos, PhotoPickListener listener) {
        super(context, photos);
        this.listener = listener;
    }

    public void setImages(List<MediaItem> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoSelected(position);
            }
        });
    }
}
