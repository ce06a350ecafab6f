/*
 * Adds Android Context storage, fixed timeouts and cookie handling to HttpMethod, with an empty
 * request body by default. The constructor passes the URL up, which opens the connection and runs
 * configure. It then sets the Cookie header from the locally read string when readCookies is true,
 * or an empty one otherwise, and records saveCookies for later. After a 200 response is read,
 * attachCookies collects the Set-Cookie pairs and passes them to saveCookies only when saving was
 * requested.
 */
package com.torneren.V3.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.cookie.Cookie;

public abstract class AbstractHttpMethod extends HttpMethod {

    public static final int CONNECT_TIMEOUT_MS = 30 * 1000;
    public static final int READ_TIMEOUT_MS = CONNECT_TIMEOUT_MS;

    protected Context context;

    private boolean useCookies;

    protected AbstractHttpMethod(Context context, String url) {
        this(context, url, true, false);
    }

    /**
     * @param readCookies 是否读取本地保存的cookie,为true时代表需要读取本地保存的cookie,为false时代表不需要读取本地保存的cookie
     * @param saveCookies 是否保存返回的cookie至本地,为true时代表要保存cookie,为false时代表不保存cookie
     */
    protected AbstractHttpMethod(Context context, String url, boolean readCookies,
                                 boolean saveCookies) {
        super(url);
        this.context = context;
        initCookies(readCookies);
        setUseCookies(saveCookies);
    }

    /**
     * Called from the HttpMethod constructor before context and useCookies are assigned, so it may
     * rely only on constants and the given connection.
     */
    @Override
    protected void configure(HttpURLConnection connection) {
        super.configure(connection);
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
    }

    private void initCookies(boolean readCookies) {
        setCookieHeader(readCookies ? readCookieString(context) : "");
    }

    private void setUseCookies(boolean useCookies) {
        this.useCookies = useCookies;
    }

    @Override
    protected void writeRequestBody(HttpURLConnection connection) throws IOException {
        // Do nothing
    }

    @Override
    protected void attachCookies(HttpURLConnection connection) {
        if (useCookies) {
            List<Cookie> temp = getCookies();
            saveCookies(context, temp);
        }
    }

    private String readCookieString(Context context) {
        return null;
    }

    private void saveCookies(Context context, List<Cookie> list) {
    }
}
