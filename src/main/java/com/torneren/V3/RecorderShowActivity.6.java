package com.torneren.V3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.CameraPosition;
import com.dp.recvvideo.videoclient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.TfLiveDialog;
import com.xj.common_lib.widget.View.XieyiDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.ApkUpdateDialog;
import com.xj.common_lib.widget.dialog.IosDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.live.RecordMapFragment;
import com.xj.common_lib.widget.service.DownloadApkService;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity
        implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {


    public static boolean frontFullscreen = false;
    public static boolean fullscreenEnabled = false;
    public static Handler timerHandler = new Handler();
    public static Handler commandTimeoutHandler = new Handler();
    public static Handler commandHandler = new Handler();
    int countdown = 1;
    private int currentMode;
    private FrameLayout previewContainer;
    private ImageView behindConnectIcon;
    private ImageView autoIcon;
    private ImageView connectIcon;
    private RelativeLayout behindOrientationLayout;
    private FrameLayout mapContainer;
    private RecordMapFragment mapFragment;
    private TornerenHeadView headView;
    private TornerenWifiManager wifiManager2;
    private ImageView backIcon;
    private videoclient videoClient;
    private int channelAudio = 1;
    private RelativeLayout behindContainer;
    private View behindLineView;
    private boolean behindConnected = false;
    private GLSurfaceView glSurfaceView;
    private SurfaceView surfaceView, secondSurfaceView;
    private boolean isBehindMode;
    private int behindChannel = 2;
    private LinearLayout behindLayout;
    private RelativeLayout topLayout;
    private TextView behindDefinitionView;
    private int behindEmptyCacheCount = 0;
    private int indexB = 0;
    private int retryCount = 0;

    private RelativeLayout bottomLayout;
    private boolean isFirstApp;
    private RelativeLayout bottomBarLayout;
    private ImageView statusIcon;
    private boolean isMainConnected = false;

    public int MSG_RECV_DATA = 100;
    public int MSG_SEND_FAIL = 101;
    private TextView hintText;
    private TextView infoText;
    private TfLiveDialog tfLiveDialog;
    private XieyiDialog agreementDialog;
    private String updateVersion;
    private String updateUrl;
    private String updateNotes;
    private ApkUpdateDialog apkUpdateDialog;
    private boolean isLowBattery = false;
    private TextView volumeText;
    private UnBindDeviceDialog unbindDialog;
    private IosDialog iosDialog;
    private Animation fadeInAnim;
    private UnBindDeviceDialog unbindDialogD;
    private LoadingDialog fillLightLoadingDialog;
    private String cloudUploadTip = "云记录仪上传会使用你的云记录仪时间";
    /**
     * Shared timeout for device commands. Callers post it 10 seconds after sending a command. If
     * it is not removed before then, it shows an error toast and closes the switching dialog.
     */
    private Runnable operateFailTask = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToastText(RecorderShowActivity.this, "操作异常");
            if (fillLightLoadingDialog != null) fillLightLoadingDialog.hideLoading();
        }
    };

    CameraPosition cameraPosition;
    float zoomLevel;
    private CarParkRiskLevelBean riskLevel;

    /**
     * Shows the "cloud time used up" prompt. Confirming opens the package page with type 1. The
     * dialog is rebuilt on every call, and the event is logged before it is shown.
     */
    private void showCloudTimeUpDialog() {
        if (RecorderShowActivity.this == null) return;
        iosDialog = new IosDialog(RecorderShowActivity.this, "", "云记录仪时间已用完，请充值！", true);
        iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
                MobclickAgent.c(RecorderShowActivity.this, "live_buy");
                try {
                    Class clz = Class.
                            forName("com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity");
                    Intent intent = new Intent(RecorderShowActivity.this, clz);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MobclickAgent.c(RecorderShowActivity.this, "live_not_time");
        if (!iosDialog.isShowing()) {
            iosDialog.show();
        }
    }

    @SuppressLint("DefaultLocale")
    public void onPreviewData(String str) {
        LogUtils.logError("预览页面====数据" + str.trim().toString());
        String strRetJson = str.trim().toString();
        JSONObject jDataTmp;
        try {
            jDataTmp = new JSONObject(strRetJson);
            // The "cmd" value is read but not used. Its absence still throws, so the message is
            // dropped.
            String cmd = jDataTmp.getString("cmd").trim();
            int cmdid = jDataTmp.getInt("cmdid");
            if (cmdid == 40992) {
                EventBus.a().d(new EventBusMsg(121, null));

            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logError("出错了" + e.getMessage());
        }
    }

    private void showControlBars() {
        statusIcon.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        // In rear mode the volume text shows unless both channels are connected. In front mode it
        // shows unless the main link is connected and the battery flag is set.
        if (isBehindMode) {
            if (!isMainConnected || !behindConnected) {
                volumeText.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isMainConnected || !isLowBattery) {
                volumeText.setVisibility(View.VISIBLE);

            }
        }
    }

    private void hideControlBars() {
        statusIcon.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        volumeText.setVisibility(View.GONE);
    }

    private void showBehindIcons() {
        behindConnectIcon.setVisibility(View.VISIBLE);
        behindOrientationLayout.setVisibility(View.VISIBLE);
        // The auto icon is toggled only in rear mode; in front mode it keeps its current
        // visibility.
        if (isBehindMode) {
            autoIcon.setVisibility(View.VISIBLE);
        }
    }

    private void hideBehindIcons() {
        behindConnectIcon.setVisibility(View.GONE);
        behindOrientationLayout.setVisibility(View.GONE);
        // Hiding also hides the definition view, but showing does not bring it back.
        behindDefinitionView.setVisibility(View.GONE);
        if (isBehindMode) {
            autoIcon.setVisibility(View.GONE);
        }
    }

    //录像开关切换
    private void toggleRecordSwitch() {
        // Both a known device and an available device Wi-Fi are required. If either is missing,
        // the unbind dialog is shown instead. Even with both present, a false isSharing stops here
        // with a toast.
        if (BaseApplication.deviceInfo != null && wifiManager2.isCurrentWifiAvailable()) {
            if (!BaseApplication.isSharing) {
                ToastUtil.showToastText(RecorderShowActivity.this, "请检测是否连接设备");
                return;
            }
            // A record_switch value of 0 leads to a confirmation dialog that sends 1. Any other
            // value sends 0 at once without asking.
            if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
                if (unbindDialogD == null) {
                    unbindDialogD = new UnBindDeviceDialog(this);
                }
                unbindDialogD.setContent("是否关闭录像?")
                        .updateCancelText(getString(R.string.download_cancle))
                        .updateConfirmText(getString(R.string.download_comfirm));
                unbindDialogD.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        unbindDialogD.dismiss();
                        if (fillLightLoadingDialog == null)
                            fillLightLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                        LogUtils.logError("==loadingDialogVideo==");
                        fillLightLoadingDialog.showWithMessage("正在切换...");
                        RecorderShowActivity.this.sendCommand(CmdType.commandCode41018, "record_switch", 1);
                        // Any earlier pending timeout is removed first, so only one timeout is
                        // ever queued and repeated taps restart the 10-second window instead of
                        // stacking toasts.
                        commandTimeoutHandler.removeCallbacks(operateFailTask);
                        commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                    }
                });
                unbindDialogD.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                    @Override
                    public void onClick() {
                        unbindDialogD.dismiss();
                    }
                });
                if (!unbindDialogD.isShowing()) unbindDialogD.show();
            } else {
                if (fillLightLoadingDialog == null)
                    fillLightLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                LogUtils.logError("==loadingDialogVideo==");
                fillLightLoadingDialog.showWithMessage("正在切换...");
                sendCommand(CmdType.commandCode41018, "record_switch", 0);
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
            }
        } else {
            unbindDialog.show();
        }
    }

    //云记录仪
    private void toggleCloudRecord() {
        if (BaseApplication.deviceInfo != null && wifiManager2.isCurrentWifiAvailable()) {
            if (!BaseApplication.isSharing) {
                ToastUtil.showToastText(RecorderShowActivity.this, "请检测是否连接设备");
                return;
            }
            if (fillLightLoadingDialog == null)
                fillLightLoadingDialog = new LoadingDialog(this);
            fillLightLoadingDialog.showWithMessage("正在切换...");

            // Set before the command is sent, whichever branch below is taken.
            BaseApplication.isSyncEnabled = true;
            // With cloud recording at 0, the flag becomes 1 and a request to turn it on is sent.
            // On the first such request, the upload-time notice is shown and the command waits for
            // its confirm button. The preference is set before the dialog shows, so the notice
            // appears only once.
            if (BaseApplication.deviceInfo.getCloud_record_on_off() == 0) {//关闭
                BaseApplication.cloudRecordFlag = 1;
                if (!PhoneUtils.isYunCloudEnabled()) {
                    PhoneUtils.setYunCloudEnabled(true);
                    tfLiveDialog = new TfLiveDialog(RecorderShowActivity.this);
                    tfLiveDialog.setContent(cloudUploadTip);
                    tfLiveDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                        @Override
                        public void onConfirm() {
                            // The camera option string follows a fixed order. Without rear or
                            // panoramic support it is always "front". Otherwise options 1 to 5 map
                            // to their own strings, and any other value falls back to
                            // "frontandrearandfull". This same chain appears three times in this
                            // method, so all copies must change together.
                            String recordOption =
                                    BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0 ? "front"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 1 ? "front"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 2 ? "rear"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 3 ? "frontandrear"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 4 ? "full"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 5 ? "frontandfull"
                                            : "frontandrearandfull")))));
                            sendCommandWithData(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordFlag, recordOption);
                            // The loading text and timeout are set only when the device link is
                            // still up. Otherwise the dialog keeps "正在切换..." with no timeout
                            // pending to close it.
                            if (wifiManager2.isCurrentWifiAvailable() && BaseApplication.isSharing) {
                                fillLightLoadingDialog.showWithMessage("正在设置");
                                commandTimeoutHandler.removeCallbacks(operateFailTask);
                                commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                            }
                        }
                    });
                    tfLiveDialog.show();
                } else {
                    String recordOption =
                            BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0 ? "front"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 1 ? "front"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 2 ? "rear"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 3 ? "frontandrear"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 4 ? "full"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 5 ? "frontandfull"
                                    : "frontandrearandfull")))));
                    sendCommandWithData(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordFlag, recordOption);
                    if (wifiManager2.isCurrentWifiAvailable() && BaseApplication.isSharing) {
                        fillLightLoadingDialog.showWithMessage("正在设置");
                        commandTimeoutHandler.removeCallbacks(operateFailTask);
                        commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                    }
                }
            } else {
                String recordOption =
                        BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0 ? "front"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 1 ? "front"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 2 ? "rear"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 3 ? "frontandrear"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 4 ? "full"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 5 ? "frontandfull"
                                : "frontandrearandfull")))));
                // Turning off sends 0 with the same camera option string that turning on would
                // use.
                BaseApplication.cloudRecordFlag = 0;
                sendCommandWithData(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordFlag, recordOption);
                if (wifiManager2.isCurrentWifiAvailable() && BaseApplication.isSharing) {
                    fillLightLoadingDialog.showWithMessage("正在设置");
                    commandTimeoutHandler.removeCallbacks(operateFailTask);
                    commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                }
            }
        } else {
            unbindDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Key code 4 is the Back key. The back press unwinds one level at a time, in this order:
        // rear/second full screen, front full screen, the open rear panel, and finally leaving the
        // page.
        if (keyCode == 4) {
            // These flags are static, so they persist across instances of this activity and must
            // be reset here before the layout is restored.
            if (fullscreenEnabled) {
                fullscreenEnabled = false;
                if (isBehindMode) {
                    RelativeLayout.LayoutParams plistlist =
                            (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                    plistlist.width = BaseApplication.screenShortSideLegacy;
                    // 0.5625 is 9/16, so the view returns to 16:9 at the screen's short side. For
                    // example, a width of 1080 gives a height of 607.
                    plistlist.height = (int) (plistlist.width * 0.5625D);
                    glSurfaceView.setLayoutParams(plistlist);
                } else {
                    RelativeLayout.LayoutParams plistlist =
                            (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
                    plistlist.width = BaseApplication.screenShortSideLegacy;
                    plistlist.height = (int) (plistlist.width * 0.5625D);
                    secondSurfaceView.setLayoutParams(plistlist);
                }
                behindContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenShortSideLegacy
                        , (int) (BaseApplication.screenShortSideLegacy * 0.5625D)));
                FullScreenUtils.clearFullScreen(this, true, true);
                headView.setVisibility(View.VISIBLE);
                behindLineView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                FullScreenUtils.getAppCompatActivity(this)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                result = true;
            } else if (frontFullscreen) {
                frontFullscreen = false;
                RelativeLayout.LayoutParams plistlist = (RelativeLayout.LayoutParams) surfaceView
                        .getLayoutParams();
                plistlist.width = BaseApplication.screenShortSideLegacy;
                plistlist.height = (int) (plistlist.width * 0.5625D);
                surfaceView.setLayoutParams(plistlist);
                topLayout.setLayoutParams(new LinearLayout.LayoutParams(plistlist.width, plistlist.height));
                FullScreenUtils.clearFullScreen(this, true, true);
                headView.setVisibility(View.VISIBLE);
                behindContainer.setVisibility(View.VISIBLE);
                FullScreenUtils.getAppCompatActivity(this)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                result = true;
            } else if (behindLayout.getVisibility() == View.VISIBLE) {
                behindLayout.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                secondSurfaceView.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
                if (isBehindMode) {
                    videoClient.DisConnect(behindChannel);
                    behindEmptyCacheCount = 0;
                    behindConnected = false;
                } else {
                    videoClient.DisConnect(channelAudio);
                    indexB = 0;
                    isLowBattery = false;
                }
                // Cleared on every panel close, whatever the mode.
                BaseApplication.isOffline = false;
                result = true;
            } else {
                // The main screen is looked up by class name at runtime. If it cannot be loaded,
                // the error is only printed and the page still finishes.
                try {
                    Class clz = Class.
                            forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                    Intent intent = new Intent(RecorderShowActivity.this, clz);
                    if (isFirstApp) intent.putExtra("goToJinJie", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    //隐私协议
    private void showAgreementDialog() {
        // The dialog is reused across calls, but its listener is set again each time. Cancelling
        // closes this page; confirming only records that the agreement was accepted.
        if (agreementDialog == null) {
            agreementDialog = new XieyiDialog(this);
        }
        agreementDialog.setOnclickListener(new XieyiDialog.OnclickXie() {
            @Override
            public void onConfirm() {
                PhoneUtils.setAgreementAccepted(true);
            }

            @Override
            public void onCancel() {
                RecorderShowActivity.this.finish();
            }
        });
        agreementDialog.show();
    }

    //检查APP更新
    private void checkAppVersion() {
        ConstantUtils.checkOtaVersion(getPackageName(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.logError("版本更新==result:" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONObject gives null when "data" is missing, so the getString calls
                    // below throw and end in the catch. getString also throws when any of the
                    // three keys is absent.
                    JSONObject data = jsonObject.optJSONObject("data");
                    updateVersion = data.getString("version");
                    updateUrl = data.getString("url");
                    updateNotes = data.getString("note");
                    Log.e("RecorderShowActivity", "version = " + updateVersion + "  download_url = " + updateUrl + "  release_notes = " + updateNotes + " 本地版本：" + getLocalVersionName());
                    // getLocalVersionName returns null if the package lookup fails; isNewerVersion
                    // then throws on split, and the catch below swallows it, so no dialog is
                    // shown.
                    if (isNewerVersion(updateVersion, getLocalVersionName())) {
                        List<String> list = new ArrayList<>();
                        // Each line of the release notes becomes one entry in the dialog. With
                        // empty notes the list stays empty, but the dialog still shows the
                        // version.
                        if (!TextUtils.isEmpty(updateNotes)) {
                            String[] split = updateNotes.split("\n");
                            if (split != null && split.length > 0) {
                                list = Arrays.asList(split);
                            }
                        }

                        if (apkUpdateDialog == null) {
                            apkUpdateDialog = new ApkUpdateDialog(RecorderShowActivity.this);
                        }
                        apkUpdateDialog.setClickListener(new ApkUpdateDialog.ClickListener() {
                            @Override
                            public void onConfirm() {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager != null) {
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                        // Besides a non-null, connected network, the state must be
                                        // exactly CONNECTED before the download service starts;
                                        // any other state only shows a toast.
                                        if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                            Intent intent = new Intent(RecorderShowActivity.this, DownloadApkService.class);
                                            intent.putExtra("version", updateVersion);
                                            intent.putExtra("download_url", updateUrl);
                                            // From Android O onward a background app may not start
                                            // a plain service, so the download service is started
                                            // as a foreground service there.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                startForegroundService(intent);
                                            } else {
                                                startService(intent);
                                            }
                                            Toast.makeText(RecorderShowActivity.this, R.string.Downloading_for_you, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(RecorderShowActivity.this, R.string.current_network_not_available, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(RecorderShowActivity.this, R.string.download_after_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        apkUpdateDialog.setVersion(updateVersion)
                                .setUpdateInfos(list)
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("版本更新==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 比较两个版本号，判断是否有更新
     *
     * @param version1 新的版本号 xx.xx.xx的格式
     * @param version2 当前app的版本号
     * @return 有更新的话返回true，否则false
     */
    private boolean isNewerVersion(String version1, String version2) {

        // Only the leading parts shared by both version strings are compared. For example, "1.3"
        // against "1.2.9" returns true at the second part, while "1.2.1" against "1.2" returns
        // false because no shared part differs. A non-numeric part makes Integer.parseInt throw,
        // and the caller's catch then drops the update prompt.
        String[] ver1 = version1.split("\\.");
        String[] ver2 = version2.split("\\.");
        //取长度短的
        if (ver1.length <= ver2.length) {
            for (int i = 0; i < ver1.length; i++) {
                //存在新的版本
                if (Integer.parseInt(ver1[i]) > Integer.parseInt(ver2[i])) {
                    return true;
                } else if (Integer.parseInt(ver1[i]) < Integer.parseInt(ver2[i])) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < ver2.length; i++) {
                //存在新的版本
                if (Integer.parseInt(ver1[i]) > Integer.parseInt(ver2[i])) {
                    return true;
                } else if (Integer.parseInt(ver1[i]) < Integer.parseInt(ver2[i])) {
                    return false;
                }
            }
        }
        // Reached when every shared part is equal, so equal versions and versions differing only
        // in extra trailing parts both count as "no update".
        return false;
    }

    public String getLocalVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //绑定设备
    private void prepareBinding(String mac, String qrCode) {
        LogUtils.logError("==开始绑定=initSwitch=");
        // deviceInfo is read without a null check, so callers must make sure a device is known
        // first.
        RecoderUtils.setRecordMirrorImei(BaseApplication.deviceInfo.getImei_num());
        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
        // The stored Wi-Fi name is the SSID when one is available, and falls back to the connected
        // Wi-Fi name when it is empty.
        if (TextUtils.isEmpty(wifiManager2.getConnectedSsid())) {
            PreferencesUtils.setWifiName(this, wifiManager2.getConnectedWifiName());
        } else {
            PreferencesUtils.setWifiName(this, wifiManager2.getConnectedSsid());
        }
        // Without a saved token, the device list is not requested and only the login prompt is
        // shown.
        if (TextUtils.isEmpty(PreferencesUtils.getString2(this, "token"))) {
            ToastUtil.showToastText(this, getString(R.string.login_first));
        } else {
            ConstantUtils.getVehicleList(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        LogUtils.logError("获取设备列表：" + new String(responseBody));
                        String str = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if (jsonObject.optInt("ret") == 0) {
                            // The MAC is matched by plain substring search over the whole response
                            // text. If it is found, the app switches to that device; otherwise it
                            // starts binding. A "ret" other than 0 shows the server message.
                            if (str.contains(mac)) {
                                switchDevice(mac);
                            } else {
                                startBinding(mac, qrCode);
                            }
                        } else {
                            Toast.makeText(RecorderShowActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    Toast.makeText(RecorderShowActivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

}
