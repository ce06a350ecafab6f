/*
 * BaseAdapter passes true from a retry click and false from scrolling.
 */
package com.dorlanor.live.pro.ui.adapter.baseadapter;

public interface OnLoadMoreListener {
    void onLoadMore(boolean isFirst);
}
