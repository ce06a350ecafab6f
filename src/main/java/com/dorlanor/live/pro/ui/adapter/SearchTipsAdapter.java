/*
 * Shows search suggestions from the AMap services library as a plain list, one row per Tip,
 * displaying only its name.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.dorlanor.live.pro.R;

import java.util.List;

public class SearchTipsAdapter extends BaseAdapter {
    private List<Tip> tips;

    public SearchTipsAdapter(List<Tip>tips){
        this.tips =  tips;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (tips != null && tips.size() > 0) {
            return tips.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so no text from another tip carries over.
        View view = View.inflate(parent.getContext(), R.layout.search_item_layout, null);
        ((TextView)view.findViewById(R.id.text1)).setText(tips.get(position).getName());
        return view;
    }
}
