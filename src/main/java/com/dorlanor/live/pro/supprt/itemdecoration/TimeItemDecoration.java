/*
 * Lays out items with spacing in a RecyclerView: each item gets half the spacing on its left and
 * right, so neighbours sit a full spacing apart, and only items from position 3 onward get a top
 * gap.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TimeItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 2;

    public TimeItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public TimeItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        outRect.right = spacing / 2;
        outRect.left = spacing / 2;
        // The first three positions get no top gap. For example, position 3 with the default
        // spacing of 2 gets top 2, while position 2 gets 0.
        if (position >= 3) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
