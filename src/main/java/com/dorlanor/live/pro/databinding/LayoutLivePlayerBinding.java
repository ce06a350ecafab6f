/*
 * Binds the views of layout_live_player: two PLVideoTextureView surfaces, thumbnail and player
 * images, a buffering indicator, a camera label, live and history control rows with their buttons,
 * a seek bar, a screen switch and a notice label. The static table assigns 17 view IDs to slots 1
 * to 17, the RelativeLayout root takes slot 0, and the constructor casts each slot into a public
 * final field. With no variables or observed fields, the dirty-flag methods only record whether a
 * rebind is owed. The static inflate and bind methods create instances and insist the root tag
 * names this layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.R;

public class LayoutLivePlayerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The put order sets each view's slot; the constructor reads slots by number, so changing an
     * index here means changing the matching cast below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.VideoView, 1);
        sViewsWithIds.put(R.id.texture, 2);
        sViewsWithIds.put(R.id.thumbnail, 3);
        sViewsWithIds.put(R.id.player_image, 4);
        sViewsWithIds.put(R.id.buffering_indicator, 5);
        sViewsWithIds.put(R.id.text_camera, 6);
        sViewsWithIds.put(R.id.controller_bj, 7);
        sViewsWithIds.put(R.id.control_live, 8);
        sViewsWithIds.put(R.id.play, 9);
        sViewsWithIds.put(R.id.stop_live, 10);
        sViewsWithIds.put(R.id.control_history, 11);
        sViewsWithIds.put(R.id.history_play, 12);
        sViewsWithIds.put(R.id.download, 13);
        sViewsWithIds.put(R.id.share, 14);
        sViewsWithIds.put(R.id.seek_bar, 15);
        sViewsWithIds.put(R.id.switch_screen, 16);
        sViewsWithIds.put(R.id.iv_live_notice, 17);
    }
    // views
    public final PLVideoTextureView videoView;
    public final ImageView bufferingIndicator;
    public final LinearLayout controlHistory;
    public final LinearLayout controlLive;
    public final LinearLayout controllerBj;
    public final ImageView download;
    public final ImageView historyPlay;
    /**
     * Filled from slot 17, which the table gives to R.id.iv_live_notice, and cast to TextView.
     */
    public final TextView liveNotice;
    public final RelativeLayout rootLayout;
    public final ImageView play;
    public final ImageView playerImage;
    /**
     * Typed only as View, so callers need their own cast for any seek-bar specific method.
     */
    public final View seekBar;
    public final ImageView share;
    public final ImageView stopLive;
    public final ImageView switchScreen;
    public final TextView textCamera;
    public final PLVideoTextureView texture;
    public final ImageView thumbnail;

    /**
     * Begins fully set so a binding counts as pending until its first executeBindings.
     */
    private long dirtyFlags = -1L;
    public LayoutLivePlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eighteen slots: root at 0 plus the 17 IDs above.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // Each cast assumes the layout declares a compatible class for that ID; a mismatch throws
        // ClassCastException here during construction.
        this.videoView = (PLVideoTextureView) bindings[1];
        this.bufferingIndicator = (ImageView) bindings[5];
        this.controlHistory = (LinearLayout) bindings[11];
        this.controlLive = (LinearLayout) bindings[8];
        this.controllerBj = (LinearLayout) bindings[7];
        this.download = (ImageView) bindings[13];
        this.historyPlay = (ImageView) bindings[12];
        this.liveNotice = (TextView) bindings[17];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag once mapping has used it, and setRootTag below puts this binding
        // on the root instead.
        this.rootLayout.setTag(null);
        this.play = (ImageView) bindings[9];
        this.playerImage = (ImageView) bindings[4];
        this.seekBar = (View) bindings[15];
        this.share = (ImageView) bindings[14];
        this.stopLive = (ImageView) bindings[10];
        this.switchScreen = (ImageView) bindings[16];
        this.textCamera = (TextView) bindings[6];
        this.texture = (PLVideoTextureView) bindings[2];
        this.thumbnail = (ImageView) bindings[3];
        setRootTag(root);
        // Runs after every field is assigned, so the requested rebind always sees a fully built
        // binding.
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only zero versus nonzero matters to the other methods, so one bit stands for all
                // bindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
                // Always false, because the layout declares no variables to set.
                return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never invoked with live data, since the constructor registers zero observable fields.
        return false;
    }

    // clears the dirty flags; this layout has no bound expressions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags to zero under the lock; after this, hasPendingBindings reports false
            // until the next invalidateAll.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static LayoutLivePlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutLivePlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent supplied, DataBindingUtil inflates and builds the binding, and
        // attachToRoot decides whether the view is added to that parent.
        return (LayoutLivePlayerBinding)DataBindingUtil.inflate(inflater, R.layout.layout_live_player, root, attachToRoot, bindingComponent);
    }
    public static LayoutLivePlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutLivePlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Parentless inflation still passes through bind, so the root tag is verified in both
        // paths.
        return bind(inflater.inflate(R.layout.layout_live_player, null, false), bindingComponent);
    }
    public static LayoutLivePlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutLivePlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, including a null tag, by
        // throwing a RuntimeException.
        if (!"layout/layout_live_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutLivePlayerBinding(bindingComponent, view);
    }
}
