/*
 * Draws a date heading above each RecyclerView row whose item has a non-empty dateTitle.
 * getItemOffsets reserves 100 px above such rows, and onDraw paints the heading into that gap.
 * Both look the row up by position in the shared items list, so that list must line up with the
 * adapter's data. setItems swaps the list when the data changes.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

import java.util.List;

public class VehicleDecoration extends RecyclerView.ItemDecoration {

    /**
     * Indexed directly by position, so it must hold an entry for every position the layout manager
     * or adapter reports.
     */
    private List<VerhicleBeen> items;
    private Paint textPaint;

    public void setItems(List<VerhicleBeen> items) {
        this.items = items;
    }

    public VehicleDecoration(List<VerhicleBeen> items, Context context) {
        this.items = items;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(DensityUtil.dp2px(20));
        textPaint.setColor(context.getResources().getColor(R.color.black_6));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 有日期标题的Item上方留出标题空间
        int position = parent.getLayoutManager().getPosition(view);
        // Uses the layout position as the index. Rows without a title get no gap, so the list is
        // read for every laid-out row.
        if (!TextUtils.isEmpty(items.get(position).dateTitle)) {
            outRect.top = 100;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Views being removed or not yet bound report -1, and there is no item to read for
            // them.
            if (position == -1) {
                // 不处理
                continue;
            }

            final String date = items.get(position).dateTitle;
            if (!TextUtils.isEmpty(date)) {

                // 获取字体上下最值(top ascent bottom descent)
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // With a font top of -20 and bottom of 5, the subtracted term is 12.5 - 5 = 7.5.
                // The baseline then sits 7.5 px above the row, and the glyphs span from 27.5 to
                // 2.5 px above it, inside the reserved gap.
                float baseLine = view.getTop() - (((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom));

                // The text is inset 11 dp from the row's left edge.
                c.drawText(date, 0, date.length(), view.getLeft() +
                                DensityUtil.dp2px(11),
                        baseLine,
                        textPaint);
            }
        }

        super.onDraw(c, parent, state);
    }


}
