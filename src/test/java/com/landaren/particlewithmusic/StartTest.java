package com.landaren.particlewithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void splashOpensHomeAfterTwoSecondsWhenStorageIsGranted() {
        grantStorage();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashAsksForStorageWithAllowOnlyWhenDenied() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Allow", ((TextView) dialog.findViewById(R.id.txt_yes)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_no).getVisibility());
        dialog.findViewById(R.id.txt_yes).performClick();
        assertTrue(shadowOf(splash).getLastRequestedPermission().requestedPermissions.length > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; )
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    @Test
    public void homeLeadsToCreateVideoAndMyVideos() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cv_create_video).performClick();
        assertEquals(CreateVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.cv_my_videos).performClick();
        assertEquals(VideoCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
