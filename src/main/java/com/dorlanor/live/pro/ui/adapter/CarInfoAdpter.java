/*
 * ListView adapter for car brands that shows each brand's name and Glide-loaded icon. The
 * brand_ename text acts as a section header. It is shown only on the first row of each run of
 * equal brand_ename values, so the list reads in sections when the data arrives grouped by that
 * field.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CarInfoBean;

import java.util.List;

public class CarInfoAdpter extends BaseAdapter {
    /**
     * Held by reference; the caller's later changes appear once notifyDataSetChanged is called.
     */
    private List<CarInfoBean> brandList;
    private LayoutInflater inflater;
    private Context context;

    public CarInfoAdpter(Context context, List<CarInfoBean> brandList) {
        this.inflater = LayoutInflater.from(context);
        this.brandList = brandList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return brandList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.tvWord = (TextView) convertView.findViewById(R.id.tv_word);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imgCarIcon = (ImageView) convertView.findViewById(R.id.img_car_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String brand_ename = brandList.get(position).getBrand_ename();
        holder.tvWord.setText(brand_ename);
        holder.tvName.setText(brandList.get(position).getBrand_name());
        // The same drawable serves as placeholder while loading and as fallback on error.
        Glide.with(context).load(brandList.get(position).getBrand_img()).centerCrop().
                placeholder(R.drawable.ic_other3x).error(R.drawable.ic_other3x).into(holder.imgCarIcon);

        // Visibility is set on every bind because rows are recycled. For example, enames [A, A, B]
        // show the header at rows 0 and 2 and hide it at row 1.
        if (position == 0) {
            holder.tvWord.setVisibility(View.VISIBLE);
        } else {
            if (brand_ename.
                    equals(brandList.get(position - 1).getBrand_ename())) {
                holder.tvWord.setVisibility(View.GONE);
            } else {
                holder.tvWord.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvWord;
        private TextView tvName;
        private ImageView imgCarIcon;
    }
}
