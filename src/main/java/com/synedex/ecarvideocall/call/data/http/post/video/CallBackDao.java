/*
 * Supplies RequestDaoImpl with a single mobile parameter name and the RESCUE_CALLBACK endpoint
 * taken from HttpConfig.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: CallBackDao
 */

public class CallBackDao extends RequestDaoImpl {

    /**
     * This one-element array is static, so every CallBackDao instance shares it.
     */
    private final static String[] KEYS = new String[]{
            "mobile"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.RESCUE_CALLBACK;
    }


}
