/*
 * Points RequestDaoImpl at the HEARTBEAT_TIME endpoint without declaring any parameter names.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: HeartBeatDao
 */

public class HeartBeatDao extends RequestDaoImpl {

    /**
     * An empty array rather than null, so getKeys returns a zero-length result.
     */
    private final static String[] KEYS = new String[]{
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.HEARTBEAT_TIME;
    }


}
