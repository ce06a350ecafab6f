/*
 * Gives typed access to the image, time text and selection image of the cloud_item layout. The
 * static factories inflate or check a root view, and the constructor maps those views once into
 * final fields. The dirty flag is the only state that changes; binding it does nothing beyond
 * clearing it, since there are no bound variables.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class CloudItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 3, and slot 0 holds the root, which gives the array size of 4 used in
     * the constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv1, 1);
        sViewsWithIds.put(R.id.iv_time, 2);
        sViewsWithIds.put(R.id.img_selet, 3);
    }

    
    public final ImageView imageView1;
    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    
    private final RelativeLayout rootLayout;
    
    public final TextView timeText;
    
    public final ImageView imgSelect;

    public CloudItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 is one root slot plus three id-mapped views. A layout whose view types differ at these
        // ids makes the casts below throw ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgSelect = (ImageView) bindings[3];
        this.imageView1 = (ImageView) bindings[1];
        this.timeText = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // After the root's layout tag is cleared, bind on this same view sees a null tag and
        // throws.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Runs last so that every field is set before a rebind is scheduled.
        this.invalidateAll();
    }

    @Override

    protected void executeBindings() {
        final long dirtyFlags;
        // Takes and resets the flags under the lock, which makes hasPendingBindings false
        // afterward.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        // Sets the dirty bit under the lock, then schedules executeBindings outside it.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    public static CloudItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public static CloudItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        return (CloudItemBinding)DataBindingUtil.inflate(layoutInflater, R.layout.cloud_item, viewGroup, b, dataBindingComponent);
    }

    public static CloudItemBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static CloudItemBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // With a null parent and attach set to false, the new root stands alone and must pass the
        // tag check in bind.
        return bind(layoutInflater.inflate(R.layout.cloud_item, null, false), dataBindingComponent);
    }

    public static CloudItemBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CloudItemBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Any tag other than this layout's marker, null included, ends in a RuntimeException.
        if ("layout/cloud_item_0".equals(view.getTag())) {
            return new CloudItemBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override

    public boolean setVariable(final int n, final Object o) {
        // No variable ids exist, so every set request is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
