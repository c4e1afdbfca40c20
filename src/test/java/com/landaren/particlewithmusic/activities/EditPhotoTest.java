/*
 * Robolectric tests, run with native graphics, of the photo-editing screen and the progress
 * screen. The edit helper fills the static lists and the thumb path that the earlier screens would
 * leave, and only then builds EditPhotoActivity, so the activity finds them when it is set up.
 * Each test then reads views or public fields of the built screen: the thumbnail strip, the
 * colour-keyed thumb and its saved file, a failed command, and a drag that pans the image. The
 * last test opens the progress screen with no extras.
 */
package com.landaren.particlewithmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.Env;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.SelectPhotosTest;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.media.PreviewItem;
import com.landaren.particlewithmusic.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import me.itangqi.waveloadingview.WaveLoadingView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {

    /** Three processed photos and the theme's green-backed thumb, as the earlier screens leave them. */
    private static EditPhotoActivity edit(String thumb) throws Exception {
        // Theme setup comes first, because thumbPath below points into its GoldenHearts folder
        // under the root path.
        SelectPhotosTest.downloadedTheme();
        // Callers pass "thumb.png" for the keyed case and "missing.png" to make the command fail.
        SelectPhotosActivity.thumbPath = FileUtils.getRootPath(RuntimeEnvironment.getApplication()) + "GoldenHearts/" + thumb;
        // These are static and shared by every test in the run, so a fresh list replaces whatever
        // an earlier test left.
        SelectPhotosActivity.selectedImages = new ArrayList<>();
        // Cleared for the same reason, so the strip and the adapter count exactly three.
        SelectPhotoPreviewActivity.previewItems.clear();
        for (int i = 0; i < 3; i++) {
            // Each photo is registered twice under the same path: as a MediaItem in selectedImages
            // and as a PreviewItem in previewItems.
            File photo = SelectPhotosTest.photo("p" + i + ".jpg", 72, 128, 1);
            SelectPhotosActivity.selectedImages.add(new MediaItem(photo.getPath()));
            PreviewItem item = new PreviewItem();
            item.setPath(photo.getPath());
            SelectPhotoPreviewActivity.previewItems.add(item);
        }
        // setup() carries the activity through create to resume, so the statics above must already
        // be in place.
        return Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
    }

    @Test
    public void thumbnailsShowTheirPhotoAndTheColourKeyedThumbIsShown() throws Exception {
        EditPhotoActivity activity = edit("thumb.png");
        LinearLayout thumbnails = activity.findViewById(R.id._images);
        assertEquals(3, thumbnails.getChildCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rcView)).getAdapter().getItemCount());
        ImageView edited = activity.findViewById(R.id.imageEdit);
        // The keyed bitmap arrives asynchronously, so the test polls until the ImageView holds
        // one.
        Env.waitFor(() -> edited.getDrawable() instanceof BitmapDrawable);
        Bitmap keyed = ((BitmapDrawable) edited.getDrawable()).getBitmap();
        assertEquals(160, keyed.getWidth());
        // getPixel gives an ARGB int, and the unsigned shift leaves only alpha as 0 to 255. For
        // example, 0xFF00FF00 >>> 24 is 255, so a corner alpha of 0 means the background was keyed
        // out.
        assertEquals(0, keyed.getPixel(5, 5) >>> 24);
        assertTrue(keyed.getPixel(80, 45) >>> 24 > 0);
        assertNotNull(activity.savedVideoPath);
        // The saved file is an image that decodes at the same 160 pixels wide as the keyed bitmap.
        assertEquals(160, android.graphics.BitmapFactory.decodeFile(activity.savedVideoPath).getWidth());
        assertEquals(EditPhotoActivity.calcPreviewHeight(90), activity.findViewById(R.id.rl_content).getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageOriginal1).getVisibility());
        // Tapping the second thumbnail should leave only the second original view visible, and the
        // loop checks all four.
        thumbnails.getChildAt(1).performClick();
        int[] ids = {R.id.imageOriginal1, R.id.imageOriginal2, R.id.imageOriginal3, R.id.imageOriginal4};
        for (int i = 0; i < ids.length; i++)
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, activity.findViewById(ids[i]).getVisibility());
    }

    @Test
    public void aFailedCommandSavesNothing() throws Exception {
        EditPhotoActivity activity = edit("missing.png");
        // The failure is reported through a toast that arrives later, so the test waits for it
        // before reading it.
        Env.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Video not created", ShadowToast.getTextOfLatestToast());
        assertNull(activity.savedVideoPath);
    }

    @Test
    public void dragPansTheImage() throws Exception {
        EditPhotoActivity activity = edit("thumb.png");
        View image = activity.findViewById(R.id.imageOriginal1);
        // A press at (100, 100) followed by a move to (130, 90) gives a delta of (+30, -10), which
        // the matrix translation must equal. This also shows the translation starts at zero.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 90, 0));
        float[] values = new float[9];
        activity.transformMatrix.getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.001);
        assertEquals(-10f, values[Matrix.MTRANS_Y], 0.001);
        assertEquals(ImageView.ScaleType.MATRIX, ((ImageView) image).getScaleType());
    }

    @Test
    public void progressScreenShowsHalfAWave() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // With no extras, the progress screen still shows a wave at 50.
        assertEquals(50, ((WaveLoadingView) activity.findViewById(R.id.waveLoadingView)).getProgressValue());
    }
}
