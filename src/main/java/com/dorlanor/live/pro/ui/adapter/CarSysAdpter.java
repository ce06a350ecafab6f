/*
 * Binds a list of CarSysBean to rows of list_item and hides each row's car icon. getView recycles
 * rows through a ViewHolder kept in the view's tag. It decides whether the letter header shows by
 * comparing each row's first letter with the previous row's. The list must therefore be sorted by
 * letter for each letter to head a single group.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CarSysBean;

import java.util.List;

/**
 * Rows of one brand's car series (SelectCarSysActivity): the series name under a first-letter
 * header that shows where the letter changes, as CarInfoAdpter does for brands.
 */
public class CarSysAdpter extends BaseAdapter {
    private List<CarSysBean> sysList;
    private LayoutInflater inflater;

    public CarSysAdpter(Context context, List<CarSysBean> sysList) {
        this.inflater = LayoutInflater.from(context);
        this.sysList = sysList;
    }

    @Override
    public int getCount() {
        return sysList.size();
    }

    @Override
    public Object getItem(int position) {
        return sysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.tvWord = (TextView) convertView.findViewById(R.id.tv_word);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            // Done once at inflation; recycled rows keep the icon hidden.
            convertView.findViewById(R.id.img_car_icon).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String letter = sysList.get(position).getFirst_letter();
        holder.tvWord.setText(letter);
        holder.tvName.setText(sysList.get(position).getName());
        // The header shows at position 0, when the letter is null, or when it differs from the row
        // above. For example, the letters A, A, B give a header, no header, then a header.
        if (position == 0 || letter == null || !letter.equals(sysList.get(position - 1).getFirst_letter())) {
            holder.tvWord.setVisibility(View.VISIBLE);
        } else {
            // Set in both branches because a recycled row may arrive with its header either
            // visible or hidden.
            holder.tvWord.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvWord;
        private TextView tvName;
    }
}
