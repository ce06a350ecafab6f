/*
 * Gives typed access to the six id-bearing views of an item_map_browntwo_layout tree: two
 * ScreenWidthImageView pictures and four TextView labels. The constructor finds them once through
 * mapBindings, so the fields are fixed for the life of the binding. Every inflate overload ends
 * either in DataBindingUtil.inflate or in bind, which checks the root tag before building the
 * object. The rebind cycle only keeps dirtyFlags: invalidateAll raises it, executeBindings clears
 * it, and no view content is ever written here.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dorlanor.live.pro.supprt.view.ScreenWidthImageView;

import com.dorlanor.live.pro.R;

/**
 * Binding for the item_map_browntwo_layout layout: the front and rear pictures of one map item with their labels, place and time. It holds no variables; it only exposes the views with an id.
 */
public class ItemMapBrowntwoLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Keys are view ids and values are slots in the array mapBindings returns; slot 0 is the root,
     * so the views start at 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.front_image, 1);
        viewsWithIds.put(R.id.behind_image, 2);
        viewsWithIds.put(R.id.front_label, 3);
        viewsWithIds.put(R.id.behind_label, 4);
        viewsWithIds.put(R.id.tv_position, 5);
        viewsWithIds.put(R.id.tv_time, 6);
    }

    public final ScreenWidthImageView frontImage;
    public final ScreenWidthImageView behindImage;
    public final TextView frontLabel;
    public final TextView behindLabel;
    public final TextView positionText;
    public final TextView timeText;
    private final RelativeLayout rootLayout;
    /**
     * Begins at -1 so work counts as pending from creation; the constructor's invalidateAll sets 1
     * and executeBindings sets 0.
     */
    private long dirtyFlags = -1L;

    public ItemMapBrowntwoLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 7 covers the root plus slots 1 to 6 and must stay one above the highest slot in
        // viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag the root carried; setRootTag below then records this binding on
        // the root.
        this.rootLayout.setTag(null);
        this.frontImage = (ScreenWidthImageView) bindings[1];
        this.behindImage = (ScreenWidthImageView) bindings[2];
        this.frontLabel = (TextView) bindings[3];
        this.behindLabel = (TextView) bindings[4];
        this.positionText = (TextView) bindings[5];
        this.timeText = (TextView) bindings[6];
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
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // The constructor passed 0 observed fields to super, so no change notice can trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ItemMapBrowntwoLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMapBrowntwoLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemMapBrowntwoLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.item_map_browntwo_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemMapBrowntwoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMapBrowntwoLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_map_browntwo_layout, null, false), bindingComponent);
    }

    public static ItemMapBrowntwoLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMapBrowntwoLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is compared first, so an untagged view fails with the message ending in null
        // rather than a NullPointerException.
        if (!"layout/item_map_browntwo_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMapBrowntwoLayoutBinding(bindingComponent, view);
    }
}
