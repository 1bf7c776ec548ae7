/*
 * An empty View that draws nothing itself; its two-argument constructor lets layouts inflate it.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Space for the audio visualizer of the article lists.
 */
public class BaseVisualizerView extends View {

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
