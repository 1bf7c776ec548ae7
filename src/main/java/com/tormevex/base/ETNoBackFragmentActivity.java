/*
 * Gives fragment screens a public loginBack(View) handler that closes the screen.
 */
package com.tormevex.base;

import android.view.View;

/**
 * Fragment screen whose title bar has its own back button, wired to loginBack in the layout.
 */
public class ETNoBackFragmentActivity extends ETFragmentActivity {

    public void loginBack(View view) {
        finish();
    }
}
