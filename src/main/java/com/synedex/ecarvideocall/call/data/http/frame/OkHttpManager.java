/*
 * Wraps one shared OkHttpClient with 5-second read, write and connect timeouts. doGet,
 * doPostByKeyValue and doPostByJson block the calling thread. They return the body text of a 2xx
 * reply and "" for any other status; network errors surface as IOException. downLoadFile instead
 * queues the request, streams the body into a file, and reports through a DownLoadListener, from
 * OkHttp's callback thread when the network was used.
 */
package com.synedex.ecarvideocall.call.data.http.frame;

import com.synedex.ecarvideocall.call.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {
    private static OkHttpManager mOkHttpManager;
    private OkHttpClient client;

    /**
     * Content type for doPostByJson bodies.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * All three timeouts are in seconds, per the TimeUnit.SECONDS in the builder.
     */
    public final static int READ_TIMEOUT = 5;
    public final static int WRITE_TIMEOUT = 5;
    public final static int CONNECT_TIMEOUT = 5;
    private String TAG = OkHttpManager.class.getSimpleName();

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                .build();
    }

    public static OkHttpManager getInstance() {

        // The second null check, inside the lock, stops a thread that waited on the lock from
        // building a second client.
        if (mOkHttpManager == null) {
            synchronized (OkHttpManager.class) {
                if (mOkHttpManager == null) {
                    mOkHttpManager = new OkHttpManager();
                }
            }
        }
        return mOkHttpManager;

    }

    /**
     * get请求
     *
     * @param url
     * @return
     * @throws IOException
     */
    public String doGet(String url) throws IOException {
        Request request = new Request
                .Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and closes the response.
            return response.body().string();
        } else {
            // Closing frees the connection, because a non-2xx body is never read.
            response.close();
            return "";
        }
    }

    /**
     * 提交键值对
     *
     * @param url
     * @return
     * @throws IOException
     */
    public String doPostByKeyValue(String url, RequestBody requestBody) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.close();
            return "";
        }
    }

    public String doPostByJson(String url, String json) throws IOException {
        // The whole json string is sent as a UTF-8 application/json body.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.close();
            return "";
        }
    }

    /**
     * 文件保存成功失败监听
     */
    private DownLoadListener dListener;

    /**
     * 下载文件
     *
     * @param isDelete 文件已存在时是否仍重新下载
     * @param fileName 保存的文件名
     * @param url      下载路径
     * @param filePath 存放的路径
     */
    public void downLoadFile(boolean isDelete, final String fileName, String url, String filePath, final DownLoadListener listener) {
        // Both the callbacks below read the parameter, so each call reports to its own listener.
        this.dListener = listener;
        // The download target is filePath/fileName; the parent directory is not created here.
        final File file = new File(filePath, fileName);
        // Downloads when forced or when the file is missing; otherwise success is reported at
        // once, on the calling thread.
        if (isDelete || !file.exists()) {//需要重新下载
            try {

                final Request request = new Request.Builder()
                        .url(url)
                        .build();

                Call call = client.newCall(request);
                // enqueue returns immediately, and the result arrives later on an OkHttp thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        listener.onFailed("下载失败" + e.toString());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only a 2xx body is written to the file; any other status is reported
                        // as a failure.
                        if (!response.isSuccessful()) {
                            response.close();
                            listener.onFailed("下载失败" + response.code());
                            return;
                        }
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = -1;
                        FileOutputStream fos = null;

                        try {
                            is = response.body().byteStream();//获取返回的流文件

                            // Opening the stream creates or truncates the file, so a forced
                            // download overwrites the old copy.
                            fos = new FileOutputStream(file);

                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }

                            fos.flush();

                            // Reported after flush, but before the streams are closed in finally.
                            listener.onSuccess("下载成功");

                        } catch (IOException e) {

                            // The partial file is removed; otherwise a later call with isDelete
                            // false would find it and report success.
                            file.delete();
                            listener.onFailed("下载失败" + e.toString());

                        } finally {

                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                // Close errors are only logged, since the listener has already
                                // been told the outcome.
                                LogUtil.e(TAG, e.toString());
                            }
                        }

                    }
                });
            } catch (Exception e) {
                // Reached if building or queueing the request throws, for example when OkHttp
                // rejects the URL.
                dListener.onFailed("下载失败" + e.toString());
            }

        } else {
            dListener.onSuccess("下载成功");
        }
    }

    /**
     * 下载文件监听
     */
    public interface DownLoadListener {
        /**
         * Receives a message that starts with 下载失败, followed by the exception text or HTTP status.
         */
        void onFailed(String failedMsg);

        /**
         * Also called when an existing file is kept without downloading.
         */
        void onSuccess(String msg);
    }


}
