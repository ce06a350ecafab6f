package com.torneren.V3;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torneren.V3.model.PicModelInfo;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dp.recvvideo.videoclient;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.MediaCodecRender;
import com.xj.common_lib.widget.View.TfLiveDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.live.RecordMapFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图传，音视频请求及渲染
 *
 */

@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {

    public static boolean isDebug = false;
    public static boolean _isFull = false;

    /**
     * These handlers are static and are created on the thread that loads the class. Posted
     * timeouts can still run after this activity is gone.
     */
    public static Handler uiHandler = new Handler();
    public static Handler timerHandler = new Handler();
    public static Handler commandTimeoutHandler = new Handler();

    private TornerenWifiManager wifiManager2;
    private videoclient videoClient;
    private TornerenHeadView headView;// 页面头部view
    private RelativeLayout topLayout;
    private TextView volumeText;
    private TextView behindDefinitionView;
    private View behindLineView;
    private boolean isStopping;
    private TextView statusText;
    private boolean isMuted;

    private GLSurfaceView glSurfaceView;
    private MediaCodecRender mediaRenderer;
    private FrameHandler frameHandler;
    private RelativeLayout behindContainer; // 后视频区布局
    private boolean cloudFlagL;
    private SurfaceView surfaceView;
    private ImageView alarmBindButton;
    private SurfaceView secondSurfaceView;// 其他摄像头surfaceview

    private boolean isBehindMode;
    private int pendingCommand;
    private RecordMapFragment mapFragment; // 地图fragment
    private boolean isConnecting = false;
    private boolean versionDialogHandled;
    private UnBindDeviceDialog downloadDialog;// 设备下载弹窗
    private UnBindDeviceDialog unbindDialog2;// 设备下载完成弹窗
    private TfLiveDialog tfDialog;

    /**
     * 地图相机位置
     */
    CameraPosition cameraPosition;
    float zoomLevel;
    LatLng location;
    private CarParkRiskLevelBean riskLevel;
    private TextView hintText;

    @Override
    public void onClick(View v) {

    }

    /**
     * The request uses a fixed JSON shape with empty strings and -1 as the integer field, and is
     * sent to port 20110. The streams themselves connect on 21010.
     */
    public void requestDeviceConfig() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmdid", CmdType.commandCode41012);
            json.put("cmd", "get_config");
            json.put("StingDatatoDevice", "");
            json.put("intDatatoDevice", -1);
            json.put("StingDatatoApp", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String str1 = json.toString();
        videoclient.DPMsgSend(BaseApplication.serverHost, 20110, str1);
    }

    /**
     * Each resume clears the mute flag and marks the page active, before the page view is reported
     * to analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isMuted = false;
        isActive2 = true;
        MobclickAgent.b(this);
        MobclickAgent.a("WIFI预览");
    }


    @Subscribe
    public void handleEventMsg(EventBusMsg msg) {
        LogUtils.info("预览页面====code==" + msg.code);
        if (msg.code == 134) {//连接
            LogUtils.info("预览页面====连接==");
            frontFrameCount = 0;
            // The shared connection state picks which channel is resized. When it is STATE_IDLE,
            // the front channel is decoded at 960x540 ("smooth") or 1920x1080; otherwise the
            // behind channel gets 640x360 or 1280x720.
            if (BaseApplication.connectionState == STATE_IDLE) {
                if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {//分辨率配置
                    videoClient.SetDecSize(channelId, 1, 960, 540);
                    volumeText.setText("高清");
                } else {
                    videoClient.SetDecSize(channelId, 0, 1920, 1080);
                    volumeText.setText("超清");
                }
            } else {
                if (PhoneUtils.getRecordBehindResolution().equals("smooth")) {//分辨率配置
                    videoClient.SetDecSize(behindChannel, 1, 640, 360);
                    volumeText.setText("高清");
                } else {
                    videoClient.SetDecSize(behindChannel, 1, 1280, 720);
                    volumeText.setText("超清");
                }
            }
            // SetDecSize has to run before Connect so the stream opens at the chosen size. The
            // return value is kept, and switchResolution reads it to decide whether a reconnect is
            // needed. Connect always uses channelId, even when the behind channel was the one
            // resized.
            isConnecting = videoClient.Connect(BaseApplication.serverHost, 21010, channelId);
            sendCommandWithStringValue(CmdType.commandCode41102, "", "-1");
            sendCommandWithStringValue(CmdType.commandCode41108, "", "-1");

        } else if (msg.code == 131) {
            LogUtils.info("预览页面=version=" + msg.code);
            commandTimeoutHandler.removeCallbacks(operateFailTask);
        } else if (msg.code == 130) {//有新版本提示
            if (captureDialog != null) {
                captureDialog.dismissLoading();
            }
            commandTimeoutHandler.removeCallbacks(operateFailTask);
            final String versionName = (String) msg.data;
            if (downloadDialog == null) {
                downloadDialog = new UnBindDeviceDialog(RecorderShowActivity.this);
            }
            downloadDialog.setContent("检测到记录仪有新版本(" + versionName + ")\n是否下载?")
                    .updateCancelText(getString(R.string.download_cancle))
                    .updateConfirmText(getString(R.string.download_comfirm));
            downloadDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    versionDialogHandled = true;
                    downloadDialog.dismiss();
                    //判断TF卡容量
                    if (BaseApplication.deviceInfo.getTf_remain_capacity() > 0 && BaseApplication.deviceInfo.getTf_total_capacity() > 0) {
                        sendCommand(CmdType.commandCode41133, "", -1);

                        // The loading dialog and timeout are used only while WiFi is connected and
                        // sharing is on. In other cases the command is sent without any feedback.
                        if (wifiManager2.isWifiConnected() && BaseApplication.isSharing) {
                            if (captureDialog == null) {
                                captureDialog = new LoadingDialog(RecorderShowActivity.this);
                            }
                            captureDialog.showWithMessage("记录仪升级包正在下载");
                            // This posts the shared ten-second timeout without removing an earlier
                            // post first. Codes 130, 131 and 132 remove it once a reply arrives.
                            commandTimeoutHandler.postDelayed(operateFailTask, 10000);
                        }
                    } else {
                        ToastUtil.showToast(RecorderShowActivity.this, "请先插入TF卡再进行设备升级！");
                    }
                }
            });
            downloadDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                @Override
                public void onClick() {
                    versionDialogHandled = true;
                    isStopping = true;
                    downloadDialog.dismiss();
                }
            });

            // versionDialogHandled is set by either button and never cleared here, so after the
            // first choice later new-version events do not show the prompt again while this
            // activity lives.
            if (!downloadDialog.isShowing() && !versionDialogHandled) {
                downloadDialog.show();
            }
        } else if (msg.code == 132) { //下载完成
            if (captureDialog != null) {
                captureDialog.dismissLoading();
            }
            commandTimeoutHandler.removeCallbacks(operateFailTask);
            if (unbindDialog2 == null) {
                unbindDialog2 = new UnBindDeviceDialog(this);
            }
            unbindDialog2.setContent(getString(R.string.download_update))
                    .updateCancelText(getString(R.string.download_cancle))
                    .updateConfirmText(getString(R.string.download_comfirm));
            unbindDialog2.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    if (captureDialog == null) {
                        captureDialog = new LoadingDialog(RecorderShowActivity.this);
                    }
                    isStopping = true;
                    captureDialog.showWithMessage("记录仪正在升级，请勿断电");
                    unbindDialog2.dismiss();
                    sendCommand(CmdType.commandCode41135, "", -1);

                    // After the upgrade command the loading dialog stays for five seconds, then
                    // the app returns to the main screen whatever reply arrived. This task is not
                    // the shared operateFailTask, so removeCallbacks(operateFailTask) does not
                    // cancel it.
                    commandTimeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (captureDialog != null) {
                                captureDialog.dismissLoading();
                            }
                            try {
                                // The target activity is looked up by name at runtime. If the
                                // class is not found, the exception is logged and the user stays
                                // on this page.
                                Class<?> activityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                Intent intent = new Intent(RecorderShowActivity.this, activityClass);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 5000);

                }
            });
            unbindDialog2.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                @Override
                public void onClick() {
                    isStopping = true;
                    unbindDialog2.dismiss();
                }
            });

            if (!unbindDialog2.isShowing()) {
                // The outer check already covers isShowing, so only isStopping adds anything. Once
                // either dialog's cancel, or the upgrade confirm, has set it, the
                // download-complete prompt is not shown again.
                if (!unbindDialog2.isShowing() && !isStopping) {
                    unbindDialog2.show();
                }
            }


        } else if (msg.code == 133) {//更新成功后回到主页
            if (captureDialog != null) {
                captureDialog.dismissLoading();
            }
            ToastUtil.showToast(this, "设备更新成功，设备将重启！");
            try {
                Class<?> activityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                Intent intent = new Intent(this, activityClass);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.code == 158) {//绑定机主回调
            // msg.data must be a non-null String here, or equals throws.
            String imei = (String) msg.data;
            if (PhoneUtils.isVehicleAlarmEnabled()) {
                // The alarm icon stays on only when alarms are enabled and the reported IMEI
                // matches the stored mirror IMEI. On a mismatch the enabled flag is also saved as
                // false.
                if (!imei.equals(PhoneUtils.getMirrorImei())) {  //动态的保存机主关闭状态
                    alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_0);
                    PhoneUtils.setVehicleAlarmEnabled(false);
                } else {
                    alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_1);
                }
            } else {
                alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_0);
            }
        } else if (msg.code == EventBusMsg.MSG_160) {
            finish();
        } else if (msg.code == 170) {//进入图片预览
            // Only the first picture is used. An empty list makes get(0) throw, and msg.data must
            // really be a List of PicModelInfo or the cast fails.
            List<PicModelInfo> models = (List<PicModelInfo>) msg.data;
            List<String> list = new ArrayList<>();
            list.add(models.get(0).getFileName());
            // Camera value 4 opens the photo detail page, which also gets the record model. Any
            // other value opens the plain browser at position 0 with no animation.
            if (models.get(0).getCamera() == 4) {
                try {
                    //照片详情页
                    Class<?> photoDetailsClass = Class.forName("com.dorlanor.live.pro.ui.activity.photo.ImageAllDetailActivity");
                    Intent intent = new Intent(this, photoDetailsClass);
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("model", RecoderUtils.getRecordModel());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Class<?> anther_activityClass = Class.forName("com.dorlanor.live.pro.ui.activity.ImageBrowseActivity");
                    Intent intent = new Intent(this, anther_activityClass);
                    intent.putExtra("position", 0);
                    Bundle bundled = new Bundle();
                    bundled.putSerializable("list", (Serializable) list);
                    intent.putExtras(bundled);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.code == 173) {
            finish();
        }

    }


    private void showBindTfDialog(String deviceSN) {
        if (!TextUtils.isEmpty(deviceSN)) {
            // Keeps only the last four characters as the short device label; a non-empty serial
            // shorter than four characters makes the start index negative and substring throws.
            String deviceSN2 = deviceSN.substring((deviceSN.length() - 4), deviceSN.length());
            String deviceSN_show = "请绑定设备" + deviceSN2 + "查看车辆报警消息";
            if (tfDialog == null) {
                tfDialog = new TfLiveDialog(this);
            }
            tfDialog.setContent(deviceSN_show);
            tfDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                @Override
                public void onConfirm() {
                    tfDialog.dismiss();
                }
            });
            tfDialog.show();
        }
    }


    /**
     * This runs on the video callback thread, so the frame is passed to frameHandler as message
     * 9001 with its length in arg1. The byte array is handed over as is, not copied. Frames are
     * dropped until the handler exists.
     */
    @Override
    public void onRecv(int cmdId, boolean flag, byte[] bytes, int dataLen, int extra) {
        if (frameHandler != null) {
            Message msg = frameHandler.obtainMessage();
            msg.what = 9001;
            msg.arg1 = dataLen;
            msg.obj = bytes;
            msg.sendToTarget();
        }
    }


    private MyHandler messageHandler = null;
    public int MSG_RECV_DATA = 100;
    public int MSG_SEND_FAIL = 101;

    /**
     * Text messages from the device are moved onto messageHandler with their address, port and
     * payload in a Bundle. messageHandler starts out null and must be set before any callback
     * arrives.
     */
    @Override
    public void onRecv(String strip, int port, String strData) {
        Message message = new Message();
        message.what = MSG_RECV_DATA;
        Bundle b = new Bundle();
        b.putString("strip", strip);
        b.putInt("port", port);
        b.putString("strData", strData);
        message.setData(b);
        messageHandler.sendMessage(message);
    }

    /**
     * Send failures take the same path as received messages, tagged MSG_SEND_FAIL, so both are
     * handled on the handler's thread.
     */
    @Override
    public void onSendFail(String strData) {
        Message message = new Message();
        message.what = MSG_SEND_FAIL;
        Bundle b = new Bundle();
        b.putString("strData", strData);

        message.setData(b);
        messageHandler.sendMessage(message);
    }

    /**
     * Besides their connection meaning, these values also pick the stream in switchResolution: 0
     * is the front channel, 2 is channel 2 (behind) and 1 is channel 1 (channelAudio).
     */
    private int STATE_IDLE = 0;
    private int STATE_PLAYING = 2;
    private int STATE_CONNECTING = 1;
    private boolean isActive2 = false;

    private int frameCount = 0;
    private int frontFrameCount = 0;
    private int channelId = 0;
    private int behindChannel = 2;
    private int channelAudio = 1;
    private boolean behindConnected = false;
    private boolean isLowBattery = false;
    int countdown = 1;

    private LoadingDialog captureDialog;

    private int loopIndex = 1;

    /**
     * 拍照请求超时
     */
    private Runnable photoFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToast(RecorderShowActivity.this, "照片获取失败");
            if (captureDialog != null)
                captureDialog.dismissLoading();
        }
    };

    /**
     * 录像请求超时
     */
    private Runnable videoFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToast(RecorderShowActivity.this, "视频获取失败");
            if (captureDialog != null)
                captureDialog.dismissLoading();
        }
    };

    private int counterD = 1;

    /**
     * 操作超时提示
     */
    private Runnable operateFailTask = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToast(RecorderShowActivity.this, "操作异常");
            if (fillLightLoadingDialog != null)
                fillLightLoadingDialog.dismissLoading();
        }
    };

    /**
     * Any pending timeout is removed before a new ten-second one is posted, so repeated taps leave
     * only one running. The command asks for the opposite of the current fill-light state (0 turns
     * it off, 1 turns it on).
     */
    private void toggleFillLight() {
        commandTimeoutHandler.removeCallbacks(operateFailTask);
        commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
        if ("on".equals(BaseApplication.fillLightState)) {
            sendCommand(CmdType.fillLightCommand, "", 0);
        } else {
            sendCommand(CmdType.fillLightCommand, "", 1);
        }
    }

    /**
     * Any earlier video timeout is replaced, so only the latest request can show the failure toast
     * after 30 seconds.
     */
    private void requestVideo(int loopIndex) {
        this.loopIndex = loopIndex;
        sendCommand(CmdType.videoCaptureCommand, "", loopIndex);
        timerHandler.removeCallbacks(videoFailRunnable);
        timerHandler.postDelayed(videoFailRunnable, 30000L);
    }

    /**
     * This uses the same replace-then-post rule as requestVideo, on uiHandler, with a 30 second
     * limit for the photo.
     */
    private void requestPhoto(int counterD) {
        this.counterD = counterD;
        sendCommand(CmdType.photoCaptureCommand, "", counterD);
        uiHandler.removeCallbacks(photoFailRunnable);
        uiHandler.postDelayed(photoFailRunnable, 30000L);
    }

    /**
     * Only a stream that is connected is disconnected, resized and reconnected. A stream that is
     * not connected just saves the preference and updates the label, and the new size is applied
     * on the next connect. The loading dialog is always dismissed at the end.
     */
    private void switchResolution(String level, int what) {
        if (what == STATE_IDLE) {
            if (isConnecting) {
                videoClient.DisConnect(channelId);
                isConnecting = false;
                BaseApplication.connectionState = STATE_IDLE;
                if ("HD".equals(level)) {
                    videoClient.SetDecSize(channelId, 0, 1920, 1080);
                    PhoneUtils.setRecordFrontResolution("HD");
                    volumeText.setText("超清");
                } else {
                    videoClient.SetDecSize(channelId, 1, 960, 540);
                    PhoneUtils.setRecordFrontResolution("smooth");
                    volumeText.setText("高清");
                }
                isConnecting = videoClient.Connect(BaseApplication.serverHost, 21010, channelId);
            } else {
                BaseApplication.connectionState = STATE_IDLE;
                if ("HD".equals(level)) {
                    PhoneUtils.setRecordFrontResolution("HD");
                    volumeText.setText("超清");
                } else {
                    PhoneUtils.setRecordFrontResolution("smooth");
                    volumeText.setText("高清");
                }
            }
        } else if (what == STATE_PLAYING) {
            // Here the front and behind "smooth" sizes are saved with setRecordAllResolution, but
            // the connect path in handleEventMsg reads getRecordBehindResolution.
            if (behindConnected) {
                videoClient.DisConnect(behindChannel);
                behindConnected = false;
                BaseApplication.connectionState = STATE_PLAYING;
                if ("HD".equals(level)) {
                    videoClient.SetDecSize(behindChannel, 1, 1280, 720);
                    PhoneUtils.setRecordAllResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    videoClient.SetDecSize(behindChannel, 1, 640, 360);
                    PhoneUtils.setRecordAllResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
                behindConnected = videoClient.Connect(BaseApplication.serverHost, 21010, behindChannel);
            } else {
                BaseApplication.connectionState = STATE_PLAYING;
                if ("HD".equals(level)) {
                    PhoneUtils.setRecordAllResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    PhoneUtils.setRecordAllResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
            }
        } else if (what == STATE_CONNECTING) {
            // For this branch, isLowBattery works as the "channel 1 connected" flag. It is reset
            // before the reconnect and set again from the result of Connect.
            if (isLowBattery) {
                videoClient.DisConnect(channelAudio);
                isLowBattery = false;
                BaseApplication.connectionState = STATE_CONNECTING;
                if ("HD".equals(level)) {
                    videoClient.SetDecSize(channelAudio, 0, 1280, 720);
                    PhoneUtils.setRecordBehindResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    videoClient.SetDecSize(channelAudio, 1, 640, 360);
                    PhoneUtils.setRecordBehindResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
                isLowBattery = videoClient.Connect(BaseApplication.serverHost, 21010, channelAudio);
            } else {
                BaseApplication.connectionState = STATE_CONNECTING;
                if ("HD".equals(level)) {
                    PhoneUtils.setRecordBehindResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    PhoneUtils.setRecordBehindResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
            }
        }
        if (captureDialog != null) {
            captureDialog.dismissLoading();
        }
    }

    /**
     * isDebug acts as the full-screen flag for the front view: true means full screen in
     * landscape, false means the 16:9 portrait window. It is static, so the state is shared across
     * instances.
     */
    public void changeFullScreen() {
        if (!isDebug) {//小窗
            isDebug = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(params);
            topLayout.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));

            FullScreenUtils.applyFullScreen(this, true, true);
            headView.setVisibility(View.GONE);
            behindContainer.setVisibility(View.GONE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isDebug = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            //高度根据宽度计算
            params.width = BaseApplication.screenShortSideLegacy;
            // Height is derived from width at 16:9 (0.5625 = 9/16); a 1080 px short side gives a
            // 607 px tall preview.
            params.height = (int) (params.width * 0.5625);
            surfaceView.setLayoutParams(params);
            topLayout.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));

            FullScreenUtils.clearFullScreen(this, true, true);
            headView.setVisibility(View.VISIBLE);
            behindContainer.setVisibility(View.VISIBLE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * _isFull switches between full screen and the small window for the other camera. isBehindMode
     * decides whether the GL view or the second SurfaceView is resized.
     */
    public void onFullPreviewScreen() {//其他摄像头全屏
        if (_isFull) {
            _isFull = false;
            if (isBehindMode) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                params1.width = BaseApplication.screenShortSideLegacy;
                // Same 16:9 rule as the front preview so both windows share one aspect; for
                // example 720 px wide gives 405 px high.
                params1.height = (int) (params1.width * 0.5625);
                glSurfaceView.setLayoutParams(params1);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
                params.width = BaseApplication.screenShortSideLegacy;
                params.height = (int) (params.width * 0.5625);
                secondSurfaceView.setLayoutParams(params);
            }

            //高度根据宽度计算
            behindContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenShortSideLegacy, (int) (BaseApplication.screenShortSideLegacy * 0.5625)));

            FullScreenUtils.clearFullScreen(this, true, true);
            headView.setVisibility(View.VISIBLE);
            behindLineView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {

            _isFull = true;

            if (isBehindMode) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params1.height = LinearLayout.LayoutParams.MATCH_PARENT;
                glSurfaceView.setLayoutParams(params1);

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                secondSurfaceView.setLayoutParams(params);
            }

            //设置全屏
            behindContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            FullScreenUtils.applyFullScreen(this, true, true);
            headView.setVisibility(View.GONE);
            behindLineView.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

}
