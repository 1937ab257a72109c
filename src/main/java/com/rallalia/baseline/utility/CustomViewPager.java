/*
 * Extends ViewPager so that one flag can turn off touch swiping while pages can still be changed
 * from code.
 */
package com.rallalia.baseline.utility;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so pages change only from code.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until setEnabledSwipe(false) is
     * called.
     */
    private boolean enabledSwipe = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnabledSwipe(boolean enabledSwipe) {
        this.enabledSwipe = enabledSwipe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the short-circuit skips super and returns false here and in
        // onInterceptTouchEvent, so the pager neither handles swipes nor takes touches from its
        // children.
        return enabledSwipe && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enabledSwipe && super.onInterceptTouchEvent(event);
    }
}
