package com.torneren.V3.widget.stickygridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Grid adapter whose items fall into groups (same header id); each group has a header view.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
