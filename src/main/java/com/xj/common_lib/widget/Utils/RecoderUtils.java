/*
 * Recorder-side facade over the same preferences file: its getters and setters use the same keys
 * as PhoneUtils ("token", "phone_num", "mirrorImei", "Model", "sn" and others), so a value saved
 * through either class is read back by both. It also keeps a few keys of its own, "wifiToken" and
 * "recordMirrorSn", and repeats PhoneUtils' timestamp and HMAC signing helpers. Aliases at the end
 * forward to the earlier setters.
 */
package com.xj.common_lib.widget.Utils;

import android.content.Context;

import com.xj.common_lib.widget.application.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds no state; every method goes straight to PreferencesUtils with the application context,
 * except the first-use pair, which takes the caller's Context.
 */
public class RecoderUtils {

    public static String getPhoneNum() {
        // Returns null until a number is saved, through either this class or PhoneUtils.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "phone_num");
    }

    public static String getToken() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "token");
    }

    /**
     * HAMCSHA1算法 生成key
     *
     * @param timeStamp
     * @return
     */
    public static String hmacSha1Sign(String timeStamp) {
        // Returns null on any exception, as PhoneUtils.hmacSha1Sign does, which has the same body.
        String base64key = null;
        try {
            String signKey = "YOUR_HMAC_SIGN_KEY";
            byte[] key = HMACSHA1.encrypt(timeStamp, signKey);
            base64key = new String(HMACSHA1.encodeBase64(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64key;
    }

    /**
     * 保存设备名称
     *
     * @param mirrorImei
     */
    public static void setMirrorImei(String mirrorImei) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "mirrorImei", mirrorImei);
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getMirrorImei() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "mirrorImei");
    }

    /**
     * 是否第一次登陆
     */
    public static boolean isFirstUseApp(Context context) {
        // True until setFirstUseApp(false) is saved.
        return PreferencesUtils.isFirstUseApp(context);
    }

    public static void setFirstUseApp(Context context, boolean isFirstUseApp) {
        PreferencesUtils.setFirstUseApp(context, isFirstUseApp);
    }

    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getTimeStamp() {
        Date date = new Date();
        // Same 14-digit pattern and default time zone as PhoneUtils.getTimeStamp, with a fresh
        // formatter on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return  format.format(date);
    }
    /**
     * 录像文件保存
     *
     * @param mirrorImei
     */
    public static void setRecordMirrorImei(String mirrorImei) {
        // Same "recordmirrorImei" key as PhoneUtils.setRecordMirrorImei.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "recordmirrorImei", mirrorImei);

    }
    /**
     * 存储拍摄机型
     *
     * @param model
     */
    public static void setModel(String model) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "Model", model);

    }

    /**
     * 获取拍摄机型
     *
     * @return
     */
    public static String getModel() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "Model");

    }
    /**
     * 保存录像机型
     *
     * @param model
     */
    public static void setRecordModel(String model) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "recordModel", model);

    }
    /**
     * 获取录像机型
     *
     * @return
     */
    public static String getRecordModel() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "recordModel");
    }
    /**
     * 获取录像设备ID
     *
     * @return
     */
    public static String getRecordMirrorImei() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "recordmirrorImei");

    }

    /**
     * 获取设备SN号
     *
     */
    public static String getMirrorImeiSn() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "mirrorImeiSn");
    }

    /**
     * 保存设备SN号
     * @param mirrorImeiSn 设备唯一序列号
     */
    public static void setMirrorImeiSn(String mirrorImeiSn) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "mirrorImeiSn", mirrorImeiSn);
    }
    /**
     * 保存wifi token
     * @param wifiToken
     */
    public static void setWifiToken(String wifiToken) {
        // "wifiToken" is used only by this class and is separate from the login "token" key.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "wifiToken", wifiToken);
    }

    /**
     * 获取wifitoken
     * @return
     */
    public static String getWifiToken() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "wifiToken");
    }

    /**
     * 获取SN
     */
    public static String getSn() {
        // Reads "sn", which is a different key from "mirrorImeiSn".
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "sn");
    }

    /**
     * 保存sn
     *
     * @param sn
     */
    public static void setSn(String sn) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "sn", sn);
    }

    // ---- the names the recorder screens call for the values above (same keys as PhoneUtils) ----

    public static String getMobile() {
        return getPhoneNum();
    }

    public static String getLoginToken() {
        return getToken();
    }

    /** The current camera's IMEI ("" when none). */
    public static String getImei() {
        // Reads "mirrorImei" with a "" default, so unlike getMirrorImei it never returns null.
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "mirrorImei", "");
    }

    public static void setImei(String imei) {
        // This setter and the three after it all write "mirrorImei", so the last call wins.
        setMirrorImei(imei);
    }

    public static void setBindImei(String imei) {
        setMirrorImei(imei);
    }

    public static void setCurrentImei(String imei) {
        setMirrorImei(imei);
    }

    public static void saveCurrentDevice(String imei) {
        setMirrorImei(imei);
    }

    public static void setMirrorSn(String sn) {
        setMirrorImeiSn(sn);
    }

    /** The camera bound before the current one. */
    public static void setLastMirrorImei(String imei) {
        // Same "lastImei" key that PhoneUtils.getLastImei reads.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "lastImei", imei);
    }

    public static void setLastImei(String imei) {
        setLastMirrorImei(imei);
    }

    /** The serial number of the camera joined over its own Wi-Fi (see getRecordMirrorImei). */
    public static String getRecordMirrorSn() {
        // Null until setRecordMirrorSn saves a value; the key is distinct from "sn" and
        // "mirrorImeiSn".
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "recordMirrorSn");
    }

    public static void setRecordMirrorSn(String sn) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "recordMirrorSn", sn);
    }
}
