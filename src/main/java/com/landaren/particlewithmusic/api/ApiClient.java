/*
 * Builds a Retrofit service for the given base URL, with Gson to parse JSON; each call makes a new
 * Retrofit instance.
 */
package com.landaren.particlewithmusic.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** Callbacks run on the main thread, where the screens handle them. */
    public static ApiService getService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
