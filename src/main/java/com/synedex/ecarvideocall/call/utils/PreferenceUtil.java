package com.synedex.ecarvideocall.call.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.synedex.ecarvideocall.call.log.LogUtil;

import com.xj.common_lib.widget.application.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The video-call module's own preferences file (the application's context): plain values, objects kept as
 * Base64 of their Java serialization, and the call user's id and name.
 */
public class PreferenceUtil {
    private static final String PREF_NAME = "ecar_video_call";
    private static final String KEY_USER_ID = "_zego_user_id";
    private static final String KEY_USER_NAME = "_zego_user_name";

    private static PreferenceUtil instance;
    private final SharedPreferences prefs;

    private PreferenceUtil(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil(BaseApplication.getAppContext());
        }
        return instance;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores a Serializable object (null removes the key). */
    public void setObjectToString(String key, Object object) {
        if (object == null) {
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            prefs.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            LogUtil.e("PreferenceUtil", "setObjectToString " + key + ": " + e);
        }
    }

    /** The object stored under the key, or null if none (or it can't be read back). */
    public Object getObjectFromString(String key) {
        String text = prefs.getString(key, null);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            LogUtil.e("PreferenceUtil", "getObjectFromString " + key + ": " + e);
            return null;
        }
    }

    /** The call user's id: made from the clock the first time and kept. */
    public String getUserID() {
        String userId = prefs.getString(KEY_USER_ID, "");
        if (userId.isEmpty()) {
            userId = String.valueOf(System.currentTimeMillis());
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }

    /** The call user's name: "Android-" and the user's id unless one was kept. */
    public String getUserName() {
        String userName = prefs.getString(KEY_USER_NAME, "");
        if (userName.isEmpty()) {
            userName = "Android-" + getUserID();
            prefs.edit().putString(KEY_USER_NAME, userName).apply();
        }
        return userName;
    }
}
