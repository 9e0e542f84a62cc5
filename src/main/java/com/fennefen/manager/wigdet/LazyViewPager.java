package com.fennefen.manager.wigdet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the tab screen. It keeps no pages beyond the neighbours of the current one.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }

    /** Page callbacks of a LazyViewPager; the pager's own setOnPageChangeListener takes it. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
