// Stand-in for afinal's net.tsz.afinal.FinalHttp: GET and form POST requests with
// java.net.HttpURLConnection on a background thread; the body (as a String) or the failure goes to
// the AjaxCallBack on the main thread. A connection failure is retried up to the configured count;
// an HTTP status of 300 or more is a failure with that status as errorNo.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 10 * 1000;
    private int retryCount = 5;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        String query = params != null ? params.getParamString() : "";
        send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, callBack);
    }

    public <T> void post(String url, AjaxCallBack<T> callBack) {
        send(url, "", callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send(url, params != null ? params.getParamString() : "", callBack);
    }

    /** formBody null: GET; otherwise POST with that application/x-www-form-urlencoded body. */
    private <T> void send(final String url, final String formBody, final AjaxCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; ; attempt++) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                        if (formBody != null) {
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            OutputStream out = conn.getOutputStream();
                            out.write(formBody.getBytes("UTF-8"));
                            out.close();
                        }
                        int status = conn.getResponseCode();
                        if (status >= 300) {
                            String reason = conn.getResponseMessage();
                            conn.disconnect();
                            fail(callBack, new IOException("HTTP " + status + " " + reason), status, reason);
                            return;
                        }
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                        in.close();
                        conn.disconnect();
                        final String text = body.toString("UTF-8");
                        mainHandler.post(new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                if (callBack != null) callBack.onSuccess((T) text);
                            }
                        });
                        return;
                    } catch (IOException e) {
                        if (attempt >= retryCount) {
                            fail(callBack, e, 0, e.getMessage());
                            return;
                        }
                    }
                }
            }
        });
    }

    private void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
