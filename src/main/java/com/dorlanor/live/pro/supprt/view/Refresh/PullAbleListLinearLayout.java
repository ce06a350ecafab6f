/*
 * Wraps a PullAbleRecyclerView and answers the pull checks on its behalf, so PullToRefreshLayout
 * can use this layout as its PullAbleView child.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PullAbleListLinearLayout extends LinearLayout implements PullAbleView {

    private PullAbleRecyclerView recyclerView;

    public PullAbleListLinearLayout(Context context) {
        this(context, null);
    }

    public PullAbleListLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullAbleListLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        // When the list is not VISIBLE, pulls are allowed in both directions.
        // setPullAbleRecyclerView must have been called first, because recyclerView is read here
        // with no null check.
        if (recyclerView.getVisibility() == VISIBLE) {
            return recyclerView.canPullDown();
        } else {
            return true;
        }

    }

    @Override
    public boolean canPullUp() {
        if (recyclerView.getVisibility() == VISIBLE) {
            return recyclerView.canPullUp();
        } else {
            return true;
        }
    }

    public void setPullAbleRecyclerView(PullAbleRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true claims ACTION_DOWN even when no child does, so later moves keep passing
        // through PullToRefreshLayout's dispatch and interception.
        super.onTouchEvent(event);
        return true;
    }
}
