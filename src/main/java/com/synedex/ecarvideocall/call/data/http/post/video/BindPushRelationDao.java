/*
 * Gives RequestDaoImpl the parameter names and the REQUEST_BIND_PUSH_RELATION endpoint for the
 * push-relation bind request.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class BindPushRelationDao extends RequestDaoImpl

{

    /**
     * UnBindPushRelationDao lists the same four names in the same order; only the endpoint
     * returned by getUrl differs.
     */
    private final static String[] KEYS = new String[]{
            "appKey", "imei", "registrationID", "sendType"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_BIND_PUSH_RELATION;
    }

}
