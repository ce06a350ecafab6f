/*
 * Shows the current device's IMEI and SN and lets the user bind, unbind or switch the device tied
 * to the account, open device info, or open local recorder settings when connected to a recorder
 * hotspot. Each action sends a ConstantUtils or AsyncHttpClient request, checks the JSON "ret"
 * field, and chains into bindDevice, fetchDeviceSettings and then fetchDeviceFunctions, which
 * store device data in PhoneUtils and RecoderUtils and redraw the screen. The fields pendingAction
 * and bindDone are shared across these callbacks and decide whether the final step returns to the
 * main activity, emits a device-switched message, or stays on screen. The bound or unbound look is
 * redrawn in three places from the same stored IMEI fields: refreshBindState, onMessageEvent and
 * updateBindView. onCreate must run initViews before initListeners and refreshBindState, because
 * those dereference the views and loadingDialog that initViews assigns.
 */
package com.torneren.V3.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.CloudCenterMenuView;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the two menu rows; other views get anonymous
 * listeners in initListeners and updateBindView.
 */
public class SettingAllctivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * onCreate already calls refreshBindState, so the first onResume skips it; later resumes
     * redraw in case another screen changed the stored binding.
     */
    private boolean firstResume = true;
    public static float textScale;
    private TextView switchText;
    public static int defaultSwitchMode = 2;
    private ImmersionBar immersionBar;
    /**
     * Copied from the "showSwitch" extra, default 0. When it is 0 the switch link may show and a
     * non-empty mirror IMEI takes priority over the record IMEI; any other value always uses the
     * record IMEI and SN and keeps the switch link hidden.
     */
    private int showSwitchMode;
    /**
     * Millisecond limits (5000 = 5 s) applied only to the client that bindDevice builds for
     * itself; the ConstantUtils calls use whatever settings they have.
     */
    private static final int connectTimeout = 5000;
    private static final int readTimeout = 5000;
    public static String pendingSn;
    public static String pendingImei;

    /**
     * Values stored in pendingAction: typeOne marks a bind or unbind started from this screen,
     * typeTwo marks a switch started from the device list.
     */
    public class BindType {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
    }

    /**
     * Read by fetchDeviceFunctions' onFinish and by the non-zero "ret" branch of
     * fetchDeviceSettings to choose between returning to the main activity (typeOne) and emitting
     * DEVICE_SWITCHED (typeTwo).
     */
    private int pendingAction = BindType.typeOne;
    /**
     * Gate for the navigation in fetchDeviceFunctions' onFinish: it acts only while this is false
     * and then sets it true, so each run of fetchDeviceSettings navigates at most once.
     */
    private boolean bindDone = false;
    /**
     * Rebuilt from scratch on every successful loadDeviceList, with the current mirror IMEI placed
     * first.
     */
    private List<SwitchImei> switchImeiList;
    private SwitchDialog switchDialog;
    TextView imeiText;
    LinearLayout imeiParent;
    private TextView snText;
    private TextView noticeText;
    ImageView decorationImage;
    private ScrollView scrollParent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_setting);
        initViews();
        initListeners();
        initImmersionBar();
        refreshBindState();
    }

    /**
     * Uses headView, so it must run after initViews has looked it up.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView).statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
        ScreenUtils.adaptScreen(SettingAllctivity.this);
    }

    private UnBindDeviceDialog unbindDialog;
    private UnBindDeviceDialog secondUnbindDialog;
    private LoadingDialog loadingDialog;

    private void initListeners() {
        EventBus.getDefault().register(this);
        tornerenWifiManager = TornerenWifiManager.getInstance(this);
        liveSetMenu.setOnClickListener(this);
        wifiSetMenu.setOnClickListener(this);
        // Header right button: either disconnects a device known only locally, or asks for
        // confirmation and unbinds on the server.
        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same IMEI choice as refreshBindState: in mode 0 the mirror IMEI wins when
                // non-empty, otherwise the record IMEI is used.
                String imei;
                if (showSwitchMode == 0) {
                    if (TextUtils.isEmpty(RecoderUtils.getMirrorImei())) {
                        imei = RecoderUtils.getRecordMirrorImei();
                        RecoderUtils.getRecordMirrorSn();
                    } else {
                        imei = RecoderUtils.getMirrorImei();
                        PhoneUtils.getMirrorSn();
                    }
                } else {
                    imei = RecoderUtils.getRecordMirrorImei();
                    RecoderUtils.getRecordMirrorSn();
                }
                // A non-empty IMEI that differs from the mirror IMEI exists only in the record
                // fields, so it is cleared locally with no server call. Example: mode 1, record
                // "A", mirror "B" takes this branch; record "A", mirror "A" falls to the server
                // unbind below.
                if (!TextUtils.isEmpty(imei) && !imei.equals(RecoderUtils.getMirrorImei())) {
                    BaseApplication.needsReload = true;
                    clearBindInfo();
                    Toast.makeText(SettingAllctivity.this, SettingAllctivity.this.getResources().getString(R.string.Disconnected), Toast.LENGTH_SHORT).show();
                    try {
                        // The main activity is looked up by name through reflection; if that
                        // fails, only a stack trace is printed, after the local data has already
                        // been cleared and the toast shown.
                        Class clazz = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                        Intent intent = new Intent(SettingAllctivity.this, clazz);
                        SettingAllctivity.this.startActivity(intent);
                        // Code 173 is the code onMessageEvent answers with finish(), so this
                        // screen closes behind the main activity.
                        EventBus.getDefault().post(new EventBusMsg(173, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!TextUtils.isEmpty(RecoderUtils.getMirrorImei())) {
                        // The dialog is created once and reused; the confirm listener is set again
                        // on every tap, always with the same behaviour.
                        if (unbindDialog == null) {
                            unbindDialog = new UnBindDeviceDialog(SettingAllctivity.this);
                        }
                        unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                            @Override
                            public void onClick() {
                                // typeOne so that, if fetchDeviceSettings later gets a non-zero
                                // "ret", it clears all bind data and returns to the main activity
                                // rather than treating this as a switch.
                                pendingAction = BindType.typeOne;
                                ConstantUtils.unbindDevice(new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        LogUtils.logError("==解绑==");
                                        // An empty body ends the flow silently and a non-zero
                                        // "ret" shows the server's msg; getInt throws on a missing
                                        // "ret", which the catch only prints.
                                        if (responseBody != null && responseBody.length > 0) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                                LogUtils.logError("==解绑==" + new String(responseBody));
                                                int ret = jsonObject.getInt("ret");
                                                if (ret == 0) {
                                                    LogUtils.logError("==解绑成功==");
                                                    loadingDialog.toggled = true;
                                                    loadingDialog.showLoading(getString(R.string.check_binding));
                                                    // After unbinding, the server settings show whether
                                                    // another device is now current (non-empty imei) or
                                                    // none is left.
                                                    fetchDeviceSettings();//获取数据
                                                } else {
                                                    Toast.makeText(SettingAllctivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Toast.makeText(SettingAllctivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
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
                        //直接退出帐号。
                        BaseApplication.needsReload = true;
                        clearBindInfo();
                        Toast.makeText(SettingAllctivity.this, SettingAllctivity.this.getResources().getString(R.string.Disconnected), Toast.LENGTH_SHORT).show();
                        try {
                            Class clazz = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                            Intent intent = new Intent(SettingAllctivity.this, clazz);
                            SettingAllctivity.this.startActivity(intent);
                            EventBus.getDefault().post(new EventBusMsg(173, null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice text doubles as state: bind_device3 is shown only in the bound look,
                // so a tap then opens the public-number screen instead of starting a bind.
                if (noticeText.getText().equals(getResources().getString(R.string.bind_device3))) {
                    try {
                        Class clazz = Class.forName("com.dorlanor.live.pro.ui.activity.PublicNumberActivity");
                        Intent intent = new Intent(SettingAllctivity.this, clazz);
                        SettingAllctivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Already bound: a second bind is not started.
                    if (PreferencesUtils.isDeviceBound(SettingAllctivity.this)) {
                        return;
                    }
                    // The bind request needs a login token from preferences; without one the user
                    // is asked to log in first.
                    String token = PreferencesUtils.getString(SettingAllctivity.this, "token");
                    if (TextUtils.isEmpty(token)) {
                        ToastUtil.showToastText(SettingAllctivity.this, getString(R.string.login_first));
                        return;
                    }
                    String imei;
                    String sn;
                    if (showSwitchMode == 0) {
                        if (TextUtils.isEmpty(RecoderUtils.getMirrorImei())) {
                            imei = RecoderUtils.getRecordMirrorImei();
                            sn = RecoderUtils.getRecordMirrorSn();
                        } else {
                            imei = RecoderUtils.getMirrorImei();
                            sn = PhoneUtils.getMirrorSn();
                        }
                    } else {
                        imei = RecoderUtils.getRecordMirrorImei();
                        sn = RecoderUtils.getRecordMirrorSn();
                    }
                    // Shown before the request; onFinish dismisses it after success or failure.
                    loadingDialog.showLoading(SettingAllctivity.this.getString(R.string.binding1));
                    ConstantUtils.getBindQrCode(imei, sn, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                LogUtils.logError("服务器返回数据：" + new String(responseBody));
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // optInt returns 0 when "ret" is missing, so such a body takes the
                                // success path; a missing "data" or "raw_url" then throws and is
                                // only printed.
                                int ret = jsonObject.optInt("ret");
                                if (ret == 0) {
                                    JSONObject obj = jsonObject.getJSONObject("data");
                                    String url = obj.getString("raw_url");
                                    // The raw_url from the QR-code response is what bindDevice
                                    // sends as qr_content.
                                    bindDevice(url);
                                } else {
                                    Toast.makeText(SettingAllctivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Toast.makeText(SettingAllctivity.this, SettingAllctivity.this.getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.dismissLoading();
                        }
                    });
                }
            }
        });
        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the list loads so a later fetchDeviceSettings or fetchDeviceFunctions
                // treats the outcome as a switch.
                pendingAction = BindType.typeTwo;
                loadingDialog.showLoading("正在加载列表..");
                loadDeviceList();
            }
        });
    }

    /**
     * Requests the account's devices and opens a SwitchDialog listing them; choosing another IMEI
     * leads to switchDevice.
     */
    private void loadDeviceList() {
        ConstantUtils.getDeviceList(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("获取设备列表：" + new String(responseBody));
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // Example: data [A, B, C] with current mirror IMEI B gives [B, A, C].
                            // If the current IMEI is absent the list is just the others in server
                            // order.
                            switchImeiList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                String imei = obj.optString("imei");
                                String nickName = obj.optString("nickname");
                                // First pass adds only entries matching the current mirror IMEI,
                                // so the current device comes first.
                                if (imei.equals(RecoderUtils.getMirrorImei())) {
                                    SwitchImei switchImei = new SwitchImei();
                                    switchImei.setImei(RecoderUtils.getMirrorImei());
                                    switchImei.setNickname(nickName);
                                    switchImeiList.add(switchImei);
                                }

                                // Runs once, on the last index, to append every non-current entry
                                // after the current one.
                                if (i == array.length() - 1) {
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject nObj = array.optJSONObject(j);
                                        String nImei = nObj.optString("imei");
                                        String nNickName = nObj.optString("nickname");
                                        if (!nImei.equals(RecoderUtils.getMirrorImei())) {
                                            SwitchImei switchImei = new SwitchImei();
                                            switchImei.setImei(nImei);
                                            switchImei.setNickname(nNickName);
                                            switchImeiList.add(switchImei);
                                        }
                                    }
                                }
                            }
                            // A fresh dialog is built on each load; picking the IMEI that is
                            // already current does nothing.
                            switchDialog = new SwitchDialog(SettingAllctivity.this);
                            switchDialog.setImeiList(switchImeiList);
                            switchDialog.setOnclickSwicthListener(new SwitchDialog.OnclickSwicth() {
                                @Override
                                public void onConfirm(String imei) {
                                    if (!imei.equals(RecoderUtils.getMirrorImei())) {
                                        loadingDialog.showLoading("设备切换中");
                                        switchDevice(imei);
                                    }
                                }
                            });
                            switchDialog.show();
                        } else {
                            Toast.makeText(SettingAllctivity.this, "未绑定任何设备", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SettingAllctivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SettingAllctivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the list loading dialog opened by the switch link, after success or
                // failure.
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Asks the server to make the given IMEI current; on success fetchDeviceSettings reloads the
     * stored fields and, with pendingAction typeTwo, ends by emitting DEVICE_SWITCHED.
     */
    private void switchDevice(String imei) {
        ConstantUtils.switchDevice(imei, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("切换设备：" + new String(responseBody));
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    // Only ret 0 reloads settings; the server's "msg" is shown as a toast in
                    // either case.
                    if (ret == 0) {
                        fetchDeviceSettings();
                    }
                    Toast.makeText(SettingAllctivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SettingAllctivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the switching loading dialog once the reply is handled;
                // fetchDeviceSettings continues in the background.
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Looks up every view, sets up the header, and creates loadingDialog; every listener and
     * callback later relies on these being non-null.
     */
    private void initViews() {
        showSwitchMode = getIntent().getIntExtra("showSwitch", 0);
        imeiText = (TextView) findViewById(R.id.text_imei);
        snText = (TextView) findViewById(R.id.text_sn);
        imeiParent = (LinearLayout) findViewById(R.id.imei_parent);
        decorationImage = (ImageView) findViewById(R.id.decoration);
        scrollParent = (ScrollView) findViewById(R.id.scroll_parent);
        headView = (TornerenHeadView) findViewById(R.id.head);
        noticeText = (TextView) findViewById(R.id.tv_notice_new);
        switchText = (TextView) findViewById(R.id.tv_switch);
        liveSetMenu = (CloudCenterMenuView) findViewById(R.id.live_set);
        wifiSetMenu = (CloudCenterMenuView) findViewById(R.id.wifi_set);

        headView.setCenterDetail(getString(R.string.setting));
        headView.setLeftDetail(R.drawable.selector_return_btn);
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the header sends the same code-134 message as the hardware back key in
                // onKeyDown, then closes.
                EventBus.getDefault().post(new EventBusMsg(134, null));
                finish();
            }
        });
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // turned back on in the next line.
        noticeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noticeText.getPaint().setAntiAlias(true);

        switchText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        switchText.getPaint().setAntiAlias(true);
        // The system managers come from the application context and are cached; onClick checks
        // them again before reading Wi-Fi state.
        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // This is only the initial visibility; refreshBindState hides the link again when no IMEI
        // is known.
        if (showSwitchMode == 0) {
            switchText.setVisibility(View.VISIBLE);
        } else {
            switchText.setVisibility(View.GONE);
        }
        // Created last but before any request can run, since every network callback dismisses it.
        loadingDialog = new LoadingDialog(SettingAllctivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventBusMsg(134, null));
            finish();
            result = true;
        } else {
            result = (super.onKeyDown(keyCode, event));
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            refreshBindState();
        }

        MobclickAgent.onResume(this);

        MobclickAgent.onPageStart("Wifi设置");
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("Wifi设置");
        super.onPause();
    }

    /**
     * Chooses the IMEI and SN the same way as the header button, then draws either the unbound
     * look or passes them to updateBindView; the BIND_STATE_CHANGED branch of onMessageEvent
     * repeats this logic.
     */
    private void refreshBindState() {
        String imei = "";
        String sn = "";
        LogUtils.logError("预览页面==getMirrorImei()==" + RecoderUtils.getMirrorImei());
        if (showSwitchMode == 0) {
            if (TextUtils.isEmpty(RecoderUtils.getMirrorImei())) {
                imei = RecoderUtils.getRecordMirrorImei();
                sn = RecoderUtils.getRecordMirrorSn();
            } else {
                imei = RecoderUtils.getMirrorImei();
                sn = PhoneUtils.getMirrorSn();
            }
        } else {
            imei = RecoderUtils.getRecordMirrorImei();
            sn = RecoderUtils.getRecordMirrorSn();
        }

        // No IMEI at all: unbound look, placeholder texts and no switch link.
        if (TextUtils.isEmpty(imei)) {
            imeiParent.setBackgroundColor(Color.parseColor("#ffae00"));//没有绑定之前的黄色
            decorationImage.setVisibility(View.GONE);
            headView.setRightDetail(getString(R.string.Disassociate));
            imeiText.setText(R.string.No_IMEI_number_information_was_obtained);
            snText.setText(R.string.No_SN_number_information_was_obtained);
            noticeText.setText(R.string.No_IMEI_number_information_was_obtained);
            noticeText.setTextColor(getResources().getColor(R.color.system_color));

            switchText.setVisibility(View.GONE);
        } else {
            imeiText.setText("" + imei);
            snText.setText("" + sn);
            headView.setRightImageRes(R.drawable.ic_unbundling3x);
            LogUtils.logError("关联==getRecordMirrorImei==" + RecoderUtils.getRecordMirrorImei());
            LogUtils.logError("关联==getMirrorImei==" + RecoderUtils.getMirrorImei());
            // A known IMEI still needs updateBindView to decide whether it matches the account's
            // mirror IMEI.
            updateBindView(imei, sn);
        }

    }

    private LoadingDialog deviceConnectDialog;
    private WifiManager wifiManager;
    private CloudCenterMenuView liveSetMenu;
    private CloudCenterMenuView wifiSetMenu;
    private ConnectivityManager connectivityManager;

    /**
     * Entry point for other screens; showSwitch becomes showSwitchMode.
     */
    public static void start(Activity context, int showSwitch) {
        Intent intent = new Intent(context, SettingAllctivity.class);
        intent.putExtra("showSwitch", showSwitch);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view == liveSetMenu) {
            // Device info needs a mirror IMEI; an IMEI known only from the record fields is not
            // enough.
            if (TextUtils.isEmpty(RecoderUtils.getMirrorImei())) {
                ToastUtil.showToastText(this, "请先绑定设备");
                return;
            }
            try {
                Class clazz = Class.forName("com.dorlanor.live.pro.ui.activity.DeviceInfoActivity");
                Intent intent = new Intent(this, clazz);
                this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == wifiSetMenu) {
            //判断当前是否处于连接着记录仪热点的环境
            if (wifiManager == null) {
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            String wifiSsid = getWifiSsid();
            LogUtils.logError("==中心==wifiSsid==" + wifiSsid);
            String wifiName = getWifiName();
            LogUtils.logError("==中心==wifiName==" + wifiName);
            // If the WifiManager SSID is empty, the ConnectivityManager extra info is used
            // instead.
            if (TextUtils.isEmpty(wifiSsid)) {
                wifiSsid = wifiName;
            }
            // Only SSIDs starting with "CDR" or "CME3" open local recorder settings. Example:
            // "CDR_01" opens SettingQ3Activity; a null name or "HomeNet" shows the hint toast.
            if (wifiSsid != null && (wifiSsid.startsWith("CDR") || wifiSsid.startsWith("CME3"))) {
                RecorderSettingQ3Activity.start(this, 0);
            } else {
                ToastUtil.showToastText(this, "请连接记录仪的WIFI热点才能进行记录仪本地设置");
            }
        }
    }

    /**
     * Reads the current SSID from WifiManager; wifiManager must already be set, which initViews
     * and onClick both ensure.
     */
    public String getWifiSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = null;
        if (wifiInfo == null) {
            return null;
        } else {
            LogUtils.logError("==SSID==" + wifiInfo.getSSID());
            // 获取当前正在使用的wifi名称
            ssid = wifiInfo.getSSID();
        }
        // Example: "\"CDR_01\"" (8 chars) becomes substring(1, 7) = "CDR_01".
        if (ssid != null && ssid.contains("\"")) { // 去掉两端的双引号
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Fallback name source: the extra info of the Wi-Fi NetworkInfo, trimmed of surrounding quotes
     * the same way as getWifiSsid.
     */
    public String getWifiName() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String wifiName = null;
        if (networkInfo == null) {
            return null;
        } else {
            LogUtils.logError("==wifiName==" + networkInfo.getExtraInfo());
            // 获取当前连接的wifi名称
            wifiName = networkInfo.getExtraInfo();
        }
        if (wifiName != null && wifiName.contains("\"")) { // 去掉两端的双引号
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }
        return wifiName;
    }

    private TornerenHeadView headView;

    /**
     * Sends the QR content with the stored mobile and token, saves the returned device fields in
     * PhoneUtils, and fills any missing stream resolution with "smooth".
     */
    private void bindDevice(String imeiAndSn) {
        // The previous mirror IMEI is saved before the reply can overwrite it.
        RecoderUtils.setLastMirrorImei(RecoderUtils.getMirrorImei());
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.BIND_STATE_CHANGED, null));
        AsyncHttpClient client = new AsyncHttpClient();
        // No retries, so one failed attempt goes straight to onFailure.
        client.setMaxRetriesAndTimeout(0, 0);
        client.setConnectTimeout(connectTimeout);
        client.setResponseTimeout(readTimeout);
        RequestParams params = new RequestParams();
        params.put("mobile", RecoderUtils.getMobile());
        params.put("token", RecoderUtils.getToken());
        params.put("qr_content", imeiAndSn);
        LogUtils.logError("绑定设备==qr_content==" + imeiAndSn);
        LogUtils.logError("绑定设备==url==https://api.vendor.example/user/bindDevice");
        client.post(BaseApplication.appServer("https://api.vendor.example") + "/user/bindDevice", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("绑定设备 onSuccess: " + new String(responseBody));
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    // Only ret 0 counts as bound; otherwise the server's "msg" is shown.
                    if (ret == 0) {
                        Toast.makeText(SettingAllctivity.this, SettingAllctivity.this.getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                        JSONObject data = jsonObject.optJSONObject("data");
                        String rec_mirror_imei = data.optString("imei");
                        String car_brand = data.optString("car_brand");
                        String car_model = data.optString("car_model");
                        String car_type = data.optString("car_type");
                        String car_icon = data.optString("car_icon");
                        String car_license = data.optString("car_license");
                        String logo_url = data.optString("logo_url");
                        String watermark_url = data.optString("watermark_url");
                        String rec_mirror_sn = data.optString("sn");
                        String cameraTemplate = data.optString("cameraTemplate");
                        String wid = data.optString("wid");
                        PhoneUtils.setWid(wid);
                        PhoneUtils.setMirrorImei(rec_mirror_imei);
                        PhoneUtils.setMirrorSn(rec_mirror_sn);
                        PhoneUtils.setCarBrand(car_brand);
                        PhoneUtils.setCarIcon(car_icon);
                        PhoneUtils.setCarModel(car_model);
                        PhoneUtils.setCarType(car_type);
                        PhoneUtils.setCarLicense(car_license);
                        PhoneUtils.setLogoUrl(logo_url);
                        PhoneUtils.setWatermarkUrl(watermark_url);
                        PhoneUtils.setCameraTemplate(cameraTemplate);
                        String Rear_resolution = data.optString("rearResolution");
                        String front_resolution = data.optString("frontResolution");
                        String full_resolution = data.optString("fullResolution");
                        PhoneUtils.setDirectSwitch(false);
                        // Each missing resolution is stored locally as "smooth" and also sent to
                        // the server with its type: 2 for rear, 1 for front, 4 for full.
                        if (TextUtils.isEmpty(Rear_resolution)) {
                            PhoneUtils.setRearResolution("smooth");
                            setLiveResolution("smooth", 2);
                        } else {
                            PhoneUtils.setRearResolution(data.optString("rearResolution"));

                        }
                        if (TextUtils.isEmpty(front_resolution)) {
                            PhoneUtils.setFrontResolution("smooth");
                            setLiveResolution("smooth", 1);
                        } else {
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                        }
                        if (TextUtils.isEmpty(full_resolution)) {
                            PhoneUtils.setFullResolution("smooth");
                            setLiveResolution("smooth", 4);
                        } else {
                            PhoneUtils.setFullResolution(data.optString("fullResolution"));
                        }
                        // Set before fetchDeviceFunctions so its onFinish skips navigation; after
                        // a bind from this screen the user stays here and sees the bound look.
                        bindDone = true;
                        fetchDeviceFunctions();
                    } else {
                        Toast.makeText(SettingAllctivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SettingAllctivity.this, SettingAllctivity.this.getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                LogUtils.logError("绑定失败:" + error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the binding dialog shown by the notice or IMEI tap, whatever the
                // outcome.
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Full reset used after a server-side unbind: clears identifiers, car details, logo and device
     * functions, then runs the same notification steps as clearBindInfo.
     */
    private void clearBindData() {
        RecoderUtils.setLastMirrorImei("");
        PhoneUtils.setDirectSwitch(false);
        PhoneUtils.setWid("");
        RecoderUtils.setRecordMirrorImei("");
        RecoderUtils.setMirrorImei("");
        RecoderUtils.setRecordMirrorSn("");
        RecoderUtils.setMirrorSn("");
        PhoneUtils.setCarBrand("");
        PhoneUtils.setCarIcon("");
        PhoneUtils.setCarModel("");
        PhoneUtils.setCarType("");
        PhoneUtils.setCarLicense("");
        PhoneUtils.setLogoUrl("");
        PhoneUtils.setDeviceFunction(new DeviceFunction());
        PreferencesUtils.setImeiNum(SettingAllctivity.this, "");
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.BIND_INFO_CLEARED, null));
        PreferencesUtils.setDeviceBound(this, false);
        // While sharing, the shared device info also loses its IMEI before the sharing flag is
        // cleared below.
        if (BaseApplication.cameraConfigLoaded) {
            if (BaseApplication.deviceInfo != null) {
                BaseApplication.deviceInfo.setImei_num("");
            }
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.SHARE_IMEI_CLEARED, null));
        }
        BaseApplication.cameraConfigLoaded = false;
        BaseApplication.enableVibration = false;
        BaseApplication.resolutionChannel = 0;
        // Local broadcast so other components in this app can refresh after the binding changed.
        LocalBroadcastManager.getInstance(SettingAllctivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
    }

    /**
     * Narrower reset for a device known only locally: clears the IMEI and SN records and the
     * mirror IMEI but keeps car details and device functions.
     */
    private void clearBindInfo() {
        RecoderUtils.setRecordMirrorImei("");
        RecoderUtils.setRecordMirrorSn("");
        RecoderUtils.setMirrorImei("");
        PreferencesUtils.setImeiNum(SettingAllctivity.this, "");
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.BIND_INFO_CLEARED, null));
        PreferencesUtils.setDeviceBound(this, false);
        if (BaseApplication.cameraConfigLoaded) {
            if (BaseApplication.deviceInfo != null) {
                BaseApplication.deviceInfo.setImei_num("");
            }
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.SHARE_IMEI_CLEARED, null));
        }
        BaseApplication.cameraConfigLoaded = false;
        BaseApplication.enableVibration = false;
        BaseApplication.resolutionChannel = 0;
        LocalBroadcastManager.getInstance(SettingAllctivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));

    }

    private TornerenWifiManager tornerenWifiManager;


    @Subscribe
    public void onMessageEvent(final EventBusMsg event) {
        // Code 34 is the code fetchDeviceFunctions emits after a successful load; this redraws the
        // bound look, guarded against headView not yet being set.
        if (event.code == 34) {
            if (headView != null) {
                headView.setRightDetail(getString(R.string.unbinding));
                imeiParent.setBackgroundColor(getResources().getColor(R.color.system_color));
                decorationImage.setVisibility(View.VISIBLE);
                noticeText.setText(R.string.bind_device3);
                noticeText.setTextColor(getResources().getColor(R.color.orgen_1));
                if (showSwitchMode == 0) {
                    switchText.setVisibility(View.VISIBLE);
                }

            }

        } else if (event.code == 58) {
            if (deviceConnectDialog != null) {
                deviceConnectDialog.dismissLoading();
                ToastUtil.showToastText(SettingAllctivity.this, "设备连接成功");
            }
        } else if (event.code == EventBusMsg.CLOSE_SETTING) {
            finish();
        } else if (event.code == EventBusMsg.BIND_STATE_CHANGED) {
            String imei = "";
            String sn = "";
            if (showSwitchMode == 0) {
                if (TextUtils.isEmpty(RecoderUtils.getMirrorImei())) {
                    imei = RecoderUtils.getRecordMirrorImei();
                    sn = RecoderUtils.getRecordMirrorSn();
                } else {
                    imei = RecoderUtils.getMirrorImei();
                    sn = PhoneUtils.getMirrorSn();
                }
            } else {
                imei = RecoderUtils.getRecordMirrorImei();
                sn = RecoderUtils.getRecordMirrorSn();
            }
            LogUtils.logError("预览页面==getMirrorImei()==" + RecoderUtils.getMirrorImei());
            if (TextUtils.isEmpty(imei)) {
                imeiParent.setBackgroundColor(Color.parseColor("#ffae00"));//没有绑定之前的黄色
                decorationImage.setVisibility(View.GONE);
                headView.setRightDetail(getString(R.string.Disassociate));
                imeiText.setText(R.string.No_IMEI_number_information_was_obtained);
                snText.setText(R.string.No_SN_number_information_was_obtained);
                noticeText.setText(R.string.No_IMEI_number_information_was_obtained);
                noticeText.setTextColor(getResources().getColor(R.color.system_color));
                switchText.setVisibility(View.GONE);
            } else {
                imeiText.setText("" + imei);
                snText.setText("" + sn);
                headView.setRightImageRes(R.drawable.ic_unbundling3x);
                LogUtils.logError("关联==getRecordMirrorImei==" + RecoderUtils.getRecordMirrorImei());
                LogUtils.logError("关联==getMirrorImei==" + RecoderUtils.getMirrorImei());
                updateBindView(imei, sn);
            }

        } else if (event.code == 173) {
            finish();
        }
    }

    /**
     * Bound look when imei is empty or equals the mirror IMEI; otherwise it marks the device
     * unbound and lets a tap on the IMEI block start a bind.
     */
    private void updateBindView(String imei, String sn) {
        // Example: imei "A" with mirror "A" gives the bound look; imei "A" with mirror "" gives
        // the unbound look with a tap-to-bind block.
        if (TextUtils.isEmpty(imei) || imei.equals(RecoderUtils.getMirrorImei())) {
            noticeText.setText(R.string.bind_device3);
            noticeText.setTextColor(getResources().getColor(R.color.orgen_1));
            if (showSwitchMode == 0) {
                switchText.setVisibility(View.VISIBLE);
            }
            headView.setRightDetail(getString(R.string.unbinding));
        } else {
            //绑定
            PreferencesUtils.setDeviceBound(this, false);
            imeiParent.setBackgroundColor(Color.parseColor("#ffae00"));//没有绑定之前的黄色
            decorationImage.setVisibility(View.GONE);
            headView.setRightDetail(getString(R.string.Disassociate));
            noticeText.setText(R.string.bind_device2);
            switchText.setVisibility(View.GONE);
            noticeText.setTextColor(getResources().getColor(R.color.system_color));
            // The listener captures this call's imei and sn; it stays attached after binding, but
            // then returns early because fetchDeviceFunctions has set the bound flag.
            imeiParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.isDeviceBound(SettingAllctivity.this)) {
                        return;
                    }

                    String token = PreferencesUtils.getString(SettingAllctivity.this, "token");
                    if (TextUtils.isEmpty(token)) {
                        ToastUtil.showToastText(SettingAllctivity.this, getString(R.string.login_first));
                        return;
                    }
                    // typeOne so a later non-zero "ret" in fetchDeviceSettings is handled as an
                    // unbind, not as a switch.
                    pendingAction = BindType.typeOne;
                    loadingDialog.showLoading(SettingAllctivity.this.getString(R.string.binding1));
                    ConstantUtils.getBindQrCode(imei, sn, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                LogUtils.logError("服务器返回数据：" + new String(responseBody));
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                int ret = jsonObject.optInt("ret");
                                if (ret == 0) {
                                    JSONObject obj = jsonObject.getJSONObject("data");
                                    String url = obj.getString("raw_url");
                                    bindDevice(url);
                                } else {
                                    Toast.makeText(SettingAllctivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Toast.makeText(SettingAllctivity.this, SettingAllctivity.this.getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.dismissLoading();
                        }
                    });
                }
            });
        }

    }

    /**
     * Loads the device's feature flags, stores them, switches the screen to the bound look, and
     * its onFinish may navigate depending on bindDone and pendingAction.
     */
    private void fetchDeviceFunctions() {
        ConstantUtils.getDeviceFunction(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.logError("checkUserLogin onSuccess: " + new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");

                        // optInt yields 0 for any missing flag, so absent features are stored as
                        // 0.
                        DeviceFunction deviceFunction = new DeviceFunction();
                        deviceFunction.setGps(dataObj.optInt("gps"));
                        deviceFunction.setLive(dataObj.optInt("live"));
                        deviceFunction.setReal(dataObj.optInt("real"));
                        deviceFunction.setSOS(dataObj.optInt("SOS"));

                        deviceFunction.setPreview(dataObj.optInt("preview"));
                        deviceFunction.setCloud(dataObj.optInt("cloud"));
                        deviceFunction.setVoiceCapture(dataObj.optInt("voiceCapture"));
                        deviceFunction.setVoice(dataObj.optInt("voice"));

                        deviceFunction.setHotPoint(dataObj.optInt("hotPoint"));
                        deviceFunction.setTravelReport(dataObj.optInt("travelReport"));
                        deviceFunction.setTravelReplay(dataObj.optInt("travelReplay"));
                        deviceFunction.setFront(dataObj.optInt("front"));
                        deviceFunction.setRear(dataObj.optInt("rear"));

                        deviceFunction.setTravelAccident(dataObj.optInt("travelAccident"));
                        deviceFunction.setDormancyAccident(dataObj.optInt("dormancyAccident"));
                        deviceFunction.setParkReport(dataObj.optInt("parkReport"));
                        deviceFunction.setPlayTCard(dataObj.optInt("playTCard"));
                        deviceFunction.setFull(dataObj.optInt("full"));

                        deviceFunction.setLedBulb(dataObj.optInt("ledBulb"));
                        PhoneUtils.setDeviceFunction(deviceFunction);
                        headView.setRightDetail(getString(R.string.unbinding));
                        imeiParent.setBackgroundColor(getResources().getColor(R.color.system_color));
                        noticeText.setText(R.string.bind_device3);
                        noticeText.setTextColor(getResources().getColor(R.color.orgen_1));
                        if (showSwitchMode == 0) {
                            switchText.setVisibility(View.VISIBLE);
                        }
                        decorationImage.setVisibility(View.VISIBLE);
                        // Setting this makes later notice and IMEI-block taps return early instead
                        // of starting another bind.
                        PreferencesUtils.setDeviceBound(SettingAllctivity.this, true);
                        LocalBroadcastManager.getInstance(SettingAllctivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                        EventBus.getDefault().post(new EventBusMsg(34, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            // Runs after both success and failure, so navigation still happens when the feature
            // request fails.
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                // Example: after fetchDeviceSettings sets bindDone false, typeOne opens the main
                // activity and code 173 closes this screen, while typeTwo emits DEVICE_SWITCHED;
                // after bindDevice bindDone is already true and nothing happens.
                if (!bindDone) {
                    bindDone = true;
                    if (pendingAction == BindType.typeOne) {
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.BIND_CHANGED, null));
                        try {
                            Class clazz = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                            Intent intent = new Intent(SettingAllctivity.this, clazz);
                            SettingAllctivity.this.startActivity(intent);
                            EventBus.getDefault().post(new EventBusMsg(173, null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.DEVICE_SWITCHED, null));
                    }
                }
            }
        });
    }

    /**
     * Reloads the current device's settings after an unbind or switch and, from the returned imei,
     * either keeps a device (then loads features) or clears everything and returns to the main
     * activity.
     */
    private void fetchDeviceSettings() {
        ConstantUtils.getDeviceSettings(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // An empty body is ignored, and the dialog opened before this call is not
                    // dismissed here.
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));

                        LogUtils.logError("==set===" + jsonObject.toString());int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            String mirror_and_camera_imei = data.optString("imei");
                            String car_brand = data.optString("car_brand");
                            String car_model = data.optString("car_model");
                            String car_type = data.optString("car_type");
                            String car_icon = data.optString("car_icon");
                            String car_license = data.optString("car_license");
                            String logo_url = data.optString("logo_url");
                            String watermark_url = data.optString("watermark_url");
                            String rec_mirror_sn = data.optString("sn");
                            String cameraTemplate = data.optString("cameraTemplate");

                            String member_expire = data.optString("member_expire");
                            PhoneUtils.setMemberExpire(member_expire);
                            String wid = data.optString("wid");
                            PhoneUtils.setWid(wid);
                            PhoneUtils.setMirrorImei(mirror_and_camera_imei);
                            PhoneUtils.setRearResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setTotalMiles(data.optString("total_miles"));
                            PhoneUtils.setMirrorSn(rec_mirror_sn);
                            PhoneUtils.setCarBrand(car_brand);
                            PhoneUtils.setCarIcon(car_icon);
                            PhoneUtils.setCarModel(car_model);
                            PhoneUtils.setCarType(car_type);
                            PhoneUtils.setCarLicense(car_license);
                            PhoneUtils.setLogoUrl(logo_url);
                            PhoneUtils.setCameraTemplate(cameraTemplate);
                            if (!TextUtils.isEmpty(watermark_url)) {
                                PhoneUtils.setWatermarkUrl(watermark_url);
                            }
                            PhoneUtils.setRearResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setFullResolution(data.optString("fullResolution"));
                            if (TextUtils.isEmpty(mirror_and_camera_imei)) {
                                PhoneUtils.setLastImei(mirror_and_camera_imei);
                                PhoneUtils.setLastSn(rec_mirror_sn);
                            }
                            // A non-empty imei means the account still has a current device, so
                            // the screen shows it and goes on to load its features.
                            if (!TextUtils.isEmpty(mirror_and_camera_imei)) {
                                Toast.makeText(SettingAllctivity.this, getResources().getString(R.string.bind_switch), Toast.LENGTH_SHORT).show();
                                imeiText.setText("" + RecoderUtils.getMirrorImei());
                                snText.setText("" + PhoneUtils.getMirrorSn());
                                headView.setRightImageRes(R.drawable.ic_unbundling3x);
                                // Reset so fetchDeviceFunctions' onFinish performs the navigation
                                // chosen by pendingAction.
                                bindDone = false;
                                fetchDeviceFunctions();
                            } else {
                                // No imei left: the account has no device, so all bind data is
                                // cleared and the main activity is opened.
                                BaseApplication.needsReload = true;
                                LocalBroadcastManager.getInstance(SettingAllctivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                clearBindData();
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.BIND_CHANGED, null));
                                Toast.makeText(SettingAllctivity.this, getResources().getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                                //成功之后跳转到首页
                                try {
                                    Class clazz = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                    Intent intent = new Intent(SettingAllctivity.this, clazz);
                                    SettingAllctivity.this.startActivity(intent);
                                    EventBus.getDefault().post(new EventBusMsg(173, null));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-zero "ret" is treated as no device for typeOne (full clear and
                            // return to the main activity) and as a finished switch for typeTwo.
                            BaseApplication.needsReload = true;
                            LocalBroadcastManager.getInstance(SettingAllctivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                            if (pendingAction == BindType.typeOne) {
                                clearBindData();
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.BIND_CHANGED, null));
                                Toast.makeText(SettingAllctivity.this, getResources().getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                                try {
                                    Class clazz = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                    Intent intent = new Intent(SettingAllctivity.this, clazz);
                                    SettingAllctivity.this.startActivity(intent);
                                    EventBus.getDefault().post(new EventBusMsg(173, null));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.DEVICE_SWITCHED, null));
                            }


                            // The dialog is dismissed only in this branch; the ret 0 branches
                            // leave it to fetchDeviceFunctions' onFinish.
                            loadingDialog.dismissLoading();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("==设置信息==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SettingAllctivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Sends one stream resolution to the server; type uses bindDevice's numbers (1 front, 2 rear,
     * 4 full). The reply is only logged.
     */
    public void setLiveResolution(String resolution, int type) {
        ConstantUtils.setLiveResolution(type, resolution, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    LogUtils.logError("切换直播的分辨率:" + new String(responseBody));
                    // 此处做出解析
                    int ret = jsonObject.optInt("ret");
                    LogUtils.logError("ret:" + ret);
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


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (deviceConnectDialog != null && deviceConnectDialog.isShowing()) {
            deviceConnectDialog.dismissLoading();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
