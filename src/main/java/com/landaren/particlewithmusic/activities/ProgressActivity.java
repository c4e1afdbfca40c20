/*
 * Shows a wave loading view from progress_activity with an animation duration of 3000 and a fixed
 * progress value of 50; nothing in this activity changes that value afterward.
 */
package com.landaren.particlewithmusic.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landaren.particlewithmusic.R;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ProgressActivity extends AppCompatActivity {

    private WaveLoadingView progressView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_activity);
        progressView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        progressView.setAnimDuration(3000);
        progressView.setProgressValue((50));
    }


}
