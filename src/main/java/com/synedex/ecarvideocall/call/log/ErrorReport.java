package com.synedex.ecarvideocall.call.log;

import android.util.Log;

/**
 * Where the call module reports failures and the steps of a video call: the log (and EcarLog's file).
 */
public class ErrorReport {
    private static final String TAG = "ErrorReport";
    private static volatile ErrorReport instance;

    public static ErrorReport getInstance() {
        if (instance == null) {
            synchronized (ErrorReport.class) {
                if (instance == null) {
                    instance = new ErrorReport();
                }
            }
        }
        return instance;
    }

    public void handleException(Throwable t) {
        EcarLog.e(TAG, Log.getStackTraceString(t));
    }

    public void videoLog(String msg) {
        EcarLog.i("SessionWebSocket", msg);
    }
}
