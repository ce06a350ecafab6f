// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// WebRTC's log: messages at or above the chosen severity go to android.util.Log ("org.qnwebrtc").
package org.qnwebrtc;

import android.util.Log;

public class Logging {
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    private static volatile Severity loggableSeverity = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity severity) {
        loggableSeverity = severity;
    }

    static void log(Severity severity, String tag, String message) {
        if (severity.ordinal() >= loggableSeverity.ordinal() && loggableSeverity != Severity.LS_NONE) {
            Log.println(severity == Severity.LS_ERROR ? Log.ERROR : severity == Severity.LS_WARNING ? Log.WARN : Log.INFO,
                    "org.qnwebrtc", tag + ": " + message);
        }
    }
}
