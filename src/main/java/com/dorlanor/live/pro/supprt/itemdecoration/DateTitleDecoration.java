package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

/**
 * Date headers of a list grouped by date: the first item of each date group gets a gap above it, and the group's date
 * title is drawn in that gap. Subclasses say where an item's title is.
 */
public abstract class DateTitleDecoration extends RecyclerView.ItemDecoration {

    private final Paint textPaint;

    protected DateTitleDecoration(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dp2px(15));
        textPaint.setColor(context.getResources().getColor(R.color.black_6));
    }

    /** The date title of the item at the position, or null where none is drawn. */
    protected abstract String titleAt(int position);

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
