/*
 * Issues a GET request with no body: it keeps the parent's timeouts and cookie setup and only
 * turns on input, and the short constructor reads stored cookies without saving returned ones.
 */
package com.torneren.V3.http;

import android.content.Context;

import java.net.HttpURLConnection;

public class GetMethod extends AbstractHttpMethod {

    public static final String METHOD = "GET";

    public GetMethod(Context context, String url) {
        super(context, url);
    }

    /**
     * @param readCookies 是否先读取本地保存的cookie
     * @param saveCookies 是否将返回的cookie保存至本地
     */
    public GetMethod(Context context, String url, boolean readCookies, boolean saveCookies) {
        super(context, url, readCookies, saveCookies);
    }

    @Override
    protected void configure(HttpURLConnection connection) {
        super.configure(connection);
        connection.setDoInput(true);
    }

    @Override
    protected String getMethodName() {
        return METHOD;
    }
}
