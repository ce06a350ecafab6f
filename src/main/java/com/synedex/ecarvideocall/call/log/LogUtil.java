/*
 * Gates EcarLog behind one on/off flag and adds an exception-message helper that attaches the
 * device IMEI. The flag starts true, and switchLog flips it together with EcarLog's file-writing
 * switch.
 */
package com.synedex.ecarvideocall.call.log;

import android.content.Context;

import com.synedex.ecarvideocall.call.utils.SystemTools;

import org.json.JSONObject;

public class LogUtil {
    private static boolean print = true;

    /**
     * Returns the new state, so the first call returns false.
     */
    public static boolean switchLog() {
        print = !print;
        EcarLog.MYLOG_WRITE_TO_FILE = print;
        return print;
    }

    public static final void v(String tag, String info) {
        if (print) {
            EcarLog.v(tag, info);
        }
    }

    public static final void d(String tag, String info) {
        if (print) {
            EcarLog.d(tag, info);
        }
    }

    public static final void i(String tag, String info) {
        if (print) {
            EcarLog.i(tag, info);
        }
    }

    public static final void w(String tag, String info) {
        if (print) {
            EcarLog.w(tag, info);
        }
    }

    /**
     * Always returns null, whatever the flag.
     */
    public static final JSONObject e(String tag, String info) {
        if (print) {
            EcarLog.e(tag, info);
        }
        return null;
    }

    /**
     * Ignores the print flag. When the file switch is off it writes the line directly, so the
     * message reaches the file whether the switch is on or off. Exceptions, such as a failing IMEI
     * lookup, are printed and swallowed.
     */
    public static final void writeExMsg(Context context, String TAG,
                                        String ExMsg) {
        try {
            String imei = SystemTools.getDeviceImeiNumber(context);
            ExMsg += ", imei=" + imei + ", iccid=" + imei;
            EcarLog.e(TAG, ExMsg);
            if (!EcarLog.MYLOG_WRITE_TO_FILE) {
                EcarLog.writeLogtoFile("e", TAG, ExMsg);
            }
            new RuntimeException("TAG : " + TAG + ", ExMsg : " + ExMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
