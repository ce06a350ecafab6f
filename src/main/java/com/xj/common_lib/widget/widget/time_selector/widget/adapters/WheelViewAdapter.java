/*
 * Lets a wheel ask for its item count and for the view of each index, reusing an old view if
 * given, and watch for data changes.
 */
package com.xj.common_lib.widget.widget.time_selector.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItemView(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
