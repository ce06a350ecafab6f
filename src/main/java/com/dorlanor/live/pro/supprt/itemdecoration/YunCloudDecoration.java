/*
 * Gives every row a header band of headerHeight pixels and draws that row's title from titles in
 * onDrawOver, so the band paints over the rows. Each band sticks to the top while its row scrolls
 * under it, and the row's bottom edge pushes it off. titles is indexed by adapter position and
 * replaced through setTitles. The band height and screen width are fixed when the object is
 * constructed.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class YunCloudDecoration extends RecyclerView.ItemDecoration {
    /**
     * Public, so callers can read or change the band height. Both getItemOffsets and the drawing
     * pass read it on each layout.
     */
    public int headerHeight;

    private List<String> titles = new ArrayList<>();
    private Paint paint;
    private int screenWidth;
    private final Context context;

    public YunCloudDecoration(List<String> titles, Context context) {
        headerHeight = DensityUtil.dp2px(40);
        this.titles = titles;
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setDither(true);
        paint.setTextSize(DensityUtil.dp2px(20));

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;


    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the same top gap, whether or not its title differs from the row before.
        outRect.top = headerHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View view = parent.getChildAt(i);
            int viewBottom = view.getBottom();
            int adapterPositin = parent.getChildAdapterPosition(view);
            if (adapterPositin == RecyclerView.NO_POSITION) {
                continue;
            }
            // 标题贴住顶部，随Item底边被推出
            int tempTop = Math.max(headerHeight, view.getTop());
            // y is the band's bottom edge: the row's top, held no higher than headerHeight and no
            // lower than the row's bottom. For example, headerHeight 120, top -50 and bottom 80
            // give max 120, then 80, so the band spans -40 to 80 and is being pushed out.
            int y = viewBottom < tempTop ? viewBottom : tempTop;
            // One Paint serves both jobs: white fills the band to hide content scrolled under it,
            // then the color is reset to black for the text.
            paint.setColor(context.getResources().getColor(R.color.white));
            paint.setStyle(Paint.Style.FILL);
            Rect rect = new Rect(view.getLeft(), y - headerHeight, screenWidth, y);
            c.drawRect(rect, paint);
            paint.setColor(Color.BLACK);
            // The title starts 20 dp from the row's left edge, and its baseline is 11 dp above the
            // band's bottom.
            c.drawText(titles.get(adapterPositin), view.getLeft() + DensityUtil.dp2px(20), y - DensityUtil.dp2px(11), paint);
        }
    }
}
