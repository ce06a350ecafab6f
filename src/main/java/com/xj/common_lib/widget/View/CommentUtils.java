/*
 * Static drawing helpers. They convert dp and sp through the application context's display
 * metrics, stretch a bitmap with a Matrix, turn an angle and radius into a point, and blend
 * linearly between palette colours. getPointOnArc adds a sweep to a start angle and hands the
 * result to getPointAtAngle; the other helpers stand alone.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

public class CommentUtils {

    public static int dpToPx(Context context,float dp){
        //转化
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    public static int spToPx(Context context,float sp) {
        // 获取当前手机的字体缩放密度
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        // sp * fontScale = px
        return (int) (sp * scale + 0.5f);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight){
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 缩放图片的尺寸
        float scaleWidth = (float) newWidth / bitmapWidth;
        float scaleHeight = (float) newHeight / bitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 产生缩放后的Bitmap对象
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }


    //获取arc上的点

    public static PointF getPointOnArc(float oX, float oY, float radius, float startAngle, float angle) {
        // The sum wraps with % 360, so 300 + 90 gives 30; a negative sum stays negative and is
        // handled by the first branch below.
        return getPointAtAngle(oX,oY,radius,(startAngle + angle) % 360f);
    }

    public static PointF getPointAtAngle(float oX, float oY, float radius, float angle) {
        float a, temp;

        //计算点的坐标
        if (angle < 90f) {
            a = (float) ((angle * Math.PI) / 180f);
            oX += (float) Math.cos(a) * radius;
            oY += (float) Math.sin(a) * radius;
        } else if (angle == 90f) {
            oY += radius;
        } else if (angle > 90f && angle < 180f) {
            a = (float) (((180f - angle) * Math.PI) / 180f);
            oX -= (float) Math.cos(a) * radius;
            oY += (float) Math.sin(a) * radius;
        } else if (angle == 180f) {
            oX -= radius;
        } else if (angle > 180f && angle < 270f) {
            a = (float) (((angle - 180f) * Math.PI) / 180f);
            oX -= (float) Math.cos(a) * radius;
            oY -= (float) Math.sin(a) * radius;
        } else if (angle == 270f) {
            oY -= radius;
        } else {
            a = (float) (((360f - angle) * Math.PI) / 180f);
            oX += (float) Math.cos(a) * radius;
            oY -= (float) Math.sin(a) * radius;
        }

        return new PointF(oX, oY);
    }

    public static int interpolateColor(int value, int[] mColors) {

        int a, r, g, b, a1, r1, g1, b1, a2, r2, g2, b2;
        float f;
        int c1, c2;

        // Values 0 and 100 return the fixed grey 0xFFBEBEBE. Any other value uses palette entries
        // value/20 and the one after it, so 1 to 99 need at least six colours.
        if (value == 0) {
            return 0xFFBEBEBE;
        } else if (value == 100) {
            return 0xFFBEBEBE;
        } else {
            c1 = mColors[value / 20];
            c2 = mColors[(value / 20) + 1];
            // f is the position inside a 20-wide band: value 45 blends entries 2 and 3 with f = 5
            // / 20 = 0.25.
            f = (value - ((value / 20) * 20)) / 20f;
        }

        a1 = (c1 >> 24) & 0xFF;
        r1 = (c1 >> 16) & 0xFF;
        g1 = (c1 >> 8) & 0xFF;
        b1 = c1 & 0xFF;
        a2 = (c2 >> 24) & 0xFF;
        r2 = (c2 >> 16) & 0xFF;
        g2 = (c2 >> 8) & 0xFF;
        b2 = c2 & 0xFF;
        // Each channel moves from c1 toward c2 by the fraction f, truncated toward zero, and the
        // channels are packed back as ARGB.
        a = a1 + (int) (((a2 - a1) * f));
        r = r1 + (int) (((r2 - r1) * f));
        g = g1 + (int) (((g2 - g1) * f));
        b = b1 + (int) (((b2 - b1) * f));

        return a << 24 | r << 16 | g << 8 | b;
    }
}
