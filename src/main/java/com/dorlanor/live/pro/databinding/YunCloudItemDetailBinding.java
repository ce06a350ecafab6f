/*
 * Holds typed references to an icon, a camera label and a time label under a LinearLayout root for
 * the yun_cloud_item_detail layout. The inflate overloads inflate the layout, and bind checks the
 * root's tag before the constructor maps views into a four-slot array. Because the layout declares
 * no variables, setVariable and onFieldChange return false, and executeBindings only clears the
 * dirty flags.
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
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class YunCloudItemDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps the ids iv, tv_camera and tv_time to slots 1 to 3. The root occupies slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivIcon;
    private final LinearLayout rootLayout;
    public final TextView tvCamera;
    public final TextView tvTime;
    private long mDirtyFlags;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv_camera, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
    }

    public YunCloudItemDetailBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        // All bits are set first, and invalidateAll replaces them with 1 a few lines later.
        this.mDirtyFlags = -1L;
        // The count 4 must equal the highest slot (3) plus one. If a new id-bearing view does not
        // get a slot below this count, mapping it fails.
        Object[] bindings = ViewDataBinding.mapBindings(dataBindingComponent, root, 4, includedLayouts, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout tag once it has served to find the root. setRootTag then stores this
        // binding on the root.
        this.rootLayout.setTag(null);
        this.tvCamera = (TextView) bindings[2];
        this.tvTime = (TextView) bindings[3];
        setRootTag(root);
        // Requests a rebind whose only effect is to zero the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has run at least once after the latest invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Takes and clears the flags under the same lock as invalidateAll. Nothing else is
            // done with them.
            this.mDirtyFlags = 0;
        }
    }

    public static YunCloudItemDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudItemDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Attaches the inflated layout to root only when attachToRoot is true.
        return (YunCloudItemDetailBinding) DataBindingUtil.inflate(inflater, R.layout.yun_cloud_item_detail, root, attachToRoot, bindingComponent);
    }

    public static YunCloudItemDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudItemDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.yun_cloud_item_detail, null, false), bindingComponent);
    }

    public static YunCloudItemDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudItemDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view that does not carry exactly this tag, or has no tag at all, causes a
        // RuntimeException naming the tag that was found.
        if (!"layout/yun_cloud_item_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YunCloudItemDetailBinding(bindingComponent, view);
    }
}
