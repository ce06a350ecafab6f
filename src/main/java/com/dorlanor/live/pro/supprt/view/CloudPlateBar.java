/*
 * Draws a usage chart made of a blue full-width track, a green segment for the second value, an
 * orange segment for the used value, and two rows of legend below: coloured dots, labels and
 * values. The setters must be called in order: setTotal first, because it picks the unit (G when
 * the total is at least 1024, otherwise M) and sets inGB, which setUsed, setSecond and setLast
 * then read. onDraw measures and draws usedText, secondText and lastText without checks, so all
 * three setters must run before the first draw. Changes appear only on the next redraw.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;

import java.math.BigDecimal;

/**
 * 云平台页面流量进度条
 */

public class CloudPlateBar extends View {

    private Paint paint;
    private Context context;
    private boolean inGB;
    private float total;
    private float used;

    private int width;
    private int height;

    private String totalText;
    private String usedText;

    private int paddingLeft;
    private int centerY;
    private int radius;
    /**
     * The labels are resolved from the application's resources when the view is created, not at
     * draw time.
     */
    private String liveBroadcastLabel = MyLiveApplication.getInstance().getResources().getString(R.string.live_broadcast);
    private String cloudRecorderLabel = MyLiveApplication.getInstance().getResources().getString(R.string.cloud_recorder);
    private String remainingCapacityLabel = MyLiveApplication.getInstance().getResources().getString(R.string.remaining_capacity);
    private int circleY;
    private int rowGap;


    /**
     * Fraction of total taken by the used value. It is computed in the same unit as total after
     * any conversion to G.
     */
    private double usedPercent;

    private int endX;
    private float secondValue;
    private double secondPercent;
    private String secondText;
    private String lastText;

    public CloudPlateBar(Context context) {
        this(context, null);
    }

    public CloudPlateBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        // One Paint serves every shape. onDraw changes its colour and text size in sequence, so
        // the order of draw calls decides how each item looks.
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);//防抖动
        paint.setStrokeWidth(ScreenUtils.dp2px(context, 10));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public CloudPlateBar(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
        // All layout metrics are in dp: a 10dp inset, the bar at 10dp from the top, 6dp dots, the
        // first legend row at 40dp, and a second row 30dp below it.
        paddingLeft = ScreenUtils.dp2px(context, 10);
        centerY = ScreenUtils.dp2px(context, 10);
        radius = ScreenUtils.dp2px(context, 6);
        circleY = ScreenUtils.dp2px(context, 40);
        rowGap = ScreenUtils.dp2px(context, 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#007aff"));
        // e.g. width 300 gives endX 290 and a bar span of 280 pixels.
        endX = width - paddingLeft;
        canvas.drawLine(paddingLeft, centerY, endX, centerY, paint);

        // The green segment starts where orange ends. With usedPercent 0.25 and secondPercent 0.5
        // on a 280 span, green runs from 80 to 220, and Math.min stops the sum from passing endX.
        if (secondPercent != 0) {
            paint.setColor(Color.parseColor("#2afe00"));
            // The second segment starts where the used segment ends and is capped at endX; its
            // start and end are both offset by paddingLeft.
            canvas.drawLine((float) (paddingLeft + (endX - paddingLeft) * usedPercent), centerY, Math.min((float) (paddingLeft + (endX - paddingLeft) * (secondPercent + usedPercent)), endX), centerY, paint);
        }

        paint.setColor(Color.parseColor("#ff9000"));
        // Orange is drawn after green, so its round cap covers the start of the green segment.
        canvas.drawLine(paddingLeft, centerY, Math.min((float) (paddingLeft + (endX - paddingLeft) * usedPercent), endX), centerY, paint);
        canvas.drawCircle(paddingLeft, circleY, radius, paint);
        // The text size must be set before the measureText calls below, because the measured
        // widths depend on it.
        paint.setTextSize(ScreenUtils.sp2px(context, 16));
        paint.setColor(getContext().getResources().getColor(R.color.black_2));

        // Label x positions mix fixed pixel offsets (53, 30, 55) with dp metrics. Text baselines
        // sit one radius below each dot's centre, which aligns the text with its dot.
        canvas.drawText(liveBroadcastLabel, 53.0f, circleY + radius, paint);
        // Subtracting the measured width right-aligns the used value against the horizontal
        // midpoint, endX / 2.
        canvas.drawText(usedText, endX / 2 - paint.measureText(usedText), circleY + radius, paint);
        paint.setColor(Color.parseColor("#2afe00"));
        canvas.drawCircle(endX / 2 + 30, circleY, radius, paint);
        paint.setColor(getContext().getResources().getColor(R.color.black_2));
        canvas.drawText(cloudRecorderLabel, endX / 2 + 55, circleY + radius, paint);
        // The second value is right-aligned against the bar's right end.
        canvas.drawText(secondText, endX - paint.measureText(secondText), circleY + radius, paint);

        paint.setColor(Color.parseColor("#007aff"));
        // The second row keeps the same dot-to-baseline relationship as the first row, shifted
        // down by radius plus rowGap.
        canvas.drawCircle(paddingLeft, circleY + radius + rowGap, radius, paint);
        paint.setColor(getContext().getResources().getColor(R.color.black_2));
        canvas.drawText(remainingCapacityLabel, 53.0f, circleY + 2 * radius + rowGap, paint);
        canvas.drawText(lastText, endX / 2 - paint.measureText(lastText), circleY + 2 * radius + rowGap, paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    /**
     * Values of 1024 or more are divided by 1024 and shown in G; smaller values stay in M. For
     * example, 2048 gives total 2.0 and "2.0G", and 512 gives "512.0M" because the float is
     * concatenated directly.
     */
    public CloudPlateBar setTotal(float total) {
        this.total = total;
        if (total >= 1024) {
            this.total = (1.0f * total) / 1024;
            totalText = this.total + "G";
            inGB = true;
        } else {
            totalText = this.total + "M";
            inGB = false;
        }
        return this;
    }

    /**
     * In G mode the value is converted and passed through Utils.roundToOneDecimal before the ratio
     * is taken, so the ratio uses the converted number. In M mode, total 800 and used 200 give
     * 0.25 and "200.0M".
     */
    public CloudPlateBar setUsed(float used) {
        this.used = used;
        if (inGB) {
            this.used = Utils.roundToOneDecimal((this.used * 1.0f) / 1024);
            usedPercent = (this.used * 1.0f) / total;
            usedText = this.used + "G";
        } else {
            usedPercent = (this.used * 1.0f) / total;
            usedText = this.used + "M";
        }

        return this;
    }


    /**
     * Going through Double.toString makes each BigDecimal hold the decimal form of the double
     * instead of its exact binary expansion. The quotient keeps 20 places rounded half-up, and a y
     * of 0 makes BigDecimal throw ArithmeticException.
     */
    public double divide(double x, double y) {
        BigDecimal xb = new BigDecimal(Double.toString(x));
        BigDecimal yb = new BigDecimal(Double.toString(y));
        // scale 指定精度，roundingMode指定舍入的模式
        BigDecimal b = xb.divide(yb, 20, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    /**
     * Follows the same conversion rules as setUsed. In the M branch the raw argument equals
     * secondValue, so both give the same ratio.
     */
    public CloudPlateBar setSecond(float second) {
        this.secondValue = second;
        if (inGB) {
            this.secondValue = Utils.roundToOneDecimal((this.secondValue * 1.0f) / 1024);
            secondPercent = (this.secondValue * 1.0f) / total;
            secondText = this.secondValue + "G";
        } else {
            secondText = this.secondValue + "M";
            secondPercent = (second * 1.0f) / total;
        }
        return this;
    }

    /**
     * Only the text is set here, because the remaining amount is not drawn as its own segment. The
     * method returns void, so it must come last in a chain.
     */
    public void setLast(float last) {
        if (inGB) {
            float lastG = Utils.roundToOneDecimal((last * 1.0f) / 1024);
            lastText = lastG + "G";
        } else {
            lastText = last + "M";
        }
    }
}
