/*
 * The home screen sets itself as click listener on both cards, so one onClick decides where a tap
 * goes: the create card opens CreateVideoActivity and the other card opens VideoCreationActivity.
 */
package com.landaren.particlewithmusic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.commonclass.BaseActivity;

/**
 * The home screen: create a video from a theme, or see the videos made so far.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        findViewById(R.id.cv_create_video).setOnClickListener(this);
        findViewById(R.id.cv_my_videos).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the create card is tested by id, so any other view that gets this listener would
        // open VideoCreationActivity.
        if (view.getId() == R.id.cv_create_video) {
            startActivity(new Intent(this, CreateVideoActivity.class));
        } else {
            startActivity(new Intent(this, VideoCreationActivity.class));
        }
    }
}
