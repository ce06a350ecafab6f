/*
 * Guide page, hosted by NewUserDeviceGuideActivity, for a user with no device yet; it offers the
 * ways to bind one. The scan-code option switches the host to page 1, and the Wi-Fi option opens
 * the Wi-Fi selection screen through ARouter. The not-associated text skips to MainActivity with
 * goToJinJie true. A Wi-Fi tap sets touchLocked so further taps are ignored until onResume clears
 * it. Both the skip path and onDestroy turn the show-guide preference off.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;

//未关联设备
public class AssociatedFragment extends Fragment {
    /**
     * Kept as a field because initViews looks up the child views from it after inflation.
     */
    private View rootView;
    private CommonTitleBar titleBar;
    private ImageView mirrorImage;
    private ImageView q3Image;
    private TextView notAssociatedText;
    private ConstraintLayout scanCodeLayout;
    private ConstraintLayout wifiLayout;
    private NewUserDeviceGuideActivity guideActivity;
    private IosDialog dialog;
    /**
     * Set by a Wi-Fi tap and cleared only in onResume, so a navigation that never leaves the
     * screen keeps the option locked.
     */
    private boolean touchLocked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        rootView = View.inflate(getActivity(), R.layout.frag_associated_device, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is any other activity; every click
        // handler below depends on this field.
        guideActivity = (NewUserDeviceGuideActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        titleBar = (CommonTitleBar) rootView.findViewById(R.id.titleBar);
        mirrorImage = (ImageView) rootView.findViewById(R.id.iv_device_mirror);
        q3Image = (ImageView) rootView.findViewById(R.id.iv_device_Q3);
        notAssociatedText = (TextView) rootView.findViewById(R.id.tv_not_associated_device);
        scanCodeLayout = (ConstraintLayout) rootView.findViewById(R.id.bind_scan_code);
        wifiLayout = (ConstraintLayout) rootView.findViewById(R.id.bind_wifi);
        Glide.with(getActivity()).load(R.drawable.ic_rear_view_mirror3x_0).into(mirrorImage);
        Glide.with(getActivity()).load(R.drawable.ic_small_recorder3x).into(q3Image);

        scanCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches the host to its page at index 1.
                guideActivity.setCurrentPage(1);
            }
        });

        wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("==isToch=wifi=" + touchLocked);
                if (touchLocked) {
                    return;
                }
                touchLocked = true;
                // Resets the shared application flag before the Wi-Fi flow starts.
                BaseApplication.isWifiBinding = false;
                try {
                    // isLogin is true only when a non-empty token is stored, and
                    // isShouldGotoWifiBind is passed as false here.
                    ARouter.getInstance().build("/xj_recorder/WiFiSelectActivity").withBoolean("isLogin", !TextUtils.isEmpty(PhoneUtils.getToken())).withBoolean("isShouldGotoWifiBind", false).navigation();
                } catch (Exception e) {
                    // A failed navigation is only printed; touchLocked stays true until the next
                    // onResume.
                    e.printStackTrace();
                }
            }
        });
        titleBar.setBackOnClickListener(new CommonTitleBar.BackOnClickListener() {
            @Override
            public void onBackClick() {
                // The listener is set, but the next line hides the back button.
                guideActivity.setCurrentPage(0);
            }
        });
        titleBar.setShowBackBtn(false);
        notAssociatedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the preference before leaving, so the guide is not offered again.
                PreferencesUtils.setShowGuide(guideActivity, false);
                ARouter.getInstance().build("/xj_main/MainActivity").withBoolean("goToJinJie", true).navigation();
                // Closes the host so the guide pages do not stay behind MainActivity.
                guideActivity.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        touchLocked = false;
        LogUtils.error("==isToch=onResume=" + touchLocked);
    }

    @Override
    public void onDestroy() {
        // Clears the preference on any teardown; it relies on guideActivity having been set in
        // onActivityCreated.
        PreferencesUtils.setShowGuide(guideActivity, false);
        super.onDestroy();
    }
}
