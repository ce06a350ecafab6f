/*
 * Lists the parameter names for a rescue check, including position and collision fields, and
 * returns the RESCUE_REQUEST endpoint.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: RescueCheckDao
 */

public class RescueCheckDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "mobile", "manuId", "CID", "imsi", "deviceId","nickname",
            "latitude","longitude","collisionBean"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        // RescueDao returns this same endpoint; the two classes differ only in the names their
        // KEYS arrays hold.
        return HttpConfig.RESCUE_REQUEST;
    }


}
