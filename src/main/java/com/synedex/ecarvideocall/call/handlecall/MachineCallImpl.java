/*
 * Picks the EcarRescueApi implementation from the SDK provider string in VideoSettingsManager.
 */
package com.synedex.ecarvideocall.call.handlecall;

import android.content.Context;
import android.os.Handler;

import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;

public class MachineCallImpl implements MachineCall {

    /**
     * Package-private, so only classes in this package, such as MachineCallFactory, can create it.
     */
    MachineCallImpl() {
    }

    @Override
    public EcarRescueApi createCallManager(Context context, String form, int sosType, String sosReqType, Handler videoHandler) {
        EcarRescueApi rescueApi = null;

        // A String switch calls hashCode, so a null provider throws NullPointerException. A value
        // matching none of the three cases leaves rescueApi null.
        switch (VideoSettingsManager.getInstance().getSdkProvider()) {
            case "\u5373\u6784":
                rescueApi = new EcarCallZegoImpl(context, form, sosType, sosReqType, videoHandler);
                break;
            case "\u817e\u8baf":
                rescueApi = new EcarCallTencentImpl(context, form, sosType, sosReqType, videoHandler);
                break;
            case "\u7f51\u6613":
                rescueApi = new EcarCallNetEaseImpl(context, form, sosType, sosReqType, videoHandler);
                break;
        }

        return rescueApi;
    }

}
