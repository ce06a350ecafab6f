/*
 * LinearLayout that asks its parent not to intercept on every touch event it dispatches. Drags
 * inside it therefore go to its children instead of scrolling an enclosing view.
 */
package com.xj.common_lib.widget.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MapLinearLayout extends LinearLayout {
    public MapLinearLayout(Context context) {
        super(context);
    }

    public MapLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //让父控件不拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
