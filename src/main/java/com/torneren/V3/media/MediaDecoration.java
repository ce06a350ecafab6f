/*
 * Gives items in a two-column grid equal outer margins and column gap, and puts space above every
 * row after the first.
 */
package com.torneren.V3.media;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MediaDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 50;

    public MediaDecoration() {
    }

    public MediaDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        // With spacing 50, the left column gets left 50 and right 25, and the right column gets
        // left 25 and right 50, so the gap between columns is also 50.
        if (position % 2 == 1) {
            outRect.right = spacing;
            outRect.left = spacing / 2;
        } else {
            outRect.right = spacing / 2;
            outRect.left = spacing;
        }
        if (position >= 2) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
