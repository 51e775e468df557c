/*
 * A ViewPager that changes page only through code, because both touch handlers refuse every event.
 * It also records the page that was shown before each real change.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages only through setCurrentItem, never by a swipe. lastSelectIndex is the page
 * shown before the current one.
 */
public class DisableScrollViewPager extends ViewPager {

    public int lastSelectIndex;

    public DisableScrollViewPager(Context context) {
        super(context);
    }

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        remember(item);
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        remember(item);
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * A call for the page already shown leaves lastSelectIndex as it is. For example, going from 2
     * to 0 stores 2, and calling setCurrentItem(0) again keeps 2.
     */
    private void remember(int item) {
        if (item != getCurrentItem()) {
            lastSelectIndex = getCurrentItem();
        }
    }

    /**
     * Returning false here and in onTouchEvent means the pager never consumes touches, so its
     * children and parents still get them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
