/*
 * Binding for item_video_tf_layout, a RelativeLayout root holding one IjkPlayerView. The
 * constructor maps both views in one pass, and unlike the other item bindings it exposes the root
 * publicly. The inflate and bind factories end in that constructor. With no variables, binding
 * passes only clear the dirty flag.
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
import com.xj.common_lib.widget.View.IjkPlayerView;

public class ItemVideoTfLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDED;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDED = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The player id maps to slot 1; the root takes slot 0, giving the 2 slots passed to
        // mapBindings.
        VIEWS_WITH_IDS.put(R.id.photo_player, 1);
    }

    public final IjkPlayerView photoPlayer;
    public final RelativeLayout rootLayout;
    private long dirtyFlags;

    public ItemVideoTfLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits set before mapping; invalidateAll narrows them to 1.
        dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDED, VIEWS_WITH_IDS);
        photoPlayer = ((IjkPlayerView) bindings[1]);
        rootLayout = ((RelativeLayout) bindings[0]);
        // With the root's layout tag cleared, calling bind again on it throws; setRootTag stores
        // the binding on the root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemVideoTfLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVideoTfLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil creates this binding for the layout, which the cast relies on.
        return (ItemVideoTfLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.item_video_tf_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemVideoTfLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVideoTfLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so parent layout parameters are not applied; bind then checks the
        // tag.
        return bind(inflater.inflate(R.layout.item_video_tf_layout, null, false), bindingComponent);
    }

    public static ItemVideoTfLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVideoTfLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's tag exactly, or a RuntimeException reports the tag
        // actually found.
        if (!"layout/item_video_tf_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoTfLayoutBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single dirty bit; requestRebind leads to executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between invalidateAll and the next executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so false is returned for all ids.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Resets the flag under the lock so nothing stays pending; no view values are set.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no rebind is requested.
        return false;
    }
}
