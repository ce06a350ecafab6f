/*
 * RelativeLayout whose height comes from the screen size rather than its parent. In portrait it is
 * the screen width divided by aspectRatio; in landscape it is the full screen height. The width
 * spec passes through unchanged.
 */
package com.xj.common_lib.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LiveMapRelativeLayout extends RelativeLayout {


    /**
     * Static, so a change affects every instance at its next measure.
     */
    public static float aspectRatio = 1.8f;
    private int measuredHeight;
    private int measuredWidth;

    public LiveMapRelativeLayout(Context context) {
        this(context, null);
    }

    public LiveMapRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMapRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measuredWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        measuredHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Orientation is judged from display metrics, not from the measure specs. A 1080 by 2340
        // portrait screen gives a height of 1080 / 1.8 = 600 px, truncated by the int cast.
        if(measuredWidth<measuredHeight){
            int width = (int) (measuredWidth / aspectRatio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        }else {
            // In landscape the height equals the whole display height, whatever the parent offers.
            int height = measuredHeight;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

    }


}
