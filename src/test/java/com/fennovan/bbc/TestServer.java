/*
 * Helpers shared by the tests. start creates the ContentServer on the first call only, reuses it
 * afterwards, and points UserConfig at it. open builds an activity from an intent through setup.
 * waitFor polls a condition while running the main looper.
 */
package com.fennovan.bbc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tormevex.base.UserConfig;
import com.tormevex.server.ContentServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Starts the content server stand-in on a free port for the tests, and waits for the app's
 * background loads.
 */
public class TestServer {
    private static ContentServer server;

    public static void start() throws IOException {
        if (server == null) {
            // Port 0 asks for any free port, so the URL is taken from the server rather than
            // fixed.
            server = new ContentServer(new File("stubs"), 0);
        }
        // This is set on every call, because a test may point SERVER_URL elsewhere and then call
        // start again to restore it.
        UserConfig.SERVER_URL = server.getUrl();
    }

    /**
     * Starts the activity that intent names, as the system would, through onResume.
     */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until condition holds, for at most eight seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked after each idle, so it gets a final try before the
            // assertion fails at eight seconds of wall time. The 20 ms sleep gives background
            // threads time to post their results.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
