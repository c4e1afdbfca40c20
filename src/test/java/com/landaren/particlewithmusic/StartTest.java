/*
 * Robolectric tests of app start. They cover the splash's timed hand-off to home when storage is
 * granted, and its permission dialog with a settings fallback when storage is denied. They also
 * check that home's two cards open the create and my-videos screens. grantStorage is shared with
 * Launch and VideoPreviewTest.
 */
package com.landaren.particlewithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.landaren.particlewithmusic.activities.CreateVideoActivity;
import com.landaren.particlewithmusic.activities.MainActivity;
import com.landaren.particlewithmusic.activities.SplashScreenActivity;
import com.landaren.particlewithmusic.activities.VideoCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void grantStorage() {
        // Grants read and write storage on the application's shadow, so permission checks done
        // later pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void splashOpensHomeAfterTwoSecondsWhenStorageIsGranted() {
        grantStorage();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        // a pause a second in cancels the pending start; the resume counts two seconds again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().resume();
        // At 1900 ms after the resume nothing has started, and at 2100 ms home has, so the delay
        // counts from the resume and lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one start: the cancelled first timer must not add a second one.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The splash finishes itself after handing off.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAsksForStorageWithAllowOnlyWhenDenied() {
        // Without grantStorage, storage is denied, so setup shows the permission dialog.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Allow", ((TextView) dialog.findViewById(R.id.txt_yes)).getText().toString());
        // Only Allow is offered; the no button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_no).getVisibility());
        dialog.findViewById(R.id.txt_yes).performClick();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        // refused for good: the system asks nothing, so the app's settings open
        splash.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // Three seconds of looper time, then every recorded start is drained; none may be
        // MainActivity, and an intent with only an action, such as the settings one, has no
        // component.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; )
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    @Test
    public void homeLeadsToCreateVideoAndMyVideos() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each card starts its screen directly, with no waiting.
        home.findViewById(R.id.cv_create_video).performClick();
        assertEquals(CreateVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.cv_my_videos).performClick();
        assertEquals(VideoCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
