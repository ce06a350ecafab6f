// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI. Shares in this stand-in never
// go through a result-returning activity, so there is no pending result to finish here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the shared instance; the next get makes a new one. */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) instance = null;
        }
    }
}
