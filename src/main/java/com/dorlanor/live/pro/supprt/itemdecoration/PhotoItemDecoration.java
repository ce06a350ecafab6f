package com.dorlanor.live.pro.supprt.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the thumbnails of a photo grid (half the space on each side of an item, so
 * neighbours are one space apart).
 */
public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
    private int space = 6;

    public PhotoItemDecoration() {
    }

    public PhotoItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
