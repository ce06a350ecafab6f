// Stand-in for the JPush (Jiguang) push SDK entry point, cn.jpush.android.api.JPushInterface.
// No push server is reached: it keeps the registration id, alias and tags on the device and reports
// alias/tag results as the SDK does. It delivers nothing by itself; a message handed to
// deliverCustomMessage reaches the app's receivers as the SDK's broadcast (same action and EXTRA_* keys).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Action of the broadcast that carries alias/tag operation results to JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers the device: a registration id is made once, kept, and announced by broadcast. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("registration_id", "");
        if (TextUtils.isEmpty(regId)) {
            regId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", regId).apply();
        }
        if (debugMode) Log.d(TAG, "init, registration id " + regId);
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        send(context, intent);
    }

    /** The registration id given by init; "" before the device was registered. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /** Push is never stopped in this stand-in, so there is nothing to resume. */
    public static void resumePush(Context context) {
        if (debugMode) Log.d(TAG, "resumePush");
    }

    /** Old API: a null alias or null tags leave that value unchanged; the result goes to callback. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) editor.putString("alias", alias);
        if (tags != null) editor.putStringSet("tags", new HashSet<>(tags));
        editor.apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** New API: the result reaches the app's JPushMessageReceiver.onAliasOperatorResult. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.putExtra("sequence", sequence);
        intent.putExtra("alias", alias);
        intent.putExtra("error_code", 0);
        send(context, intent);
    }

    /** Hands a custom (pass-through) message to the app, as the SDK's MESSAGE_RECEIVED broadcast. */
    public static void deliverCustomMessage(Context context, String message, String extrasJson) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        intent.putExtra(EXTRA_MSG_ID, UUID.randomUUID().toString());
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        if (debugMode) Log.d(TAG, "broadcast " + intent.getAction());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
