/*
 * Wraps the photo_temp layout, a LinearLayout root with one child of id view, in a binding that
 * exposes that child but binds no data to it. The inflate overloads either go through
 * DataBindingUtil.inflate or inflate detached and pass the root to bind, which checks the root tag
 * before constructing. The constructor maps the views and marks the binding dirty; executeBindings
 * only clears that state under the object's lock.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlanor.live.pro.R;

public class PhotoTempBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each id its slot in the array mapBindings fills; slot 0 is the root, so view gets slot
     * 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.view, 1);
    }

    public final View view;
    /**
     * All bits are set, so the binding counts as pending until executeBindings zeroes it.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public PhotoTempBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 is the root plus one child and must exceed every slot in viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout tag that bind checked; setRootTag then ties this binding to the root.
        this.rootLayout.setTag(null);
        this.view = (View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are handled, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are reset.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static PhotoTempBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoTempBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PhotoTempBinding) DataBindingUtil.inflate(inflater, R.layout.photo_temp, root, attachToRoot, bindingComponent);
    }

    public static PhotoTempBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoTempBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.photo_temp, null, false), bindingComponent);
    }

    public static PhotoTempBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoTempBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or one from another layout throws, for example a root tagged
        // layout/player_layout_0.
        if (!"layout/photo_temp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoTempBinding(bindingComponent, view);
    }
}
