/*
 * Drives live camera video and position polling for one screen. Each request method sends one
 * server call through ConstantUtils. When the response arrives, it parses the JSON body, shows
 * toasts and reports the outcome to the attached LiveActivityView. Every callback rechecks the
 * view field, so detachView may be called at any time, and later responses, including play URLs
 * posted with a delay, stop reaching the screen. In startLive and stopLive, ret 0 is success and
 * ret 19 clears the stored device binding. The camera type string maps front to 1, rear to 2 and
 * anything else to 4.
 */
package com.xj.common_lib.widget.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.service.LooperALiveService;
import com.xj.common_lib.widget.service.LooperBLiveService;
import com.xj.common_lib.widget.service.LooperLiveService;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Presenter for Live Activity
 * Handles business logic and API calls for live streaming
 */
public class LiveActivityPresenter {
    /**
     * Nulled by detachView. Every response handler checks it before use, so responses arriving
     * after detach still show their toasts and change stored state, but make no view calls.
     */
    private LiveActivityView view;
    /**
     * Application context, used for toasts, string lookups and the local broadcast.
     */
    private Context context;
    
    // GPS related variables
    private static final int SLOW_GPS_INTERVAL_MS = 2 * 60 * 1000;  // 2 minutes
    private static final int DEFAULT_GPS_INTERVAL_MS = 15 * 1000;  // 15 seconds
    /**
     * Set by requestGps from the last reported speed: below 5 selects SLOW_GPS_INTERVAL_MS (120000
     * ms), otherwise DEFAULT_GPS_INTERVAL_MS (15000 ms).
     */
    private int gpsIntervalMs = DEFAULT_GPS_INTERVAL_MS;
    /**
     * Wall-clock milliseconds of the last response that carried a position with ret 0.
     */
    private long lastGpsTime;
    
    // Handler for delayed operations
    private Handler handler = new Handler();
    
    // State flags
    public boolean isGpsEnabled;
    public boolean isLiveRunning;
    private boolean isPaused;
    private String pendingCommandId;
    
    /**
     * Only the application context of the given context is kept.
     */
    public LiveActivityPresenter(Context context, LiveActivityView view) {
        this.view = view;
        this.context = context.getApplicationContext();
    }
    
    /**
     * Only drops the view reference. Requests in flight and delayed play-URL posts still run, but
     * their view calls are skipped.
     */
    public void detachView() {
        this.view = null;
    }
    
    /**
     * Stop live streaming
     */
    public void stopLive(final Context context, final String type, final String commandId, final boolean retry) {
        // A null or empty commandId makes the whole call a no-op: no service is stopped and no
        // request is sent.
        if (!TextUtils.isEmpty(commandId)) {
            // Only a type equal to "front" or "rear" selects its own service. Any other type
            // takes the last branch.
            if ("front".equals(type)) {
                // The commandId goes along as an extra on each stop intent. Here the context
                // parameter, which shadows the field, is used; the handlers below reach the field
                // through LiveActivityPresenter.this.
                context.stopService(new Intent(context, LooperLiveService.class).putExtra("commandId", commandId));
            } else if ("rear".equals(type)) {
                context.stopService(new Intent(context, LooperBLiveService.class).putExtra("commandId", commandId));
            } else {
                context.stopService(new Intent(context, LooperALiveService.class).putExtra("commandId", commandId));
            }
            
            // The server call is made whether or not a service was running. The retry flag only
            // decides which view callback reports a failure.
            ConstantUtils.stopLive(type, commandId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    LogUtils.log("statusCode:" + statusCode + ",responseBody:" + new String(responseBody));
                    try {
                        String response = new String(responseBody);
                        JSONObject object = new JSONObject(response);
                        // optInt yields 0 when ret is missing or not numeric, so a body without
                        // ret is treated as success.
                        int ret = object.optInt("ret");
                        String msg = object.optString("msg");
                        // Success reports the camera code: front gives 1, rear gives 2 and any
                        // other type gives 4, so type "rear" leads to onLiveStopped(2).
                        if (ret == 0) {
                            if ("front".equals(type)) {
                                if (view != null) {
                                    view.onLiveStopped(1);
                                }
                            } else if ("rear".equals(type)) {
                                if (view != null) {
                                    view.onLiveStopped(2);
                                }
                            } else {
                                if (view != null) {
                                    view.onLiveStopped(4);
                                }
                            }
                        } else if (ret == 19) {
                            if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                PhoneUtils.setMirrorImei("");
                                PhoneUtils.setVehicleAlarmEnabled(false);
                                PhoneUtils.setRecordMirrorImei("");
                                PreferencesUtils.setWifiName(BaseApplication.getAppContext(), "");
                                PreferencesUtils.setQ3BindStatus(BaseApplication.getAppContext(), false);
                                // The local broadcast and the EventBus MSG_19 post both announce
                                // the cleared binding to other components.
                                LocalBroadcastManager.getInstance(LiveActivityPresenter.this.context)
                                        .sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                EventBusMsg<String> eventBusMsg = new EventBusMsg<>(EventBusMsg.MSG_19, null);
                                EventBus.getDefault().post(eventBusMsg);
                            }
                            ToastUtil.showToastText(LiveActivityPresenter.this.context, msg);
                            if (view != null) {
                                // With retry, the view gets onCameraStateChanged with the type
                                // string; without it, onOperationFailed.
                                if (retry) {
                                    view.onCameraStateChanged(type);
                                } else {
                                    view.onOperationFailed();
                                }
                            }
                        } else {
                            // Any other non-zero ret shows the server message and reports the same
                            // way as ret 19, but leaves the stored binding untouched.
                            ToastUtil.showToastText(LiveActivityPresenter.this.context, msg);
                            if (view != null) {
                                if (retry) {
                                    view.onCameraStateChanged(type);
                                } else {
                                    view.onOperationFailed();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or any exception thrown above, is only printed,
                        // and the view gets no callback.
                        e.printStackTrace();
                    }
                }
                
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network failures and error statuses end here. The toast joins two string
                    // resources with a comma.
                    ToastUtil.showToastText(LiveActivityPresenter.this.context, LiveActivityPresenter.this.context.getString(R.string.stop_live_fail) + "," + LiveActivityPresenter.this.context.getString(R.string.server_timeout));
                    if (view != null) {
                        // Unlike the parsed-failure paths, retry here leads to onStopLiveFailed
                        // rather than onCameraStateChanged.
                        if (retry) {
                            view.onStopLiveFailed();
                        } else {
                            view.onOperationFailed();
                        }
                    }
                }
                
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
    
    /**
     * Request GPS location
     */
    public void requestGps() {
        // The position sits inside data.gps_data. The view is updated only when ret is 0 and
        // gps_data is present.
        ConstantUtils.getLiveInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String entry = new String(responseBody);
                LogUtils.log("statusCode:" + statusCode + ",responseBody:" + entry);
                try {
                    CarGps gps = new CarGps();
                    JSONObject jsonObj = new JSONObject(entry);
                    int ret = jsonObj.optInt("ret");
                    String errorType = jsonObj.optString("errorType");
                    // ret and errorType are stored on the CarGps, and the check below reads the
                    // status back from it.
                    gps.setStatus_code(ret);
                    gps.setErrorType(errorType);
                    JSONObject jsonData = jsonObj.optJSONObject("data");
                    // A response without a data object ends in the catch below, with no update and
                    // no interval change.
                    JSONObject gpsObj = jsonData.optJSONObject("gps_data");
                    if (gpsObj != null) {
                        GpsData data = new GpsData();
                        // optDouble gives NaN for a missing lon or lat, and optInt gives 0 for a
                        // missing direct or speed, so a partial gps_data still produces a GpsData.
                        double lon = gpsObj.optDouble("lon");
                        double lat = gpsObj.optDouble("lat");
                        int direct = gpsObj.optInt("direct");
                        int speed = gpsObj.optInt("speed");
                        data.lon = lon;
                        data.lat = lat;
                        data.direct = direct;
                        data.speed = speed;
                        gps.setResult(data);
                    }
                    if (gps.getStatus_code() == 0 && gps.getResult() != null) {
                        lastGpsTime = System.currentTimeMillis();
                        // Speed picks the next interval: speed 3 selects 120000 ms, while speed 40
                        // selects 15000 ms.
                        if (gps.getResult().speed < 5) {
                            gpsIntervalMs = SLOW_GPS_INTERVAL_MS;
                        } else {
                            gpsIntervalMs = DEFAULT_GPS_INTERVAL_MS;
                        }
                        if (view != null) {
                            view.onGpsUpdated(gps.getResult());
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is only logged; the view is not notified and the interval stays
                // as it was.
                LogUtils.log("定位失败:statusCode:" + statusCode + ",Throwable:" + error.getMessage());
            }
        });
    }
    
    /**
     * Start live streaming
     */
    public void startLive(final String type, final String commandId, final int deviceType) {
        // Wait before the play URL is handed to the view. It is 2000 ms for deviceType 1, and for
        // deviceType 7 on any camera but rear; otherwise it is 6000 ms. So deviceType 7 with
        // "rear" waits 6000 ms, and with "front" waits 2000 ms.
        int delayMillis;
        // type must be non-null when deviceType is 7. For other device types the equals call is
        // never reached.
        if (deviceType == 1 || (deviceType == 7 && !type.equals("rear"))) {
            delayMillis = 2000;
        } else {
            delayMillis = 6000;
        }
        
        // Only the type is sent. The commandId argument serves only for comparison with the one
        // the server returns.
        ConstantUtils.startLive(type, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    LogUtils.log("开启直播结果:" + new String(responseBody));
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    LogUtils.log("ret:" + ret);
                    
                    // Success needs a data object with a playUrl. If either is missing,
                    // getJSONObject or getString throws and the catch below drops the response
                    // without a view callback.
                    if (ret == 0) {
                        JSONObject data = object.getJSONObject("data");
                        final String responseCommandId = data.optString("commandId");
                        // A returned commandId equal to the caller's is handled as a repeated
                        // request: a toast, a stop of that same session with retry false, then
                        // onCameraStateChanged. The comparison also needs commandId to be
                        // non-null.
                        if (commandId.equals(responseCommandId)) {
                            ToastUtil.showToastText(context, "操作频繁，请稍后操作");
                            // Passes the application context field to stopService. retry false
                            // means a failed stop reports onOperationFailed.
                            stopLive(context, type, commandId, false);
                            if (view != null) {
                                view.onCameraStateChanged(type);
                            }
                        } else {
                            if ("front".equals(type)) {
                                final String playUrl = data.getString("playUrl");
                                // The play URL reaches the view only after delayMillis, on the
                                // thread whose looper the handler was created with. It comes with
                                // the commandId from the response, not the one passed in, and uses
                                // the same 1, 2, 4 camera codes as stopLive.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view != null) {
                                            view.onPlayUrlReceived(playUrl, 1, responseCommandId);
                                        }
                                    }
                                }, delayMillis);
                            } else if ("rear".equals(type)) {
                                final String playUrl = data.getString("playUrl");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view != null) {
                                            view.onPlayUrlReceived(playUrl, 2, responseCommandId);
                                        }
                                    }
                                }, delayMillis);
                            } else {
                                final String playUrl = data.getString("playUrl");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view != null) {
                                            view.onPlayUrlReceived(playUrl, 4, responseCommandId);
                                        }
                                    }
                                }, delayMillis);
                            }
                        }
                    } else if (ret == 19) {
                        // Same binding reset as in stopLive's ret 19 case, followed by the server
                        // message and onCameraStateChanged.
                        if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                            PhoneUtils.setMirrorImei("");
                            PhoneUtils.setVehicleAlarmEnabled(false);
                            PhoneUtils.setRecordMirrorImei("");
                            PreferencesUtils.setWifiName(BaseApplication.getAppContext(), "");
                            PreferencesUtils.setQ3BindStatus(BaseApplication.getAppContext(), false);
                            LocalBroadcastManager.getInstance(LiveActivityPresenter.this.context)
                                    .sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                            EventBusMsg<String> eventBusMsg = new EventBusMsg<>(EventBusMsg.MSG_19, null);
                            EventBus.getDefault().post(eventBusMsg);
                        }
                        ToastUtil.showToastText(context, msg);
                        if (view != null) {
                            view.onCameraStateChanged(type);
                        }
                    } else if (ret == 56) {
                        // ret 56 shows no toast; the view is told of the frequency limit and then
                        // of the camera state.
                        if (view != null) {
                            view.onFrequencyLimited();
                            view.onCameraStateChanged(type);
                        }
                    } else {
                        // Any other ret shows the server message and reports onCameraStateChanged.
                        ToastUtil.showToastText(context, msg);
                        if (view != null) {
                            view.onCameraStateChanged(type);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure the view is told first. The toast uses the front message
                // only for type "front"; every other type, including those mapped to 4 on success,
                // gets the rear message.
                if (view != null) {
                    view.onCameraStateChanged(type);
                }
                if ("front".equals(type)) {
                    ToastUtil.showToastText(context, context.getString(R.string.open_front_camera_live_fail));
                } else {
                    ToastUtil.showToastText(context, context.getString(R.string.open_rear_camera_live_fail));
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    
    /**
     * Switch resolution
     */
    public void switchResolution(final String type, final int cameraType) {
        // ConstantUtils takes the camera type before the type string, the reverse of this method's
        // parameter order.
        ConstantUtils.switchResolution(cameraType, type, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    LogUtils.log("切换直播的分辨率:" + new String(responseBody));
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    LogUtils.log("ret:" + ret);
                    
                    if (ret == 0) {
                        if (view != null) {
                            // On success the type string is passed unchanged as the view's second
                            // argument.
                            view.onResolutionChanged(cameraType, type);
                        }
                    } else {
                        if (view != null) {
                            // A non-zero ret reports onOperationFailed before the server message
                            // is shown.
                            view.onOperationFailed();
                        }
                        ToastUtil.showToastText(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only camera types 1 and 2 have a failure toast. onOperationFailed below is sent
                // for every camera type.
                if (cameraType == 1) {
                    ToastUtil.showToastText(context, "切换前摄直播的分辨率失败");
                } else if (cameraType == 2) {
                    ToastUtil.showToastText(context, "切换后摄直播的分辨率失败");
                }
                if (view != null) {
                    view.onOperationFailed();
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    
    /**
     * Switch resolution without reporting failures to the view
     */
    public void switchResolutionQuietly(final String type, final int cameraType) {
        // Sends the same request as switchResolution. A non-zero ret or a network failure only
        // shows a toast, and the view hears only of success, through onResolutionSwitched instead
        // of onResolutionChanged.
        ConstantUtils.switchResolution(cameraType, type, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    LogUtils.log("切换直播的分辨率:" + new String(responseBody));
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    LogUtils.log("ret:" + ret);
                    
                    if (ret == 0) {
                        if (view != null) {
                            view.onResolutionSwitched(cameraType, type);
                        }
                    } else {
                        // The view is not told of a rejected switch.
                        ToastUtil.showToastText(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // As in switchResolution, only camera types 1 and 2 get a toast, and no view
                // callback follows.
                if (cameraType == 1) {
                    ToastUtil.showToastText(context, "切换前摄直播的分辨率失败");
                } else if (cameraType == 2) {
                    ToastUtil.showToastText(context, "切换后摄直播的分辨率失败");
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
