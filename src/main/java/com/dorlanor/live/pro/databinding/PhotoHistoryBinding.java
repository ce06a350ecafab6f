/*
 * Wraps an inflated photo_history view tree and exposes five id-bearing views as public final
 * fields: the inner item layout, the image, the flag image and two texts. The inflate overloads
 * lead either through DataBindingUtil or through bind, which rejects views lacking this layout's
 * tag. The constructor fills the fields from mapBindings, tags the root and requests a rebind that
 * only resets the pending flag, since the layout has no variables.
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

/**
 * Binding for the photo_history layout: one history thumbnail with its camera and length. It holds no variables; it only exposes the views with an id.
 */
public class PhotoHistoryBinding extends ViewDataBinding {
    /**
     * Null: no included layouts need mapping.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Id-to-slot table shared by all instances, filled once when the class loads.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.item, 1);
        viewsWithIds.put(R.id.iv1, 2);
        viewsWithIds.put(R.id.iv_flag, 3);
        viewsWithIds.put(R.id.tv_camera, 4);
        viewsWithIds.put(R.id.tv_time_all, 5);
    }

    /**
     * An inner RelativeLayout, distinct from the private rootLayout in slot 0.
     */
    public final RelativeLayout item;
    public final ImageView iv1;
    public final ImageView ivFlag;
    public final TextView tvCamera;
    public final TextView tvTimeAll;
    private final RelativeLayout rootLayout;
    /**
     * With all bits set, the binding is pending until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    public PhotoHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, the root plus item, iv1, iv_flag, tv_camera and tv_time_all at 1 to 5;
        // tv_time_all is registered as 5, so bindings[5] becomes tvTimeAll.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The layout tag is dropped once mapping is done; a later direct bind on this view
        // therefore throws.
        this.rootLayout.setTag(null);
        this.item = (RelativeLayout) bindings[1];
        this.iv1 = (ImageView) bindings[2];
        this.ivFlag = (ImageView) bindings[3];
        this.tvCamera = (TextView) bindings[4];
        this.tvTimeAll = (TextView) bindings[5];
        // Attaches this binding to the root so DataBindingUtil can retrieve it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1; the layout has no variables that would need their own bits.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock, so it reflects the latest invalidateAll or executeBindings.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state; the views themselves are filled by callers through the
            // public fields.
            dirtyFlags = 0;
        }
    }

    public static PhotoHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PhotoHistoryBinding) DataBindingUtil.inflate(inflater, R.layout.photo_history, root, attachToRoot, bindingComponent);
    }

    public static PhotoHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoHistoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the root gets no parent layout params; the result goes through
        // bind's tag check.
        return bind(inflater.inflate(R.layout.photo_history, null, false), bindingComponent);
    }

    public static PhotoHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or foreign tag throws, so only views inflated from photo_history become this
        // binding.
        if (!"layout/photo_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoHistoryBinding(bindingComponent, view);
    }
}
