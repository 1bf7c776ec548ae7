/*
 * A singleton that reads the stored stop-playing time from the shared preferences; nothing here
 * writes it.
 */
package com.tormevex.ebase.basic;

import com.tormevex.base.http.SuperDataMan;

public class SystemSettingDataMan extends SuperDataMan {
    /**
     * Public, so code that writes the value uses the same preference key.
     */
    public static final String CLOSE_TIME = "setting_close_time";
    private static final SystemSettingDataMan DATA_MAN = new SystemSettingDataMan();

    public static SystemSettingDataMan getDataMan() {
        return DATA_MAN;
    }

    /**
     * The stored time at which playing stops, or null when none is set.
     */
    public String getSettingCloseTime() {
        return getPrefs().getString(CLOSE_TIME, null);
    }
}
