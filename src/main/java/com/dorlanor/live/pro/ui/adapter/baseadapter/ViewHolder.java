/*
 * Holds one RecyclerView row and caches child lookups by id, so repeated binds of the same row
 * search the tree once per id. The setters fetch through that cache and return the holder, so
 * calls can be chained inside a subclass's convert.
 */
package com.dorlanor.live.pro.ui.adapter.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlanor.live.pro.supprt.utils.ResourceUtil;

public class ViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View rootView;

    public ViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        views = new SparseArray<View>();
    }

    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        View itemView = ResourceUtil.inflateLayout(context, layoutId, parent);
        return new ViewHolder(itemView);
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A cached null counts as a miss, so an id that is not found is searched again on each
        // call.
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned, as in setText.
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }


    public ViewHolder setText(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    public ViewHolder setBackgroundRes(int id, int resId) {
        View view = getView(id);
        view.setBackgroundResource(resId);
        return this;
    }
}
