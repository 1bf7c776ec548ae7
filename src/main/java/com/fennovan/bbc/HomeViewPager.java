/*
 * Blocks user swiping on a ViewPager. While the flag is false, both the intercept handler and the
 * touch handler return false without reaching the pager's own handling, so drags never move pages
 * and touches are left to the child views. setCurrentItem is not overridden, so code can still
 * change pages.
 */
package com.fennovan.bbc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping stays off until setPagingEnabled(true) is called.
 */
public  class HomeViewPager extends ViewPager {  
  
    // 是否可以进行滑动  
    private boolean pagingEnabled = false;  
  
    public HomeViewPager(Context context) {  
        super(context);  
    }  
  
    public HomeViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        if (pagingEnabled) {  
            return super.onInterceptTouchEvent(ev);  
        } else {  
            return false;  
        }  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  

        if (pagingEnabled) {  
            return super.onTouchEvent(ev);  
        } else {  
            return false;  
        }  
    }  
  
    public boolean isPagingEnabled() {  
        return pagingEnabled;  
    }  
  
    public void setPagingEnabled(boolean pagingEnabled) {  
        this.pagingEnabled = pagingEnabled;  
    }  
}
