/*
 * SeekBar measured and drawn rotated by −90°, so it runs from bottom (0) to top (max). onMeasure
 * and onSizeChanged swap width and height so the superclass lays out a horizontal bar, onDraw
 * rotates the canvas, and onTouchEvent turns the touch y into progress itself. Outside a scrolling
 * container a drag starts on touch-down; inside one it starts only after the finger moves past
 * touch slop vertically. OnTouchChangeListener receives start and stop notices for each gesture.
 */
package com.xj.common_lib.widget.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

/**
 * Description : 竖直SeekBar
 */
@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {
    /**
     * When true, ACTION_DOWN only records its y, and dragging waits for a vertical move past touch
     * slop.
     */
    private boolean inScrollingContainer = false;
    private OnTouchChangeListener touchChangeListener;
    /**
     * Recorded only in scrolling-container mode and compared against later ACTION_MOVE positions.
     */
    private float touchDownY;
    private int touchSlop;
    public boolean dragging;
    /**
     * Added to the computed progress only when the touch lies inside the padded track.
     */
    float progressOffset;

    public VerticalSeekBar(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();  //  当一个View需要知道，用户做“onTouch手势”前，必须移动的像素距离。
    }

    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    public void setOnTouchChangeListener(OnTouchChangeListener listener) {
        touchChangeListener = listener;
    }

    void notifyStartTrackingTouch(){ //开始触摸：
        if (touchChangeListener != null)
            touchChangeListener.onStartTrackingTouch(this);
    }

    void notifyStopTrackingTouch() {
        if (touchChangeListener != null)
            touchChangeListener.onStopTrackingTouch(this);
    }

    /**
     * Defines the interface to be notified of touch events.
     */
    public interface OnTouchChangeListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);
        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass receives width and height swapped, so it sizes its track and thumb for
        // the horizontal bar that onDraw rotates.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back. Example: a 40 × 300 slot is
        // measured as 300 long by 40 thick, then reported as 40 wide by 300 high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // The −90° rotation maps the horizontal drawing onto the vertical axis; translating by
        // −height moves it back into view, with its start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        c.save();
        Log.i("VerticalSeekBar", "onDraw width=" + getWidth() + ",height=" + getHeight());
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When enabled every event is consumed; when disabled none is, and the seek bar ignores
        // the touch.
        boolean handled = false;
        if (isEnabled()) { //可用的
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Inside a scrolling container, touch-down only remembers y so the parent can
                    // still scroll; otherwise dragging starts at once and the parent is told not
                    // to intercept.
                    if (isInScrollingContainer()) {
                        touchDownY = event.getY();
                    } else {
                        setPressed(true);
                        invalidate();
                        startDragging();
                        notifyStartTrackingTouch();
                        updateProgressFromTouch(event);
                        disallowParentIntercept();
                        // Re-running onSizeChanged with the current size makes the superclass
                        // re-lay out track and thumb for the swapped dimensions.
                        onSizeChanged(getWidth(), getHeight(), 0, 0);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragging) { //拖动
                        updateProgressFromTouch(event);
                    } else {    //移动
                        float y = event.getY();
                        // Dragging begins only once the vertical distance from the down point
                        // passes touch slop.
                        if (Math.abs(y - touchDownY) > touchSlop) {  //移动的时候
                            setPressed(true);
                            invalidate();
                            startDragging();
                            notifyStartTrackingTouch();
                            updateProgressFromTouch(event);
                            disallowParentIntercept();
                        }
                    }
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;

                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        updateProgressFromTouch(event);
                        notifyStopTrackingTouch();
                        stopDragging();
                        setPressed(false);
                    } else {
                        startDragging();
                        notifyStartTrackingTouch();
                        updateProgressFromTouch(event);
                        stopDragging();
                        notifyStopTrackingTouch();
                    }
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    invalidate();
                    break;

                // A cancelled gesture ends tracking without changing progress.
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        notifyStopTrackingTouch();
                        stopDragging();
                    }
                    setPressed(false);
                    invalidate();
                    break;
            }
            handled = true;
        }
        return handled;
    }

    /**
     * y grows downward, so it is inverted against the padded track height. Example: height 220
     * with 10 px padding at top and bottom gives 200 px; y = 60 gives (200 − 60 + 10) / 200 =
     * 0.75, so progress 75 when max is 100. Touches below the bottom padding give 0 and touches
     * above the top padding give max.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        float progressCalculated;
        float progressOffsetCalculated = 0;
        int height = getHeight(); //当前的高度
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        int verticalPaddingOffset = getPaddingTop();
        int y = (int) event.getY();
        if (y > height - getPaddingBottom()) {
            progressCalculated = 0;
        } else if (y < getPaddingTop()) {
            progressCalculated = 1;
        } else {
            progressCalculated = (float) (availableHeight - y + verticalPaddingOffset) / availableHeight;  //当前进度的。
            progressOffsetCalculated = progressOffset;
        }
        setProgress((int) (progressOffsetCalculated + progressCalculated * getMax()));
    }

    void startDragging(){
        dragging = true;
    }

    void stopDragging(){
        dragging = false;
    }

    /**
     * Keeps the parent from taking over the gesture once dragging has started.
     */
    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        Log.i("VerticalSeekBar", "setProgress width=" + getWidth() + ",height=" + getHeight());
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
