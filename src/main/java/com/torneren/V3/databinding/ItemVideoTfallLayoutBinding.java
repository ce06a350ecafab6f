/*
 * Wraps a view tree inflated from item_video_tfall_layout and exposes its RelativeLayout root and
 * VideoAllPlayerView as fields. The layout declares no variables to bind. The static factories
 * either delegate to DataBindingUtil.inflate or call bind, which runs the constructor, and the
 * constructor reads the views from the tree once by index. The only mutable state is dirtyFlags,
 * guarded by the object's lock: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package com.torneren.V3.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.View.VideoAllPlayerView;

public class ItemVideoTfallLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array built by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final VideoAllPlayerView photoPlayer;
    public final RelativeLayout rootLayout;
    /**
     * Starts with every bit set so the binding counts as pending even before invalidateAll runs.
     */
    private long dirtyFlags = -1l;

    static {
        // The player goes to slot 1 and the root fills slot 0, so mapBindings below is asked for 2
        // slots.
        sViewsWithIds.put(R.id.photo_player, 1);
    }

    public ItemVideoTfallLayoutBinding(DataBindingComponent bindingComponent,
                                       View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.photoPlayer = (VideoAllPlayerView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The layout tag is no longer needed once the views are mapped; setRootTag then stores
        // this binding on the root view.
        this.rootLayout.setTag(null);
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
            // Copying and zeroing under the lock means an invalidateAll arriving afterwards sets
            // the flag again instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    public static ItemVideoTfallLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVideoTfallLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemVideoTfallLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_video_tfall_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemVideoTfallLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVideoTfallLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_video_tfall_layout, null, false), bindingComponent);
    }

    public static ItemVideoTfallLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVideoTfallLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly "layout/item_video_tfall_layout_0", including one with
        // no tag, is rejected before any field is cast.
        if (!"layout/item_video_tfall_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoTfallLayoutBinding(bindingComponent, view);
    }
}
