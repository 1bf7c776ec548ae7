/*
 * Starts the home screen from the splash and the settings screen from any context; the splash
 * itself is not finished here.
 */
package com.fennovan.bbc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Where the splash and the profile lead.
 */
public class SplashNavigator {

    public static void navigate(Activity splash) {
        splash.startActivity(new Intent(splash, HomeActivity.class));
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
