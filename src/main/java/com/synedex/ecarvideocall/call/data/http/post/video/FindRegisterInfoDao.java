/*
 * Gives RequestDaoImpl the wifiMac and imei parameter names and the FIND_RESISTER_INFO endpoint.
 * UnBindDao lists the same two names but returns REQUEST_UN_BIND.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: FindRegisterInfoDao
 * @Description: 查询注册信息
 */

public class FindRegisterInfoDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "wifiMac", "imei"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.FIND_RESISTER_INFO;
    }


}
