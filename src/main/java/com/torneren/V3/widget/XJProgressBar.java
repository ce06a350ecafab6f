/*
 * A horizontal slider with a track of ten steps, a tick at each step and a round thumb that snaps
 * to whole steps when the finger lifts. onSizeChanged derives the track start, track width and
 * step width. onDraw paints from those values plus either the live finger position currentX or the
 * stored progress. onTouchEvent moves the thumb and reports the snapped step through
 * ProgressOnChangedListener. Touches move the thumb only while BaseApplication.enableSound is
 * true; otherwise the listener gets onDisabledTouch.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.torneren.V3.R;
import com.torneren.V3.util.Utils;
import com.xj.common_lib.widget.application.BaseApplication;

public class XJProgressBar extends View {
    private String TAG = "XJProgressBar";
    private int viewHeight;
    private int trackWidth;

    private int stepCount = 10;
    private int stepWidth;

    private int startX;
    private int centerY;

    private int thumbRadius;//滑块半径

    private int trackStrokeWidth;

    private int tickLength;//刻度长度

    private Paint trackPaint;
    private Paint thumbPaint;

    /**
     * Set true when a move is more vertical than horizontal. ACTION_UP then skips snapping, so a
     * vertical scroll gesture leaves the progress unchanged.
     */
    private boolean isDragging;
    private ProgressOnChangedListener listener;

    private int touchSlop;
    private ScrollView scrollParent;
    private float downX, downY, currentX, currentY;
    /**
     * Step index of the thumb, normally 0 to stepCount. It is set by snapping on ACTION_UP or by
     * setProgress.
     */
    private int progress;
    private Context context;

    public XJProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        thumbRadius = Utils.dpToPx(context, 10.0F);
        trackStrokeWidth = Utils.dpToPx(context, 3.0F);
        tickLength = Utils.dpToPx(context, 10.0F);
        // Runs after trackStrokeWidth is set, so the track paint gets its stroke width.
        initPaints();
    }

    public XJProgressBar(Context context) {
        this(context, null);
    }


    public XJProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        //画轨道
        Paint trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.black_6));
        trackPaint.setDither(true);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        this.trackPaint = trackPaint;

        //画移动的滑块
        Paint thumbPaint = new Paint();
        thumbPaint.setColor(getResources().getColor(R.color.system_color));
        thumbPaint.setDither(true);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);

        this.thumbPaint = thumbPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(startX, centerY, startX + trackWidth, centerY,trackPaint);
        // Draws stepCount+1 ticks upward from the track. The last tick is pinned to the track's
        // right end, which can lie past startX + stepWidth * stepCount because stepWidth is
        // truncated. The first tick is shifted 1 px right.
        for(int i = 0;i <= stepCount;i++) {
            if(i == stepCount) {
                canvas.drawLine(startX + trackWidth, centerY,startX + trackWidth, centerY-tickLength,trackPaint);
            }else if(i == 0) {
                canvas.drawLine(startX + stepWidth * i +1, centerY, startX + stepWidth * i + 1, centerY-tickLength,trackPaint);
            }else {
                canvas.drawLine(startX + stepWidth * i, centerY, startX + stepWidth * i, centerY-tickLength,trackPaint);
            }
        }
        // Once the user has touched, the thumb follows currentX; before that, or after
        // setProgress, it sits at the progress set by code.
        if (currentX != 0) {
            canvas.drawCircle(currentX, centerY, thumbRadius, thumbPaint);
        } else {
            if(progress == 0) {
                canvas.drawCircle(startX, centerY, thumbRadius, thumbPaint);
            }else {
                canvas.drawCircle(startX + stepWidth * progress, centerY, thumbRadius, thumbPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track leaves 20 dp on each side. For example, at a width of 400 px and a density of
        // 1, startX is 20, trackWidth is 360 and stepWidth is 36. Integer division drops any
        // remainder from stepWidth.
        trackWidth = w - Utils.dpToPx(context, 40.0F);
        startX = Utils.dpToPx(context, 20.0F);
        viewHeight = h;
        centerY = viewHeight / 2;
        stepWidth = trackWidth / stepCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            isDragging = false;
        }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            currentX = event.getX();
            currentY = event.getY();
            // A mostly vertical move lets the parent ScrollView intercept and scroll; a mostly
            // horizontal one asks it not to, so the slider keeps the gesture.
            if (Math.abs(currentY - downY) > Math.abs(currentX - downX)) {
                if (scrollParent != null) {
                    scrollParent.requestDisallowInterceptTouchEvent(false);
                }
                isDragging = true;
            }else {
                if (scrollParent != null) {
                    scrollParent.requestDisallowInterceptTouchEvent(true);
                }
                isDragging = false;

                // The thumb follows the finger only once the move passes the touch slop, and it is
                // clamped to the track ends.
                if (Math.abs(currentX - downX) > touchSlop) {
                    if(!BaseApplication.enableSound) {
                        if (listener != null) {
                            listener.onDisabledTouch();
                        }
                    }else {
                        if (currentX < startX) {
                            currentX = startX;
                        }
                        // The upper clamp is the right end of the track, startX + trackWidth.
                        if (currentX > startX + trackWidth) {
                            currentX = startX + trackWidth;
                        }
                        invalidate();
                    }
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isDragging) {
                if (BaseApplication.enableSound) {
                    currentX = event.getX();
                    if (currentX < startX) {
                        currentX = startX;
                    }
                    if (currentX > startX + trackWidth) {
                        currentX = startX + trackWidth;
                    }
                    // Snaps to the nearest step, rounding up only when past half a step. With
                    // startX 20 and stepWidth 36, a lift at x=150 gives offset 130, progress 3 and
                    // remainder 22; since 22 > 18, progress becomes 4 and the thumb lands at 164.
                    // A lift at x=100 gives remainder 8 and progress 2, with the thumb at 92.
                    float remainder = (currentX - startX) % stepWidth;
                    progress = (int)((currentX - startX) / stepWidth);

                    if (remainder > stepWidth / 2) {
                        progress++;
                    }
                    if(listener != null) {
                        listener.onProgressChanged(progress);
                    }

                    currentX = startX + progress * stepWidth;

                    invalidate();
                }else {
                    if (listener != null) {
                        listener.onDisabledTouch();
                    }
                }
            }

            isDragging = false;
        }

        // Always consumes the event, so this view keeps receiving the whole gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * When this is null, touch handling skips its requests to the ScrollView about intercepting.
     */
    public void setScrollParent(ScrollView scrollParent) {
        this.scrollParent = scrollParent;
    }


    public void setProgress(int progress) {
        // Not clamped to 0 to stepCount; clearing currentX makes the thumb drawing use this value.
        this.progress = progress;
        currentX = 0;
        invalidate();
    }

    /**
     * onDisabledTouch fires for a horizontal drag past the slop, or for a release, while
     * BaseApplication.enableSound is false. onProgressChanged fires on release with the snapped
     * step.
     */
    public interface ProgressOnChangedListener {
        public void onDisabledTouch();
        public void onProgressChanged(int progress);
    }

    public void setOnChangedListener(ProgressOnChangedListener listener) {
        this.listener = listener;
    }
}
