package com.alibaba.idst.nls.internal.utils;

import android.util.Log;

/**
 * The recogniser's log: {@link #a(String, Throwable)} writes an error with its cause.
 */
public class L {
    private static final String TAG = "NLS";

    public static void a(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
