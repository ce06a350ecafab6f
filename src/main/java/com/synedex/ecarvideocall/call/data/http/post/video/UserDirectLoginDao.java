/*
 * Gives RequestDaoImpl the parameter names for the direct login and the
 * REQUEST_NO_LICENSE_DIRECT_LOGIN endpoint from HttpConfig.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class UserDirectLoginDao extends RequestDaoImpl {

    /**
     * Besides the device and vehicle fields, it carries spCode, businessCode and productId, and
     * ends with noSign.
     */
    private final static String[] KEYS = new String[]{
            "imei", "mobile", "carCode", "deviceType","spCode","businessCode","productId","noSign"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_NO_LICENSE_DIRECT_LOGIN;
    }

}
