/*
 * QuickAdapter over plain strings that writes each item into the row's text_imei TextView, using
 * the caller's row layout, with or without an initial list.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.content.Context;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dorlanor.live.pro.R;

import java.util.List;

public class BindingAdapter extends QuickAdapter<String> {

    public BindingAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public BindingAdapter(Context context, int layoutResId, List<String> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper adapterHelper, String item) {
        adapterHelper.setText(R.id.text_imei, item);
    }
}
