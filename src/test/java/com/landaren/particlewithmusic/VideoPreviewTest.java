/*
 * Robolectric tests of the theme preview screen and the network monitor. The preview tests cover
 * when the create button appears and what happens to the player when the screen is left. They also
 * cover the storage check, downloading and unpacking a theme archive, and the completion report,
 * which leads to the picker even when it fails. A theme folder that already exists skips the
 * download. chooseTheme fetches the theme through the app's own API client, and preview builds the
 * screen and waits for its button. The last test resets NetworkManager's singleton and follows its
 * listener reports through a disconnect and stop.
 */
package com.landaren.particlewithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.landaren.particlewithmusic.activities.SelectPhotosActivity;
import com.landaren.particlewithmusic.activities.VideoPreviewActivity;
import com.landaren.particlewithmusic.api.ApiClient;
import com.landaren.particlewithmusic.commonclass.ApiUrls;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.network.NetworkManager;
import com.landaren.particlewithmusic.network.NetworkMonitor;
import com.landaren.particlewithmusic.network.monitor.NetworkMonitorFactory;
import com.landaren.particlewithmusic.network.monitor.NoOpNetworkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    /** The first trending theme as the server lists it, chosen for preview. */
    public static AppSettings chooseTheme() throws Exception {
        Env.pointAtServer();
        // A real HTTP call to the local server; the first item of trending page 1 becomes the
        // selected effect.
        AppSettings theme = ApiClient.getService(ApiUrls.getBaseUrl())
                .getFrames(ApiUrls.getFramesUrl(), "trending", "", 1, "30", "portrait").execute().body().getData().get(0);
        BaseActivity.selectedEffect = theme;
        // Only network state is granted here, so storage stays denied unless a test grants it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        return theme;
    }

    private static VideoPreviewActivity preview() {
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("video_path", "")).setup().get();
        View create = activity.findViewById(R.id.create_button);
        Env.waitFor(() -> create.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String started(VideoPreviewActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void createButtonShowsWhenThePlayerIsReady() throws Exception {
        chooseTheme();
        // Only create() runs first, so the button is checked before the player exists.
        ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class, new Intent()).create();
        VideoPreviewActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.create_button).getVisibility());
        controller.start().resume().visible();
        Env.waitFor(() -> activity.findViewById(R.id.create_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loader).getVisibility());
        // leaving the screen releases the player; coming back builds a new one
        SimpleExoPlayer player = VideoPreviewActivity.player;
        controller.pause().stop();
        // The player kept from before the pause must have no source after stop, and after restart
        // the static field holds a player with a source.
        assertNull(player.source);
        controller.restart().resume();
        assertNotNull(VideoPreviewActivity.player.source);
    }

    @Test
    public void deniedStorageShowsToastAndDownloadsNothing() throws Exception {
        chooseTheme();
        VideoPreviewActivity activity = preview();
        // Storage is not granted, so the tap shows no_permission_text; 300 ms of real time then
        // shows that no archive was requested and nothing started.
        activity.findViewById(R.id.create_button).performClick();
        assertEquals(activity.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertFalse(Env.requested(".zip"));
        assertEquals(null, started(activity));
    }

    @Test
    public void downloadUnpacksTheThemeReportsItAndOpensThePicker() throws Exception {
        AppSettings theme = chooseTheme();
        StartTest.grantStorage();
        VideoPreviewActivity activity = preview();
        activity.findViewById(R.id.create_button).performClick();
        // The completion report carries the theme's id, and appSettings then becomes this same
        // theme object.
        Env.waitFor(() -> Env.requested("/Home/VideoComplete?id=" + theme.getId()));
        Env.waitFor(() -> BaseActivity.appSettings == theme);
        // The archive name is the theme name without its space.
        assertTrue(Env.requested("/files/GoldenHearts.zip"));
        File folder = new File(FileUtils.getVideoDir(activity) + "GoldenHearts");
        // All four unpacked files must be non-empty.
        for (String name : new String[]{"system_log", "image1.png", "image2.png", "thumb.png"})
            assertTrue(name, new File(folder, name).length() > 0);
        // The temporary unpack folder is gone once the theme is in place.
        assertFalse(new File(FileUtils.getTempDir(activity) + "GoldenHearts").exists());
        assertEquals(SelectPhotosActivity.class.getName(), started(activity));
    }

    @Test
    public void aRefusedOrFailedReportStillOpensThePicker() throws Exception {
        chooseTheme();
        StartTest.grantStorage();
        // the server answers 404, then a body that is no report
        for (String report : new String[]{"Home/Nowhere", "files/preview.png"}) {
            // Changing the report path makes the server answer with an error or a body that is not
            // a report.
            ApiUrls.setVideoCompletePath(report);
            VideoPreviewActivity activity = preview();
            activity.findViewById(R.id.create_button).performClick();
            Env.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(SelectPhotosActivity.class.getName(), started(activity));
            // Either way the picker opens and the progress view is hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.lv_progress_container).getVisibility());
            assertTrue(Env.requested(report));
            // The unpacked folder is renamed away so the next round downloads again instead of
            // skipping.
            new File(FileUtils.getVideoDir(activity) + "GoldenHearts").renameTo(new File(FileUtils.getVideoDir(activity) + "old"));
        }
    }

    @Test
    public void downloadedThemeOpensThePickerAtOnce() throws Exception {
        chooseTheme();
        StartTest.grantStorage();
        VideoPreviewActivity activity = preview();
        // An existing folder counts as downloaded, so the click starts the picker at once, checked
        // without waiting, and no archive is fetched.
        new File(FileUtils.getVideoDir(activity) + "GoldenHearts").mkdirs();
        activity.findViewById(R.id.create_button).performClick();
        assertEquals(SelectPhotosActivity.class.getName(), started(activity));
        assertFalse(Env.requested(".zip"));
    }

    @Test
    public void networkManagerReportsConnectivityThroughItsMonitor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before the network-state permission is granted, the factory gives a monitor that does
        // nothing.
        assertTrue(new NetworkMonitorFactory().create(app, 1, (k, c, i) -> { }) instanceof NoOpNetworkMonitor);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Field instance = NetworkManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Clearing the private INSTANCE field makes the next getInstance build a manager that sees
        // the new permission.
        instance.set(null, null);
        List<String> reports = new ArrayList<>();
        NetworkMonitor.StatusListener listener = (key, connected, internet) -> reports.add(key + ":" + connected);
        // Adding a listener reports the current state at once, as key 7 connected.
        NetworkManager.getInstance(app).addListener(7, listener);
        assertEquals("7:true", reports.get(0));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the connectivity broadcast leads to a second report, not
        // connected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Env.waitFor(() -> reports.size() == 2);
        assertEquals("7:false", reports.get(1));
        NetworkManager.getInstance(app).stop();
        // After stop, a further broadcast must add no report; 100 ms of real time gives one a
        // chance to arrive.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Thread.sleep(100);
        Env.waitFor(() -> true);
        assertEquals(2, reports.size());
    }
}
