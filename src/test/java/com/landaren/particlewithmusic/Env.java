/*
 * Shared test plumbing around one ContentServer held in a static field and started on first use.
 * pointAtServer clears the request log, lets the splash set the app's paths, and then overrides
 * the base URL. waitFor advances the paused main looper while also giving background threads real
 * time. requested searches the logged requests.
 */
package com.landaren.particlewithmusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landaren.particlewithmusic.activities.SplashScreenActivity;
import com.landaren.particlewithmusic.commonclass.ApiUrls;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** The content-server stand-in on loopback, and waiting for the app's background work. */
public class Env {
    static ContentServer server;

    /** The splash sets the server's address and paths; then the app is pointed at the stand-in. */
    public static ContentServer pointAtServer() throws IOException {
        if (server == null)
            server = ContentServer.start();
        server.requests.clear();
        // The base URL is set after the splash is created, so it replaces whatever address the
        // splash wrote.
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        ApiUrls.setBaseUrl(server.url());
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Each round advances main-looper time by 20 ms, so posted and delayed work runs, then
            // sleeps 20 ms of real time; the test fails after 20 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static boolean requested(String part) {
        // The list's lock is held while streaming, so the read never overlaps other code that
        // locks the same list.
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> r.contains(part));
        }
    }
}
