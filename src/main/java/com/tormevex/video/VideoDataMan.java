/*
 * A singleton that reads and writes two listen-screen switches as booleans in the preferences. By
 * default the Chinese translation is shown and the screen may turn off. ListenerBrowserActivity
 * reads both when an article loads.
 */
package com.tormevex.video;

import com.tormevex.base.http.SuperDataMan;

/**
 * Switches of the listen screen, kept in the preferences.
 */
public class VideoDataMan extends SuperDataMan {
    private static final VideoDataMan DATA_MAN = new VideoDataMan();

    public static VideoDataMan getDataMan() {
        return DATA_MAN;
    }

    public boolean isChineseSwitch() {
        return getPref("video_chinese_switch", true);
    }

    public void setChineseSwitch(boolean on) {
        setPref("video_chinese_switch", on);
    }

    public boolean isScreenLight() {
        return getPref("video_screen_light", false);
    }

    public void setScreenLight(boolean on) {
        setPref("video_screen_light", on);
    }
}
