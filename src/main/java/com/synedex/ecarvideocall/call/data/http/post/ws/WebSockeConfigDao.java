/*
 * Describes the request that fetches WebSocket configuration: getKeys supplies five parameter
 * names in a fixed order and getUrl the endpoint, both hooks overridden from RequestDaoImpl.
 */
package com.synedex.ecarvideocall.call.data.http.post.ws;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

public class WebSockeConfigDao extends RequestDaoImpl {

    private static final String[] KEYS = new String[]{"type", "loginKey", "appName", "version", "appKey"};

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.GET_WEBSOCKET_CONFIG_URL;
    }

}
