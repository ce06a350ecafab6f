/*
 * Gives typed, final access to the views of the fragment_user layout. The layout has no includes
 * and no binding variables. The constructor maps the inflated tree into 26 slots: the tagged root
 * at slot 0 and 25 id-mapped views in slots 1 through 25. Each slot is cast into a field. The
 * dirty flag is set by invalidateAll and cleared by executeBindings, and hasPendingBindings
 * reports it. Since a pass has nothing to bind, its only effect is to reset that flag. The static
 * inflate and bind helpers build instances and reject any view without the expected root tag.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.CircleOutlineImageView;
import com.dorlanor.live.pro.supprt.view.common.TopRoundImageView;
import com.xj.common_lib.widget.View.NoScrollGridView;

public class FragmentUserBinding extends ViewDataBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        // There are no includes here, so the table is null and the slots are filled only from the
        // root tag and the id table.
        includedLayouts = null;
        // Maps each id to one of slots 1 through 25. Together with the root at slot 0 this gives
        // the 26 passed to mapBindings, so adding a view means adding an entry here and raising
        // that count.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rl_title, 1);
        viewIdMap.put(R.id.rl_login_head, 2);
        viewIdMap.put(R.id.iv_user_bg, 3);
        viewIdMap.put(R.id.iv_head, 4);
        viewIdMap.put(R.id.tv_nick, 5);
        viewIdMap.put(R.id.tv_gold, 6);
        viewIdMap.put(R.id.btn_login, 7);
        viewIdMap.put(R.id.rl_add_car_info, 8);
        viewIdMap.put(R.id.tv_car_notice, 9);
        viewIdMap.put(R.id.rl_car_info_container, 10);
        viewIdMap.put(R.id.ll_car_info, 11);
        viewIdMap.put(R.id.iv_car_icon, 12);
        viewIdMap.put(R.id.img_edit, 13);
        viewIdMap.put(R.id.lay_car, 14);
        viewIdMap.put(R.id.tv_card_num, 15);
        viewIdMap.put(R.id.tv_car_brand, 16);
        viewIdMap.put(R.id.lay_taocan_sevice, 17);
        viewIdMap.put(R.id.gridview_taocan, 18);
        viewIdMap.put(R.id.lay_life_service, 19);
        viewIdMap.put(R.id.gridview_life, 20);
        viewIdMap.put(R.id.lay_set, 21);
        viewIdMap.put(R.id.lay_share, 22);
        viewIdMap.put(R.id.lay_about, 23);
        viewIdMap.put(R.id.lay_down, 24);
        viewIdMap.put(R.id.tv_logout, 25);
    }
    // views
    public final ImageView carIconImage;

    public final ImageView editImage;
    public final ImageView loginButton;
    public final TextView carBrandText;
    public final NoScrollGridView lifeGridView;
    /**
     * Kept private; callers reach the root view through the base class instead.
     */
    private final LinearLayout rootLayout;
    public final RelativeLayout titleLayout;
    public final RelativeLayout carInfoContainer;
    public final LinearLayout llCarInfo;
    public final RelativeLayout loginHeadLayout;
    public final RelativeLayout addCarInfoLayout;
    public final TextView nickText;
    public final LinearLayout setLayout;
    public final LinearLayout shareLayout;
    /**
     * Filled from slot 18, the view with id gridview_taocan.
     */
    public final NoScrollGridView taocanGridView;
    public final LinearLayout taocanServiceLayout;
    public final LinearLayout downLayout;
    public final CircleOutlineImageView headImage;
    /**
     * Filled from slot 23, the view with id lay_about.
     */
    public final LinearLayout reportLayout;
    public final TopRoundImageView userBgImage;
    /**
     * Filled from slot 14, the view with id lay_car, not from the ll_car_info view held in
     * llCarInfo.
     */
    public final LinearLayout carInfoLayout;
    public final LinearLayout lifeServiceLayout;
    public final TextView tvLogout;
    public final TextView carNoticeText;
    public final TextView cardNumText;
    public final TextView goldText;

    /**
     * Starts with all bits set (-1). invalidateAll lowers it to 0x1 and executeBindings clears it
     * to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                );
        // Each cast below depends on the view type that fragment_user places at that id. A changed
        // view class in the layout fails here with ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 26, includedLayouts, viewIdMap);
        this.loginButton = (ImageView) bindings[7];
        this.carBrandText = (TextView) bindings[16];
        this.lifeGridView = (NoScrollGridView) bindings[20];
        this.editImage = (ImageView) bindings[13];
        this.carIconImage = (ImageView) bindings[12];
        this.downLayout = (LinearLayout) bindings[24];
        this.headImage = (CircleOutlineImageView) bindings[4];
        this.reportLayout =(LinearLayout) bindings[23];
        this.userBgImage = (TopRoundImageView) bindings[3];
        this.carInfoLayout =(LinearLayout) bindings[14];
        this.lifeServiceLayout = (LinearLayout) bindings[19];
        this.shareLayout = (LinearLayout) bindings[22];
        this.setLayout = (LinearLayout) bindings[21];
        this.taocanServiceLayout =(LinearLayout) bindings[17];
        this.taocanGridView = (NoScrollGridView) bindings[18];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is the only tagged view in this layout, so it is the only tag cleared.
        this.rootLayout.setTag(null);
        this.titleLayout = (RelativeLayout) bindings[1];
        this.carInfoContainer = (RelativeLayout) bindings[10];
        this.llCarInfo = (LinearLayout) bindings[11];
        this.loginHeadLayout = (RelativeLayout) bindings[2];
        this.addCarInfoLayout = (RelativeLayout) bindings[8];

        this.nickText = (TextView) bindings[5];
        this.tvLogout = (TextView) bindings[25];
        this.carNoticeText = (TextView) bindings[9];
        this.cardNumText = (TextView) bindings[15];
        this.goldText = (TextView) bindings[6];

        // setRootTag ties the root view to this binding, and invalidateAll then schedules the
        // first pass, which has nothing to bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it right away, so several
        // invalidations in a row fold into a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There is no child binding, so the answer depends on this flag alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no cases, any variable id returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        // Nothing is observed, so no field change causes a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the entire pass. After it, hasPendingBindings returns false until
        // the next invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    /**
     * Uses the default component; with attachToRoot false the parent only lends layout parameters.
     */
    public static FragmentUserBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUserBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentUserBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_user, root, attachToRoot, bindingComponent);
    }
    public static FragmentUserBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUserBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the result through bind.
        return bind(inflater.inflate(R.layout.fragment_user, null, false), bindingComponent);
    }
    public static FragmentUserBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUserBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view whose tag is missing or belongs to another layout raises a RuntimeException that
        // shows the tag.
        if (!"layout/fragment_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserBinding(bindingComponent, view);
    }
}
