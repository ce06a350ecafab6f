/*
 * Supplies RequestDaoImpl with the cid, iccid and noSign parameter names and the
 * REQUEST_GET_PACKAGE_INFO endpoint from HttpConfig.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: GetPackageDao
 */

public class GetPackageDao extends RequestDaoImpl {

    /**
     * Lower-case cid here differs from the CID key used by RescueDao.
     */
    private final static String[] KEYS = new String[]{
            "cid", "iccid","noSign"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_GET_PACKAGE_INFO;
    }


}
