/*
 * Wraps android.util.Log so that each level drops the message when the shared static DEBUG_MODE
 * flag is off or the message is null or empty. Every level has a tag overload and a one-argument
 * overload that logs under TAG, the simple class name.
 */
package com.elraro.xj_dp_video_plugin;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static final String TAG = LogUtils.class.getSimpleName();
    /**
     * Starts true, so every level logs until setDebugMode(false) is called; the flag is static and
     * shared by every caller.
     */
    private static boolean DEBUG_MODE = true;


    public static void setDebugMode(boolean debug_mode) {
        DEBUG_MODE = debug_mode;
    }

    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    public static void d(String tag, String msg) {
        if (!DEBUG_MODE || TextUtils.isEmpty(msg)) {
            return;
        }

        Log.d(tag, msg);
    }

    public static void d(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (!DEBUG_MODE || TextUtils.isEmpty(msg)) {
            return;
        }

        Log.w(tag, msg);
    }

    public static void w(String msg) {
        LogUtils.w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!DEBUG_MODE || TextUtils.isEmpty(msg)) {
            return;
        }

        Log.e(tag, msg);
    }

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!DEBUG_MODE || TextUtils.isEmpty(msg)) {
            return;
        }

        Log.i(tag, msg);
    }

    public static void i(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (!DEBUG_MODE || TextUtils.isEmpty(msg)) {
            return;
        }

        Log.v(tag, msg);
    }

    public static void v(String msg) {
        LogUtils.v(TAG, msg);
    }
}
