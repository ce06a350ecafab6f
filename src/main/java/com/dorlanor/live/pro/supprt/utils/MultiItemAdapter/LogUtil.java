/*
 * Writes long text to logcat at error level in pieces of at most 3072 characters.
 */
package com.dorlanor.live.pro.supprt.utils.MultiItemAdapter;

import android.util.Log;

public class LogUtil {

    public static void logLong(String tag, String msg) {

        // A null or empty tag or message logs nothing.
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;
        int segmentSize = 3072;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.e(tag, msg);
        } else {

            // Example: 7000 characters log as 3072, then 3072, then the remaining 856.
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.e(tag, logContent);
            }
            Log.e(tag, msg);// 打印剩余日志
        }
    }
}
