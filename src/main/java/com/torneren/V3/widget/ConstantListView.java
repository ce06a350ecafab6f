/*
 * A ListView that measures itself tall enough for all of its rows, so it can sit inside a
 * scrolling parent.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ConstantListView extends ListView {

    public ConstantListView(Context context) {
        this(context, null);
    }

    public ConstantListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstantListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec, whose top two bits hold the
        // mode; with AT_MOST, ListView takes the total height of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
