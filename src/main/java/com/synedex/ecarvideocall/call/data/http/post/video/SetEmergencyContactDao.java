/*
 * Gives RequestDaoImpl the contactName, contactMobile and id parameter names and the
 * REQUEST_SET_EMERGENCY_CONTACT endpoint taken from HttpConfig.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class SetEmergencyContactDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "contactName", "contactMobile","id"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_SET_EMERGENCY_CONTACT;
    }

}
