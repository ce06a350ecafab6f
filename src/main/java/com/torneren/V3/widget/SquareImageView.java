/*
 * An ImageView kept square: after normal measuring, the height is replaced by the measured width.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //noinspection SuspiciousNameCombination
        int width = getMeasuredWidth();
        // Width wins: a measured width of 200 px gives a 200 by 200 view, whatever height the
        // layout asked for.
        setMeasuredDimension(width, width);
    }
}
