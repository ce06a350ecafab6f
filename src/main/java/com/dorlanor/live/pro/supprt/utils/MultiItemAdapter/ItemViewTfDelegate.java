/*
 * Same row-type contract as ItemViewDelegate, but for MultiItemTfTypeAdapter holders; that adapter
 * sets binding just before each convert call.
 */
package com.dorlanor.live.pro.supprt.utils.MultiItemAdapter;

import android.databinding.ViewDataBinding;

public abstract class ItemViewTfDelegate<T, M extends ViewDataBinding> {

    public M binding;

    public abstract int getItemViewLayoutId();

    /**
     * 扭转数据源，判断是否是当前item中显示
     */
    public abstract boolean isForViewType(T item, int position);

    public abstract void convert(MultiItemTfTypeAdapter.ViewHolder holder, T t, int position);


}
