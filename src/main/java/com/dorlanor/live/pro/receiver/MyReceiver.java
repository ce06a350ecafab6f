/*
 * Reacts to push broadcasts by their action string and turns them into session, device and notice
 * state changes, screen launches and EventBus posts. Custom text messages go through
 * processCustomMessage, received notifications can trigger a server refresh of the device or of
 * unread alarms, and opened notifications pick a screen from the "page" value and whether the app
 * is on top. A device refresh runs in a fixed order: fetchDeviceInfo, then fetchDeviceFunctions on
 * success, whose onFinish marks the device bound and announces it. Alarm fetching waits until the
 * app is on top by re-posting message 212 on a Handler kept in a field. That field, the alarm
 * lists and lastImei live on the receiver instance and are shared across these calls.
 */
package com.dorlanor.live.pro.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.AlarmDialogActivity;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.SplashActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.InfoCertenBean;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance state used by the asynchronous callbacks and the retry Handler, so values
 * persist only as long as this receiver object.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Assigned afresh from the factory each time a park report is stored in processCustomMessage.
     */
    private PictureDao pictureDao;
    /**
     * Created only on the type 8 notification path when the app is not on top; retryAlarmCheck and
     * the foreground path touch it only after a null check.
     */
    private Handler handler;
    /**
     * Obtained lazily in openDeviceLiveActivity; getWifiSsid reads it directly, so it must be set
     * before that method is called.
     */
    private WifiManager wifiManager;
    /**
     * Obtained lazily in openDeviceLiveActivity; getWifiName needs it non-null.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Reset to an empty list at the start of each fetchAlarmMessages call and filled with every
     * parsed alarm.
     */
    private List<InfoCertenBean> alarmBeans;
    /**
     * Reset in fetchAlarmMessages; collects the first alarm and each later one whose imei differs
     * from the first.
     */
    private List<InfoCertenBean> unreadAlarmBeans;
    /**
     * Holds the imei of the first parsed alarm; it is set once per fetch and then only compared
     * against.
     */
    private String lastImei;

    /**
     * Dispatches on intent.getAction() through an if/else chain. All work runs inside one
     * try/catch, so a malformed EXTRA JSON or any launch error is printed and logged instead of
     * escaping the receiver.
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Logs every extra through bundleToString before any branch runs.
            LogUtils.error("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.error("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The raw message text is handled by processCustomMessage, which matches on
                // substrings.
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.error("==type=message=" + bundle.getString("cn.jpush.android.ALERT"));
                LogUtils.error("==type=extra=" + bundle.getString("cn.jpush.android.EXTRA"));
                // Values read with optInt/optString fall back to 0 or an empty string when a key
                // is absent, so a payload without "type" matches none of the branches below.
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                final int type = json.optInt("type");
                int page = json.optInt("page");
                String imei = json.optString("imei");
                String newImei = json.optString("newImei");
                // Types 4 and 6 check "imei" and type 5 checks "newImei", but only for emptiness.
                // fetchDeviceInfo is not given the value and asks the server for the current
                // device instead.
                if (type == 4) {
                    if (!TextUtils.isEmpty(imei)) {
                        fetchDeviceInfo();
                    }
                }
                if (type == 5) {
                    if (!TextUtils.isEmpty(newImei)) {
                        fetchDeviceInfo();
                    }
                }
                if (type == 6) {
                    if (!TextUtils.isEmpty(imei)) {
                        fetchDeviceInfo();
                    }
                }
                if (type == 8) {
                    // When the app is already on top, any pending retry on the stored handler is
                    // cancelled before fetching, so the alarm dialog is not opened a second time
                    // by the retry loop.
                    if (Utils.isAppOnTop(context)) {
                        if (handler != null) {
                            handler.removeMessages(212);
                        }
                        fetchAlarmMessages();
                    }else {
                        // Retry every second until the app comes to the foreground
                        handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 212:
                                        retryAlarmCheck(context);
                                        break;
                                }
                            }
                        };
                        // Clearing message 212 first leaves at most one pending retry on this
                        // handler; the first check happens 1000 ms later in retryAlarmCheck.
                        handler.removeMessages(212);
                        handler.sendEmptyMessageDelayed(212, 1000);
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.error("==type=message=03" + bundle.getString("cn.jpush.android.ALERT"));
                LogUtils.error("==type=extra=03" + bundle.getString("cn.jpush.android.EXTRA"));
                // Same payload fields as for a received notification. Here "page" selects the
                // screen, and the branch depends on whether the app is on top.
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                final int type = json.optInt("type");
                int page = json.optInt("page");
                String imei = json.optString("imei");
                String newImei = json.optString("newImei");
                LogUtils.error("==isForeground=0=");
                // App in background: pages 1 to 3 restart through SplashActivity with a
                // "re_start_app" code instead of opening the target directly. For example, page 2
                // passes "-4".
                if (!Utils.isAppOnTop(context)) {
                    LogUtils.error("==isForeground=1=");
                    // Each launch needs FLAG_ACTIVITY_NEW_TASK because the receiver's context is
                    // not an activity.
                    if (page == 1) {
                        Intent it = new Intent(context, SplashActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle extras = new Bundle();
                        extras.putString("re_start_app", "-3");
                        it.putExtras(extras);
                        context.startActivity(it);
                    } else if (page == 2) {
                        Intent it = new Intent(context, SplashActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle extras = new Bundle();
                        extras.putString("re_start_app", "-4");
                        it.putExtras(extras);
                        context.startActivity(it);
                    } else if (page == 3) {
                        Intent it = new Intent(context, SplashActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle extras = new Bundle();
                        extras.putString("re_start_app", "-5");
                        it.putExtras(extras);
                        context.startActivity(it);
                    } else if (page == 4) {
                        // Page 4 opens the device screen with the pushed imei only for a logged-in
                        // user who has either a current or a bound IMEI stored. Otherwise it falls
                        // back to the home tab. The two IMEI branches call the same method and
                        // differ only in their log tags.
                        if (PhoneUtils.isLogin()) {
                            if (!TextUtils.isEmpty(PhoneUtils.getImei())) {
                                LogUtils.error("==isForeground=3=");
                                openDeviceLiveActivity(context, imei);
                            } else if (!TextUtils.isEmpty(PhoneUtils.getBindImei())) {
                                LogUtils.error("==isForeground=4=");
                                openDeviceLiveActivity(context, imei);
                            } else {
                                LogUtils.error("==isForeground=5=");
                                startMainActivity(context);
                            }
                        } else {
                            LogUtils.error("==isForeground=6=");
                            startMainActivity(context);
                        }
                    }else if (page == 5) {
                        // Page 5 opens MainActivity on the mine tab (in a new task, as a
                        // receiver's context requires).
                        Intent it = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle extras = new Bundle();
                        extras.putInt("switch_type", BaseApplication.switchTypeMine);
                        extras.putBoolean("isVersion", false);
                        it.putExtras(extras);
                        context.startActivity(it);
                    }
                } else {
                    // App on top: pages 1 to 3 go straight to CloudTaoCanActivity with an int
                    // "type". Page 1 maps to 2, page 2 to 1, and page 3 to 5.
                    LogUtils.error("==isForeground=2=");
                    if (page == 1) {
                        Intent it = new Intent(context, CloudTaoCanActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("type", 2);
                        context.startActivity(it);
                    } else if (page == 2) {
                        Intent it = new Intent(context, CloudTaoCanActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("type", 1);
                        context.startActivity(it);
                    } else if (page == 3) {
                        Intent it = new Intent(context, CloudTaoCanActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("type", 5);
                        context.startActivity(it);
                    } else if (page == 4) {
                        // Same login and IMEI checks as the background page 4 case, with different
                        // log tags.
                        if (PhoneUtils.isLogin()) {
                            if (!TextUtils.isEmpty(PhoneUtils.getImei())) {
                                LogUtils.error("==isForeground=7=");
                                openDeviceLiveActivity(context, imei);
                            } else if (!TextUtils.isEmpty(PhoneUtils.getBindImei())) {
                                LogUtils.error("==isForeground=8=");
                                openDeviceLiveActivity(context, imei);
                            } else {
                                LogUtils.error("==isForeground=9=");
                                startMainActivity(context);
                            }
                        } else {
                            LogUtils.error("==isForeground=10=");
                            startMainActivity(context);
                        }
                    }else if (page == 5) {
                        // Same mine-tab launch as in the background branch.
                        Intent it = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle extras = new Bundle();
                        extras.putInt("switch_type", BaseApplication.switchTypeMine);
                        extras.putBoolean("isVersion", false);
                        it.putExtras(extras);
                        context.startActivity(it);
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // Rich push callbacks are ignored
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.error("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                // Rich push callbacks fall through to the empty branch above. Any other action
                // only gets logged here.
                LogUtils.error("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("[MyReceiver] ERRO - " + e.getMessage());
        }
    }

    /**
     * Runs each time message 212 fires. If the app is on top, it cancels further retries and
     * fetches alarms. Otherwise it re-posts itself 1000 ms later, so the check repeats once a
     * second with no limit until the app comes to the foreground.
     */
    private void retryAlarmCheck(Context context) {
        LogUtils.error("推送==报警==" + Utils.isAppOnTop(context));
        if (Utils.isAppOnTop(context)) {
            if (handler != null) {
                handler.removeMessages(212);
            }
            fetchAlarmMessages();
        } else {
            // If handler is null, nothing is re-posted and the retry loop ends.
            if (handler != null) {
                handler.removeMessages(212);
                handler.sendEmptyMessageDelayed(212, 1000);
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and connection flag are not strings, so they are read with
            // getInt and getBoolean; getString would return null for them.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no lines and moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.error("This message has no Extra data");
                    continue;
                }

                // A parse failure is only logged, and the loop continues with the remaining keys.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each JSON field gets its own line. For example, EXTRA
                        // {"type":8,"page":1} yields lines for "type - 8" and "page - 1", both
                        // under the EXTRA key.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.error("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * Matches the custom message text by substring in a fixed order: logout, bindAnother,
     * stop_front, stop_rear, sub_type, riskLevel. The first match wins, so a text containing both
     * "logout" and "sub_type" is handled only as logout. Every branch requires
     * PhoneUtils.isLogin(), so nothing happens for a logged-out user.
     */
    private void processCustomMessage(final Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        LogUtils.error("processCustomMessage() message=" + message);
        LogUtils.error("MyLiveApplication.justLoggedIn:" + MyLiveApplication.justLoggedIn);
        LogUtils.error("PhoneUtils.isLogin():" + PhoneUtils.isLogin());
        // A null or empty message returns before any matching.
        if (TextUtils.isEmpty(message))
            return;
        if (message.contains("logout")) {
            try {
                if (PhoneUtils.isLogin()) {
                    // A logout push only clears the session when justLoggedIn is false. When it
                    // is true, the flag is reset to false and the session is kept, so that one
                    // push is consumed without logging out.
                    if (MyLiveApplication.justLoggedIn) {
                        MyLiveApplication.justLoggedIn = false;
                    } else {
                        // Clears the token, user id and device IMEI, the stored device IMEI and
                        // bound flag, and all notice and report flags. It then tells listeners
                        // through EventBus, a local login-change broadcast and the logout dialog.
                        PhoneUtils.setImei("");
                        PhoneUtils.setToken("");
                        PhoneUtils.setUserId("");
                        new MyLiveApplication();
                        PreferencesUtils.saveDeviceImei(MyLiveApplication.getContext(), "");
                        new MyLiveApplication();
                        PreferencesUtils.setDeviceBound(MyLiveApplication.getContext(), false);
                        BaseApplication.hasMomentNotice=false;
                        BaseApplication.hasLiveHistoryNotice=false;
                        BaseApplication.hasShockNotice=false;
                        BaseApplication.hasLongPhotoNotice=false;
                        BaseApplication.hasLongVideoNotice=false;
                        BaseApplication.hasParkNotice=false;
                        BaseApplication.hasSnapshotNotice=false;
                        BaseApplication.hasParkReport=false;
                        EventBus.getDefault().post(new EventBusMsg(9, null));
                        Intent intentLoginChange = new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentLoginChange);
                        Intent intent = new Intent(context, DialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                        EventBus.getDefault().post(new EventBusMsg(66, null));
                    }
                }
            } catch (Exception e) {
                LogUtils.error("==错误===" + e.getMessage());
            }
        } else if (message.contains("bindAnother")) {
            // Unlike logout, this keeps the token and user id and only drops the current device.
            // It then announces a bind change with a local broadcast and MSG_19 and returns to
            // MainActivity.
            if (PhoneUtils.isLogin()) {
                LogUtils.error("bindAnother====1");
                PhoneUtils.setImei("");
                new MyLiveApplication();
                PreferencesUtils.saveDeviceImei(MyLiveApplication.getContext(), "");
                new MyLiveApplication();
                PreferencesUtils.setDeviceBound(MyLiveApplication.getContext(), false);
                Intent intentLoginChange = new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentLoginChange);
                EventBusMsg<List<PictureInfo>> eventBusMsg = new EventBusMsg<List<PictureInfo>>(EventBusMsg.MSG_19, null);
                EventBus.getDefault().post(eventBusMsg);
                // A receiver's context starts an activity only in a new task, as for the
                // DialogActivity launch for logout.
                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (message.contains("stop_front")) {
            if (PhoneUtils.isLogin()) {
                // stop_front and stop_rear each post a single EventBus message (7 and 8) and
                // change nothing else.
                EventBus.getDefault().post(new EventBusMsg(7, null));
            }
        } else if (message.contains("stop_rear")) {
            if (PhoneUtils.isLogin()) {
                EventBus.getDefault().post(new EventBusMsg(8, null));
            }
        } else if (message.contains("sub_type")) {
            try {
                if (PhoneUtils.isLogin()) {
                    // Here the whole message is parsed as JSON. getInt throws when "type" or
                    // "sub_type" is missing, and the catch below swallows it, so message 66 is
                    // then not posted.
                    JSONObject json = new JSONObject(message);
                    int type = json.getInt("type");
                    int sub_type = json.getInt("sub_type");
                    LogUtils.error("==type===" + type);
                    LogUtils.error("==type=sub_type==" + sub_type);
                    // Only type 3 raises notice flags. sub_type 1 and 3 skip a flag whose "shown"
                    // counterpart is already set, and sub_type 3 can raise two flags. For example,
                    // {"type":3,"sub_type":3} with neither shown flag set makes hasShockNotice and
                    // hasLongPhotoNotice true.
                    if (type == 3) {
                        if (sub_type == 1) {
                            if (!BaseApplication.isMomentNoticeShown) {
                                BaseApplication.hasMomentNotice = true;
                            }
                        } else if (sub_type == 2) {
                            BaseApplication.hasLiveHistoryNotice = true;
                        } else if (sub_type == 3) {
                            if (!BaseApplication.isShockNoticeShown) {
                                BaseApplication.hasShockNotice = true;
                            }
                            if (!BaseApplication.isLongPhotoNoticeShown) {
                                BaseApplication.hasLongPhotoNotice = true;
                            }
                        } else if (sub_type == 4) {
                            BaseApplication.hasLongVideoNotice = true;
                        } else if (sub_type == 5) {
                            BaseApplication.hasParkNotice = true;
                        } else if (sub_type == 6) {
                            BaseApplication.hasSnapshotNotice = true;
                        }
                    }
                    // Posted for any parsed type while logged in, including types other than 3
                    // that change no flag.
                    EventBus.getDefault().post(new EventBusMsg(66, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("出错了:" + e.getMessage());
            }
        } else if (message.contains("riskLevel")) {
            try {
                if (PhoneUtils.isLogin()) {
                    // Only type 4 is stored. Any other type is logged and dropped.
                    JSONObject json = new JSONObject(message);
                    LogUtils.error("==停车报告==" + message.toString());
                    int type = json.optInt("type");
                    if (type == 4) {
                        LogUtils.error("==停车报告=type=" + type);
                        // "pos" is read as [lng, lat]. For example, [113.9, 22.5] gives lat 22.5
                        // and lng 113.9. A missing array or a non-numeric entry throws, and the
                        // catch below skips the whole report.
                        JSONArray JArray_pos = json.optJSONArray("pos");
                        double gps_lat = ((Number) JArray_pos.opt(1)).doubleValue();
                        double gps_lng = ((Number) JArray_pos.opt(0)).doubleValue();
                        String create_time = json.optString("create_time");
                        JSONArray jsonArray = json.optJSONArray("mediaUrls");
                        String front_file=null,behind_file=null;
                        // A camera value of "1" fills the front file, and any other value fills
                        // the rear file. A later entry for the same side overwrites an earlier
                        // one, and a side with no entry stays null.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String camera = jsonArray.optJSONObject(i).optString("camera");
                            if ("1".equals(camera)) {
                                String file_name = jsonArray.optJSONObject(i).optString("file_name");
                                front_file=file_name;
                            } else {
                                String file_name = jsonArray.optJSONObject(i).optString("file_name");
                                behind_file=file_name;
                            }
                        }
                        String riskLevel=json.optString("riskLevel");
                        String address = json.optString("address");
                        String mirrorImei = json.optString("mirrorImei");
                        int is_online=json.optInt("is_online");
                        // Numbers are stored as strings through concatenation. A missing
                        // "is_online" gives 0 from optInt and is stored as "0".
                        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
                        PictureInfo pictureInfo = new PictureInfo();
                        pictureInfo.park_photo =  "8";
                        pictureInfo.address = address;
                        pictureInfo.lat = gps_lat+"";
                        pictureInfo.lon = gps_lng+"";
                        pictureInfo.timeStamp = create_time;
                        pictureInfo.front_file = front_file;
                        pictureInfo.behind_file = behind_file;
                        pictureInfo.riskLevelel = riskLevel;
                        pictureInfo.mirrorImei = mirrorImei;
                        pictureInfo.is_online = is_online+"";
                        pictureInfo.account = PhoneUtils.getAccount();
                        pictureDao.insert(pictureInfo) ;
                        // The flag and message 67 follow the insert, so they are skipped when the
                        // insert throws.
                        BaseApplication.hasParkReport = true;
                        EventBus.getDefault().post(new EventBusMsg(67, null));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("出错了:" + e.getMessage());
            }
        }
    }


    /**
     * Asks the server for the current device. The callback uses the application context for its
     * toast, broadcast and activity start. With ret 0 it copies the device fields into PhoneUtils
     * and continues with fetchDeviceFunctions. With any other ret it clears the device and returns
     * to MainActivity. An empty body or a failed request changes nothing.
     */
    private void fetchDeviceInfo() {
        new MyLiveApplication();
        final Context mContext= MyLiveApplication.getContext();
        ConstantUtils.requestDeviceInfo(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null or empty body is ignored, leaving the stored device data as it was.
                if (null != responseBody && responseBody.length > 0) {
                    try {
                        JSONObject json = new JSONObject(new String(responseBody));
                        LogUtils.error("==set===" + json.toString());
                        int ret = json.optInt("ret");
                        if (ret == 0) {
                            JSONObject js = json.optJSONObject("data");
                            String imei = js.optString("imei");
                            String car_brand = js.optString("car_brand");
                            String car_model = js.optString("car_model");
                            String car_type = js.optString("car_type");
                            String car_icon = js.optString("car_icon");
                            String car_license = js.optString("car_license");
                            String logo_url = js.optString("logo_url");
                            String watermark_url = js.optString("watermark_url");
                            String sn = js.optString("sn");
                            String member_expire = js.optString("member_expire");
                            String cameraTemplate = js.optString("cameraTemplate");
                            String total_miles = js.optString("total_miles");
                            String wid = js.optString("wid");
                            String rear_resolution = js.optString("rearResolution");
                            String front_resolution = js.optString("frontResolution");
                            String full_resolution = js.optString("fullResolution");
                            PhoneUtils.setTotalMiles(total_miles);
                            PhoneUtils.setMemberExpire(member_expire);
                            PhoneUtils.setWid(wid);
                            PhoneUtils.setImei(imei);
                            PhoneUtils.setSn(sn);
                            PhoneUtils.setCarBrand(car_brand);
                            PhoneUtils.setCarIcon(car_icon);
                            PhoneUtils.setCarModel(car_model);
                            PhoneUtils.setCarType(car_type);
                            PhoneUtils.setCarLicense(car_license);
                            PhoneUtils.setLogoUrl(logo_url);
                            PhoneUtils.setWatermarkUrl(watermark_url);
                            PhoneUtils.setRearResolution(rear_resolution);
                            PhoneUtils.setFrontResolution(front_resolution);
                            PhoneUtils.setFullResolution(full_resolution);
                            PhoneUtils.setCameraTemplate(cameraTemplate);
                            // An empty imei from the server still overwrites the current IMEI
                            // through setImei, but leaves the bound IMEI and SN unchanged.
                            if (!TextUtils.isEmpty(imei)) {
                                PhoneUtils.setBindImei(imei);
                                PhoneUtils.setBindSn(sn);
                            }
                            // Capabilities are fetched only after the device fields are stored.
                            // Its onFinish marks the device bound.
                            fetchDeviceFunctions();
                        }else {
                            // A non-zero ret shows the server's "msg" and unbinds locally: it
                            // clears the IMEI and SN, both current and bound, and the stored
                            // device. It then broadcasts the change and opens MainActivity in a
                            // new task.
                            ToastUtil.showToast(mContext, json.optString("msg"));
                            PhoneUtils.setImei("");
                            PhoneUtils.setSn("");
                            PhoneUtils.setBindImei("");
                            PhoneUtils.setBindSn("");
                            new MyLiveApplication();
                            PreferencesUtils.saveDeviceImei(MyLiveApplication.getContext(), "");
                            new MyLiveApplication();
                            PreferencesUtils.setDeviceBound(MyLiveApplication.getContext(), false);
                            Intent intentLoginChange = new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentLoginChange);
                            EventBusMsg<List<PictureInfo>> eventBusMsg = new EventBusMsg<List<PictureInfo>>(EventBusMsg.MSG_19, null);
                            EventBus.getDefault().post(eventBusMsg);
                            Intent intent=new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("==设置信息==" + e.getMessage());
                    }
                }
            }

            // A failed request leaves every stored value as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * With ret 0, copies each capability flag into a DeviceFunction, and a missing key becomes 0
     * through optInt. openDeviceLiveActivity later reads the "live" flag from it.
     */
    private void fetchDeviceFunctions() {
        new MyLiveApplication();
        final Context mContext= MyLiveApplication.getContext();
        ConstantUtils.requestDeviceFunction(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("checkUserLogin onSuccess: " + new String(responseBody));

                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    int ret = json.optInt("ret");
                    if (ret == 0) {
                        JSONObject data = json.optJSONObject("data");
                        DeviceFunction deviceFunction = new DeviceFunction();
                        deviceFunction.setGps(data.optInt("gps"));
                        deviceFunction.setLive(data.optInt("live"));
                        deviceFunction.setReal(data.optInt("real"));
                        deviceFunction.setSOS(data.optInt("SOS"));
                        deviceFunction.setPreview(data.optInt("preview"));
                        deviceFunction.setCloud(data.optInt("cloud"));
                        deviceFunction.setVoiceCapture(data.optInt("voiceCapture"));
                        deviceFunction.setVoice(data.optInt("voice"));
                        deviceFunction.setHotPoint(data.optInt("hotPoint"));
                        deviceFunction.setTravelReport(data.optInt("travelReport"));
                        deviceFunction.setTravelReplay(data.optInt("travelReplay"));
                        deviceFunction.setFront(data.optInt("front"));
                        deviceFunction.setRear(data.optInt("rear"));
                        deviceFunction.setTravelAccident(data.optInt("travelAccident"));
                        deviceFunction.setDormancyAccident(data.optInt("dormancyAccident"));
                        deviceFunction.setParkReport(data.optInt("parkReport"));
                        deviceFunction.setPlayTCard(data.optInt("playTCard"));
                        deviceFunction.setFull(data.optInt("full"));
                        deviceFunction.setLedBulb(data.optInt("ledBulb"));
                        // Stored only when ret is 0; otherwise the previously stored
                        // DeviceFunction stays.
                        PhoneUtils.setDeviceFunction(deviceFunction);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            // onFinish runs after both success and failure in this HTTP library. The device is
            // therefore marked bound and the bind change announced even when the request failed or
            // ret was non-zero.
            @Override
            public void onFinish() {
                super.onFinish();
                PreferencesUtils.setDeviceBound(mContext, true);
                Intent intentLoginChange = new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentLoginChange);
                EventBusMsg<List<PictureInfo>> eventBusMsg = new EventBusMsg<List<PictureInfo>>(EventBusMsg.MSG_19, null);
                EventBus.getDefault().post(eventBusMsg);
            }
        });
    }


    /**
     * Records the journey tab, an analytics event and the isFromPush flag, then picks a screen. A
     * recorder hotspot SSID opens the recorder view. Otherwise the stored "live" capability
     * chooses between the live and not-live screens, and the live screen is used when no
     * DeviceFunction is stored. Each screen gets the same three extras.
     */
    private void openDeviceLiveActivity(Context context, String imei) {
        try {
            PhoneUtils.setSwitchType(BaseApplication.switchTypeJourney);
            MobclickAgent.onEvent(context, "my_car_tag");
            BaseApplication.isFromPush = true;
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            // Both managers are fetched on first use and kept, because getWifiSsid and getWifiName
            // read these fields directly.
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            String wifiSsid = getWifiSsid();
            LogUtils.error("==中心==wifiSsid==" + wifiSsid);
            String wifiName = getWifiName();
            LogUtils.error("==中心==wifiName==" + wifiName);
            // A non-empty WifiInfo SSID takes precedence over the NetworkInfo extra-info name.
            if (!TextUtils.isEmpty(wifiSsid)) {
                wifiName = wifiSsid;
            }
            LogUtils.error("==中心==SSID==" + wifiName);
            // Connected to the recorder's own hotspot
            if (wifiName != null && ((wifiName.startsWith("CDR")) || (wifiName.startsWith("CME3")))) {
                // The classes are loaded by name, so a missing class throws
                // ClassNotFoundException, which the outer catch prints.
                Class<?> clazz = Class.forName("com.torneren.V3.RecorderShowActivity");
                Intent it = new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("carBrand", "未知汽车品牌");
                it.putExtra("shockImei", imei);
                it.putExtra("isVersion", true);
                context.startActivity(it);
            } else {
                DeviceFunction deviceFunction = PhoneUtils.getDeviceFunction();
                if (deviceFunction != null) {
                    // Only a live value of exactly 1 selects the live screen. Any other value,
                    // including 0 from a missing key, selects the not-live screen.
                    if (deviceFunction.getLive() == 1) {
                        Class<?> clazz = Class.forName("com.torneren.V3.DeviceLiveActivity");
                        Intent it = new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("carBrand", "未知汽车品牌");
                        it.putExtra("shockImei", imei);
                        it.putExtra("isVersion", true);
                        context.startActivity(it);
                    } else {
                        Class<?> clazz = Class.forName("com.torneren.V3.DevicenotLiveActivity");
                        Intent it = new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("carBrand", "未知汽车品牌");
                        it.putExtra("shockImei", imei);
                        it.putExtra("isVersion", true);
                        context.startActivity(it);
                    }
                } else {
                    Class<?> clazz = Class.forName("com.torneren.V3.DeviceLiveActivity");
                    Intent it = new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("carBrand", "未知汽车品牌");
                    it.putExtra("shockImei", imei);
                    it.putExtra("isVersion", true);
                    context.startActivity(it);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the SSID of the current Wi-Fi connection and strips the surrounding quotes. When the
     * text contains any quote, the first and last characters are dropped, so "\"CDR_01\"" becomes
     * CDR_01. A null WifiInfo or SSID returns null.
     */
    public String getWifiSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        return ssid != null && ssid.contains("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /**
     * Uses the Wi-Fi NetworkInfo's extra info as a second source for the network name and strips
     * quotes the same way as getWifiSsid. It returns null when there is no Wi-Fi NetworkInfo.
     */
    public String getWifiName() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ssid = (null == networkInfo) ? null : networkInfo.getExtraInfo();
        LogUtils.error("==wifiName==" + ssid);
        return ssid != null && ssid.contains("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /**
     * Opens MainActivity on the home tab with "goToMain" set. The new-task flag is required
     * because the context comes from a receiver.
     */
    private void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("switch_type", BaseApplication.switchTypeHome);
        bundle.putBoolean("isVersion", false);
        intent.putExtras(bundle);
        intent.putExtra("goToMain", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resets both lists and lastImei, then requests the first page of 10 unread "alarm" messages
     * for the current IMEI. In the callback, every item goes into alarmBeans, while
     * unreadAlarmBeans keeps the first item and each later item whose imei differs from the
     * first's. For example, imeis A, A, B, A give four alarms and two entries (the first A and the
     * B).
     */
    private void fetchAlarmMessages() {
        new MyLiveApplication();
        Context mContext= MyLiveApplication.getContext();
        alarmBeans=new ArrayList<>();
        unreadAlarmBeans=new ArrayList<>();
        lastImei="";
        ApiUtils.getMessageList(1, 10, PhoneUtils.getImei(), "alarm", "unread", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String result = new String(binaryData);
                LogUtils.error("消息列表==result:" + result);
                try {
                    JSONObject jobject = new JSONObject(result);
                    JSONObject object = jobject.optJSONObject("data");
                    // getJSONArray throws when the inner "data" array is missing, and a missing
                    // outer "data" fails on the null object. Either way the catch logs it and no
                    // dialog opens.
                    JSONArray array = object.getJSONArray("data");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            InfoCertenBean bean = new InfoCertenBean();
                            // getString throws on any missing field, which stops parsing at that
                            // item and so skips the dialog, because the launch happens only at the
                            // last index.
                            bean.set_id(info.getString("_id"));
                            bean.setImei(info.getString("imei"));
                            bean.setMobile(info.getString("mobile"));
                            bean.setClient(info.getString("client"));
                            bean.setTitle(info.getString("title"));
                            bean.setSubTitle(info.getString("subTitle"));
                            bean.setType(info.getString("type"));
                            bean.setSubType(info.getString("subType"));
                            bean.setStatus(info.getString("status"));
                            bean.setCreate_time(info.getString("create_time"));
                            alarmBeans.add(bean);
                            // lastImei is empty only before the first item, so it is set once and
                            // every later item is compared with the first item's imei.
                            if (TextUtils.isEmpty(lastImei)) {
                                lastImei = info.getString("imei");
                                unreadAlarmBeans.add(bean);
                            } else {
                                if (!lastImei.equals(info.getString("imei"))) {
                                    unreadAlarmBeans.add(bean);
                                }
                            }
                            // The dialog is only considered after the last item has been parsed,
                            // so it receives the full lists. An empty array never opens it, and
                            // neither does a BaseApplication.splashPassed value of false.
                            if(i==array.length()-1){
                                LogUtils.error("==isSplash=="+BaseApplication.splashPassed);
                                if(BaseApplication.splashPassed){
                                    Intent intent=new Intent(mContext,AlarmDialogActivity.class);
                                    // Both lists go into the intent as Serializable extras, so
                                    // AlarmDialogActivity receives them after both are fully
                                    // built.
                                    intent.putExtra("infoCertenBeans", (Serializable) alarmBeans);
                                    intent.putExtra("NotinfoCertenBeans", (Serializable) unreadAlarmBeans);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("消息列表==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // A failed request is only logged, and no dialog opens.
                LogUtils.error("消息列表==statusCode==" + statusCode+"==error=="+error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }
}
