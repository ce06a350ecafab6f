/*
 * Holds typed references to the eight mapped views of the all_video_list_item layout plus its
 * LinearLayout root. The static block numbers the view ids 1 to 8. The constructor passes that map
 * to mapBindings, which fills a nine-slot array, and casts each slot into its public field.
 * inflate and bind create instances, and bind checks the view's marker tag first. No variables or
 * observed fields exist, so the lock-guarded mDirtyFlags only records whether a rebind is pending.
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

public class AllVideoListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Eight entries, ids to indices 1 to 8; the root always occupies index 0.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Kept as a plain View, so whatever widget type the divider id has, the cast cannot fail.
     */
    public final View divider;
    /**
     * A RelativeLayout, while the next field, from iv_item_head_rl, is the ImageView.
     */
    public final RelativeLayout ivItemHead;
    public final ImageView ivItemHeadRl;
    public final ImageView ivPlay;
    public final ImageView ivVideoType;
    private final LinearLayout rootLayout;
    public final TextView time;
    public final TextView tvLocation;
    public final TextView tvVideoUserName;
    private long mDirtyFlags;

    public AllVideoListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until the closing invalidateAll narrows the flags to 1.
        this.mDirtyFlags = -1;
        // Nine slots: root plus eight ids; for example time maps to 7, so the time field is read
        // from bindings[7].
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap);
        this.divider = (View) bindings[1];
        this.ivItemHead = (RelativeLayout) bindings[2];
        this.ivItemHeadRl = (ImageView) bindings[3];
        this.ivPlay = (ImageView) bindings[4];
        // Index 6 is out of field order because tv_video_user_name took 5 in the static map.
        this.ivVideoType = (ImageView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout marker means a second bind() on this root throws.
        this.rootLayout.setTag((Object) null);
        this.time = (TextView) bindings[7];
        this.tvLocation = (TextView) bindings[8];
        this.tvVideoUserName = (TextView) bindings[5];
        // Records this binding on the root view before any rebind is scheduled.
        this.setRootTag(root);
        // Placed after all casts so the first rebind sees every field set.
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
            // True after construction or invalidateAll until executeBindings runs.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, Object variable) {
        // With no variables declared, every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Zero observed fields were given to super, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Taking and zeroing the flags in one locked block keeps a concurrent invalidateAll
            // from being lost; no views are updated afterwards.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static AllVideoListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AllVideoListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The parent supplies layout params; attachToRoot decides whether the view is also added
        // to it.
        return DataBindingUtil.inflate(inflater, R.layout.all_video_list_item, root, attachToRoot, bindingComponent);
    }

    public static AllVideoListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AllVideoListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to reject a view lacking the marker tag.
        return bind(inflater.inflate(R.layout.all_video_list_item, null, false), bindingComponent);
    }

    public static AllVideoListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AllVideoListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals call and throws; only a null view gives a
        // NullPointerException.
        if (!"layout/all_video_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllVideoListItemBinding(bindingComponent, view);
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Each index here must match the bindings slot cast in the constructor.
        AllVideoListItemBinding.viewIdMap.put(R.id.divider, 1);
        AllVideoListItemBinding.viewIdMap.put(R.id.iv_item_head, 2);
        AllVideoListItemBinding.viewIdMap.put(R.id.iv_item_head_rl, 3);
        AllVideoListItemBinding.viewIdMap.put(R.id.iv_play, 4);
        AllVideoListItemBinding.viewIdMap.put(R.id.tv_video_user_name, 5);
        AllVideoListItemBinding.viewIdMap.put(R.id.iv_video_type, 6);
        AllVideoListItemBinding.viewIdMap.put(R.id.time, 7);
        AllVideoListItemBinding.viewIdMap.put(R.id.tv_location, 8);
    }
}
