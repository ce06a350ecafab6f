/*
 * Binds the views of the activity_base layout to typed fields: a toolbar with three text views,
 * two right-side images, a divider and a main frame. Both inflate paths and bind end in the
 * constructor, which walks the view tree once, fills every field and then marks the binding dirty.
 * The layout declares no variables, so after construction the only state that changes is
 * mDirtyFlags, guarded by the object lock, which invalidateAll sets, hasPendingBindings reads and
 * executeBindings clears.
 */
package com.xj.common_lib.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

public class ActivityBaseBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for the
     * root, so the eight ids fill slots 1 to 8.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.leftText, 2);
        sViewsWithIds.put(R.id.centerText, 3);
        sViewsWithIds.put(R.id.rightText, 4);
        // This id comes from com.torneren.V3.R, not the library R. It resolves only when that R
        // class is on the classpath.
        sViewsWithIds.put(com.torneren.V3.R.id.iv_right, 5);
        sViewsWithIds.put(R.id.iv_right0, 6);
        sViewsWithIds.put(R.id.toolbar_divider, 7);
        sViewsWithIds.put(R.id.main, 8);
    }
    // views
    public final TextView centerText;
    public final ImageView ivRight;
    public final ImageView ivRight0;
    public final TextView leftText;
    public final FrameLayout main;
    private final LinearLayout rootLayout;
    public final TextView rightText;
    public final Toolbar toolbar;
    public final View toolbarDivider;

    // status bits
    private long mDirtyFlags = -0x1L;

    public ActivityBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus eight ids. For example, the view with id toolbar lands in slot
        // 1 and is cast to Toolbar below; if the layout put another view type under that id, the
        // cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.centerText = (TextView) bindings[3];
        this.ivRight = (ImageView) bindings[5];
        this.ivRight0 = (ImageView) bindings[6];
        this.leftText = (TextView) bindings[2];
        this.main = (FrameLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag has already been read by this point; clearing it means a later
        // bind on this same view sees null and throws rather than building a second binding.
        this.rootLayout.setTag(null);
        this.rightText = (TextView) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbarDivider = (View) bindings[7];
        setRootTag(root);
        // Leaves mDirtyFlags at 1, so hasPendingBindings returns true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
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
            // Taking and zeroing the flags in one locked step means an invalidateAll that lands
            // after the swap stays pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityBaseBinding) DataBindingUtil.inflate(inflater, R.layout.activity_base, root, attachToRoot, bindingComponent);
    }

    public static ActivityBaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // There is no parent and no attach, so the root gets no layout params from a parent; the
        // view then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_base, null, false), bindingComponent);
    }

    public static ActivityBaseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_base carries this tag; a view from another layout, or
        // one already bound here (tag now null), ends in the exception.
        if (!"layout/activity_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBaseBinding(bindingComponent, view);
    }
}
