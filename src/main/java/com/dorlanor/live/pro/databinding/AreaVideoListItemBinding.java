/*
 * Exposes the six mapped views and the LinearLayout root of the area_video_list_item layout as
 * typed fields. The static block gives each mapped id a slot from 1 to 6. The constructor has
 * mapBindings fill a seven-slot array from that map and casts each slot into its field. The
 * inflate and bind factories are the only way in, and bind first checks the view's marker tag. No
 * variables or observed fields exist, so the lock-guarded dirty flags only record whether a rebind
 * is pending.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class AreaVideoListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Six entries, ids to slots 1 to 6, leaving slot 0 for the root.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * The iv_item_head id is a RelativeLayout here; the ImageView comes from iv_item_head_rl.
     */
    public final RelativeLayout ivItemHead;
    public final ImageView ivItemHeadRl;
    public final ImageView ivPlay;
    public final ImageView ivType;
    private final LinearLayout rootLayout;
    public final TextView time;
    public final TextView tvVideoUserName;

    private long mDirtyFlags;

    public AreaVideoListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fully dirty at first; the closing invalidateAll sets the value to 1.
        this.mDirtyFlags = -1;
        // Seven slots, root plus six ids; for example iv_type maps to 5, so ivType is cast from
        // bindings[5].
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.ivItemHead = (RelativeLayout) bindings[1];
        this.ivItemHeadRl = (ImageView) bindings[2];
        this.ivPlay = (ImageView) bindings[3];
        this.ivType = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout/area_video_list_item_0 marker, so this root cannot pass bind's check
        // again.
        this.rootLayout.setTag((Object) null);
        this.time = (TextView) bindings[6];
        this.tvVideoUserName = (TextView) bindings[4];
        // Stores the binding on its root view so it can be found from the view.
        this.setRootTag(root);
        // Last step, so a rebind never runs before every field is assigned.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings zeroes the flags.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, Object variable) {
        // There are no variables, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No fields are observed, so a change is never reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // The read and the reset share one lock with invalidateAll and hasPendingBindings, so
            // no update is lost between them.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static AreaVideoListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AreaVideoListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves this class from the layout id and runs the constructor on the
        // inflated view.
        return DataBindingUtil.inflate(inflater, R.layout.area_video_list_item, root, attachToRoot, bindingComponent);
    }

    public static AreaVideoListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AreaVideoListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then hands the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.area_video_list_item, null, false), bindingComponent);
    }

    public static AreaVideoListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AreaVideoListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal-first equals call turns a null tag into this RuntimeException rather than a
        // NullPointerException.
        if (!"layout/area_video_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AreaVideoListItemBinding(bindingComponent, view);
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slot numbers must agree with the casts in the constructor; adding a view needs index 7
        // and a size of 8 in mapBindings.
        AreaVideoListItemBinding.viewIdMap.put(R.id.iv_item_head, 1);
        AreaVideoListItemBinding.viewIdMap.put(R.id.iv_item_head_rl, 2);
        AreaVideoListItemBinding.viewIdMap.put(R.id.iv_play, 3);
        AreaVideoListItemBinding.viewIdMap.put(R.id.tv_video_user_name, 4);
        AreaVideoListItemBinding.viewIdMap.put(R.id.iv_type, 5);
        AreaVideoListItemBinding.viewIdMap.put(R.id.time, 6);
    }
}
