/*
 * A DrawerLayout that neither intercepts nor consumes any touch, so its drawers cannot be swiped
 * open or closed and every touch goes to its children; drawers can still be opened and closed from
 * code.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollDrawerLayout extends DrawerLayout {
    public NoScrollDrawerLayout(Context context)
    {
        this(context, null);
    }

    public NoScrollDrawerLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NoScrollDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Unconsumed events return to the parent, so nothing in this layout responds to drags.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return false;
    }
}
