/*
 * Measures the list with an AT_MOST height so large that it reports the full height of all its
 * rows instead of a scrolling viewport.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SimpleListView extends ListView {
    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so shifting MAX_VALUE right by 2 gives
        // the largest size that still fits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
