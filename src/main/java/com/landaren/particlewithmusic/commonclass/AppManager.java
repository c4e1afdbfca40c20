package com.landaren.particlewithmusic.commonclass;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.landaren.particlewithmusic.R;

/**
 * Loads an interstitial ad at start and shows it between steps. The step goes on through the
 * callback whether or not an ad was there to show.
 */
public class AppManager {

    public interface AdCallback {
        void onComplete();
    }

    private static AppManager instance;
    private InterstitialAd interstitialAd;

    public static AppManager getInstance() {
        if (instance == null)
            instance = new AppManager();
        return instance;
    }

    public void init(Activity activity) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext(), activity.getString(R.string.Fb_Interstitial));
        interstitialAd.loadAd();
    }

    public void showAd(Activity activity, AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd();
        }
        callback.onComplete();
    }
}
