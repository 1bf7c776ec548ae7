/*
 * Checks the splash's three hand-over paths: the skip button, the five-second countdown, and a
 * one-second exit when no network is active. Each test opens the splash in the same staged way,
 * and assertHome requires exactly one start of the home activity. The controller is destroyed
 * after every test.
 */
package com.fennovan.bbc;

import static android.os.Looper.getMainLooper;
import static android.os.SystemClock.uptimeMillis;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> ctrl;
    MainActivity splash;
    TextView jump;

    // Sees the first tick, then starts as the system does.
    void open() throws Exception {
        // Only create runs at first, so the countdown's first label can be seen before start and
        // resume; the wait fails after eight seconds if that label never appears.
        ctrl = Robolectric.buildActivity(MainActivity.class).create();
        splash = ctrl.get();
        jump = splash.findViewById(R.id.jumpBtn);
        TestServer.waitFor(() -> "跳过广告(5)".equals(jump.getText().toString()));
        ctrl.start().postCreate(null).resume().visible();
    }

    void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void assertHome() {
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A null second pending intent shows that the double click did not start the home screen
        // twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @After
    public void end() {
        ctrl.destroy();
    }

    @Test
    public void skipButtonHandsOverOnce() throws Exception {
        open();
        idle(2000);
        assertFalse(splash.isFinishing());
        jump.performClick();
        jump.performClick();
        assertHome();
    }

    @Test
    public void countdownHandsOverAfterFiveSeconds() throws Exception {
        long start = System.currentTimeMillis();
        open();
        TestServer.waitFor(() -> splash.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertHome();
    }

    @Test
    public void noNetworkHandsOverAfterOneSecond() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        long t0 = uptimeMillis();
        open();
        // This idles to one millisecond short of one second after t0, and the splash must still be
        // open; the next millisecond must hand over. For example, if 30 ms of uptime pass during
        // open, this idle runs for 969 ms.
        idle(t0 + 999 - uptimeMillis());
        assertFalse(splash.isFinishing());
        idle(1);
        assertHome();
    }
}
