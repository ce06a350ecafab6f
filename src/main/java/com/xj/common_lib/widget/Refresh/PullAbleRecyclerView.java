/*
 * RecyclerView that reports whether it rests at its top or bottom edge, so a pull-to-refresh
 * parent can decide when a pull may start; setCanPullDown and setCanPullUp can switch off either
 * direction.
 */
package com.xj.common_lib.widget.Refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PullAbleRecyclerView extends RecyclerView implements PullAbleView {
    /**
     * The child top, in pixels, that counts as being at the top, for lists whose first item is
     * laid out below the edge, e.g. with top padding.
     */
    public int topOffset = 0;
    private boolean canPullDown = true;
    private boolean canPullUp   = true;

    public PullAbleRecyclerView(Context context) {
        super(context);
    }

    public PullAbleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullAbleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        if(!canPullDown) return false;
        // With no adapter there are no items, so the answer depends only on the parent
        // PullToRefreshLayout being unscrolled; any other parent gives false.
        if (getAdapter() == null){
            if (getParent() instanceof PullToRefreshLayout && ((PullToRefreshLayout) getParent()).getScrollY() == 0)
                return true;
        }else {
            // The cast requires a LinearLayoutManager or a subclass. With an adapter but no
            // children the first position is -1, so the && stops before the null child is used.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = getChildAt(0);
            if (firstVisibleItemPosition == 0 && firstVisiableChildView.getTop() == topOffset)
                return true;
        }
        return false;
    }

    @Override
    public boolean canPullUp() {
        // The bottom check is delegated to Utils.isViewAtBottom, which runs only when pulling up
        // is enabled and an adapter is set.
        return this.canPullUp && getAdapter() != null && Utils.isViewAtBottom(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }
}
