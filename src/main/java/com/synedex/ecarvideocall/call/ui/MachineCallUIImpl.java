/*
 * Creates the call screen by returning a new EcarCallUIImpl on every call, passing the activity
 * and call parameters straight through.
 */
package com.synedex.ecarvideocall.call.ui;

import android.app.Activity;

public class MachineCallUIImpl implements MachineCallUI {

    MachineCallUIImpl() {}

    @Override
    public CallUIManager createCallUIManager(Activity activity, String form, int sosType, String sosReqType) {
        return new EcarCallUIImpl(activity ,form ,sosType, sosReqType);
    }
}
