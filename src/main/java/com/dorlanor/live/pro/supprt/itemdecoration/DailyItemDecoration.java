/*
 * Supplies DateTitleDecoration with the dateTitle of each daily track item; when the list object
 * is replaced, setData must be called so the headers follow the new items.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;

import com.dorlanor.live.pro.model.JourneydailyBeen;

import java.util.List;

/** Date headers of the daily track list. */
public class DailyItemDecoration extends DateTitleDecoration {

    private List<JourneydailyBeen> items;

    public DailyItemDecoration(List<JourneydailyBeen> items, Context context) {
        super(context);
        this.items = items;
    }

    public void setData(List<JourneydailyBeen> items) {
        this.items = items;
    }

    @Override
    protected String titleAt(int position) {
        // Positions outside the list, including NO_POSITION (-1) for a view being removed, give
        // null, so that view gets no header space or text.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position).dateTitle;
    }
}
