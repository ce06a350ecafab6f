/*
 * Draws a two-option toggle: two equal-width labels, a rounded outline as background, and a filled
 * rounded pill that slides under the selected label. A tap on the unselected label only notifies
 * TabOnclickListener. The selection, the label colours and the pill position change only when a
 * caller then invokes selectLeft or selectRight, which animate offsetX through one shared
 * ValueAnimator and redraw on each frame. onSizeChanged recomputes the pill, the outline and the
 * slide distance, and installs the outline drawable.
 */
package com.dorlanor.live.pro.supprt.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class ScrollTabLayout extends LinearLayout {
    private String tag = ScrollTabLayout.class.getSimpleName();
    /**
     * True at construction, matching the initial label colours set in createTextViews.
     */
    private boolean leftSelected = true;
    private TextView rightTextView;
    private TextView leftTextView;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int strokeColor;
    private int strokeWidth;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Horizontal shift of the pill applied in onDraw: 0 puts it under the left label, moveDistance
     * under the right.
     */
    private float offsetX;
    private float moveDistance;
    private ValueAnimator slideAnimator;
    private RectF backgroundRect;
    private String leftText;
    private String rightText;
    private int animDuration;
    private int textSize;
    private RectF strokeRect;
    private TabOnclickListener tabListener;

    public ScrollTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Order matters: attributes are read before the paints and labels that use them, and the
        // labels exist before click listeners are attached.
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        readAttributes(context.getApplicationContext(), attrs);
        createPaints();
        createTextViews();
        setClickListeners();
        createAnimator();
    }

    public ScrollTabLayout(Context context) {
        this(context, null);
    }

    public ScrollTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by position in the styleable array, so each index must match that
        // attribute's position there. The defaults are white label colours, a black stroke, zero
        // stroke width, 500 ms, and 16sp converted to pixels; textSize is kept in pixels and
        // applied with COMPLEX_UNIT_PX.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollTabLayout);
        leftText = typedArray.getString(1);
        rightText = typedArray.getString(0);
        selectedTextColor = typedArray.getColor(2, 0xFFFFFFFF);
        unselectedTextColor = typedArray.getColor(3, 0xFFFFFFFF);
        strokeColor = typedArray.getColor(5, 0xFF000000);
        strokeWidth = (int) typedArray.getDimension(4, 0);
        animDuration = typedArray.getInt(6, 500);
        textSize = (int) typedArray.getDimension(7, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    private void createAnimator() {
        slideAnimator = new ValueAnimator();
    }

    private void setClickListeners() {
        // The callback argument is true when the left label was tapped while the right was
        // selected, and false for the opposite tap; tapping the label that is already selected
        // does nothing.
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftSelected) return;
                if (tabListener != null) tabListener.onTabChanged(!leftSelected);
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftSelected) return;
                if (tabListener != null) tabListener.onTabChanged(!leftSelected);
            }
        });
    }

    /**
     * 选择右边tab
     */
    public void selectRight() {
        // Runs offsetX from 0 to moveDistance, always starting at the left end, so a call during a
        // slide restarts from the left.
        leftSelected = false;
        updateTextColors();
        slideAnimator.setFloatValues(0.0f, moveDistance);
        slideAnimator.setDuration(animDuration);
        // Listeners from past switches are removed first, so only this switch's update listener
        // runs on every frame.
        slideAnimator.removeAllUpdateListeners();
        slideAnimator.removeAllListeners();
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        slideAnimator.start();
    }

    private void updateTextColors() {
        if (leftSelected) {
            leftTextView.setTextColor(selectedTextColor);
            rightTextView.setTextColor(unselectedTextColor);
        } else {
            leftTextView.setTextColor(unselectedTextColor);
            rightTextView.setTextColor(selectedTextColor);
        }
    }

    /**
     * 选择左边tab
     */
    public void selectLeft() {
        // Uses the same 0-to-moveDistance range as selectRight but sets offsetX to moveDistance
        // minus that value, so the pill slides from the right end back to 0.
        leftSelected = true;
        updateTextColors();
        slideAnimator.setFloatValues(0.0f, moveDistance);
        slideAnimator.setDuration(animDuration);
        slideAnimator.removeAllUpdateListeners();
        slideAnimator.removeAllListeners();
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = moveDistance - (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        slideAnimator.start();
    }

    private void createTextViews() {
        rightTextView = new TextView(getContext().getApplicationContext());
        leftTextView = new TextView(getContext().getApplicationContext());


        // Width 0 with weight 1 splits the row equally between the labels; -1 is MATCH_PARENT for
        // the height.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, -1);
        leftParams.weight = 1;
        leftParams.gravity = Gravity.CENTER;
        leftTextView.setGravity(Gravity.CENTER);
        leftTextView.setLayoutParams(leftParams);
        leftTextView.setPadding(10, 0, 0, 0);
        leftTextView.setText(leftText);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, -1);
        rightParams.weight = 1;
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setLayoutParams(leftParams);
        rightTextView.setPadding(0, 0, 10, 0);
        rightTextView.setText(rightText);

        // The initial colours match leftSelected being true.
        leftTextView.setTextColor(selectedTextColor);
        rightTextView.setTextColor(unselectedTextColor);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        addView(leftTextView);
        addView(rightTextView);
    }

    private void createPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fill also uses strokeColor, so the pill has the outline's colour; this needs
        // readAttributes to have run first.
        fillPaint.setColor(strokeColor);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        // The pill is drawn after the background and before the labels, which the ViewGroup draws
        // afterwards, so the text stays on top. Setting a background in onSizeChanged is what lets
        // this LinearLayout's onDraw run at all.
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(offsetX, 0);
        canvas.drawRoundRect(backgroundRect, 75f, 75f, fillPaint);
        canvas.restore();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. w 400, h 120 and stroke 2 put the pill at x 2..210 and the outline at 2..398, and
        // give moveDistance = 200 − 2 − 10 = 188, so at full offset the pill's right edge reaches
        // 398, the outline's inset. w / 2 is integer division.
        backgroundRect = new RectF(strokeWidth, strokeWidth, w / 2 + 10, h - strokeWidth);
        strokeRect = new RectF(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
        moveDistance = w / 2 - strokeWidth - 10;
        setBackground(new MyShapeDrawable());
    }

    /**
     * Draws only the outline rounded rect from the enclosing view's fields, ignoring the
     * ShapeDrawable's own shape and paint.
     */
    class MyShapeDrawable extends ShapeDrawable {

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(strokeRect, 75f, 75f, strokePaint);
        }
    }

    public void setOnTabOnclickListener(TabOnclickListener listener) {
        this.tabListener = listener;
    }

    /**
     * Places the pill directly without animation; 0 is the left rest position and
     * getMoveDistance() the right.
     */
    public void setOffset(float offset) {
        offsetX = offset;
        invalidate();
    }

    /**
     * Zero until the first onSizeChanged.
     */
    public float getMoveDistance() {
        return moveDistance;
    }

    public interface TabOnclickListener {
        void onTabChanged(boolean bol);
    }
}
