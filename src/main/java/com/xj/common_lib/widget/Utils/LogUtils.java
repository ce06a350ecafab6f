package com.xj.common_lib.widget.Utils;

import android.util.Log;

/**
 * Log output of the shared widgets: the tag is the calling class, method and line.
 */
public class LogUtils {

    public static boolean enabled = true;

    public static void debug(String message) {
        if (enabled) {
            Log.d(buildTag(), message);
        }
    }

    public static void log(String message) {
        if (enabled) {
            Log.i(buildTag(), message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(buildTag(), message);
        }
    }

    /** Long messages are split into entries of 3072 characters. */
    public static void error(String message) {
        if (enabled) {
            logChunked(buildTag(), message);
        }
    }

    public static void print(String message) {
        if (enabled) {
            Log.v(buildTag(), message);
        }
    }

    private static String buildTag() {
        // The caller is the first frame after the LogUtils ones; before them come the frames of
        // getStackTrace, one on the JVM and two (VMStack, Thread) on an Android runtime.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int i = 0;
        while (i < trace.length - 1 && !LogUtils.class.getName().equals(trace[i].getClassName())) i++;
        while (i < trace.length - 1 && LogUtils.class.getName().equals(trace[i].getClassName())) i++;
        StackTraceElement element = trace[i];
        String className = element.getClassName();
        return String.format("%s[%s, %d]", className.substring(className.lastIndexOf('.') + 1),
                element.getMethodName(), element.getLineNumber());
    }

    private static void logChunked(String tag, String msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        int segmentSize = 1024 * 3;
        while (msg.length() > segmentSize) {
            Log.e(tag, msg.substring(0, segmentSize));
            msg = msg.substring(segmentSize);
        }
        Log.e(tag, msg);
    }
}
