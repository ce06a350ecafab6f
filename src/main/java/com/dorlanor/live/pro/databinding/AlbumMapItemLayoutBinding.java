/*
 * Gives typed access to the views of the album_map_item_layout layout. The static block numbers
 * five view ids 1 to 5. The constructor lets mapBindings place each view in that slot of a
 * six-slot array and casts each slot to its field, with slot 0 as the root. inflate and bind are
 * the entry points, and bind refuses views without the expected marker tag. No variables or
 * observed fields exist, so mDirtyFlags, guarded by the instance lock, only tracks a pending
 * rebind.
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

public class AlbumMapItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Slot numbers here do not follow field order: tv_num takes 3 while tv_album_name and
     * tv_album_num take 4 and 5.
     */
    private static final SparseIntArray viewIdMap;
    public final ImageView ivAblum;
    private final RelativeLayout rootLayout;
    public final RelativeLayout rlAblum;
    public final TextView tvAlbumName;
    public final TextView tvAlbumNum;
    public final TextView tvNum;

    private long mDirtyFlags;

    public AlbumMapItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts fully dirty; invalidateAll at the end of the constructor sets it to 1.
        this.mDirtyFlags = -1;

        // Six slots, root in 0; for example tv_num maps to 3, so tvNum is read from bindings[3]
        // even though it is declared last.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.ivAblum = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the marker tag means bind() cannot be called successfully on this root again.
        this.rootLayout.setTag((Object) null);
        this.rlAblum = (RelativeLayout) bindings[1];
        this.tvAlbumName = (TextView) bindings[4];
        this.tvAlbumNum = (TextView) bindings[5];
        this.tvNum = (TextView) bindings[3];
        // Attaches this binding to the root view before the first rebind is requested.
        this.setRootTag(root);
        // Called after all casts so a rebind never runs against unassigned fields.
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
            // Nonzero flags mean invalidateAll has run since the last executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, Object variable) {
        // Returns false for every id because there is no variable to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Super was told of 0 observed fields, so no change can reach this method with work to do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Read and reset together under the lock; a concurrent invalidateAll lands either
            // before, and is consumed, or after, and stays pending.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static AlbumMapItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AlbumMapItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which finds this class from the layout id.
        return DataBindingUtil.inflate(inflater, R.layout.album_map_item_layout, root, attachToRoot, bindingComponent);
    }

    public static AlbumMapItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AlbumMapItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the view is left unattached and is then checked by bind.
        return bind(inflater.inflate(R.layout.album_map_item_layout, null, false), bindingComponent);
    }

    public static AlbumMapItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AlbumMapItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view with any other tag, including null, since the literal is compared
        // against it.
        if (!"layout/album_map_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AlbumMapItemLayoutBinding(bindingComponent, view);
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Each index must equal the array slot read in the constructor; reordering these puts
        // without changing the casts would put views into fields of the wrong type.
        AlbumMapItemLayoutBinding.viewIdMap.put(R.id.rl_ablum, 1);
        AlbumMapItemLayoutBinding.viewIdMap.put(R.id.iv_ablum, 2);
        AlbumMapItemLayoutBinding.viewIdMap.put(R.id.tv_num, 3);
        AlbumMapItemLayoutBinding.viewIdMap.put(R.id.tv_album_name, 4);
        AlbumMapItemLayoutBinding.viewIdMap.put(R.id.tv_album_num, 5);
    }
}
