/*
 * Gives typed access to a view tree inflated from media_item: a public title TextView, a public
 * grid RecyclerView and a private LinearLayout root, with nothing to bind into them. Views are
 * located once in the constructor by slot index. The static factories differ only in whether a
 * parent and a binding component are supplied. Pending-rebind state lives in dirtyFlags, which
 * invalidateAll, hasPendingBindings and executeBindings read and write under the instance lock.
 */
package com.torneren.V3.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uuzuche.lib_zxing.R;

public class MediaItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views
    public final RecyclerView grid;
    public final TextView title;
    private final LinearLayout rootLayout;
    /**
     * The value -1 sets all bits, so hasPendingBindings reports true from the moment the object
     * exists.
     */
    private long dirtyFlags = -1l;

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.torneren.V3.R.id.rl_grid, 2);
    }

    public MediaItemBinding(DataBindingComponent bindingComponent,
                            View root) {
        super(bindingComponent, root, 0);
        // Returns one entry per slot: 0 is the root, 1 the title and 2 the grid, as registered in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Cleared once mapping is done; setRootTag afterwards attaches this binding to the root
        // view.
        this.rootLayout.setTag(null);
        this.grid = (RecyclerView) bindings[2];
        this.title = (TextView) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings zeroes the flag; the initial -1 and the value 1 both
            // count.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The swap happens inside the lock, so a concurrent invalidateAll either lands before
            // it and is consumed, or lands after it and leaves the flag set.
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    public static MediaItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MediaItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the returned binding's
        // root is not added to it.
        return (MediaItemBinding) DataBindingUtil.inflate(inflater, com.dorlanor.live.pro.R.layout.media_item, root, attachToRoot, bindingComponent);
    }

    public static MediaItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MediaItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.media_item, null, false), bindingComponent);
    }

    public static MediaItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MediaItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not "layout/media_item_0", including an untagged one, throws.
        if (!"layout/media_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MediaItemBinding(bindingComponent, view);
    }
}
