/*
 * Binds to a voice_option_item_layout view tree and exposes its two TextViews, keyText and
 * valueText, while keeping the LinearLayout root private. There are no variables to bind.
 * Construction maps the tree once by slot, clears the root's layout tag, stores this binding on
 * the root and requests a first rebind. dirtyFlags, guarded by the instance lock, records whether
 * that rebind is still outstanding, and executeBindings only resets it.
 */
package com.torneren.V3.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class VoiceOptionItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block, with tv_key mapped to slot 1 and tv_value to slot 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views
    public final TextView keyText;
    public final TextView valueText;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1l;

    static {
        sViewsWithIds.put(R.id.tv_key, 1);
        sViewsWithIds.put(R.id.tv_value, 2);
    }

    public VoiceOptionItemLayoutBinding(DataBindingComponent bindingComponent,
                                        View root) {
        super(bindingComponent, root, 0);
        // The returned array has 3 entries with the root at 0, so keyText and valueText are read
        // from 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.keyText = (TextView) bindings[1];
        this.valueText = (TextView) bindings[2];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both this value and the constructor's -1 leave the flag nonzero, so
            // hasPendingBindings is true until executeBindings runs.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every change notification is declined with false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroed inside the lock, so an invalidateAll arriving after this point sets the flag
            // again rather than being erased.
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    public static VoiceOptionItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static VoiceOptionItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates R.layout.voice_option_item_layout under root if attachToRoot is true, and casts
        // the binding that DataBindingUtil creates for it.
        return (VoiceOptionItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.voice_option_item_layout, root, attachToRoot, bindingComponent);
    }

    public static VoiceOptionItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static VoiceOptionItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.voice_option_item_layout, null, false), bindingComponent);
    }

    public static VoiceOptionItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VoiceOptionItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check also fails for a null tag, since equals is called on the literal, and the
        // message shows the tag that was found.
        if (!"layout/voice_option_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoiceOptionItemLayoutBinding(bindingComponent, view);
    }
}
