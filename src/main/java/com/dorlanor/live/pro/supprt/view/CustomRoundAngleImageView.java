/*
 * Image view that clips its drawing to a rounded rectangle with its own radius at each corner.
 * initAttrs reads a general radius and four corner radii from styled attributes, and any corner
 * left at 0 takes the general radius. onLayout records the size, and onDraw builds the outline
 * with quadratic curves and clips the canvas before the image itself is drawn. The clip is applied
 * only when the view is large enough for the corners.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.torneren.V3.util.LogUtils;
import com.dorlanor.live.pro.R;

/**
 * 圆角图片
 */

public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * 0 also means a corner is unset, so a corner explicitly set to 0 is treated the same way and
     * gets the general radius.
     */
    private int defaultRadius = 0;// 默认0dp，暂时从xml设置
    float width, height;
    private int radius;// 图片的圆角弧度

    // 四个角的弧度
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        initAttrs(context, null);
    }


    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so on those
        // versions the view is drawn in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);


        // Index 0 is the general radius, and indices 1 to 4 run clockwise from top-left. Values
        // are converted to whole pixels.
        radius = typedArray.getDimensionPixelOffset(0, defaultRadius);
        topLeftRadius = typedArray.getDimensionPixelOffset(1, defaultRadius);
        topRightRadius = typedArray.getDimensionPixelOffset(2, defaultRadius);
        bottomRightRadius = typedArray.getDimensionPixelOffset(3, defaultRadius);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(4, defaultRadius);
        LogUtils.logError("radius --> " + radius);
        // e.g. radius 8 with only top-right set to 4 gives corners of 8, 4, 8 and 8.
        if (defaultRadius == topLeftRadius) {
            topLeftRadius = radius;
        }
        if (defaultRadius == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultRadius == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultRadius == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }

        typedArray.recycle();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored as floats because they become the path coordinates in onDraw.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float topLeftWidth = topLeftRadius;
        float bottomLeftWidth = bottomLeftRadius;
        float topRightWidth = topRightRadius;
        float bottomRightWidth = bottomRightRadius;


        // Max space
        float maxWidthSpace = topLeftWidth > bottomLeftWidth ? topLeftWidth : bottomLeftWidth;
        maxWidthSpace += topRightWidth > bottomRightWidth ? topRightWidth : bottomRightWidth;
        float maxHeightSpace = topLeftWidth > topRightWidth ? topLeftWidth : topRightWidth;
        maxHeightSpace += bottomLeftWidth > bottomRightWidth ? bottomLeftWidth : bottomRightWidth;

        // Below those sizes, including 0 before the first layout, no clip is applied and the image
        // is drawn with square corners.
        if (width >= maxWidthSpace && height >= maxHeightSpace) {
            Path currentPath = new Path();
            // 链接各个圆角
            currentPath.moveTo(topLeftWidth, 0);
            currentPath.lineTo(width-topRightWidth, 0);
            currentPath.quadTo(width, 0, width, topRightWidth);
            currentPath.lineTo(width, height-bottomRightWidth);
            currentPath.quadTo(width, height, width-bottomRightWidth, height);
            currentPath.lineTo(bottomLeftWidth, height);
            currentPath.quadTo(0, height, 0, height-bottomLeftWidth);
            currentPath.lineTo(0, topLeftWidth);
            currentPath.quadTo(0, 0, topLeftWidth, 0);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
                    .FILTER_BITMAP_FLAG));
            // 将生成的path给canvas，对按照path生成的路径来进行裁图
            canvas.clipPath(currentPath);
        }
        // The image is drawn after the clip has been set, so it is drawn inside the rounded
        // outline.
        super.onDraw(canvas);
    }
}
