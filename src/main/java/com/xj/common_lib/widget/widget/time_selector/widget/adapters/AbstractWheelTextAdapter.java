/*
 * Builds the item views of a wheel from text: a subclass gives the item count and the text of each
 * index, and getItemView creates or reuses a view, finds its TextView, fills it and sizes it by
 * whether the index is currentIndex. Each TextView filled is recorded once in itemViews, and
 * getItemViews returns that same list, so a caller can restyle the views later. Every constructor
 * chains to the three-argument one, which sets the context and inflater that getItemView needs.
 * Registered DataSetObservers are kept in a list.
 */
package com.xj.common_lib.widget.widget.time_selector.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WheelView adapter whose items are texts. Each item is the given layout (or a plain TextView);
 * its text view (itemTextResource, or the layout itself) shows getItemText(index). The item at
 * currentItem gets the text size maxTextSize, the others minTextSize (sp). Every text view made
 * is kept, so the owner can restyle them (getItemViews) when the selection moves.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Value of itemResourceId meaning no layout is inflated: a bare TextView is built and styled
     * in code instead.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * Opaque grey in ARGB, applied only to the TextViews built in code.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * In sp, and used for both maxTextSize and minTextSize unless the six-argument constructor
     * sets them, so by default the current item is the same size as the rest.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    /**
     * 0 means the item view itself must be the TextView (see textViewOf).
     */
    protected int itemTextResourceId;
    protected int currentIndex;
    protected int maxTextSize = DEFAULT_TEXT_SIZE;
    protected int minTextSize = DEFAULT_TEXT_SIZE;
    /**
     * contains() keeps each view at most once, so a reused convertView isn't added again.
     */
    private final ArrayList<View> itemViews = new ArrayList<>();
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        // Passing 0 as the text id makes the item view itself the text view.
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxTextSize, int minTextSize) {
        this(context, itemResource, itemTextResource);
        this.currentIndex = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    /** The text of item index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public abstract int getItemsCount();

    /** Every text view made so far. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null, not an empty view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // A given convertView is reused as is; inflate with attachToRoot false takes the
            // parent's layout params without adding the view to it.
            convertView = itemResourceId == TEXT_VIEW_ITEM_RESOURCE
                    ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = textViewOf(convertView);
        if (textView != null) {
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // E.g. currentIndex 2, maxTextSize 24, minTextSize 14: index 2 is drawn at 24 sp,
            // indexes 0, 1 and 3 at 14 sp.
            textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                textView.setTextColor(DEFAULT_TEXT_COLOR);
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
                // 8 dp in pixels: at density 2.0 that is 16 px above and below.
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(0, pad, 0, pad);
            }
        }
        return convertView;
    }

    private TextView textViewOf(View view) {
        // With text id 0, a view that isn't a TextView yields null and getItemView returns it
        // unfilled.
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        View found = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : null;
        // A missing id or a non-TextView match also yields null.
        return found instanceof TextView ? (TextView) found : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The same observer can be added twice; remove drops one entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
