/*
 * A RecyclerView that tells PullToRefreshLayout whether its content is at the top or the bottom,
 * with flags that can turn either pull off. When a drag moves, it also closes any open slides of a
 * JourneySnapShortAdapter.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanor.live.pro.ui.adapter.journey.JourneySnapShortAdapter;

public class PullAbleRecyclerView extends RecyclerView implements PullAbleView {

    public PullAbleRecyclerView(Context context) {
        super(context);
    }

    public PullAbleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullAbleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 头部距离父布局可能有偏差，这里暂时设置为0
    public int topOffset = 0;

    @Override
    public boolean canPullDown() {
        if (!canPullDown) {
            return false;
        }
        // Without an adapter, pulling down is allowed only while the parent PullToRefreshLayout
        // sits at scroll 0, and never under any other parent.
        if (getAdapter() == null) {
            if (getParent() instanceof PullToRefreshLayout) {
                return ((PullToRefreshLayout) getParent()).getScrollY() == 0;
            }
            return false;
        } else {
            // Needs a LinearLayoutManager. With no items, findFirstVisibleItemPosition returns -1,
            // so the check stops before the missing first child is used. The first item must sit
            // exactly at topOffset: with topOffset 0, a top padding of 8 puts the item at 8 and
            // the pull is refused.
            int firstPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            View firstVisibleChild = getChildAt(0);
            if (firstPosition == 0 && firstVisibleChild.getTop() == topOffset) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean canPullUp() {
        if (!canPullUp) {
            return false;
        }
        if (getAdapter() == null) {
            return false;
        } else {
            return Utils.isAtBottom(this);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Adapter adapter = getAdapter();
                if (adapter instanceof JourneySnapShortAdapter) {
                    ((JourneySnapShortAdapter) adapter).closeAllSlides();
                }

                break;

        }

        return super.onTouchEvent(event);
    }

    /**
     * Both flags default to true. setCanPullDown and setCanPullUp let a screen turn either pull
     * off, and canPullDown and canPullUp test these flags before anything else.
     */
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }
}
