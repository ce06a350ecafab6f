/*
 * Gives every RecyclerView item a gap of space pixels (20 by default) on one side only: the top if
 * isTop is set, else the left if isLeft is set, else the bottom.
 */
package com.xj.common_lib.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * item之间的间距
 */

public class CloudItemDecoration extends RecyclerView.ItemDecoration {
    int space = 20;
    public boolean isTop = false;
    public boolean isLeft = false;

    public CloudItemDecoration() {
    }

    public CloudItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // isTop is checked first, so it wins when both flags are set and the left gap is never
        // applied.
        if (isTop) {
            outRect.top = space;
        } else if (isLeft) {
            outRect.left = space;
        } else {
            outRect.bottom = space;
        }
    }
}
