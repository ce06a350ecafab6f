/*
 * Handles Honor push callbacks. A non-empty new token is saved as the pending register id in
 * HonorPushStore, then broadcast within this app's package. Data messages are only logged.
 */
package com.dorlanor.live.pro;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class HonorPushMessageService extends HonorMessageService {
    private static final String TAG = "HonorPushService";

    @Override
    public void onNewToken(String pushToken) {
        super.onNewToken(pushToken);
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }

        Log.i(TAG, "onNewToken: " + pushToken);
        // Saving comes before broadcasting so that a component not listening at that moment can
        // still consume the id later.
        HonorPushStore.savePendingRegisterId(getApplicationContext(), pushToken);
        Intent intent = HonorPushStore.createRegisterIdIntent(pushToken);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        super.onMessageReceived(msg);
        if (msg == null) {
            return;
        }
        Log.i(TAG, "onMessageReceived: " + msg.getData());
    }
}
