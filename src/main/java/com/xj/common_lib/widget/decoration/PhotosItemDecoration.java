/*
 * Spaces photo items by giving each one space pixels on the left and right and twice space on top.
 * Only the last adapter position also gets four times space below it, which is 60 px with the
 * default 15.
 */
package com.xj.common_lib.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PhotosItemDecoration extends RecyclerView.ItemDecoration {
    private int space=15;
    public boolean useTopSpacing=false;
    public boolean useLeftSpacing=false;

    public PhotosItemDecoration() {
    }
    public PhotosItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int currentPosition = parent.getLayoutManager().getPosition(view);
        int totalCount = parent.getAdapter().getItemCount();
        // Only the item at itemCount-1 matches, e.g. position 9 of 10 items; every other item gets
        // a bottom of 0.
        if (currentPosition==totalCount-1){
            outRect.bottom = 4*space;
        }else {
            outRect.bottom = 0;
        }
        outRect.top =2*space;
        outRect.right = space;
        outRect.left = space;
    }
}
