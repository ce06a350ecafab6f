/*
 * Supplies DateTitleDecoration with the dateTitle of each journey snapshot; when the list object
 * is replaced, setData must be called or headers keep reading the old one.
 */
package com.dorlanor.live.pro.supprt.itemdecoration;

import android.content.Context;

import com.dorlanor.live.pro.model.JourneySnapShootBeen;

import java.util.List;

/** Date headers of the journey list. */
public class JourneyItemDecoration extends DateTitleDecoration {

    private List<JourneySnapShootBeen> items;

    public JourneyItemDecoration(List<JourneySnapShootBeen> items, Context context) {
        super(context);
        this.items = items;
    }

    public void setData(List<JourneySnapShootBeen> items) {
        this.items = items;
    }

    @Override
    protected String titleAt(int position) {
        // Any out-of-range position, -1 included, yields null, which the base class treats as no
        // header.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position).dateTitle;
    }
}
