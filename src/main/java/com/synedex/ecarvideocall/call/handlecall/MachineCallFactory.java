/*
 * Keeps one shared EcarRescueApi, created on first request and dropped on destroy.
 */
package com.synedex.ecarvideocall.call.handlecall;

import android.content.Context;
import android.os.Handler;

public class MachineCallFactory {

    private static EcarRescueApi ecarRescueApi;

    /**
     * Later calls ignore their arguments and return the stored instance, even with a different
     * context. If creation yields null, the field stays null and the next call tries again.
     */
    public final static synchronized  EcarRescueApi getCallManagerInstance(Context context, String form, int sosType,
                                                                           String sosReqType, Handler videoHandler) {
        if (ecarRescueApi == null) {
            MachineCall impl = new MachineCallImpl();
            ecarRescueApi = impl.createCallManager(context, form, sosType, sosReqType, videoHandler);
        }

        return ecarRescueApi;
    }

    /**
     * After this, the next get builds a fresh instance, reading the current SDK provider setting.
     */
    public final static synchronized void destroyCallManager() {
        ecarRescueApi = null;
    }
}
