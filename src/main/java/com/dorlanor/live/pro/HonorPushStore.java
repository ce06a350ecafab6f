/*
 * Keeps one pending register id and one pending notification payload for the Honor channel in
 * private SharedPreferences, and builds the intent that announces a new id. Each key is a single
 * slot: a save overwrites it, and a consume returns it and clears it. A stored value is therefore
 * handed out once, and any later read returns "".
 */
package com.dorlanor.live.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class HonorPushStore {
    public static final String ACTION_REG_ID_RECEIVED = "com.dorlanor.live.pro.ACTION_HONOR_REG_ID_RECEIVED";
    public static final String EXTRA_REG_ID = "extra_reg_id";

    /**
     * This is a separate preferences file from the Xiaomi store, so the shared key names below
     * don't collide.
     */
    private static final String PREFS_NAME = "honor_push_prefs";
    private static final String KEY_PENDING_REG_ID = "pending_reg_id";
    private static final String KEY_PENDING_NOTIFICATION_DATA = "pending_notification_data";

    private HonorPushStore() {
    }

    public static void savePendingRegisterId(Context context, String regId) {
        // Null contexts and empty ids are ignored, so an empty value never replaces a pending id.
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
        // Only a non-empty value triggers the remove, so consuming an empty slot writes nothing.
        // The remove goes through apply, so it is not written synchronously.
        if (!TextUtils.isEmpty(value)) {
            prefs.edit().remove(KEY_PENDING_REG_ID).apply();
        }
        return value == null ? "" : value;
    }

    public static void savePendingNotificationData(Context context, String data) {
        // This uses the same single-slot rule as the register id, with a separate key, so the two
        // values never overwrite each other.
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
        String value = prefs.getString(KEY_PENDING_NOTIFICATION_DATA, "");
        if (!TextUtils.isEmpty(value)) {
            prefs.edit().remove(KEY_PENDING_NOTIFICATION_DATA).apply();
        }
        return value == null ? "" : value;
    }

    /**
     * The intent carries only the action and the id. The caller sets the target package before
     * sending.
     */
    public static Intent createRegisterIdIntent(String regId) {
        Intent intent = new Intent(ACTION_REG_ID_RECEIVED);
        intent.putExtra(EXTRA_REG_ID, regId);
        return intent;
    }
}
