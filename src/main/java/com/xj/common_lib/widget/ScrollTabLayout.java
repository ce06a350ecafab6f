/*
 * Two-option switch: two equal-width TextViews over a rounded border, with a filled rounded
 * rectangle that slides under the selected side. A click on the unselected side only notifies the
 * TabOnclickListener; the highlight and text colors change when a caller then calls slideToRight
 * or slideToLeft, which share one ValueAnimator that drives offset and invalidates. onSizeChanged
 * computes the rectangles, the slide distance and the border background, so a slide before the
 * first size change covers a distance of 0. In the constructor, attributes are read before the
 * paints and text views use them, and the text views exist before their click listeners are set.
 */
package com.xj.common_lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

public class ScrollTabLayout extends LinearLayout {

	private String tag = "ScrollTabLayout";

	private String leftText;

	private String rightText;

	private int selectTextColor;

	private int normalTextColor;

	private int borderColor;

	private int borderWidth;

	private Paint fillPaint;

	private Paint strokePaint;

	private RectF leftRect;

	private RectF borderRect;

	/**
	 * Horizontal shift of the highlight in pixels, from 0 (left) to moveDistance (right).
	 */
	private float offset;

	private float moveDistance;

	private int animationTime;

	private ValueAnimator animator;

	private TextView leftTextView;

	private TextView rightTextView;

	/**
	 * Click handlers compare against this; only the slide methods change it.
	 */
	private boolean leftSelected = true;

	private TabOnclickListener listener;

	private int textSize;

	public ScrollTabLayout(Context context) {
		this(context,null);
	}

	public ScrollTabLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public ScrollTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.HORIZONTAL);

		initAttributes(context, attrs);
		initPaints();
		initTextViews();
		setClickListeners();
		initAnimator();
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray mTypedArray = context.obtainStyledAttributes(
				attrs, R.styleable.ScrollTabLayout);
		leftText = mTypedArray.getString(R.styleable.ScrollTabLayout_left_text);
		rightText = mTypedArray.getString(R.styleable.ScrollTabLayout_right_text);
		selectTextColor = mTypedArray.getColor(R.styleable.ScrollTabLayout_select_text_color, Color.WHITE);
		normalTextColor = mTypedArray.getColor(R.styleable.ScrollTabLayout_normal_text_color, Color.WHITE);
		borderColor = mTypedArray.getColor(R.styleable.ScrollTabLayout_bg_border_color, Color.BLACK);
		// Truncated to whole pixels; it insets both rectangles and sets the stroke width.
		borderWidth = (int) mTypedArray.getDimension(R.styleable.ScrollTabLayout_bg_border_width, 0);
		animationTime = mTypedArray.getInt(R.styleable.ScrollTabLayout_animation_time, 500);
		// The default is 16 sp, in pixels like an attribute value; setTextSize takes it as pixels.
		textSize = (int) mTypedArray.getDimension(R.styleable.ScrollTabLayout_text_size, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));

		mTypedArray.recycle();
	}

	private void initAnimator() {
		// Values, duration and listeners are supplied anew by each slide method.
		animator = new ValueAnimator();
	}

	private void setClickListeners() {
		leftTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!leftSelected) {
					if (listener != null) {
						// Reports true, meaning the left tab, and leaves the selection unchanged
						// until a slide method runs.
						listener.onTabSelected(!leftSelected);
					}
				}
			}
		});

		rightTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (leftSelected) {
					if (listener != null) {
						// Reports false, meaning the right tab.
						listener.onTabSelected(!leftSelected);
					}
				}
			}
		});
	}

	public void slideToRight() {
		leftSelected = false;
		updateTextColors();

		// The animator always runs from 0 to moveDistance; here the value is used directly as the
		// offset.
		animator.setFloatValues(0, moveDistance);
		animator.setDuration(animationTime);
		// The animator is shared with slideToLeft, so old listeners must go, or both offset
		// mappings would run on each frame.
		animator.removeAllUpdateListeners();
		animator.removeAllListeners();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = (float) (animation.getAnimatedValue());
				offset = v;
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
		animator.start();

	}

	private void updateTextColors() {
		if (leftSelected) {
			leftTextView.setTextColor(selectTextColor);
			rightTextView.setTextColor(normalTextColor);
		} else {
			leftTextView.setTextColor(normalTextColor);
			rightTextView.setTextColor(selectTextColor);
		}
	}

	public void slideToLeft() {
		leftSelected = true;
		updateTextColors();
		animator.setFloatValues(0, moveDistance);
		animator.setDuration(animationTime);
		animator.removeAllUpdateListeners();
		animator.removeAllListeners();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Reverses the shared range: moveDistance 186 and animated value 40 give offset
				// 146.
				offset  = moveDistance - (float) (animation.getAnimatedValue());
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
		animator.start();
	}

	private void initTextViews() {
		rightTextView = new TextView(getContext());
		leftTextView = new TextView(getContext());

		// Width 0 with weight 1 splits the width evenly between the two views.
		LinearLayout.LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;
		leftTextView.setGravity(Gravity.CENTER);
		leftTextView.setLayoutParams(layoutParams);
		leftTextView.setPadding(10, 0, 0, 0);
		leftTextView.setText(leftText);

		LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setLayoutParams(layoutParams);
		rightTextView.setPadding(0, 0, 10, 0);
		rightTextView.setText(rightText);

		leftTextView.setTextColor(selectTextColor);
		rightTextView.setTextColor(normalTextColor);
		// textSize already holds pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		addView(leftTextView);
		addView(rightTextView);
	}

	private void initPaints() {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The highlight fill uses the border color.
		fillPaint.setColor(borderColor);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(borderColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(borderWidth);
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(offset, 0);
		// Corner radius 75 px. Children are drawn after onDraw, so the text sits above the
		// highlight.
		canvas.drawRoundRect(leftRect, 75, 75, fillPaint);
		canvas.restore();
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For w 400, h 100 and border 4: leftRect is (4, 4, 210, 96) and moveDistance is 200 - 4 -
		// 10 = 186, so at full offset the right edge reaches 396, the inner edge of the border.
		leftRect = new RectF(borderWidth, borderWidth, (w / 2 )  + 10, h - borderWidth);
		borderRect = new RectF(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
		moveDistance = (w / 2) - borderWidth - 10;
		// A new background is set on each size change so the outline follows the new borderRect.
		setBackground(new MyShapeDrawable());
	}

	class MyShapeDrawable extends ShapeDrawable {

		@Override
		public void draw(Canvas canvas) {
			// Ignores the drawable's own shape and bounds and draws the outline from the enclosing
			// view's borderRect and strokePaint.
			canvas.drawRoundRect(borderRect, 75, 75, strokePaint);
		}

	}

	public void setOnTabOnclickListener(TabOnclickListener listener) {
		this.listener = listener;
	}

	public interface TabOnclickListener{
		public void onTabSelected(boolean left);
	}

	/**
	 * Moves the highlight directly, with values from 0 to getMoveDistance(), without the animator.
	 */
	public void setOffset(float offset){
		this.offset = offset;
		invalidate();
	}

	public float getMoveDistance() {
		return moveDistance;
	}
}
