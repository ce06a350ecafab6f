/*
 * Binds the score_item_layout row, exposing its six id-bearing views (one LinearLayout, four text
 * views and an ImageView) plus the root as public fields. Construction maps the view tree once.
 * inflate and bind reach the constructor either by inflating the layout or by wrapping a view that
 * still carries this layout's marker tag. The class declares no variables or observed fields, so
 * its rebind cycle only sets and clears mDirtyFlags.
 */
package com.dorlanor.live.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class ScoreItemLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for mapBindings, with 0 held by the root. The constructor reads slots 1 to 6
     * using these same numbers.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lay_paihang, 1);
        sViewsWithIds.put(R.id.tv_one_pai, 2);
        sViewsWithIds.put(R.id.tv_one_name, 3);
        sViewsWithIds.put(R.id.tv_one_fen, 4);
        sViewsWithIds.put(R.id.tv_fen_bz, 5);
        sViewsWithIds.put(R.id.img_rank, 6);
    }

    // views
    public final android.widget.ImageView imgRank;
    public final android.widget.LinearLayout layPaihang;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvFenBz;
    public final android.widget.TextView tvOneFen;
    public final android.widget.TextView tvOneName;
    public final android.widget.TextView tvOnePai;
    /**
     * The value is non-zero from the start, so hasPendingBindings returns true right after
     * construction.
     */
    private long mDirtyFlags = -1L;

    public ScoreItemLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 7 slots: the root plus six ids. imgRank must be an ImageView and layPaihang a
        // LinearLayout in the XML, or the casts fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgRank = (android.widget.ImageView) bindings[6];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the marker tag means the same view can no longer pass bind.
        this.rootLayout.setTag(null);
        this.layPaihang = (android.widget.LinearLayout) bindings[1];
        this.tvFenBz = (android.widget.TextView) bindings[5];
        this.tvOneFen = (android.widget.TextView) bindings[4];
        this.tvOneName = (android.widget.TextView) bindings[3];
        this.tvOnePai = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // This schedules the pass rather than running it, so repeated invalidateAll calls before
        // the next frame collapse into one executeBindings.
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
        // Always false, because any variable id passed here is ignored.
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock means a flag set by a concurrent invalidateAll is either
        // consumed by this pass or kept for the next.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ScoreItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ScoreItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a non-null parent, that parent's layout params apply to the root even when
        // attachToRoot is false.
        return android.databinding.DataBindingUtil.<ScoreItemLayoutBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.score_item_layout, root, attachToRoot, bindingComponent);
    }

    public static ScoreItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ScoreItemLayoutBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.score_item_layout, null, false), bindingComponent);
    }

    public static ScoreItemLayoutBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ScoreItemLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's marker string passes. A null tag fails equals
        // and throws.
        if (!"layout/score_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ScoreItemLayoutBinding(bindingComponent, view);
    }
}
