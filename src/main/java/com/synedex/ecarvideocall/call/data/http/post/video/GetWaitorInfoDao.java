/*
 * Declares a single loginName parameter and the GET_WAITOR_INFO_REQUEST endpoint. RequestDaoImpl
 * receives both through getKeys and getUrl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: GetWaitorInfoDao
 */

public class GetWaitorInfoDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "loginName"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.GET_WAITOR_INFO_REQUEST;
    }


}
