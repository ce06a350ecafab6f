/*
 * Describes a coordinate-conversion request to the public amap REST service, naming the locations,
 * coordsys, output and key parameters.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.xj.common_lib.widget.application.BaseApplication;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: GaodeGPs
 */

public class GaodeGPs extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "locations","coordsys","output","key"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        // No HttpConfig constant is used; the base comes from BaseApplication.appServer with a
        // default host, followed by the convert path.
        return BaseApplication.appServer("http://restapi.amap.com") + "/v3/assistant/coordinate/convert?";
    }

}
