/*
 * Holds the row-type delegates for MultiItemTfTypeAdapter, keyed by the order they were added, and
 * maps each item to a view type. The adapter asks getItemViewType for a key, then
 * getItemViewDelegate for the delegate to inflate and bind.
 */
package com.dorlanor.live.pro.supprt.utils.MultiItemAdapter;

import android.support.v4.util.SparseArrayCompat;

public class MultiItemTfManager<T> {

    private SparseArrayCompat<ItemViewTfDelegate> delegates = new SparseArrayCompat<>();
    private String tag = MultiItemManager.class.getSimpleName();

    public MultiItemTfManager<T> addItemViewDelegate(ItemViewTfDelegate delegate) {
        int size = delegates.size();
        if (delegate != null) {
            // The key is the size before adding, so types are 0, 1, 2 in add order; a null
            // delegate is skipped.
            delegates.put(size, delegate);
            size++;
        }
        return this;
    }

    public int getItemViewCount() {
        return delegates.size();
    }

    public int getItemViewType(T item, int position) {
        // Scans newest first, so the last added match wins; with no match, or nothing registered,
        // it throws.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemViewTfDelegate delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(MultiItemTfTypeAdapter.ViewHolder holder, T item, int position) {
        int viewCount = delegates.size();
        // Scans oldest first, so with several matches this picks the first added delegate.
        for (int i = 0; i < viewCount; i++) {
            ItemViewTfDelegate delegate = delegates.valueAt(i);
            if (delegate != null && delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                break;
            }
        }
    }

    public ItemViewTfDelegate getItemViewDelegate(int itemViewType) {
        return delegates.get(itemViewType);
    }

}
