/*
 * Binds the two text views of the voice_option_mirror layout, plus its root, with no data
 * variables. mapBindings fills a 3-slot array, the root at 0 and the ids at 1 and 2, which the
 * constructor assigns to fields. The static factories inflate through DataBindingUtil or check the
 * marker tag before constructing, and a lock-guarded dirty word marks pending passes.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class VoiceOptionMirrorBinding extends android.databinding.ViewDataBinding {
    /**
     * Overwritten with 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public VoiceOptionMirrorBinding(DataBindingComponent root, View modelBinding) {
        super(root, modelBinding, 0);
        // Three slots: the root plus two ids. R.id.tv_value maps to slot 2, which becomes tvValue.
        Object[] objtoBind = mapBindings(root, modelBinding, 3, sIncludes, sViewsWithIds);
        mboundView0 = (android.widget.LinearLayout) objtoBind[0];
        // Clearing the marker tag makes a second bind on this view throw.
        mboundView0.setTag(null);
        tvKey = (android.widget.TextView) objtoBind[1];
        tvValue = (android.widget.TextView) objtoBind[2];
        // Stores this binding on the root for lookup.
        setRootTag(modelBinding);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and schedules a rebind, so a new binding is pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while the flags are nonzero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables, so every id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the pending flags; there is nothing to apply.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static VoiceOptionMirrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates voice_option_mirror through DataBindingUtil and returns its binding.
     */
    public static VoiceOptionMirrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<VoiceOptionMirrorBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.voice_option_mirror, root, attachToRoot, bindingComponent);
    }

    public static VoiceOptionMirrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Parentless inflation, then the tag check in bind.
     */
    public static VoiceOptionMirrorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.voice_option_mirror, null, false), bindingComponent);
    }

    public static VoiceOptionMirrorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VoiceOptionMirrorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws if the root lacks this layout's marker tag, as it does after an earlier binding.
        if (!"layout/voice_option_mirror_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoiceOptionMirrorBinding(bindingComponent, view);
    }

    /**
     * Private root reference; outside code uses the base class's root access.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvKey;
    public final android.widget.TextView tvValue;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 and 2 must match the indexes read in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_key, 1);
        sViewsWithIds.put(R.id.tv_value, 2);
    }

    /**
     * Its only assignment is null, in the static block.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
}
