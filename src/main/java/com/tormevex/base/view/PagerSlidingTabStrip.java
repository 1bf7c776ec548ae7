/*
 * Builds a row of equal-width text tabs from a ViewPager's adapter and keeps the current page's
 * tab highlighted. setViewPager takes over the pager's page-change listener, creates one tab per
 * page and marks the current one. From then on, onPageSelected re-marks the tabs on every change,
 * and all three callbacks are passed on to the listener given to setOnPageChangeListener. The
 * colour setters must run before setViewPager, because it reads them when building and marking the
 * tabs.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab a page of its pager, titled by the adapter's getPageTitle. A tab click turns to its
 * page; the current tab is coloured and tinted, and page changes go on to the listener.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    /**
     * The caller's page listener. It must be registered here, because setViewPager replaces any
     * listener set on the pager directly.
     */
    private ViewPager.OnPageChangeListener listener;
    private int textColor;
    private int selectedTextColor;
    private int indicatorColor;
    private int dividerColor;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        // Clearing first lets setViewPager be called again, for example after the adapter changes,
        // without duplicating tabs.
        removeAllViews();
        // The divider colour is the strip's own background, showing wherever a tab has none.
        setBackgroundColor(dividerColor);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 shares the strip's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        markTab(pager.getCurrentItem());
    }

    private void markTab(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setViewPager adds only TextViews.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == current ? selectedTextColor : textColor);
            // ANDing with 0x33FFFFFF keeps the RGB and cuts the alpha. For example, opaque
            // 0xFF2196F3 becomes 0x332196F3, a light tint of the indicator colour. The other tabs
            // get no background.
            tab.setBackgroundColor(i == current ? indicatorColor & 0x33FFFFFF : 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
