/*
 * Adds a 10 dp gap under every card and one more above the first, so the first card sits as far
 * from the top as cards sit from each other.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

/**
 * Space between the package cards of the cloud status page (and above the first).
 */
public class CloudStatusItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public CloudStatusItemDecoration(Context context) {
        space = DensityUtil.dp2px(10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only position 0 gets the top gap; each later card relies on the bottom gap of the card
        // above it.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
