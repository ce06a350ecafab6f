package com.xj.common_lib.widget.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Center-crops the source to the output aspect ratio and rounds its corners, leaving any flagged
 * corners square.
 */
public class CornerTransform implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float radius;

    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomLeft;
    private boolean cornerBottomRight;

    public CornerTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {

        final Bitmap source = resource.get();

        int bw, bh;

        // The crop keeps the output's aspect ratio inside the source. For a 1000x500 source and a
        // 200x100 output: bw=1000, bh=500.
        if (outWidth > outHeight) {
            bw = source.getWidth();
            bh = (int)(((float)outHeight / (float)outWidth) * (float)source.getWidth());
            if (bh > source.getHeight()) {
                bh = source.getHeight();
                bw = (int)(((float)outWidth / (float)outHeight) * (float)source.getHeight());
            }
        } else if (outWidth < outHeight) {
            bh = source.getHeight();
            bw = (int)(((float)outWidth / (float)outHeight) * (float)source.getHeight());
            if (bw > source.getWidth()) {
                bw = source.getWidth();
                bh = (int)(((float)outHeight / (float)outWidth) * (float)source.getWidth());
            }
        } else {
            // For a square output the side is the source's shorter edge, so the crop is a centered
            // square inside the source.
            bw = Math.min(source.getWidth(), source.getHeight());
            bh = bw;
        }

        // 6 - scale radius to the cropped image
        float scaledRadius = radius * ((float)bh / (float)outHeight);

        // 7 - make new bitmap for the cropped area
        Bitmap result = bitmapPool.get(bw, bh, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        // 8 - make bitmap working area by paint
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Half the excess on each side, so the shader samples the centered region.
        int left = (source.getWidth() - bw) / 2;
        int top = (source.getHeight() - bh) / 2;

        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // 9 - create round corner bitmap
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, scaledRadius, scaledRadius, paint);

        // 10 - square off the selected corners
        if (cornerTopLeft) {
            canvas.drawRect(0, 0, scaledRadius, scaledRadius, paint);
        }
        if (cornerTopRight) {
            canvas.drawRect(canvas.getWidth() - scaledRadius, 0, canvas.getWidth(), scaledRadius, paint);
        }
        if (cornerBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - scaledRadius, scaledRadius, canvas.getHeight(), paint);
        }
        if (cornerBottomRight) {
            canvas.drawRect(canvas.getWidth() - scaledRadius, canvas.getHeight() - scaledRadius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        // 11 - wrap the result as a resource
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // The class name, radius and corner flags form the cache key, so they distinguish
        // cached results.
        return getClass().getName() + radius + cornerTopLeft + cornerTopRight + cornerBottomLeft + cornerBottomRight;
    }

    /**
     * 设置圆角生效位置，true为方角，不设置默认为四个角为圆角。
     * @param topLeft top left
     * @param topRight top right
     * @param bottomLeft bottom left
     * @param bottomRight bottom right
     */
    public void setSquareCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        cornerTopLeft = topLeft;
        cornerTopRight = topRight;
        cornerBottomLeft = bottomLeft;
        cornerBottomRight = bottomRight;
    }


}
