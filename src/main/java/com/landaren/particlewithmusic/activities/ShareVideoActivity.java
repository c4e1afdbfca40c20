/*
 * Plays the finished video in an ExoPlayer view, saves it, offers sharing, and then hands the user
 * back to CreateVideoActivity. onCreate sizes the player box, builds the player with initPlayer
 * and calls showSavedToast. That call's saveVideo copies the intent's file to the FileUtils saved
 * path, deletes the source, repoints videoPath and rebuilds the player on the copy. The share
 * buttons all read savedFilePath, so they depend on that save having run. The static player is
 * shared by the play toggle, the lifecycle callbacks and the end-of-playback listener, and
 * onDestroy releases and nulls it; exits go through openCreateVideo, which clears the task.
 */
package com.landaren.particlewithmusic.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.commonclass.ShareConstants;
import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.settings.SettingsManager;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

import java.io.File;

public class ShareVideoActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity instance. initPlayer overwrites it on every run, and
     * saveVideo calls stop() on the old instance before that happens.
     */
    public static SimpleExoPlayer player;
    /**
     * Rebuilt by each initPlayer call from the current videoPath; addPlayerListener prepares the
     * player with it again.
     */
    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    TrackSelector trackSelector;
    ExtractorsFactory extractorsFactory;
    /**
     * These three handler fields are only cleared in onDestroy; the delayed icon hides post
     * through their own new Handler instances.
     */
    Handler mainHandler = new Handler();
    Handler pauseHandler = new Handler();
    Handler hideHandler = new Handler();
    /**
     * Seek target used by addPlayerListener; the end-of-playback handler resets it to 0 so the
     * next play starts from the beginning of window 0.
     */
    long positionMs = 0;
    int windowIndex = 0;
    ImageView ivPause, ivPlay, ivMenu, ivWhatsapp, ivFacebook, ivInstagram, ivMore;
    PlayerView playerView;
    CardView playerParent;
    AppSettings screenInfo;
    /**
     * The player starts paused, so this starts false. togglePlayback flips it, and showPlayIcon
     * and showPlayIconTemporarily, which pause the player, set it false.
     */
    boolean playing = false;
    Button fullPlayerButton;
    RelativeLayout nextLayout;
    /**
     * False until saveVideo runs; onCreate reaches that save through showSavedToast, so later
     * calls on this instance take the saved branches.
     */
    boolean videoSaved = false;
    /**
     * Starts as the intent's EXTRA_VIDEO_PATH and is replaced by savedFilePath in saveVideo, after
     * which the original file has been deleted.
     */
    String videoPath = "";
    /**
     * Static and read by onResume, which resumes playback only when it equals "play"; onStop sets
     * it to null.
     */
    public static String playbackState = "";
    /**
     * Null until saveVideo sets it from FileUtils.getSavedVideoPath; every share button builds its
     * File from it.
     */
    String savedFilePath;
    SettingsManager settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharevideo_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdView adView = new AdView(this, getString(R.string.Fb_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        ivPause = findViewById(R.id.iv_pause);
        ivPlay = findViewById(R.id.iv_play);
        playerParent = findViewById(R.id.cv_player_parent);
        playerView = findViewById(R.id.pv_video_player);
        ivMenu = findViewById(R.id.ImgMenu);
        ivWhatsapp = findViewById(R.id.iv_whatsapp);
        ivFacebook = findViewById(R.id.iv_facebook);
        ivInstagram = findViewById(R.id.iv_instagram);
        ivMore = findViewById(R.id.iv_more);
        fullPlayerButton=findViewById(R.id.bt_full_player);
        nextLayout=findViewById(R.id.cv_next);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settings = SettingsManager.getInstance(this);
        // appSettings is inherited from BaseActivity; its video width picks the sizing below.
        screenInfo=appSettings;
        videoPath = getIntent().getStringExtra(ShareConstants.EXTRA_VIDEO_PATH);

        try {
            // A width of exactly 540 gets the height-based 9:16 box, and any other width gets the
            // width-based 16:9 box; if sizing throws, the trace is printed and the layout keeps
            // its own size.
            if (screenInfo.getVideoWidth() == 540) {
                sizePlayerByHeight();
            } else {
                sizePlayerByWidth();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }catch (Exception e){e.printStackTrace();}
        // initPlayer must run first. showSavedToast goes through saveVideo, which calls stop() on the
        // existing player and then builds a new one.
        initPlayer();
        showSavedToast();

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });


        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // savedFilePath is already set when this runs, because onCreate reaches saveVideo
                // through showSavedToast before registering the listener.
                File mDocFile = new File(savedFilePath);
                // FileProvider turns the file into a content URI under the authority packageName +
                // ".provider"; getUriForFile throws IllegalArgumentException if no provider or
                // path config matches.
                Uri mPdfUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", mDocFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, mPdfUri);
                // setPackage limits the send to one installed app, so the chooser lists only that
                // app's matching activities.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");

                // The text extra carries ShareConstants.SHARE_TEXT and a store address on a second
                // line, for apps that read EXTRA_TEXT alongside the video.
                shareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_TEXT+"\n" + " https://play.google.com/store/apps/details?id=com.example.app");

                startActivity(Intent.createChooser(shareIntent, "Share File With"));
            }
        });
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File mDocFile = new File(savedFilePath);
                Uri mPdfUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", mDocFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, mPdfUri);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");

                shareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_TEXT+"\n" + " https://play.google.com/store/apps/details?id=com.example.app");

                startActivity(Intent.createChooser(shareIntent, "Share File With"));
            }
        });
        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File mDocFile = new File(savedFilePath);
                Uri mPdfUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", mDocFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, mPdfUri);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_TEXT+"\n" +" https://play.google.com/store/apps/details?id=com.example.app");

                startActivity(Intent.createChooser(shareIntent, "Share File With"));
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File mDocFile = new File(savedFilePath);
                Uri mPdfUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", mDocFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, mPdfUri);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT,ShareConstants.SHARE_TEXT+"\n" + " https://play.google.com/store/apps/details?id=com.example.app");

                startActivity(Intent.createChooser(shareIntent, "Share File With"));
            }
        });
        fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon acts as back, which pauses and starts CreateVideoActivity in a
                // cleared task.
                onBackPressed();
            }
        });


    }

    public void addPlayerListener() {
        // Only onPlayerStateChanged acts; every other override just logs its
        // event name.
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (player != null) {
                        // On reaching the end, rewinds to window 0 at position 0 and pauses with
                        // the play icon left visible, so the video is ready to replay instead of
                        // sitting on its last frame.
                        if (playbackState == Player.STATE_ENDED) {

                            if (player != null) {
                                positionMs = 0;
                                player.seekTo(windowIndex, positionMs);
                                player.setPlayWhenReady(false);
                                showPlayIcon();
                            }
                        }
                    }
                } catch (Error e) {
                    // Only Error subclasses are caught here; exceptions thrown in the block are
                    // not.
                    Log.e("ERROR", e.getMessage().toString());
                }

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
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

        });
        // Registers on the player built by the latest initPlayer, then seeks to
        // windowIndex/positionMs and prepares it with resetPosition true and resetState false.
        player.seekTo(windowIndex, positionMs);
        player.prepare(mediaSource, true, false);
    }


    /**
     * onCreate finds videoSaved false, so that call performs the save; either way the toast shows
     * videoPath, which after saveVideo is the saved copy's path.
     */
    void showSavedToast() {
        String toast = "";
        if (videoSaved) {
            toast = getString(R.string.video_is_saved) + " " + videoPath;
        } else {
            saveVideo();
            toast = "Video Saved to " + videoPath;
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    void onNextClick() {
        // Both branches open CreateVideoActivity; the unsaved branch first pauses the player and
        // flashes the play icon.
        if (videoSaved) {
            openCreateVideo();
        } else {
            showPlayIconTemporarily();
            openCreateVideo();
        }
    }

    /**
     * playing true pauses and flashes the play icon; false starts playback and flashes the pause
     * icon. Example: the first tap after onCreate finds false, so the video starts.
     */
    void togglePlayback() {
        if(playing) {
            playing = false;
            showPlayIconTemporarily();
        } else {
            playing = true;
            showPauseIconTemporarily();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK finishes every activity in the current task, this one included, so
     * back from CreateVideoActivity cannot return here and onDestroy releases the player.
     */
    @SuppressLint("WrongConstant")
    void openCreateVideo() {
            Intent mainIntent = new Intent(this, CreateVideoActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
    }

    /**
     * Starts playback at once; the pause icon hides 1000 ms later through a new Handler on the
     * calling thread's looper.
     */
    void showPauseIconTemporarily() {
        ivPlay.setVisibility(View.GONE);
        ivPause.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ivPause.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Does nothing once player is null, as after onDestroy; otherwise clears playing and pauses,
     * then shows the play icon for 1000 ms.
     */
    void showPlayIconTemporarily() {
        if (player != null) {
            playing = false;
            ivPause.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivPlay.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Like showPlayIconTemporarily but the play icon stays up; the end-of-playback handler uses
     * it.
     */
    void showPlayIcon() {
        if (player != null) {
            playing = false;
            ivPause.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued runnables on the three handler fields before the player is torn down.
        mainHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        pauseHandler.removeCallbacksAndMessages(null);
        // The static player would otherwise keep its codecs and this activity alive.
        if (player != null)
            player.release();
        player = null;
    }

    /**
     * Replaces the default finish with a pause followed by CreateVideoActivity in a cleared task.
     */
    @Override
    public void onBackPressed() {
      stopAndOpenCreateVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the activity leaves the foreground and sets playing false, so the next
        // toggle resumes playback.
        showPlayIconTemporarily();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // Only "play" resumes; the catch absorbs the NullPointerException raised when
            // playbackState is null, as onStop leaves it, or player is null.
            if (playbackState.equals("play")) {
                player.setPlayWhenReady(true);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        playbackState = null;

    }


    /**
     * Pauses first so nothing keeps playing while the new task starts; player must be non-null
     * here.
     */
    void stopAndOpenCreateVideo() {
        player.setPlayWhenReady(false);
        openCreateVideo();
    }

    void saveVideo() {
        // Set before the copy, so showSavedToast and onNextClick treat the video as saved even if
        // a later step throws.
        videoSaved = true;
        savedFilePath = FileUtils.getSavedVideoPath(this);
        // The copy call returns before the source is deleted, and scanFile is handed the new file
        // rather than the old one.
        FileUtils.copyFile(videoPath, savedFilePath);
        FileUtils.scanFile(this, new File(savedFilePath));
        boolean deleted = new File(videoPath).delete();
        new StringBuilder().append("").append(deleted);
        // From here on the player, the toast and the share buttons all point at the saved copy.
        videoPath = savedFilePath;

        // The old player was built on the now-deleted source path, so stop() is called on it before
        // initPlayer replaces the static field.
        player.stop();
        initPlayer();

    }

    /**
     * Builds a fresh SimpleExoPlayer whose bandwidth meter reports 0, attaches it to playerView,
     * prepares the source paused and registers the end listener through addPlayerListener. If
     * creating the player throws, the field keeps its previous value.
     */
    void initPlayer() {
        try {
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0;
                }
            }));
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception ex) {
            new StringBuilder().append("exp_player").append(ex.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        Uri uri = Uri.parse(videoPath);
        // When videoPath names an existing file, the source is built with a DefaultDataSourceFactory; otherwise
        // it uses dataSourceFactory and extractorsFactory.
        if (new File(uri.toString()).exists()) {
            // A plain path such as one under the storage root parses to a Uri whose toString is
            // the same string, so File finds it and the local-capable DefaultDataSourceFactory
            // reads it; anything else goes through the HTTP factory.
            mediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
        } else {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoPath), dataSourceFactory, extractorsFactory, null, null);

        }
        playerView.setPlayer(player);
        player.prepare(mediaSource, true, false);
        // Starts paused, matching playing being false.
        player.setPlayWhenReady(false);
        addPlayerListener();
    }

    /**
     * 16:9 box spanning the screen width less 32 dp. Example: 1080 px wide with dpToPx(32) = 64
     * gives 1016 wide by 571 high (1016*9/16 = 571.5, truncated).
     */
    void sizePlayerByWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int availableWidth = metrics.widthPixels - FileUtils.dpToPx(this, 32);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)playerParent.getLayoutParams();
        layoutParams.width = availableWidth;
        layoutParams.height = availableWidth * 9 / 16;
        playerParent.setLayoutParams(layoutParams);
    }

    /**
     * 9:16 box whose height is the screen height less 254 dp. Example: 1920 px high with
     * dpToPx(254) = 508 gives 1412 high by 794 wide (1412*9/16 = 794.25, truncated).
     */
    void sizePlayerByHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int availableHeight = metrics.heightPixels - FileUtils.dpToPx(this, 254);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)playerParent.getLayoutParams();
        layoutParams.width = availableHeight * 9 / 16;
        layoutParams.height = availableHeight;
        playerParent.setLayoutParams(layoutParams);
    }

}
