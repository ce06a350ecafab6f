/*
 * Gives the main app's screens their own names for values kept in the parent PhoneUtils'
 * preferences store: many methods just forward to an inherited accessor, while the rest read or
 * write a string, int or boolean key directly. Each direct read and write goes through the
 * application context from BaseApplication, so callers need no context of their own, except
 * saveNickColor. Several setters forward to the same inherited method, so they are
 * interchangeable, and the same holds for several getters and checks.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.google.gson.Gson;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;

/**
 * The main app's view of the signed-in user and the bound camera. It is the same store as
 * com.xj.common_lib.widget.Utils.PhoneUtils ("tuyun_config" preferences), whose members it
 * inherits; the names below are the ones the main app's screens call for the same values.
 */
public class PhoneUtils extends com.xj.common_lib.widget.Utils.PhoneUtils {

    private static Context ctx() {
        return BaseApplication.getAppContext();
    }

    /**
     * Maps a missing key to an empty string, so the readers here never return null; a stored empty
     * string and an absent key look the same.
     */
    private static String getString(String key) {
        String value = PreferencesUtils.getStringOrNull(ctx(), key);
        return value == null ? "" : value;
    }

    private static void putString(String key, String value) {
        PreferencesUtils.saveString(ctx(), key, value);
    }

    // ---- login ----

    public static boolean isLogin() {
        // Login state is whatever the inherited hasToken reports; no key is read here.
        return hasToken();
    }

    public static String getUserToken() {
        return getToken();
    }

    public static String getAccount() {
        return getPhoneNum();
    }

    public static void setUserId(String userId) {
        putString("user_id", userId);
    }

    public static void setUserName(String userName) {
        putString("user_name", userName);
    }

    public static void setLoginInfo(String loginInfo) {
        putString("login_info", loginInfo);
    }

    public static void setAccountInfo(String accountInfo) {
        putString("account_info", accountInfo);
    }

    public static void setUserNickname(String nickName) {
        setNickName(nickName);
    }

    public static void saveNickName(String nickName) {
        setNickName(nickName);
    }

    public static void saveHeadImg(String headImg) {
        setHeadImg(headImg);
    }

    public static void saveNickColor(Context context, String nickColor) {
        setNickColor(context, nickColor);
    }

    // ---- the bound camera (its IMEI is the "mirror imei") ----

    public static boolean hasImei() {
        return hasMirrorImei();
    }

    /**
     * setDeviceId, setBindDeviceId and setBindImei all forward to setMirrorImei, and the getters
     * below all forward to getMirrorImei, so any of them can be used for the bound camera.
     */
    public static void setDeviceId(String imei) {
        setMirrorImei(imei);
    }

    public static String getBoundDeviceId() {
        return getMirrorImei();
    }

    public static String getBindDeviceId() {
        return getMirrorImei();
    }

    public static void setBindDeviceId(String imei) {
        setMirrorImei(imei);
    }

    public static String getBindImei() {
        return getMirrorImei();
    }

    public static void setBindImei(String imei) {
        setMirrorImei(imei);
    }

    public static String getLiveDeviceId() {
        return getMirrorImei();
    }

    public static void setBindSn(String sn) {
        setSn(sn);
    }

    /**
     * The four bound checks here are identical: each is true exactly when hasMirrorImei is.
     */
    public static boolean isDeviceBound() {
        return hasMirrorImei();
    }

    public static boolean isBindCar() {
        return hasMirrorImei();
    }

    public static boolean isRelated() {
        return hasMirrorImei();
    }

    public static boolean isMirrorBound() {
        return hasMirrorImei();
    }

    public static void setBindDeviceName(String name) {
        putString("bind_device_name", name);
    }

    public static void setBindInfo(String info) {
        putString("bind_info", info);
    }

    public static void setDeviceInfo(String info) {
        putString("device_info", info);
    }

    public static void setDeviceNickname(String nickname) {
        putString("device_nickname", nickname);
    }

    public static String getDeviceCode() {
        return getString("device_code");
    }

    public static void setDeviceCode(String deviceCode) {
        putString("device_code", deviceCode);
    }

    public static void setrecordMirrorImei(String imei) {
        setRecordMirrorImei(imei);
    }

    /**
     * TextUtils.isEmpty makes both null and an empty string count as no record IMEI.
     */
    public static boolean hasRecordMirrorImei() {
        return !TextUtils.isEmpty(getRecordMirrorImei());
    }

    public static void saveDeviceFunction(DeviceFunction deviceFunction) {
        setDeviceFunction(deviceFunction);
    }

    public static String getPanoTemplate() {
        // Reads the pano_license key, giving an empty string when it is unset.
        return getString("pano_license");
    }

    /**
     * Defaults to true, so the park tip shows until false is saved under park_tip.
     */
    public static boolean isParkTipEnabled() {
        return PreferencesUtils.getBooleanWithDefault(ctx(), "park_tip", true);
    }

    // ---- the main screen's tab ("switch type") ----

    public static int getSwitcherTag() {
        // With nothing saved, the main screen opens on BaseApplication.switchTypeHome;
        // setSwitchType writes the same switch_type key.
        return PreferencesUtils.getIntWithDefault(ctx(), "switch_type", BaseApplication.switchTypeHome);
    }

    public static void setSwitcherTag(int type) {
        PreferencesUtils.saveInt(ctx(), "switch_type", type);
    }

    public static void setSwitchType(int type) {
        setSwitcherTag(type);
    }

    // ---- car ----

    public static String getCarNum() {
        return getCarLicense();
    }

    public static void setCarNum(String carNum) {
        setCarLicense(carNum);
    }

    /**
     * setCarSosLicense forwards here, so both names write sos_car_num.
     */
    public static void setSosCarNum(String carNum) {
        putString("sos_car_num", carNum);
    }

    public static void setCarSosLicense(String carNum) {
        setSosCarNum(carNum);
    }

    public static CarInfoDataBaseBeen getCarInfo() {
        // An absent or empty car_info yields null; Gson throws JsonSyntaxException if the stored
        // text is not valid JSON for CarInfoDataBaseBeen.
        String json = getString("car_info");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CarInfoDataBaseBeen.class);
    }

    public static void saveCarInfo(CarInfoDataBaseBeen carInfo) {
        // Saving null stores an empty string, which getCarInfo then reads back as null, so passing
        // null clears the car record.
        putString("car_info", carInfo == null ? "" : new Gson().toJson(carInfo));
    }

    // ---- SOS rescue ----

    public static String getAssistanceId() {
        return getString("assistance_id");
    }

    public static void setAssistanceId(String assistanceId) {
        putString("assistance_id", assistanceId);
    }

    /** The rescue call's user: the SOS card number (assistance id). */
    public static String getRescueUser() {
        // Reads the same assistance_id key as getAssistanceId, returning an empty string when none
        // is saved.
        return getAssistanceId();
    }

    public static String hmacSha1Encode(String content) {
        return hmacSha1Sign(content);
    }
}
