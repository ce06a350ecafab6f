/*
 * Describes a registration request to the REQUEST_SHANGRUI_REGISTER_INFO endpoint. Its parameter
 * names, which include product, SIM and signing fields, go to RequestDaoImpl through getKeys.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: ShangRuiRegisterDao
 * @Description: 注册信息
 */

public class ShangRuiRegisterDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "productId", "mode", "sign", "imsi", "iccid","appKey","sign","imsi"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_SHANGRUI_REGISTER_INFO;
    }


}
