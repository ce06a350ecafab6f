/*
 * An ImageView whose measured height is its measured width times heightRatio; a ratio of 0 or less
 * falls back to normal ImageView measuring.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView  extends ImageView {
    private double heightRatio;

    public DynamicHeightImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightImageView(final Context context) {
        super(context);
    }

    public void setHeightRatio(final double ratio) {
        // Requests a new layout only when the ratio actually changes.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            // set the image views size according to the given ratio
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 400 with a ratio of 0.75 gives height 300; the height spec is ignored.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
