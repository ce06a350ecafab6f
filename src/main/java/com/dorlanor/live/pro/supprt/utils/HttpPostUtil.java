/*
 * Builds and sends multipart/form-data POST requests with HttpURLConnection. Callers first collect
 * headers, text fields and files on an instance, then call send, which writes file parts, then
 * text parts, then the closing boundary, or sendTextOnly, which skips the files. Each send opens a
 * new connection, logs the status code and returns the whole response body as bytes. connection
 * and outputStream are instance fields replaced by every send. reset clears the collected
 * parameters and headers but keeps the URL and the boundary.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.util.Log;

import com.dorlanor.live.pro.bean.FileEntity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class HttpPostUtil {
    public static String TAG = "LiveAppWeiXin";
    /**
     * One random boundary per instance, reused by every send. Parts start with "--" + boundary,
     * and the body ends with "--" + boundary + "--".
     */
    String boundary = UUID.randomUUID().toString();
    Map < String, String > textParams = new HashMap < String, String > ();
    ArrayList < FileEntity > fileParams = new ArrayList < FileEntity > ();
    Map < String, String > headers = new HashMap < String, String > ();
    HttpURLConnection connection;
    DataOutputStream outputStream;
    URL url;
    String boundaryPrefix = "--";
    String lineEnd = "\r\n";
    public HttpPostUtil(String url) throws Exception {
        Log.e(TAG, "new http post " + url);
        this.url = new URL(url);
    }
    public void setUrl(String url) throws Exception {
        this.url = new URL(url);
    }
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
    public void addTextParam(String name, String value) {
        textParams.put(name, value);
    }
    public void addFile(String name, File value) {
        fileParams.add(new FileEntity(name, value));
    }
    public void reset() {
        textParams.clear();
        fileParams.clear();
        headers.clear();
    }
    public byte[] send() throws Exception {
        Log.e(TAG, "sendPost++");
        try {
            // Only a SocketTimeoutException from setup is turned into a RuntimeException with no
            // message or cause. Every other exception propagates as thrown.
            setupConnection();
        } catch (SocketTimeoutException e) {
            // 网络断开 超时
            throw new RuntimeException();
        }
        // getOutputStream connects and sends the request headers set in setupConnection, so
        // headers cannot change after this point.
        outputStream = new DataOutputStream(connection.getOutputStream());
        writeFileParams();
        writeTextParams();
        writeTerminator();
        // A non-200 status is only logged. readResponse still runs, and for error statuses
        // HttpURLConnection.getInputStream throws an IOException that leaves send after the
        // disconnect.
        int nCode = connection.getResponseCode();
        if (nCode != HttpURLConnection.HTTP_OK) {
            Log.e(TAG, "Error===" + nCode);
        } else {
            Log.e(TAG, "Post Success!");
        }
        byte[] response = readResponse();
        Log.e(TAG, "sendPost--");
        return response;
    }
    public byte[] sendTextOnly() throws Exception {
        Log.e(TAG, "sendPost++");
        try {
            setupConnection();
        } catch (SocketTimeoutException e) {
            // 网络断开 超时
            throw new RuntimeException();
        }
        outputStream = new DataOutputStream(connection.getOutputStream());
        writeTextParams();
        writeTerminator();
        int nCode = connection.getResponseCode();
        if (nCode != HttpURLConnection.HTTP_OK) {
            Log.e(TAG, "Error===" + nCode);
        } else {
            Log.e(TAG, "Post Success!");
        }
        byte[] response = readResponse();
        Log.e(TAG, "sendPost--");
        return response;
    }

    // Reads the whole answer, then closes the stream and the connection.
    private byte[] readResponse() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The body is read one byte at a time and held fully in memory before it is returned.
        try (InputStream inputStream = connection.getInputStream()) {
            int c;
            while ((c = inputStream.read()) != -1) {
                bos.write(c);
            }
        } finally {
            connection.disconnect();
        }
        return bos.toByteArray();
    }
    private void setupConnection() throws Exception {
        connection = (HttpURLConnection) this.url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Connecting may take up to 5 s, and each read of the answer may wait up to 30 s.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Custom headers are applied after Content-Type, so a "Content-Type" added with addHeader
        // replaces the multipart value and its boundary.
        for (Iterator < String > it = headers.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = headers.get(key);
            connection.setRequestProperty(key, value);
        }
    }
    private void writeTextParams() throws Exception {
        // textParams is a HashMap, so text fields appear in the body in hash order, not in the
        // order they were added.
        for (Iterator < String > it = textParams.keySet().iterator(); it.hasNext(); ) {
            String name = it.next();
            String value = textParams.get(name);
            outputStream.writeBytes(boundaryPrefix + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
            Log.e(TAG, "Content-Disposition: form-data; name=\"" + name + "\"=" + value + lineEnd);
            outputStream.writeBytes(lineEnd);
            // Values are URL-encoded inside the part, so "a b&c" is sent as "a+b%26c" and the
            // server must decode it. A null value makes URLEncoder throw a NullPointerException.
            outputStream.writeBytes(urlEncode(value) + lineEnd);
        }
    }
    private void writeFileParams() throws Exception {
        for (Iterator < FileEntity > it = fileParams.iterator(); it.hasNext(); ) {
            FileEntity entity = it.next();
            String name = entity.getName();
            File value = entity.getValue();
            Log.e(TAG, "writeFileParams name ==" + name + " size " + value.length());
            outputStream.writeBytes(boundaryPrefix + boundary + lineEnd);
            Log.e(TAG, boundaryPrefix + boundary + lineEnd);
            // The file name is URL-encoded too, so "my pic.jpg" arrives as "my+pic.jpg".
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + urlEncode(value.getName()) + "\"" + lineEnd);
            Log.e(TAG, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + urlEncode(value.getName()) + "\"" + lineEnd);
            outputStream.writeBytes("Content-Type: " + getContentType(value) + lineEnd);
            Log.e(TAG, "Content-Type: " + getContentType(value) + lineEnd);
            outputStream.writeBytes(lineEnd);
            try (InputStream in = new FileInputStream(value)) {
                byte[] buffer = new byte[1024];
                int c = 0;
                while ((c = in.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, c);
                }
            }
            // leave a line
            outputStream.writeBytes(lineEnd);
        }
    }
    /**
     * Only exact lower- or upper-case extensions match. "a.png" and "a.PNG" give image/png,
     * "a.jpg" and "a.JPG" give image/jpg, while "a.Png" or "a.jpeg" fall back to
     * application/octet-stream.
     */
    private String getContentType(File file) throws Exception {
        if (!file.getName().endsWith(".png") && !file.getName().endsWith(".PNG")) {
            if (!file.getName().endsWith(".jpg") && !file.getName().endsWith(".JPG")) {
                return "application/octet-stream";
            } else {
                return "image/jpg";
            }
        } else {
            return "image/png";
        }
    }
    private void writeTerminator() throws Exception {
        Log.e(TAG, "post paramsEnd");
        // After the final boundary, closing the stream ends the request body, which must happen
        // before getResponseCode reads the answer.
        outputStream.writeBytes(boundaryPrefix + boundary + boundaryPrefix + lineEnd);
        outputStream.flush();
        outputStream.close();
    }
    private String urlEncode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
