/*
 * Receives vivo push callbacks and only logs them. The register id, pass-through message text and
 * foreground notifications are written to logcat, and nothing is stored or broadcast.
 */
package com.dorlanor.live.pro;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    /**
     * The id is not saved anywhere here, so the log is the only place it appears.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d("PushMessageReceiverImpl", " onReceiveRegId= " + regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Log.d("OpenClientPushMessageReceiverImpl", " onTransmissionMessage= " + message.getMessage());
    }

    @Override
    public void onForegroundMessageArrived(UPSNotificationMessage message) {
        Log.d("OpenClientPushMessageReceiverImpl", " 收到前台不展示消息 onForegroundMessageArrived= " + message);
    }

}
