/*
 * Declares the type and mobile parameter names for a request built on RequestDaoImpl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class SocketAddressDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "type","mobile"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return null;
    }

}
