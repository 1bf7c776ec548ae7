/*
 * Extends PopupWindow with seven constructors, each passing its arguments straight to super, so it
 * is built and shown exactly like a PopupWindow. dismiss is overridden only to call the base
 * version, so dismissing behaves as it does in PopupWindow.
 */
package com.fennovan.bbc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow {
    public NewsPopupWindow(){
        super();
    }

    public NewsPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public NewsPopupWindow(View contentView) {
        super(contentView);
    }

    public NewsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsPopupWindow(Context context) {
        super(context);
    }

    public NewsPopupWindow(int width, int height) {
        super(width, height);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
