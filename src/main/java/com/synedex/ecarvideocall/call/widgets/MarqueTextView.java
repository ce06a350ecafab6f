/*
 * Forwards the three standard TextView constructors, so the view can be built in code or inflated
 * from layout XML. It overrides focus reporting so that marquee scrolling does not depend on the
 * view really holding focus.
 */
package com.synedex.ecarvideocall.call.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终报告已获得焦点，使跑马灯效果持续滚动
 */
public class MarqueTextView extends TextView {
    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
