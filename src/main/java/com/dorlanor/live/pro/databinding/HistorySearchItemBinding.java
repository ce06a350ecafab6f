/*
 * Binds the history_search_item layout, a root plus three id-mapped views, to typed fields.
 * mapBindings fills four slots, with the root at slot 0 and the rest by id, and the constructor
 * casts them into fields. A single dirty flag is shared by invalidateAll, hasPendingBindings and
 * executeBindings, and a pass does nothing beyond clearing it. The static helpers inflate or wrap
 * a view only after checking its root tag.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class HistorySearchItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Maps iv_thum, tv_name and tv_num to slots 1 to 3. With the root at 0 this gives the 4
        // slots requested from mapBindings.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.iv_thum, 1);
        viewIdMap.put(R.id.tv_name, 2);
        viewIdMap.put(R.id.tv_num, 3);
    }
    // views
    public final ImageView thumbImage;

    private final RelativeLayout rootLayout;
    public final TextView nameText;
    public final TextView numText;

    /**
     * -1 means every bit is set, so the binding counts as dirty from construction until its first
     * pass.
     */
    private long mDirtyFlags = -1L;

    public HistorySearchItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                );
        // Each cast assumes the view class that history_search_item declares for that id; any
        // other class throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.thumbImage = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the binding tag from the root once it has been captured.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.numText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag under the lock that executeBindings also holds, so an
                // invalidation and a reset cannot interleave.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so false is returned for every id.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing happen together under the lock; a later invalidateAll makes the
        // binding dirty again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    public static HistorySearchItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HistorySearchItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HistorySearchItemBinding)DataBindingUtil.inflate(inflater, R.layout.history_search_item, root, attachToRoot, bindingComponent);
    }
    public static HistorySearchItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HistorySearchItemBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view on to bind for the tag check.
        return bind(inflater.inflate(R.layout.history_search_item, null, false), bindingComponent);
    }
    public static HistorySearchItemBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HistorySearchItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any view other than this layout's root fails here, including one with a null tag, and
        // the exception message includes the tag found.
        if (!"layout/history_search_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HistorySearchItemBinding(bindingComponent, view);
    }
}
