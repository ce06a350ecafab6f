/*
 * Draws a filled circle centered in the view, with a stroked outline on only one half of it. The
 * flipped flag is read from the VoucherBg styleable attributes at construction: true draws the
 * right half of the outline and false the left half. Both paints are created once in the
 * constructor and reused by every onDraw call.
 */
package com.dorlanor.live.pro.supprt.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlanor.live.pro.R;

/**
 * 优惠券背景
 */

public class VoucherBg extends View {

    /**
     * Stroked 3 px outline paint, matching the 3 px taken off the diameter in onDraw.
     */
    private Paint borderPaint;
    private Paint fillPaint;
    /**
     * true  右半边描边
     * false 左半边描边
     */
    private boolean flipped;

    public VoucherBg(Context context) {
        this(context, null);
    }

    public VoucherBg(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoucherBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.VoucherBg);
        // Reads the first attribute of the VoucherBg styleable; false when the attribute is not
        // set.
        flipped = typedArray.getBoolean(0,false);
        typedArray.recycle();
    }

    private void initPaints() {
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(getResources().getColor(R.color.blue_4f));
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);

        Paint fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.white_fo));
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);

        this.fillPaint = fillPaint;
        this.borderPaint = borderPaint;

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        // The arc bounds match the filled circle, so the stroke sits on its edge.
        float radius = (getWidth()-3)*1f/2;
        // The diameter is the width minus 3 px, e.g. a width of 103 gives radius 50 and, with the
        // integer center 51, arc bounds from 1 to 101 horizontally; the height only sets the
        // vertical center.
        RectF rectF = new RectF(getWidth()/2-radius,getHeight()/2-radius,getWidth()/2+radius,getHeight()/2+radius);
        // Fill is drawn first, so the outline paints over its edge.
        canvas.drawCircle(getWidth()/2,getHeight()/2,(getWidth()-3)*1f/2,fillPaint);
        if (flipped) {
            // Starting at -90 degrees (top) and sweeping 180 clockwise traces the right half down
            // to the bottom.
            canvas.drawArc(rectF,-90f,180f,false,borderPaint);
        } else {
            // Starting at 90 degrees (bottom) and sweeping 180 clockwise traces the left half up
            // to the top.
            canvas.drawArc(rectF,90f,180f,false,borderPaint);
        }
    }
}
