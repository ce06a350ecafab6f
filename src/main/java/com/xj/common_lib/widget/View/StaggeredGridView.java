/*
 * refresh rebuilds the whole grid: it empties both column layouts, asks the adapter for a fresh
 * view for each position, and appends each view to the column with the least accumulated height.
 * Both setAdapter and the adapter's change notices lead to refresh, and no views are recycled.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A vertically scrolling grid of two columns whose items keep their own heights: each item goes
 * to the column that is shortest so far. The items come from a ListAdapter; the grid is rebuilt
 * when the adapter reports a change or refresh() is called.
 */
public class StaggeredGridView extends ScrollView {

    private static final int COLUMNS = 2;
    private final LinearLayout columnsLayout;
    private final LinearLayout[] columns = new LinearLayout[COLUMNS];
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the columns stretch to the viewport height when their content is shorter than the
        // viewport.
        setFillViewport(true);
        columnsLayout = new LinearLayout(context);
        columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMNS; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 in the horizontal row makes the two columns split the width
            // equally.
            columnsLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(columnsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Lays all the adapter's items out again. */
    public void refresh() {
        int[] heights = new int[COLUMNS];
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        if (adapter == null) {
            return;
        }
        int columnWidth = getWidth() > 0 ? getWidth() / COLUMNS : 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            int target = 0;
            // The strict < keeps ties in the lower-numbered column. With heights {300, 200} the
            // item goes to column 1; with {200, 200} it goes to column 0.
            for (int c = 1; c < COLUMNS; c++) {
                if (heights[c] < heights[target]) {
                    target = c;
                }
            }
            View item = adapter.getView(i, null, columns[target]);
            columns[target].addView(item);
            // Measuring at the exact column width with unlimited height gives the item's natural
            // height.
            if (columnWidth > 0) {
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[target] += item.getMeasuredHeight();
            } else {
                // Before the view has a width, no heights can be measured, so each item counts as
                // 1 and items simply alternate between the columns.
                heights[target]++;
            }
        }
    }
}
