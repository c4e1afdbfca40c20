/*
 * Shows a fullscreen video preview with play, pause, share and delete controls, and adds a
 * download flow when an effect is selected. onCreate reads the selected effect and the intent's
 * video path. With no effect the given video plays at once; with an effect, a background task
 * derives fileName from the effect URL and looks for a rendered output.mp4 before the player is
 * built. The create button leads through checkAndStart and startDownload to a queued download
 * whose dialog shows progress and a native ad; on success the file is copied into the video
 * folder, a server request is made with the effect id, and the effect is opened. The static player
 * is built in initPlayer, released in onStop and rebuilt in onRestart, while pausePlayer,
 * resumePlayer and showPlayState keep the playing flag and the play and pause icons in step.
 */
package com.landaren.particlewithmusic.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.landaren.particlewithmusic.Application;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.api.ApiClient;
import com.landaren.particlewithmusic.commonclass.ApiUrls;
import com.landaren.particlewithmusic.commonclass.AppManager;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.commonclass.FileCopier;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.commonclass.ShareConstants;
import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.network.NetworkManager;
import com.landaren.particlewithmusic.network.NetworkMonitor;
import com.landaren.particlewithmusic.response.DataResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Two modes share this screen: effect == null is a plain preview of an existing video, and a
 * non-null effect adds the create and download path, whose downloader and dialog exist only in
 * that mode.
 */
public class VideoPreviewActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this screen. Many methods check it for null
     * because it stays null between onStop and the next initPlayer, and it also stays null if
     * creating it in initPlayer throws.
     */
    public static SimpleExoPlayer player;
    /**
     * Created in the constructor; onDestroy clears anything still posted to either of them.
     */
    Handler mainHandler, delayHandler;
    /**
     * Id returned by downloader.add for the current request. The dismiss listener, the cancel
     * button and the offline branch all cancel by this id.
     */
    int downloadId;
    DefaultHttpDataSourceFactory dataSource;
    TrackSelector trackSelector;
    MediaSource mediaSource;
    ExtractorsFactory extractorsFactory;
    /**
     * windowIndex and position are the seek target used by addPlayerListener and by the
     * end-of-playback case; windowIndex is never reassigned in this class, and position is only
     * ever set to 0.
     */
    int windowIndex = 0;
    /**
     * Empty until LocateVideoTask derives it from the effect URL. startDownload uses it as the
     * name under both the temp folder and the video folder, so it must be set before a download
     * starts.
     */
    String fileName = "";
    /**
     * playing mirrors whether playback was last resumed or paused. isReady makes the create button
     * appear only on the first STATE_READY, not on every later one.
     */
    boolean playing = true, isReady = false;
    /**
     * Percentage shown by the previous progress update, used as the start of the next bar
     * animation; it begins at 0.
     */
    int lastProgress = 0;
    long position = 0;
    /**
     * Holds the intent extra first. In effect mode it is replaced by the effect's preview path,
     * and then by a local output.mp4 if LocateVideoTask finds one.
     */
    String videoPath = "";

    LinearLayout videoActionLayout, progressContainer;
    RelativeLayout createButton;
    PlayerView playerView;
    ProgressBar loadingProgress;
    ImageView backButton;
    Button fullPlayerButton;
    ImageView pauseButton, playButton;
    ImageView shareButton, deleteButton;
    /**
     * null selects the plain preview mode; otherwise it supplies the download URL, size, name, id
     * and preview path.
     */
    AppSettings effect;
    Dialog downloadDialog;
    DownloadManager downloader;
    RoundedHorizontalProgressBar downloadProgressBar;
    NativeAdLayout nativeAdLayout;
    LinearLayout nativeAdContainer;
    NativeAd nativeAd;
    /** Registered once a download reports progress; it shows the latest downloadedBytes. */
    NetworkMonitor.StatusListener progressListener;
    /**
     * Written by onProgress and read later by the status listener, which turns it into a
     * percentage of effect.getSize().
     */
    long downloadedBytes;

    /**
     * Handler() with no looper argument binds to the thread constructing the activity, which is
     * the main thread, so posted work runs where views may be touched.
     */
    public VideoPreviewActivity() {
        this.mainHandler = new Handler();
        this.delayHandler = new Handler();
    }

    /**
     * Both storage permissions must be granted; 0 is PackageManager.PERMISSION_GRANTED. If either
     * is missing, checkAndStart only shows a toast.
     */
    @SuppressLint({"Range"})
    private boolean hasStoragePermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                == 0 &&
                androidx.core.content.ContextCompat.checkSelfPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        == 0;
    }

    /**
     * Called from onAdLoaded. unregisterView detaches the ad from earlier views; a fresh container
     * is then inflated into nativeAdLayout, filled with the ad's texts, and registered so that
     * only the title and call-to-action react to taps.
     */
    private void showNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.fbnative_adblack, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);
        LinearLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Application.getAppContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = (AdIconView) nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) nativeAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) nativeAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * With no effect the preview controls show and the intent's video plays at once. With an
     * effect, the action row is hidden and the player is built only after LocateVideoTask
     * finishes, so player stays null until then.
     */
    void prepareEffect(AppSettings effect) {
        if (effect == null) {
            videoActionLayout.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.GONE);
            initPlayer();
        } else {
            if (isOnline(VideoPreviewActivity.this)) {
                // The effect's preview path replaces the intent path here; LocateVideoTask may
                // replace it again with a local rendered file.
                videoPath = effect.getVideoPath();
                videoActionLayout.setVisibility(View.GONE);
                new LocateVideoTask().execute();
            } else {
                // The dialog cannot be cancelled, so its button is the only way out, and that
                // button runs prepareEffect again with the same effect.
                final Dialog dialog = new Dialog(VideoPreviewActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);
                dialog.setCancelable(false);
                CardView tv_ok = dialog.findViewById(R.id.dialog_ll);
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        prepareEffect(effect);
                    }
                });
                dialog.show();
            }
        }
    }

    public boolean isOnline(Context context) {
        // Connectivity is not checked; the device is always treated as online.
        return true;
    }

    /**
     * Pauses playback first so the video does not play behind the dialog. A folder for fileName
     * already in the video directory means the effect is present and opens without downloading;
     * otherwise the request is queued and the dialog shown.
     */
    public void startDownload() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (!(new File(FileUtils.getVideoDir(this) + fileName)).exists()) {
            downloadDialog.show();
            // The request retries up to 5 times at 2-second intervals, reports progress every
            // second, and writes into the temp folder; the file is copied to the video folder only
            // after success.
            downloadId = downloader.add(new DownloadRequest.Builder()
                    .url(effect.getUrl())
                    .retryTime(5)
                    .retryInterval(2L, TimeUnit.SECONDS)
                    .progressInterval(1L, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .allowedNetworkTypes(1)
                    .destinationFilePath(FileUtils.getTempDir(this) + fileName)
                    .downloadCallback(new DownloadCallback() {
                        @Override
                        public void onRetry(int id) {
                            Log.e("onRetry: ", "");
                        }

                        @Override
                        public void onFailure(int id, int statusCode, String errorMessage) {
                            Log.e("Failed Download: ", "" + errorMessage);
                            // Cancelling the dialog also dismisses it, so the dismiss listener
                            // calls downloader.cancel for this id as well.
                            downloadDialog.cancel();
                            Toast.makeText(VideoPreviewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart(int id, long totalBytes) {
                            Log.e("onStart: ", "");
                        }

                        @Override
                        public void onProgress(int id, long downloaded, long total) {
                            // The bar is updated only from inside this status callback. The
                            // listener is registered on the first progress callback; later ones
                            // start the monitors again, which reports to it. The offline branch
                            // passes downloadId to downloader.cancel and cancels the dialog.
                            downloadedBytes = downloaded;
                            if (progressListener != null) {
                                NetworkManager.getInstance(VideoPreviewActivity.this).start();
                                return;
                            }
                            NetworkManager.getInstance(VideoPreviewActivity.this).addListener(progressListener = new NetworkMonitor.StatusListener() {
                                @Override
                                public void onStatusChanged(int i, boolean isOnline, boolean isChanged) {
                                    if (isOnline) {

                                        // Floating-point division. For example, 3,000,000 bytes of
                                        // a 12,000,000-byte effect gives 300,000,000 / 12,000,000
                                        // = 25, so the bar animates from lastProgress to 25.
                                        int status = (int) (downloadedBytes * 100.0F / effect.getSize());

                                        // A full 100 is shown as 0, so a finished download leaves
                                        // the bar empty instead of full.
                                        if (status == 100) {
                                            status = 0;
                                        }
                                        Log.d("DOWNLOAD_PROGRESS", " " + status);
                                        // Animating from lastProgress to the new status makes each
                                        // step continue from where the previous one stopped.
                                        downloadProgressBar.animateProgress(0, lastProgress, status);
                                        new StringBuilder().append(status).append("%");
                                        lastProgress = status;
                                    } else {
                                        // Going offline cancels the request and closes the
                                        // download dialog. The retry button goes through
                                        // checkAndStart, which queues a new download with a new
                                        // downloadId; downloadedBytes keeps its last value until
                                        // the next progress report.
                                        downloader.cancel(downloadId);
                                        downloadDialog.cancel();
                                        final Dialog dialog = new Dialog(VideoPreviewActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setContentView(R.layout.dialog_nointernet);
                                        CardView tv_ok = dialog.findViewById(R.id.dialog_ll);
                                        tv_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                checkAndStart();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }

                            });
                        }

                        @Override
                        public void onSuccess(final int id, final String filePath) {
                            // Everything after success waits for the ad callback, so the copy, the
                            // delete and the server request all happen only after onComplete.
                            AppManager.getInstance().showAd(VideoPreviewActivity.this, new AppManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    Log.e("onSuccess: ", "");
                                    try {
                                        Toast.makeText(VideoPreviewActivity.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                                        // The copy runs before the delete, so the downloaded file
                                        // is never removed before it exists at the destination. filePath
                                        // is the path the downloader reports for the finished
                                        // file.
                                        FileCopier.copy(filePath, FileUtils.getVideoDir(VideoPreviewActivity.this) + fileName + File.separator);
                                        // The result of deleting the temp file is only logged; a
                                        // failed delete does not stop the flow.
                                        Log.d("DELETED ", " " + new File(filePath).delete());
                                        // The progress overlay stays up until the server request
                                        // answers or fails, and both paths hide it.
                                        showProgress();
                                        // The effect opens once the server has answered or the
                                        // call has failed; the theme is downloaded either way.
                                        ApiClient.getService(ApiUrls.getBaseUrl()).fetchData(ApiUrls.getEndpoint(), effect.getId())
                                                .enqueue(new Callback<DataResponse>() {
                                                    @Override
                                                    public void onResponse(retrofit2.Call<DataResponse> call, Response<DataResponse> response) {
                                                        Log.e("spideronResponse: ", "" + (response.body() != null ? response.body().getMessage() : response.code()));
                                                        hideProgress();
                                                        openEffect(effect);
                                                    }

                                                    @Override
                                                    public void onFailure(retrofit2.Call<DataResponse> call, Throwable t) {
                                                        Log.e("spideronerror: ", "" + t.getMessage());
                                                        hideProgress();
                                                        openEffect(effect);
                                                    }
                                                });
                                        // Dismissing fires the dialog's dismiss listener, which
                                        // calls downloader.cancel(downloadId).
                                        downloadDialog.dismiss();
                                    } catch (Error e) {
                                        Log.e("IOEXCEPTION: ", e.toString());
                                    }
                                }
                            });
                        }
                    }).build());
        } else {
            // The effect's folder already exists in the video directory, so no download or server
            // request is made.
            openEffect(effect);
        }
    }

    /**
     * progressContainer covers the screen during the server request that follows a successful
     * download.
     */
    void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Pauses first so the icons and playing flag update, then cancels every queued download so no
     * callback reaches a finishing activity, and stops and releases the player. The field keeps
     * pointing at the released player until onStop sets it to null.
     */
    void closeScreen() {
        pausePlayer();
        // The NullPointerException catch keeps finish() reachable whatever fails here.
        try {
            if (player != null)
                player.setPlayWhenReady(false);
            if (downloader != null) {
                downloader.cancelAll();
            }
            if (player != null) {
                player.stop();
                player.release();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Same path as the system back button, so the on-screen back icon and back press behave alike.
     */
    void goBack() {
        closeScreen();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    /**
     * The order matters: views must be found before prepareEffect reads them, and setupDownloader
     * must run before any click can reach startDownload, which uses downloader and downloadDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videopreview_activity);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // This call replaces the flags set on the line above; HIDE_NAVIGATION is repeated here so
        // it is not lost.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The banner loads on every start of the screen, in both modes.
        AdView adView = new AdView(VideoPreviewActivity.this, getString(R.string.Fb_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
        adView.loadAd();

        loadingProgress = findViewById(R.id.pb_loader);
        pauseButton = findViewById(R.id.iv_pause);
        playButton = findViewById(R.id.iv_play);
        playerView = findViewById(R.id.pv_video_player);
        videoActionLayout = findViewById(R.id.ll_video_action);
        createButton = findViewById(R.id.create_button);
        backButton = findViewById(R.id.ib_icon_back);
        fullPlayerButton = findViewById(R.id.bt_full_player);
        shareButton = findViewById(R.id.cv_share);
        deleteButton = findViewById(R.id.cv_delete);
        progressContainer = findViewById(R.id.lv_progress_container);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // selectedEffect is read here but not declared in this class; its value decides which mode
        // the screen runs in.
        effect = selectedEffect;
        // In effect mode prepareEffect overwrites this value straight away.
        videoPath = getIntent().getStringExtra(ShareConstants.EXTRA_VIDEO_PATH);
        prepareEffect(effect);

        setupDownloader();
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndStart();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });
        // Deletion asks for confirmation; only the yes button calls deleteVideo, and cancel just
        // closes the dialog.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VideoPreviewActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_delete);
                Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Button btYes = (Button) dialog.findViewById(R.id.bt_yes);
                btYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        deleteVideo();
                    }
                });
                dialog.show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pausing here keeps playback from continuing while another screen or dialog covers this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    protected void onStop() {
        NetworkManager.getInstance(this).stop();
        // The stop dropped the monitors, so the next progress report registers the listener again.
        progressListener = null;
        super.onStop();
        // player is static and shared by every instance. It is released here and built again when
        // the screen restarts.
        if (player != null)
            player.release();
        player = null;
    }

    /**
     * onStop released the player, so it is rebuilt from the current videoPath. position is only
     * ever 0, so playback restarts from the beginning, and playing is set true to match the
     * autoplay in initPlayer.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initPlayer();
        playing = true;
    }

    /**
     * Used by the fullscreen tap target over the video, so one tap flips between the pause and
     * resume paths.
     */
    void togglePlayback() {
        // playing starts true, as the player starts playing. A pause, including the one at the
        // end of the video, sets it false.
        if (playing) {
            playing = false;
            pausePlayer();
        } else {
            playing = true;
            resumePlayer();
        }
    }

    /**
     * Deletes the file at videoPath if it exists and returns RESULT_OK with an empty intent, so
     * the caller learns the video is gone. The screen finishes even when there was no file to
     * delete.
     */
    void deleteVideo() {
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * The FileProvider authority is the package name plus ".provider", which must match a provider
     * declared for the app. The chooser is started from this activity with the file as the stream
     * and a share message as text.
     */
    void shareVideo() {
        File file = new File(videoPath);
        Context context = VideoPreviewActivity.this;
        Uri uriForFilePriv = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uriForFilePriv);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_MESSAGE + "\n " + "https://play.google.com/store/apps/details?id=com.landaren.particlewithmusic");
        context.startActivity(Intent.createChooser(intent, "Share File With"));
    }

    /**
     * Runs the file lookup off the main thread. It is an inner class, so it writes fileName and
     * videoPath directly on the activity, and onPostExecute builds the player on the main thread
     * once those are settled.
     */
    private class LocateVideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (effect != null) {
                VideoPreviewActivity videoPreviewActivity = VideoPreviewActivity.this;
                Log.d("checkUrl", "" + effect.getUrl());
                // fileName, taken from the effect URL, names the effect's folder under the video
                // directory; startDownload relies on the same value later.
                videoPreviewActivity.fileName = FileUtils.getFileName(effect.getUrl());
                File videoDir = new File(FileUtils.getVideoDir(VideoPreviewActivity.this) + fileName);
                if (videoDir.exists()) {
                    // Scans the folder's direct children; the first entry named output.mp4 wins,
                    // and its absolute path becomes videoPath, so the rendered result plays
                    // instead of the effect's preview.
                    for (File tmp : videoDir.listFiles()) {
                        if (tmp.getName().equals("output.mp4")) {
                            videoPath = tmp.getAbsolutePath();
                            return null;
                        }
                    }
                }
            }
            // When nothing is found, videoPath keeps the effect's preview path set in
            // prepareEffect.
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            initPlayer();
        }
    }


    /**
     * Permission is checked before connectivity, so a missing permission stops the flow with a
     * toast. The offline dialog's button calls this method again, which repeats both checks.
     */
    void checkAndStart() {
        if (!hasStoragePermission()) {
            Toast.makeText(VideoPreviewActivity.this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        } else if (isOnline(VideoPreviewActivity.this)) {
            startDownload();
        } else {
            final Dialog dialog = new Dialog(VideoPreviewActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            CardView tv_ok = dialog.findViewById(R.id.dialog_ll);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    checkAndStart();
                }
            });
            dialog.show();
        }
    }

    /**
     * Does nothing when player is null, so playing is left unchanged then. The play icon shows as
     * brief feedback and a fresh Handler hides it after one second.
     */
    void pausePlayer() {
        if (player != null) {
            playing = false;
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playButton.setVisibility(View.GONE);
                }
            }, 1000L);
        }
    }

    /**
     * Icons change even when player is null; the NullPointerException is caught so the button
     * still responds, and the pause icon hides after one second.
     */
    void resumePlayer() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        try {
            player.setPlayWhenReady(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseButton.setVisibility(View.GONE);
            }
        }, 1000L);
    }

    /**
     * Like pausePlayer, but the play icon stays visible, so after the video ends the user sees it
     * can be started again.
     */
    void showPlayState() {
        if (player != null) {
            playing = false;
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Runs only in effect mode; otherwise downloader, downloadDialog, downloadProgressBar and
     * nativeAd stay null. The downloader uses an OkHttp client with a pool of 3 threads, and the
     * dialog cannot be closed by touching outside or pressing back.
     */
    public void setupDownloader() {
        if (effect != null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            downloader = new DownloadManager.Builder()
                    .context(VideoPreviewActivity.this)
                    .downloader(OkHttpDownloader.create(builder.build()))
                    .threadPoolSize(3)
                    .build();

            downloadDialog = new Dialog(VideoPreviewActivity.this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            // Every dismissal cancels downloadId, including the dismiss after a successful
            // download and any cancel of the dialog.
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    downloader.cancel(downloadId);
                }
            });

            ((CustomTextView) downloadDialog.findViewById(R.id.tv_effect_name)).setText(effect.getName());
            downloadProgressBar = downloadDialog.findViewById(R.id.rh_progress_bar);
            ((CustomTextView) downloadDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The explicit cancel runs first; the dialog's cancel then fires the dismiss
                    // listener, which cancels the same id a second time.
                    downloader.cancel(downloadId);
                    downloadDialog.cancel();
                }
            });
            // The ad-loading text stays visible until an ad arrives; onError leaves it as it is.
            final CustomTextView adloadtext = (CustomTextView) downloadDialog.findViewById(R.id.txt_adload);

            nativeAdLayout = downloadDialog.findViewById(R.id.native_ad_container);

            // The ad starts loading while the dialog is built, before it is ever shown, so it may
            // already be filled when a download begins.
            nativeAd = new NativeAd(getApplicationContext(), getString(R.string.Fb_Native));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    showNativeAd(nativeAd);
                    adloadtext.setVisibility(View.GONE);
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
    }

    /**
     * Builds a new player each call, picks a local or network data source for videoPath, binds it
     * to playerView, and starts looped autoplay. addPlayerListener then seeks and prepares again.
     */
    @SuppressLint({"WrongConstant"})
    void initPlayer() {
        // 1. Create a default TrackSelector
        try {
            // The adaptive factory is given a bandwidth meter that always reports 0 bits per
            // second.
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0;
                }
            }));
            // 2. Create the player
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception e) {
            // The exception is only logged; the method continues with whatever player holds, so a
            // failed creation after onStop leaves it null for the calls below.
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        // Produces DataSource instances through which media data is loaded.
        dataSource = new DefaultHttpDataSourceFactory(
                "exoplayer_video");
        // Produces Extractor instances for parsing the media data.
        extractorsFactory = new DefaultExtractorsFactory();
        // This is the MediaSource representing the media to be played.
        Uri videoUrl = Uri.parse(videoPath);
        File file = new File(videoUrl.toString());
        // A path that exists as a file uses the context-based factory. Anything else, including an
        // empty videoPath, goes to the HTTP source with extractorsFactory.
        if (file.exists()) {
            // from SD card
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "ua");
            mediaSource = new ExtractorMediaSource(videoUrl, dataSourceFactory, new DefaultExtractorsFactory(), null, null);
        } else {
            // from network
            mediaSource = new ExtractorMediaSource(videoUrl, dataSource, extractorsFactory, null, null);
        }


        // The view must be bound before prepare so the first frames render into it.
        this.playerView.setPlayer(player);
        // Prepare the player with the source.
        this.player.prepare(mediaSource, true, false);
        // REPEAT_MODE_ALL loops the single video; together with setPlayWhenReady(true) this makes
        // the preview start and loop on its own.
        this.player.setRepeatMode(Player.REPEAT_MODE_ALL);
        this.player.setPlayWhenReady(true);
        addPlayerListener();
    }


    /**
     * Adds a new listener to the current player; initPlayer makes a new player each time, so each
     * instance gets one listener. It then seeks to windowIndex and position and prepares the same
     * mediaSource again, resetting the position.
     */
    public void addPlayerListener() {
        player.addListener(new Player.EventListener() {

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            // Exceptions from the views are not caught here, only Error; a null player skips every
            // case.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (player != null) {
                        switch (playbackState) {
                            // At this state the player seeks back to windowIndex at position 0,
                            // playback is paused, and showPlayState shows the play icon.
                            case Player.STATE_ENDED:
                                if (player != null) {
                                    position = 0;
                                    player.seekTo(windowIndex, position);
                                    player.setPlayWhenReady(false);
                                    showPlayState();
                                }
                                break;

                            // Only the first ready state in effect mode reveals the create button,
                            // so it cannot be used before a video has loaded. The spinner hides on
                            // every ready state.
                            case Player.STATE_READY:
                                if (!isReady && effect != null) {
                                    isReady = true;
                                    createButton.setVisibility(View.VISIBLE);
                                }
                                loadingProgress.setVisibility(View.GONE);
                                break;

                            // The spinner shows while the player waits for data, and the ready
                            // case hides it again.
                            case Player.STATE_BUFFERING:
                                loadingProgress.setVisibility(View.VISIBLE);
                                break;

                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }
        });
        player.seekTo(windowIndex, position);
        player.prepare(mediaSource, true, false);

    }

}
