/*
 * Names the imei, curIp and whiteCheck parameters and the REQUEST_USER_LOGIN endpoint, which
 * RequestDaoImpl reads through getKeys and getUrl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: UserLoginDao
 */

public class UserLoginDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "imei", "curIp","whiteCheck"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_USER_LOGIN;
    }


}
