/*
 * Wraps one HttpURLConnection per instance to send a single request and read its response. The
 * constructor opens the connection with fixed Accept, encoding, user-agent and close headers, then
 * calls configure so subclasses set the method, flags and timeouts. Callers can then adjust
 * timeouts, cookies and If-Modified-Since before calling fetchBytes or download. Both write the
 * body via writeRequestBody, read a 200 response through openInput, pass the connection to
 * attachCookies and disconnect at the end. Cookies leave as one joined Cookie header and return as
 * name=value pairs parsed from Set-Cookie headers.
 */
package com.torneren.V3.http;

import com.torneren.V3.util.FileUtils;
import com.torneren.V3.util.guava.Closeables;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.util.guava.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public abstract class HttpMethod {
    /**
     * Fixed browser-style string sent as User-Agent on every connection this class opens.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.2; zh-cn; Desire_A8181 Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    protected final String url;
    /**
     * Opened once in the constructor and disconnected at the end of fetchBytes or download, so an
     * instance serves a single request.
     */
    protected final HttpURLConnection connection;

    /**
     * Captures only the first name=value pair, ending at ';' or the end of the value, so attributes
     * such as Path are dropped.
     */
    private static final Pattern COOKIE_PATTERN = Pattern.compile("([^=]+)=([^;]+)");

    /**
     * A null URL fails the null check, and a malformed URL or open failure surfaces as
     * IllegalStateException from openConnection. configure runs last, so overriding code sees the
     * default headers already set.
     */
    public HttpMethod(String url) {
        this.url = Preconditions.checkNotNull(url);
        this.connection = Preconditions.checkNotNull(openConnection(url));
        configure(connection);
    }

    /**
     * A method name the connection rejects raises ProtocolException, which is turned into a
     * checkState failure so construction stops.
     */
    protected void configure(HttpURLConnection connection) {
        try {
            connection.setRequestMethod(getMethodName());
        } catch (ProtocolException e) {
            e.printStackTrace();
            Preconditions.checkState(false);
        }
    }

    /**
     * Only creates the connection object; no network traffic happens until connect or a response
     * query. The gzip in Accept-Encoding pairs with the decompression in openInput.
     */
    protected HttpURLConnection openConnection(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language", "zh-cn");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("User-Agent", USER_AGENT);
            connection.setRequestProperty("Connection", "close");
            return connection;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        }
    }

    protected abstract String getMethodName();

    protected abstract void writeRequestBody(HttpURLConnection hc) throws IOException;

    public final void setConnectTimeout(int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
    }

    public final void setReadTimeout(int timeoutMillis) {
        connection.setReadTimeout(timeoutMillis);
    }

    /**
     * setRequestProperty replaces any earlier Cookie value, so the last call wins; setCookies also
     * goes through here.
     */
    public final void setCookieHeader(String cookie) {
        connection.setRequestProperty("Cookie", cookie);
    }

    public final void setCookies(List<Cookie> cookies) {
        setCookieHeader(joinCookies(cookies));
    }

    /**
     * Reading header fields makes HttpURLConnection send the request if it has not been sent yet.
     */
    public final List<Cookie> getCookies() {
        return parseCookies(connection);
    }

    public final int getHeaderInt(String name, int defaut) {
        return connection.getHeaderFieldInt(name, defaut);
    }

    /**
     * Walks all response headers, matching Set-Cookie case-insensitively; the status-line entry
     * has a null key and never matches. A failed header read is logged and gives an empty list,
     * and values that parse to null are skipped, so the result is never null.
     */
    private static final List<Cookie> parseCookies(HttpURLConnection connection) {
        Preconditions.checkNotNull(connection);
        List<Cookie> cookies = Lists.newArrayList();
        Map<String, List<String>> output = null;
        try {
            output = connection.getHeaderFields();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (output != null) {
            for (String key : output.keySet()) {
                if ("Set-Cookie".equalsIgnoreCase(key)) {
                    List<String> keys = output.get(key);
                    if (keys != null && !keys.isEmpty()) {
                        for (String value : keys) {
                            BasicClientCookie cookie = parseCookie(value);
                            if (cookie != null) {
                                cookies.add(cookie);
                            }
                        }
                    }
                }
            }
        }
        return cookies;
    }

    /**
     * Only the first name=value pair is kept: "SID=abc; Path=/" gives name "SID" and value "abc".
     * A value with no '=' or with nothing after it, such as "SID=", does not match and returns
     * null.
     */
    private static BasicClientCookie parseCookie(String headerValue) {
        BasicClientCookie cookie = null;
        Matcher matcher = COOKIE_PATTERN.matcher(headerValue);
        // A value with no ';' after the value, e.g. "a=b", also matches and yields a cookie.
        if (matcher.find()) {
            cookie = new BasicClientCookie(matcher.group(1), matcher.group(2));
        }
        return cookie;
    }

    public final void setIfModifiedSince(long ims) {
        connection.setIfModifiedSince(ims);
    }

    public final long getLastModified() {
        return connection.getLastModified();
    }

    public final int getResponseCode() {
        // Starts at 404, so a failed response read reports 404 and the isX helpers below all
        // return false in that case.
        int code = 404;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    public final boolean isNotModified() {
        return getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    public final boolean isBadRequest() {
        return getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST;
    }

    public final boolean isNoContent() {
        return getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT;
    }

    /**
     * Joins cookies as name=value separated by "; ", so [a=1, b=2] gives "a=1; b=2". A null or
     * empty list gives an empty string.
     */
    protected static String joinCookies(List<Cookie> cookies) {
        String cookie;
        if (cookies == null || cookies.isEmpty()) {
            cookie = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Cookie c : cookies) {
                sb.append(c.getName()).append("=").append(c.getValue());
                sb.append("; ");
            }
            int len = sb.length();
            // Every cookie appends at least "=; ", so this only strips the separator after the
            // last pair.
            if (len >= 2) {
                sb.delete(len - 2, len);
            }
            cookie = sb.toString();
        }
        return cookie;
    }

    /**
     * The body must be written before connect and before the response is read. Returns null on any
     * non-200 code or I/O error; cookies are handled only after the whole body was read, and the
     * connection is disconnected in every case.
     */
    public byte[] fetchBytes() {
        byte[] bytes = null;
        try {
            writeRequestBody(connection);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream input = openInput(connection);
                try {
                    bytes = FileUtils.readBytes(input);
                    attachCookies(connection);
                } finally {
                    Closeables.close(input, true);
                }
            }
        } catch (SocketTimeoutException e) {
            //ignore
            e.printStackTrace();
        } catch (SocketException e) {
            //ignore
            e.printStackTrace();
        } catch (IOException e) {
            //ignore
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
        return bytes;
    }

    /**
     * Has no explicit connect, because getResponseCode opens the connection. Returns true only for
     * a 200 response copied in full; output is left open for the caller to close.
     */
    public boolean download(OutputStream output) {
        try {
            writeRequestBody(connection);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream input = openInput(connection);
            try {
                FileUtils.copyStream(input, output);
                attachCookies(connection);
            } finally {
                Closeables.close(input, true);
            }
        } catch (SocketTimeoutException e) {
            //ignore
            e.printStackTrace();
            return false;
        } catch (SocketException e) {
            //ignore
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            //ignore
            e.printStackTrace();

            return false;
        } finally {
            connection.disconnect();
        }
        return true;
    }

    protected InputStream openInput(HttpURLConnection connection) throws IOException {
        String encoding = connection.getContentEncoding();
        // contains also matches values such as "x-gzip"; any other encoding is read as is.
        if (encoding != null && encoding.contains("gzip")) {
            return new GZIPInputStream(connection.getInputStream());
        }
        return connection.getInputStream();
    }

    /**
     * Called only after a 200 body has been read in full, with the same connection.
     */
    protected abstract void attachCookies(HttpURLConnection connection);
}
