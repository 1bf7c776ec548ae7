/*
 * Calls setStatusColor right after the platform onCreate.
 */
package com.tormevex.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity of the app's screens. onCreate gives each screen the chance to colour its
 * status bar through setStatusColor.
 */
public class ETActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, so in a subclass that calls super first it comes before that
        // subclass's setContentView.
        setStatusColor();
    }

    /**
     * Leaves the status bar as the theme draws it; screens with a coloured bar override this.
     */
    public void setStatusColor() {
    }
}
