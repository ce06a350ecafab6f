/*
 * Holds typed references to the views of the ablum_item layout so callers can reach them without
 * looking each one up. The static block maps each view id to a slot index. The constructor has
 * mapBindings fill a six-slot array and casts each slot into its field. The static inflate and
 * bind methods are the ways to get an instance. No variable is accepted and no field is observed,
 * so the only mutable state is mDirtyFlags, read and written under the instance lock.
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

public class AblumItemBinding extends ViewDataBinding {
    /**
     * A null value tells mapBindings there are no included layouts to bind inside this one.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps a view id to its index in the bindings array; index 0 is never in the map because the
     * root view always takes it.
     */
    private static final SparseIntArray viewIdMap;
    public final ImageView ivAblum;
    public final LinearLayout layPhoto;
    private final RelativeLayout rootLayout;
    public final TextView tvAlbumName;
    public final TextView tvAlbumNum;
    public final TextView tvPositionRed;

    private long mDirtyFlags;

    /**
     * The 0 passed to super is the number of observable fields this binding watches, which is why
     * onFieldChange has nothing to handle.
     */
    public AblumItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll() runs, so hasPendingBindings() reports pending work from construction onward.
        this.mDirtyFlags = -1;
        // The size 6 is one slot for the root plus the five mapped ids; for example iv_ablum maps
        // to 2, so ivAblum is read from bindings[2].
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.ivAblum = (ImageView) bindings[2];
        this.layPhoto = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout/ablum_item_0 marker from the root, so a later bind() on this same view
        // fails the tag check and throws.
        this.rootLayout.setTag((Object) null);
        this.tvAlbumName = (TextView) bindings[3];
        this.tvAlbumNum = (TextView) bindings[4];
        this.tvPositionRed = (TextView) bindings[5];
        this.setRootTag(root);
        // Runs last so the first rebind request is made only after every view field has been
        // assigned.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is written under the same lock that hasPendingBindings() and executeBindings() use, so a reader sees either
            // the old flags or 1, never a partial update.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings resets the flags to 0; any later
            // invalidateAll makes it true again.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, Object variable) {
        // No variable exists here, so every id is rejected by returning false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and clearing happen in one locked step, so an invalidateAll racing with this
            // pass is either consumed now or left set for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static AblumItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AblumItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.ablum_item, root, attachToRoot, bindingComponent);
    }

    public static AblumItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AblumItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is never attached here, then sends it through
        // bind's tag check.
        return bind(inflater.inflate(R.layout.ablum_item, null, false), bindingComponent);
    }

    public static AblumItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AblumItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // With the literal on the left, a view whose tag is null fails the check and throws the
        // RuntimeException rather than a NullPointerException.
        if (!"layout/ablum_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AblumItemBinding(bindingComponent, view);
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Indices 1 to 5 must match the casts in the constructor; adding a view means taking index
        // 6 and raising the size passed to mapBindings.
        AblumItemBinding.viewIdMap.put(R.id.lay_photo, 1);
        AblumItemBinding.viewIdMap.put(R.id.iv_ablum, 2);
        AblumItemBinding.viewIdMap.put(R.id.tv_album_name, 3);
        AblumItemBinding.viewIdMap.put(R.id.tv_album_num, 4);
        AblumItemBinding.viewIdMap.put(R.id.tv_position_red, 5);
    }
}
