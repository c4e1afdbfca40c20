/*
 * Shows a grid of image URLs, marking each URL also found in selectedUrls with a select icon. The
 * constructor reverses both lists in place, and since it keeps the caller's lists, the caller sees
 * the reversed order too. A null entry in imageUrls becomes a footer cell with its own layout and
 * no binding; other entries get a height from FileUtils.getImageHeight, a card color picked by
 * position and a rounded, center-cropped Glide image. Both view types use CreationViewHolder, so
 * onBindViewHolder casts every holder the same way.
 */
package com.landaren.particlewithmusic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.ads.NativeAdLayout;

import java.util.Collections;
import java.util.List;

public class VideoCreationAdapter extends  RecyclerView.Adapter{

    /**
     * View type for image cells; footerType is used for null URLs.
     */
    private int itemType = 0x0001;
    private int footerType = 0x0000;

    Context context;

    /**
     * Public and shared with the caller, so outside changes affect what binds next.
     */
    public List<String> imageUrls;
    public List<String> selectedUrls;

    public VideoCreationAdapter(Context context, List<String> imageUrls,List<String> selectedUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.selectedUrls=selectedUrls;
        Collections.reverse(this.imageUrls);
        Collections.reverse(this.selectedUrls);

    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(imageUrls.get(position) == null) {
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((CreationViewHolder)holder,position);
    }

    public void bindView(final CreationViewHolder holder, final int position) {
        // Footer positions skip every step, leaving the footer layout as inflated.
        if(getItemViewType(position) == itemType){
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Holds the screen width in pixels.
            int height = displaymetrics.widthPixels;
            // Half the width less 16dp; e.g. 1080 with dpToPx returning 48 gives 492.
            int parcelablewidth = height / 2 - FileUtils.dpToPx((Activity) context, 16f);

            ViewGroup.LayoutParams imagelayoutParams = holder.themeImage.getLayoutParams();
            // With 492 wide, an image height of 540 gives 874 and any other gives 276.
            imagelayoutParams.height = computeHeight(FileUtils.getImageHeight(imageUrls.get(position)), parcelablewidth);
            holder.themeImage.setLayoutParams(imagelayoutParams);

            // Colors cycle through seven entries by position % 7, so positions 0, 7 and 14 share
            // the first color and position 9 takes the third.
            if (position % 7 == 0) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#26C7DB"));
            } else if (position % 7 == 1) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#D02945"));
            } else if (position % 7 == 2) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#424DC9"));
            } else if (position % 7 == 3) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#FFCD43"));
            } else if (position % 7 == 4) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#36B34A"));
            }else if (position % 7 == 5) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#6007AB"));
            }else if (position % 7 == 6) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#675476"));
            }else if (position % 7 == 7) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#857611"));
            }

            ((RequestBuilder) Glide.with(context).load(imageUrls.get(position)).transform
                    (new CenterCrop(), new RoundedCorners(10))).into
                    (holder.themeImage);

            // contains compares by String.equals, so matching is by URL text and a URL listed
            // twice is marked in both cells.
            if(selectedUrls.contains(imageUrls.get(position))){
                holder.selectIcon.setVisibility(View.VISIBLE);

            }else {
                // Hidden explicitly so a recycled holder does not keep a previous cell's mark.
                holder.selectIcon.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The view type from getItemViewType picks between the image layout and the footer layout.
     */
    public CreationViewHolder inflateHolder(ViewGroup parent, int viewType ){
        CreationViewHolder holder;
        if (viewType == itemType) {
            holder = new CreationViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_videocreation, parent, false));
        } else {
            holder = new CreationViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.footer_layout, parent, false));
        }
        return holder;
    }

  class CreationViewHolder extends RecyclerView.ViewHolder {
       ImageView themeImage,selectIcon;
       NativeAdLayout nativeAdLayout;
       CardView cardView;

        CreationViewHolder(final View itemView) {
            super(itemView);
            themeImage = itemView.findViewById(R.id.iv_theme_image);
            selectIcon=itemView.findViewById(R.id.iv_select);
            nativeAdLayout=itemView.findViewById(R.id.nativeAdLayout);
            cardView=itemView.findViewById(R.id.card_view);

        }
    }

    // 540 selects the tall (16:9) cell, any other value the wide (9:16) one
    private int computeHeight(int imageheight, int parcelablewidth) {
        if(imageheight==540){
            return (parcelablewidth*16)/9;
        }else {
            return (parcelablewidth*9)/16;
        }
    }

}
