/*
 * Sets the JPush alias from a phone number sent by a start intent, retrying after timeouts.
 * setAlias starts the service with ACTION_SET_ALIAS, and onStartCommand posts the alias to
 * aliasHandler. The handler calls JPushInterface.setAliasAndTags, whose result goes to
 * aliasCallback. On code 0 the callback stores a preference; on code 6002 it posts the same alias
 * to the handler again after 60 seconds. onDestroy removes any retry still waiting.
 */
package com.dorlanor.live.pro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;

import java.util.Set;

public class SetPushAliasService extends Service {
    private static final int MSG_SET_ALIAS = 1001;
    public static final String TAG = "SetPushAliasService";

    public static final String ACTION_SET_ALIAS = "com.brightvale.live.ACTION_SET_ALIAS";

    /**
     * Created when the service is constructed on the main thread, so messages, including delayed
     * retries, run on the main looper.
     */
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // msg.obj is the alias put in by onStartCommand or by a retry from the
                    // callback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    // Stores the current "phone_num" preference under "alias", not the alias value
                    // passed to the callback.
                    PreferencesUtils.saveString(SetPushAliasService.this, "alias", PreferencesUtils.getStringOrNull(SetPushAliasService.this, "phone_num"));
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    public static void setAlias(Context context, String phoneNumber) {
        Intent intent = new Intent(context, SetPushAliasService.class);
        intent.putExtra("alias", phoneNumber);
        intent.setAction(ACTION_SET_ALIAS);
        // Uses plain startService, unlike the download service, and does not make this service
        // foreground.
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            LogUtils.error("onStartCommand() action=" + intent.getAction());
            if (ACTION_SET_ALIAS.equals(intent.getAction())) {
                String alias = intent.getStringExtra("alias");
                // Sent through the handler so the first attempt and the retries take the same
                // path.
                aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aliasHandler != null) {
            // Removes retries still waiting so none runs after the service is gone; the field is
            // final and set at construction, so it is not null here.
            aliasHandler.removeMessages(MSG_SET_ALIAS);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
