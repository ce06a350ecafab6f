/*
 * Scans a QR code and binds the scanned device to the logged-in user. onCreate mounts a
 * CaptureFragment whose decode callback wraps the text for handleScanResult, which checks the
 * stored token and calls bindDevice. A successful bind copies the returned device fields into
 * PhoneUtils and saves the bind status. checkUserLogin then fetches the device's feature flags,
 * announces the change by local broadcast and EventBus, opens the live screen and closes this one.
 * One shared dialog offers retry (restart scanning) or cancel (finish) for most failures, while an
 * HTTP failure of the bind only restarts scanning and shows a toast.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.uuzuche.lib_zxing.R;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.NetUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/lib_zxing/CaptureActivity")
public class CaptureActivity extends AppCompatActivity {
    private CaptureFragment captureFragment;
    private LoadingDialog loadingDialog;
    private String captureLogTag = "CaptureActivity";
    //activity 跳转的不同处理类型
    private boolean gotoLoveCar;
    /**
     * Action of the local broadcast sent by checkUserLogin once the feature flags are stored, so
     * receivers must register this exact string with LocalBroadcastManager.
     */
    public static final String bindDeviceChangeAction = "com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE";

    /**
     * Starts the scanner with no extras, so gotoLoveCar reads as false.
     */
    public static void startCaptureActivity(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        /**
         * 执行扫面Fragment的初始化操作
         */
        captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_zxing_container, captureFragment)
                .commit();
        // The dialog cannot be dismissed by touching outside it or by back, so the user must
        // choose: confirm restarts decoding in the same fragment, and cancel closes the activity.
        // The decode callback, handleScanResult and bindDevice all reuse this one dialog.
        unBindDeviceDialog = new UnBindDeviceDialog(this);
        unBindDeviceDialog.setCanceledOnTouchOutside(false);
        unBindDeviceDialog.setCancelable(false);
        unBindDeviceDialog.setContent(getString(R.string.scan_code_fail)).
                updateCancelText(getString(R.string.cancel)).updateConfirmText(getString(R.string.try_again)).
                setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_red)).
                setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys));
        unBindDeviceDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                captureFragment.scanHandler.restartScan();
            }
        });
        unBindDeviceDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Defaults to false when the launching intent lacks the extra.
        gotoLoveCar = getIntent().getBooleanExtra("isGotoLoveCar", false);


    }

    /**
     * Both callbacks do nothing while captureFragment.isScanEnabled is false, so results arriving
     * in that state are dropped without showing the dialog.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            if (captureFragment.isScanEnabled) {
                LogUtils.error("扫码绑定====" + result);
                // handleScanResult reads result_type and result_string from the extras, so a
                // decoded text is marked as type 1.
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                resultIntent.putExtras(bundle);
                handleScanResult(resultIntent);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            if (captureFragment.isScanEnabled) {
                unBindDeviceDialog.show();
            }
        }
    };

    private String defaultCarBrand = "未知汽车品牌";

    /**
     * Does nothing for a null intent or a result_type other than 1 or 2. A null bundle,
     * result_type 2 or an empty result shows the failure dialog. Example: result "ABC" with a
     * non-empty token shows the binding progress and calls bindDevice("ABC").
     */
    private void handleScanResult(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                unBindDeviceDialog.show();
                return;
            }
            // 1 = 解析成功, 2 = 解析失败
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                // When the stored token is empty, no bind request is sent and the failure dialog
                // is shown.
                String token = PreferencesUtils.getStringOrNull(this, "token");
                if (!TextUtils.isEmpty(result)) {
                    if (!TextUtils.isEmpty(token)) {
                        // Created once and reused on later scans. bindDevice's onFinish and
                        // checkUserLogin dismiss it.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(CaptureActivity.this);
                        }
                        loadingDialog.showWithMessage(getString(R.string.binding));
                        bindDevice(result);
                    } else {
                        unBindDeviceDialog.show();
                    }
                } else {
                    unBindDeviceDialog.show();
                }
            } else if (bundle.getInt("result_type") == 2) {


                unBindDeviceDialog.show();
            }
        }
    }

    /**
     * Posts mobile, token and qr_content as form fields to the bind endpoint on a new
     * AsyncHttpClient. The phone number and token sent are read from RecoderUtils.
     */
    private void bindDevice(String caCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", RecoderUtils.getPhoneNum());
        params.put("token", RecoderUtils.getToken());
        params.put("qr_content", caCode);
        client.post(BaseApplication.appServer("https://api.device-service.example") + "/user/bindDevice", params, new AsyncHttpResponseHandler() {
            // onFinish runs after success and after failure, so the progress dialog is closed on
            // every outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e(captureLogTag, "bindUserMirror responseBody=" + new String(responseBody));

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // optInt returns 0 for a missing or non-numeric key, so a body without ret
                    // also takes this success branch.
                    if (jsonObject.optInt("ret") == 0) {
                        Toast.makeText(CaptureActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();
                        // If data is missing, dataJson is null and the call below throws. The
                        // catch block logs this and shows the failure dialog.
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        // optString yields an empty string for any absent field, and each value is
                        // stored as is, so PhoneUtils may end up holding empty strings.
                        String imei = dataJson.optString("imei");
                        String car_brand = dataJson.optString("car_brand");
                        String car_model = dataJson.optString("car_model");
                        String car_type = dataJson.optString("car_type");
                        String car_icon = dataJson.optString("car_icon");
                        String car_license = dataJson.optString("car_license");
                        String logo_url = dataJson.optString("logo_url");
                        String watermark_url = dataJson.optString("watermark_url");
                        String sn = dataJson.optString("sn");
                        String cameraTemplate = dataJson.optString("cameraTemplate");
                        String wid = dataJson.optString("wid");
                        // These must be set before checkUserLogin runs, because its navigation
                        // reads the car brand back from PhoneUtils.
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
                        PhoneUtils.setCameraTemplate(cameraTemplate);
                        // The bind status is saved as 1 before the feature request and stays set
                        // even if that request later fails.
                        PreferencesUtils.saveBindStatus(CaptureActivity.this, 1);
                        // The screen is closed after the ability request completes. Until then
                        // loadingDialog has already been dismissed in onFinish.
                        checkUserLogin();
                    } else {
                        // Example: status_code 13 shows the retry dialog, and 4 shows a locked
                        // message and closes. Any other value, including 0 when the key is absent,
                        // restarts scanning and shows the server's msg.
                        if (13 == jsonObject.optInt("status_code")) {
                            unBindDeviceDialog.show();
                        } else if (jsonObject.optInt("status_code") == 4) {
                            ToastUtil.showToast(CaptureActivity.this, "该设备已经被锁定，请联系之前绑定的用户进行解锁");
                            finish();
                        } else {
                            captureFragment.scanHandler.restartScan();
                            Toast.makeText(CaptureActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("扫码绑定====" + e.getMessage());
                    unBindDeviceDialog.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure while restarting is only printed, so the toast below is still shown.
                try {
                    captureFragment.scanHandler.restartScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The message tells a failed request apart from having no network at all.
                if (NetUtils.isNetworkConnected(CaptureActivity.this)) {
                    Toast.makeText(CaptureActivity.this, R.string.bind_fail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CaptureActivity.this, R.string.net_out, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Assigned in onCreate and shared by the scan callbacks, handleScanResult and bindDevice.
     */
    private UnBindDeviceDialog unBindDeviceDialog;

    //获取设备功能并通知绑定状态变化
    private void checkUserLogin() {
        ConstantUtils.getAbility(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("checkUserLogin onSuccess: " + new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // On ret 0, which is also the result when ret is absent, the 19 flags below
                    // are read with optInt, so any missing flag is stored as 0.
                    if (jsonObject.optInt("ret") == 0) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        DeviceFunction deviceFunction = new DeviceFunction();
                        deviceFunction.setGps(dataObject.optInt("gps"));
                        deviceFunction.setLive(dataObject.optInt("live"));
                        deviceFunction.setReal(dataObject.optInt("real"));
                        deviceFunction.setSOS(dataObject.optInt("SOS"));
                        deviceFunction.setPreview(dataObject.optInt("preview"));
                        deviceFunction.setCloud(dataObject.optInt("cloud"));
                        deviceFunction.setVoiceCapture(dataObject.optInt("voiceCapture"));
                        deviceFunction.setVoice(dataObject.optInt("voice"));
                        deviceFunction.setHotPoint(dataObject.optInt("hotPoint"));
                        deviceFunction.setTravelReport(dataObject.optInt("travelReport"));
                        deviceFunction.setTravelReplay(dataObject.optInt("travelReplay"));
                        deviceFunction.setFront(dataObject.optInt("front"));
                        deviceFunction.setRear(dataObject.optInt("rear"));
                        deviceFunction.setTravelAccident(dataObject.optInt("travelAccident"));
                        deviceFunction.setDormancyAccident(dataObject.optInt("dormancyAccident"));
                        deviceFunction.setParkReport(dataObject.optInt("parkReport"));
                        deviceFunction.setPlayTCard(dataObject.optInt("playTCard"));
                        deviceFunction.setFull(dataObject.optInt("full"));
                        deviceFunction.setLedBulb(dataObject.optInt("ledBulb"));
                        // The order here is: store the flags, notify listeners by local broadcast
                        // and MSG_51, clear the bind flag, open the live screen with the stored
                        // car brand, post MSG_52, then dismiss and finish.
                        PhoneUtils.setDeviceFunction(deviceFunction);
                        LocalBroadcastManager.getInstance(CaptureActivity.this).sendBroadcast(new Intent(bindDeviceChangeAction));
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_51, null));
                        PreferencesUtils.setBindFlag(CaptureActivity.this, false);
                        ARouter.getInstance().build("/xj_recorder/DeviceLiveActivity").withString("carBrand", PhoneUtils.getCarBrand()).navigation();
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_52, null));
                        // loadingDialog is non-null here because this path is reached only through
                        // bindDevice, which handleScanResult calls after creating the dialog.
                        loadingDialog.dismiss();
                        finish();
                    } else {
                        // A non-zero ret, a parse error and an HTTP failure all end in
                        // onAbilityFailed, which closes the screen instead of offering a retry.
                        onAbilityFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAbilityFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onAbilityFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Uses the same connectivity check as a failed bind to pick the toast, then finishes without
     * clearing the bind status saved earlier.
     */
    private void onAbilityFailed() {
        if (NetUtils.isNetworkConnected(CaptureActivity.this)) {
            Toast.makeText(CaptureActivity.this, R.string.bind_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CaptureActivity.this, R.string.net_out, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
