/*
 * Builds an EcarRescueApi from the context, form, SOS type, request type and handler.
 */
package com.synedex.ecarvideocall.call.handlecall;

import android.content.Context;
import android.os.Handler;

public interface MachineCall {

    public EcarRescueApi createCallManager(Context context, String form, int sosType, String sosReqType, Handler videoHandler);
}
