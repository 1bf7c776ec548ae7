/*
 * Tests the favourites list, both in the home screen's second tab and in its own activity. Before
 * each test, the articles for id 101 are loaded from the local server. favour saves chosen rows of
 * them, and removeBoth removes the two listed favourites one at a time and checks the empty view.
 */
package com.fennovan.bbc.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fennovan.bbc.*;
import com.tormevex.baike.BaikeHSQLDataMan;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.TataActicle;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    List<TataActicle> served;
    ListView list;
    View empty;

    @Before
    public void load() throws Exception {
        TestServer.start();
        // waitFor runs the looper until the callback has filled served.
        TataDataMan.getDataMan().listTataActicleById("101", r -> served = r);
        TestServer.waitFor(() -> served != null);
    }

    void favour(int... rows) {
        for (int i : rows) BaikeHSQLDataMan.getDbDataManager().saveFavorite(served.get(i));
    }

    void find(Activity a) {
        list = a.findViewById(R.id.topicList);
        empty = a.findViewById(R.id.noListViewBtn);
    }

    // Long-presses row by row: the older one stays, then the empty view shows.
    void removeBoth(int rest) {
        assertEquals(2, list.getCount());
        list.getChildAt(0).showContextMenu();
        // Rows are listed newest first, so the row left is the one saved first. favour(0, 1)
        // leaves served row 0, and favour(2, 1) leaves row 2.
        assertEquals(served.get(rest).getTitle(), ((TataActicle) list.getItemAtPosition(0)).getTitle());
        assertEquals(View.GONE, empty.getVisibility());
        list.getChildAt(0).showContextMenu();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    // The tab lists what was favoured meanwhile; its empty view leads to the radios.
    @Test
    public void fragmentListsRemovesAndLeadsToRadios() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Favourites saved after the home screen is built must still show once the tab is clicked.
        favour(0, 1);
        home.findViewById(R.id.mineTab).performClick();
        TestServer.waitFor(() -> true);
        find(home);
        removeBoth(0);
        // The empty view is clickable and starts the radio list.
        empty.performClick();
        assertEquals(RadioMallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityListsAndRemoves() {
        favour(2, 1);
        find(Robolectric.buildActivity(MyTataMenuActivity.class).setup().get());
        removeBoth(2);
    }
}
