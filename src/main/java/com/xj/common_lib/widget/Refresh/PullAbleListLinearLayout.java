/*
 * Container that answers pull checks by delegating to a PullAbleRecyclerView given through
 * setPullAbleRecyclerView. When that list is not visible it allows pulling in both directions.
 * setPullAbleRecyclerView must be called before canPullDown or canPullUp, since both read the
 * field without a null check.
 */
package com.xj.common_lib.widget.Refresh;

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
        // A list that is invisible or gone does not limit the pull, so true is returned.
        return recyclerView.getVisibility() == VISIBLE ? recyclerView.canPullDown() : true;
    }

    @Override
    public boolean canPullUp() {
        return recyclerView.getVisibility() == VISIBLE ? recyclerView.canPullUp() : true;
    }

    public void setPullAbleRecyclerView(PullAbleRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true consumes every touch, so the parent's onTouchEvent does not receive it
        // and later events of the gesture keep coming here.
        return true;
    }
}
