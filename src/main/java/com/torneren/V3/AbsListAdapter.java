/*
 * Base adapter for list-style views. It keeps its rows in an ArrayList and answers the count, item
 * and id queries from that list. Subclasses supply getView and read rows through items or getItem.
 * replaceItems swaps in a whole new set of rows and refreshes the view. loadImage fills an
 * ImageView through Glide, with one drawable shown both while loading and on error.
 */
package com.torneren.V3;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Lists;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类,用于封装ListView,GridView等的Adapter
 *
 * @param <T> item
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * items
     */
    protected ArrayList<T> items;
    /**
     * layout inflater
     */
    protected LayoutInflater inflater;
    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public AbsListAdapter(Context context) {
        this.context = context;
        // Starts non-null so that getCount and getItem work before any data arrives.
        items = Lists.newArrayList();
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.torneren_image_load_bg)
                .showImageForEmptyUri(R.color.torneren_image_load_bg)
                .showImageOnFail(R.color.torneren_image_load_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 替换数据
     *
     * @param data List
     */
    public void replaceItems(List<T> data) {
        // The list is cleared in place rather than replaced, so a list a caller got from getItems
        // stays the same object. The rows are copied in by addAll, so later changes to the
        // caller's list don't reach the adapter. Null or empty data leaves the adapter empty.
        if (items == null) {
            items = Lists.newArrayList();
        } else {
            items.clear();
        }

        if (!Utils.isListEmpty(data)) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 清除列表数据
     */
    public void clearItems() {
        // No notifyDataSetChanged call is made here, so a caller that needs the view refreshed
        // must make it.
        if (items != null) {
            items.clear();
        }
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return Utils.isListEmpty(items) ? 0 : items.size();
    }

    /**
     * 获取某项数据
     *
     * @param position 位置
     * @return 数据
     */
    @Override
    public T getItem(int position) {
        // Out-of-range positions yield null instead of throwing; with 3 items, position 3 or -1
        // returns null.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 获取item ID
     *
     * @param position 位置
     * @return ID: 位置
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different row after replaceItems changes
        // the order.
        return position;
    }

    protected void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.ic_img).error(R.drawable.ic_img).into(imageView);
    }
}
