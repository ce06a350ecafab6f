/*
 * Names the wifiMac and imei parameters and the REQUEST_UN_BIND endpoint. FindRegisterInfoDao
 * lists the same names with a different endpoint.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: UnBindDao
 */

public class UnBindDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "wifiMac", "imei"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_UN_BIND;
    }


}
