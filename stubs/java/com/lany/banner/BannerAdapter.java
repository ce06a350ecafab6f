// Stand-in for com.lany.banner.BannerAdapter: the items of a BannerView and how each is shown.
package com.lany.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BannerAdapter<T> {
    private final List<T> dataList;

    public BannerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    T getItem(int position) {
        return dataList.get(position);
    }

    protected abstract void bindImage(ImageView imageView, T item);

    protected abstract void bindTitle(TextView titleView, T item);

    public abstract void onItemClicked(int position, T item);
}
