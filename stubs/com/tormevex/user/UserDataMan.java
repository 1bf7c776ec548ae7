// Stand-in for the maker's sign-in service, which can't be had here: there is no sign-in, so
// this only reads back the user that a sign-in would have saved in the preferences.
package com.tormevex.user;

import android.content.SharedPreferences;

import com.tormevex.base.http.SuperDataMan;

public class UserDataMan {
    private static final UserDataMan USER_DATA_MAN = new UserDataMan();

    public static UserDataMan getUserDataMan() {
        return USER_DATA_MAN;
    }

    /**
     * The saved user, or null when nobody has signed in.
     */
    public User getUser() {
        SharedPreferences prefs = SuperDataMan.getPrefs();
        String openId = prefs.getString("user_openid", null);
        if (openId == null) {
            return null;
        }
        return new User(openId, prefs.getString("user_login_type", "wx"),
                prefs.getString("user_nickname", null), prefs.getString("user_head_img", null));
    }
}
