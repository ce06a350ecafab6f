/*
 * Draws a horizontal progress bar as two thick lines on one shared Paint: a full-width track in
 * the background colour, then a line in the progress colour whose length follows the ratio given
 * to setProgress. The colours, the left inset and the line's y position come from styled
 * attributes read once in the constructor. onSizeChanged records the width that onDraw needs for
 * the right end. setProgress only stores the ratio and does not invalidate, so a new value shows
 * on the next redraw.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

/**
 * 云平台页面直播进度条
 */

public class CloudPaceBar extends View {

    private Paint paint;
    private int progressColor;
    private int backgroundColor;
    private Canvas canvas;
    private double total;
    private double progress;
    private int width, height;
    private Context context;
    private int paddingLeft;
    private int stopX;
    private int centerY;
    private double percent;

    public CloudPaceBar(Context context) {
        this(context, null);
    }

    public CloudPaceBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudPaceBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 获取自定义属性和默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CloudPaceBar);
        // Attributes are read by index into R.styleable.CloudPaceBar, so the indices must follow
        // that array's order; index 3 feeds paddingLeft and index 2 feeds centerY. The dimension
        // defaults are 10 raw pixels, not dp.
        backgroundColor = typedArray.getColor(0, Color.GRAY);
        progressColor = typedArray.getColor(1, Color.BLUE);
        paddingLeft = (int) typedArray.getDimension(3, 10);
        centerY = (int) typedArray.getDimension(2, 10);
        typedArray.recycle();
        initPaint();
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        // The same Paint draws both lines, with only the colour changed between them. Its 10dp
        // stroke has round caps, so each line reaches about 5dp past both of its end points.
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);//防抖动
        paint.setStrokeWidth(ScreenUtils.dp2px(context, 10));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;


        //颜色
        paint.setColor(backgroundColor);
        // The right end mirrors the left inset; e.g. width 300 with paddingLeft 10 gives stopX
        // 290.
        stopX = width - paddingLeft;
        //背景颜色
        canvas.drawLine(paddingLeft, centerY, stopX, centerY, paint);
        paint.setColor(progressColor);
        LogUtils.error("==livePercent=0=" + percent + "==stopX==" + stopX + "==paddingLeft==" + paddingLeft);
        // 进度颜色
        if (percent < 0.01 && percent > 0) {
            percent = 0.01;
        }
        // Fill end is paddingLeft plus the bar length times percent, clamped to stopX;
        // e.g. width 300, padding 10 gives stopX 290 and percent 0.5 gives 150.
        float rx = (float) (paddingLeft + (stopX - paddingLeft) * percent);
        // Math.min keeps a ratio above 1 (progress larger than total) from drawing past the track
        // end.
        canvas.drawLine(paddingLeft, centerY, Math.min(rx, stopX), centerY, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is read by onDraw, where it fixes stopX.
        this.width = w;
        this.height = h;
    }

    /**
     * Returns this so calls can be chained. The ratio is progress divided by total, e.g. 30 of 120
     * gives 0.25. Because this is a double division, a total of 0 gives infinity or NaN instead of
     * throwing.
     */
    public CloudPaceBar setProgress(double total, double progress) {
        this.total = total;
        this.progress = progress;
        this.percent = progress / total;
        LogUtils.error("==livePercent=1=" + percent);

        return this;
    }

}
