/*
 * Gives RequestDaoImpl the parameter names and the REQUEST_UNBIND_PUSH_RELATION endpoint for
 * removing a push relation.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class UnBindPushRelationDao extends RequestDaoImpl {

    /**
     * Kept identical to BindPushRelationDao's keys, so the bind and unbind requests take the same
     * inputs.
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
        return HttpConfig.REQUEST_UNBIND_PUSH_RELATION;
    }

}
