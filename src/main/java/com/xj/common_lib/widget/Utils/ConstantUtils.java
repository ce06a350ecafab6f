package com.xj.common_lib.widget.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xj.common_lib.widget.application.BaseApplication;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The device-feature requests of the app server (live view, resolution, TF card, settings, vehicle,
 * messages, binding, OTA) and the few requests to the camera itself (its cgi and files at
 * BaseApplication.cameraHost). Each request posts a form with the signed-in user's token and the
 * bound camera's IMEI and hands the answer to the caller's handler, which parses it (JSON
 * {"ret":0,"msg":..,"data":..}). The server address is the one the code names for the recorder API,
 * passed through BaseApplication.appServer so a run can point it elsewhere.
 */
public class ConstantUtils {
    public static final String HOST = "https://api.recorder.example";

    private static final AsyncHttpClient client = newClient();
    private static final AsyncHttpClient defaultClient = newClient();

    static {
        client.setTimeout(15000);
    }

    /**
     * A client whose requests each run in their own context over its shared one: in the shared one alone, requests
     * running at once overwrite each other's connection, and one could find another's connection already released and fail.
     */
    public static AsyncHttpClient newClient() {
        return new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                                String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
    }

    private static String url(String path) {
        return BaseApplication.appServer(HOST) + path;
    }

    private static RequestParams params() {
        RequestParams params = new RequestParams();
        String token = PhoneUtils.getToken();
        String imei = PhoneUtils.getMirrorImei();
        params.put("token", token == null ? "" : token);
        params.put("imei", imei == null ? "" : imei);
        return params;
    }

    private static RequestHandle post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        LogUtils.debug("ConstantUtils post " + path + " " + params);
        return client.post(url(path), params, handler);
    }

    private static RequestHandle post(String path, AsyncHttpResponseHandler handler) {
        return post(path, params(), handler);
    }

    // ---- live view of the bound camera ----

    /** The bound camera's live state and the car's GPS position (data.gps_data). */
    public static RequestHandle getLiveInfo(AsyncHttpResponseHandler handler) {
        return post("/live/getLiveInfo", handler);
    }

    /** type: the camera(s) to stream ("front", "rear", "full" ...); the answer carries commandId. */
    public static RequestHandle startLive(String type, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("type", type);
        return post("/live/startLive", params, handler);
    }

    public static RequestHandle stopLive(String type, String commandId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("type", type);
        params.put("commandId", commandId);
        return post("/live/stopLive", params, handler);
    }

    public static RequestHandle stopPlay(String commandId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("commandId", commandId);
        return post("/live/stopPlay", params, handler);
    }

    public static RequestHandle checkLiveHeartbeat(String commandId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("commandId", commandId);
        return post("/live/heartbeat", params, handler);
    }

    public static RequestHandle checkTfLiveHeartbeat(String commandId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("commandId", commandId);
        return post("/tf/heartbeat", params, handler);
    }

    /** camera: 1 front, 2 rear (3 full); resolution: "smooth", "sd", "hd" ... */
    public static RequestHandle switchResolution(int camera, String resolution, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("camera", camera);
        params.put("resolution", resolution);
        return post("/live/switchResolution", params, handler);
    }

    public static RequestHandle setLiveResolution(int camera, String resolution, AsyncHttpResponseHandler handler) {
        return switchResolution(camera, resolution, handler);
    }

    public static RequestHandle getRealTimePhoto(int camera, AsyncHttpResponseHandler handler) {
        return requestPhoto(camera, handler);
    }

    public static RequestHandle getRealTimeVideo(int camera, AsyncHttpResponseHandler handler) {
        return requestVideo(camera, handler);
    }

    /** Asks the camera to take a picture with the given camera and upload it. */
    public static RequestHandle requestPhoto(int camera, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("camera", camera);
        return post("/device/takePhoto", params, handler);
    }

    /** Asks the camera to record a short clip with the given camera and upload it. */
    public static RequestHandle requestVideo(int camera, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("camera", camera);
        return post("/device/takeVideo", params, handler);
    }

    public static RequestHandle exitTimelapse(AsyncHttpResponseHandler handler) {
        return post("/device/exitTimelapse", handler);
    }

    public static RequestHandle parkToSecurity(AsyncHttpResponseHandler handler) {
        return post("/device/parkToSecurity", handler);
    }

    // ---- TF card over the server ----

    /** cmd: "list", "thumb" ...; page from 0. */
    public static RequestHandle sendTfCommand(String cmd, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("cmd", cmd);
        params.put("page", page);
        return post("/tf/command", params, handler);
    }

    public static RequestHandle playCard(String fileName, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("file_name", fileName);
        return post("/tf/play", params, handler);
    }

    public static RequestHandle requestTcardUrl(AsyncHttpResponseHandler handler) {
        return post("/tf/getUrl", handler);
    }

    // ---- devices and binding ----

    public static RequestHandle getDeviceList(AsyncHttpResponseHandler handler) {
        return post("/user/getDeviceList", handler);
    }

    public static RequestHandle switchDevice(String imei, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("imei", imei);
        return post("/user/switchDevice", params, handler);
    }

    public static RequestHandle unbindDevice(AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("unauth_imei", PhoneUtils.getMirrorImei());
        return post("/user/unbind", params, handler);
    }

    public static RequestHandle getBindQrCode(String imei, String sn, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("imei", imei);
        params.put("sn", sn);
        return post("/user/getBindQrCode", params, handler);
    }

    public static RequestHandle getBindQrContent(String imei, String sn, AsyncHttpResponseHandler handler) {
        return getBindQrCode(imei, sn, handler);
    }

    public static RequestHandle requestBindInfo(String request, String code, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("mobile", PhoneUtils.getPhoneNum());
        params.put("qr_content", request);
        params.put("code", code);
        return post("/user/bindDevice", params, handler);
    }

    public static RequestHandle requestDeviceInfo(AsyncHttpResponseHandler handler) {
        return post("/device/getDeviceInfo", handler);
    }

    public static RequestHandle requestDeviceFunction(AsyncHttpResponseHandler handler) {
        return post("/device/getFunction", handler);
    }

    public static RequestHandle getDeviceFunction(AsyncHttpResponseHandler handler) {
        return requestDeviceFunction(handler);
    }

    public static RequestHandle getDeviceFunctions(AsyncHttpResponseHandler handler) {
        return requestDeviceFunction(handler);
    }

    public static RequestHandle getAbility(AsyncHttpResponseHandler handler) {
        return post("/device/getAbility", handler);
    }

    public static RequestHandle getSettings(AsyncHttpResponseHandler handler) {
        return post("/device/getSettings", handler);
    }

    public static RequestHandle getDeviceSettings(AsyncHttpResponseHandler handler) {
        return getSettings(handler);
    }

    public static RequestHandle getSimCardInfo(String iccid, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("iccid", iccid);
        return post("/device/getSimCardInfo", params, handler);
    }

    /** action "query" reads the fill light's state, otherwise it sets it to status. */
    public static RequestHandle requestFillLight(String action, String status, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("action", action);
        params.put("status", status);
        return post("/device/fillLight", params, handler);
    }

    public static RequestHandle checkOtaVersion(String packageName, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("package", packageName);
        return post("/device/checkOta", params, handler);
    }

    public static RequestHandle checkVersion(String packageName, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("package", packageName);
        return post("/app/checkVersion", params, handler);
    }

    public static RequestHandle getUserInfo(AsyncHttpResponseHandler handler) {
        return post("/user/getUserInfo", handler);
    }

    // ---- vehicle ----

    public static RequestHandle getVehicle(AsyncHttpResponseHandler handler) {
        return post("/vehicle/getVehicle", handler);
    }

    public static RequestHandle getVehicleInfo(AsyncHttpResponseHandler handler) {
        return getVehicle(handler);
    }

    public static RequestHandle getVehicleSetting(AsyncHttpResponseHandler handler) {
        return getVehicle(handler);
    }

    public static RequestHandle requestVehicleSetting(AsyncHttpResponseHandler handler) {
        return getVehicle(handler);
    }

    public static RequestHandle getVehicleList(AsyncHttpResponseHandler handler) {
        return post("/vehicle/getVehicleList", handler);
    }

    /** The car's status and GPS position: the same answer as getLiveInfo. */
    public static RequestHandle requestCarStatus(AsyncHttpResponseHandler handler) {
        return getLiveInfo(handler);
    }

    // ---- trips ----

    public static RequestHandle getTravelRank(AsyncHttpResponseHandler handler) {
        return post("/travel/getRank", handler);
    }

    public static RequestHandle getTravelLast7(AsyncHttpResponseHandler handler) {
        return post("/travel/getLast7", handler);
    }

    public static RequestHandle requestJourneyStatistics(AsyncHttpResponseHandler handler) {
        return post("/travel/getStatistics", handler);
    }

    // ---- messages ----

    public static RequestHandle getMessageList(int page, int pageSize, String imei, String type, String status,
                                               AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("imei", imei == null ? "" : imei);
        params.put("type", type);
        params.put("status", status);
        return post("/message/getMessageList", params, handler);
    }

    public static RequestHandle requestMessages(int page, int pageSize, String imei, String type, String status,
                                                AsyncHttpResponseHandler handler) {
        return getMessageList(page, pageSize, imei, type, status, handler);
    }

    public static RequestHandle markMessagesRead(String[] ids, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("ids", ids == null ? "" : TextUtils.join(",", ids));
        return post("/message/setRead", params, handler);
    }

    // ---- the camera itself (its own Wi-Fi, BaseApplication.cameraHost) ----

    /** Posts to a cgi URL of the camera; the answer is text. */
    public static RequestHandle postTextUrl(String url, TextHttpResponseHandler handler) {
        LogUtils.debug("ConstantUtils post " + url);
        return client.post(url, handler);
    }

    /** The same with the client's default timeouts. */
    public static RequestHandle postTextUrlDefault(String url, TextHttpResponseHandler handler) {
        LogUtils.debug("ConstantUtils post " + url);
        return defaultClient.post(url, handler);
    }

    /** Fetches a GPS track file of the TF card (its name or path on the card) from the camera. */
    public static RequestHandle requestGpsFile(String gpsName, TextHttpResponseHandler handler) {
        String url = gpsName;
        if (gpsName != null && !gpsName.startsWith("http")) {
            url = "http://" + BaseApplication.cameraHost + (gpsName.startsWith("/") ? "" : "/") + gpsName;
        }
        return client.get(url, handler);
    }
}
