/*
 * Gives a text view the light sans-serif typeface, leaving its size and colour as they were.
 */
package com.tormevex.base.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    /**
     * Sets the system's light sans-serif face.
     */
    public static void populateRobotLight(TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
