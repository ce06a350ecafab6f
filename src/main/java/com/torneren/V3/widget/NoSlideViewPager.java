/*
 * A ViewPager whose swipe paging stays off until setSlideEnabled(true) is called; while off, both
 * touch hooks return false, so touches are neither intercepted nor consumed.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可以滑动的viewpager
 */

public class NoSlideViewPager extends ViewPager {
    /**
     * Starts false, so a newly created pager ignores swipes.
     */
    private boolean slideEnabled = false;
    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (slideEnabled) {
            // When enabled, any of these two exceptions thrown while the pager decides to
            // intercept is printed, and the event is treated as not intercepted.
            try {
                intercepted = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException aie) {
                aie.printStackTrace();
            }
        }
        return intercepted;
    }


    /**
     * Set slide enabled.
     * @param enabled
     */
    public void setSlideEnabled(boolean enabled) {
        this.slideEnabled =enabled;
    }
}
