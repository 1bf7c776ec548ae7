/*
 * Follows the splash's skip button into the home screen and checks two things: the tab buttons
 * move the pager between its two pages, and touch gestures on the pager are ignored.
 */
package com.fennovan.bbc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // From the splash: both pages show, the tabs switch them, swiping stays off.
    @Test
    public void tabsSwitchPages() throws Exception {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking skip makes the splash start the next activity, and getNextStartedActivity
        // returns that intent for TestServer.open to build and resume.
        splash.findViewById(R.id.jumpBtn).performClick();
        Activity home = TestServer.open(shadowOf(splash).getNextStartedActivity());
        HomeViewPager pager = home.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.btn1).isShown());
        home.findViewById(R.id.mineTab).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.topicList).isShown());
        home.findViewById(R.id.discoveryTab).performClick();
        assertEquals(0, pager.getCurrentItem());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // If a down event is consumed by neither the intercept handler nor the touch handler, the
        // pager cannot begin a swipe; either one returning true fails the check.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));
    }
}
