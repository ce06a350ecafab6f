/*
 * Handles Xiaomi push callbacks. A clicked notification's payload and a successful register id are
 * each saved in XiaomiPushStore and then broadcast within this app's package. Arrivals are only
 * logged. Both command callbacks feed one handler, so a register result delivered through both is
 * saved and broadcast twice; because saving overwrites, one stored value remains.
 */
package com.dorlanor.live.pro;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "XiaoMiPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i(TAG, "onNotificationMessageClicked: " + message);
        if (context == null || message == null) {
            return;
        }

        // A message with empty content and no extras resolves to "", so nothing is saved or
        // broadcast.
        String data = resolveNotificationData(message);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        XiaomiPushStore.savePendingNotificationData(context, data);
        Intent intent = XiaomiPushStore.createNotificationClickIntent(data);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.i(TAG, "onNotificationMessageArrived: " + message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        handleRegisterResult(context, message, "onCommandResult");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        handleRegisterResult(context, message, "onReceiveRegisterResult");
    }

    /**
     * Shared by both command callbacks; scene only labels the log line.
     */
    private void handleRegisterResult(Context context, MiPushCommandMessage message, String scene) {
        if (context == null || message == null) {
            return;
        }

        String command = message.getCommand();
        String regId = "";
        List<String> commandArgs = message.getCommandArguments();
        // The register id is the first command argument. With no arguments it stays "", which
        // later fails the success check.
        if (commandArgs != null && !commandArgs.isEmpty()) {
            regId = commandArgs.get(0);
        }

        Log.i(TAG, scene + ": " + message);

        // Results for commands other than "register" are logged above and then dropped.
        if (!"register".equals(command)) {
            return;
        }

        // result code 0 means the registration succeeded
        if (message.getResultCode() == 0L && !TextUtils.isEmpty(regId)) {
            // Saving comes before the broadcast so the id survives if no receiver is listening.
            XiaomiPushStore.savePendingRegisterId(context, regId);
            Intent intent = XiaomiPushStore.createRegisterIdIntent(regId);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return;
        }

        // This is reached for a non-zero code, or for code 0 with an empty id, so "code=0" here
        // means no id was returned.
        Log.e(TAG, "xiaomi register failed, code=" + message.getResultCode());
    }

    /**
     * Picks the payload in order: non-empty content, then a non-empty "data" extra, then all
     * extras serialised as JSON. For example, empty content with extras {room=5} and no "data" key
     * yields {"room":"5"}.
     */
    private String resolveNotificationData(MiPushMessage message) {
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            return content;
        }

        Map<String, String> extra = message.getExtra();
        if (extra == null || extra.isEmpty()) {
            return "";
        }

        String data = extra.get("data");
        if (!TextUtils.isEmpty(data)) {
            return data;
        }

        JSONObject json = new JSONObject(extra);
        return json.toString();
    }
}
