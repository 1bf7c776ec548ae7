/*
 * Walks the radio list through its cache, first load and refresh, then opens one radio's menus and
 * one menu's article screen. The cached list shows right after create. Once resumed, the served
 * list replaces it and is written back to the cache, and a later resume does not start another
 * refresh.
 */
package com.fennovan.bbc;

import static com.fennovan.bbc.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.*;

import com.fennovan.bbc.tools.TataActicleMenuActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioMallActivityTest {

    // Cache, first-resume load, refresh; a row lists the radio's menus.
    @Test
    public void radiosThenMenusOfARadio() throws Exception {
        start();
        // The cache is seeded before create so that the list has one entry before any network
        // load; Gson reads the unquoted, single-quoted JSON leniently.
        RadioDataMan.getDataMan().saveIndexCache(SuperDataMan.GSON.fromJson("[{title:'旧电台'}]", RadioDataMan.RADIO_LIST));
        ActivityController<RadioMallActivity> c = Robolectric.buildActivity(RadioMallActivity.class).create();
        ListView list = c.get().findViewById(R.id.xListView);
        SwipeRefreshLayout swipe = c.get().findViewById(R.id.swipe_container);
        assertEquals("旧电台", ((Radio) list.getItemAtPosition(0)).getTitle());
        c.start().resume();
        waitFor(() -> list.getCount() == 3);
        assertEquals(3, ((List<?>) RadioDataMan.getDataMan().loadIndexCacheWithCategory().get("datas")).size());
        // A pause and resume after the first load must leave the swipe idle; only the explicit
        // onRefresh below turns it on.
        c.pause().resume();
        assertFalse(swipe.isRefreshing());
        c.get().onRefresh();
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // Position 1 is the second served radio; the menu screen's banner title and its four rows
        // come from the server's data for it.
        list.performItemClick(null, 1, 0);
        Activity m = open(shadowOf(c.get()).getNextStartedActivity());
        ListView menus = m.findViewById(R.id.xListView);
        assertEquals("BBC新闻", ((TextView) m.findViewById(R.id.bannerTitle)).getText().toString());
        waitFor(() -> menus.getCount() == 4);
        menus.performItemClick(null, 0, 0);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(TataActicleMenuActivity.class.getName(), i.getComponent().getClassName());
        // The first menu row passes its article in the collection extra, and that article's id
        // must be 106.
        assertEquals(106L, (long) ((TataActicle) i.getSerializableExtra("collection")).getId());
    }
}
