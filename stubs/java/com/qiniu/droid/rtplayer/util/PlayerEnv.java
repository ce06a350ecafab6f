// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// The player's environment: the context it runs in and the debug log file (files/qnrtplayer.log) it may write.
package com.qiniu.droid.rtplayer.util;

import android.content.Context;

import java.io.File;

public class PlayerEnv {
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void setDebugFileEnabled(boolean enabled) {
        if (enabled && context != null) {
            Logger.setLogFile(new File(context.getFilesDir(), "qnrtplayer.log").getPath());
        } else {
            Logger.setLogFile(null);
        }
    }

    public void release() {
        Logger.setLogFile(null);
        context = null;
    }
}
