/*
 * Lists SwitchImei entries as radio buttons and lets only one of them be checked. The checked
 * state lives in checkedStates, keyed by row position as text, and not in the recycled views, so
 * each getView call applies it again. Row 0 is checked by default the first time it is drawn. A
 * click clears every stored state, records the clicked row, redraws the list and passes the IMEI
 * part of the button text to the registered switchItem listener.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.bean.SwitchImei;

import java.util.HashMap;
import java.util.List;

public class SwitchApter extends BaseAdapter {
    private List<SwitchImei> imeiList;
    /**
     * Holds one entry per row position drawn so far; a row never drawn has no entry and takes the
     * default in getView.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<>();
    private Context context;
    /**
     * Optional receiver of selections; while it is null, clicks only update the checked state.
     */
    public switchItem switchListener;
    public SwitchApter(Context context,List<SwitchImei> imeiList){
        this.imeiList = imeiList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imeiList.size();
    }

    @Override
    public Object getItem(int position) {
        return imeiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SwitchImei switchImei = imeiList.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        final ViewHolder holder;
        if (convertView==null){
            // A row view is inflated only when the list has none to recycle; the holder rides on
            // the view's tag so a recycled row reuses it.
            convertView = inflater.inflate(R.layout.switch_item,null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RadioButton radioButton = holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_left);
        // Shows just the IMEI when the nickname is null or empty, otherwise "IMEI(nickname)".
        if (TextUtils.isEmpty(switchImei.getNickname())) {
            holder.radioButton.setText(switchImei.getImei());
        } else {
            holder.radioButton.setText(switchImei.getImei() + "(" + switchImei.getNickname() + ")");
        }
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // only one item may be checked at a time
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                // Clicking a radio button checks it, so the clicked row is normally stored as true
                // while every other row is now false; notifyDataSetChanged then makes getView
                // redraw the visible rows from these states.
                checkedStates.put(String.valueOf(position), radioButton.isChecked());
                notifyDataSetChanged();
                if (switchListener!=null){
                    // Cuts the text at the first "(" to drop the nickname, e.g. "8612(Car)" gives
                    // "8612"; this relies on the IMEI itself holding no "(".
                    switchListener.onImeiSelected(radioButton.getText().toString().split("\\(")[0]);
                }
            }
        });

        boolean res = false;
        // The first drawing of a row stores a default: for a three-row list, row 0 becomes true
        // and rows 1 and 2 false, so exactly one row starts checked.
        if (checkedStates.get(String.valueOf(position)) == null) {
            if (position == 0) {
                res = true;
            }

            checkedStates.put(String.valueOf(position), res);
        } else if (checkedStates.get(String.valueOf(position)) == false) {
            res = false;
            checkedStates.put(String.valueOf(position), false);
        } else if (checkedStates.get(String.valueOf(position)) == true) {
            res = true;
        }

        // The state is set on every call because a recycled view may still show the state of
        // another row.
        holder.radioButton.setChecked(res);
        return convertView;
    }
    class ViewHolder {
        RadioButton radioButton;
    }
    public void setSwitchListener(switchItem switchListener){
        this.switchListener = switchListener;
    }

    /**
     * Called with the selected IMEI text after each radio button click.
     */
    public interface switchItem{
        void onImeiSelected(String imei);
    }
}
