/*
 * Renders a photo project into a video by running an FFmpeg command built from a per-project JSON
 * recipe, while a fullscreen dialog shows progress and a native ad. onCreate builds the dialog,
 * loads the FFmpeg binary and starts VideoLoadTask, which scans the project folder on a background
 * thread for image files, an existing output.mp4 and the system_log JSON. Back on the main thread
 * the task swaps in the edited preview photos. copyWatermarkAsset then caches the watermark and
 * passes its path to buildVideoCommand, which assembles the arguments and runs them through
 * executeCommand. The FFmpeg callbacks turn encoder time stamps into wave progress and, after
 * success, call restartEncoding. The fields imagePaths, systemLog, folderName and totalDuration
 * are written by the task and read by the later steps, so that order must hold.
 */
package com.landaren.particlewithmusic.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.error.DataException;
import com.app.error.MessageException;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.landaren.particlewithmusic.Application;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.commonclass.TextFileReader;
import com.landaren.particlewithmusic.model.AppSettings;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCreatingFFMpegActivity extends BaseActivity {

    /**
     * Container inside the progress dialog that receives the inflated ad layout; it is set in
     * createProgressDialog before any ad can load.
     */
    private NativeAdLayout adContainer;
    private LinearLayout adView;
    public NativeAd nativeAd;
    /**
     * Target file for the encoder, set in buildVideoCommand and reused by restartEncoding.
     */
    String outputPath = "";
    File outputDir;
    AppSettings projectInfo;
    /**
     * Project folder name derived from the project name; buildVideoCommand appends it to the
     * working directory to resolve initial input files.
     */
    String folderName = "";
    CustomTextView progressText;
    Dialog progressDialog;
    /**
     * Parsed recipe from the project's system_log file; it stays null if the file is absent or
     * fails to parse, and then buildVideoCommand throws on its first read, logs it and runs
     * nothing.
     */
    JSONObject systemLog;
    String tempPath = "";
    private WaveLoadingView waveLoadingView;
    String progressMessage;
    FFmpeg ffmpeg;
    String outputVideoPath = "";
    /**
     * Expected video length in seconds, used as the divisor for progress; VideoLoadTask overwrites
     * it with 30 before any encoding starts.
     */
    int totalDuration = 23;
    /**
     * Image inputs in recipe order: entry i feeds the i-th element of the recipe's images array.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Set only by a successful encode; onFinish reads it to decide whether restartEncoding runs.
     */
    public boolean finished = false;

    /**
     * save logo temprary path
     */
    String logoPath = "";

    /**
     * Logged when encoding fails
     */
    boolean firstRun = true;

    int frameCount = 0;

    /**
     * Binds a loaded native ad to a freshly inflated layout in adContainer, filling its text
     * fields and registering the views that react to taps.
     */
    private void renderNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any view it was registered with before, so the new layout can be
        // registered below.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflated with attachToRoot false and then added by hand, so adView holds the ad layout
        // itself rather than the container.
        adView = (LinearLayout) inflater.inflate(R.layout.fbnative_adblack, adContainer, false);
        adContainer.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Application.getAppContext(), nativeAd, adContainer);

        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        AdIconView nativead_adicon = adView.findViewById(R.id.native_ad_icon);
        TextView nativead_adTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativead_mediaView = adView.findViewById(R.id.native_ad_media);
        TextView nativead_descriptionView = adView.findViewById(R.id.native_ad_social_context);

        TextView nativead_bodyView = adView.findViewById(R.id.native_ad_body);
        TextView nativead_sponsoredView = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativead_cta = adView.findViewById(R.id.native_ad_call_to_action);


        nativead_adTitle.setText(nativeAd.getAdvertiserName());
        nativead_bodyView.setText(nativeAd.getAdBodyText());
        nativead_descriptionView.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativead_cta.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativead_cta.setText(nativeAd.getAdCallToAction());
        nativead_sponsoredView.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativead_adTitle);
        clickableViews.add(nativead_cta);
        nativeAd.registerViewForInteraction(adView, nativead_mediaView, nativead_adicon, clickableViews);

    }

    /**
     * Loads the project's files off the main thread, then on the main thread swaps in edited
     * photos and starts the watermark and command steps.
     */
    private class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any exception in the scan is only printed, leaving imagePaths and systemLog as
                // they were, so later steps run on whatever was found.
                folderName = FileUtils.getFolderName(projectInfo.getName());

                // Fixes the progress divisor at 30 seconds; the split into effect and render
                // phases in onProgress relies on this value.
                totalDuration = 30;

                /*set file directory which contain all files */

                outputDir = new File(FileUtils.getWorkingDirectory(VideoCreatingFFMpegActivity.this) + folderName);

                // A missing folder leaves imagePaths empty and systemLog null.
                if (outputDir.exists()) {

                    // Files are taken in the order listFiles returns them, and that order becomes
                    // the image order unless onPostExecute replaces the entries.
                    for (File file : outputDir.listFiles()) {
                        // The output video is kept aside by exact name, so an earlier result is
                        // never added as an image input.
                        if (file.getName().equals("output.mp4")) {
                            outputVideoPath = file.getAbsolutePath();
                        } else {
                            // Any file whose name contains "image" counts as a photo input,
                            // whatever its extension.
                            if (file.getName().contains("image")) {
                                imagePaths.add(file.getAbsolutePath());
                            } else if (file.getName().contains("system_log")) {
                                // A parse failure is logged and swallowed, leaving systemLog null.
                                try {
                                    systemLog = new JSONObject(TextFileReader.readFile(file.getAbsolutePath()));
                                    Log.e("JSONObject", systemLog + "");
                                } catch (Throwable th) {
                                    Log.e("JSONParser>>>", Log.getStackTraceString(th));
                                }

                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Replaces entry i of imagePaths with the path of the i-th preview item after
            // preparing that file, so edited photos take the place of scanned ones in the same
            // slots.
            for (int i = 0; i < SelectPhotoPreviewActivity.previewItems.size(); i++) {
                try {

                    File file = new File(SelectPhotoPreviewActivity.previewItems.get(i).getPath());

                    FileUtils.prepareImageFile(VideoCreatingFFMpegActivity.this, file);
                    // If imagePaths has no entry i, remove throws, the catch below swallows it,
                    // and that preview item is left out because add is never reached.
                    imagePaths.remove(i);
                    imagePaths.add(i, SelectPhotoPreviewActivity.previewItems.get(i).getPath());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Cached editor views are released once their files are in place.
            EditPhotoActivity.viewCache.clear();
            // Runs on the main thread; it ends by building and starting the encode.
            copyWatermarkAsset();
        }
    }


    /**
     * Copies the watermark asset into the external cache and passes that file's path to
     * buildVideoCommand as the logo input.
     */
    private void copyWatermarkAsset() {
        try {

            InputStream url = getAssets().open("watermark.png");
            Log.d("Video_logo", "on do in background, url get input stream");

            BufferedInputStream bis = new BufferedInputStream(url);
            Log.d("Video_logo", "on do in background, create buffered input stream");

            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            Log.d("Video_logo", "on do in background, create buffered array output stream");

            // The asset is read one byte at a time into memory until read returns -1.
            int result = bis.read();

            Log.d("Video_logo", "on do in background, write byte to baos");

            while (result != -1) {
                byte b = (byte) result;
                buf.write(b);
                result = bis.read();
            }

            // Only the last directory level is created by mkdir below; the cache directory itself
            // must already exist.
            File mediaStorageDir = new File(getExternalCacheDir().getAbsolutePath() + "/video logo/").getAbsoluteFile();
            String path = mediaStorageDir + File.separator + "watermark.png";
            File fileout = new File(path);

            // An existing cached copy is reused as it is, so the asset is written only on the
            // first run.
            if (!fileout.exists()) {
                mediaStorageDir.mkdir();
                Log.d("Video_logo", "on do in background, done write");


                Log.d("Video_logo", "on do in background, create fos");

                FileOutputStream fos = new FileOutputStream(fileout);

                fos.write(buf.toByteArray());

                Log.d("Video_logo", "on do in background, write to fos");

                fos.flush();
                fos.close();
            }
            url.close();

            // Reached even when the file already existed; an exception anywhere above skips the
            // encode entirely.
            buildVideoCommand(fileout.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the command in the order given by the json and executes it.
     */
    void buildVideoCommand(final String logoPath) {

        // Stored in the field as well as used below for initial inputs whose name contains "logo".
        this.logoPath = logoPath;
        ArrayList<String> cmd = new ArrayList<String>();

        // Resolved before the recipe is read, so restartEncoding has the path even if parsing
        // fails later.
        outputPath = FileUtils.getOutputVideoPath(VideoCreatingFFMpegActivity.this);

        try {
            // Each images entry wraps one image path in its own prefix and postfix arguments, e.g.
            // a prefix such as "-loop","1","-i" placed before the path.
            JSONArray imagesArray = systemLog.getJSONArray("images");
            /**
             * This loop is use for set images path and order
             */
            for (int i = 0; i < imagesArray.length(); i++) {

                // If the recipe lists more images than imagePaths holds, get(i) below throws, the
                // outer catch logs it and no command runs.
                JSONObject childObject = imagesArray.getJSONObject(i);

                JSONArray prefixArray = childObject.getJSONArray("prefix");

                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        String preFixname = prefixArray.getString(j);
                        cmd.add(preFixname);
                    }
                }

                Log.d("CheckAppppp", "" + imagePaths.get(i));
                cmd.add(imagePaths.get(i));

                // postfix of image will add here
                JSONArray postfixArray = childObject.getJSONArray("postfix");
                if (postfixArray.length() > 0) {
                    for (int j = 0; j < postfixArray.length(); j++) {
                        String postFixname = postfixArray.getString(j);
                        cmd.add(postFixname);
                    }
                }
            }

            /**
             * This loop is use for set initial inputs and order
             */
            JSONArray initialInputsArray = systemLog.getJSONArray("initial_inputs");
            // Initial inputs come after all images, so their input indexes in the filter strings
            // follow the image count.
            for (int i = 0; i < initialInputsArray.length(); i++) {
                JSONObject childObject = initialInputsArray.getJSONObject(i);

                JSONArray prefixArray = childObject.getJSONArray("prefix");

                if (prefixArray.length() > 0) {
                    for (int j = 0; j < prefixArray.length(); j++) {
                        String preFixname = prefixArray.getString(j);
                        cmd.add(preFixname);
                    }
                }

                StringBuilder imageName = new StringBuilder();
                // Built for every entry but used only when the name does not contain "logo".
                imageName.append(FileUtils.getWorkingDirectory(VideoCreatingFFMpegActivity.this) + this.folderName).append(File.separator).append(childObject.getString("name"));

                // Any input named with "logo" is redirected to the cached watermark instead of a
                // file in the project folder.
                if (childObject.getString("name").contains("logo")) {
                    cmd.add(logoPath);
                } else {
                    cmd.add(imageName.toString());
                }

                JSONArray postfixArray = childObject.getJSONArray("postfix");
                if (postfixArray.length() > 0) {
                    for (int j = 0; j < postfixArray.length(); j++) {
                        String postFixname = postfixArray.getString(j);
                        cmd.add(postFixname);
                    }
                }
            }
            /**
             * Filter parts a, b, c and d with their placeholders replaced
             */

            JSONArray aArray = systemLog.getJSONArray("a");
            // The arrays a, b, c and d are appended in that fixed order, each string after
            // placeholder conversion; a missing key throws and aborts the whole command.
            if (aArray.length() > 0) {
                for (int i = 0; i < aArray.length(); i++) {
                    String systemCode = aArray.getString(i);
                    String hash = convertPlaceholders(systemCode);
                    cmd.add(hash);
                }
            }
            JSONArray bArray = systemLog.getJSONArray("b");
            if (bArray.length() > 0) {
                for (int i = 0; i < bArray.length(); i++) {
                    String systemCode = bArray.getString(i);
                    String hash = convertPlaceholders(systemCode);
                    cmd.add(hash);
                }
            }
            JSONArray cArray = systemLog.getJSONArray("c");
            if (cArray.length() > 0) {
                for (int i = 0; i < cArray.length(); i++) {
                    String systemCode = cArray.getString(i);
                    String hash = convertPlaceholders(systemCode);
                    cmd.add(hash);
                }
            }
            JSONArray dArray = systemLog.getJSONArray("d");
            if (dArray.length() > 0) {

                for (int i = 0; i < dArray.length(); i++) {
                    String systemCode = dArray.getString(i);
                    String hash = convertPlaceholders(systemCode);
                    cmd.add(hash);
                }
            }
            // Global header flags and the output path always close the argument list, so the
            // output is the last argument the encoder sees.
            cmd.add("-flags");
            cmd.add("+global_header");
            cmd.add(outputPath);
            new StringBuilder().append(cmd).append(" ");

            // The dialog is shown right after the encode is handed to FFmpeg; a failure while
            // building the list skips both.
            executeCommand(cmd.toArray(new String[cmd.size()]));
            showProgressDialog();
        } catch (Throwable th) {
            Log.e("JSONParser>>>", Log.getStackTraceString(th));
        }

    }


    /**
     * Execute command for creating video
     *
     * @param command
     */
    public void executeCommand(String[] command) {
        try {
            // The handler's callbacks drive the progress dialog; onFinish follows either onSuccess
            // or onFailure.
            this.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    super.onSuccess(message);
                    Log.d("Success", "Video completed");
                    // Set before the dialog is dismissed so onFinish sees the success.
                    finished = true;
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    // A failure only closes the dialog; finished stays false, so onFinish does
                    // nothing further.
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(String line) {
                    super.onProgress(line);
                    Log.e(" FFMPEG onProgress :", line);
                    // Pulls the timestamp after "time=" out of an encoder log line, e.g.
                    // "time=00:00:12.50" gives "00:00:12.50". A null result means the line carries
                    // no time, or one without digits such as "time=N/A", and that line is ignored.
                    String matchedString = new Scanner(line).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]+"), 0);
                    Log.e("CheckMax", matchedString + "");
                    if (matchedString != null) {

                        // Splits "HH:MM:SS.ss" into hours, minutes and seconds; the seconds part
                        // may hold a fraction.
                        String[] splitDuration = matchedString.split(":");

                        // Guards the division below; totalDuration is 30 once VideoLoadTask has
                        // run.
                        if (totalDuration != 0) {
                            // Fraction of the whole video encoded so far, e.g. "00:00:12.50" gives
                            // 12.5 / 30 ≈ 0.417, or about 41.7 percent.
                            float progressPercent =
                                    (Integer.parseInt(splitDuration[0]) * 3600
                                            + Integer.parseInt(splitDuration[1]) * 60
                                            + Float.parseFloat(splitDuration[2]))
                                            / totalDuration;

                            // Stays 0 when the elapsed time is past 100 percent, so the bar then
                            // shows 0 and the message keeps its last value.
                            float progress_percent_value = 0f;
                            float progressNuemric = progressPercent * 100;

                            // The phase split below only uses the seconds field of the time stamp,
                            // not the hours or minutes.
                            if (progressNuemric <= 100) {
                                int zoomVideoDuration, restVideoDuration;
                               /**
                                *
                                * First 30 % video life Time is belongs to zoom duration
                                   Rest 70 % video life is used by rendering duration */
                                if (30 > progressNuemric) {
                                    // Effect phase: with totalDuration 30 the phase is 9 s, so
                                    // "00:00:06.00" (20 percent overall) shows 6 * 100 / 9 ≈ 66.7
                                    // percent.
                                    zoomVideoDuration = ((totalDuration * 30) / 100);
                                    progress_percent_value = ((Float.parseFloat(splitDuration[2]) * 100) / zoomVideoDuration);
                                    progressMessage = "Just Wait ! \n Applying Effect on Photos";
                                } else {

                                    // Integer arithmetic: 30 * 30 / 100 is 9 and 30 * 70 / 100 is
                                    // 21 seconds.
                                    zoomVideoDuration = ((totalDuration * 30) / 100);
                                    restVideoDuration = ((totalDuration * 70) / 100);
                                    // Render phase restarts the bar at 0, e.g. 12.5 s gives (12.5
                                    // - 9) * 100 / 21 ≈ 16.7 percent.
                                    progress_percent_value = (((Float.parseFloat(splitDuration[2]) - zoomVideoDuration) * 100) / restVideoDuration);
                                    progressMessage = "Just Wait ! \n Rendering Your Video";
                                }
                            }

                            waveLoadingView.setProgressValue((int) progress_percent_value);
                            String p = String.valueOf(progress_percent_value);
                            // Keeps only the digits before the decimal point of the float text,
                            // e.g. "16.666666" shows as "16 %".
                            waveLoadingView.setCenterTitle(p.substring(0, p.indexOf(".")) + " %");
                            new StringBuilder().append("=======PROGRESS======== ").append(progress_percent_value);
                            progressText.setText(progressMessage);
                        }


                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // This override logs firstRun and, once the encode succeeded, hands the
                    // video on to the share screen; after a failure nothing opens.
                    Log.d("ERROR_", "first = " + firstRun);
                    if (finished)
                        restartEncoding();
                }
            });
        } catch (MessageException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expands recipe tokens into FFmpeg filter names and options, e.g. "[0:v]{sarlog}=1" becomes
     * "[0:v]setsar=1"; every occurrence of each token is replaced, and because each token ends
     * with a brace no token matches inside another.
     */
    public String convertPlaceholders(String str) {
        return str
                .replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom")
                .replace("{pythonf}", "fade")
                .replace("{system}", "-filter_complex")
                .replace("{systembeta}", "alphamerge")
                .replace("{sarlog}", "setsar")
                .replace("{alphaversion}", "zoompan")
                .replace("{scancode}", "fade")
                .replace("{syscon}", "concat")
                .replace("{logdash}", "overlay")
                .replace("{dashcode}", "-map");
    }

    /**
     * Loads the FFmpeg binary once at start; its callbacks only log, so a failed load is not
     * reported to the user.
     */
    public void loadFfmpegLibrary() {
        try {
            this.ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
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
        } catch (DataException e) {
            Log.e("Fail to Load Libarary", e + "");
        }
    }


    /**
     * The dialog must already exist, which onCreate ensures by calling createProgressDialog first.
     */
    void showProgressDialog() {

        progressDialog.show();
    }


    /**
     * Runs after a successful encode: stops any running FFmpeg process, resets the bar and calls
     * createVideo with the project settings and the output path.
     */
    void restartEncoding() {
        ffmpeg.killRunningProcesses();
        waveLoadingView.setProgressValue(0);
        createVideo(projectInfo, outputPath);
    }


    /**
     * Builds the non-cancelable fullscreen dialog with the wave progress view and starts loading a
     * native ad into it; the views found here are the ones the FFmpeg callbacks update.
     */
    void createProgressDialog() {

        // The transparent background over a fullscreen theme lets the dialog layout draw over the
        // whole screen.
        progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.setContentView(R.layout.dialog_creating_video);
        // The user cannot dismiss the dialog; only the success or failure callbacks close it.
        progressDialog.setCancelable(false);
        progressText = progressDialog.findViewById(R.id.txtDownloadText);

        progressText.setText("Just Wait ! \n Applying Effect on Photos");
        waveLoadingView = progressDialog.findViewById(R.id.waveLoadingView);
        waveLoadingView.setAnimDuration(3000);
        waveLoadingView.setProgressValue(0);


        CustomTextView adtext = progressDialog.findViewById(R.id.txt_adload);
        adContainer = progressDialog.findViewById(R.id.native_ad_container);
        // The ad loads asynchronously; until onAdLoaded runs, the adtext view stays visible in its
        // place.
        nativeAd = new NativeAd(getApplicationContext(), getString(R.string.Fb_Native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            // Renders the loaded ad and hides the placeholder text; load errors leave the
            // placeholder showing.
            @Override
            public void onAdLoaded(Ad ad) {
                renderNativeAd(nativeAd);
                adtext.setVisibility(View.GONE);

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

    /**
     * Sets up the screen, then starts the pipeline; the order matters because later steps use the
     * dialog views and the FFmpeg instance created here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocreatingffmpeg_activity);

        // Keeps the screen on so the device does not sleep during a long encode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Project settings come from the base activity and give both the folder name and the input
        // to createVideo.
        projectInfo = appSettings;
        // Created before the task starts so progress callbacks and showProgressDialog always find
        // the dialog and its views.
        createProgressDialog();
        // The instance must exist before loadFfmpegLibrary and executeCommand use this.ffmpeg.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFfmpegLibrary(); // load all resource/file necessary for creating video
        // Starts the folder scan; everything after it, through to the encode, runs from the task's
        // onPostExecute.
        new VideoLoadTask().execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
