/*
 * Pads the first and last items so each can sit centered in the screen width, and puts spacing on
 * both sides of every other item. Sizes are filled lazily the first time either edge item is laid
 * out.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

public class TranvelImageItemDeocoration extends RecyclerView.ItemDecoration {
    /**
     * Preset to 300 dp, so the measured-width fallback in initSizes only runs if this is zero.
     */
    private int itemWidth = DensityUtil.dp2px(300);
    private int screenWidth;
    private int spacing = 10;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            initSizes(view, parent);
            // With a 1080 px screen and a 900 px item, the left padding is 90 px, which centers
            // the first item.
            outRect.left = (screenWidth - itemWidth) / 2;
            outRect.right = spacing;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            initSizes(view, parent);
            outRect.right = (screenWidth - itemWidth) / 2;
            outRect.left = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    /**
     * Fills in whichever size is still zero. screenWidth starts at zero and is read from the
     * display metrics on the first edge item.
     */
    private void initSizes(View view, RecyclerView parent) {
        if (itemWidth == 0) {
            itemWidth = view.getMeasuredWidth();
        }

        if (screenWidth == 0) {
            screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        }
    }
}
