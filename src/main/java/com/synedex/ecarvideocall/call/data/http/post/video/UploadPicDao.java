/*
 * Supplies the imgStr, id and type parameter names and the REQUEST_SET_USER_IMAGE endpoint to
 * RequestDaoImpl through the two overrides.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: UploadPicDao
 */

public class UploadPicDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "imgStr","id","type" //数据data
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_SET_USER_IMAGE;
    }


}
