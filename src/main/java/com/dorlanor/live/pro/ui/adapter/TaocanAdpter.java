/*
 * Lists service packages, each cell showing an icon, a title and a remaining amount. getView
 * inflates a cell once and caches its child views in a ViewHolder stored as the view's tag. On
 * every bind it then sizes the cell and maps the package's icon name to a drawable. setServices
 * swaps in a new list and refreshes; the list must not be null, since getCount reads its size
 * directly.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.TaoServiceBean;
import com.xj.common_lib.widget.application.BaseApplication;

import java.util.List;

public class TaocanAdpter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TaoServiceBean> services;
    private Context context;

    public TaocanAdpter(Context context, List<TaoServiceBean> services) {
        inflater = LayoutInflater.from(context);
        this.services = services;
        this.context = context;
    }

    /**
     * Replaces the reference and redraws; the previous list is no longer read.
     */
    public void setServices(List<TaoServiceBean> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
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
            convertView = inflater.inflate(R.layout.taocan_layout, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.lay_taocan);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_taocan);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_taocan);
            holder.leftNum = (TextView) convertView.findViewById(R.id.tv_num_taocan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaoServiceBean serviceBean = services.get(position);
        // Fixes each cell to one third of the portrait screen width, e.g. 1080 px gives 360 px per
        // cell, with -2 meaning WRAP_CONTENT for the height; this runs on every bind, not only
        // after inflating.
        holder.layout.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth / 3, -2));
        // A null icon name throws here. An unknown name clears the icon, so a recycled cell does
        // not keep the previous service's icon.
        if (serviceBean.getIcon_name().equals("live_time_pkg")) {
            holder.icon.setImageResource(R.drawable.my_ic_zhibo);
        }else if (serviceBean.getIcon_name().equals("cloud_storage_space")) {
            holder.icon.setImageResource(R.drawable.my_ic_ycc);
        }else if (serviceBean.getIcon_name().equals("cloud_recorder_time")) {
            holder.icon.setImageResource(R.drawable.my_ic_scsj);
        }else if (serviceBean.getIcon_name().equals("discount_coupon")) {
            holder.icon.setImageResource(R.drawable.my_ic_yhq);
        }else if (serviceBean.getIcon_name().equals("sos_rescue")) {
            holder.icon.setImageResource(R.drawable.my_ic_sos);
        }else if (serviceBean.getIcon_name().equals("discount_wash_car")) {
            holder.icon.setImageResource(R.drawable.my_ic_xc);
        }else if (serviceBean.getIcon_name().equals("flow_service")) {
            holder.icon.setImageResource(R.drawable.my_tc_ic);
        }else {
            holder.icon.setImageDrawable(null);
        }
        holder.title.setText(serviceBean.getTitle());
        holder.leftNum.setText(serviceBean.getLeft_num());
        return convertView;
    }

    /**
     * Filled only when a cell is inflated; recycled cells get these references back through the
     * view tag.
     */
    private class ViewHolder {
        private LinearLayout layout;
        private ImageView icon;
        private TextView title;
        private TextView leftNum;
    }


}
