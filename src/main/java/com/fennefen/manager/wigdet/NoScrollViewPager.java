/*
 * Both touch methods return false, so the pager neither takes a swipe away from its children nor
 * handles one itself. The one-argument setCurrentItem is routed to the two-argument form with
 * smooth scrolling off.
 */
package com.fennefen.manager.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that ignores swipes: pages change only through setCurrentItem, without the slide.
 */
public class NoScrollViewPager extends LazyViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
