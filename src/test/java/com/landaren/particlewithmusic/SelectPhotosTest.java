/*
 * Robolectric tests, with native graphics, of choosing photos for a downloaded theme and turning
 * them into video frames. A content provider registered under the media authority serves whatever
 * image paths a test adds. photo() writes real JPEG files that carry an EXIF orientation.
 * downloadedTheme() fetches the first theme from the server and copies the stub theme folder to
 * where the app looks for it. The tests check the slot limit and the next button's check. They
 * also cover an unreadable photo, the software blur on a plain colour, and the size and format of
 * the output frames. Several helpers are public so other tests can reuse them.
 */
package com.landaren.particlewithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.activities.SelectPhotoPreviewActivity;
import com.landaren.particlewithmusic.activities.SelectPhotosActivity;
import com.landaren.particlewithmusic.activities.VideoCreatingFFMpegActivity;
import com.landaren.particlewithmusic.commonclass.AppInitializer;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.model.MediaItem;
import com.landaren.particlewithmusic.utils.BlurHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPhotosTest {

    /** The device's image index, which the host keeps: the photos a test puts there. */
    public static class Images extends ContentProvider {
        /**
         * Static and shared with the tests; openAlbum clears it before adding, so earlier runs
         * leave no paths behind.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets only the DATA column, one row per path in insertion order; uri,
            // projection, selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths)
                cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static File photo(String name, int width, int height, int orientation) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // One solid colour at JPEG quality 90 gives a small, readable image of the exact requested
        // size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is written into the saved file after compressing; 1 is EXIF normal,
        // while tall.jpg below uses ROTATE_90.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** The downloaded theme Golden Hearts: its folder as the archive unpacks, two image slots. */
    public static AppSettings downloadedTheme() throws Exception {
        AppSettings theme = VideoPreviewTest.chooseTheme();
        // The folder is the app's root path plus the folder name the app derives from the theme's
        // name.
        File folder = new File(FileUtils.getRootPath(RuntimeEnvironment.getApplication()) + FileUtils.getFolderName(theme.getName()));
        folder.mkdirs();
        // The source path is relative to the working directory, so tests must run from the project
        // root.
        for (File f : new File("stubs/contentserver/data/theme").listFiles())
            Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
        // Setting appSettings makes the picker and preview treat this theme as the one in use.
        BaseActivity.appSettings = theme;
        return theme;
    }

    private SelectPhotosActivity openAlbum() throws Exception {
        downloadedTheme();
        Images.paths.clear();
        for (int i = 0; i < 3; i++)
            Images.paths.add(photo("p" + i + ".jpg", 40, 30, 1).getAbsolutePath());
        // Registering under MediaStore.AUTHORITY routes the activity's media queries to Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        SelectPhotosActivity activity = Robolectric.buildActivity(SelectPhotosActivity.class).setup().get();
        // Gives background loading real time before polling begins.
        Thread.sleep(200);
        Env.waitFor(() -> picker(activity) != null);
        // The picker starts with a list whose row 0 has a thumbnail; tapping it switches to the
        // three photos, after which the title reads pick_image.
        CreateVideoTest.row(picker(activity), 0).findViewById(R.id.thumbnail).performClick();
        Env.waitFor(() -> picker(activity) != null && picker(activity).getAdapter().getItemCount() == 3);
        assertEquals(activity.getString(R.string.pick_image), ((TextView) activity.findViewById(R.id.titleappbar)).getText());
        return activity;
    }

    private static RecyclerView picker(SelectPhotosActivity activity) {
        // The picker is the first child of frame_image_picker and is looked up on each call, since
        // the tests read it again after the tap.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.frame_image_picker)).getChildAt(0);
    }

    private static void pick(SelectPhotosActivity activity, int position) {
        CreateVideoTest.row(picker(activity), position).performClick();
    }

    @Test
    public void picksAsManyPhotosAsTheThemeHasSlots() throws Exception {
        SelectPhotosActivity activity = openAlbum();
        pick(activity, 0);
        pick(activity, 2);
        // The theme has two image slots, so two picks fill it and a third is refused with a toast
        // while the count stays 2.
        assertEquals(2, SelectPhotosActivity.selectedImages.size());
        assertEquals("Selected 2 All Image(2)", ((TextView) activity.findViewById(R.id.tv_count_selected_img)).getText());
        pick(activity, 1);
        assertEquals("Max Photos Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(2, SelectPhotosActivity.selectedImages.size());
        RecyclerView strip = activity.findViewById(R.id.rv_picked_image);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Clear empties the picked strip and resets the label to the zero-selected text.
        activity.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.selected_0_image_s), ((TextView) activity.findViewById(R.id.tv_count_selected_img)).getText());
    }

    @Test
    public void nextNeedsAPhotoForEverySlot() throws Exception {
        SelectPhotosActivity activity = openAlbum();
        // One photo for two slots: next shows a toast and starts nothing.
        pick(activity, 1);
        activity.findViewById(R.id.rl_next).performClick();
        assertEquals("Please Select Photos", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        pick(activity, 2);
        activity.findViewById(R.id.rl_next).performClick();
        assertEquals(SelectPhotoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Two photos processed into frames, as the preview screen's next does. */
    public static SelectPhotoPreviewActivity processPhotos() throws Exception {
        downloadedTheme();
        // initialize prepares the app's directories, including imageDir where the frames are
        // written.
        AppInitializer.initialize();
        SelectPhotosActivity.selectedImages = new ArrayList<>();
        // A 400x300 photo tagged normal and a 300x400 photo tagged rotate-90 exercise both
        // orientations.
        SelectPhotosActivity.selectedImages.add(new MediaItem(photo("wide.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL).getAbsolutePath()));
        SelectPhotosActivity.selectedImages.add(new MediaItem(photo("tall.jpg", 300, 400, ExifInterface.ORIENTATION_ROTATE_90).getAbsolutePath()));
        // previewItems is static, so it is cleared first; waiting for size 2 then counts only this
        // run's frames.
        SelectPhotoPreviewActivity.previewItems.clear();
        SelectPhotoPreviewActivity activity = Robolectric.buildActivity(SelectPhotoPreviewActivity.class).setup().get();
        activity.findViewById(R.id.rl_next).performClick();
        Env.waitFor(() -> SelectPhotoPreviewActivity.previewItems.size() == 2);
        return activity;
    }

    @Test
    public void aPhotoThatCannotBeReadStopsWithAMessage() throws Exception {
        downloadedTheme();
        AppInitializer.initialize();
        // photo() writes wide.jpg and gives its folder, where broken.jpg is placed.
        File broken = new File(photo("wide.jpg", 400, 300, 1).getParent(), "broken.jpg");
        // Text bytes with a .jpg name make a file no decoder can read.
        Files.write(broken.toPath(), "no picture".getBytes());
        SelectPhotosActivity.selectedImages = new ArrayList<>();
        SelectPhotosActivity.selectedImages.add(new MediaItem(new File(broken.getParent(), "wide.jpg").getPath()));
        SelectPhotosActivity.selectedImages.add(new MediaItem(broken.getPath()));
        SelectPhotoPreviewActivity.previewItems.clear();
        SelectPhotoPreviewActivity activity = Robolectric.buildActivity(SelectPhotoPreviewActivity.class).setup().get();
        activity.findViewById(R.id.rl_next).performClick();
        // The toast names the second photo counting from 1, no frames are kept for the first
        // photo, and nothing is started.
        Env.waitFor(() -> "Cannot read photo 2".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SelectPhotoPreviewActivity.previewItems.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void softwareBlurKeepsAPlainColourOnEveryRow() {
        // SDK level 16 makes BlurHelper take its software path; the finally block sets 35 back so
        // later tests see that level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            Bitmap plain = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
            plain.eraseColor(Color.rgb(200, 60, 40));
            Bitmap blurred = BlurHelper.blurWithSDLibrary(plain, 2, false, RuntimeEnvironment.getApplication());
            // A plain colour must blur to itself, so all 24 pixels are checked, edge rows
            // included.
            for (int y = 0; y < 4; y++)
                for (int x = 0; x < 6; x++)
                    assertEquals(Color.rgb(200, 60, 40), blurred.getPixel(x, y));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void photosBecome720x1280JpegFrames() throws Exception {
        SelectPhotoPreviewActivity activity = processPhotos();
        for (int i = 0; i < 2; i++) {
            // Frame i is written as imageDir/i.jpg, in the order the photos were selected.
            File frame = new File(AppInitializer.imageDir, i + ".jpg");
            assertEquals(frame.getAbsolutePath(), SelectPhotoPreviewActivity.previewItems.get(i).getPath());
            byte[] head = new byte[2];
            try (FileInputStream in = new FileInputStream(frame)) {
                in.read(head);
            }
            // FF D8 is the JPEG start-of-image marker.
            assertTrue((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(frame.getPath(), bounds);
            // Both the wide and the tall input come out as 720x1280.
            assertEquals(720, bounds.outWidth);
            assertEquals(1280, bounds.outHeight);
        }
        assertEquals(VideoCreatingFFMpegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
