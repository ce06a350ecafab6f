/*
 * Extends WebView so that a gesture which moves more vertically than horizontally keeps its parent
 * from intercepting the touch stream, leaving vertical scrolling to the page. The first x and y
 * come from ACTION_DOWN; each ACTION_MOVE compares against them, and every event is then passed on
 * to WebView unchanged.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class SupportWebView extends WebView {
    public SupportWebView(Context context) {
        super(context);
    }

    public SupportWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float downX;
    float downY;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {//事件分发。。。
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // For example, a move of 10 px sideways and 30 px down counts as vertical; equal
                // distances do not, so the parent may still take the gesture.
                if (Math.abs(moveX - downX) < Math.abs(moveY - downY)){ // 纵向滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }
}
