/*
 * Base adapter for the app's photo lists: each cell loads the item's file with Glide and shows the
 * select icon only when the adapter marks selection and the item is selected. A tap is passed to
 * onTap as the cell's position. Subclasses choose both behaviours through the package-private
 * constructor, and the public constructor gives a marking grid with no tap handler.
 */
package com.landaren.particlewithmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.model.MediaItem;

import java.io.File;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Photos in a grid or a strip. A grid marks the selected ones; where a tap counts, it is reported
 * with the photo's position.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    final Context context;
    /**
     * Package-visible and not final so AlbumAdapter can swap it; the item count and binding read
     * whatever list is here at the time.
     */
    List<MediaItem> photos;
    private final IntConsumer onTap;
    private final boolean marksSelected;

    public PhotoAdapter(Context context, List<MediaItem> photos) {
        this(context, photos, null, true);
    }

    PhotoAdapter(Context context, List<MediaItem> photos, IntConsumer onTap, boolean marksSelected) {
        this.context = context;
        this.photos = photos;
        this.onTap = onTap;
        this.marksSelected = marksSelected;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // The path is opened as a File, so items must hold a path on the local file system.
        Glide.with(context).load(new File(photos.get(position).getPath())).into(holder.photo);
        // Example: a strip built with marksSelected false keeps the icon GONE even for an item
        // whose flag is set.
        holder.selectIcon.setVisibility(marksSelected && photos.get(position).isSelected() ? View.VISIBLE : View.GONE);
        if (onTap != null)
            holder.itemView.setOnClickListener(v -> onTap.accept(position));
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo, selectIcon;

        PhotoViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_photo);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }
}
