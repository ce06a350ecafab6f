/*
 * Supplies RequestDaoImpl with vehicle and device parameter names and the REQUEST_GET_WEIZHANG
 * endpoint from HttpConfig.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: GetWeiZhangDao
 */

public class GetWeiZhangDao extends RequestDaoImpl {

    /**
     * These six names make up the largest set among the requests that end with noSign.
     */
    private final static String[] KEYS = new String[]{
            "imei", "carCode", "vin", "engineNum","deviceType","noSign"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_GET_WEIZHANG;
    }


}
