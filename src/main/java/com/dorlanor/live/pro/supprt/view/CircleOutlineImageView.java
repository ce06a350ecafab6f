/*
 * Draws the image clipped to an inset oval, then strokes a white circle over the oval's edge.
 * onDraw renders the drawable into an offscreen layer and composites a cached oval mask onto it
 * with a DST_IN transfer mode, so only pixels inside the oval survive. It then restores the layer
 * and draws the outline on top. The mask and the outline both use the size recorded in
 * onSizeChanged.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleOutlineImageView extends ImageView {
    private String TAG = "CircleOutlineImageView";
    /**
     * Outline stroke width in pixels, and also how far the mask oval is inset from each edge, so
     * the stroke straddles the mask border.
     */
    private  int strokeWidth =5;

    private Xfermode xfermode;
    private Paint outlinePaint;
    private Bitmap maskBitmap;
    private Drawable drawable;

    private int viewWidth, viewHeight;

    public CircleOutlineImageView(Context context) {
        this(context, null);
    }

    public CircleOutlineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleOutlineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The flagless saveLayer overload used below needs API 21. The drawable is stretched to the
     * full view bounds whatever its own aspect ratio.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        drawable = getDrawable();
        //保存图层状态
        int sc = canvas.saveLayer(0, 0, viewWidth, viewHeight, null);
        //先绘制对应的图片
        drawable.setBounds(0, 0, viewWidth, viewHeight);
        drawable.draw(canvas);
        //Xfermode的使用,再绘制蒙版部分
        if (maskBitmap == null || maskBitmap.isRecycled()
                || maskBitmap.getWidth() != viewWidth || maskBitmap.getHeight() != viewHeight) {
            // The mask is built once and reused; it is rebuilt when the view size no longer
            // matches the size it was built at.
            maskBitmap = createMask();
        }
        // outlinePaint still carries DST_IN here, because createMask sets it and drawOutline
        // restores it. The layer therefore keeps image pixels only where the oval is opaque, even
        // on frames that reuse the cached mask.
        canvas.drawBitmap(maskBitmap, 0, 0, outlinePaint);
        canvas.restoreToCount(sc);
        // Drawn after the layer is restored, so the white stroke is not masked away.
        drawOutline(canvas);
    }
    private void drawOutline(Canvas canvas) {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setXfermode(null);
        // The radius follows the width only. For a 100x100 view with stroke 5, the centre is
        // (50,50) and the radius is (100-10)/2 = 45, which lands on the mask oval's edge.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - strokeWidth*2) / 2, outlinePaint);
        outlinePaint.setXfermode(xfermode);
    }

    private Bitmap createMask() {
        // 设置Paint的Xfermode
        outlinePaint.setXfermode(xfermode);
        // Bitmap.createBitmap rejects a zero width or height, so this depends on onSizeChanged
        // having set both before the first draw.
        Bitmap mask = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        //绘制椭圆大小的区域
        canvas.drawOval(new RectF(strokeWidth, strokeWidth, viewWidth-strokeWidth, viewHeight-strokeWidth), paint);
        return mask;
    }

    private void initPaint() {
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
