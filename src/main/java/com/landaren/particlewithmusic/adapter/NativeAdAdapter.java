/*
 * Shows AppSettings entries as video cells, with every position divisible by 8 turned into an ad
 * cell instead. Binding a visible ad cell creates a Facebook Audience Network NativeAd and
 * requests it; when it loads, the listener inflates the ad layout into the adapter-wide
 * adContainer and hides the adapter-wide loading text. Those two views are fields of the adapter,
 * written by each AdViewHolder constructor, so a loaded ad fills the container of the ad holder
 * created most recently rather than the one that asked. Video cells are sized, given a placeholder
 * and bound to a tap that calls CreateVideoActivity.openVideo. The context must be an Activity,
 * and a CreateVideoActivity for taps.
 */
package com.landaren.particlewithmusic.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.Application;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.activities.CreateVideoActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.model.AppSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The inflated ad layout from the latest bindNativeAd call.
     */
    private LinearLayout adLayout;
    private NativeAdLayout adContainer;
    /**
     * Replaced by a new ad object on every ad-cell bind.
     */
    public NativeAd nativeAd;
    /**
     * Set by whichever AdViewHolder was constructed last.
     */
    CustomTextView adLoadingText;
    /**
     * Caller's list, kept by reference.
     */
    private List<AppSettings> items = new ArrayList<>();

    public NativeAdAdapter(Context context,List<AppSettings> items) {
        this.context=context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 8, 16 give type 1 (ad) and 1 to 7, 9 to 15 give type 2, so the entries at
        // multiples of 8 are never shown as video cells.
        if (position % 8 == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videolist_nativead, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allvideo_listadapter, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        if (viewType == 1) {
            AdViewHolder adViewHolder=(AdViewHolder)holder;
            // The first cell is an ad slot that is hidden and never requests an ad.
            if (position == 0) {
                adViewHolder.adRoot.setVisibility(View.GONE);
            } else {
                adViewHolder.adRoot.setVisibility(View.VISIBLE);
                // Runs on every bind of this cell, so scrolling it back into view starts another
                // request.
                loadNativeAd();
            }
        }else if (viewType == 2) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Any IndexOutOfBoundsException from the list is turned into a short toast instead of
            // a crash.
            try {
                final AppSettings category = items.get(position);

                ViewGroup.LayoutParams layoutParams;
                if (CreateVideoActivity.category.equals("magic")) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    // Holds the screen width in pixels, not a height.
                    int height = displaymetrics.widthPixels;

                    // Half the screen width less 16dp; e.g. 1080 with dpToPx returning 48 gives
                    // 492 for computeHeight.
                    int parcelablewidth = height / 2 - FileUtils.dpToPx((Activity) context, 16f);
                    layoutParams =videoViewHolder. thumbnail.getLayoutParams();
                    layoutParams.height = computeHeight(category.getHeight(), parcelablewidth);
                }else {
                    layoutParams =videoViewHolder. thumbnail.getLayoutParams();
                    layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                videoViewHolder.thumbnail.setLayoutParams(layoutParams);

                // Here the horizontal placeholder is the default and a stored height of 960
                // switches to the vertical one.
                int placeholder=R.drawable.horizontal_placeholder;

                if(category.getHeight()==960){
                    placeholder=R.drawable.vertical_placeholder;
                }

                ((RequestBuilder) Glide.with(context).load(category.getImageUrl()).placeholder(placeholder)).into(videoViewHolder.thumbnail);
                videoViewHolder.title.setText(category.getName());

                // The tap reads items at tap time with the position captured at this bind.
                videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            ((CreateVideoActivity) context).openVideo(items.get(position), "");
                    }
                });

            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(context, "Index out of Bound Exception", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Besides its own adRoot, the constructor writes the adapter fields adLoadingText and
     * adContainer, which later ad loads use.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adRoot;

        public AdViewHolder(View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.nativeAdlayout);
            adLoadingText=itemView.findViewById(R.id.txt_adload);
            adContainer = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);

        }
    }

     class VideoViewHolder extends RecyclerView.ViewHolder {
         ImageView thumbnail;
         CustomTextView title;

        VideoViewHolder(View view) {
            super(view);
            thumbnail =  view.findViewById(R.id.iv_theme_image);
            title =   view.findViewById(R.id.tv_theme_name);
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

    //Fb Native Ads Code
    private void loadNativeAd() {
        // The placement id comes from the R.string.Fb_Native resource.
        nativeAd = new NativeAd(context, context.getString(R.string.Fb_Native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged, so the loading text stays visible.
                Log.w("mgst", "adError " + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // This binds the ad that loaded, which a later bind may no longer hold in nativeAd.
                bindNativeAd((NativeAd) ad);
                adLoadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Uses the ad passed in, not the nativeAd field; unregisterView drops any earlier view
     * registration before new views are bound.
     */
    private void bindNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        // Clearing the container first makes each load replace the previous ad layout instead of
        // stacking another one.
        adContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        adLayout = (LinearLayout) inflater.inflate(R.layout.fbnative_ad, adContainer, false);
        adContainer.addView(adLayout);

        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        // Built with the application context; the choices container is cleared so only this
        // options view remains.
        AdOptionsView adOptionsView = new AdOptionsView(Application.getAppContext(), nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and call-to-action are clickable; media and icon are passed separately to
        // registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
