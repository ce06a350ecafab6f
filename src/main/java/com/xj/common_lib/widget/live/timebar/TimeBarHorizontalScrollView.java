/*
 * Wraps HorizontalScrollView so that one listener hears each scroll change, the first touch of a
 * drag, and the stop after the finger lifts. The stop is found by polling: after the lift, the
 * scroll position is sampled every STOP_CHECK_MS until two samples match. The touch handler and
 * the polling runnable share dragging and lastCheckX. The runnable is cancelled when a new drag
 * starts and when the view is detached.
 */
package com.xj.common_lib.widget.live.timebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll view that holds a TimeLineView. It reports every scroll change, the start
 * of a drag, and the moment the scrolling stops after the finger is lifted (fling included).
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    public interface TimeScrollBarScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView scrollView);

        void onScrollStart(HorizontalScrollView scrollView);

        void onScrollStop(HorizontalScrollView scrollView);
    }

    private static final int STOP_CHECK_MS = 100;
    private TimeScrollBarScrollListener listener;
    private boolean dragging;
    private int lastCheckX = -1;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // Two equal samples one period apart mean a fling has ended. Resetting lastCheckX to
            // -1 readies it for the next lift.
            if (getScrollX() == lastCheckX) {
                lastCheckX = -1;
                if (listener != null) {
                    listener.onScrollStop(TimeBarHorizontalScrollView.this);
                }
            } else {
                // Still moving, so keep polling. For example, with X at 300 on lift, 420 at the
                // first check and 420 at the second, the stop is reported about 200 ms after the
                // lift.
                lastCheckX = getScrollX();
                postDelayed(this, STOP_CHECK_MS);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimeScrollBarScrollListener(TimeScrollBarScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only the first DOWN or MOVE of a touch reports a start. Later MOVEs are skipped
                // until UP or CANCEL clears dragging.
                if (!dragging) {
                    dragging = true;
                    // Cancels a pending stop check from an earlier fling, so it cannot report a
                    // stop in the middle of this drag.
                    removeCallbacks(stopCheck);
                    if (listener != null) {
                        listener.onScrollStart(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Sampling at the lift means the first check compares against the lift
                    // position.
                    lastCheckX = getScrollX();
                    postDelayed(stopCheck, STOP_CHECK_MS);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }
}
