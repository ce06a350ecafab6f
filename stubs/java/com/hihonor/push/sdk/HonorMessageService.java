// Stand-in for the Honor push SDK's com.hihonor.push.sdk.HonorMessageService. There is no Honor push
// service on this machine, so nothing calls onNewToken / onMessageReceived by itself.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String pushToken) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
