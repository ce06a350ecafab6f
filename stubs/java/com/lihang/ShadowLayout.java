// Stand-in for lihang ShadowLayout (com.lihang.ShadowLayout): a FrameLayout drawn with a rounded
// white background and a 1dp stroke in the stroke colour (no shadow).
package com.lihang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();
    private final int strokeWidth;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = Math.max(1, (int) density);
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        setBackground(background);
    }

    public void setStrokeColor(int color) {
        background.setStroke(strokeWidth, color);
        invalidate();
    }
}
