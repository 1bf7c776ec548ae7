/*
 * A singleton that stores the font size index in the preferences.
 */
package com.tormevex.video.listen;

import com.tormevex.base.http.SuperDataMan;

/**
 * The article font size: 0 little, 1 medium (the default), 2 big, 3 bigger.
 */
public class SystemDataMan extends SuperDataMan {
    private static final SystemDataMan DATA_MAN = new SystemDataMan();

    public static SystemDataMan getSystemDataMan() {
        return DATA_MAN;
    }

    public int getBookFontSize() {
        return getPrefs().getInt("book_font_size", 1);
    }

    /**
     * Stores any int; ListenerBrowserActivity treats values outside 0 to 3 as medium.
     */
    public void setBookFontSize(int size) {
        getPrefs().edit().putInt("book_font_size", size).apply();
    }
}
