/*
 * Exposes the three rows of layout_publish_popwindow (download, share and publish) as typed
 * fields, while the RelativeLayout root stays private. mapBindings places each ID from the static
 * table into a four-slot array, and the constructor casts each slot. The layout declares no
 * variables or observed fields, so the binding lifecycle is a single flag set by invalidateAll and
 * cleared by executeBindings. Callers create it through the static inflate or bind methods, which
 * verify the root tag.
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
import android.widget.RelativeLayout;

import com.dorlanor.live.pro.R;

public class LayoutPublishPopwindowBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots follow put order: download 1, share 2, publish 3, with the root at 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_download, 1);
        sViewsWithIds.put(R.id.ll_share, 2);
        sViewsWithIds.put(R.id.ll_publish, 3);
    }
    // views
    public final LinearLayout llDownload;
    public final LinearLayout llPublish;
    public final LinearLayout llShare;
    /**
     * Kept private; callers reach the root view through the binding base class, not this field.
     */
    private final RelativeLayout rootLayout;

    /**
     * All bits set at construction, so a fresh binding counts as pending.
     */
    private long dirtyFlags = -1L;
    public LayoutPublishPopwindowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three IDs above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llDownload = (LinearLayout) bindings[1];
        // Slot 3 holds R.id.ll_publish, so the assignment order here is independent of slot order.
        this.llPublish = (LinearLayout) bindings[3];
        this.llShare = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The layout tag has been used by mapping and is cleared before setRootTag stores this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, which only clears the flag.
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because only zero versus nonzero is checked.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
                // No declared variables, so every variableId is refused.
                return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields are registered, so this never has a change to act on.
        return false;
    }

    // clears the dirty flags; this layout has no bound expressions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock keeps hasPendingBindings in step with
            // invalidateAll across threads.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static LayoutPublishPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutPublishPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutPublishPopwindowBinding)DataBindingUtil.inflate(inflater, R.layout.layout_publish_popwindow, root, attachToRoot, bindingComponent);
    }
    public static LayoutPublishPopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutPublishPopwindowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Goes through bind after parentless inflation so the tag check still protects the casts.
        return bind(inflater.inflate(R.layout.layout_publish_popwindow, null, false), bindingComponent);
    }
    public static LayoutPublishPopwindowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutPublishPopwindowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Mismatched or null tags are refused with a RuntimeException that names the tag found.
        if (!"layout/layout_publish_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPublishPopwindowBinding(bindingComponent, view);
    }
}
