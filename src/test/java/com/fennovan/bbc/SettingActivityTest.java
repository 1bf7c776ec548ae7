/*
 * Opens the settings screen from the profile screen and checks the three toggles' defaults. It
 * also checks that the defaults are not written, and that clicks are stored and read back by a
 * fresh settings activity.
 */
package com.fennovan.bbc;

import static com.tormevex.base.http.SuperDataMan.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each toggle's checked state is compared in order with on, so on must hold at least three
     * values.
     */
    void assertShown(Activity a, boolean... on) {
        int[] ids = {R.id.togg1, R.id.togg2, R.id.togg3};
        for (int i = 0; i < 3; i++) assertEquals(on[i], ((ToggleButton) a.findViewById(ids[i])).isChecked());
    }

    // From the profile: defaults not written, clicks stored and kept.
    @Test
    public void switchesAreStoredAndKept() throws Exception {
        Activity wo = Robolectric.buildActivity(SettingListActivity.class).setup().get();
        wo.findViewById(R.id.settingItemBtn).performClick();
        Activity settings = TestServer.open(shadowOf(wo).getNextStartedActivity());
        assertShown(settings, false, false, true);
        assertTrue(getPrefs().getAll().isEmpty());
        settings.findViewById(R.id.togg1).performClick();
        settings.findViewById(R.id.togg3).performClick();
        assertTrue(getPref(SETTING_2G, false));
        assertFalse(getPref(SETTING_PLAY_BACKGROUND, true));
        settings.finish();
        // The new activity reads the stored values: toggle one is now on, toggle two is unchanged,
        // and toggle three is off.
        assertShown(Robolectric.buildActivity(SettingActivity.class).setup().get(), true, false, false);
    }
}
