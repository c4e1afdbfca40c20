package com.landaren.particlewithmusic.adapter;

import android.content.Context;
import android.view.View;

import com.landaren.particlewithmusic.model.MediaItem;

import java.util.List;

/**
 * The strip of picked photos; a tap on one takes it out again.
 */
public class PickedImageAdapter extends PhotoAdapter {

    public interface PickedImageListener {
        void onPhotoDeselected(int position);
    }

    private final PickedImageListener listener;

    public PickedImageAdapter(List<MediaItem> photos, Context context, PickedImageListener listener) {
        super(context, photos);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return photos.get(position).getPath().hashCode();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.selectIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoDeselected(position);
            }
        });
    }
}
