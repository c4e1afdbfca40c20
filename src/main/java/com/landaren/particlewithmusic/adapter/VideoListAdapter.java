/*
 * Lists Album folders, each cell showing the album name, its item count and its first item's file
 * as a Glide thumbnail. A thumbnail tap passes the bound position to the OnItemClickListener given
 * to the constructor, which keeps the caller's folder list by reference.
 */
package com.landaren.particlewithmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.model.Album;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter   {

    private Context context;
    private OnItemClickListener listener;
    private ArrayList<Album> folders;

    /**
     * Receives the adapter position of the tapped album.
     */
    public interface OnItemClickListener{
        void onItemClick(int postion);
    }

    public VideoListAdapter(Context context,ArrayList<Album> folders ,OnItemClickListener listener) {
        this.context= context;
        this.folders=folders;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder((VideoListViewHolder)holder,position);
    }

    public void bindFolder(VideoListViewHolder holder, final int position) {

        holder.title.setText(folders.get(position).getName());
        // Concatenation with "" turns the count into a String, so setText takes text and not the
        // int resource-id overload.
        holder.count.setText("" + folders.get(position).getImages().size());

        // Each album must hold at least one item, because the first
        // item's path is the thumbnail source.
        File file=new File(folders.get(position).getImages().get(0).getPath());

        Glide.with(context).load(file).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The position captured at bind time, which may differ from the current one if
                    // the list changes without a rebind.
                    listener.onItemClick(position);

            }
        });
    }

    /**
     * viewType is ignored; every cell inflates the same layout.
     */
    public VideoListAdapter.VideoListViewHolder inflateHolder(ViewGroup parent, int viewType ){

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptervideolist, parent, false);
        VideoListAdapter.VideoListViewHolder holder = new VideoListAdapter.VideoListViewHolder(view);
        return holder;
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        CustomTextView title,count;

        public VideoListViewHolder(View view) {
            super(view);
            thumbnail =  view.findViewById(R.id.thumbnail);
            title =  view.findViewById(R.id.title);
            count =  view.findViewById(R.id.count);
        }
    }


}
