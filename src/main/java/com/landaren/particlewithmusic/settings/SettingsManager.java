/*
 * Lazily creates one shared wrapper around the private preferences file named settings, opened
 * through the application context so no activity or other short-lived context is kept.
 */
package com.landaren.particlewithmusic.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null)
            instance = new SettingsManager(context);
        return instance;
    }
}
