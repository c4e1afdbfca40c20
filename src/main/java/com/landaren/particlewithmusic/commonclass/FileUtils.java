package com.landaren.particlewithmusic.commonclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.landaren.particlewithmusic.media.BitmapStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Where the app keeps its files, and small file and network helpers. A theme unpacks into the
 * themes folder under the folder name of its archive, which is its name without spaces or signs.
 */
public class FileUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    static String getAppDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
    }

    /** The themes folder; every theme has a folder of its own in it. */
    public static String getVideoDir(Context context) {
        return getAppDir(context) + "Themes" + File.separator;
    }

    public static String getRootPath(Context context) {
        return getVideoDir(context);
    }

    public static String getWorkingDirectory(Context context) {
        return getVideoDir(context);
    }

    public static String getTempDir(Context context) {
        return getAppDir(context) + "Temp" + File.separator;
    }

    /** The saved videos. */
    public static String getVideoDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** "http://host/files/Golden.zip" gives "Golden". */
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** "Golden Hearts!" gives "GoldenHearts", the name its archive carries. */
    public static String getFolderName(String name) {
        return name.replaceAll("[^A-Za-z0-9]", "");
    }

    public static String getOutputVideoPath(Context context) {
        new File(getTempDir(context)).mkdirs();
        return getTempDir(context) + "video_" + System.currentTimeMillis() + ".mp4";
    }

    public static String getTempVideoPath(Context context) {
        new File(getTempDir(context)).mkdirs();
        return getTempDir(context) + "edit_" + System.currentTimeMillis() + ".png";
    }

    public static String getSavedVideoPath(Context context) {
        return getVideoDirectory(context) + File.separator + "Video_" + System.currentTimeMillis() + ".mp4";
    }

    public static boolean isVideoFile(String path) {
        return path.toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm|mov)");
    }

    /**
     * Makes sure a processed photo is on disk: one that is missing is written again from the
     * frame kept in BitmapStore.
     */
    public static void prepareImageFile(Context context, File file) throws IOException {
        Bitmap bitmap = BitmapStore.get(file.getAbsolutePath());
        if ((!file.exists() || file.length() == 0) && bitmap != null) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
    }

    public static void copyFile(String source, String destination) {
        try {
            new File(destination).getParentFile().mkdirs();
            Files.copy(new File(source).toPath(), new File(destination).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** The height of a video, 0 when it can't be read. */
    public static int getImageHeight(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
