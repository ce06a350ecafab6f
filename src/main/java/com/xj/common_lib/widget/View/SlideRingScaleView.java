/*
 * Draws a semicircular ring gauge: a background half-ring, a progress arc over the top half, a dot
 * bitmap at the arc's end and tick marks just outside the ring. Two fields carry the state
 * together: value in minProgress..maxProgress units and progress as a whole percentage. Every
 * setter and animator updates both and then invalidates, and onDraw paints only from progress. The
 * constructor reads the attributes first and then builds the paints from those colours and widths.
 * increaseProgress and decreaseProgress move value by step, and animateProgress or
 * setProgressAnimated replay it over time.
 */
package com.xj.common_lib.widget.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.application.BaseApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 半圆环刻度进度视图
 */

public class SlideRingScaleView extends View {

    /**
     * Amount added or removed by increaseProgress and decreaseProgress, in value units.
     */
    double step = 1;
    /**
     * Integer percentage from 0 to 100 that sets the arc sweep, the dot position and the reached
     * ticks.
     */
    int progress =0;
    float ringWidth ;
    int radius;
    int minProgress ;
    int maxProgress ;
    int scaleLineCount;
    int scaleLineWidth;
    int scaleColor;
    int specialScaleColor;
    int scaleLineLength;
    int specialScaleLineLength;
    int scaleToRingSpace;

    /**
     * Current reading in minProgress..maxProgress units, kept to one decimal by decimalFormat.
     */
    double value;
    /**
     * Total angle spanned by the tick marks, split evenly between scaleLineCount gaps.
     */
    float sweepAngle =180;
    /**
     * Milliseconds per percentage point in animateProgress, also used as its tick interval.
     */
    private int tickIntervalMs = 20 ;
    int progressColor;
    int bgColor;
    /**
     * Holds the colour read from the foreStartColor attribute, which is blended with foreEndColor
     * for reached ticks.
     */
    private int ringRadius;
    private int foreEndColor ;
    /**
     * 180 puts the arc start on the left, because Android angles run clockwise from 3 o'clock.
     */
    int startAngle;

    Bitmap dotBitmap;
    int dotWidth ;
    int dotHeight;
    DecimalFormat decimalFormat ;
    int touchInnerRadius ;
    Paint bgPaint;
    Paint progressPaint;
    Paint dotPaint;
    Paint scalePaint;
    Paint reachedTickPaint;
    Rect bounds;


    public SlideRingScaleView(Context context) {
        this(context, null);
    }

    public SlideRingScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes must run before initPaints, because the paints read the colours and widths
     * that it loads.
     */
    public SlideRingScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        initPaints(context);
    }


    /**
     * Out-of-range input leaves both fields unchanged but still redraws. The percentage is
     * truncated: with min 0 and max 200, a value of 51 gives 25.5, stored as 25.
     */
    public void setProgress(double progress) {
        if(progress <= maxProgress && progress >= minProgress) {
            this.value = progress;
            this.progress = (int)((this.value - this.minProgress) * 100 / (this.maxProgress - this.minProgress));
        }
        this.invalidate();
    }

    /**
     * Sets the target and then replays the percentage from 0 up to it, spending tickIntervalMs per
     * point. A target at 50 percent runs 50 × 20 = 1000 ms. An out-of-range target replays the
     * current percentage instead, and at 0 percent the timer has zero length.
     */
    public void animateProgress(double progress) {
        if(progress <= maxProgress && progress >= minProgress) {
            this.value = progress;
            this.progress = (int)((this.value - this.minProgress) * 100 / (this.maxProgress - this.minProgress));
        }
        final int startValue = this.progress;
        final double endValue = this.value;

        new CountDownTimer((long)(this.tickIntervalMs * startValue), (long)this.tickIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining ticks are subtracted from startValue, so the percentage climbs toward
                // startValue.
                SlideRingScaleView.this.setProgress(SlideRingScaleView.this.progressToValue(startValue - (int)(millisUntilFinished / SlideRingScaleView.this.tickIntervalMs)));
            }

            @Override
            public void onFinish() {
                // The ticks pass through progressToValue of whole percentages, so the exact target
                // value is applied once at the end.
                SlideRingScaleView.this.setProgress(endValue);
                this.cancel();
            }
        }.start();
    }

    /**
     * The clamp to 0..100 applies only to the animated path; the other path hands the raw value to
     * setProgress and its min..max check. Animated frames are written straight into value, so the
     * animation counts value units from 0.
     */
    public void setProgressAnimated(double value, boolean withAnimation) {
        double clamped = value < 0.0D ? 0.0D : value;
        clamped = clamped > 100.0D ? 100.0D : clamped;
        if(withAnimation) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, (int)clamped});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Every frame applies the animated value, and only when it lies within min..max.
                    double frame = (double)((Integer) animation.getAnimatedValue()).intValue();
                    if(frame <= (double)SlideRingScaleView.this.maxProgress && frame >= (double)SlideRingScaleView.this.minProgress) {
                        SlideRingScaleView.this.value = frame;
                        SlideRingScaleView.this.progress = (int)((SlideRingScaleView.this.value - (double)SlideRingScaleView.this.minProgress) * 100.0D / (double)(SlideRingScaleView.this.maxProgress - SlideRingScaleView.this.minProgress));
                    }
                    SlideRingScaleView.this.invalidate();
                }
            });
            // Overshoot carries frames past the target before settling back. The listener skips
            // frames beyond maxProgress, and the animator ends on the target itself.
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(1000L);
            animator.start();
        } else {
            this.setProgress(value);
        }
    }


    /**
     * Adds step and then rounds value to one decimal by formatting and reparsing it, so repeated
     * additions do not build up binary fraction drift. progress is then derived from the rounded
     * value. The lock is the class object, so all instances of this view share it.
     */
    public void increaseProgress() {
        if (value < maxProgress) {
            synchronized (SlideRingScaleView.class) {
                value += step;
                value = Double.parseDouble(decimalFormat.format(value));
                progress = (int) ((value - minProgress) * 100.0 / (maxProgress - minProgress));
            }
            invalidate();
        }
    }

    /**
     * Works like increaseProgress in the other direction and stops once value is no longer above
     * minProgress.
     */
    public void decreaseProgress() {
        if (value > minProgress) {
            synchronized (SlideRingScaleView.class) {
                value -= step;
                value = Double.parseDouble(decimalFormat.format(value));
                progress = (int) ((value - minProgress) * 100.0 / (maxProgress - minProgress));
            }
            invalidate();
        }
    }




    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        touchInnerRadius = CommentUtils.dpToPx(context, 30);
        dotWidth = CommentUtils.dpToPx(context,5);
        dotHeight = CommentUtils.dpToPx(context,5);
        dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ring_dot);
        dotBitmap = CommentUtils.scaleBitmap(dotBitmap, dotWidth, dotHeight);

        // Dimensions are read with getInt, and their defaults are dp sizes converted to pixels.
        TypedArray ar = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SildeRingScaleView,defStyleAttr,0);
        this.ringWidth = (float) ar.getInt(R.styleable.SildeRingScaleView_slideRingWidth, CommentUtils.dpToPx(context,10));
        this.progressColor = ar.getInt(R.styleable.SildeRingScaleView_slideRingCorlor2, -9650551);
        this.bgColor =  ar.getInt(R.styleable.SildeRingScaleView_slideRingBgCorlor, -2140356983);
        this.radius =  ar.getInt(R.styleable.SildeRingScaleView_slideRadius, CommentUtils.dpToPx(context,64));
        // This replaces the slideRadius attribute value with a third of portraitScreenWidth.
        radius = BaseApplication.portraitScreenWidth/3;
        this.scaleLineCount =  ar.getInt(R.styleable.SildeRingScaleView_slideScaleLineCount, 100);
        this.scaleLineLength =  ar.getInt(R.styleable.SildeRingScaleView_slideScaleLineLength, CommentUtils.dpToPx(context,8));
        this.specialScaleLineLength = ar.getInt(R.styleable.SildeRingScaleView_slideSpecialScaleLineLength, CommentUtils.dpToPx(context,8))  ;
        this.scaleToRingSpace = ar.getInt(R.styleable.SildeRingScaleView_slideScaleToRingSpace, CommentUtils.dpToPx(context,6))  ;
        this.scaleColor = ar.getInt(R.styleable.SildeRingScaleView_slideScaleLineNormalCorlor, -2140356983);
        this.specialScaleColor = ar.getInt(R.styleable.SildeRingScaleView_slideSpecialScaleCorlor, -1195421);
        this.scaleLineWidth  = ar.getInt(R.styleable.SildeRingScaleView_slideScaleLineWidth, CommentUtils.dpToPx(context,2));
        this.maxProgress  = ar.getInt(R.styleable.SildeRingScaleView_slideMaxProgress, 100);
        this.minProgress = ar.getInt(R.styleable.SildeRingScaleView_slideMinProgress, 0);
        this.progress = ar.getInt(R.styleable.SildeRingScaleView_slideProgress, 0);
        this.ringRadius = ar.getInt(R.styleable.SildeRingScaleView_foreStartColor, -2140356983);
        this.foreEndColor = ar.getInt(R.styleable.SildeRingScaleView_foreEndColcor, -1195421);
        this.startAngle = 180;

        ar.recycle();
        // Locale.US fixes the decimal separator as a dot, so Double.parseDouble can read the
        // formatter's output on any device locale.
        decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        // Must come after decimalFormat and the min/max bounds are set, because progressToValue
        // uses all three.
        value = this.progressToValue(progress);


    }


    private void initPaints(Context context) {
        dotPaint = new Paint();
        dotPaint.setDither(true);// 防抖动
        dotPaint.setFilterBitmap(true);// 过滤
        dotPaint.setAntiAlias(true);


        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(ringWidth);//环的宽度
        bgPaint.setStrokeCap(Paint.Cap.SQUARE);//把每段圆弧改成矩形

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(ringWidth);//环的宽度
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);//把每段圆弧改成矩形


        scalePaint = new Paint();
        scalePaint.setColor(scaleColor);
        scalePaint.setAntiAlias(true);
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setStrokeWidth(scaleLineWidth);

        // No colour is set here, because drawScale picks a blended colour for each reached tick.
        reachedTickPaint = new Paint();
        reachedTickPaint.setAntiAlias(true);
        reachedTickPaint.setStyle(Paint.Style.STROKE);
        reachedTickPaint.setStrokeWidth(scaleLineWidth);

    }

    /**
     * An EXACTLY spec keeps its given size; otherwise the view asks for the ring diameter plus
     * room for the outer ticks on both sides. Height covers only the upper half plus the tick room
     * above. Example: radius 360, ticks 24 and space 18 give a width of 720 + 84 = 804 and a
     * height of 360 + 42 + dotHeight/4, plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                widthSize = getPaddingLeft() + getPaddingRight() + radius*2 + (specialScaleLineLength + scaleToRingSpace)*2;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:

                heightSize = getPaddingTop() + radius*1 + getPaddingBottom() + dotHeight/4+ specialScaleLineLength + scaleToRingSpace ;
                break;
        }

        setMeasuredDimension(widthSize, heightSize);

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval is inset by half the stroke so the ring's outer edge sits on radius. It is also
        // shifted by the tick length plus gap, so the ticks fit outside the ring.
        canvas.drawArc(new RectF(getPaddingLeft() + ringWidth / 2 + specialScaleLineLength + scaleToRingSpace,
                        getPaddingTop() + ringWidth / 2+ specialScaleLineLength + scaleToRingSpace,
                        getPaddingLeft() + radius * 2 - ringWidth / 2 + specialScaleLineLength + scaleToRingSpace,
                        getPaddingTop() + radius * 2 - ringWidth / 2 + specialScaleLineLength + scaleToRingSpace),
                startAngle, 180, false, bgPaint);
        // The sweep uses integer maths: 50 percent gives 50 × 180 / 100 = 90 degrees, reaching the
        // top of the half-ring.
        canvas.drawArc(new RectF(getPaddingLeft() + ringWidth / 2 + specialScaleLineLength + scaleToRingSpace,
                        getPaddingTop() + ringWidth / 2+ specialScaleLineLength + scaleToRingSpace,
                        getPaddingLeft() + radius * 2 - ringWidth / 2 + specialScaleLineLength + scaleToRingSpace,
                        getPaddingTop() + radius * 2 - ringWidth / 2 + specialScaleLineLength + scaleToRingSpace),
                startAngle, progress * 180 / 100, false, progressPaint);

        // The dot follows the middle of the stroke, at radius minus half the ring width, at the
        // same angle as the progress sweep.
        PointF pointF = CommentUtils.getPointOnArc(radius + getPaddingLeft() + specialScaleLineLength + scaleToRingSpace,
                radius + getPaddingTop() + specialScaleLineLength + scaleToRingSpace, radius - ringWidth / 2, progress * 180 / 100, 180);
        // Subtracting half the bitmap size centres the dot on the arc point instead of placing its
        // corner there.
        int diffX = (int) pointF.x - dotBitmap.getWidth() / 2;//计算出新的起始点
        int diffY = (int) pointF.y - dotBitmap.getHeight() / 2;

        canvas.drawBitmap(dotBitmap, diffX, diffY, dotPaint);
        drawScale(canvas);

    }

    /**
     * Draws each tick along the canvas's positive y axis and rotates the canvas between ticks,
     * instead of computing endpoints with trigonometry. save and restore keep this translation and
     * rotation away from later drawing.
     */
    private void drawScale(Canvas canvas) {
        canvas.save();

        canvas.translate(radius + getPaddingLeft() + specialScaleLineLength + scaleToRingSpace, radius + getPaddingTop() + specialScaleLineLength + scaleToRingSpace);
        // Rotating 90 degrees clockwise turns the downward line to point left, so tick 0 lines up
        // with the arc start at 180 degrees.
        canvas.rotate(90);
        // There is one more tick than the number of gaps, so both ends of the half-ring get a
        // tick. The first, middle and last ticks use the special length.
        for (int i = 0; i < scaleLineCount+1; i++) {

            int lineLength=scaleLineLength;
            if(i==0 || i==(scaleLineCount/2) || i==scaleLineCount){
                lineLength=specialScaleLineLength;
            }
            // Converts the tick index to a percentage before comparing: with 60 ticks, tick 30
            // counts as 50 percent.
            if (100.0 * i / scaleLineCount <= progress) {

                // Tick 0 gets foreEndColor, and tick 50 and every later tick the ringRadius color.
                int mix = ColorUtils.blendARGB(foreEndColor, ringRadius, (float) Math.min(1.0, i / 50.0));
                reachedTickPaint.setColor(mix);
                canvas.drawLine(0,radius+scaleToRingSpace , 0,  lineLength+radius+scaleToRingSpace, reachedTickPaint);

            } else {
                canvas.drawLine(0, radius + scaleToRingSpace, 0, lineLength+radius+scaleToRingSpace, scalePaint);
            }

            // With 100 ticks, each step turns 1.8 degrees, so the last tick points right after 180
            // degrees.
            canvas.rotate(sweepAngle / (scaleLineCount*1.0f));
        }

        canvas.restore();
    }



    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    private void updateProgressFromTouch(int x, int y) {
        double jd = Math.atan2(y - (radius + getPaddingLeft() + specialScaleLineLength + scaleToRingSpace), x - (radius + getPaddingLeft() + specialScaleLineLength + scaleToRingSpace)) / Math.PI;
        jd = ((jd + 2) % 2 + -startAngle / 180.0f) % 2;

        if ((int) Math.round(100 * jd) >= 0) {
            this.progress = (int) Math.round(100 * jd);
            this.value = progressToValue(progress);

        }

        invalidate();
    }


    private boolean isTouchInRing(float touchX, float touchY) {
        double distance = Math.sqrt(
                Math.pow(touchX - (radius + getPaddingLeft()+ specialScaleLineLength + scaleToRingSpace), 2) +
                        Math.pow(touchY - (radius + getPaddingLeft()+ specialScaleLineLength + scaleToRingSpace), 2));

        return (distance < 2 * radius + getPaddingLeft() + getPaddingRight() + (specialScaleLineLength + scaleToRingSpace ) * 2)
                && (distance > radius - touchInnerRadius);
    }



    /**
     * Maps a percentage back to the min..max range and rounds it to one decimal. Example: min 10,
     * max 40 and 33 percent give 0.3 × 33 + 10 = 19.9.
     */
    private double progressToValue(int progress) {

        return Double.parseDouble(decimalFormat.format(((double)(maxProgress - minProgress) / 100.0f) * progress + minProgress));
    }
}
