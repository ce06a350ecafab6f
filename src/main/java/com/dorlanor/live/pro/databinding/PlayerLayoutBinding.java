/*
 * Wraps the player_layout layout, a LinearLayout root holding an XJPlayer and an ImageView, and
 * exposes both as public fields without binding data to them. Factories route through
 * DataBindingUtil.inflate when a parent is given. Otherwise they inflate detached and call bind,
 * which accepts only a root tagged layout/player_layout_0. Dirty state lives in one synchronized
 * field that construction sets and executeBindings clears.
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

import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;

public class PlayerLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // player takes slot 1 and iv_test slot 2; the constructor's casts read those same slots,
        // so a change here must be matched there.
        viewsWithIds.put(R.id.player, 1);
        viewsWithIds.put(R.id.iv_test, 2);
    }

    public final ImageView ivTest;
    public final XJPlayer player;
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public PlayerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observed fields, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0);
        // Three slots: root at 0, player at 1, iv_test at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.ivTest = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.player = (XJPlayer) bindings[1];
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so a new binding reports pending bindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are reset.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static PlayerLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PlayerLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PlayerLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.player_layout, root, attachToRoot, bindingComponent);
    }

    public static PlayerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PlayerLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent-made layout params, then relies on
        // bind for the tag check.
        return bind(inflater.inflate(R.layout.player_layout, null, false), bindingComponent);
    }

    public static PlayerLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PlayerLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws, and the message names the tag it found.
        if (!"layout/player_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerLayoutBinding(bindingComponent, view);
    }
}
