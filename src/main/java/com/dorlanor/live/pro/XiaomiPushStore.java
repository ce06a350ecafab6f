/*
 * Holds the Xiaomi channel's pending register id and clicked-notification payload in private
 * SharedPreferences, and builds the two intents the receiver broadcasts. Each key is a single
 * slot: a save overwrites it, and a consume returns it and removes it, so a value is handed out at
 * most once. The receiver saves before broadcasting, so code that starts after the broadcast can
 * still consume the value.
 */
package com.dorlanor.live.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class XiaomiPushStore {
    public static final String ACTION_REG_ID_RECEIVED = "com.dorlanor.live.pro.ACTION_XIAOMI_REG_ID_RECEIVED";
    /**
     * This is the same extra key as the Honor store, but readers tell the two apart by action.
     */
    public static final String EXTRA_REG_ID = "extra_reg_id";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.dorlanor.live.pro.ACTION_XIAOMI_NOTIFICATION_CLICKED";
    public static final String EXTRA_NOTIFICATION_DATA = "extra_notification_data";

    private static final String PREFS_NAME = "xiaomi_push_prefs";
    private static final String KEY_PENDING_REG_ID = "pending_reg_id";
    private static final String KEY_PENDING_NOTIFICATION_DATA = "pending_notification_data";

    private XiaomiPushStore() {
    }

    public static void savePendingRegisterId(Context context, String regId) {
        // Null contexts and empty ids are ignored, so an empty value never clears a pending id.
        if (context == null || TextUtils.isEmpty(regId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_PENDING_REG_ID, regId).apply();
    }

    public static String consumePendingRegisterId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(KEY_PENDING_REG_ID, "");
        // Only a non-empty value triggers the remove, so consuming an empty slot writes nothing. A
        // missing key reads as "".
        if (!TextUtils.isEmpty(value)) {
            prefs.edit().remove(KEY_PENDING_REG_ID).apply();
        }
        return value == null ? "" : value;
    }

    public static void savePendingNotificationData(Context context, String data) {
        // This has the same guard as the id: an empty payload never replaces a pending one.
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_PENDING_NOTIFICATION_DATA, data).apply();
    }

    public static String consumePendingNotificationData(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // After one consume, the next call returns "" until another click saves new data.
        String value = prefs.getString(KEY_PENDING_NOTIFICATION_DATA, "");
        if (!TextUtils.isEmpty(value)) {
            prefs.edit().remove(KEY_PENDING_NOTIFICATION_DATA).apply();
        }
        return value == null ? "" : value;
    }

    /**
     * Pairs with ACTION_REG_ID_RECEIVED. The caller sets the package so the broadcast stays within
     * this app.
     */
    public static Intent createRegisterIdIntent(String regId) {
        Intent intent = new Intent(ACTION_REG_ID_RECEIVED);
        intent.putExtra(EXTRA_REG_ID, regId);
        return intent;
    }

    /**
     * Pairs with ACTION_NOTIFICATION_CLICKED and carries the resolved payload string under
     * EXTRA_NOTIFICATION_DATA.
     */
    public static Intent createNotificationClickIntent(String data) {
        Intent intent = new Intent(ACTION_NOTIFICATION_CLICKED);
        intent.putExtra(EXTRA_NOTIFICATION_DATA, data);
        return intent;
    }
}
