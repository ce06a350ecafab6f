/*
 * Declares a single imageUrl parameter and the GET_WAITOR_PIC_REQUEST endpoint. RequestDaoImpl
 * reads them through the two overrides.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: GetWaitorPICDao
 */

public class GetWaitorPICDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "imageUrl"
    }; //图片地址


    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.GET_WAITOR_PIC_REQUEST;
    }


}
