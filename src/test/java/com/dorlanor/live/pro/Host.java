package com.dorlanor.live.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;

import com.alibaba.android.arouter.core.HostRoutes;
import com.dorlanor.live.pro.service.AppStartService;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * What the Android host does for an installed APK, on this machine: ARouter's routes are handed to it (HostRoutes),
 * and the services that the Application started are created and run, as the system would. Robolectric forgets the
 * services started while it created the Application, so the Application's set-up service is started again here.
 */
public final class Host {

    private Host() {
    }

    public static void prepare(Application app) throws Exception {
        try {
            // ARouter keeps the Application of an earlier run in this JVM: let it start anew with this one
            com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
        } catch (com.alibaba.android.arouter.exception.InitException notStartedYet) {
            // first run in this JVM
        }
        HostRoutes.load();
        app.startService(new Intent(app, AppStartService.class));
        runStartedServices(app);
    }

    /** Creates each started service and runs it; an IntentService's work is done before this returns. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                Method work = type.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
        }
    }
}
