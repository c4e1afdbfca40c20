/*
 * End-to-end rendering tests with native graphics. The probe helper runs the external ffprobe tool
 * on the PATH and returns the first video stream's size and the file's duration. The first test
 * takes the intent that photo processing starts, runs the rendering screen on it, and checks that
 * the file handed to the share screen is 720x1280 and about four seconds long. The second test
 * feeds hand-made command arguments to executeCommand to check how progress lines drive the wave
 * and that a failed command opens nothing.
 */
package com.landaren.particlewithmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.landaren.particlewithmusic.Env;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.SelectPhotosTest;
import com.landaren.particlewithmusic.VideoPreviewTest;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.ShareConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.itangqi.waveloadingview.WaveLoadingView;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderTest {

    static String probe(String path) throws IOException, InterruptedException {
        // The csv=p=0 writer prints bare values, so the output is "width,height" on one line and
        // the duration on the next, and the caller splits it on whitespace. Errors are merged into
        // the same stream, so a failure shows in the returned text.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0", path).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return out;
    }

    @Test
    public void photosAreRenderedThroughTheThemeCommandAndShared() throws Exception {
        Intent open = shadowOf(SelectPhotosTest.processPhotos()).getNextStartedActivity();
        VideoCreatingFFMpegActivity activity = Robolectric.buildActivity(VideoCreatingFFMpegActivity.class, open).setup().get();
        // peekNextStartedActivity does not consume the intent, so the next line can still take it.
        Env.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(activity.finished);
        String video = share.getStringExtra(ShareConstants.EXTRA_VIDEO_PATH);
        assertEquals(activity.outputPath, video);
        String[] probe = probe(video).split("\\s+");
        assertEquals("720,1280", probe[0]);
        // The render should last about 4 seconds, within 0.2 seconds either way.
        assertEquals(4.0, Double.parseDouble(probe[1]), 0.2);
    }

    @Test
    public void progressLinesMoveTheWaveAndAFailureOpensNothing() throws Exception {
        // a theme that is not downloaded: the screen builds no command of its own
        BaseActivity.appSettings = VideoPreviewTest.chooseTheme();
        // No photos are left over from earlier tests, so the screen builds no command of its own.
        SelectPhotoPreviewActivity.previewItems.clear();
        VideoCreatingFFMpegActivity activity = Robolectric.buildActivity(VideoCreatingFFMpegActivity.class).setup().get();
        // The total duration is filled asynchronously, so the test waits until it reaches 30.
        Env.waitFor(() -> activity.totalDuration == 30);
        // a time with no digits is passed over
        activity.showProgressDialog();
        activity.executeCommand(new String[]{"-i", "time=N/A"});
        Env.waitFor(() -> !activity.progressDialog.isShowing());
        activity.showProgressDialog();
        // ffmpeg names the missing input in its error line, so the line carries "time=00:00:04.50"
        activity.executeCommand(new String[]{"-i", "time=00:00:04.50"});
        Env.waitFor(() -> !activity.progressDialog.isShowing());
        WaveLoadingView wave = activity.progressDialog.findViewById(R.id.waveLoadingView);
        // The wave's value and its centre title must agree at 50.
        assertEquals(50, wave.getProgressValue());
        assertEquals("50 %", wave.getCenterTitle());
        // The command failed, so the screen is not marked finished and starts no activity.
        assertFalse(activity.finished);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
