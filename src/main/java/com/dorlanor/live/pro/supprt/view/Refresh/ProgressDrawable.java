/*
 * Draws a twelve-spoke spinner whose spokes fade toward one end, and turns it with a ValueAnimator
 * that moves angle in 30° steps. The constructor builds the paint and the animator. start and stop
 * run or cancel that animator, and each update invalidates the drawable so draw repaints at the
 * new angle. setAlpha scales the alpha of every spoke, and setColor sets the spoke color.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

public class ProgressDrawable extends Drawable implements Animatable {

    /**
     * Current rotation in degrees; it is always a multiple of 30, both at 0 and after each
     * animator update.
     */
    private int angle = 0;
    private int alpha = 255;
    private Paint paint;
    private Path spokePath;


    private ValueAnimator animator;

    public ProgressDrawable() {
        spokePath = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);


        setupAnimator();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        canvas.save();
        canvas.rotate(angle,width/2,height/2);

        // Spoke thickness scales with width. At width 100, radius 5 gives a capsule from x 75 to x
        // 95 on the horizontal center line, 10 px thick. Radius stays at least 1 for widths under
        // 20.
        int radius = Math.max(1, width / 20);
        for (int i = 0; i < 12; i++) {
            spokePath.reset();
            spokePath.addCircle(width - radius, height / 2, radius, Path.Direction.CW);
            spokePath.addRect(width - radius * 5, height / 2 - radius, width - radius, height / 2 + radius, Path.Direction.CW);
            spokePath.addCircle(width - radius * 5, height / 2, radius, Path.Direction.CW);

            // Alpha grows by 17 per spoke, starting at 68, so each spoke drawn is brighter than
            // the one before.
            paint.setAlpha((i + 4) * 17 * alpha / 255);
            // The rotation accumulates inside save/restore, so spoke i is drawn at angle + 30 × (i
            // + 1) degrees and the twelve spokes cover the full circle.
            canvas.rotate(30f, width / 2, height / 2);
            canvas.drawPath(spokePath, paint);
        }

        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        alpha = i;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void setupAnimator() {
        // Values from 30 to 3600 over 10 s, floored to multiples of 30, give 120 steps of one
        // spoke each. That is about twelve steps, or one full turn, per second.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curr = (Integer) animation.getAnimatedValue();
                angle=(curr/30)*30;
                invalidateSelf();
            }
        });
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void start() {
        // The isRunning guards make repeated start or stop calls do nothing extra. stop cancels
        // the animator, so angle keeps its last value.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.cancel();
        }

    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    public int getDrawableWidth() {
        return getBounds().width();
    }

    public int getDrawableHeight() {
        return getBounds().height();
    }
}
