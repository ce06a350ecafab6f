/*
 * Shows and edits the settings of the recorder tied to the signed-in account, and drives binding,
 * unbinding and switching that recorder. refreshBindState compares the imei the recorder reports
 * with the imei bound to the account and picks one of three header states; only the bound state
 * calls loadSettings, which shows a toggle or slider for each key the server returns. Every edit
 * goes through updateSetting, and a toggle only changes after the server accepts the change. Bind,
 * unbind and switch all end in loadVehicleInfo or loadDeviceFunctions, which use pendingAction and
 * bindResultHandled to choose between posting an event and finishing back to the main screen.
 */
package com.torneren.V3.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.V3.MoreQ3VoiceOptionActivity;
import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.CloudCenterMenuView;
import com.torneren.V3.widget.SettingItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.SwitchDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.SwitchImei;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录仪设置
 */
public class SettingQ3LiveActivity extends AppCompatActivity implements View.OnClickListener {

    public static int defaultType = 2;
    public static float defaultScale;
    public static String defaultLabel;
    public static String defaultTag;
    /**
     * Set only by launch and held weakly. The disconnect, unbind and bind flows finish this source
     * activity together with this one, and skip that navigation when the referenced activity has
     * been collected. Start this screen through launch so the field is assigned before any of
     * those flows runs.
     */
    private static WeakReference<Activity> sourceActivity;
    TextView imeiText;
    LinearLayout imeiParent;
    ImageView decorationImage;
    private SettingItemView accOffItem, shockItem, shareCloudItem, shareLocationItem, lockItem, parkItem, shakeVideoItem,
            travelNotifyItem, parkTypeItem, accoffTypeItem;
    private UnBindDeviceDialog wifiDialog, unbindDialog;
    private LinearLayout streamLayout, shockLayout, contentLayout;
    private TextView sensitiveText, behindText, frontText, mediaValueText, shockStartText, mediaStartText, noticeText, switchText;
    private RadioGroup durationGroup;
    private RadioButton duration15Button, duration30Button, duration45Button;
    private SeekBar shockSeekBar, mediaSeekBar;
    /**
     * onResume skips its refresh while firstResume is true, because onCreate has already run
     * refreshBindState once.
     */
    private boolean firstResume = true, contentVisible = false;
    /**
     * pendingAction is BindType.typeFirst for bind and unbind started here, and typeSecond for a
     * device switch; the last steps read it to choose between returning to the main screen and
     * posting MSG_154. lastSensitive and lastVideoOffset hold the last values the server accepted,
     * so a rejected slider can be rolled back. maxDuration is the total clip length of 15, 30 or
     * 45 that the offset slider splits into front and back parts.
     */
    private int pendingAction = 1, lastSensitive, lastVideoOffset, maxDuration;
    private TornerenWifiManager wifiManager;
    private ImmersionBar immersionBar;
    private LoadingDialog loadingDialog, progressDialog;
    /**
     * When true, the onFinish of loadDeviceFunctions neither navigates nor posts. bindDevice sets
     * it before fetching functions, so a fresh bind stays on this screen. loadVehicleInfo clears
     * it so that a switch or post-unbind reload does reach that step, and the step sets it back to
     * true, so it runs once for each clear.
     */
    private boolean bindResultHandled = false;
    private TornerenHeadView headView;
    private ScrollView scrollView;
    /**
     * Rebuilt from scratch on every successful device-list load, with the current device first.
     */
    private List<SwitchImei> switchImeiList;
    private TextView snText;
    private CloudCenterMenuView voiceCommandView;
    private SwitchDialog switchDialog;
    /**
     * Created on the first ret of 25 for a type setting and reused after that; its content is
     * replaced with each new server message.
     */
    private UnBindDeviceDialog cloudServiceDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. initViews finds the views and creates loadingDialog before
        // setListeners attaches handlers that use them, and refreshBindState runs last because it
        // writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(com.torneren.V3.R.layout.activity_q3live_recorder_setting);
        initViews();
        setListeners();
        initImmersionBar();
        refreshBindState();
    }

    private void initImmersionBar() {
        // The chained calls receive the header view and the white and black_3 color resources.
        // ScreenUtils then adjusts the status bar for this activity.
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView)
                .statusBarColor(com.torneren.V3.R.color.white)
                .navigationBarColor(com.torneren.V3.R.color.black_3)
                .init();
        ScreenUtils.adjustStatusBar(this);
    }

    private void setListeners() {
        // Registration lets onBindEvent receive code 34. It is paired with the unregister in
        // onDestroy, which must run, or the bus keeps a reference to a finished activity.
        EventBus.getDefault().register(this);
        wifiManager = TornerenWifiManager.getInstance(this);
        // All of these route to onClick, which sends the inverted toggle state to the server. The
        // visible toggle changes only in updateSetting's success handler, so a failed request
        // leaves the item as it was.
        shockItem.setOnClickListener(this);
        parkItem.setOnClickListener(this);
        shareCloudItem.setOnClickListener(this);
        shareLocationItem.setOnClickListener(this);
        lockItem.setOnClickListener(this);
        travelNotifyItem.setOnClickListener(this);
        accOffItem.setOnClickListener(this);
        parkTypeItem.setOnClickListener(this);
        accoffTypeItem.setOnClickListener(this);
        shakeVideoItem.setOnClickListener(this);
        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the imei the recorder reports differs from the one bound to the account,
                // nothing is unbound on the server. Local bind data is cleared and the user is
                // sent back to the main screen.
                if (!RecoderUtils.getRecordMirrorImei().equals(RecoderUtils.getMirrorImei())) {
                    BaseApplication.needRefresh = true;
                    clearBindData();
                    Toast.makeText(SettingQ3LiveActivity.this, getResources().getString(R.string.Disconnected), Toast.LENGTH_SHORT).show();
                    // Navigation needs the source activity. The main activity class is loaded by
                    // name, so a missing class only prints a stack trace, and both activities are
                    // still finished.
                    if (sourceActivity.get() != null) {
                        try {
                            Class cls = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                            Intent intent = new Intent(SettingQ3LiveActivity.this, cls);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sourceActivity.get().finish();
                        finish();
                    }
                } else {
                    // When the imeis match and a mirror imei exists, the device is bound on the
                    // server, so a confirmation dialog guards the unbind request.
                    if (!TextUtils.isEmpty(RecoderUtils.getMirrorImei())) {
                        if (unbindDialog == null) {
                            unbindDialog = new UnBindDeviceDialog(SettingQ3LiveActivity.this);
                        }
                        // The listener is set again on every tap and replaces the previous one on
                        // the reused dialog, so only one unbind request is sent per confirmation.
                        unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                            @Override
                            public void onClick() {
                                // typeFirst makes the follow-up in loadVehicleInfo or
                                // loadDeviceFunctions return to the main screen instead of posting
                                // MSG_154.
                                pendingAction = BindType.typeFirst;
                                ConstantUtils.unbindDevice(new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        LogUtils.logError("==解绑==");
                                        if (responseBody != null && responseBody.length > 0) {
                                            try {
                                                JSONObject object = new JSONObject(new String(responseBody));
                                                LogUtils.logError("==解绑==" + new String(responseBody));
                                                // After the server accepts the unbind, the binding
                                                // is checked again through loadVehicleInfo rather
                                                // than cleared here. The server may still report
                                                // another device, and in that case the screen
                                                // switches to it instead of leaving.
                                                if (object.getInt("ret") == 0) {
                                                    LogUtils.logError("==解绑成功==");
                                                    loadingDialog.toggled = true;
                                                    loadingDialog.showWithMessage(getString(R.string.check_binding));
                                                    loadVehicleInfo();

                                                } else {
                                                    Toast.makeText(SettingQ3LiveActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Toast.makeText(SettingQ3LiveActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }
                                });
                            }
                        });
                        unbindDialog.show();
                    } else {
                        // With no mirror imei there is nothing bound on the server, so this branch
                        // repeats the local disconnect used in the mismatch case.
                        BaseApplication.needRefresh = true;
                        clearBindData();
                        Toast.makeText(SettingQ3LiveActivity.this, getResources().getString(R.string.Disconnected), Toast.LENGTH_SHORT).show();
                        if (sourceActivity.get() != null) {
                            try {
                                Class cls = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                Intent intent = new Intent(SettingQ3LiveActivity.this, cls);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sourceActivity.get().finish();
                            finish();
                        }
                    }
                }
            }
        });
        shockSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar starts at sensitivity 10, so the label shows progress plus 10; progress
                // 25 displays 35.
                sensitiveText.setText(String.valueOf(progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is sent only when the drag ends, one request per gesture, with the
                // same offset of 10 added. updateSetting rolls the bar back to lastSensitive if
                // the server refuses.
                updateSetting("sensitive", seekBar.getProgress() + 10);
            }
        });
        mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mediaValueText.setText(String.valueOf(progress));
                // The offset splits the clip around the event. With maxDuration 15 and progress 5
                // the labels read front 5 and back 10.
                frontText.setText("前（" + String.valueOf(progress) + "）");
                behindText.setText("后（" + String.valueOf(maxDuration - progress) + "）");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once per drag. On refusal, updateSetting restores lastVideoOffset and
                // redraws all three labels.
                updateSetting("video_time_offset", seekBar.getProgress());
            }
        });
        durationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // maxDuration is set first and progress is zeroed before setMax, so the new
                // maximum never clamps an old offset. The zeroing fires onProgressChanged, which
                // shows front 0 and back equal to the new maxDuration. Changing the duration sends
                // nothing to the server.
                if (checkedId == R.id.rb_15) {
                    maxDuration = 15;
                    mediaSeekBar.setProgress(0);
                    mediaSeekBar.setMax(15);
                } else if (checkedId == R.id.rb_30) {
                    maxDuration = 30;
                    mediaSeekBar.setProgress(0);
                    mediaSeekBar.setMax(30);
                } else if (checkedId == R.id.rb_45) {
                    maxDuration = 45;
                    mediaSeekBar.setProgress(0);
                    mediaSeekBar.setMax(45);
                }
            }
        });
        voiceCommandView.setOnClickListener(this);
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice text doubles as the state flag: it reads bind_device3 only in the
                // bound state, where a tap opens the routed page instead of binding.
                if (noticeText.getText().equals(getResources().getString(R.string.bind_device3))) {
                    ARouter.getInstance().build("/xj_main/PublicNumberActivity").navigation();
                    return;
                }
                // Binding starts only when the account is not marked bound and a token is stored.
                // Without a token, a login prompt is shown and no request is made.
                if (!PreferencesUtils.isBound(SettingQ3LiveActivity.this)) {

                    if (TextUtils.isEmpty(PreferencesUtils.getString(SettingQ3LiveActivity.this, "token"))) {
                        ToastUtil.showToastText(SettingQ3LiveActivity.this, getString(R.string.login_first));
                        return;
                    }
                    pendingAction = BindType.typeFirst;
                    loadingDialog.showWithMessage(getString(R.string.binding1));
                    // Binding takes two steps: the server first returns QR content for the
                    // recorder's imei and sn, and that content is then posted by bindDevice. A
                    // non-zero ret shows the server message and stops.
                    ConstantUtils.getBindQrContent(RecoderUtils.getRecordMirrorImei(), RecoderUtils.getRecordMirrorSn(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                LogUtils.logError("服务器返回数据：" + new String(responseBody));

                                JSONObject object = new JSONObject(new String(responseBody));
                                if (object.optInt("ret") == 0) {
                                    String raw_url = object.getJSONObject("data").getString("raw_url");
                                    bindDevice(raw_url);
                                } else {
                                    Toast.makeText(SettingQ3LiveActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Toast.makeText(SettingQ3LiveActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs after success and after failure alike, so the loading dialog
                            // opened before the request always closes. bindDevice dismisses it
                            // again when its own request ends.
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });
        //弹出设备切换框
        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // typeSecond marks the flow as a switch, so the loadDeviceFunctions step that
                // follows a switch posts MSG_154 instead of leaving the screen.
                pendingAction = BindType.typeSecond;
                loadingDialog.showWithMessage("正在加载列表..");
                loadDeviceList();


            }
        });
    }

    private void loadDeviceList() {
        // Lists the devices bound to the account and opens a picker. A ret of zero with an empty
        // or missing data array shows a no-devices toast; any other ret shows the server message.
        ConstantUtils.getDeviceList(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("获取设备列表：" + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("ret") == 0) {
                        JSONArray dataArray = object.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            switchImeiList = new ArrayList<>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.optJSONObject(i);
                                String imei = jsonObject.optString("imei");
                                String nickName = jsonObject.optString("nickname");
                                //先是把选择的那一项，放到List 第一个位置
                                if (imei.equals(RecoderUtils.getMirrorImei())) {

                                    SwitchImei switchImei = new SwitchImei();
                                    switchImei.setImei(RecoderUtils.getMirrorImei());
                                    switchImei.setNickname(nickName);
                                    switchImeiList.add(switchImei);
                                }

                                if (i == dataArray.length() - 1) {
                                    // Runs once, on the final outer pass, and appends every
                                    // non-current entry in server order. If the current imei is
                                    // absent, the list keeps the server order.
                                    for (int j = 0; j < dataArray.length(); j++) {
                                        JSONObject deviceObject = dataArray.optJSONObject(j);
                                        String deviceImei = deviceObject.optString("imei");
                                        String deviceNickname = deviceObject.optString("nickname");
                                        if (!deviceImei.equals(RecoderUtils.getMirrorImei())) {
                                            SwitchImei switchImei = new SwitchImei();
                                            switchImei.setImei(deviceImei);
                                            switchImei.setNickname(deviceNickname);
                                            switchImeiList.add(switchImei);
                                        }

                                    }
                                }
                            }
                            // A new dialog is built for each load, so the picker always shows the
                            // list just fetched.
                            switchDialog = new SwitchDialog(SettingQ3LiveActivity.this);
                            switchDialog.setImeiList(switchImeiList);
                            switchDialog.setOnclickSwicthListener(new SwitchDialog.OnclickSwicth() {
                                @Override
                                public void onConfirm(String currentImei) {
                                    // Picking the device that is already current does nothing and
                                    // sends no request.
                                    if (currentImei.equals(RecoderUtils.getMirrorImei()))
                                        return;
                                    loadingDialog.showWithMessage("设备切换中");
                                    switchDevice(currentImei);
                                }
                            });
                            switchDialog.show();
                        } else
                            Toast.makeText(SettingQ3LiveActivity.this, "未绑定任何设备", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingQ3LiveActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SettingQ3LiveActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    private void switchDevice(String currentImei) {
        //切换设备
        ConstantUtils.switchDevice(currentImei, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("切换设备：" + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));
                    // After a successful switch the vehicle info is reloaded. The settings panel
                    // is hidden until loadSettings fills it for the new device, so it never shows
                    // the old device's values.
                    if (object.optInt("ret") == 0) {
                        loadVehicleInfo();
                        contentVisible = false;
                        contentLayout.setVisibility(View.GONE);
                        loadSettings();
                    }
                    // The server message is shown after success and after refusal alike.
                    Toast.makeText(SettingQ3LiveActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SettingQ3LiveActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }


    private void initViews() {
        imeiText = (TextView) findViewById(R.id.text_imei);
        snText = (TextView) findViewById(R.id.text_sn);
        imeiParent = (LinearLayout) findViewById(R.id.imei_parent);
        decorationImage = (ImageView) findViewById(R.id.decoration);
        scrollView = (ScrollView) findViewById(R.id.scroll_parent);
        headView = (TornerenHeadView) findViewById(R.id.head);
        shockItem = (SettingItemView) findViewById(R.id.st_shock);
        travelNotifyItem = (SettingItemView) findViewById(R.id.st_shap);
        shareLocationItem = (SettingItemView) findViewById(R.id.st_distance);
        shareCloudItem = (SettingItemView) findViewById(R.id.st_act);
        lockItem = (SettingItemView) findViewById(R.id.st_lock);
        shakeVideoItem = (SettingItemView) findViewById(R.id.st_upvideo);
        accOffItem = (SettingItemView) findViewById(R.id.st_sleep);
        parkItem = (SettingItemView) findViewById(R.id.st_park);
        parkTypeItem = (SettingItemView) findViewById(R.id.st_ti_mode);
        accoffTypeItem = (SettingItemView) findViewById(R.id.st_bao_mode);
        shockLayout = (LinearLayout) findViewById(R.id.lay_shock);
        streamLayout = (LinearLayout) findViewById(R.id.lay_stream);
        durationGroup = (RadioGroup) findViewById(R.id.rg);
        duration15Button = (RadioButton) findViewById(R.id.rb_15);
        duration30Button = (RadioButton) findViewById(R.id.rb_30);
        duration45Button = (RadioButton) findViewById(R.id.rb_45);
        shockSeekBar = (SeekBar) findViewById(R.id.sb_shock);
        shockStartText = (TextView) findViewById(R.id.tv_shock_start);
        sensitiveText = (TextView) findViewById(R.id.tv_shock_stop);
        mediaStartText = (TextView) findViewById(R.id.tv_media_start);
        mediaSeekBar = (SeekBar) findViewById(R.id.sb_media);
        mediaValueText = (TextView) findViewById(R.id.tv_media_stop);
        frontText = (TextView) findViewById(R.id.tv_stream_front);
        behindText = (TextView) findViewById(R.id.tv_stream_behind);
        contentLayout = (LinearLayout) findViewById(R.id.lay_st);
        voiceCommandView = (CloudCenterMenuView) findViewById(R.id.voice_command_setting);
        noticeText = (TextView) findViewById(R.id.tv_notice_new);
        // The explicit cast is not needed for the call; findViewById is generic here as in the
        // other lookups.
        switchText = (TextView) findViewById(R.id.tv_switch);
        headView.setCenterDetail(getString(R.string.setting));
        headView.setLeftDetail(R.drawable.selector_return_btn);
        // The header's left button only finishes this screen; the source activity stays open.
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setFlags replaces every paint flag, not only the underline, so anti-aliasing is switched
        // back on right after for both links.
        noticeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noticeText.getPaint().setAntiAlias(true);
        switchText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        switchText.getPaint().setAntiAlias(true);
        // Dialogs are created here, inside onCreate, so loadingDialog exists before any click
        // handler or refreshBindState can use it.
        initDialogs();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and consumes the key; every other key goes to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Page start and end are reported under the same page name in onResume and onPause, so
        // each visit is counted as one span.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("4G设置");
        super.onResume();
        // The first resume follows onCreate, which has already refreshed, so later resumes alone
        // re-read the binding, for example after returning from another screen.
        if (firstResume) {
            firstResume = false;
        } else {
            refreshBindState();
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("4G设置");
        super.onPause();
    }

    /**
     * Picks one of three states. With no recorder imei, placeholder texts are shown. If the
     * recorder imei differs from the account's mirror imei, the account is marked unbound and a
     * tap on the imei area starts binding. If they match, the settings are loaded and the switch
     * link appears.
     */
    private void refreshBindState() {
        LogUtils.logError("预览页面==getMirrorImei()==" + RecoderUtils.getMirrorImei());
        // Nothing is known about the recorder, so the header button reads Disassociate and the
        // switch link is hidden.
        if (TextUtils.isEmpty(RecoderUtils.getRecordMirrorImei())) {
            imeiParent.setBackgroundColor(Color.parseColor("#ffae00"));
            decorationImage.setVisibility(View.GONE);
            headView.setRightDetail(getString(R.string.Disassociate));
            imeiText.setText(R.string.No_IMEI_number_information_was_obtained);
            snText.setText(R.string.No_SN_number_information_was_obtained);
            noticeText.setText(R.string.No_IMEI_number_information_was_obtained);
            noticeText.setTextColor(getResources().getColor(R.color.system_color));
            switchText.setVisibility(View.GONE);

        } else {
            imeiText.setText("" + RecoderUtils.getRecordMirrorImei());
            snText.setText("" + RecoderUtils.getRecordMirrorSn());
            headView.setRightImageRes(R.drawable.ic_unbundling3x);
            LogUtils.logError("关联==getRecordMirrorImei==" + RecoderUtils.getRecordMirrorImei());
            LogUtils.logError("关联==getMirrorImei==" + RecoderUtils.getMirrorImei());
            if (!RecoderUtils.getRecordMirrorImei().equals(RecoderUtils.getMirrorImei())) {
                // Marking the account unbound lets the imei-area click handler below start a bind.
                PreferencesUtils.setBound(this, false);
                imeiParent.setBackgroundColor(Color.parseColor("#ffae00"));
                decorationImage.setVisibility(View.GONE);
                headView.setRightDetail(getString(R.string.Disassociate));
                noticeText.setText(R.string.bind_device2);
                switchText.setVisibility(View.GONE);
                noticeText.setTextColor(getResources().getColor(R.color.system_color));
                // Once attached, this listener stays for later refreshes. The isBound check turns
                // it into a no-op after a successful bind, because loadDeviceFunctions sets the
                // bound flag.
                imeiParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PreferencesUtils.isBound(SettingQ3LiveActivity.this)) {
                            if (TextUtils.isEmpty(PreferencesUtils.getString(SettingQ3LiveActivity.this, "token"))) {
                                ToastUtil.showToastText(SettingQ3LiveActivity.this, getString(R.string.login_first));
                                return;
                            }
                            pendingAction = BindType.typeFirst;
                            loadingDialog.showWithMessage(getString(R.string.binding1));
                            // The same two-step bind as the notice-text handler: fetch QR content
                            // for the recorder's imei and sn, then post it through bindDevice.
                            ConstantUtils.getBindQrContent(RecoderUtils.getRecordMirrorImei(), RecoderUtils.getRecordMirrorSn(), new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    try {
                                        LogUtils.logError("服务器返回数据：" + new String(responseBody));
                                        JSONObject object = new JSONObject(new String(responseBody));
                                        if (object.optInt("ret") == 0) {
                                            String raw_url = object.getJSONObject("data").getString("raw_url");
                                            bindDevice(raw_url);
                                        } else {
                                            Toast.makeText(SettingQ3LiveActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    Toast.makeText(SettingQ3LiveActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                    }
                });
            } else {
                // The panel stays hidden until loadSettings gets a zero ret and reveals it, so
                // stale toggles are never shown while the request is in flight.
                contentVisible = false;
                contentLayout.setVisibility(View.GONE);
                loadSettings();
                noticeText.setText(R.string.bind_device3);
                switchText.setVisibility(View.VISIBLE);
                noticeText.setTextColor(getResources().getColor(R.color.orgen_1));
                headView.setRightDetail(getString(R.string.unbinding));
            }

        }


    }

    /**
     * Drops only the recorder-side identifiers and the bound flag. The account's mirror imei and
     * car profile stay as they are, unlike in clearDeviceData.
     */
    private void clearBindData() {
        RecoderUtils.setCurrentImei("");
        RecoderUtils.setRecordMirrorImei("");
        RecoderUtils.setRecordMirrorSn("");
        RecoderUtils.setRecordMirrorSn("");
        PreferencesUtils.setBindImei(this, "");
        // MSG_35 is always posted. MSG_36 is posted only when a live device was bound, after its
        // imei is blanked.
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
        PreferencesUtils.setBound(this, false);
        if (BaseApplication.liveBound) {
            if (BaseApplication.liveDevice != null) {
                BaseApplication.liveDevice.setImei_num("");
            }
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_36, null));
        }
        // The shared flags are reset after the events are posted, so subscribers still see
        // liveBound as it was when they handle MSG_36.
        BaseApplication.liveBound = false;
        BaseApplication.deviceConnected = false;
        BaseApplication.connectStatus = 0;
        // Other screens listening for this local action can re-read the binding after it has been
        // cleared.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
    }

    private void onUnbindSuccess() {
        BaseApplication.needRefresh = true;
        Toast.makeText(this, getResources().getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
        clearDeviceData();
        imeiText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sourceActivity.get() != null) {
                    sourceActivity.get().finish();
                    finish();
                }
            }
        }, 500);
        loadingDialog.dismiss();

    }


    /**
     * 启动方法
     */
    public static void launch(Activity activity) {
        // Stores the caller before starting this screen, so the flows that finish the caller can
        // reach it.
        sourceActivity = new WeakReference<>(activity);
        activity.startActivity(new Intent(activity, SettingQ3LiveActivity.class));

    }

    @Override
    public void onClick(View v) {
        if (v == shockItem) {
            // Each toggle sends the opposite of its current state; updateSetting sets the item
            // only after the server accepts it.
            updateSetting("alarm_shake", !shockItem.getToggleStatus());
        } else if (v == shareCloudItem) {
            updateSetting("share_autocloud", !shareCloudItem.getToggleStatus());
        } else if (v == shareLocationItem) {
            updateSetting("share_position", !shareLocationItem.getToggleStatus());
        } else if (v == parkItem) {
            updateSetting("park_notify", !parkItem.getToggleStatus());
        } else if (v == lockItem) {
            updateSetting("device_locked", !lockItem.getToggleStatus());
        } else if (v == travelNotifyItem) {
            updateSetting("travel_notify", !travelNotifyItem.getToggleStatus());
        } else if (v == accOffItem) {
            updateSetting("alarm_accoff", !accOffItem.getToggleStatus());
        } else if (v == this.parkTypeItem) {
            // The two type toggles send numbers rather than booleans: an unchecked item sends 2
            // and a checked one sends 1. loadSettings shows 2 as checked, so the two mappings
            // agree.
            if (!parkTypeItem.getToggleStatus()) {

                updateSetting("park_notify_type", 2);
            } else {
                updateSetting("park_notify_type", 1);
            }
        } else if (v == accoffTypeItem) {
            if (!accoffTypeItem.getToggleStatus()) {

                updateSetting("alarm_accoff_type", 2);
            } else {
                updateSetting("alarm_accoff_type", 1);
            }
        } else if (v == shakeVideoItem) {
            updateSetting("alarm_shake_vedio", !shakeVideoItem.getToggleStatus());
        } else if (v == voiceCommandView) {

            // The voice command row opens its own screen and sends no setting.
            MoreQ3VoiceOptionActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in setListeners.
        EventBus.getDefault().unregister(this);
        // The progress and loading dialogs are dismissed here, each only when it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initDialogs() {
        // The confirm button opens the system Wi-Fi settings through wifiManager, which
        // setListeners assigns.
        wifiDialog = new UnBindDeviceDialog(this);
        wifiDialog.setContent(getString(R.string.connect_device_wifi))
                .updateCancelText(getString(R.string.cancel_connect))
                .updateConfirmText(getString(R.string.connect_wifi))
                .appendNotice(getString(R.string.connect_device_fail1));
        wifiDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                wifiManager.openWifiSettings(SettingQ3LiveActivity.this);
            }
        });
        // loadingDialog is shared by the bind, unbind, list and switch flows; each of them shows
        // it before its request and dismisses it when the request finishes.
        loadingDialog = new LoadingDialog(this);
        progressDialog = new LoadingDialog(this);


    }

    /**
     * Posts the QR content from the server to bind the recorder to the account. On success it
     * stores the returned device and car profile, fills in missing stream resolutions, loads the
     * settings and fetches the device functions.
     */
    private void bindDevice(String raw_url) {
        RecoderUtils.setMirrorImei(RecoderUtils.getMirrorImei());
        // MSG_33 goes out before the request is sent, whatever its later outcome.
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));
        AsyncHttpClient client = new AsyncHttpClient();
        // No retries; the connect and response timeouts are each 5 seconds, so a failed bind shows
        // within about ten seconds.
        client.setMaxRetriesAndTimeout(0, 0);
        client.setConnectTimeout(5 * 1000);
        client.setResponseTimeout(5 * 1000);
        RequestParams params = new RequestParams();
        params.put("mobile", RecoderUtils.getMobile());
        params.put("token", RecoderUtils.getToken());
        params.put("qr_content", raw_url);
        LogUtils.logError("绑定设备==url==https://api.recorder.example/user/bindDevice");
        client.post(BaseApplication.appServer("https://api.recorder.example") + "/user/bindDevice", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SettingQ3LiveActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                LogUtils.logError("绑定失败:" + error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("ret") == 0) {
                        Toast.makeText(SettingQ3LiveActivity.this, getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                        // The profile fields are copied one by one into PhoneUtils; a missing
                        // field is stored as an empty string by optString.
                        JSONObject dataObject = object.optJSONObject("data");
                        String imei = dataObject.optString("imei");
                        String car_brand = dataObject.optString("car_brand");
                        String car_model = dataObject.optString("car_model");
                        String car_type = dataObject.optString("car_type");
                        String car_icon = dataObject.optString("car_icon");
                        String car_license = dataObject.optString("car_license");
                        String logo_url = dataObject.optString("logo_url");
                        String watermark_url = dataObject.optString("watermark_url");
                        String sn = dataObject.optString("sn");
                        // The wid field is stored through setWid, not as a display name.
                        String nickname = dataObject.optString("wid");
                        PhoneUtils.setWid(nickname);
                        PhoneUtils.setImei(imei);
                        PhoneUtils.setSn(sn);
                        PhoneUtils.setCarBrand(car_brand);
                        PhoneUtils.setCarIcon(car_icon);
                        PhoneUtils.setCarModel(car_model);
                        PhoneUtils.setCarType(car_type);
                        PhoneUtils.setCarLicense(car_license);
                        PhoneUtils.setLogoUrl(logo_url);
                        PhoneUtils.setWatermarkUrl(watermark_url);
                        String rearResolution = dataObject.optString("rearResolution");
                        String frontResolution = dataObject.optString("frontResolution");
                        String fullResolution = dataObject.optString("fullResolution");


                        // The device is marked not ready before the profile settles;
                        // loadDeviceFunctions and other screens fill in the rest.
                        PhoneUtils.setDeviceReady(false);
                        // A missing resolution defaults to smooth both locally and on the device.
                        // Channel 2 is paired with rear, 1 with front and 4 with full, so each
                        // default is pushed only for its own stream.
                        if (TextUtils.isEmpty(rearResolution)) {
                            PhoneUtils.setRearResolution("smooth");
                            switchResolution("smooth", 2);
                        } else {
                            PhoneUtils.setRearResolution(dataObject.optString("rearResolution"));
                        }
                        if (TextUtils.isEmpty(frontResolution)) {
                            PhoneUtils.setFrontResolution("smooth");
                            switchResolution("smooth", 1);
                        } else {
                            PhoneUtils.setFrontResolution(dataObject.optString("frontResolution"));
                        }

                        if (TextUtils.isEmpty(fullResolution)) {

                            PhoneUtils.setFullResolution("smooth");
                            switchResolution("smooth", 4);
                        } else {
                            PhoneUtils.setFullResolution(dataObject.optString("fullResolution"));

                        }
                        // bindResultHandled is set before loadDeviceFunctions so its onFinish does
                        // not leave the screen; after a fresh bind the user stays here with the
                        // loaded settings.
                        loadSettings();
                        bindResultHandled = true;
                        loadDeviceFunctions();
                    } else {
                        Toast.makeText(SettingQ3LiveActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }




    /**
     * Clears everything clearBindData does, and also the account's mirror imei, the last imei, the
     * car profile and the device functions, so no part of the old device remains.
     */
    private void clearDeviceData() {
        RecoderUtils.setMirrorImei("");
        PhoneUtils.setDeviceReady(false);
        PhoneUtils.setWid("");
        // The function set is replaced with an empty DeviceFunction, so checks made against it see
        // no feature enabled.
        PhoneUtils.setDeviceFunction(new DeviceFunction());
        RecoderUtils.setCurrentImei("");
        RecoderUtils.setRecordMirrorSn("");
        RecoderUtils.setLastImei("");
        PhoneUtils.setCarBrand("");
        //品牌图标
        PhoneUtils.setCarIcon("");
        //型号名称：
        PhoneUtils.setCarModel("");
        //车款名称：
        PhoneUtils.setCarType("");
        //车牌号
        PhoneUtils.setCarLicense("");
        PhoneUtils.setLogoUrl("");
        RecoderUtils.setRecordMirrorImei("");
        PhoneUtils.setDeviceFunction(new DeviceFunction());

        PreferencesUtils.setBindImei(this, "");
        // The same event, broadcast and flag sequence as clearBindData, in the same order.
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
        PreferencesUtils.setBound(this, false);
        if (BaseApplication.liveBound) {
            if (BaseApplication.liveDevice != null) {
                BaseApplication.liveDevice.setImei_num("");
            }
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_36, null));
        }
        BaseApplication.liveBound = false;
        BaseApplication.deviceConnected = false;
        BaseApplication.connectStatus = 0;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
    }

    public static void unbindDevice(AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("unauth_imei", RecoderUtils.getMirrorImei());
        params.put("token", RecoderUtils.getToken());
        client.post(BaseApplication.appServer("https://api.recorder.example") + "/user/unbind", params, handler);
    }


    /**
     * Code 34 is posted by loadDeviceFunctions after a bind; this handler switches the header,
     * imei area and links to the bound look. The null check guards against events delivered before
     * the views are found.
     */
    @Subscribe
    public void onBindEvent(EventBusMsg msg) {
        if (msg.code == 34) {
            if (headView != null) {
                headView.setRightDetail(getString(R.string.unbinding));
                imeiParent.setBackgroundColor(getResources().getColor(R.color.system_color));
                decorationImage.setVisibility(View.VISIBLE);
                noticeText.setText(R.string.bind_device3);
                noticeText.setTextColor(getResources().getColor(R.color.orgen_1));
                switchText.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * Values for pendingAction: typeFirst marks bind or unbind, typeSecond marks a device switch.
     */
    public class BindType {
        public static final int typeFirst = 1;
        public static final int typeSecond = 2;
    }

    /**
     * Shows one control per key present in the server's settings and hides the rest, then reveals
     * the panel. A non-zero ret or an exception leaves the panel hidden.
     */
    private void loadSettings() {
        ConstantUtils.getVehicleSetting(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null & responseBody.length > 0) {
                        JSONObject object = new JSONObject(new String(responseBody));
                        LogUtils.logError("==set===" + object.toString());
                        if (object.getInt("ret") == 0) {
                            JSONObject dataObject = object.getJSONObject("data");
                            String dataString = dataObject.toString();
                            // Presence is tested on the serialized text, except for a key that is
                            // a prefix of another key, such as park_notify within
                            // park_notify_type, which is tested with has().
                            if (dataObject.has("alarm_shake")) {
                                shockItem.setVisibility(View.VISIBLE);
                                shockItem.setToggleChecked(dataObject.optBoolean("alarm_shake"));
                            } else {
                                shockItem.setVisibility(View.GONE);
                            }
                            if (dataString.contains("travel_notify")) {
                                travelNotifyItem.setVisibility(View.VISIBLE);
                                travelNotifyItem.setToggleChecked(dataObject.optBoolean("travel_notify"));
                            } else {
                                travelNotifyItem.setVisibility(View.GONE);
                            }
                            if (dataString.contains("share_position")) {
                                shareLocationItem.setVisibility(View.VISIBLE);
                                shareLocationItem.setToggleChecked(dataObject.optBoolean("share_position"));
                            } else {
                                shareLocationItem.setVisibility(View.GONE);
                            }
                            if (dataObject.has("park_notify")) {
                                parkItem.setVisibility(View.VISIBLE);
                                parkItem.setToggleChecked(dataObject.optBoolean("park_notify"));
                            } else {
                                parkItem.setVisibility(View.GONE);
                            }
                            if (dataString.contains("share_autocloud")) {
                                shareCloudItem.setVisibility(View.VISIBLE);
                                shareCloudItem.setToggleChecked(dataObject.optBoolean("share_autocloud"));
                            } else {
                                shareCloudItem.setVisibility(View.GONE);
                            }
                            if (dataString.contains("device_locked")) {
                                lockItem.setVisibility(View.VISIBLE);
                                lockItem.setToggleChecked(dataObject.optBoolean("device_locked"));
                            } else {
                                lockItem.setVisibility(View.GONE);
                            }
                            if (dataString.contains("alarm_shake_vedio")) {
                                shakeVideoItem.setVisibility(View.VISIBLE);
                                shakeVideoItem.setToggleChecked(dataObject.optBoolean("alarm_shake_vedio"));
                            } else {
                                shakeVideoItem.setVisibility(View.GONE);
                            }

                            if (dataObject.has("alarm_accoff")) {
                                accOffItem.setVisibility(View.VISIBLE);
                                accOffItem.setToggleChecked(dataObject.optBoolean("alarm_accoff"));
                            } else {
                                accOffItem.setVisibility(View.GONE);
                            }


                            if (dataString.contains("alarm_accoff_type")) {
                                accoffTypeItem.setVisibility(View.VISIBLE);
                                // A value of 2 shows as checked and any other value as unchecked,
                                // matching onClick, which sends 2 from the unchecked state.
                                if (dataObject.optInt("alarm_accoff_type") == 2) {

                                    accoffTypeItem.setToggleChecked(true);
                                } else {

                                    accoffTypeItem.setToggleChecked(false);
                                }
                            } else {
                                accoffTypeItem.setVisibility(View.GONE);
                            }
                            if (dataString.contains("park_notify_type")) {
                                parkTypeItem.setVisibility(View.VISIBLE);
                                if (dataObject.optInt("park_notify_type") == 2) {

                                    parkTypeItem.setToggleChecked(true);
                                } else {

                                    parkTypeItem.setToggleChecked(false);
                                }
                            } else {
                                parkTypeItem.setVisibility(View.GONE);
                            }

                            // The slider is offset by 10, so a stored sensitivity of 35 sets
                            // progress 25. That value is also kept as the rollback point.
                            if (dataString.contains("sensitive")) {
                                shockLayout.setVisibility(View.VISIBLE);
                                sensitiveText.setText("" + dataObject.optInt("sensitive"));
                                shockSeekBar.setProgress(dataObject.optInt("sensitive") - 10);
                                lastSensitive = dataObject.optInt("sensitive");
                            } else {
                                shockLayout.setVisibility(View.GONE);
                            }
                            // The duration is reset to 15 each time. Checking the 15 button before
                            // setting progress matters: if it changes the checked button, the
                            // radio listener zeroes the progress, and the stored offset is applied
                            // after that.
                            if (dataString.contains("video_time_offset")) {
                                streamLayout.setVisibility(View.VISIBLE);
                                duration15Button.setChecked(true);
                                maxDuration = 15;
                                if (mediaSeekBar != null) {
                                    mediaSeekBar.setMax(maxDuration);
                                }
                                if (mediaValueText != null) {
                                    mediaValueText.setText("" + maxDuration);
                                }
                                // A stored offset of 6 gives progress 6 with labels front 6 and
                                // back 9.
                                lastVideoOffset = dataObject.optInt("video_time_offset");
                                if (mediaSeekBar != null) {
                                    mediaSeekBar.setProgress(lastVideoOffset);
                                }

                                if (frontText != null) {
                                    frontText.setText("前（" + lastVideoOffset + "）");
                                }
                                if (behindText != null) {
                                    behindText.setText("后（" +
                                            (maxDuration - lastVideoOffset) + "）");
                                }
                            } else {
                                streamLayout.setVisibility(View.GONE);
                            }
                            // The panel is revealed only after every control has been filled, so
                            // it appears complete.
                            contentVisible = true;
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("==设置信息==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    /**
     * Posts one key with its value and keeps the screen consistent with the reply. Toggles are set
     * and the last slider values advance only on a zero ret; slider keys are rolled back on
     * refusal or transport failure; a ret of 25 for the two type keys opens the cloud-service
     * dialog.
     */
    public void updateSetting(final String key, final Object value) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Up to two retries, 1000 ms apart, before onFailure runs.
        client.setMaxRetriesAndTimeout(2, 1000);
        RequestParams params = new RequestParams();
        params.put("token", RecoderUtils.getToken());
        params.put(key, value);
        LogUtils.logError("==updateSetUp==" + "http=" + BaseApplication.appServer("https://api.recorder.example") + "/vehicle/setVehicle");
        LogUtils.logError("==updateSetUp==" + "params=" + key + "=" + value);
        client.post(BaseApplication.appServer("https://api.recorder.example") + "/vehicle/setVehicle", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the sliders are rolled back on transport failure. The toggles were never
                // changed, so they need no undo.
                if (key.equals("sensitive")) {
                    // the seek bar starts at sensitivity 10
                    shockSeekBar.setProgress(lastSensitive - 10);
                    sensitiveText.setText("" + lastSensitive);
                } else if (key.equals("video_time_offset")) {
                    mediaSeekBar.setProgress(lastVideoOffset);
                    mediaValueText.setText("" + lastVideoOffset);
                    frontText.setText("前（" + lastVideoOffset + "）");
                    behindText.setText("后（" +
                            (maxDuration - lastVideoOffset) + "）");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject object = new JSONObject(new String(responseBody));
                        LogUtils.logError("==updateSetUp==" + "responseBody=" + new String(responseBody));
                        int ret = object.optInt("ret");
                        String msg = object.optString("msg");
                        if (ret == 0) {
                            if (key.equals("alarm_shake")) {
                                // The item is set from the value sent.
                                shockItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("share_autocloud")) {
                                shareCloudItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("share_position")) {
                                shareLocationItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("device_locked")) {
                                lockItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("travel_notify")) {
                                travelNotifyItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("alarm_accoff")) {
                                accOffItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("alarm_shake_vedio")) {
                                shakeVideoItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("park_notify")) {
                                parkItem.setToggleChecked((Boolean) value);
                            } else if (key.equals("park_notify_type")) {
                                parkTypeItem.setToggleChecked((int) value == 2);
                            } else if (key.equals("alarm_accoff_type")) {
                                accoffTypeItem.setToggleChecked((int) value == 2);
                            } else if (key.equals("sensitive")) {
                                // Slider values come in as boxed ints from the seek bar handlers,
                                // so the cast holds for these two keys.
                                lastSensitive = (int) value;
                            } else if (key.equals("video_time_offset")) {
                                lastVideoOffset = (int) value;
                            }
                        } else {
                            if (key.equals("sensitive")) {
                                // On refusal the server message is shown and the bar returns to
                                // the last accepted value, with the same offset of 10.
                                ToastUtil.showToastText(SettingQ3LiveActivity.this, msg);
                                // the seek bar starts at sensitivity 10
                                shockSeekBar.setProgress(lastSensitive - 10);
                                sensitiveText.setText("" + lastSensitive);
                            } else if (key.equals("video_time_offset")) {
                                ToastUtil.showToastText(SettingQ3LiveActivity.this, msg);
                                mediaSeekBar.setProgress(lastVideoOffset);
                                mediaValueText.setText("" + lastVideoOffset);
                                frontText.setText("前（" + lastVideoOffset + "）");
                                behindText.setText("后（" +
                                        (maxDuration - lastVideoOffset) + "）");
                            }else if(key.equals("park_notify_type")||key.equals("alarm_accoff_type")){
                                // For the two type keys, a ret of 25 opens a two-button dialog
                                // with the server message. Its confirm button opens the cloud
                                // storage activity, loaded by name, with the extra type set to 2.
                                if (ret == 25) {
                                    if (cloudServiceDialog == null) {
                                        cloudServiceDialog = new UnBindDeviceDialog(SettingQ3LiveActivity.this);
                                    }
                                    cloudServiceDialog.updateCancelText("放弃服务").updateConfirmText("购买云存储")
                                            .setCancelTextColor(R.color.black_2)
                                            .setConfirmTextColor(R.color.white)
                                            .setGravity(Gravity.CENTER)
                                            .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                                            .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                                            .setContent(msg);
                                    cloudServiceDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                                        @Override
                                        public void onClick() {
                                            Class cls = null;
                                            try {
                                                cls = Class.forName("com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity");
                                                Intent intent = new Intent(SettingQ3LiveActivity.this, cls);
                                                intent.putExtra("type",2);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    });
                                    cloudServiceDialog.show();

                                    // Leaves the handler so no generic toast is shown over the
                                    // dialog.
                                    return;
                                }
                            } else {
                                // Any other refused key shows the server message, and its toggle
                                // stays unchanged.
                                ToastUtil.showToastText(SettingQ3LiveActivity.this, msg);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the device's feature flags and, on a zero ret, stores them, marks the account bound,
     * switches the header to the bound look, broadcasts the change and posts event 34. onFinish
     * then decides, through bindResultHandled and pendingAction, whether to leave the screen.
     */
    private void loadDeviceFunctions() {
        ConstantUtils.getDeviceFunction(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.logError("checkUserLogin onSuccess: " + new String(responseBody));
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("ret") == 0) {
                        JSONObject data = object.optJSONObject("data");
                        DeviceFunction function = new DeviceFunction();
                        // Each flag is copied as an int from the data object; a missing key is
                        // stored as 0 by optInt.
                        function.setGps(data.optInt("gps"));
                        function.setLive(data.optInt("live"));
                        function.setReal(data.optInt("real"));
                        function.setSOS(data.optInt("SOS"));
                        function.setPreview(data.optInt("preview"));
                        function.setCloud(data.optInt("cloud"));
                        function.setVoiceCapture(data.optInt("voiceCapture"));
                        function.setVoice(data.optInt("voice"));
                        function.setHotPoint(data.optInt("hotPoint"));
                        function.setTravelReport(data.optInt("travelReport"));
                        function.setTravelReplay(data.optInt("travelReplay"));
                        function.setFront(data.optInt("front"));
                        function.setRear(data.optInt("rear"));
                        function.setTravelAccident(data.optInt("travelAccident"));
                        function.setDormancyAccident(data.optInt("dormancyAccident"));
                        function.setParkReport(data.optInt("parkReport"));
                        function.setPlayTCard(data.optInt("playTCard"));
                        function.setFull(data.optInt("full"));
                        function.setLedBulb(data.optInt("ledBulb"));
                        PhoneUtils.setDeviceFunction(function);
                        headView.setRightDetail(getString(R.string.unbinding));
                        imeiParent.setBackgroundColor(getResources().getColor(R.color.system_color));
                        decorationImage.setVisibility(View.VISIBLE);
                        // The account is marked bound here and not in bindDevice, so the bound
                        // flag is set only once the functions are known.
                        PreferencesUtils.setBound(SettingQ3LiveActivity.this, true);
                        LocalBroadcastManager.getInstance(SettingQ3LiveActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                        EventBus.getDefault().post(new EventBusMsg(34, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The panel is shown even when the request failed, so the screen never stays blank
                // after a bind or switch.
                contentLayout.setVisibility(View.VISIBLE);
                // The block runs once per clear of the flag. After an unbind that fell back to
                // another device, typeFirst posts MSG_51 and returns to the main screen after 500
                // ms; after a switch, typeSecond posts MSG_154 and stays.
                if (!bindResultHandled) {
                    bindResultHandled = true;
                    if (pendingAction == BindType.typeFirst) {
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_51, null));
                        imeiText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (sourceActivity.get() != null) {
                                    try {
                                        Class cls = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                        Intent intent = new Intent(SettingQ3LiveActivity.this, cls);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    sourceActivity.get().finish();
                                    finish();
                                }
                            }
                        }, 500);
                    } else {
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_154, null));
                    }

                }

            }
        });
    }

    /**
     * Reads which device the server now links to the account and updates the stored profile. A
     * non-empty imei means a device is still bound, so the header is updated and the functions are
     * fetched; an empty imei or a non-zero ret means nothing is bound, and the user leaves for the
     * main screen.
     */
    private void loadVehicleInfo() {
        ConstantUtils.getVehicleInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    if (responseBody != null & responseBody.length > 0) {
                        JSONObject object = new JSONObject(new String(responseBody));
                        LogUtils.logError("==set===" + object.toString());
                        if (object.optInt("ret") == 0) {
                            JSONObject dataObject = object.optJSONObject("data");
                            String imeiCode = dataObject.optString("imei");
                            String car_brand = dataObject.optString("car_brand");
                            String car_model = dataObject.optString("car_model");
                            String car_type = dataObject.optString("car_type");
                            String car_icon = dataObject.optString("car_icon");
                            String car_license = dataObject.optString("car_license");
                            String logo_url = dataObject.optString("logo_url");
                            String watermark_url = dataObject.optString("watermark_url");

                            String sn = dataObject.optString("sn");
                            String nickname = dataObject.optString("wid");
                            PhoneUtils.setMemberExpire(dataObject.optString("member_expire"));
                            PhoneUtils.setTotalMiles(dataObject.optString("total_miles"));
                            PhoneUtils.setWid(nickname);
                            PhoneUtils.setImei(imeiCode);
                            PhoneUtils.setSn(sn);
                            PhoneUtils.setCarBrand(car_brand);
                            PhoneUtils.setCarIcon(car_icon);
                            PhoneUtils.setCarModel(car_model);
                            PhoneUtils.setCarType(car_type);
                            PhoneUtils.setCarLicense(car_license);
                            PhoneUtils.setLogoUrl(logo_url);
                            // An empty watermark url does not overwrite the stored one; the other
                            // profile fields are replaced even when empty.
                            if (!TextUtils.isEmpty(watermark_url)) {
                                PhoneUtils.setWatermarkUrl(watermark_url);
                            }

                            PhoneUtils.setRearResolution(dataObject.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(dataObject.optString("frontResolution"));
                            PhoneUtils.setFullResolution(dataObject.optString("fullResolution"));

                            if (TextUtils.isEmpty(imeiCode)) {
                                PhoneUtils.setSavedImei(imeiCode);
                                PhoneUtils.setSavedSn(sn);
                            }

                            // A device is still bound, for example after a switch or when the
                            // server falls back to another device after an unbind. Clearing
                            // bindResultHandled lets the loadDeviceFunctions step finish the flow.
                            if (!TextUtils.isEmpty(imeiCode)) {
                                Toast.makeText(SettingQ3LiveActivity.this, getResources().getString(R.string.bind_switch), Toast.LENGTH_SHORT).show();
                                imeiText.setText("" + RecoderUtils.getMirrorImei());
                                snText.setText("" + PhoneUtils.getSn());
                                headView.setRightImageRes(R.drawable.ic_unbundling3x);
                                bindResultHandled = false;
                                loadDeviceFunctions();
                            } else {
                                // No device remains, so all device data is cleared and MSG_51
                                // posted. The main screen opens after 500 ms, which leaves time
                                // for the toast and the cleanup to reach other screens.
                                BaseApplication.needRefresh = true;
                                LocalBroadcastManager.getInstance(SettingQ3LiveActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                clearDeviceData();
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_51, null));
                                Toast.makeText(SettingQ3LiveActivity.this, getResources().getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                                imeiText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sourceActivity.get() != null) {
                                            try {
                                                Class cls = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                                Intent intent = new Intent(SettingQ3LiveActivity.this, cls);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            sourceActivity.get().finish();
                                            finish();
                                        }
                                    }
                                }, 500);


                            }

                        }
                        else{
                            // A non-zero ret ends the flow without a device. During bind or unbind
                            // the data is cleared and the user returns to the main screen; during
                            // a switch only MSG_154 is posted.
                            BaseApplication.needRefresh = true;
                            if (pendingAction == BindType.typeFirst) {
                                clearDeviceData();
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_51, null));
                                Toast.makeText(SettingQ3LiveActivity.this, getResources().getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                                imeiText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sourceActivity.get() != null) {
                                            try {
                                                Class cls = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                                Intent intent = new Intent(SettingQ3LiveActivity.this, cls);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            sourceActivity.get().finish();
                                            finish();
                                        }
                                    }
                                }, 500);
                            }else{
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_154, null));
                            }
                            // The dialog is dismissed only on this branch; on the success branches
                            // the next step or the finishing activity closes the screen.
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("==设置信息==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 切换直播流的分辨率
     */
    public void switchResolution(final String resolution, int channel) {
        // Asks the server to set the given channel's stream resolution. The reply is only logged,
        // so a failure leaves the locally stored resolution unchanged.
        ConstantUtils.switchResolution(channel, resolution, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    LogUtils.logError("切换直播的分辨率:" + new String(responseBody));
                    LogUtils.logError("ret:" + object.optInt("ret"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
