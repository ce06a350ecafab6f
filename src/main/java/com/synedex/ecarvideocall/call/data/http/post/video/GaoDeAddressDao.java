/*
 * Describes a reverse-geocode request to the public amap REST service with key and location
 * parameters.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.xj.common_lib.widget.application.BaseApplication;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class GaoDeAddressDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "key","location"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        // The address is built on each call by passing a default host to BaseApplication.appServer
        // and appending a path that ends in a question mark.
        return BaseApplication.appServer("http://restapi.amap.com") + "/v3/geocode/regeo?";
    }

}
