/*
 * Supplies DateTitleDecoration with the dateTitle of each park report item; setData must follow
 * any replacement of the list object.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;

import com.dorlanor.live.pro.model.ParkBeen;

import java.util.List;

/** Date headers of the park report list. */
public class ParkDecoration extends DateTitleDecoration {

    private List<ParkBeen> items;

    public ParkDecoration(List<ParkBeen> items, Context context) {
        super(context);
        this.items = items;
    }

    public void setData(List<ParkBeen> items) {
        this.items = items;
    }

    @Override
    protected String titleAt(int position) {
        // Out-of-range positions, -1 included, return null, so no gap or title is drawn for them.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position).dateTitle;
    }
}
