/*
 * Thin wrapper over one SharedPreferences file, named by prefsFileName and opened in MODE_PRIVATE
 * on every call, for saving and reading strings, ints, longs, floats, booleans and Serializable
 * objects. Each save ends in Editor.commit, a synchronous write, and each read passes a default
 * that is returned when the key is absent. putObject stores objects as Java-serialized bytes in
 * Base64 text, and getObject turns them back. Helpers with fixed keys cover the watermark color,
 * the bind flag and the bound device, and many alias methods forward to them, so several names
 * reach one key.
 */
package com.xj.common_lib.widget.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PreferencesUtils {
    /**
     * Public and not final: reassigning it sends every later read and write, here and in
     * PhoneUtils and RecoderUtils, to a different file, while earlier values stay in the old one.
     */
    public static String prefsFileName= "tuyun_config";
    /**
     * Returns commit()'s result: true once the value is on disk, false if the write failed. The
     * call blocks until the write finishes. Passing a null value removes the key, so
     * getStringOrNull then returns null.
     */
    public static boolean saveString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getStringOrNull(Context context, String key) {
        // The null default means callers must null-check; getString is the variant that returns ""
        // instead.
        return getStringWithDefault(context, key, null);
    }


    public static String getStringWithDefault(Context context, String key, String defalut) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        // SharedPreferences.getString throws ClassCastException if the key holds a non-string
        // value, such as one written with saveBoolean.
        return prefs.getString(key, defalut);

    }
    public static boolean saveInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key) {
        // -1 stands for absent, so a stored -1 cannot be told apart from no value; getLong below
        // uses the same convention.
        return getIntWithDefault(context, key, -1);
    }

    public static int getIntWithDefault(Context context, String key, int defalut) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        return prefs.getInt(key, defalut);

    }

    public static boolean saveLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        return getLongWithDefault(context, key, -1);
    }

    public static long getLongWithDefault(Context context, String key, long defalut) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        return prefs.getLong(key, defalut);
    }

    public static boolean saveFloat(Context context, String key, float value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        // -1 marks an absent float key, as in getInt and getLong.
        return getFloatWithDefault(context, key, -1);
    }

    public static float getFloatWithDefault(Context context, String key, float defalut) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        return prefs.getFloat(key, defalut);
    }

    public static boolean saveBoolean(Context context, String key,
                                      boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defalut) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        // Like the other typed getters, this throws ClassCastException if the key was saved with a
        // different type.
        return prefs.getBoolean(key, defalut);
    }

    public static boolean setQ3BindStatus(Context context, boolean status) {
        // Every bind-state alias further down writes this same "Q3_bind_status" flag, and
        // isQ3Bound reads it with a default of false.
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("Q3_bind_status", status);
        return  editor.commit();
    }

    public static boolean isQ3Bound(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean("Q3_bind_status", false);
    }

    /* **********************************************************
     * 水印公用方法
     */
    public static boolean setNickColor(Context context,String nickColor){
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("nick_color", nickColor);
        return editor.commit();

    }

    public static String getNickColor(Context context){
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        // White, "#ffffff", is returned when no color was saved, the same value resetDefaults
        // writes.
        return prefs.getString("nick_color", "#ffffff");
    }
    public static boolean setUserInfoBg(Context context, String userInfoBg) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("user_info_bg", userInfoBg);
        return editor.commit();
    }
    public static String getUserInfoBg(Context context) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        return prefs.getString("user_info_bg", "");
    }

    public static int getDeviceType(Context context) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        // -1 means no device type was ever saved.
        return prefs.getInt("deviceType", -1);
    }

    public static boolean setDeviceType(Context context, int deviceType){
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("deviceType", deviceType);
        return  editor.commit();
    }

    /**
     * 重置默认配置
     */
    public static void resetDefaults(Context context) {
        // Writes the same values the three getters return for an absent key (autoplay true,
        // background "", color "#ffffff"). After a reset they therefore read as on a fresh
        // install, although the keys now exist. No other key is touched.
        setAutoPlayer(context, true);
        setUserInfoBg(context, "");
        setNickColor(context, "#ffffff");
    }



    public static boolean isAutoPlayer(Context context) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        // Autoplay is on until it is explicitly saved as false.
        return prefs.getBoolean("isAutoPlayer", true);
    }

    public static void setAutoPlayer(Context context, boolean autoPlayer) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("isAutoPlayer", autoPlayer);
        editor.commit();
    }

    public static boolean isFirstUseApp(Context context) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        // True until setFirstUseApp(false) is saved, so every launch before that reads as the
        // first one.
        return prefs.getBoolean("isFirstUseApp", true);
    }

    public static void setFirstUseApp(Context context, boolean isFirstUseApp) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("isFirstUseApp", isFirstUseApp);
        editor.commit();
    }

    public static void setWifiName(Context context, String wifiName) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("wifiName", wifiName);
        editor.commit();
    }

    public static String getWifiName(Context context) {
        // 返回存储在设备上的配置文件
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        // "" when no Wi-Fi name was saved.
        return prefs.getString("wifiName", "");
    }

    /**
     * 存储对象
     * @param context 上下文
     * @param key  键值
     * @param obj  存储对象
     */
    public static void putObject(Context context,String key, Object obj) {
        // The empty branch means only Serializable objects go on; anything else throws before any
        // write, including null, since null is not an instance of any type.
        if (obj instanceof Serializable) {
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // writeObject serializes the whole object graph. A field that is not Serializable
            // raises NotSerializableException, which is an IOException and lands in the catch
            // below.
            oos.writeObject(obj);
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences preferences = context.getSharedPreferences(prefsFileName,
                    Context.MODE_PRIVATE);
            // An IOException while serializing is rethrown, so the key keeps its old value.
            preferences.edit().putString(key, objectVal).commit();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers see IllegalArgumentException both for a non-Serializable argument and for a
            // serialization failure.
            throw new IllegalArgumentException("the obj could not be serialized", e);
        }
    }

    /**
     * 获取存储对象
     * @param context 上下文
     * @param key  键值
     * @return  对象
     */
    public static Object getObject(Context context, String key) {
        // Any failure is printed and returns null, for example text that is not valid Base64, a
        // stored class this app cannot load, or a key holding a non-string value. Null therefore
        // does not tell an absent value from an unreadable one.
        try {
            Object obj=null;
            SharedPreferences preferences = context.getSharedPreferences(prefsFileName,
                    Context.MODE_PRIVATE);
            // An absent key and an empty string both come back as "", and the next test turns that
            // into a null result without decoding.
            String objectVal = preferences.getString(key, "");
            if (!objectVal.equals("")) {
                byte[] buffer = Base64.decode(objectVal.getBytes(), Base64.NO_PADDING);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj= ois.readObject();
            }
           return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- the names the screens call for the values above ----

    public static boolean putString(Context context, String key, String value) {
        return saveString(context, key, value);
    }

    /** "" when nothing is stored. */
    public static String getString(Context context, String key) {
        return getStringWithDefault(context, key, "");
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return saveBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        // Absent booleans read as false through this helper.
        return getBooleanWithDefault(context, key, false);
    }

    /** The camera's bound state is the "Q3_bind_status" flag. */
    public static boolean setDeviceBound(Context context, boolean bound) {
        // This and the other bind-state setters below all write only the "Q3_bind_status" flag.
        return setQ3BindStatus(context, bound);
    }

    public static boolean setBound(Context context, boolean bound) {
        return setQ3BindStatus(context, bound);
    }

    public static boolean saveBindState(Context context, boolean bound) {
        return setQ3BindStatus(context, bound);
    }

    public static boolean putDeviceBound(Context context, boolean bound) {
        return setQ3BindStatus(context, bound);
    }

    public static boolean setBindState(Context context, boolean bound) {
        return setQ3BindStatus(context, bound);
    }

    public static boolean putBindState(Context context, boolean bound) {
        return setQ3BindStatus(context, bound);
    }

    /** status 1 means bound. */
    public static boolean saveBindStatus(Context context, int status) {
        // Only 1 stores true; any other number, such as 0, 2 or -1, stores false.
        return setQ3BindStatus(context, status == 1);
    }

    public static boolean isDeviceBound(Context context) {
        return isQ3Bound(context);
    }

    public static boolean isBound(Context context) {
        return isQ3Bound(context);
    }

    /** A bind of a scanned camera is under way. */
    public static boolean setBindFlag(Context context, boolean binding) {
        return saveBoolean(context, "bind_flag", binding);
    }

    /** The bound camera's IMEI, kept with its bound state. */
    public static boolean setBoundDevice(Context context, String imei) {
        // "bind_device" is separate from PhoneUtils' "mirrorImei" key, and none of these IMEI
        // setters touches the "Q3_bind_status" flag. The IMEI and the bound flag must therefore be
        // saved by separate calls.
        return saveString(context, "bind_device", imei);
    }

    public static boolean setBindDevice(Context context, String imei) {
        return setBoundDevice(context, imei);
    }

    public static boolean putDeviceId(Context context, String imei) {
        return setBoundDevice(context, imei);
    }

    public static boolean putBindDeviceId(Context context, String imei) {
        return setBoundDevice(context, imei);
    }

    public static boolean saveDeviceId(Context context, String imei) {
        return setBoundDevice(context, imei);
    }

    public static boolean saveDeviceImei(Context context, String imei) {
        return setBoundDevice(context, imei);
    }

    public static boolean setBindImei(Context context, String imei) {
        return setBoundDevice(context, imei);
    }

    public static boolean setImeiNum(Context context, String imei) {
        return setBoundDevice(context, imei);
    }

    public static boolean saveDeviceSn(Context context, String sn) {
        // The serial number goes to its own "bind_device_sn" key, apart from the "sn" and
        // "mirrorImeiSn" keys.
        return saveString(context, "bind_device_sn", sn);
    }

    /** 0 when the camera is used over its own Wi-Fi (see setDeviceType). */
    public static int getDeviceMode(Context context) {
        // Returns -1 when no type was saved, as getDeviceType does.
        return getDeviceType(context);
    }

    public static boolean isAutoPlayNext(Context context) {
        return isAutoPlayer(context);
    }

    /** The user guide is shown until it is switched off. */
    public static boolean isShowGuide(Context context) {
        // Defaults to true, unlike most flags here, which default to false.
        return getBooleanWithDefault(context, "showGuide", true);
    }

    public static boolean setShowGuide(Context context, boolean show) {
        return saveBoolean(context, "showGuide", show);
    }

    /** Whether the main screen opens on its first (JinJie) section after the recorder screen. */
    public static boolean shouldGoToJinJie(Context context) {
        // False when the key was never written.
        return getBooleanWithDefault(context, "goToJinJie", false);
    }

    /** The settings switch that CameraSettingsActivity keeps under "isSwitch". */
    public static boolean isSwitchOn(Context context) {
        // Reads through getBoolean, so an unset switch is off.
        return getBoolean(context, "isSwitch");
    }

    public static boolean setSwitchOn(Context context, boolean on) {
        return saveBoolean(context, "isSwitch", on);
    }

    public static boolean setWifiConnected(Context context, boolean connected) {
        return saveBoolean(context, "wifiConnected", connected);
    }

    public static void saveWifiName(Context context, String wifiName) {
        // Writes the same "wifiName" key that getWifiName reads.
        setWifiName(context, wifiName);
    }
}
