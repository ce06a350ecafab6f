/*
 * Static wrappers around android.util.Log that tag each line with the calling class's simple name,
 * method and line number, for example "MainActivity[onCreate, 42]". Every wrapper returns without
 * logging while enabled is false. error(String) and logTag split long messages into chunks through
 * logChunked.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.util.Log;

/**
 *
 * LogUtils
 *
 * 日志输出工具
 *
 */
public class LogUtils {

    /**
     * Public and mutable. Setting it to false mutes every wrapper, but logChunked and logTag do
     * not check it and still log.
     */
    public static boolean enabled = true;

    public static void debug(String message) {
        if (enabled) {
            Log.d(buildTag(getCallerElement()), message);
        }
    }

    public static void debug(String message, Throwable t) {
        if (enabled) {
            Log.d(buildTag(getCallerElement()), message, t);
        }
    }

    public static void error(String message) {
        if (enabled) {
            logChunked(buildTag(getCallerElement()), message);
        }
    }

    public static void error(String message, Throwable t) {
        if (enabled) {
            Log.e(buildTag(getCallerElement()), message, t);

        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(buildTag(getCallerElement()), message);
        }
    }

    public static void info(String message, Throwable t) {
        if (enabled) {
            Log.i(buildTag(getCallerElement()), message, t);
        }
    }

    public static void verbose(String message) {
        if (enabled) {
            Log.v(buildTag(getCallerElement()), message);
        }
    }

    public static void verbose(String message, Throwable t) {
        if (enabled) {
            Log.v(buildTag(getCallerElement()), message, t);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(buildTag(getCallerElement()), message);
        }
    }

    public static void warn(String message, Throwable t) {
        if (enabled) {
            Log.w(buildTag(getCallerElement()), message, t);
        }
    }

    public static void warn(Throwable t) {
        if (enabled) {
            Log.w(buildTag(getCallerElement()), t);
        }
    }

    public static void wtf(String message) {
        if (enabled) {
            Log.wtf(buildTag(getCallerElement()), message);
        }
    }

    public static void wtf(String message, Throwable t) {
        if (enabled) {
            Log.wtf(buildTag(getCallerElement()), message, t);
        }
    }

    public static void wtf(Throwable t) {
        if (enabled) {
            Log.wtf(buildTag(getCallerElement()), t);
        }
    }

    /**
     * Index 4 is correct only when a public LogUtils method calls this directly and is itself
     * called from outside LogUtils. An extra wrapper level would make the tag name LogUtils.
     */
    private static StackTraceElement getCallerElement() {
        // 0: VMStack.getThreadStackTrace
        // 1: Thread.currentThread
        // 2: LogUtils.getCallerElement
        // 3: LogUtils.info
        // 4: CallerClass
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * Only the part after the last dot is kept, so "a.b.Outer$Inner" becomes "Outer$Inner".
     */
    private static String buildTag(StackTraceElement element) {
        String className = element.getClassName();
        String position = String.format("%s[%s, %d]", className.substring(className.lastIndexOf(".") + 1),
                element.getMethodName(), element.getLineNumber());
        return  position;
    }

    /**
     * Splits long messages into pieces of at most 3072 characters, each logged at error level with
     * the same tag. A 7000-character message is logged as 3072, 3072 and 856 characters, and a
     * null or empty tag or message logs nothing.
     */
    public static void logChunked(String TAG, String msg) {
        if (TAG == null || TAG.length() == 0
                || msg == null || msg.length() == 0)
            return;

        long segmentSize = 1024 * 3;
        if(msg.length() <= segmentSize ) {
            Log.e(TAG, msg);
        }else {
            while (msg.length() > segmentSize ) {
                String logContent = msg.substring(0, (int)segmentSize );
                msg = msg.substring((int)segmentSize );
                Log.e(TAG, logContent);
            }
            Log.e(TAG, msg);
        }
    }

    // the name the screens and views call for a debug line
    public static void log(String message) {
        // Same output as debug(String): a debug-level line with the caller tag.
        if (enabled) {
            Log.d(buildTag(getCallerElement()), message);
        }
    }

    /**
     * The caller supplies the tag, so no stack lookup happens, and the message is logged at error
     * level in chunks even when enabled is false.
     */
    public static void logTag(String tag, String message) {
        logChunked(tag, message);
    }
}
