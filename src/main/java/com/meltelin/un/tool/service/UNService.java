/*
 * A bound service whose lifetime opens and closes UNTool's link. Creation calls connect and
 * destruction calls disconnect.
 */
package com.meltelin.un.tool.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.meltelin.un.tool.util.UNTool;

/**
 * Keeps the IOCTRL link to the recorder open while it runs.
 */
public class UNService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        UNTool.getInstance().connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder offers no methods; binding only keeps the service, and therefore the
        // link, alive.
        return binder;
    }

    @Override
    public void onDestroy() {
        UNTool.getInstance().disconnect();
        super.onDestroy();
    }
}
