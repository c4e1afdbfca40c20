/*
 * Turns the photos chosen in SelectPhotosActivity into 720x1280 slides for the video step, and
 * shows the chosen photos in a two-column grid. When the next button is tapped and the ad from
 * AppManager completes, a background task decodes each photo with its EXIF rotation. It draws the
 * photo, fitted, over a blurred center-cropped copy of itself and writes the result as a JPEG
 * named by its index. The paths go into BitmapStore during the task and into the shared
 * previewItems list afterwards, and then VideoCreatingFFMpegActivity is started. A native ad is
 * requested at creation and bound into its container once it loads.
 */
package com.landaren.particlewithmusic.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.adapter.PhotoAdapter;
import com.landaren.particlewithmusic.utils.BlurHelper;
import com.landaren.particlewithmusic.commonclass.ActivityTransition;
import com.landaren.particlewithmusic.commonclass.AppInitializer;
import com.landaren.particlewithmusic.commonclass.AppManager;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.model.MediaItem;
import com.landaren.particlewithmusic.media.BitmapStore;
import com.landaren.particlewithmusic.media.PreviewItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectPhotoPreviewActivity extends BaseActivity {

    ImageView backButton;
    static public ProgressBar cropProgress;
    /**
     * Static, so one list is shared by every instance and other classes can reach it; the
     * processing task appends to it and nothing in this class clears it.
     */
    static public ArrayList<PreviewItem> previewItems = new ArrayList();
    static public RelativeLayout nextLayout;
    CustomTextView loadingText;
    LinearLayout adLayout;
    NativeAd nativeAd;
    NativeAdLayout nativeAdLayout;
    RecyclerView photoGrid;

    PhotoAdapter photoAdapter;
    ArrayList<MediaItem> photos;
    ProgressDialog progressDialog;
    ArrayList<Bitmap> bitmaps = new ArrayList();

    /**
     * Absolute paths of the JPEGs written by the current run, in photo order, so entry i belongs
     * to photo i.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Size in pixels of every slide the task writes; both the crop and the fitted photo are sized
     * against it.
     */
    int targetWidth = 720;
    int targetHeight = 1280;

    /**
     * Fills a newWidth x newHeight bitmap with the source scaled by the larger of the two ratios,
     * so it covers the whole target and the overflow is cut evenly from both sides. A 1000x1000
     * source into 720x1280 gets scale max(0.72, 1.28) = 1.28, is drawn 1280x1280 at left -280, top
     * 0, and loses 280 px on each side. When the size already matches, the source object itself is
     * returned.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        if (sourceWidth != newWidth || sourceHeight != newHeight) {

            float xScale = (float) newWidth / sourceWidth;
            float yScale = (float) newHeight / sourceHeight;
            float scale = Math.max(xScale, yScale);

            float scaledWidth = scale * sourceWidth;
            float scaledHeight = scale * sourceHeight;

            float left = (newWidth - scaledWidth) / 2;
            float top = (newHeight - scaledHeight) / 2;

            RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

            Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(source, null, targetRect, null);

            return dest;
        } else {
            return source;
        }
    }

    /**
     * Blurs the background bitmap with radius 25 through BlurHelper, then draws the source onto
     * the result. The source is scaled to fit inside width x height without cropping and is
     * centered along the axis that has spare room, so the blur shows as bands on two sides. Canvas
     * needs the blurred bitmap to be mutable.
     */
    public static Bitmap drawBlurredBackground(Bitmap srcBitmap, Bitmap blurredBitmap, int width, int height, Activity activity) {
        blurredBitmap = BlurHelper.blurWithSDLibrary(blurredBitmap, 25, true, activity);

        // The source is drawn directly over the blurred background
        Canvas canvas = new Canvas(blurredBitmap);

        final Paint paint = new Paint();

        // Scale factors that fit the source to the target width or height (keeping aspect ratio)
        float scaleWidth = ((float) width) / srcBitmap.getWidth();
        float scaleHeight = ((float) height) / srcBitmap.getHeight();

        // Space left over vertically when the source is fitted to the width
        float heightGap = height - srcBitmap.getHeight() * scaleWidth;
        float offsetY = heightGap / 1.0737418E09F;
        float offsetX = 0;
        float scale = scaleWidth;
        // Dividing by a positive constant keeps the sign of heightGap, so this branch is taken
        // exactly when the width-fitted source is taller than the target. In the 1000x2000 case
        // scale becomes 0.64, the source is 640 wide and offsetX is (720 - 640) / 2 = 40.
        if (offsetY < 0) {
            // Too tall when fitted to the width: fit to the height and center horizontally
            offsetX = (width - srcBitmap.getWidth() * scaleHeight) / 2;
            scale = scaleHeight;
        } else {
            offsetY = heightGap / 2;
        }

        // Create the matrix
        Matrix matrix = new Matrix();

        // Center the scaled source
        matrix.postTranslate(offsetX, offsetY);
        // preScale after postTranslate puts the scale before the translation in the mapping, so
        // source pixels are scaled first and then shifted by the offsets, which are in target
        // pixels.
        matrix.preScale(scale, scale);

        canvas.drawBitmap(srcBitmap, matrix, paint);

        return blurredBitmap;
    }

    /**
     * Decodes the file at full size and turns it upright by its EXIF orientation tag. It returns
     * null when anything fails, including a file that does not decode, because the resulting null
     * dereference is caught below.
     */
    public static Bitmap loadRotatedBitmap(String photoAbsolutePath) {
        Bitmap rotatedBitmap = null;
        Bitmap bmp = null;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. The second
        // decode uses default options with no sampling, so these sizes match it and the
        // createBitmap below covers the whole image.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoAbsolutePath, bmpFactoryOptions);
        bmp = BitmapFactory.decodeFile(photoAbsolutePath, (new BitmapFactory.Options()));

        try {
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(photoAbsolutePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing EXIF reader or a missing tag counts as normal orientation; mirrored
            // orientations also fall through to a rotation of 0.
            int orientation = ei != null
                    ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    : ExifInterface.ORIENTATION_NORMAL;
            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
            Matrix matrix = new Matrix();
            // Rotates about the image center, and createBitmap builds a new filtered bitmap
            // holding the whole rotated image; for 90 and 270 the width and height come out
            // swapped.
            matrix.setRotate(rotationAngle, (float) bmp.getWidth() / 2, (float) bmp.getHeight() / 2);
            rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight, matrix, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    /**
     * Taken from appSettings in onCreate and read for its mode after processing.
     */
    AppSettings settings;

    @SuppressLint("StaticFieldLeak")
    class PhotoProcessingTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog.setMessage("Loading Data...");
                progressDialog.show();

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each run starts with fresh lists, so index i in imagePaths below matches the photo
            // index.
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            imagePaths = new ArrayList<>();
            // Photos are processed one at a time in selection order; the first failure ends the
            // run and the remaining photos are not written.
            for (int i = 0; i < photos.size(); i++) {
                Bitmap originalBitmap = loadRotatedBitmap(photos.get(i).getPath());
                // A photo that cannot be decoded stops the run; onPostExecute tells the user.
                if (originalBitmap == null)
                    return "Cannot read photo " + (i + 1);
                // The center crop fills the frame and then becomes the blurred backdrop that the
                // uncropped photo is drawn over.
                Bitmap scaledBitmap = scaleCenterCrop(originalBitmap, targetWidth, targetHeight);
                Bitmap blurredBitmap = drawBlurredBackground(originalBitmap, scaledBitmap, targetWidth, targetHeight, SelectPhotoPreviewActivity.this);
                // The composite is already targetWidth x targetHeight, so this rescale keeps the
                // size.
                blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, targetWidth, targetHeight, false);

                // Files are named by index (0.jpg, 1.jpg and so on) in AppInitializer.imageDir, so
                // a new run overwrites the earlier file with the same index.
                File f = new File(new File(AppInitializer.imageDir), String.format(Locale.US, "%d.jpg", i));
                try {
                    if (f.exists())
                        f.delete();
                    imagePaths.add(f.getAbsolutePath());
                    FileOutputStream fos = new FileOutputStream(f);
                    // The JPEG is written at quality 100, and the bitmap is stored in BitmapStore
                    // under the same absolute path that names the file.
                    blurredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    BitmapStore.put(imagePaths.get(i), blurredBitmap);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return "Cannot save photo " + (i + 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Cannot save photo " + (i + 1);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                progressDialog.dismiss();
                Toast.makeText(SelectPhotoPreviewActivity.this, s, Toast.LENGTH_SHORT).show();
                return;
            }
            if (photos.size() == 0)
                return;
            if (imagePaths == null)
                return;

            // Builds one PreviewItem per photo from imageDir plus the same index-based file name
            // the task wrote. Each item is appended to the static previewItems list.
            for (int i = 0; i < photos.size(); i++) {

                String appName = AppInitializer.imageDir;
                String filename = i + ".jpg";
                PreviewItem previewItem = new PreviewItem();
                previewItem.setPath(appName + "/" + filename);
                previewItems.add(previewItem);
            }

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Both mode branches open VideoCreatingFFMpegActivity. Any error here, including a
            // null mode, is caught and only printed.
            try {
                if (settings.getMode().equals("1"))
                    startActivity(new Intent(SelectPhotoPreviewActivity.this, VideoCreatingFFMpegActivity.class));
                else
                    startActivity(new Intent(SelectPhotoPreviewActivity.this, VideoCreatingFFMpegActivity.class));

                // The transition is applied right after startActivity, while this activity is
                // still the current one.
                ActivityTransition.animate(SelectPhotoPreviewActivity.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the fbnative_ad layout from the loaded ad and adds it to native_ad_container;
     * unregisterView first drops any views the ad was bound to before. Only the title and the
     * call-to-action button are registered as clickable, and the media and icon views are passed
     * separately.
     */
    private void bindNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        adLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.fbnative_ad, nativeAdLayout, false);
        nativeAdLayout.addView(adLayout);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The ad choices container is looked up in the activity, not in adLayout, and it is
        // emptied before the options view is inserted at the front.
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Requests a native ad with the placement ID from R.string.Fb_Native. Only onAdLoaded acts,
     * binding the ad and hiding the loading text, so after an error the loading text stays
     * visible.
     */
    private void loadNativeAd() {
        CustomTextView adLoadingText = findViewById(R.id.txt_adload);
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
                bindNativeAd(nativeAd);
                adLoadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectphotopreview_activity);
        // Requests finalization and garbage collection as the screen opens; both are hints the
        // runtime may ignore.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadNativeAd();
        // appSettings is not declared in this class; its reference is copied once here.
        settings = appSettings;
        photoGrid = findViewById(R.id.RV_Pic);
        backButton = findViewById(R.id.iv_back);
        nextLayout = findViewById(R.id.rl_next);
        cropProgress = findViewById(R.id.progress_crop);
        loadingText = findViewById(R.id.txtLoading);
        // This activity holds the same list object as SelectPhotosActivity.selectedImages and
        // passes it to both the grid adapter and the processing task.
        photos = SelectPhotosActivity.selectedImages;
        loadingText.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        photoGrid.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoAdapter(this, photos);
        photoGrid.setAdapter(photoAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Processing starts only from the onComplete callback of the ad, so each tap shows the ad
        // first and then launches a new task.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().showAd(SelectPhotoPreviewActivity.this, new AppManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        (new PhotoProcessingTask()).execute();
                    }
                });
            }
        });
    }
}
