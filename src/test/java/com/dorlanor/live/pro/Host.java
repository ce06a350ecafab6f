package com.dorlanor.live.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.alibaba.android.arouter.core.HostRoutes;

import org.robolectric.Robolectric;


/**
 * What the Android host does for an installed APK, on this machine: ARouter's routes are handed to it (HostRoutes),
 * and the services that the Application started are created and run, as the system would.
 */
public final class Host {

    private Host() {
    }

    public static void prepare(Application app) throws Exception {
        HostRoutes.load();
        runStartedServices(app);
    }

    @SuppressWarnings("unchecked")
    public static void runStartedServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }
}
