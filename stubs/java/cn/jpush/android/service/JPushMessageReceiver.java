// Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver: turns the SDK's
// result broadcast (JPushInterface.ACTION_RECEIVE_MESSAGE, sent by JPushInterface.setAlias) into
// onAliasOperatorResult. Register subclasses for that action.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getStringExtra("alias"), null, intent.getIntExtra("error_code", 0)));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
