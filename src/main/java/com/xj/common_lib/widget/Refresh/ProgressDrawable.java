/*
 * Draws a spinner of twelve capsule-shaped spokes whose opacity rises around the circle, and turns
 * it in 30-degree steps. A ValueAnimator built in the constructor writes rotateAngle and
 * invalidates; draw reads rotateAngle and alpha. start and stop act only when the animator's
 * running state differs from the request.
 */
package com.xj.common_lib.widget.Refresh;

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

public class ProgressDrawable extends android.graphics.drawable.Drawable implements Animatable {

	private int rotateAngle = 0;
	/**
	 * Overall opacity, kept separately because draw overwrites the paint's alpha for every spoke.
	 */
	private int alpha = 255;
	private Path path = new Path();
	private Paint paint = new Paint();

	private ValueAnimator animator;

	public ProgressDrawable() {
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(0xffaaaaaa);

		initAnimator();
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		Rect bounds = getBounds();

		int width = bounds.width();
		int height = bounds.height();

		canvas.save();
		canvas.rotate(rotateAngle, width / 2, height / 2);

		// Spoke size scales with width: 200 px wide gives radius 10 and a bar from x 150 to 190
		// with round caps. The minimum of 1 keeps very small bounds drawable.
		int iRadius = Math.max(1, width / 20);
		for (int i = 0; i < 12; ++i) {
			path.reset();

			path.addCircle(width - iRadius, height / 2, iRadius, Path.Direction.CW);
			path.addRect(width - iRadius * 5, height / 2 - iRadius, width - iRadius, height / 2 + iRadius, Path.Direction.CW);
			path.addCircle(width - iRadius * 5, height / 2, iRadius, Path.Direction.CW);

			// Each spoke is drawn more opaque than the one before. The first spoke has alpha 68.
			paint.setAlpha((i + 4) * 17 * alpha / 255);
			// The rotation accumulates 30 degrees per spoke, so the twelfth, fully opaque spoke
			// ((11 + 4) * 17 = 255) lands after a full 360 degrees.
			canvas.rotate(30, width / 2, height / 2);
			canvas.drawPath(path, paint);
		}

		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Spokes are drawn with partial alpha, so the result is never opaque.
		return PixelFormat.TRANSLUCENT;
	}

	private void initAnimator() {
		// 30 to 3600 over the 10-second duration is ten turns, one full turn per second.
		animator = ValueAnimator.ofInt(30, 30 * 120);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int tv = (int) animation.getAnimatedValue();
				// Integer division floors to a multiple of 30, e.g. 95 becomes 90, so the spinner
				// jumps one spoke position at a time instead of turning smoothly.
				rotateAngle = tv / 30 * 30;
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
		if(!animator.isRunning()) {
			animator.start();
		}
	}

	@Override
	public void stop() {
		if(animator.isRunning()) {
			animator.cancel();
		}
	}

	@Override
	public boolean isRunning() {
		return animator.isRunning();
	}

	public int getWidth(){
		return getBounds().width();
	}

	public int getHeight(){
		return getBounds().height();
	}
}
