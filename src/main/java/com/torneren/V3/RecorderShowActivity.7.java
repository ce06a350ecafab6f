package com.torneren.V3;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dp.recvvideo.videoclient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.GpsDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.InfoCertenBean;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.down.WifiDownService;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack,videoclient.VideoCallBack {

    private static final String TAG = "RecorderShowActivity";

    public static boolean debugEnabled = false;
    public static boolean fullscreenEnabled = false;

    public static Handler uiHandler = new Handler();
    public static Handler timerHandler = new Handler();
    public static Handler commandHandler=new Handler();

    private FrameLayout previewContainer;
    private TextView hintText;

    private ImageView dsIcon;


    private List<InfoCertenBean> alarmList;
    private List<InfoCertenBean> certListB;
    private String cardPath;
    private GpsDialog gpsDialog;

    private TfVideoDao tfVideoDao;

    CameraPosition cameraPosition;
    float zoomLevel;

    LatLng location;

    public GpsHandler gpsHandler = new GpsHandler(this);

    public boolean isConnected;

    public int status;

    private int STATE_IDLE = 0;
    private int STATE_PLAYING = 2;
    private int STATE_CONNECTING = 1;
    private int STATE_NONE = -1;



    public int MSG_RECV_DATA = 100;
    public int MSG_SEND_FAIL = 101;

    int countdown = 1;

    public int controlPort = 105;

    private TornerenHeadView headView;
    private RelativeLayout topLayout, bottomBar2, bottomLayout;

    private TornerenWifiManager wifiManager2;

    private boolean isConnectedFlag = false;

    private List<TfInfo> pendingDownloads = new ArrayList<>();
    private List<TfInfo> finishedDownloads = new ArrayList<>();


    /**
     * Sends the switch request for this device; only a response whose "ret" is 0 goes on to fetch
     * the settings, and any other value shows the server's "msg" text as a toast.
     */
    private void switchDevice(String imei) {
        ConstantUtils.switchDevice(imei, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.log("切换设备："+new String(responseBody));
                    JSONObject obj = new JSONObject(new String(responseBody));
                    // A missing "ret" key also reads as 0 through optInt, so a body without "ret"
                    // is handled as a success.
                    if (obj.optInt("ret") == 0) {

                        fetchDeviceSettings();


                    } else {

                        Toast.makeText(RecorderShowActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(RecorderShowActivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * 获取设备设置信息
     */
    private void fetchDeviceSettings() {
        // Pulls the bound device's settings into PhoneUtils and then loads its function flags.
        // Nothing is stored unless the body is non-empty and "ret" is 0, and a failed request is
        // ignored without a message.
        ConstantUtils.getDeviceSettings(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject obj = new JSONObject(new String(responseBody));
                        LogUtils.log("==set===" + obj.toString());
                        if (obj.optInt("ret") == 0) {
                            // If "data" is absent, optJSONObject returns null and the next
                            // optString throws. The catch below logs it, and nothing after that
                            // point is stored.
                            JSONObject data = obj.optJSONObject("data");
                            /**
                             * 设备id
                             */
                            String device_imei = data.optString("imei");
                            String car_brand = data.optString("car_brand");
                            String car_model = data.optString("car_model");
                            String car_type = data.optString("car_type");
                            String car_icon = data.optString("car_icon");
                            String car_license = data.optString("car_license");
                            String logo_url = data.optString("logo_url");
                            String watermark_url = data.optString("watermark_url");
                            String sn = data.optString("sn");
                            String cameraTemplate = data.optString("cameraTemplate");
                            PhoneUtils.setMemberExpire(data.optString("member_expire"));
                            PhoneUtils.setWid(data.optString("wid"));
                            PhoneUtils.setImei(device_imei);

                            PhoneUtils.setRearResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setTotalMiles(data.optString("total_miles"));
                            PhoneUtils.setSn(sn);
                            PhoneUtils.setCarBrand(car_brand);
                            PhoneUtils.setCarIcon(car_icon);
                            PhoneUtils.setCarModel(car_model);
                            PhoneUtils.setCarType(car_type);
                            PhoneUtils.setCarLicense(car_license);
                            PhoneUtils.setLogoUrl(logo_url);

                            PhoneUtils.setCameraTemplate(cameraTemplate);

                            // The watermark URL is only overwritten when the server sends a
                            // non-empty value, so an earlier URL survives an empty field.
                            // bindDevice, by contrast, always writes it.
                            if (!TextUtils.isEmpty(watermark_url)) {
                                PhoneUtils.setWatermarkUrl(watermark_url);
                            }

                            // These setters repeat the two resolution writes made above with the
                            // same values, so the second write wins without changing anything.
                            PhoneUtils.setRearResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setFullResolution(data.optString("fullResolution"));

                            Toast.makeText(RecorderShowActivity.this, getResources().getString(R.string.bind_switch), Toast.LENGTH_SHORT).show();

                            // The function flags are loaded only after all the settings above have
                            // been written.
                            loadDeviceFunctions();


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("==设置信息==" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Before any request, stores the imei, sn and wifi name of the device on the current WiFi.
     * When the manager reports an empty wifi name, the default name is saved instead.
     */
    private void startBinding(String request, final String code) {
        LogUtils.log("==开始绑定=initBinding=");
        RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
        if (TextUtils.isEmpty(wifiManager2.getWifiName())) {
            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getDefaultWifiName());
        } else {
            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getWifiName());
        }

        String user_token = PreferencesUtils.getString(RecorderShowActivity.this, "token");
        // Without a stored login token no bind request is sent, and the user is only asked to log
        // in.
        if (TextUtils.isEmpty(user_token)) {
            ToastUtil.show(RecorderShowActivity.this, getString(R.string.login_first));

        } else {
            ConstantUtils.requestBindInfo(request, code, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        LogUtils.log("服务器返回数据：" + new String(responseBody));
                        JSONObject object = new JSONObject(new String(responseBody));
                        if (object.optInt("ret") == 0) {
                            // getJSONObject and getString throw when "data" or "raw_url" is
                            // missing. The catch then only logs, and bindDevice is not called.
                            JSONObject datas = object.getJSONObject("data");
                            String raw_url = datas.getString("raw_url");
                            bindDevice(raw_url);
                        } else {
                            // isConnectedFlag is set to true on the first failure toast and never
                            // reset in this class. From then on, bind errors in both this method
                            // and bindDevice stay silent.
                            if (!isConnectedFlag) {
                                isConnectedFlag = true;
                                Toast.makeText(RecorderShowActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    if (!isConnectedFlag) {
                        isConnectedFlag = true;
                        Toast.makeText(RecorderShowActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                    }
                    // On network failure the local device identity and wifi name are still stored,
                    // and MSG_33 is posted, just as on success.
                    RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                    RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                    if (TextUtils.isEmpty(wifiManager2.getWifiName())) {
                        PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getDefaultWifiName());
                    } else {
                        PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getWifiName());
                    }
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });


        }
    }

    /**
     * Binds the account to the device using the full QR string. The bind imei is set to this
     * phone's device id before the request, and only a successful response replaces it with the
     * device's own imei.
     */
    private void bindDevice(String dasString) {

        RecoderUtils.setBindImei(PhoneUtils.getDeviceId());
        // MSG_33 is posted here before the request is sent, and again on every outcome below, so
        // listeners can receive it twice for one bind.
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));
        AsyncHttpClient mHttpClient = new AsyncHttpClient();
        // Sets zero retries and timeouts of 5000 ms, so an unreachable server fails after about 5
        // seconds with a single attempt.
        mHttpClient.setMaxRetriesAndTimeout(0, 0);
        mHttpClient.setConnectTimeout(5000);
        mHttpClient.setResponseTimeout(5000);
        RequestParams params = new RequestParams();
        params.put("mobile", PhoneUtils.getMobile());//String mobile
        params.put("token", PhoneUtils.getToken());//String token
        params.put("qr_content", dasString);//二维码完整字符串
        LogUtils.log("绑定设备==" + "params==qr_content=" + dasString);
        LogUtils.log("绑定设备==" + "url==" + "https://api.devicehub.example/user/bindDevice");

        mHttpClient.post("https://api.devicehub.example/user/bindDevice", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.log("绑定设备 onSuccess: " + new String(responseBody));
                    JSONObject obj = new JSONObject(new String(responseBody));
                    if (obj.optInt("ret") == 0) {
                        Toast.makeText(RecorderShowActivity.this, getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                        RecoderUtils.setBindImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                        if (TextUtils.isEmpty(wifiManager2.getWifiName())) {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getDefaultWifiName());
                        } else {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getWifiName());
                        }
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));
                        // If "data" is missing, resultj is null and the next line throws a
                        // NullPointerException. Only JSONException is caught here, so that
                        // exception escapes the callback.
                        JSONObject resultj = obj.optJSONObject("data");
                        /**
                         * 设备id
                         */
                        String device_imei = resultj.optString("imei");
                        String car_brand = resultj.optString("car_brand");
                        String car_model = resultj.optString("car_model");
                        String car_type = resultj.optString("car_type");
                        String car_icon = resultj.optString("car_icon");
                        String car_license = resultj.optString("car_license");
                        String logo_url = resultj.optString("logo_url");
                        String watermark_url = resultj.optString("watermark_url");
                        String rearResolution = resultj.optString("rearResolution");
                        String frontResolution = resultj.optString("frontResolution");
                        String sn = resultj.optString("sn");
                        String cameraTemplate = resultj.optString("cameraTemplate");
                        PhoneUtils.setWid(resultj.optString("wid"));
                        PhoneUtils.setImei(device_imei);
                        PhoneUtils.setSn(sn);
                        PhoneUtils.setCarBrand(car_brand);
                        PhoneUtils.setCarIcon(car_icon);
                        PhoneUtils.setCarModel(car_model);
                        PhoneUtils.setCarType(car_type);
                        PhoneUtils.setCarLicense(car_license);
                        PhoneUtils.setLogoUrl(logo_url);
                        // Unlike fetchDeviceSettings, an empty watermark URL is also written here.
                        PhoneUtils.setWatermarkUrl(watermark_url);

                        // Marks the device as bound before the function flags load.
                        // PreferencesUtils.setBound is only set later, once loadDeviceFunctions
                        // succeeds.
                        PhoneUtils.setUnbound(false);
                        PhoneUtils.setRearResolution(resultj.optString("rearResolution"));
                        PhoneUtils.setFrontResolution(resultj.optString("frontResolution"));
                        PhoneUtils.setFullResolution(resultj.optString("fullResolution"));
                        PhoneUtils.setCameraTemplate(cameraTemplate);
                        loadDeviceFunctions();

                    } else {
                        // A server-side rejection still stores the local identity and wifi name,
                        // matching the network-failure path.
                        RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                        if (TextUtils.isEmpty(wifiManager2.getWifiName())) {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getDefaultWifiName());
                        } else {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getWifiName());
                        }
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));

                        if (!isConnectedFlag) {
                            isConnectedFlag = true;
                            Toast.makeText(RecorderShowActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                if (TextUtils.isEmpty(wifiManager2.getWifiName())) {
                    PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getDefaultWifiName());
                } else {
                    PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager2.getWifiName());
                }
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 设备功能
     * 加载绑定的指定盒子的功能
     */
    private void loadDeviceFunctions() {
        // Builds a DeviceFunction from the "data" flags. optInt yields 0 for any missing key, so a
        // feature the server leaves out reads as 0.
        ConstantUtils.getDeviceFunctions(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.log("checkUserLogin onSuccess: " + new String(responseBody));
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("ret") == 0) {
                        JSONObject dataJson = object.optJSONObject("data");
                        DeviceFunction deviceFunction = new DeviceFunction();
                        deviceFunction.setGps(dataJson.optInt("gps"));
                        deviceFunction.setLive(dataJson.optInt("live"));
                        deviceFunction.setReal(dataJson.optInt("real"));
                        deviceFunction.setSOS(dataJson.optInt("SOS"));
                        deviceFunction.setPreview(dataJson.optInt("preview"));
                        deviceFunction.setCloud(dataJson.optInt("cloud"));
                        deviceFunction.setVoiceCapture(dataJson.optInt("voiceCapture"));
                        deviceFunction.setVoice(dataJson.optInt("voice"));
                        deviceFunction.setHotPoint(dataJson.optInt("hotPoint"));
                        deviceFunction.setTravelReport(dataJson.optInt("travelReport"));
                        deviceFunction.setTravelReplay(dataJson.optInt("travelReplay"));
                        deviceFunction.setFront(dataJson.optInt("front"));
                        deviceFunction.setRear(dataJson.optInt("rear"));
                        deviceFunction.setTravelAccident(dataJson.optInt("travelAccident"));
                        deviceFunction.setDormancyAccident(dataJson.optInt("dormancyAccident"));
                        deviceFunction.setParkReport(dataJson.optInt("parkReport"));
                        deviceFunction.setPlayTCard(dataJson.optInt("playTCard"));
                        deviceFunction.setFull(dataJson.optInt("full"));
                        //led
                        deviceFunction.setLedBulb(dataJson.optInt("ledBulb"));
                        PhoneUtils.setDeviceFunction(deviceFunction);
                        // The stored bound flag, the local broadcast and event 34 are sent only
                        // after the function flags have been saved.
                        PreferencesUtils.setBound(RecorderShowActivity.this, true);

                        LocalBroadcastManager.getInstance(RecorderShowActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));

                        EventBus.getDefault().post(new EventBusMsg(34, null));//发送消息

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
            }
        });

    }


    /**
     * 加载报警消息
     */
    private void loadAlarmMessages() {

        // The lists and cardPath are reset on each call, so a repeated load does not add to the
        // previous results.
        alarmList = new ArrayList<>();
        certListB = new ArrayList<>();
        cardPath = "";


        // Requests page 1 with a size of 10 for unread alarm messages of this phone's device id.
        ConstantUtils.getMessageList(1, 10, PhoneUtils.getDeviceId(), "alarm", "unread", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.log("消息列表==result:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject data = obj.optJSONObject("data");
                    // Every field is read with getString, so a single missing key aborts the whole
                    // list and no dialog is shown.
                    JSONArray array = data.getJSONArray("data");

                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            InfoCertenBean alarm = new InfoCertenBean();
                            alarm.set_id(object.getString("_id"));
                            alarm.setImei(object.getString("imei"));
                            alarm.setMobile(object.getString("mobile"));
                            alarm.setClient(object.getString("client"));
                            alarm.setTitle(object.getString("title"));
                            alarm.setSubTitle(object.getString("subTitle"));
                            alarm.setType(object.getString("type"));
                            alarm.setSubType(object.getString("subType"));
                            alarm.setStatus(object.getString("status"));
                            alarm.setCreate_time(object.getString("create_time"));
                            alarmList.add(alarm);
                            // The first alarm's imei is kept in cardPath. certListB receives that
                            // first alarm plus every later alarm whose imei differs from it.
                            if (TextUtils.isEmpty(cardPath)) {
                                cardPath = object.getString("imei");
                                certListB.add(alarm);
                            } else {

                                if (!cardPath.equals(object.getString("imei"))) {
                                    certListB.add(alarm);
                                }

                            }

                            // The dialog opens once, after the last item has been added. An empty
                            // array opens nothing.
                            if (i == array.length() - 1) {
                                // The dialog class is looked up by name at runtime. If it is
                                // absent, ClassNotFoundException is caught and only logged.
                                Intent intent = new Intent(RecorderShowActivity.this, Class.forName("com.dorlanor.live.pro.ui.activity.AlarmDialogActivity"));
                                intent.putExtra("infoCertenBeans", (Serializable) alarmList);
                                intent.putExtra("NotinfoCertenBeans", (Serializable) certListB);
                                // FLAG_ACTIVITY_NEW_TASK starts the dialog in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("消息列表==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // error can be null on some failures, and error.getMessage() would then throw.
                LogUtils.log("消息列表==statusCode==" + statusCode + "==error==" + error.getMessage());

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows the GPS dialog only while location is off. One dialog instance is reused and is not
     * shown a second time while already visible.
     */
    private void checkGpsEnabled() {
        if (!GpsUtils.isOpen(this)) {
            if (gpsDialog == null) {
                gpsDialog = new GpsDialog(this);
            }
            gpsDialog.setButtonText("知道了");
            gpsDialog.setMessage("WIFI链接设备需要先打开手机定位\n如果未打开手机GPS,请先开启！");
            if (!gpsDialog.isShowing()) {
                gpsDialog.show();
            }
        }
    }

    /**
     * Compares the device file list with the local download records. Entries found locally and
     * still in pendingDownloads move to finishedDownloads.
     */
    private void startVideoDownload(List<TfInfo> currentList) {
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.log("视频下载==currentList==" + pendingDownloads.size());
        LogUtils.log("视频下载==downList==" + currentList.size());
        for (int i = 0; i < currentList.size(); i++) {
            TfInfo obj = currentList.get(i);

            LogUtils.log("视频下载==currentList=tfVideoDao="+tfVideoDao.hasFileName(obj.getFileName()));

            LogUtils.log("视频下载==currentList=getFileName="+obj.getFileName());
            // already downloaded files move from the pending list to the finished list
            if (tfVideoDao.hasFileName(obj.getFileName())) {
                // contains and remove depend on TfInfo equality. With identity equality, only the
                // same objects that are in pendingDownloads will match.
                if (pendingDownloads.contains(obj)) {
                    finishedDownloads.add(obj);
                    pendingDownloads.remove(obj);
                }

            }
            LogUtils.log("视频下载==currentListdownList=="+currentList.size());
        }

        // No new service start happens while a download is running. With nothing pending, nothing
        // starts. Otherwise both lists are handed to WifiDownService.
        if (DeviceUtils.isDownloading(this)) {
            LogUtils.log("视频下载=="+"==视频下载中");
        } else if (pendingDownloads.size() == 0){
            LogUtils.log("视频下载=="+"==视频已下载");



        }else {
            LogUtils.log("视频下载=="+"==视频开始下载");
            WifiDownService.start(this, pendingDownloads, finishedDownloads);
        }
    }

}
