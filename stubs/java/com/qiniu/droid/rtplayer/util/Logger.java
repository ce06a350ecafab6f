// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// The SDK's log: android.util.Log under the tag "QNRTPlayer", and a log file when PlayerEnv turns it on.
package com.qiniu.droid.rtplayer.util;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static final String TAG = "QNRTPlayer";
    private static volatile String logFile;

    static void setLogFile(String path) {
        logFile = path;
    }

    public static void debug(String message) {
        Log.d(TAG, message);
        write("D", message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
        write("I", message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
        write("E", message);
    }

    private static synchronized void write(String level, String message) {
        String path = logFile;
        if (path == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + " " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file: " + e.getMessage());
        }
    }
}
