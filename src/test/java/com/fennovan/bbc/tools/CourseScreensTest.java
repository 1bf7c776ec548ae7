/*
 * Tests the course screens against the local server: a category list opening a course detail, the
 * list title fallbacks, a blank type that sends no request, and a lesson's two pages of reads. The
 * helpers build an activity from an intent with string extras given as key/value pairs, click a
 * list row and return the intent it started, and find the list on a given pager page.
 */
package com.fennovan.bbc.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovan.bbc.R;
import com.fennovan.bbc.TestServer;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.readfollow.FollowRead;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    static Activity open(Class<?> c, String... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // The extras alternate key and value; an odd count throws at the last key.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return TestServer.open(i);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent click(Activity a, ListView lv, int row) {
        // Passes the row's child view and uses the position as both position and id; getChildAt
        // gives null for rows not laid out.
        lv.performItemClick(lv.getChildAt(row), row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    static ListView list(ViewPager p, int page) {
        // This assumes the pager's children are its pages in order.
        return (ListView) p.getChildAt(page).findViewById(R.id.xListView);
    }

    // category list -> course detail header, tabs, intro and lessons.
    @Test
    public void courseListOpensDetailWithTabsAndLessons() throws Exception {
        Activity a = open(TataCourseListActivity.class, "type", "chuzhong", "showType", "初中");
        // When both are given, showType is used as the banner title ahead of type.
        assertEquals("初中", text(a, R.id.bannerTitle));
        ListView lv = (ListView) a.findViewById(R.id.xListView);
        TestServer.waitFor(() -> lv.getCount() > 0);
        assertEquals(2, lv.getCount());
        assertEquals("初中英语听力进阶", ((TataActicle) lv.getItemAtPosition(1)).getTitle());
        Activity d = TestServer.open(click(a, lv, 0));
        assertTrue(d instanceof CourseDetailActivity);
        assertEquals("初中英语听力", text(d, R.id.titleText));
        assertEquals("501次下载", text(d, R.id.downloadText));
        assertEquals("包含课程2个", text(d, R.id.mainCatagoryText));
        ViewPager p = (ViewPager) d.findViewById(R.id.pager);
        TextView mulu = (TextView) d.findViewById(R.id.muluBtn), intro = (TextView) d.findViewById(R.id.introBtn);
        // The selected tab takes the main colour and the other takes the fixed grey; both colours
        // are checked after each switch.
        int main = d.getResources().getColor(R.color.main_color);
        intro.performClick();
        assertEquals(1, p.getCurrentItem());
        assertEquals(main, intro.getCurrentTextColor());
        assertEquals(0xff555555, mulu.getCurrentTextColor());
        assertEquals("初中阶段的听力课程，每课配有跟读练习。", ((TextView) p.getChildAt(1).findViewById(R.id.desc)).getText().toString());
        mulu.performClick();
        assertEquals(0, p.getCurrentItem());
        assertEquals(main, mulu.getCurrentTextColor());
        assertEquals(0xff555555, intro.getCurrentTextColor());
        ListView lessons = list(p, 0);
        TestServer.waitFor(() -> lessons.getCount() > 0);
        assertEquals(2, lessons.getCount());
        Intent next = click(d, lessons, 1);
        assertEquals(CourseListenDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1012", next.getStringExtra("code"));
        // A lesson row passes its code and title to the lesson screen as extras.
        assertEquals("Lesson 2: My family", next.getStringExtra("title"));
    }

    // Title falls back to type, then the layout's; a blank type requests nothing.
    @Test
    public void titleFallbackAndBlankTypeSendsNothing() throws Exception {
        // Nothing listens at this address, so any request fails. A single log entry under the data
        // manager's tag, from the /end load, shows that neither create nor onLoadMore sent a
        // request for the blank type.
        UserConfig.SERVER_URL = "http://127.0.0.1:1";
        TataCourseListActivity a = (TataCourseListActivity) open(TataCourseListActivity.class, "type", " ");
        // With no showType, the blank type is still used as the title.
        assertEquals(" ", text(a, R.id.bannerTitle));
        a.onLoadMore();
        boolean[] done = {false};
        SuperDataMan.load("/end", Object.class, r -> done[0] = true);
        TestServer.waitFor(() -> done[0]);
        assertEquals(1, ShadowLog.getLogsForTag("SuperDataMan").size());
        // With no extras at all, the layout's own title stays.
        assertEquals("列表", text(open(TataCourseListActivity.class), R.id.bannerTitle));
        // start restores SERVER_URL to the local server, so the next list loads.
        TestServer.start();
        Activity g = open(TataCourseListActivity.class, "type", "gaozhong");
        assertEquals("gaozhong", text(g, R.id.bannerTitle));
        TestServer.waitFor(() -> ((ListView) g.findViewById(R.id.xListView)).getCount() == 1);
    }

    // both pages list the lesson's reads, tabs switch, refresh reloads, rows open their screens.
    @Test
    public void lessonPagesListReadsRefreshAndOpen() throws Exception {
        Activity l = open(CourseListenDetailActivity.class, "code", "1011", "title", "Lesson 1: My school");
        assertEquals("Lesson 1: My school", text(l, R.id.titleText));
        ViewPager p = (ViewPager) l.findViewById(R.id.pager);
        ListView practice = list(p, 0), test = list(p, 1);
        // Waits until both pages have rows, since each page loads on its own.
        TestServer.waitFor(() -> practice.getCount() > 0 && test.getCount() > 0);
        assertEquals(3, practice.getCount());
        assertEquals(3, test.getCount());
        assertEquals(android.view.View.GONE, p.getChildAt(0).findViewById(R.id.noListViewBtn).getVisibility());
        l.findViewById(R.id.introBtn).performClick();
        assertEquals(1, p.getCurrentItem());
        l.findViewById(R.id.muluBtn).performClick();
        assertEquals(0, p.getCurrentItem());
        CourseListenLineListFragment f = (CourseListenLineListFragment) ((CourseListenDetailActivity) l)
                .getSupportFragmentManager().getFragments().get(0);
        // Refreshing is set first, so the wait can see it cleared once the reload ends.
        f.swipeRefresh.setRefreshing(true);
        f.onRefresh();
        TestServer.waitFor(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(3, practice.getCount());
        Intent i = click(l, practice, 0);
        assertEquals(CourseListenLinePracticeDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Long.valueOf(5006), ((FollowRead) i.getSerializableExtra("news")).getId());
        // Opened for a result: a new task would cancel it at once.
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Row 2 of the second page must be read 5008.
        i = click(l, test, 2);
        assertEquals(CourseListenLineDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Long.valueOf(5008), ((FollowRead) i.getSerializableExtra("news")).getId());
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Rebuilt after a rotation, both pages list the lesson's reads again.
        ViewPager q = (ViewPager) Robolectric.buildActivity(CourseListenDetailActivity.class, l.getIntent())
                .setup().recreate().get().findViewById(R.id.pager);
        // The rebuilt activity has new fragments and lists, so the wait reads q's pages rather
        // than the old ones.
        TestServer.waitFor(() -> list(q, 0).getCount() == 3 && list(q, 1).getCount() == 3);
    }
}
