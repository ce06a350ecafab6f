/*
 * Describes a reverse-geocode request to the public amap REST service through the same path as
 * GaoDeAddressDao.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.xj.common_lib.widget.application.BaseApplication;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class WebAddressDao extends RequestDaoImpl {

    /**
     * Unlike GaoDeAddressDao, this array also declares the extensions and output names alongside
     * location and key.
     */
    private final static String[] KEYS = new String[]{
            "location","extensions","output","key"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return BaseApplication.appServer("http://restapi.amap.com") + "/v3/geocode/regeo?";
    }

}
