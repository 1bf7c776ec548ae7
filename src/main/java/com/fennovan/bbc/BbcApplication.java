/*
 * Registers the application context with SuperDataMan once per process, so the preferences,
 * toasts, images and favourites database can reach it.
 */
package com.fennovan.bbc;

import android.app.Application;

import com.tormevex.base.http.SuperDataMan;

/**
 * Hands the context to the data managers before any screen starts: the splash reads the user
 * before its own onCreate.
 */
public class BbcApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SuperDataMan.init(this);
    }
}
