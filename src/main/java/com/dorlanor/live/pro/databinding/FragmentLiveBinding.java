/*
 * Holds direct references to the views of the fragment_live layout and to the binding of its
 * nested layout_live_player include, so callers reach those views without searching the tree. The
 * constructor walks the inflated tree once through mapBindings and fills a 17-slot array, using
 * binding tags for some slots and the id table for the rest. It then casts each slot into a final
 * field. One dirty-flag field links invalidateAll, hasPendingBindings and executeBindings, and
 * each of these also passes through to the included player binding. Instances come from the static
 * inflate and bind helpers, which check the root tag first.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.live.timebar.TimeBarHorizontalScrollView;
import com.xj.common_lib.widget.live.timebar.TimeLineView;

public class FragmentLiveBinding extends ViewDataBinding  {

    /**
     * Slot 2, a tagged container, holds the include of layout_live_player, and that include's
     * binding lands in slot 3. The 17 is the size of the slot array and matches the count later
     * passed to mapBindings.
     */
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = new IncludedLayouts(17);
        includedLayouts.setIncludes(2, new String[] {"layout_live_player"}, new int[] {3}, new int[] {R.layout.layout_live_player});
        viewIdMap = new SparseIntArray();
        // Maps view ids to slots 4 through 16 for views that have an id but no binding tag. Slots
        // 0 to 2 come from tags on the root and on two containers, and slot 3 from the include.
        viewIdMap.put(R.id.fragment, 4);
        viewIdMap.put(R.id.space_view, 5);
        viewIdMap.put(R.id.thumbnail, 6);
        viewIdMap.put(R.id.TimeBar, 7);
        viewIdMap.put(R.id.TimeLineBar, 8);
        viewIdMap.put(R.id.content_layout, 9);
        viewIdMap.put(R.id.ll_mode_container, 10);
        viewIdMap.put(R.id.close, 11);
        viewIdMap.put(R.id.text_msg, 12);
        viewIdMap.put(R.id.tv_live_front, 13);
        viewIdMap.put(R.id.tv_live_behind, 14);
        viewIdMap.put(R.id.tv_live_double, 15);
        viewIdMap.put(R.id.history_layout, 16);
    }
    // views
    public final TimeBarHorizontalScrollView timeBar;
    public final TimeLineView timeLineBar;
    public final ImageView closeButton;
    public final FrameLayout contentLayout;
    public final LinearLayout fragmentLayout;
    public final FrameLayout historyLayout;
    private final LayoutLivePlayerBinding livePlayerBinding;
    public final RelativeLayout linearContainer;
    public final LinearLayout linearContainer0;
    public final LinearLayout modeContainer;
    public final RelativeLayout rootLayout;
    public final View spaceView;
    public final TextView textMsg;
    public final ImageView thumbnail;
    public final TextView tvLiveBehind;
    public final TextView tvLiveDouble;
    public final TextView tvLiveFront;

    /**
     * Starts at -1, with every bit set, so the binding already reports pending work before the
     * constructor's invalidateAll runs. Any nonzero value means a rebind is due.
     */
    private long mDirtyFlags = -1L;

    public FragmentLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                );
        // mapBindings must run before any field is read. Each cast below assumes the slot holds
        // the view type the layout puts there, and a mismatch would throw ClassCastException at
        // this point.
        Object[] bindings = mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap);
        this.timeBar = (TimeBarHorizontalScrollView) bindings[7];
        this.timeLineBar = (TimeLineView) bindings[8];
        this.closeButton = (ImageView) bindings[11];
        this.contentLayout = (FrameLayout) bindings[9];
        this.fragmentLayout = (LinearLayout) bindings[4];
        this.historyLayout = (FrameLayout) bindings[16];
        this.linearContainer = (RelativeLayout) bindings[2];
        // A tagged view's binding tag is cleared once the view is captured; slots 1 and 0 are
        // handled the same way below.
        this.linearContainer.setTag(null);
        this.livePlayerBinding = (LayoutLivePlayerBinding) bindings[3];
        // Registers the include's binding as a child of this one, so the two rebind together.
        setContainedBinding(livePlayerBinding);
        this.linearContainer0 = (LinearLayout) bindings[1];
        this.linearContainer0.setTag(null);
        this.modeContainer = (LinearLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spaceView = (View) bindings[5];
        this.textMsg = (TextView) bindings[12];
        this.thumbnail = (ImageView) bindings[6];
        this.tvLiveBehind = (TextView) bindings[14];
        this.tvLiveDouble = (TextView) bindings[15];
        this.tvLiveFront = (TextView) bindings[13];
        // invalidateAll has to come last because it calls into livePlayerBinding, which is only
        // set a few lines above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against an invalidation and an execution running at the same
        // time. 0x1 is the only flag this binding ever sets.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating this binding alone would leave the included player views stale, so the
        // child is invalidated as well.
        livePlayerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here. For example, after
        // executeBindings has reset the flags to 0, a player binding that was invalidated on its
        // own still makes this return true.
        if (livePlayerBinding.hasPendingBindings()) {
            return true;
        }


        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no cases, so every variable id is rejected and false is returned.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        // No observable fields are tracked, so a change notification never starts a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to 0 under the lock. An invalidation that arrives while the pass
        // is running sets them again instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // This level has no expressions of its own, so the pass only drives the included binding
        // and runs its pending work at the same time.
        executeBindingsOn(livePlayerBinding);
    }
    /**
     * Uses the default binding component. With attachToRoot false, the parent only supplies layout
     * parameters.
     */
    public static FragmentLiveBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentLiveBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentLiveBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_live, root, attachToRoot, bindingComponent);
    }
    public static FragmentLiveBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentLiveBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.fragment_live, null, false), bindingComponent);
    }
    public static FragmentLiveBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentLiveBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view carrying the fragment_live root tag passes. Any other view fails with a
        // RuntimeException that names the tag found, and that includes a view whose tag is null.
        if (!"layout/fragment_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLiveBinding(bindingComponent, view);
    }
}
