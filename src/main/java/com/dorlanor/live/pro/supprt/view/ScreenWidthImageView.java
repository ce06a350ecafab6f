/*
 * Replaces the width measure spec with an exact spec of the display's pixel width when fillWidth
 * is set, leaving the height spec and the rest of ImageView's measuring unchanged.
 */
package com.dorlanor.live.pro.supprt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 满屏幕宽度的ImageView
 *
 */

@SuppressLint("AppCompatCustomView")
public class ScreenWidthImageView extends ImageView {
    /**
     * When false, onMeasure passes the parent's width spec through; a change takes effect only
     * when the view is next measured.
     */
    public boolean fillWidth = true;
    /** Cleared by the adapters before each new picture load. */
    public boolean loaded;

    public ScreenWidthImageView(Context context) {
        super(context);
    }

    public ScreenWidthImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenWidthImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 需要时把宽度固定为屏幕宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpec;
        if (fillWidth) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // EXACTLY forces this width whatever the parent offered.
            widthSpec = MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY);
        } else {
            widthSpec = widthMeasureSpec;
        }
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
