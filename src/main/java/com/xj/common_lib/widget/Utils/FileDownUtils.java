/*
 * Stores and fetches text files in one gps folder under the app's external cache directory.
 * saveToFile writes a string there. downloadFile fetches a URL into the same folder with xUtils,
 * and after a successful transfer it reads the saved file back through readFile on an
 * ExecutorManager worker and logs the text. I/O errors are logged rather than thrown, and the
 * download gives its caller no result besides log output.
 */
package com.xj.common_lib.widget.Utils;

import android.os.Environment;
import android.util.Log;

import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.xj.common_lib.widget.application.BaseApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <br> ClassName:   FileDownUtils
 *
 * 文件下载
 */

public class FileDownUtils {

    /**
     * Resolved once, when the class first loads, from the application context, so BaseApplication
     * must already hold its context before any member here is touched. The result has the form
     * <external cache dir>/Dorlanor/gps.
     */
    public final static String gpsDir = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + "Dorlanor" + File.separator + "gps";

    /**
     * 存入SD卡
     *
     * @param data
     * @param file
     */

    public static void saveToFile(String data, String file) {
        try {
            // The bytes use the platform default charset, and the stream is then copied one byte
            // at a time into the output file.
            InputStream mInputStream = new ByteArrayInputStream(data.getBytes());
            new File(gpsDir).mkdirs();
            FileOutputStream outStream = new FileOutputStream(gpsDir + "/" + file + "");
            Log.e("demo", "demo--->save data" + Environment.getExternalStorageDirectory());
            int buf = 0;
            while ((buf = mInputStream.read()) != -1) {
                outStream.write(buf);
            }
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("demo", "demo--->save data" + e);
        }
    }

    /**
     * 读取
     *
     * @param file
     */
    public static String readFile(String file) {
        String str = "";
        try {
            // Takes a full path, not a name relative to gpsDir; downloadFile passes the complete
            // saved path.
            File urlFile = new File(file);
            InputStream mInputStream = new FileInputStream(urlFile);
            BufferedReader bffr = new BufferedReader(new InputStreamReader(mInputStream));

            StringBuilder strBuilder = new StringBuilder("");
            String line;
            while ((line = bffr.readLine()) != null) {
                // Each line gets a '\n' added back, which normalises line endings: a file holding
                // "a\r\nb" comes back as "a\nb\n".
                strBuilder.append(line + "\n");
            }
            mInputStream.close();
            bffr.close();
            str = strBuilder.toString();
            Log.d("demo", "demo--->read file" + str);
        } catch (FileNotFoundException e) {
            Log.e("demo", "demo--->read file FileNotFoundException" + e);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("demo", "demo--->read file IOException" + e);
        }
        return str;
    }


    /**
     * 文件下载
     */
    public static void downloadFile(final String Url, String name) {
        File gpsFile = new File(gpsDir);
        if (!gpsFile.exists()) {
            gpsFile.mkdirs();
        }
        final String fileUrl = Url;
        final String fileName = name;
        LogUtils.log("下载==fileUrl==" + fileUrl);
        LogUtils.log("下载==fileName==" + fileName);
        final String filePath = gpsDir + File.separator + fileName;

        RequestParams requestParams = new RequestParams(fileUrl);
        // Because of this setting, xUtils writes the response body straight to gpsDir/name instead
        // of returning it in memory.
        requestParams.setSaveFilePath(filePath);
        // The request is asynchronous. downloadFile returns as soon as it is queued, and results
        // arrive only through this callback.
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onWaiting() {

            }

            // On success the saved file is read on an ExecutorManager worker rather than inside
            // the callback, and its text is only logged.
            @Override
            public void onSuccess(final File downloadedFile) {
                ExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("" + downloadedFile.toString());
                        String resultStr = readFile(filePath);
                        LogUtils.log("" + resultStr);
                    }
                });

            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished() {
            }

            // Failures are logged by message only and are not reported back to the caller.
            @Override
            public void onError(Throwable e, boolean b) {
                LogUtils.log("" + e.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

}
