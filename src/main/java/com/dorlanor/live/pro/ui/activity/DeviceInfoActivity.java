/*
 * Shows the stored IMEI and SN of the currently mirrored device and its server-side settings, and
 * lets the user change those settings, switch to another bound device or flip the fill-light
 * state. On create, initViews fires requests whose asynchronous callbacks show or hide each
 * setting row depending on which keys the server returns, and the settings block stays hidden
 * until one succeeds. Toggle rows and seek bars call updateSetting, which posts a single field and
 * flips or rolls back the UI only after the server answers, so shockSensitivity and
 * videoTimeOffset hold the last confirmed numbers. Switching runs a chain: loadDeviceList opens a
 * picker, switchDevice tells the server, bindDevice refreshes the stored profile through
 * PhoneUtils, and loadDeviceFunction stores capabilities and notifies other screens by local
 * broadcast and EventBus. bindMode decides whether the end of that chain returns to MainActivity
 * or only posts an event.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.SettingItemView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.CenterMenuView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.activity.user.userguide.MoreVoiceOptionActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path as well as
 * through start(Context).
 */
@Route(path = "/xj_main/DeviceInfoActivity")
public class DeviceInfoActivity extends AppCompatActivity {

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.text_imei)
    TextView textImei;
    @Bind(R.id.parent)
    LinearLayout parent;
    @Bind(R.id.decoration)
    ImageView decoration;
    @Bind(R.id.menu_voice_command)
    CenterMenuView voiceCommand;
    @Bind(R.id.st_shock)
    SettingItemView stShock;
    @Bind(R.id.st_shap)
    SettingItemView stShap;
    @Bind(R.id.st_distance)
    SettingItemView stDistance;
    @Bind(R.id.st_act)
    SettingItemView stAct;
    @Bind(R.id.st_lock)
    SettingItemView stLock;
    @Bind(R.id.st_upvideo)
    SettingItemView stUpvideo;
    @Bind(R.id.st_sleep)
    SettingItemView stSleep;
    @Bind(R.id.tv_shock_start)
    TextView tvShockStart;
    @Bind(R.id.sb_shock)
    SeekBar sbShock;
    @Bind(R.id.tv_shock_stop)
    TextView tvShockStop;
    @Bind(R.id.lay_shock)
    LinearLayout layShock;
    @Bind(R.id.rb_15)
    RadioButton rb15;
    @Bind(R.id.rb_30)
    RadioButton rb30;
    @Bind(R.id.rb_45)
    RadioButton rb45;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.tv_stream_front)
    TextView tvStreamFront;
    @Bind(R.id.tv_stream_behind)
    TextView tvStreamBehind;
    @Bind(R.id.tv_media_start)
    TextView tvMediaStart;
    @Bind(R.id.sb_media)
    SeekBar sbMedia;
    @Bind(R.id.tv_media_stop)
    TextView tvMediaStop;
    @Bind(R.id.lay_stream)
    LinearLayout layStream;
    @Bind(R.id.st_park)
    SettingItemView stPark;
    @Bind(R.id.text_sn)
    TextView textSn;
    @Bind(R.id.tv_notice_new)
    TextView tvNoticeNew;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.st_ti_mode)
    SettingItemView stTiMode;
    @Bind(R.id.st_bao_mode)
    SettingItemView stBaoMode;
    @Bind(R.id.lay_set_info)
    LinearLayout laySetInfo;
    @Bind(R.id.st_fill_light)
    SettingItemView stFillLight;

    /**
     * Picker entries built by loadDeviceList with the currently mirrored IMEI first; the list is
     * rebuilt from scratch on every successful load.
     */
    private List<SwitchImei> switchImeiList;
    /**
     * A new dialog is created for every successful list load rather than reused.
     */
    private SwitchDialog switchDialog;
    /**
     * Created lazily on the first tap of the switch link and shared by the list, switch and
     * capability requests, whose callbacks hide it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Capabilities read once in initViews from PhoneUtils, or an empty DeviceFunction when nothing
     * is stored; here only its ledBulb value is consulted.
     */
    private DeviceFunction deviceFunction;
    /**
     * Starts as typeFirst and becomes typeSecond when the switch link is tapped; bindDevice and
     * loadDeviceFunction read it to choose between returning to MainActivity and posting MSG_154.
     */
    private int bindMode = BindType.typeFirst;

    /**
     * Plain int constants for bindMode; only the static fields are used, no instance is ever
     * created.
     */
    public class BindType {
        public static final int typeFirst = 0x1;
        public static final int typeSecond = 0x2;
    }

    /**
     * Last values the server accepted for sensitive and video_time_offset, used to put the seek
     * bars back when an update is refused or fails.
     */
    private int shockSensitivity, videoTimeOffset = 0;
    /**
     * Clip length chosen in the radio group (15, 30 or 45); it is also the media seek bar maximum
     * and the base for the second label, which shows videoDuration minus progress.
     */
    private int videoDuration;
    /**
     * Tracks laySetInfo visibility: false while settings are being loaded or reloaded, true once a
     * getVehicle response has been fully applied.
     */
    private boolean setInfoVisible = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        // Views must be bound before initViews and initListeners, because both dereference the
        // bound fields straight away.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    /**
     * Wires every control. Apart from bindMode and the seek-bar labels, nothing here changes state
     * directly; server-backed values change only inside the updateSetting callbacks.
     */
    private void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        voiceCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreVoiceOptionActivity.start(DeviceInfoActivity.this);
            }
        });
        stShock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the negation of the row's current state; the row itself is set later
                // by updateSetting only when the server returns ret 0, so a refused request leaves
                // it as it was. The other toggle rows below follow the same pattern.
                updateSetting("alarm_shake", !stShock.getToggleStatus());
            }
        });
        stAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting("share_autocloud", !stAct.getToggleStatus());
            }
        });
        stDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting("share_position", !stDistance.getToggleStatus());
            }
        });
        stLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting("device_locked", !stLock.getToggleStatus());
            }
        });
        stShap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting("travel_notify", !stShap.getToggleStatus());
            }
        });
        stSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting("alarm_accoff", !stSleep.getToggleStatus());
            }
        });
        stUpvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting("alarm_shake_vedio", !stUpvideo.getToggleStatus());
            }
        });
        stPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting("park_notify", !stPark.getToggleStatus());
            }
        });
        stTiMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row maps to an integer field: checked corresponds to 2 and unchecked to 1,
                // the same mapping loadSettings uses when reading park_notify_type back.
                if (!stTiMode.getToggleStatus()) {
                    //  点亮
                    updateSetting("park_notify_type", 2);
                } else {
                    //  熄灭
                    updateSetting("park_notify_type", 1);
                }
            }
        });
        // Same 2/1 mapping as the row above, applied to alarm_accoff_type.
        stBaoMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!stBaoMode.getToggleStatus()) {
                    //点亮
                    updateSetting("alarm_accoff_type", 2);
                } else {
                    //熄灭
                    updateSetting("alarm_accoff_type", 1);
                }
            }
        });
        // The shock bar is offset by 5: progress 0 shows and sends 5, and progress 3 shows and
        // sends 8.
        sbShock.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvShockStop.setText(5 + progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the position at release is sent, so a drag produces a single request;
                // programmatic setProgress calls never reach this callback.
                updateSetting("sensitive", 5 + seekBar.getProgress());
            }
        });
        // Splits the clip length around the progress value: with videoDuration 30 and progress 10
        // the labels read 10 and 20.
        sbMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvMediaStop.setText(progress + "");
                tvStreamFront.setText("前（" + progress + "）");
                tvStreamBehind.setText("后（" + (videoDuration - progress) + "）");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The raw progress is sent as the offset, with no +5 shift, unlike the shock bar.
                updateSetting("video_time_offset", seekBar.getProgress());
            }
        });
        // Changing the clip length only resets the bar locally and sends nothing; the offset goes
        // to the server the next time the user releases the bar.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_15) {
                    // videoDuration is set before setProgress(0) so any resulting
                    // onProgressChanged already uses the new length (45 gives labels 0 and 45),
                    // and resetting to 0 before setMax keeps an old larger progress from being
                    // clamped to the new maximum.
                    videoDuration = 15;
                    sbMedia.setProgress(0);
                    sbMedia.setMax(videoDuration);
                } else if (checkedId == R.id.rb_30) {
                    videoDuration = 30;
                    sbMedia.setProgress(0);
                    sbMedia.setMax(videoDuration);
                } else if (checkedId == R.id.rb_45) {
                    videoDuration = 45;
                    sbMedia.setProgress(0);
                    sbMedia.setMax(videoDuration);
                }
            }
        });

        tvNoticeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a link only while its text equals the bind_device3 string; any other
                // text makes the tap do nothing.
                if (tvNoticeNew.getText().equals(getResources().getString(R.string.bind_device3))) {
                    ARouter.getInstance().build("/xj_main/PublicNumberActivity").navigation();
                }
            }
        });

        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From here on, the end of the rebind chain posts MSG_154 instead of returning to
                // MainActivity.
                bindMode = BindType.typeSecond;
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(DeviceInfoActivity.this);
                }
                // The dialog is shown before the request so that loadDeviceList's onFinish always
                // has a dialog to hide.
                loadingDialog.setCancelable(true);
                loadingDialog.showWithMessage("正在加载列表..");
                loadDeviceList();
            }
        });
        stFillLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the cached BaseApplication.lapseFillLightSwitch; the toggle only
                // changes once loadFillLight's response updates that cache.
                if ("on".equals(BaseApplication.lapseFillLightSwitch)) {
                    loadFillLight("off");
                } else {
                    loadFillLight("on");
                }
            }
        });
    }

    /**
     * 获取用户绑定的设备信息
     */
    private void loadDeviceList() {
        // Builds the picker list with the mirrored IMEI first and all other devices after it in
        // server order, then opens SwitchDialog.
        ConstantUtils.getVehicleList(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("获取设备列表：" + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));
                    int ret = object.optInt("ret");
                    // A non-zero ret only shows the server msg; a missing or empty data array
                    // shows a no-device toast and opens no dialog.
                    if (ret == 0) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            switchImeiList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject vehicleObject = jsonArray.optJSONObject(i);
                                String currentImei = vehicleObject.optString("imei");
                                String nickname = vehicleObject.optString("nickname");
                                // The outer pass only picks out the current device; at its last
                                // index the inner pass appends every other device. For data [A, B,
                                // C] with B current the list becomes [B, A, C]; if the current
                                // IMEI is not in data the list holds only the others.
                                if (currentImei.equals(PhoneUtils.getMirrorImei())) {
                                    SwitchImei imei = new SwitchImei();
                                    imei.setImei(PhoneUtils.getMirrorImei());
                                    imei.setNickname(nickname);
                                    switchImeiList.add(imei);
                                }
                                if (i == jsonArray.length() - 1) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject vObject = jsonArray.optJSONObject(j);
                                        String imei = vObject.optString("imei");
                                        String name = vObject.optString("nickname");
                                        if (!imei.equals(PhoneUtils.getMirrorImei())) {
                                            SwitchImei mImei = new SwitchImei();
                                            mImei.setImei(imei);
                                            mImei.setNickname(name);
                                            switchImeiList.add(mImei);
                                        }
                                    }
                                }
                            }
                            switchDialog = new SwitchDialog(DeviceInfoActivity.this);
                            switchDialog.setImeiList(switchImeiList);
                            switchDialog.setOnclickSwicthListener(new SwitchDialog.OnclickSwicth() {
                                @Override
                                public void onConfirm(String imei) {
                                    // Choosing the device that is already mirrored does nothing;
                                    // any other choice reuses loadingDialog, which the switch tap
                                    // created.
                                    if (!imei.equals(PhoneUtils.getMirrorImei())) {
                                        loadingDialog.showWithMessage("设备切换中");
                                        switchDevice(imei);
                                    }
                                }
                            });
                            switchDialog.show();
                        } else {
                            Toast.makeText(DeviceInfoActivity.this, "未绑定任何设备", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DeviceInfoActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(DeviceInfoActivity.this, DeviceInfoActivity.this.getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the loading dialog is hidden
                // either way.
                loadingDialog.hideLoading();
            }
        });

    }

    /**
     * Asks the server to make imei the active device; on ret 0 it refetches the profile, hides the
     * settings block and reloads the settings.
     */
    private void switchDevice(String imei) {
        ConstantUtils.switchDevice(imei, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("切换设备：" + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));
                    int ret = object.optInt("ret");
                    if (ret == 0) {
                        // bindDevice and loadSettings are started back to back, each without
                        // waiting for the other to finish.
                        bindDevice();
                        setInfoVisible = false;
                        laySetInfo.setVisibility(View.GONE);
                        loadSettings();
                    }
                    // The server msg is shown whatever ret is, including after a successful
                    // switch.
                    Toast.makeText(DeviceInfoActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(DeviceInfoActivity.this, DeviceInfoActivity.this.getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.hideLoading();
            }
        });
    }

    /**
     * 重置手机上面保存的车辆等相关信息
     */
    private void resetPhoneInfo() {
        // Clears every locally stored binding field, then sends the bind-change broadcast as the
        // last step.
        PhoneUtils.setMirrorImei("");
        com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
        PhoneUtils.setMirrorImeiSn("");
        PhoneUtils.setLogoChannel("");
        PhoneUtils.setDeviceFunction(new DeviceFunction());
        PhoneUtils.setrecordMirrorImei("");
        PhoneUtils.setSn("");
        PhoneUtils.setCarBrand("");
        PhoneUtils.setCarIcon("");
        PhoneUtils.setCarModel("");
        PhoneUtils.setCarType("");
        PhoneUtils.setCarLicense("");
        PhoneUtils.setLogoUrl("");
        PhoneUtils.setDeviceFunction(new DeviceFunction());
        LocalBroadcastManager.getInstance(DeviceInfoActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
    }

    /**
     * Fills the header from stored IMEI and SN, starts both settings requests, and decides the
     * fill-light row synchronously from stored capabilities without a network query.
     */
    private void initViews() {
        tvNoticeNew.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNoticeNew.getPaint().setAntiAlias(true);
        tvSwitch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSwitch.getPaint().setAntiAlias(true);
        // Concatenating with "" turns a null from PhoneUtils into the text "null" rather than
        // passing null to setText.
        textImei.setText(PhoneUtils.getMirrorImei() + "");
        textSn.setText(PhoneUtils.getMirrorImeiSn() + "");
        // An empty click listener makes the root view clickable, so it consumes taps that land
        // outside the controls.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loadShowSettings();
        setInfoVisible = false;
        // Hidden until loadSettings' callback succeeds; a failed, empty or non-zero response
        // leaves the block hidden.
        laySetInfo.setVisibility(View.GONE);
        loadSettings();
        if (PhoneUtils.getDeviceFunction() == null) {
            LogUtils.logError("直播==DeviceFunction==null");
            deviceFunction = new DeviceFunction();
        } else {
            LogUtils.logError("直播==DeviceFunction==notnull");
            deviceFunction = PhoneUtils.getDeviceFunction();
        }
        // A ledBulb of 0 hides the fill-light row; otherwise the toggle mirrors the cached
        // lapseFillLightSwitch value, where only "on" counts as checked.
        if (deviceFunction.getLedBulb() == 0) {
            stFillLight.setVisibility(View.GONE);
        } else {
            if ("on".equals(BaseApplication.lapseFillLightSwitch)) {
                stFillLight.setToggleChecked(true);
            } else {
                stFillLight.setToggleChecked(false);
            }
            stFillLight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports this screen to MobclickAgent as a named page for as long as it is resumed; onPause
     * ends the page with the same name.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("4G设置");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("4G设置");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets all view fields to null through the ViewBinder; requests still in flight may call
        // back afterwards.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back just finishes this screen; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        context.startActivity(intent);
    }

    private void loadShowSettings() {
        // Logs the settings response and toasts msg when ret is non-zero; network failures are
        // silent.
        ConstantUtils.getSettings(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    LogUtils.logError("==setShow===" + object.toString());
                    int ret = object.optInt("ret");
                    if (ret == 0) {
                        object.optJSONObject("data");
                    } else {
                        ToastUtil.showToast(DeviceInfoActivity.this, object.optString("msg"));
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
     * Loads the vehicle settings and shows each row only when its key occurs in data, setting its
     * state from the value; the whole block becomes visible only after every row has been
     * processed.
     */
    private void loadSettings() {
        ConstantUtils.getVehicle(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null or empty body is ignored and leaves the block hidden.
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject object = new JSONObject(new String(responseBody));
                        LogUtils.logError("==set===" + object.toString());
                        // getInt and getJSONObject throw when ret or data is missing; the catch
                        // below logs that and the block stays hidden.
                        int ret = object.getInt("ret");
                        if (ret == 0) {
                            JSONObject data = object.getJSONObject("data");
                            // Presence is tested by substring search in the serialized data, except
                            // for keys that are prefixes of longer keys, which are tested with has().
                            String text = data.toString();
                            if (data.has("alarm_shake")) {
                                stShock.setVisibility(View.VISIBLE);
                                stShock.setToggleChecked(data.optBoolean("alarm_shake"));
                            } else {
                                stShock.setVisibility(View.GONE);
                            }
                            if (text.contains("travel_notify")) {
                                stShap.setVisibility(View.VISIBLE);
                                stShap.setToggleChecked(data.optBoolean("travel_notify"));
                            } else {
                                stShap.setVisibility(View.GONE);
                            }
                            if (text.contains("share_position")) {
                                stDistance.setVisibility(View.VISIBLE);
                                stDistance.setToggleChecked(data.optBoolean("share_position"));
                            } else {
                                stDistance.setVisibility(View.GONE);
                            }
                            if (data.has("park_notify")) {
                                stPark.setVisibility(View.VISIBLE);
                                stPark.setToggleChecked(data.optBoolean("park_notify"));
                            } else {
                                stPark.setVisibility(View.GONE);
                            }
                            if (text.contains("share_autocloud")) {
                                stAct.setVisibility(View.VISIBLE);
                                stAct.setToggleChecked(data.optBoolean("share_autocloud"));
                            } else {
                                stAct.setVisibility(View.GONE);
                            }
                            if (text.contains("device_locked")) {
                                stLock.setVisibility(View.VISIBLE);
                                stLock.setToggleChecked(data.optBoolean("device_locked"));
                            } else {
                                stLock.setVisibility(View.GONE);
                            }
                            if (text.contains("alarm_shake_vedio")) {
                                stUpvideo.setVisibility(View.VISIBLE);
                                stUpvideo.setToggleChecked(data.optBoolean("alarm_shake_vedio"));
                            } else {
                                stUpvideo.setVisibility(View.GONE);
                            }
                            if (data.has("alarm_accoff")) {
                                stSleep.setVisibility(View.VISIBLE);
                                stSleep.setToggleChecked(data.optBoolean("alarm_accoff"));
                            } else {
                                stSleep.setVisibility(View.GONE);
                            }
                            if (text.contains("alarm_accoff_type")) {
                                stBaoMode.setVisibility(View.VISIBLE);
                                // Type fields map 2 to checked and anything else, including a
                                // missing or non-numeric value for which optInt gives 0, to
                                // unchecked.
                                if (data.optInt("alarm_accoff_type") == 2) {
                                    stBaoMode.setToggleChecked(true);  //点亮
                                } else {
                                    stBaoMode.setToggleChecked(false);//熄灭
                                }
                            } else {
                                stBaoMode.setVisibility(View.GONE);
                            }
                            if (text.contains("park_notify_type")) {
                                stTiMode.setVisibility(View.VISIBLE);
                                if (data.optInt("park_notify_type") == 2) {
                                    stTiMode.setToggleChecked(true);
                                } else {
                                    stTiMode.setToggleChecked(false);
                                }
                            } else {
                                stTiMode.setVisibility(View.GONE);
                            }
                            if (text.contains("sensitive")) {
                                layShock.setVisibility(View.VISIBLE);
                                tvShockStop.setText(data.optInt("sensitive") + "");
                                // The stored sensitivity is shifted back by 5 for the bar:
                                // sensitive 8 becomes progress 3, while shockSensitivity keeps the
                                // unshifted 8.
                                sbShock.setProgress(data.optInt("sensitive") - 5);
                                shockSensitivity = data.optInt("sensitive");
                            } else {
                                layShock.setVisibility(View.GONE);
                            }
                            if (text.contains("video_time_offset")) {
                                layStream.setVisibility(View.VISIBLE);
                                // Every load resets the clip length to 15; checking rb15 also
                                // fires the radio listener when it was not checked already, which
                                // resets the bar before the lines below set it again.
                                rb15.setChecked(true);
                                videoDuration = 15;
                                if (sbMedia != null) {
                                    sbMedia.setMax(videoDuration);
                                }

                                if (tvMediaStop != null) {
                                    tvMediaStop.setText(videoDuration + "");
                                }

                                // With an offset of 6 and the length of 15 the labels below read 6
                                // and 9.
                                videoTimeOffset = data.optInt("video_time_offset");

                                if (sbMedia != null) {
                                    // setProgress also fires onProgressChanged when the value
                                    // changes, which rewrites tvMediaStop with the offset in place
                                    // of the 15 written above.
                                    sbMedia.setProgress(videoTimeOffset);
                                }
                                if (tvStreamFront != null) {
                                    tvStreamFront.setText("前（" + videoTimeOffset + "）");
                                }
                                if (tvStreamBehind != null) {
                                    tvStreamBehind.setText("后（" + (videoDuration - videoTimeOffset) + "）");
                                }
                            } else {
                                layStream.setVisibility(View.GONE);
                            }
                            // Reached only after every key has been processed; an exception
                            // earlier in the parse leaves the block hidden even if some rows were
                            // already updated.
                            setInfoVisible = true;
                            laySetInfo.setVisibility(View.VISIBLE);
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

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sends the requested state to requestFillLight and sets the toggle from the state the server
     * returns, not from the one requested.
     */
    private void loadFillLight(final String status) {
        ConstantUtils.requestFillLight("query", status, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        LogUtils.logError("补光灯:" + new String(responseBody));
                        String text = new String(responseBody);
                        JSONObject object = new JSONObject(text);
                        int ret = object.optInt("ret");
                        String msg = object.optString("msg");
                        if (ret == 0) {
                            JSONObject json = object.optJSONObject("data");
                            // Both returned fields are cached in BaseApplication; the toggle, and
                            // the request the next tap sends, read lapseFillLightSwitch, which is taken
                            // from off_state.
                            BaseApplication.fillLightSwitch = json.optString("on_state");
                            BaseApplication.lapseFillLightSwitch = json.optString("off_state");
                            if ("on".equals(BaseApplication.lapseFillLightSwitch)) {
                                stFillLight.setToggleChecked(true);

                            } else {
                                stFillLight.setToggleChecked(false);
                            }
                        } else {
                            ToastUtil.showToast(DeviceInfoActivity.this, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("补光灯" + e.getMessage());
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

    /**
     * Posts one setting field with the token, then applies the outcome: ret 0 sets the matching
     * toggle row or stores the new number, while another ret or a network failure rolls the seek
     * bars back to their stored values. toValue is a Boolean for toggle rows and an Integer for
     * the seek bars and the two type rows.
     */
    public void updateSetting(final String fieldName, final Object toValue) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Each request is retried at most 2 times.
        client.setMaxRetriesAndTimeout(2, 1000);
        RequestParams params = new RequestParams();
        params.put("token", RecoderUtils.getToken());
        params.put(fieldName, toValue);

        LogUtils.logError("==updateSetUp==http=https://api.carcam.example/vehicle/setVehicle");
        LogUtils.logError("==updateSetUp==params=" + fieldName + "=" + toValue);

        // Every call builds its own AsyncHttpClient, so updates to different fields run
        // independently and may finish in any order.
        client.post(BaseApplication.appServer("https://api.carcam.example") + "/vehicle/setVehicle", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        LogUtils.logError("==updateSetUp==responseBody=" + new String(responseBody));
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 0) {
                            // The row is set from toValue, the state the request sent.
                            if (fieldName.equals("alarm_shake")) {
                                stShock.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("share_autocloud")) {
                                stAct.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("share_position")) {
                                stDistance.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("device_locked")) {
                                stLock.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("travel_notify")) {
                                stShap.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("alarm_accoff")) {
                                stSleep.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("alarm_shake_vedio")) {
                                stUpvideo.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("park_notify")) {
                                stPark.setToggleChecked((Boolean) toValue);
                            } else if (fieldName.equals("park_notify_type")) {
                                stTiMode.setToggleChecked((int) toValue == 2);
                            } else if (fieldName.equals("alarm_accoff_type")) {
                                stBaoMode.setToggleChecked((int) toValue == 2);
                            } else if (fieldName.equals("sensitive")) {
                                // The cast unboxes the Integer passed by the seek-bar listeners;
                                // shockSensitivity now holds the 5-based value that was sent, such
                                // as 8.
                                shockSensitivity = (int) toValue;
                            } else if (fieldName.equals("video_time_offset")) {
                                videoTimeOffset = (int) toValue;
                            }
                        } else {
                            // A refused seek-bar update puts the bar and its labels back from the
                            // stored fields and shows msg.
                            if (fieldName.equals("sensitive")) {
                                sbShock.setProgress(shockSensitivity - 5);
                                tvShockStop.setText(shockSensitivity + "");
                                ToastUtil.showToast(DeviceInfoActivity.this, msg);
                            } else if (fieldName.equals("video_time_offset")) {
                                sbMedia.setProgress(videoTimeOffset);
                                tvMediaStop.setText(videoTimeOffset + "");
                                tvStreamFront.setText("前（" + videoTimeOffset + "）");
                                tvStreamBehind.setText("后（" + (videoDuration - videoTimeOffset) + "）");
                                ToastUtil.showToast(DeviceInfoActivity.this, msg);
                            } else {
                                // For the two type fields only ret 25 opens the dialog; every
                                // other non-zero ret returns without any message.
                                if (fieldName.equals("park_notify_type") || fieldName.equals("alarm_accoff_type")) {
                                    if (ret == 25) { //续费服务
                                        if (serviceDialog == null) {
                                            serviceDialog = new UnBindDeviceDialog(DeviceInfoActivity.this);
                                        }
                                        // The dialog is created once and reconfigured every time
                                        // it is shown.
                                        serviceDialog.updateCancelText("放弃服务")
                                                .updateConfirmText("购买云存储")
                                                .setCancelTextColor(R.color.black_2)
                                                .setConfirmTextColor(R.color.white)
                                                .setGravity(Gravity.CENTER)
                                                .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                                                .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                                                .setContent(msg);
                                        serviceDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                                            @Override
                                            public void onClick() {
                                                try {
                                                    // The target is loaded by class name; if loading
                                                    // fails the exception is printed and no screen
                                                    // starts.
                                                    Class<?> taocanActivityClass = Class.forName("com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity");
                                                    Intent intent = new Intent(DeviceInfoActivity.this, taocanActivityClass);
                                                    intent.putExtra("type", 2);  //云存储
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        serviceDialog.show();
                                    }
                                    return;
                                }
                                // Reached by every toggle field other than the two type fields
                                // when ret is non-zero.
                                ToastUtil.showToast(DeviceInfoActivity.this, msg);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On network failure only the seek bars are rolled back; toggle rows were never
                // changed, and no message is shown. After onDestroy the views are null.
                if (sbShock == null) {
                    return;
                }
                if (fieldName.equals("sensitive")) {
                    sbShock.setProgress(shockSensitivity - 5);
                    tvShockStop.setText(shockSensitivity + "");
                } else if (fieldName.equals("video_time_offset")) {
                    sbMedia.setProgress(videoTimeOffset);
                    tvMediaStop.setText(videoTimeOffset + "");
                    tvStreamFront.setText("前（" + videoTimeOffset + "）");
                    tvStreamBehind.setText("后（" + (videoDuration - videoTimeOffset) + "）");
                }
            }

        });
    }

    /**
     * Created lazily by updateSetting and reused on later renewal prompts.
     */
    private UnBindDeviceDialog serviceDialog;

    /**
     * Fetches the profile after a switch and stores it through PhoneUtils. A non-empty imei
     * updates the header and loads capabilities; an empty imei clears local binding data and
     * returns to MainActivity after 500 ms, and a non-zero ret does the same or posts MSG_154
     * depending on bindMode.
     */
    private void bindDevice() {
        ConstantUtils.getUserInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject object = new JSONObject(new String(responseBody));
                        LogUtils.logError("==set===" + object.toString());
                        int ret = object.optInt("ret");
                        if (ret == 0) {
                            JSONObject data = object.optJSONObject("data");
                            String imei = data.optString("imei");
                            String carBrand = data.optString("car_brand");
                            String carModel = data.optString("car_model");
                            String carType = data.optString("car_type");
                            String carIcon = data.optString("car_icon");
                            String carLicense = data.optString("car_license");
                            String logoUrl = data.optString("logo_url");
                            String watermarkUrl = data.optString("watermark_url");
                            String sn = data.optString("sn");

                            PhoneUtils.setMemberExpire(data.optString("member_expire"));
                            PhoneUtils.setTotalMiles(data.optString("total_miles"));

                            PhoneUtils.setLogoChannel(data.optString("wid"));
                            PhoneUtils.setMirrorImei(imei);
                            PhoneUtils.setMirrorImeiSn(sn);
                            PhoneUtils.setCarBrand(carBrand);
                            PhoneUtils.setCarIcon(carIcon);
                            PhoneUtils.setCarModel(carModel);
                            PhoneUtils.setCarType(carType);
                            PhoneUtils.setCarLicense(carLicense);
                            PhoneUtils.setLogoUrl(logoUrl);
                            // The watermark URL overwrites the stored one only when non-empty; the
                            // other fields are stored even when empty.
                            if (!TextUtils.isEmpty(watermarkUrl)) {
                                PhoneUtils.setWatermarkUrl(watermarkUrl);
                            }
                            PhoneUtils.setBehindResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setAllResolution(data.optString("fullResolution"));
                            if (!TextUtils.isEmpty(imei)) {
                                PhoneUtils.setrecordMirrorImei(imei);
                                PhoneUtils.setSn(sn);
                            }
                            if (!TextUtils.isEmpty(imei)) {
                                Toast.makeText(DeviceInfoActivity.this, DeviceInfoActivity.this.getResources().getString(R.string.bind_switch), Toast.LENGTH_SHORT).show();
                                textImei.setText("" + PhoneUtils.getMirrorImei());
                                textSn.setText("" + PhoneUtils.getMirrorImeiSn());
                                // Continues the chain; loadDeviceFunction's onFinish hides the
                                // dialog and sends the follow-up notifications.
                                loadDeviceFunction();
                            } else {
                                LocalBroadcastManager.getInstance(DeviceInfoActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                resetPhoneInfo();
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_51, null));
                                // Runs on the UI thread 500 ms later; finish is called even when
                                // the MainActivity class cannot be loaded.
                                textImei.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Class<?> mainactivityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                            Intent intent = new Intent(DeviceInfoActivity.this, mainactivityClass);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        finish();
                                    }
                                }, 500);
                                Toast.makeText(DeviceInfoActivity.this, DeviceInfoActivity.this.getResources().getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LocalBroadcastManager.getInstance(DeviceInfoActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                            // Chooses between clearing local data and returning to MainActivity,
                            // or only posting MSG_154 and staying on this screen.
                            if (bindMode == BindType.typeFirst) { // 第一次进入本页面
                                resetPhoneInfo();
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_51, null));
                                textImei.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Class<?> mainactivityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                            Intent intent = new Intent(DeviceInfoActivity.this, mainactivityClass);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        finish();
                                    }
                                }, 500);
                            } else {
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_154, null));
                            }
                            // bindDevice is called only from switchDevice, which runs only after
                            // the switch tap has created loadingDialog.
                            loadingDialog.hideLoading();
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
     * Guards loadDeviceFunction's onFinish so its broadcast and follow-up event fire at most once
     * per activity instance, even across several switches.
     */
    private boolean finishedLoading = false;

    /**
     * 获取设备功能列表
     */
    private void loadDeviceFunction() {
        // Copies each capability flag into a new DeviceFunction, stores it, marks the device as
        // bound and notifies listeners.
        ConstantUtils.getAbility(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.logError("checkUserLogin onSuccess: " + new String(responseBody));
                try {
                    JSONObject info = new JSONObject(new String(responseBody));
                    int ret = info.optInt("ret");
                    if (ret == 0) {
                        JSONObject json = info.optJSONObject("data");
                        // optInt turns every missing key into 0, so a capability absent from the
                        // response is stored as 0.
                        DeviceFunction deviceFunction = new DeviceFunction();
                        deviceFunction.setGps(json.optInt("gps"));
                        deviceFunction.setLive(json.optInt("live"));
                        deviceFunction.setReal(json.optInt("real"));
                        deviceFunction.setSOS(json.optInt("SOS"));
                        deviceFunction.setPreview(json.optInt("preview"));
                        deviceFunction.setCloud(json.optInt("cloud"));
                        deviceFunction.setVoiceCapture(json.optInt("voiceCapture"));
                        deviceFunction.setVoice(json.optInt("voice"));
                        deviceFunction.setHotPoint(json.optInt("hotPoint"));
                        deviceFunction.setTravelReport(json.optInt("travelReport"));
                        deviceFunction.setTravelReplay(json.optInt("travelReplay"));
                        deviceFunction.setFront(json.optInt("front"));
                        deviceFunction.setRear(json.optInt("rear"));
                        deviceFunction.setTravelAccident(json.optInt("travelAccident"));
                        deviceFunction.setDormancyAccident(json.optInt("dormancyAccident"));
                        deviceFunction.setParkReport(json.optInt("parkReport"));
                        deviceFunction.setPlayTCard(json.optInt("playTCard"));
                        deviceFunction.setFull(json.optInt("full"));
                        deviceFunction.setLedBulb(json.optInt("ledBulb"));
                        //设备功能
                        PhoneUtils.setDeviceFunction(deviceFunction);
                        // Shown only after capabilities load successfully; nothing on this screen
                        // hides it again.
                        decoration.setVisibility(View.VISIBLE);
                        PreferencesUtils.setQ3BindStatus(DeviceInfoActivity.this, true);
                        LocalBroadcastManager.getInstance(DeviceInfoActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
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
                // Unlike the other callbacks this one checks for null before hiding the dialog.
                if (loadingDialog != null) {
                    loadingDialog.hideLoading();
                }
                // onFinish also runs after a failed request, so the first completion sends the
                // bind-change broadcast whether or not capabilities were stored.
                if (!finishedLoading) {
                    finishedLoading = true;
                    LocalBroadcastManager.getInstance(DeviceInfoActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                    // With typeFirst the user is returned to MainActivity after 500 ms; with
                    // typeSecond only MSG_154 is posted and the screen stays open.
                    if (bindMode == BindType.typeFirst) { // 第一次进入本页面
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_51, null));
                        textImei.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Class<?> mainactivityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                    Intent intent = new Intent(DeviceInfoActivity.this, mainactivityClass);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        }, 500);
                    } else {
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_154, null));
                    }
                }
            }
        });
    }
}
