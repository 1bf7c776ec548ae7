package com.tormevex.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the screens that hold support fragments.
 */
public class ETFragmentActivity extends FragmentActivity {
}
