/*
 * Gives RequestDaoImpl the names that carry the new iccid and imei and the old imei, together with
 * the REQUEST_SWITCH_DEVICE endpoint.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class SwitchDefaultDevice extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "newIccid", "newImei", "oldImei"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_SWITCH_DEVICE;
    }

}
