/*
 * Wraps android.util.Log behind one process-wide switch. Each level has a tagged overload and an
 * untagged one, and the untagged one logs under the tag "LogUtils". Messages that are null or
 * empty are dropped.
 */
package com.torneren.V3.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
	
	public final static String TAG = LogUtils.class.getSimpleName();
	
	/**
	 * Shared by all callers and on by default. setEnabled(false) silences every level at once.
	 */
	private static boolean enabled = true;
	
	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void logDebug(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
		}
	}
	
	public static void logDebug(String msg) {
		logDebug(TAG, msg);
	}
	
	public static void logWarn(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.w(tag, msg);
		}
	}
	
	public static void logWarn(String msg) {
		logWarn(TAG, msg);
	}
	
	public static void logError(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}
	
	public static void logError(String msg) {
		logError(TAG, msg);
	}
	
	public static void logInfo(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.i(tag, msg);
		}
	}
	
	public static void logInfo(String msg) {
		logInfo(TAG, msg);
	}
	
	public static void logVerbose(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.v(tag, msg);
		}
	}
	
	public static void logVerbose(String msg) {
		logVerbose(TAG, msg);
	}
	
}
