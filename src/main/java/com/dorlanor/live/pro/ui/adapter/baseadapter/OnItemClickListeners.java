/*
 * Callback that receives a clicked row's holder, item and position.
 */
package com.dorlanor.live.pro.ui.adapter.baseadapter;

public interface OnItemClickListeners<T> {
    void onItemClick(ViewHolder viewHolder, T t, int position);
}
