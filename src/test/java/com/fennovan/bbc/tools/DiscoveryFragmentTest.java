/*
 * Opens the home screen and checks that the six course buttons open the course list, each passing
 * a type code and its own text as showType. It also checks that the search and profile buttons
 * open their screens.
 */
package com.fennovan.bbc.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fennovan.bbc.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {
    Activity home;

    /**
     * Each click must start the expected activity, and the intent is returned so the caller can
     * check its extras.
     */
    Intent click(int id, Class<?> target) {
        home.findViewById(id).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void buttonsOpenCourseListsSearchAndProfile() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};
        String[] codes = {"chuzhong", "gaozhong", "siji", "liuji", "tuofu", "yasi"};
        // codes pair with ids by index, so reordering one array alone breaks every match after it.
        for (int i = 0; i < 6; i++) {
            Intent intent = click(ids[i], TataCourseListActivity.class);
            assertEquals(codes[i], intent.getStringExtra("type"));
            assertEquals(((TextView) home.findViewById(ids[i])).getText(), intent.getStringExtra("showType"));
        }
        click(R.id.queryBtn, QueryTataMenuByKeywordActivity.class);
        click(R.id.woBtn, SettingListActivity.class);
    }
}
