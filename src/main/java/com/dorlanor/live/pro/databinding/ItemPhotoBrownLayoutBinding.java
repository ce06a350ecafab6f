/*
 * Holds typed references to the picture and the two text views of an item_photo_brown_layout tree,
 * found once by mapBindings in the constructor. Creation goes either through
 * DataBindingUtil.inflate or through bind, and bind refuses a root whose tag names another layout.
 * Rebinding is only a flag: invalidateAll sets dirtyFlags, executeBindings resets it, and neither
 * changes a view.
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
 * Binding for the item_photo_brown_layout layout: one picture with its place and time. It holds no variables; it only exposes the views with an id.
 */
public class ItemPhotoBrownLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers for the id-bearing views; the root takes slot 0 without an entry here.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.image, 1);
        viewsWithIds.put(R.id.tv_position, 2);
        viewsWithIds.put(R.id.tv_time, 3);
    }

    public final ScreenWidthImageView image;
    public final TextView positionText;
    public final TextView timeText;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public ItemPhotoBrownLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 is the root plus three mapped views; adding an id to the layout means raising it
        // together with viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each cast assumes the view type declared in the layout; a different type there throws
        // ClassCastException here.
        this.image = (ScreenWidthImageView) bindings[1];
        this.positionText = (TextView) bindings[2];
        this.timeText = (TextView) bindings[3];
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, so hasPendingBindings stays true until
        // executeBindings has run.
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
        // Any variable id is refused, since this layout declares none.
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

    public static ItemPhotoBrownLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPhotoBrownLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemPhotoBrownLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.item_photo_brown_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemPhotoBrownLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPhotoBrownLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent the root's layout_ attributes yield no layout params, and bind then
        // verifies the tag.
        return bind(inflater.inflate(R.layout.item_photo_brown_layout, null, false), bindingComponent);
    }

    public static ItemPhotoBrownLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPhotoBrownLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or with no tag, throws here; a null tag fails the equals
        // check without a NullPointerException.
        if (!"layout/item_photo_brown_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPhotoBrownLayoutBinding(bindingComponent, view);
    }
}
