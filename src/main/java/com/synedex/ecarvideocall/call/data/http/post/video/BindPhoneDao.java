/*
 * Describes the phone-binding request by handing RequestDaoImpl the parameter names from getKeys
 * and the REQUEST_BIND_PHONE endpoint from getUrl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: BindPhoneDao
 * @Description: 绑定手机号
 */

public class BindPhoneDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "mobile", "code", "imei", "curIp"
    }; //手机号，验证码

    @Override
    protected String[] getKeys() {
        // getKeys returns the shared static array itself, so any change made through the returned
        // array affects every instance.
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_BIND_PHONE;
    }


}
