/*
 * Shows the photos picked on earlier screens, lets the user drag and pinch-zoom them, and runs an
 * FFmpeg colorkey filter on a shared thumbnail path as soon as the screen opens. onCreate loads up
 * to eight photo paths from SelectPhotoPreviewActivity.previewItems into eight fixed image views,
 * and also into a row of generated thumbnails whose clicks choose which fixed view is visible.
 * Touch handling keeps the gesture state in fields that last from one event to the next: the two
 * matrices, the start and mid points, touchMode and oldDistance. The video path runs runFfmpeg,
 * then onFinish, onFfmpegFinished and onVideoSaved, and on its first pass showSavedPreview, which
 * copies the temporary output to a gallery path and displays it.
 */
package com.landaren.particlewithmusic.activities;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.adapter.ThumbnailAdapter;
import com.landaren.particlewithmusic.adapter.ThumbnailAdapter.ItemClickListener;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Scanner;

public class EditPhotoActivity extends BaseActivity implements View.OnTouchListener, ItemClickListener {

    public static HashMap<Integer, View> viewCache = new HashMap<>();
    Button saveButton;
    RelativeLayout contentLayout;
    RelativeLayout mainLayout;
    LinearLayout imagesLayout;
    ImageView editImage;
    ImageView originalImage1, originalImage2, originalImage3, originalImage4, originalImage5, originalImage6, originalImage7, originalImage8;
    ImageView backImage;
    /**
     * The matrix applied to whichever fixed image view is touched; all eight views share this one
     * field, so touching a second view starts from the transform left by the first.
     */
    Matrix transformMatrix = new Matrix();
    /**
     * Snapshot of transformMatrix taken when a drag or zoom starts; each MOVE rebuilds from it, so
     * offsets and scales are measured from the gesture's start and do not compound from event to
     * event.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Gesture mode as set in onTouch: 0 is none, 1 is drag, 2 is zoom.
     */
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    RecyclerView thumbnailRecyclerView;
    /**
     * Finger spacing when the pinch began; zoom mode is entered only when it is above 5, so the
     * scale division never divides by a value of 5 or less.
     */
    float oldDistance = 1f;
    /**
     * Filled by showSavedPreview with the location the temporary video is copied to.
     */
    String savedVideoPath;
    FFmpeg ffmpeg;
    /**
     * Output path of the colorkey command; set in onCreate before the command is built, and later
     * handed to onVideoSaved.
     */
    String tempVideoPath = "";
    ActivityState activityState = ActivityState.NONE;
    /**
     * False until showSavedPreview runs; onVideoSaved uses it so that only the first result is
     * copied and previewed.
     */
    boolean isSaving = false;
    /** Set when the command succeeds; the finish callback hands the video on only then. */
    boolean finished = false;

    /**
     * Straight-line distance between the first two pointers, e.g. (0,0) and (30,40) give 50; it
     * needs two pointers, and it is only called on a second finger going down or on MOVE in zoom
     * mode.
     */
    private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((dx * dx + dy * dy));
    }

    /**
     * Writes the average of the first two pointers into the given point, e.g. (0,0) and (30,40)
     * give (15,20), so midPoint is reused instead of being allocated per event.
     */
    private void calcMidPoint(PointF point, MotionEvent event) {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        point.set(sumX / 2.0F, sumY / 2.0F);
    }

    /**
     * Builds one debug line per event: the low 8 bits of the action index into names, and for
     * pointer down/up (5 and 6) the action shifted right by 8 is appended too, e.g. 0x0105 gives
     * POINTER_DOWN with 1.
     */
    private void logTouchEvent(MotionEvent event) {
        String[] names = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder builder = new StringBuilder();
        int k = event.getAction();
        int i = k & 0xFF;
        builder.append("event ACTION_").append(names[i]);
        if ((i == 5) || (i == 6)) {
            builder.append("(pid ").append(k >> 8).append(")");
        }
        builder.append("[");
        k = 0;
        // Lists each pointer as #index(pid id)=x,y; k is moved to the next index first, and the
        // semicolon is added only when another pointer follows, so the list has no trailing
        // separator.
        while (k < event.getPointerCount()) {
            builder.append("#").append(k).append("(pid ").append(event.getPointerId(k)).append(")=").append((int) event.getX(k)).append(",").append((int) event.getY(k));
            i = k + 1;
            k = i;
            if (i < event.getPointerCount()) {
                builder.append(";");
                k = i;
            }
        }
        Log.d("Touch Events ---------", builder.append("]").toString());
    }

    /**
     * Divides the given height by the constant and truncates toward zero, e.g. 900 / 1.7777778 is
     * about 506.25, which becomes 506.
     */
    public static int calcPreviewHeight(int height) {
        return (int) (height / 1.77777779F);
    }

    /**
     * Marks the state as SAVED_VIDEO, then on the first call (isSaving false) copies and previews
     * the file; later calls only show a toast with the given path.
     */
    public void onVideoSaved(String path) {
        activityState = ActivityState.SAVED_VIDEO;
        if (isSaving) {
            Toast.makeText(this, getString(R.string.video_is_saved) + " " + path, 0).show();
        } else {
            showSavedPreview(path);
            // savedVideoPath was just set inside showSavedPreview, so this toast names the copied
            // file, not the temporary one.
            Toast.makeText(this, "Video Saved to " + savedVideoPath, 0).show();
        }
    }

    /**
     * Of all the callback overrides, only onFinish() moves the flow forward, by calling onFfmpegFinished
     * once onSuccess has reported success. A failure is told to the user. A thrown MessageException is printed
     * and nothing else runs.
     */
    public void runFfmpeg(String[] command) {
        Log.e("CheccCC", "" + command);
        try {
            // The handler's callbacks report back as the command runs; the only state they leave
            // behind is the finished flag.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    super.onSuccess(message);
                    Log.d("Success", "Video completed");
                    finished = true;
                }

                @Override
                public void onProgress(String statistics) {
                    super.onProgress(statistics);
                    Log.e(" FFMPEG onProgress :", statistics);

                    // The lookbehind takes the digits, colons and dots after "time=", e.g.
                    // "frame=10 time=00:00:01.50 bitrate=…" yields "00:00:01.50"; a horizon of 0
                    // lets the scanner search the whole line.
                    String pattern = "(?<=time=)[\\d:.]*";

                    String times = new Scanner(statistics).findWithinHorizon(pattern, 0);
                    Log.e("CheckMax", times + "");
                    if (times != null) {
                        // For the example above the split gives ["00", "00", "01.50"], which is
                        // only logged here.
                        String[] tempSplit = times.split(":");
                        Log.e("CheckMax12", tempSplit + "");
                    }


                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    Log.e(" FFMPEG Failed :", message);
                    // finished stays false on this path, so the later onFinish does not move on to
                    // onFfmpegFinished.
                    Toast.makeText(EditPhotoActivity.this, "Video not created", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Log.d("Finish", "Video finished");
                    if (finished)
                        onFfmpegFinished();
                }
            });
            return;
        } catch (com.app.error.MessageException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets isSaving first, so any later onVideoSaved call only shows a toast; it then copies the
     * temporary file to a fresh output path and asks the media scanner to index the copy.
     */
    void showSavedPreview(String path) {
        isSaving = true;
        savedVideoPath = FileUtils.getOutputVideoPath(this);
        FileUtils.copyFile(path, savedVideoPath);
        FileUtils.scanFile(this, new File(savedVideoPath));
        File file = new File(path);

        // The temporary file is deleted only after the copy and scan steps; the log records
        // whether the delete returned true.
        Log.d("Deleted", file.delete() + "");
        Log.d("Pathhhh", savedVideoPath);
        // Glide decodes the saved file as a bitmap; the view updates happen in onResourceReady
        // once it has loaded.
        Glide.with(this)
                .asBitmap()
                .load(new File(savedVideoPath))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        editImage.setImageBitmap(resource);
                        // Width -1 is MATCH_PARENT; the height comes from calcPreviewHeight, e.g.
                        // a 900-pixel-high bitmap makes the content area 506 high.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                                calcPreviewHeight(resource.getHeight()));
                        contentLayout.setLayoutParams(layoutParams);


                        // Brings the first fixed view back into sight over the preview.
                        originalImage1.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Clicks on items of the ThumbnailAdapter list arrive here and cause no change.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Asks the library to load its binary before any command runs; the outcome is only logged, and
     * onCreate calls runFfmpeg right after without waiting for it.
     */
    public void loadFfmpegLibrary() {
        try {
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }

                @Override
                public void onSuccess() {
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (com.app.error.DataException exception) {
            Log.e("Fail to Load Libarary", exception + "");
        }
    }

    /**
     * Stops any FFmpeg processes still running, then hands the temporary output path to
     * onVideoSaved; reached only after a reported success.
     */
    void onFfmpegFinished() {
        ffmpeg.killRunningProcesses();
        onVideoSaved(tempVideoPath);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Re-enables a static view of SelectPhotosActivity on the way back, after the default back
        // handling.
        SelectPhotosActivity.nextLayout.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editphoto_activity);

        editImage = findViewById(R.id.imageEdit);
        originalImage1 = findViewById(R.id.imageOriginal1);
        originalImage2 = findViewById(R.id.imageOriginal2);
        originalImage3 = findViewById(R.id.imageOriginal3);
        originalImage4 = findViewById(R.id.imageOriginal4);
        originalImage5 = findViewById(R.id.imageOriginal5);
        originalImage6 = findViewById(R.id.imageOriginal6);
        originalImage7 = findViewById(R.id.imageOriginal7);
        originalImage8 = findViewById(R.id.imageOriginal8);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        saveButton = findViewById(R.id.BtnSave);
        mainLayout = findViewById(R.id.Main);
        imagesLayout = findViewById(R.id._images);
        // Width -2 is WRAP_CONTENT and the height is 300 pixels; this one params object is reused
        // for every generated thumbnail.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(-2, 300);
        // For n photos (1 to 8), hides the first n fixed views and loads photo i into view i. A
        // count of 0 or more than 8 matches no branch, so no fixed view is loaded.
        if (SelectPhotoPreviewActivity.previewItems.size() == 1) {
            originalImage1.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
        } else if (SelectPhotoPreviewActivity.previewItems.size() == 2) {
            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(1).getPath())).into(originalImage2);
        } else if (SelectPhotoPreviewActivity.previewItems.size() == 3) {
            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(2).getPath())).into(originalImage3);
        } else if (SelectPhotoPreviewActivity.previewItems.size() == 4) {
            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(3).getPath())).into(originalImage4);
        } else if (SelectPhotoPreviewActivity.previewItems.size() == 5) {
            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(4).getPath())).into(originalImage5);
        } else if (SelectPhotoPreviewActivity.previewItems.size() == 6) {
            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            originalImage6.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(4).getPath())).into(originalImage5);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(5).getPath())).into(originalImage6);
        } else if (SelectPhotoPreviewActivity.previewItems.size() == 7) {
            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            originalImage6.setVisibility(View.GONE);
            originalImage7.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(4).getPath())).into(originalImage5);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(5).getPath())).into(originalImage6);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(6).getPath())).into(originalImage7);
        } else if (SelectPhotoPreviewActivity.previewItems.size() == 8) {
            originalImage1.setVisibility(View.GONE);
            originalImage2.setVisibility(View.GONE);
            originalImage3.setVisibility(View.GONE);
            originalImage4.setVisibility(View.GONE);
            originalImage5.setVisibility(View.GONE);
            originalImage6.setVisibility(View.GONE);
            originalImage7.setVisibility(View.GONE);
            originalImage8.setVisibility(View.GONE);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(0).getPath())).into(originalImage1);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(1).getPath())).into(originalImage2);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(2).getPath())).into(originalImage3);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(3).getPath())).into(originalImage4);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(4).getPath())).into(originalImage5);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(5).getPath())).into(originalImage6);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(6).getPath())).into(originalImage7);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(7).getPath())).into(originalImage8);
        }
        // Thumbnails carry ids 1 to n; a click shows only the fixed view with the same number,
        // hides the other seven and shows that number in a toast. Ids outside 1 to 8 match no
        // case.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 1: {
                        originalImage1.setVisibility(View.VISIBLE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);
                        Toast.makeText(EditPhotoActivity.this, "1", 0).show();
                        break;

                    }
                    case 2: {
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.VISIBLE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);
                        Toast.makeText(EditPhotoActivity.this, "2", 0).show();
                        break;

                    }
                    case 3: {
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.VISIBLE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);
                        Toast.makeText(EditPhotoActivity.this, "3", 0).show();
                        break;

                    }
                    case 4: {
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.VISIBLE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);
                        Toast.makeText(EditPhotoActivity.this, "4", 0).show();
                        break;

                    }
                    case 5: {
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.VISIBLE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);
                        Toast.makeText(EditPhotoActivity.this, "5", 0).show();
                        break;

                    }
                    case 6: {
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.VISIBLE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.GONE);
                        Toast.makeText(EditPhotoActivity.this, "6", 0).show();
                        break;

                    }
                    case 7: {
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.VISIBLE);
                        originalImage8.setVisibility(View.GONE);
                        Toast.makeText(EditPhotoActivity.this, "7", 0).show();
                        break;

                    }
                    case 8: {
                        originalImage1.setVisibility(View.GONE);
                        originalImage2.setVisibility(View.GONE);
                        originalImage3.setVisibility(View.GONE);
                        originalImage4.setVisibility(View.GONE);
                        originalImage5.setVisibility(View.GONE);
                        originalImage6.setVisibility(View.GONE);
                        originalImage7.setVisibility(View.GONE);
                        originalImage8.setVisibility(View.VISIBLE);
                        Toast.makeText(EditPhotoActivity.this, "8", 0).show();
                        break;

                    }
                }
            }
        };

        // Thumbnails get ids 1..n so the click listener can tell them apart
        int k = 0;
        int i = 0;
        // k indexes the photo list and i runs one ahead of it, so photo 0 gets id 1; the margins
        // are set again on the shared params object each time round.
        while (k < SelectPhotoPreviewActivity.previewItems.size()) {
            ImageView thumbView = new ImageView(this);
            i += 1;
            thumbView.setId(i);
            Picasso.with(this).load(new File(SelectPhotoPreviewActivity.previewItems.get(k).getPath())).into(thumbView);
            thumbView.setOnClickListener(onClickListener);
            thumbView.setAdjustViewBounds(true);
            ((LinearLayout.LayoutParams) imageParams).setMargins(10, 0, 10, 0);
            thumbView.setLayoutParams(imageParams);
            imagesLayout.addView(thumbView);
            k += 1;
        }
        backImage = (ImageView) findViewById(R.id.imageBackImage);
        thumbnailRecyclerView = (RecyclerView) findViewById(R.id.rcView);
        // Orientation 0 is horizontal, not reversed.
        thumbnailRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(SelectPhotosActivity.selectedImages, this, this);
        thumbnailRecyclerView.setAdapter(thumbnailAdapter);
        // All eight fixed views use the same onTouch, and so the same transformMatrix.
        originalImage1.setOnTouchListener(this);
        originalImage2.setOnTouchListener(this);
        originalImage3.setOnTouchListener(this);
        originalImage4.setOnTouchListener(this);
        originalImage5.setOnTouchListener(this);
        originalImage6.setOnTouchListener(this);
        originalImage7.setOnTouchListener(this);
        originalImage8.setOnTouchListener(this);


        // Uses the application context; the library instance must exist before loadFfmpegLibrary
        // and runFfmpeg can use the ffmpeg field.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFfmpegLibrary();
        // Must be set before the command array is built, because it is the output argument.
        tempVideoPath = FileUtils.getTempVideoPath(this);
        // Key out the green background color
        runFfmpeg(new String[]{"-i", SelectPhotosActivity.thumbPath, "-filter_complex", "[0]colorkey=0x2DB21A:0.3:0.5[im_ovrly]", "-map", "[im_ovrly]", "-flags", "+global_header", this.tempVideoPath});
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }


    /**
     * Switches the view to MATRIX scale type so setImageMatrix has an effect, and returns true for
     * every event so the view keeps getting the rest of the gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        logTouchEvent(event);
        switch (event.getAction() & 0xFF) {
            // ACTION_DOWN: snapshots the current matrix and the touch point and starts a drag.
            case 0:
                savedMatrix.set(transformMatrix);
                startPoint.set(event.getX(), event.getY());
                Log.d("Touch", "mode=DRAG");
                touchMode = 1;
                break;
            // ACTION_UP and ACTION_POINTER_UP both end the gesture, so lifting one of two fingers
            // stops the zoom and does not go back to dragging.
            case 1:
            case 6:
                touchMode = 0;
                Log.d("Touch", "mode=NONE");
                break;
            // ACTION_POINTER_DOWN: enters zoom only if the fingers are more than 5 pixels apart;
            // closer fingers leave the mode as it was, so a drag in progress goes on.
            case 5:
                oldDistance = spacing(event);
                Log.d("Touch", "oldDist=" + oldDistance);
                if (oldDistance > 5.0F) {
                    savedMatrix.set(transformMatrix);
                    calcMidPoint(midPoint, event);
                    touchMode = 2;
                    Log.d("Touch", "mode=ZOOM");
                }
                break;
            // ACTION_MOVE in drag mode: resets to the snapshot, then translates by the total
            // offset from the start, e.g. start (100,100) and now (130,80) gives (30,-20).
            case 2:
                if (touchMode == 1) {
                    transformMatrix.set(savedMatrix);
                    transformMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    break;

                } else if (touchMode == 2) {
                    // In zoom mode the scale is the new spacing over the starting spacing, e.g.
                    // 150/100 gives 1.5 about midPoint; spacings of 5 or less leave the matrix
                    // unchanged.
                    float newDist = spacing(event);
                    Log.d("Touch", "newDist=" + newDist);
                    if (newDist > 5.0F) {
                        transformMatrix.set(savedMatrix);
                        float scale = newDist / oldDistance;

                        transformMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    break;
                }
                break;
        }
        // The shared matrix is applied on every event, including DOWN and UP, to the view that was
        // touched.
        imageView.setImageMatrix(transformMatrix);
        return true;
    }


}
