/*
 * Draws a translucent black layer over the whole view and erases a circle at its centre, so
 * whatever lies beneath the view shows through only inside that circle. The circle's radius
 * follows the view width through radiusRatio. getClipRect reports the square around the same
 * circle, padded by borderWidth, in view coordinates, for callers that need to crop to it.
 */
package com.dorlanor.live.pro.supprt.view.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {

    /**
     * Flags for saveLayer, so the mask is drawn into its own layer with an alpha channel and
     * DST_OUT clears only that layer's pixels, not content already drawn beneath the view.
     */
    private static final int saveFlags = Canvas.MATRIX_SAVE_FLAG |
            Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
            Canvas.CLIP_TO_LAYER_SAVE_FLAG;
    private RectF clipRect;  //裁剪的区域
    int viewWidth;  //宽
    int viewHeight;//高
    private Paint maskPaint = new Paint();  //掩图画笔
    private Paint borderPaint = new Paint(); //边界画笔
    private int borderWidth = 0;//边界宽度
    private Xfermode xfermode; //混合模式
    /**
     * Radius as a fraction of the width, not the height: a 400 px wide view gets a 100 px radius,
     * 200 px across.
     */
    private float radiusRatio = 0.25f; //半径与宽度的比例

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置抗锯齿
        maskPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever the source is opaque, so the circle drawn
        // with maskPaint erases the dark fill instead of painting on it.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on every draw, and getClipRect uses whatever was stored here last.
        viewWidth = getWidth();
        viewHeight = getHeight();
        //保存图层到内存，占有一个存储栈的位置
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, saveFlags);
        //画遮罩层
        canvas.drawColor(Color.parseColor("#a8000000"));
        // Only the circle is drawn with maskPaint, so only the circle erases; drawColor above
        // blends normally.
        maskPaint.setXfermode(xfermode);
        //画圆形裁剪区域
        canvas.drawCircle(viewWidth/2, viewHeight/2, viewWidth* radiusRatio, maskPaint);
        //恢复图层
        canvas.restore();
    }

    //此处以矩形为例，如果圆形，需要另外绘制
    public RectF getClipRect() {
        // The rect is built once and kept; if it is first asked for before any onDraw, both sizes
        // are still 0 and the result collapses to a point offset only by borderWidth.
        if (clipRect==null){
            clipRect = new RectF();
            // The width is used for the vertical half-size too, so the square matches the circle:
            // width 400, height 600, border 0 gives left 100, right 300, top 200, bottom 400, with
            // viewWidth/2 and viewHeight/2 taken as integer division.
            clipRect.left = viewWidth/2 - viewWidth*1F* radiusRatio - borderWidth;
            clipRect.right = viewWidth/2 + viewWidth*1F* radiusRatio + borderWidth;
            clipRect.top = viewHeight/2 - viewWidth*1F* radiusRatio - borderWidth;
            clipRect.bottom = viewHeight/2 + viewWidth*1F* radiusRatio + borderWidth;
        }
        return clipRect;
    }
}
