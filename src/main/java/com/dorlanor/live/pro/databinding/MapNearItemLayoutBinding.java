/*
 * Exposes the image view and three text views of a map_near_item_layout tree as public final
 * fields, filled once in the constructor from mapBindings. The static inflate methods build the
 * tree and pass through DataBindingUtil.inflate or bind, and bind accepts only a root tagged for
 * this layout. No binding expressions exist: the dirty flag raised by invalidateAll is just
 * cleared by executeBindings, so callers write every value shown.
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
 * Binding for the map_near_item_layout layout: one nearby place with its picture and counts. It holds no variables; it only exposes the views with an id.
 */
public class MapNearItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * iv_album, tv_name, tv_num and tv_num1 get slots 1 to 4; the root keeps slot 0.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.iv_album, 1);
        viewsWithIds.put(R.id.tv_name, 2);
        viewsWithIds.put(R.id.tv_num, 3);
        viewsWithIds.put(R.id.tv_num1, 4);
    }

    public final ImageView ivAlbum;
    public final TextView tvName;
    public final TextView tvNum;
    public final TextView tvNum1;
    private final RelativeLayout rootLayout;
    /**
     * -1 until the constructor's invalidateAll sets 1; executeBindings later resets it to 0.
     */
    private long dirtyFlags = -1L;

    public MapNearItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the root plus four mapped views; it must track the highest slot in viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root before setRootTag records this binding.
        this.rootLayout.setTag(null);
        this.ivAlbum = (ImageView) bindings[1];
        this.tvName = (TextView) bindings[2];
        this.tvNum = (TextView) bindings[3];
        this.tvNum1 = (TextView) bindings[4];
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
            // True from creation until the first executeBindings, since only that method zeroes
            // the flag.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every id; the layout has no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static MapNearItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MapNearItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MapNearItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.map_near_item_layout, root, attachToRoot, bindingComponent);
    }

    public static MapNearItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MapNearItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout_ attributes create no layout params; bind then
        // checks the tag.
        return bind(inflater.inflate(R.layout.map_near_item_layout, null, false), bindingComponent);
    }

    public static MapNearItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MapNearItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/map_near_item_layout_0".equals(view.getTag())) {
            // A null tag fails the equals on the literal and lands here, giving 'view tag isn't
            // correct on view:null'.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MapNearItemLayoutBinding(bindingComponent, view);
    }
}
