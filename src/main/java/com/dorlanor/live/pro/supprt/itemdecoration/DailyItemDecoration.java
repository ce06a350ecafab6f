package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.JourneydailyBeen;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

import java.util.List;

/**
 * Date headers of the daily track list: the first item of each date group gets a gap above it, and the group's dateTitle is
 * drawn in that gap.
 */
public class DailyItemDecoration extends RecyclerView.ItemDecoration {

    private List<JourneydailyBeen> items;
    private Paint textPaint;

    public DailyItemDecoration(List<JourneydailyBeen> items, Context context) {
        this.items = items;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dp2px(15));
        textPaint.setColor(context.getResources().getColor(R.color.black_6));
    }

    public void setData(List<JourneydailyBeen> items) {
        this.items = items;
    }

    private String titleAt(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position).dateTitle;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = TextUtils.isEmpty(titleAt(position)) ? 0 : DensityUtil.dp2px(40);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(view));
            if (!TextUtils.isEmpty(title)) {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float baseLine = view.getTop() - DensityUtil.dp2px(20) - (fm.ascent + fm.descent) / 2;
                c.drawText(title, view.getLeft() + DensityUtil.dp2px(11), baseLine, textPaint);
            }
        }
    }
}
