/*
 * Binds a list of AppSettings entries to grid cells that show a thumbnail loaded with Glide and a
 * name, and passes a thumbnail tap to the hosting CreateVideoActivity. The list starts empty and
 * is replaced by setItems, which getItemCount and bindView both read, so nothing shows until
 * setItems is called and the adapter is notified. Cell height depends on the static
 * CreateVideoActivity.category: for "magic" it is computed from the screen width, otherwise the
 * thumbnail fills the width and wraps its content. The context must be an Activity for the screen
 * metrics and a CreateVideoActivity for taps.
 */
package com.landaren.particlewithmusic.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.activities.CreateVideoActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.model.AppSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class MagicVideoAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Shown entries; replaced by reference in setItems.
     */
    private List<AppSettings> items = new ArrayList<>();
    /**
     * Refilled with the contents of items on every setItems call.
     */
    private List<AppSettings> itemsCopy = new ArrayList<>();

    public MagicVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((MagicViewHolder) holder, position);
    }

    /**
     * Every step runs on each bind, so a recycled holder's size, placeholder and click target are
     * all overwritten for the new position.
     */
    public void bindView(MagicViewHolder holder, final int position) {
        final AppSettings category = items.get(position);

        ViewGroup.LayoutParams layoutParams;
        if (CreateVideoActivity.category.equals("magic")) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Despite its name, this holds the screen width in pixels.
            int height = displaymetrics.widthPixels;

            // Half the screen width less 16dp, one column of a two-column grid; e.g. width 1080
            // with dpToPx returning 48 gives 540 - 48 = 492.
            int parcelablewidth = height / 2 - FileUtils.dpToPx((Activity) context, 16f);
            layoutParams = holder.thumbnail.getLayoutParams();
            // Only the height is set here; with 492 wide, a stored height of 540 gives 492*16/9 =
            // 874 and any other gives 492*9/16 = 276, truncated by integer division.
            layoutParams.height = computeHeight(category.getHeight(), parcelablewidth);
        } else {
            layoutParams = holder.thumbnail.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.thumbnail.setLayoutParams(layoutParams);

        int placeholder= R.drawable.vertical_placeholder;

        // A stored height of 960 picks the horizontal placeholder; every other value keeps the
        // vertical one.
        if(category.getHeight()==960){
            placeholder=R.drawable.horizontal_placeholder;
        }
        ((RequestBuilder) Glide.with(context).load(category.getImageUrl()).placeholder(placeholder)).into(holder.thumbnail);
        holder.title.setText(category.getName());

        // The listener reads items at tap time using the position captured at this bind.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateVideoActivity) context).openVideo(items.get(position), "");
            }
        });


    }


    // 540 selects the tall (16:9) cell, any other value the wide (9:16) one
    private int computeHeight(int imageheight, int parcelablewidth) {
        if (imageheight == 540) {
            return (parcelablewidth * 16) / 9;
        } else {
            return (parcelablewidth * 9) / 16;
        }

    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show here after a
     * notify.
     */
    public void setItems(List<AppSettings> items) {
        this.items = items;
        itemsCopy.clear();
        itemsCopy.addAll(this.items);
    }

    /**
     * viewType is ignored; every cell inflates the same layout.
     */
    public MagicViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magicvideo_listadapter, parent, false);
        MagicViewHolder holder = new MagicViewHolder(view);
        return holder;
    }

    class MagicViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CustomTextView title;

        MagicViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_theme_image);
            title = view.findViewById(R.id.tv_theme_name);

        }
    }


}
