/*
 * Reserves one pixel under each item and paints a light grey line there, indented 15 dp from the
 * item's left edge and running to its right edge.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

/**
 * A one-pixel divider line under each item of a list.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int left;

    public LineItemDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
        left = DensityUtil.dp2px(15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // One pixel, not dp, so the line stays one pixel thick on every screen density.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // Drawn in onDraw, beneath the item views, into the one-pixel strip that
            // getItemOffsets reserved.
            c.drawRect(view.getLeft() + left, view.getBottom(), view.getRight(), view.getBottom() + 1, paint);
        }
    }
}
