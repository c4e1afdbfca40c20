/*
 * Robolectric tests of the saved-videos flow. A finished render is moved into the video directory
 * and shared through a content URI, and the screen then lists the saved videos and deletes them.
 * The video helper copies a sample MP4 into the app's video directory. The myVideos helper builds
 * VideoCreationActivity and drains the main looper, so the list is filled before any assertion.
 * The touch helper sends real down and up events to the RecyclerView, so taps and long presses go
 * through the same path a finger would. Deletion is tested both from a long-press action mode and
 * from the preview screen, whose result the list screen then receives.
 */
package com.landaren.particlewithmusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.VideoPreviewTest;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.commonclass.ShareConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    static final File SAMPLE = new File("stubs/contentserver/data/files/preview.mp4");

    static File video(String name) throws Exception {
        File file = new File(FileUtils.getVideoDirectory(RuntimeEnvironment.getApplication()), name);
        // Files.copy with no options throws if the target exists, so each name can be created only
        // once per test.
        Files.copy(SAMPLE.toPath(), file.toPath());
        return file;
    }

    @Test
    public void savingMovesTheRenderToMyVideosAndSharesAContentUri() throws Exception {
        // The static settings are filled before the share screen is built.
        BaseActivity.appSettings = VideoPreviewTest.chooseTheme();
        String render = FileUtils.getOutputVideoPath(RuntimeEnvironment.getApplication());
        // A copy of the sample stands where a finished render would be written.
        Files.copy(SAMPLE.toPath(), new File(render).toPath());
        ActivityController<ShareVideoActivity> controller = Robolectric.buildActivity(ShareVideoActivity.class,
                new Intent().putExtra(ShareConstants.EXTRA_VIDEO_PATH, render)).setup();
        ShareVideoActivity share = controller.get();
        // Setup alone moves the render: the source path is gone, and the copy in the video
        // directory keeps the sample's byte length.
        assertFalse(new File(render).exists());
        File saved = new File(share.savedFilePath);
        assertEquals(new File(FileUtils.getVideoDirectory(share)), saved.getParentFile());
        assertEquals(SAMPLE.length(), saved.length());
        assertEquals("Video Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.iv_more).performClick();
        // The more button starts exactly one activity, a chooser that wraps an ACTION_SEND intent;
        // the null check that follows proves there is no second one.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(shadowOf(share).getNextStartedActivity());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.landaren.particlewithmusic.provider", uri.getScheme() + "://" + uri.getAuthority());
        // Reading the URI through the content resolver returns every byte of the sample, which
        // shows the provider maps the URI onto the saved file.
        assertEquals(SAMPLE.length(), share.getContentResolver().openInputStream(uri).readAllBytes().length);
        // the player starts paused, so the first tap plays it
        share.findViewById(R.id.bt_full_player).performClick();
        // After the first tap the pause icon is shown, meaning playback has started.
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_pause).getVisibility());
        share.findViewById(R.id.cv_next).performClick();
        assertEquals(CreateVideoActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // leaving releases the player
        SimpleExoPlayer player = ShareVideoActivity.player;
        // The player is held in a static, so it is captured before teardown; teardown is expected
        // to clear both its source and the static.
        controller.pause().stop().destroy();
        assertNull(player.source);
        assertNull(ShareVideoActivity.player);
    }

    private static VideoCreationActivity myVideos() {
        VideoCreationActivity activity = Robolectric.buildActivity(VideoCreationActivity.class).setup().get();
        // Drains the tasks the activity posted on the main looper, so the video list is loaded
        // before callers look at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static VideoCreationActivity myTwoVideos() throws Exception {
        video("a.mp4");
        video("b.mp4");
        return myVideos();
    }

    @Test
    public void listsOnlyVideosOverOneKilobyte() throws Exception {
        File a = video("a.mp4"), b = video("b.mp4");
        // A file of exactly 1024 bytes is left out, because 1024 is not over one kilobyte. The
        // 4096-byte .txt file is left out despite its size, so only the two sample copies should
        // appear.
        Files.write(new File(a.getParent(), "small.mp4").toPath(), new byte[1024]);
        Files.write(new File(a.getParent(), "notes.txt").toPath(), new byte[4096]);
        VideoCreationActivity activity = myVideos();
        assertEquals(View.GONE, activity.findViewById(R.id.rv_no_video_view).getVisibility());
        // A non-zero height shows the list was actually laid out, not only made visible.
        assertTrue(activity.findViewById(R.id.rv_video_list).getHeight() > 0);
        assertEquals(2, activity.videoPaths.size());
        assertTrue(activity.videoPaths.containsAll(Arrays.asList(a.getPath(), b.getPath())));
        a.delete();
        b.delete();
        // Once both videos are deleted, a freshly built screen shows the empty view.
        assertEquals(View.VISIBLE, myVideos().findViewById(R.id.rv_no_video_view).getVisibility());
    }

    /** Touches the row at a position: a tap, or a press held for a second. */
    private static void touch(RecyclerView list, int position, boolean hold) {
        // A row's left and top are measured in the list's coordinates, so the centre computed from
        // them can be dispatched to the list directly.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down and up events share downTime t, so the list treats them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click or long-click work posted by the up event before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressAndDeleteRemovesTheVideo() throws Exception {
        VideoCreationActivity activity = myTwoVideos();
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        String pressed = activity.videoAdapter.imageUrls.get(0);
        List<String> shown = new ArrayList<>(activity.videoAdapter.imageUrls);
        touch(list, 0, true);
        // The long press selects only the pressed path and, as the next line checks, leaves the
        // shown list in the same order.
        assertEquals(Arrays.asList(pressed), activity.selectedItems);
        assertEquals(shown, activity.videoAdapter.imageUrls);
        // Delete is triggered through the action-mode menu and then confirmed in the dialog it
        // opens.
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_yes).performClick();
        assertFalse(new File(pressed).exists());
        assertEquals("1 Video Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.videoAdapter.imageUrls.contains(pressed));
        // Exactly one of the two files remains in the directory.
        assertEquals(1, new File(FileUtils.getVideoDirectory(activity)).listFiles().length);
    }

    @Test
    public void deleteInThePlainPreviewReturnsOkAndTheListDropsIt() throws Exception {
        // A third video is added, so two remain after one is deleted.
        video("c.mp4");
        VideoCreationActivity activity = myTwoVideos();
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        String tapped = activity.videoAdapter.imageUrls.get(0);
        touch(list, 0, false);
        // A tap opens the preview for a result, passing the tapped path as an extra.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(tapped, open.getStringExtra(ShareConstants.EXTRA_VIDEO_PATH));
        // The preview is built from that same intent; the hidden create button marks it as a plain
        // preview of a saved video.
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, open).setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.create_button).getVisibility());
        preview.findViewById(R.id.cv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        // Confirming delete finishes the preview with RESULT_OK and removes the file.
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertFalse(new File(tapped).exists());
        // The result is handed back by hand, and the list drops the deleted path in response.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent());
        assertFalse(activity.videoAdapter.imageUrls.contains(tapped));
        assertEquals(2, activity.videoPaths.size());
        // A second later, a tap opens one preview and a long press selects one video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, 0, false);
        // One tap starts exactly one activity; the null check that follows proves there is no
        // second start.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        String pressed = activity.videoAdapter.imageUrls.get(1);
        touch(list, 1, true);
        assertEquals(Arrays.asList(pressed), activity.selectedItems);
        // The action-mode title counts the selection, giving "1 Videos" for one.
        assertEquals("1 Videos", activity.actionMode.getTitle());
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertFalse(new File(pressed).exists());
    }
}
