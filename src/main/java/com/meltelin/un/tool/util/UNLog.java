/*
 * Sends a message to the Android Log call that matches the level.
 */
package com.meltelin.un.tool.util;

import android.util.Log;

/**
 * Log with a level: 0 debug, 1 info, 2 warn, 3 error.
 */
public class UNLog {

    public static void debug_print(int level, String tag, String msg) {
        switch (level) {
            case 0:
                Log.d(tag, msg);
                break;
            case 1:
                Log.i(tag, msg);
                break;
            case 2:
                Log.w(tag, msg);
                break;
            // Any level outside 0 to 2, negative ones included, logs as an error.
            default:
                Log.e(tag, msg);
                break;
        }
    }
}
