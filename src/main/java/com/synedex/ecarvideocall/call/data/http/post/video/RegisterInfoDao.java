/*
 * Describes a registration request with five parameter names and the REQUEST_RESISTER_INFO
 * endpoint. The base class reads both through the two overrides.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: RegisterInfoDao
 * @Description: 注册信息
 */

public class RegisterInfoDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "mode", "imsi", "iccid", "imei","mobile"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_RESISTER_INFO;
    }


}
