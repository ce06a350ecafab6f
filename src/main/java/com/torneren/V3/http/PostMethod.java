/*
 * Issues a POST request whose body is an HttpEntity, either set directly or built from a UTF-8
 * string or form pairs. configure turns off caching and enables input and output, and
 * writeRequestBody copies the entity into the connection before the parent reads the response.
 */
package com.torneren.V3.http;

import android.content.Context;

import com.torneren.V3.util.FileUtils;
import com.torneren.V3.util.guava.Closeables;
import com.torneren.V3.util.guava.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class PostMethod extends AbstractHttpMethod {

    public static final String METHOD = "POST";

    /**
     * Null means no body is written; each setter replaces it, so the last call wins.
     */
    private HttpEntity entity;

    public PostMethod(Context context, String url) {
        super(context, url);
    }

    public PostMethod(Context context, String url, boolean readCookies, boolean saveCookies) {
        super(context, url, readCookies, saveCookies);
    }

    @Override
    protected void configure(HttpURLConnection connection) {
        super.configure(connection);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
    }

    @Override
    protected String getMethodName() {
        return METHOD;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    /**
     * A null or empty string leaves any earlier entity unchanged, as does a null or empty pair
     * list below.
     */
    public void setStringBody(String str) {
        if (!Strings.isNullOrEmpty(str)) {
            try {
                entity = new StringEntity(str, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFormBody(List<NameValuePair> pairs) {
        if (pairs != null && !pairs.isEmpty()) {
            try {
                // Form encoding turns the pairs (a,1),(b,2) into "a=1&b=2".
                entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both streams are closed before the response is read. IllegalStateException from getContent
     * is rethrown as IOException, so fetchBytes and download treat it like any other I/O failure.
     */
    @Override
    protected void writeRequestBody(HttpURLConnection connection) throws IOException {
        super.writeRequestBody(connection);
        if (entity != null) {
            try {
                InputStream input = entity.getContent();
                OutputStream output = connection.getOutputStream();
                try {
                    FileUtils.copyStream(input, output);
                } finally {
                    Closeables.close(input, true);
                    Closeables.close(output, true);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IOException();
            }
        }
    }

    public static NameValuePair createPair(String name, String value) {
        return new BasicNameValuePair(name, value);
    }
}
