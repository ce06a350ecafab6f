/*
 * Holds direct references to the views of the yun_cloud_detail_item layout, so callers can set its
 * images and text without looking views up again. The static inflate overloads inflate the layout
 * and pass its root to bind, which checks the root's tag before the constructor runs. The
 * constructor maps the id-bearing views into a six-slot array and stores each one in a typed
 * field. The layout declares no variables, so setVariable and onFieldChange refuse everything and
 * executeBindings only clears the dirty flags.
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

public class YunCloudDetailItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Gives each view id its slot in the array that mapBindings returns. The root takes slot 0, so
     * the ids fill slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivIcon;
    public final ImageView ivAlbum;
    private final RelativeLayout rootLayout;
    public final TextView tvDate;
    public final TextView tvNum;
    public final TextView tvVideoNum;
    private long mDirtyFlags;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_ablum, 1);
        sViewsWithIds.put(R.id.iv, 2);
        sViewsWithIds.put(R.id.tv_video_num, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.tv_num, 5);
    }

    public YunCloudDetailItemBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        // Setting -1 turns every flag bit on before invalidateAll below narrows the value to 1.
        this.mDirtyFlags = -1L;
        // The count 6 must be one more than the highest slot in sViewsWithIds (5). If a view gets
        // a slot past the end, mapping it fails.
        Object[] bindings = ViewDataBinding.mapBindings(dataBindingComponent, root, 6, includedLayouts, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[2];
        this.ivAlbum = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag once the root has been found. setRootTag then ties this binding to
        // the root view.
        this.rootLayout.setTag(null);
        this.tvDate = (TextView) bindings[4];
        this.tvNum = (TextView) bindings[5];
        this.tvVideoNum = (TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind. With nothing bound, that rebind only
        // resets mDirtyFlags to 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still pending. After construction this stays true
            // until executeBindings runs.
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
        // Returns false for every id, since the layout has no variables to accept.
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
            // Reads and clears the flags under the same lock as invalidateAll, so an invalidate
            // from another thread is not lost. The copied value is not used afterwards.
            this.mDirtyFlags = 0;
        }
    }

    public static YunCloudDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The root argument supplies layout params, and it becomes the parent only when
        // attachToRoot is true. DataBindingUtil builds the binding, and it is cast here.
        return (YunCloudDetailItemBinding) DataBindingUtil.inflate(inflater, R.layout.yun_cloud_detail_item, root, attachToRoot, bindingComponent);
    }

    public static YunCloudDetailItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudDetailItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent applies layout params to the root until a caller
        // adds it to one.
        return bind(inflater.inflate(R.layout.yun_cloud_detail_item, null, false), bindingComponent);
    }

    public static YunCloudDetailItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudDetailItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly this string is accepted. A view from another layout, or
        // one with no tag, throws a RuntimeException that names the tag found, which prints as
        // null if the view has no tag.
        if (!"layout/yun_cloud_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YunCloudDetailItemBinding(bindingComponent, view);
    }
}
