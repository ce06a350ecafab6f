// Stand-in for WebRTC's ContextUtils (org.webrtc): holds the application context that initialize() was given
// (the stand-in com.simpleplayer.SimplePlayer initialises it, as a WebRTC-based player does).
package org.webrtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application context cannot be null for ContextUtils.initialize.");
        }
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
