/*
 * Paints a translucent band over the whole view except for a horizontal strip of height maskHeight
 * centred vertically, so content underneath is seen clearly only inside that strip. onSizeChanged
 * builds the top band, the bottom band and the strip from the new size, and onDraw fills only the
 * two bands. The strip's bounds are exposed through picRectF, and drawing relies on a size pass
 * having built the rectangles first.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import org.xutils.common.util.DensityUtil;

/**
 * Description: 透明区域
 */
public class MaskView extends View {

    private int viewWidth;
    private int viewHeight;
    private RectF topRect, bottomRect;
    private Paint paint;
    /**
     * 120 dp converted to pixels once, when the view is constructed.
     */
    private int maskHeight = DensityUtil.dip2px(120);
    public RectF picRectF;

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#90000000"));
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(topRect, paint);
        canvas.drawRect(bottomRect, paint);
    }

    public RectF getPicRectF() {
        return picRectF;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // With h = 1000 and maskHeight = 360, the integer halves give a top band of 0–320, a strip
        // of 320–680 and a bottom band of 680–1000, so the three rectangles tile the full height.
        topRect = new RectF(0, 0, viewWidth, h / 2 - maskHeight / 2);
        bottomRect = new RectF(0, h / 2 + maskHeight / 2, viewWidth, viewHeight);
        picRectF = new RectF(0, h / 2 - maskHeight / 2, viewWidth, h / 2 + maskHeight / 2);
    }

}
