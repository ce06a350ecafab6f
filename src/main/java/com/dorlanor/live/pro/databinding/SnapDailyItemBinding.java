/*
 * Exposes the views of the snap_daily_item layout: a background image taken from R.id.bg into
 * imgBackground, a second image, and five text views. The constructor maps the hierarchy once and
 * stores each view, and the static inflate and bind overloads lead to it. As the layout has no
 * variables, executeBindings only clears the flags set by invalidateAll.
 */
package com.dorlanor.live.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class SnapDailyItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 7 follow registration order. imgBackground is filled from R.id.bg, not from an id
     * named after the field.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.tv_day, 2);
        sViewsWithIds.put(R.id.tv_all_distance, 3);
        sViewsWithIds.put(R.id.tv_all_time, 4);
        sViewsWithIds.put(R.id.tv_imei, 5);
        sViewsWithIds.put(R.id.img_tu, 6);
        sViewsWithIds.put(R.id.tv_carName, 7);
    }

    // views
    public final android.widget.ImageView imgBackground;
    public final android.widget.ImageView imgTu;

    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvAllDistance;
    public final android.widget.TextView tvAllTime;
    public final android.widget.TextView tvCarName;
    public final android.widget.TextView tvDay;

    /**
     * -1L at creation, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.TextView tvImei;

    public SnapDailyItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 8 slots: the root plus seven ids. Any slot whose id is absent from the XML
        // stays null, and its field is null too.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imgBackground = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // With the marker tag gone, bind rejects this root from now on. The binding itself is
        // stored on the view by setRootTag below.
        this.rootLayout.setTag(null);
        this.imgTu = (android.widget.ImageView) bindings[6];
        this.tvAllDistance = (android.widget.TextView) bindings[3];
        this.tvAllTime = (android.widget.TextView) bindings[4];
        this.tvCarName = (android.widget.TextView) bindings[7];
        this.tvDay = (android.widget.TextView) bindings[2];
        this.tvImei = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // If a rebind is already scheduled, another request does not queue a second one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared for this layout, so nothing is ever set and false is returned.
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so a field change never triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the flags atomically. The rest of the method has no views to
            // update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    public static SnapDailyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SnapDailyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SnapDailyItemBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.snap_daily_item, root, attachToRoot, bindingComponent);
    }

    public static SnapDailyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SnapDailyItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and validates through bind, so the layout's root must carry
        // the snap_daily_item marker tag.
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.snap_daily_item, null, false), bindingComponent);
    }

    public static SnapDailyItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SnapDailyItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one this class has already bound, fails this equality
        // check and throws.
        if (!"layout/snap_daily_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SnapDailyItemBinding(bindingComponent, view);
    }
}
