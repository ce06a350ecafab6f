/*
 * Gives RequestDaoImpl the mobile and imei parameter names and the REQUEST_PHONE_DOC endpoint
 * through the getKeys and getUrl overrides.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: PhoneDocDao
 */

public class PhoneDocDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "mobile","imei"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_PHONE_DOC;
    }


}
