/*
 * Adapts a string array to list rows, each showing the text and, when showCheck is set, a check
 * mark on the single row at selectedPosition. Rows reuse a ViewHolder stored in the view tag.
 * getView reads selectedPosition and showCheck when it binds a row, so changes to them appear only
 * when rows are bound again.
 */
package com.torneren.V3.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.Views;

public class PortraitSetDialogListAdapter extends  BaseAdapter implements  View.OnClickListener{
    private LayoutInflater inflater;
    private String[] items;
    private ViewHolder holder;
    /**
     * -1 matches no position, so no row shows the checked icon until a position is set.
     */
    private int selectedPosition = -1;
    private boolean showCheck = true;

    public PortraitSetDialogListAdapter(Context context, String[] items) {
        this.inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    public  boolean isShowCheck(){
        return showCheck;
    }
    public void setShowCheck(boolean isShow){
        this.showCheck = isShow;
    }

    public void setItems(String[] items){
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so getView is never asked to index into it.
        return items != null ? items.length : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder field is reassigned on every bind and serves only as a local for the current
        // row.
        holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_portrait_set_child_view,null);
            holder = new ViewHolder();
            holder.tipView = (TextView) Views.findViewById(convertView,R.id.por_set_item_tip);
            holder.checkView = (ImageView) Views.findViewById(convertView, R.id.por_set_item_check);
            convertView.setTag(holder);
        }   else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row is bound only for a position below getCount, so this check passes whenever the
        // array has rows.
        if (items.length > 0 ) {
            holder.tipView.setText(items[position]);
        }
        if (showCheck) {
            if (this.selectedPosition == position) {
                holder.checkView.setBackgroundResource(R.mipmap.icon_por_set_checked);
            }   else{
                // Unselected rows are set to the white background, so a recycled row that was
                // checked before loses its check mark.
                holder.checkView.setBackgroundResource(R.color.color_white);
            }
            holder.checkView.setVisibility(View.VISIBLE);
        }   else {
            holder.checkView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder {
        private TextView tipView;
        private ImageView checkView;
    }
}
