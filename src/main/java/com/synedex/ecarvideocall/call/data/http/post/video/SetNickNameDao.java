/*
 * Names the wechatName and id parameters and the REQUEST_SET_NICKNAME endpoint. RequestDaoImpl
 * reads both through getKeys and getUrl.
 */
package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class SetNickNameDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "wechatName","id"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_SET_NICKNAME;
    }

}
