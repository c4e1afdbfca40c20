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

/**
 * Photos in a grid, each with a mark when it is selected.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    final Context context;
    List<MediaItem> photos;

    public PhotoAdapter(Context context, List<MediaItem> photos) {
        this.context = context;
        this.photos = photos;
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
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Glide.with(context).load(new File(photos.get(position).getPath())).into(holder.photo);
        holder.selectIcon.setVisibility(photos.get(position).isSelected() ? View.VISIBLE : View.GONE);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo, selectIcon;

        PhotoViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_photo);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }
}
