// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.PushMessageReceiver. There is no MiPush
// service on this machine; what it would broadcast to the app's receiver (action
// com.xiaomi.mipush.RECEIVE_MESSAGE or MESSAGE_ARRIVED, the message under "key_message") is handed
// to the callbacks as the SDK does: a command result to onCommandResult (and a "register" result
// also to onReceiveRegisterResult), a message to onNotificationMessageArrived or, when received,
// onNotificationMessageClicked.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    private static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        } else if (message instanceof MiPushMessage) {
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            } else {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            }
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
