/*
 * A page of the device guide, hosted by NewUserDeviceGuideActivity. It shows a locale-dependent
 * illustration. Its button asks for the camera permission through PermissionHelper and, once
 * granted, opens the QR capture screen through ARouter. PermissionHelper sends the permission
 * result to one of three annotated methods, matched by CAMERA_REQUEST_CODE. On success the capture
 * screen opens. On a plain denial a dialog appears whose confirm closes the host. On a
 * never-ask-again denial a dialog appears whose confirm opens the app's system settings page. The
 * back button returns the host to page 0.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.V3.util.AppUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.xj.common_lib.widget.Utils.ActivityUtils;

public class AssociaedMirrorFragment extends Fragment {
    /**
     * Links the request to the three annotated callbacks; all four uses must carry the same value
     * or PermissionHelper will not find the callback.
     */
    private static final int CAMERA_REQUEST_CODE = 101;
    private CommonTitleBar titleBar;
    private TextView bindMirrorButton;
    private ImageView bgImage;
    /**
     * Null until onActivityCreated runs, so the back click relies on that callback having happened
     * first.
     */
    private NewUserDeviceGuideActivity guideActivity;
    /**
     * Built on the first plain denial and reused on later ones, so repeated denials never stack up
     * listeners.
     */
    private IosDialog noPermissionDialog;
    private IosDialog openSettingsDialog;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; it is used only to delay the dialogs.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's XML layout params are not resolved against
        // the container; the inflater parameter goes unused.
        View rootView = View.inflate(getActivity(), R.layout.frag_associaed_mirror, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is any other activity; the field is set
        // before super so it is ready as soon as the fragment is active.
        guideActivity = (NewUserDeviceGuideActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View rootView) {
        bgImage = (ImageView) rootView.findViewById(R.id.iv_bg);
        titleBar = (CommonTitleBar) rootView.findViewById(R.id.titleBar);
        bindMirrorButton = (TextView) rootView.findViewById(R.id.bind_mirror);
        // Picks one of two drawables depending on ActivityUtils.isChinese for the host activity.
        if (ActivityUtils.isChinese(getActivity())) {
            Glide.with(getActivity()).load(R.drawable.pic_guide3x).into(bgImage);
        } else {
            Glide.with(getActivity()).load(R.drawable.pic_guide_en).into(bgImage);
        }
        bindMirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the same text as the success callback, so the log alone does not tell a tap
                // from a grant.
                LogUtils.error("onPermissionGet");
                //照相权限
                PermissionHelper.with(AssociaedMirrorFragment.this)
                        .addRequestCode(CAMERA_REQUEST_CODE)
                        .addRequestPermissions(Manifest.permission.CAMERA)
                        .request();
            }
        });
        titleBar.setBackOnClickListener(new CommonTitleBar.BackOnClickListener() {
            @Override
            public void onBackClick() {
                // Asks the host to show its page at index 0.
                guideActivity.setCurrentPage(0);
            }
        });
    }

    @PermissionSuccess(requestCode = CAMERA_REQUEST_CODE)
    private void openCaptureActivity() {
        LogUtils.error("onPermissionGet");
        // isLogin is true only when PhoneUtils.getToken() returns a non-empty token; the three
        // other flags are fixed for this entry point.
        ARouter.getInstance().build("/lib_zxing/CaptureActivity").withBoolean("isLogin", !TextUtils.isEmpty(PhoneUtils.getToken())).withBoolean("showWifiBindBtn", false).withBoolean("isShouldGotoWifiBind", true).withBoolean("isShowWifiBind", false).navigation();
    }

    @PermissionFailed(requestCode = CAMERA_REQUEST_CODE)
    private void onCameraPermissionDenied() {
        LogUtils.error("onPermissionDeny");
        // The dialog is created lazily with an empty title and is not cancelable (last argument
        // false).
        if (noPermissionDialog == null) {
            noPermissionDialog = new IosDialog(getActivity(), "", getString(R.string.no_phtot_permission_notice), false);
            noPermissionDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    // Confirm finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
        }
        // The dialog appears 500 ms after the denial callback rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noPermissionDialog.show();
            }
        }, 500);
    }

    @PermissionNever(requestCode = CAMERA_REQUEST_CODE)
    private void onCameraPermissionNeverAsk() {
        LogUtils.error("onPermissionAlwaysDeny");
        if (openSettingsDialog == null) {
            // The message joins two string resources with a newline.
            openSettingsDialog = new IosDialog(getActivity(), "", getString(R.string.no_phtot_permission_notice) + "\n" + getString(R.string.open_permission), false);
            openSettingsDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Targets the details screen for the package name returned by
                    // AppUtils.getPackageName2().
                    intent.setData(Uri.fromParts("package", AppUtils.getPackageName2(), null));
                    startActivityForResult(intent, 1);
                    // The host is finished right after the settings screen starts, so the guide
                    // does not wait for a result on return.
                    getActivity().finish();
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSettingsDialog.show();
            }
        }, 500);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the request code to PermissionHelper, which calls the matching annotated method,
        // before the default handling runs.
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
