/*
 * Registers a receiver for the close-system-dialogs broadcast and turns its "reason" extra into
 * listener calls. "homekey" goes to onHomePressed and "recentapps" to onHomeLongPressed; any other
 * reason is ignored. setOnHomePressedListener must run before start, because it creates the
 * receiver and start does nothing without one.
 */
package com.torneren.V3.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells when the Home key (or the recent-apps key, a long press) is pressed, through the system's
 * close-system-dialogs broadcast.
 */
public class HomeListener {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeListener(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        // A new receiver is built on every call. The callback reads the listener field when a
        // broadcast arrives, so a null listener simply drops events.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason == null || HomeListener.this.listener == null) {
                    return;
                }
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    HomeListener.this.listener.onHomePressed();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    HomeListener.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void start() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregistering a receiver that isn't registered throws IllegalArgumentException. It is
     * swallowed, so stop is harmless before start or when called twice.
     */
    public void stop() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
    }
}
