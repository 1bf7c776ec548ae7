package com.fennovan.bbc.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch paging can be turned off.
 */
public class NoScrollViewPager extends ViewPager {
	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean scrollable = true;

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Consume touches without paging while scrolling is disabled.
		if (!scrollable)
			return true;
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		// Nor does a drag begin over a child.
		if (!scrollable)
			return false;
		return super.onInterceptTouchEvent(event);
	}

	public boolean isScrollable() {
		return scrollable;
	}

	/**
	 * Takes effect from the next touch event.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
