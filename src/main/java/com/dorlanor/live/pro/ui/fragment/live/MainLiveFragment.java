/*
 * Hosts the live screen: a title bar with two controls over a container holding a LiveFragment,
 * plus an empty view that replaces the content when the user is not logged in or has no bound
 * device. initView registers with EventBus, creates and attaches the LiveFragment, and applies the
 * visible state. The LiveFragment reports back through onLiveStart and onLiveStop, which set
 * liveStarted and the left label; onClick and refreshState read that flag. A camera permission
 * request leads to the zxing capture activity, whose result onActivityResult forwards over
 * EventBus. onDestroy unregisters from EventBus and drops pending handler posts.
 */
package com.dorlanor.live.pro.ui.fragment.live;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.dialog.CustomDialog;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.HistoryLiveActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.live.LiveFragment;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayerNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to clicks on the two title controls and to live-session callbacks from the embedded
 * LiveFragment.
 */
public class MainLiveFragment extends BaseFragment implements View.OnClickListener, LiveFragment.LiveStatusChangeListener {


    //======================================常量分割线================================================
    public static final int scanRequestCode = 111;
    /**
     * Request code given to PermissionHelper; the annotated permission callbacks below carry the
     * same value and also compare it with PermissionHelper.mRequestCode.
     */
    private static final int cameraRequestCode = 101;

    @Bind(R.id.content)
    RelativeLayout content;
    /**
     * True between onLiveStart and onLiveStop; it decides whether the title controls close the
     * session and whether refreshState forces a stop.
     */
    public boolean liveStarted;
    public boolean livePlaying;
    private IosDialog noCameraDialog;
    private IosDialog openPermissionDialog;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    private boolean pendingState;
    private CustomDialog.Builder unloginDialogBuilder;
    private CustomDialog.Builder unboundDialogBuilder;
    //======================================成员变量分割线================================================

    @Bind(R.id.live_container)
    FrameLayout liveContainer;
    private LiveFragment liveFragment;
    private EmptyViewLayout emptyView;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    /**
     * Bound to the looper of the thread that constructs the fragment; used for the delayed dialog
     * posts and emptied in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.frag_live_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the page as started or ended to analytics whenever the fragment's user
        // visibility changes.
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("直播");
        } else {
            MobclickAgent.onPageEnd("直播");
        }
    }

    @Override
    protected void initView() {
        // Stays registered until onDestroy; onMessageEvent only receives posts during that span.
        EventBus.getDefault().register(this);
        liveFragment = new LiveFragment();
        liveFragment.setStatusChangeListener(this);
        // emptyView wraps content, so showEmpty and showContent in updateViewState switch what the
        // content area displays.
        emptyView = new EmptyViewLayout(getActivity(), content);

        // The LiveFragment goes into the activity's fragment manager, not a child manager;
        // commitAllowingStateLoss lets the add proceed even after the activity has saved its
        // state, at the risk of the transaction being lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.live_container, liveFragment).commitAllowingStateLoss();
        // 初始化沉浸式状态栏
        ImmersionBar.setTitleBar(getActivity(), rlTitle);
        bindClickListeners();
        // Runs after the listeners are set, so the first visible state already reflects login and
        // binding.
        updateViewState();
    }

    /**
     * Picks one of three states, checked in order: logged out, logged in without a bound device,
     * or ready. The first match wins, so a logged-out user sees the login message even without a
     * device, and only the ready state shows both title controls and the content.
     */
    private void updateViewState() {
        if (!PhoneUtils.isLoggedIn()) {
            emptyView.setEmptyMessage(getString(R.string.please_login));
            emptyView.showEmpty();
            tvLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        } else if (!PhoneUtils.isDeviceBound()) {
            tvLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            emptyView.setEmptyMessage(getString(R.string.please_bind_device));
            emptyView.showEmpty();
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            emptyView.showContent();
        }
    }

    private void bindClickListeners() {
        tvLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Re-applies the login and binding state and, if a session is running, stops it through the
     * LiveFragment.
     */
    public void refreshState() {
        updateViewState();
        if (liveStarted) {
            liveFragment.forceStopLive();
        }
    }

    public void onStateChanged() {
        refreshState();
        if (liveStarted) {
            liveFragment.forceStopLive();
        }
    }


    /**
     * 显示未登录对话框
     */
    public void showUnloginDialog() {
        // A new builder is made on each call, so every call shows a fresh dialog.
        unloginDialogBuilder = new CustomDialog.Builder(getActivity());
        unloginDialogBuilder.setMessage(getString(R.string.unlogin));
        unloginDialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        unloginDialogBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored "token" preference is set to an empty string before
                        // LoginActivity opens, whether or not the user then logs in.
                        dialog.dismiss();
                        PreferencesUtils.putString(getActivity(), "token", "");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                });

        unloginDialogBuilder.create().show();

    }


    public void showUnboundDialog() {
        unboundDialogBuilder = new CustomDialog.Builder(getActivity());
        unboundDialogBuilder.setMessage("未绑定设备,是否前往绑定");
        unboundDialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        unboundDialogBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming starts the camera permission flow, which on success opens the
                        // scanner.
                        requestCameraPermission();
                    }
                });

        unboundDialogBuilder.create().show();

    }


    private void requestCameraPermission() {
        // The outcome returns through onRequestPermissionsResult below, which hands the request
        // code to PermissionHelper.
        PermissionHelper.with(this)
                .addRequestCode(cameraRequestCode)
                .addRequestPermissions(Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = cameraRequestCode)
    public void onCameraPermissionGranted() {
        if (PermissionHelper.mRequestCode == cameraRequestCode) {
            // The scanner's result comes back to onActivityResult under scanRequestCode.
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), scanRequestCode);
        }
    }

    @PermissionFailed(requestCode = cameraRequestCode)
    public void onCameraPermissionDenied() {
        if (PermissionHelper.mRequestCode == cameraRequestCode) {
            noCameraDialog = new IosDialog(getActivity(), "",
                    getString(R.string.no_camera_permission_notice), false);
        }
        noCameraDialog.setClickListener(new IosDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
            }
        });
        // The dialog appears 500 ms later instead of at once; onDestroy discards the post if it
        // runs first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noCameraDialog.show();
            }
        }, 500);

    }

    @PermissionNever(requestCode = cameraRequestCode)
    public void onCameraPermissionNever() {
        if (PermissionHelper.mRequestCode == cameraRequestCode) {
            openPermissionDialog = new IosDialog(getActivity(), "",
                    getString(R.string.no_camera_permission_notice) + "\n" + getString(R.string.open_permission),
                    false);
        }
        openPermissionDialog.setClickListener(new IosDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
                // Opens this app's system settings page, addressed by a package URI built from the
                // package name, so the camera permission can be granted by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivityForResult(intent, 1);

            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openPermissionDialog.show();
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also handed to UMShareAPI before the switch.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case scanRequestCode:
                // The scan result intent is posted on EventBus as MSG_18 whatever the resultCode
                // is.
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_18, data));
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper gets the request code before the base class handles the result.
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    public static BaseFragment newInstance() {
        return new MainLiveFragment();
    }

    @Override
    public void onLiveStart() {
        // Called by the LiveFragment; while a session runs, the left label reads close_live.
        liveStarted = true;

        tvLeft.setText(R.string.close_live);
    }

    @Override
    public void onLiveStop() {
        // Restores the label shown when no session runs.
        liveStarted = false;

        tvLeft.setText(R.string.Live_before_and_after);
    }

    @Override
    public void onLiveStateChanged(boolean hasRight, XJPlayer player1, XJPlayer player2) {
        // livePlaying mirrors hasRight; only this XJPlayer overload updates it.
        livePlaying = hasRight;
    }

    @Override
    public void onLiveStateChanged(boolean hasRight, XJPlayer player1, XJPlayerNew player2) {

    }

    //=====================================按钮的响应=================================================
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With a running session this control closes it; otherwise it opens
            // HistoryLiveActivity.
            case R.id.iv_right: {
                if (liveStarted) {
                    closeLive();
                } else {
                    HistoryLiveActivity.start(getActivity());
                }
                break;
            }

            case R.id.tv_left: {
                // Binding is checked before liveStarted, so an unbound device gets the bind dialog
                // even during a session.
                if (!PhoneUtils.isDeviceBound()) {
                    showUnboundDialog();
                } else {
                    if (liveStarted) {
                        closeLive();
                    }

                }
                break;
            }
            default:
                break;
        }

    }

    public void closeLive() {
    }

    @Subscribe
    public void onMessageEvent(EventBusMsg eventBusMsg) {
        switch (eventBusMsg.code) {
            case 21:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        // Unregisters and clears every handler post before super.onDestroy, so no delayed dialog
        // shows after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailure() {
    }
}
