/*
 * Sets the window animation for the activity change that was just started or finished, so each
 * method must be called right after startActivity or finish.
 */
package com.landaren.particlewithmusic.commonclass;

import android.app.Activity;

public class ActivityTransition {
    public static void animate(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void animateOpen(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void animateClose(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
