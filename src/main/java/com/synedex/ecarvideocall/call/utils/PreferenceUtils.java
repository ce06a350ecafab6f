/*
 * Static typed getters and setters over the default SharedPreferences of whatever Context is
 * passed. No state is kept, and the file is looked up on every call. This is a different file from
 * the "ecar_video_call" one that PreferenceUtil uses, so a key written through one class is not
 * seen by the other.
 */
package com.synedex.ecarvideocall.call.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed reads and writes of the default SharedPreferences of the given context.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // write failure is never reported to the caller.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * If a key was stored with another type, the getter throws ClassCastException instead of
     * returning the default.
     */
    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
