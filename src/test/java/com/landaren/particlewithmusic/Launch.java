/*
 * Walks the app's opening path as a user would: splash, then home, then the create screen,
 * printing each screen's visible text. Once the splash exists, its server address is overridden
 * with api.base or a fresh ContentServer. The main looper is then advanced so the splash's delayed
 * start fires. next() builds each following screen from the intent its predecessor recorded, then
 * prints it. The create screen is printed only after its grid has rows.
 */
package com.landaren.particlewithmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.activities.SplashScreenActivity;
import com.landaren.particlewithmusic.commonclass.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import contentserver.ContentServer;

/**
 * The README's start: the app as Android starts it (the Application, then the launcher activity
 * with storage granted), printing the screen it reaches and what that screen shows. Run alone:
 * mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        StartTest.grantStorage();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(splash);
        // The setting api.base points the app at a content server; without it, at the stand-in.
        String base = System.getProperty("api.base");
        // This is set after the splash is created, since creating the splash sets the server
        // address itself.
        ApiUrls.setBaseUrl(base != null ? base : ContentServer.start().url());
        // Two seconds of looper time let the splash's delayed start of the home screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = next(splash);
        home.findViewById(R.id.cv_create_video).performClick();
        Activity create = next(home);
        RecyclerView grid = create.findViewById(R.id.rv_frame_list);
        Env.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // One more second of looper time runs work posted after the first rows arrived, before the
        // screen is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(create);
    }

    private static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Runs the full lifecycle of the class the intent names, passing that intent, as Android
        // would.
        Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        show(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A missing class becomes IllegalStateException; an intent with no component fails
            // with NullPointerException on getComponent.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " shows:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree. For example, a visible layout
        // holding a TextView "Create" and a gone TextView "Later" adds only " [Create]", and empty
        // texts add nothing.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
