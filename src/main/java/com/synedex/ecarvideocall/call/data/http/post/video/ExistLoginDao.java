/*
 * Declares the imei and curIp parameter names and the REQUEST_EXIST_USER_LOGIN endpoint;
 * UserLoginDao lists the same two names plus whiteCheck.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class ExistLoginDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "imei", "curIp"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_EXIST_USER_LOGIN;
    }

}
