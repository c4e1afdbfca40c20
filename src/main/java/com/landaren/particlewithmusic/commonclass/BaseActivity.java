package com.landaren.particlewithmusic.commonclass;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.landaren.particlewithmusic.activities.SelectPhotosActivity;
import com.landaren.particlewithmusic.activities.ShareVideoActivity;
import com.landaren.particlewithmusic.activities.VideoCreationActivity;
import com.landaren.particlewithmusic.activities.VideoPreviewActivity;
import com.landaren.particlewithmusic.model.AppSettings;

/**
 * Base of the app's screens. The theme being previewed (selectedEffect) and the theme being made
 * into a video (appSettings) are static, so each screen hands them to the next.
 */
public class BaseActivity extends AppCompatActivity {

    public static AppSettings selectedEffect;
    public static AppSettings appSettings;

    /**
     * Opens the preview screen: with a theme it previews that theme, with null it plays the file
     * at path.
     */
    public void openVideo(AppSettings effect, String path) {
        selectedEffect = effect;
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra(ShareConstants.EXTRA_VIDEO_PATH, path);
        startActivityForResult(intent, VideoCreationActivity.createVideoRequestCode);
    }

    public void openEffect(AppSettings effect) {
        appSettings = effect;
        startActivity(new Intent(this, SelectPhotosActivity.class));
    }

    public void createVideo(AppSettings projectInfo, String outputPath) {
        appSettings = projectInfo;
        Intent intent = new Intent(this, ShareVideoActivity.class);
        intent.putExtra(ShareConstants.EXTRA_VIDEO_PATH, outputPath);
        startActivity(intent);
    }
}
