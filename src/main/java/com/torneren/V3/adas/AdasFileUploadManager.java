/*
 * Singleton that uploads every file in CCGlobal.ADAS_DIR to a URL obtained from the client-info
 * service. Each file the server acknowledges with code 0 is deleted. startUpload runs
 * UploadUrlParseTask on the parallel executor; the task fetches the URL only while none is cached
 * in uploadUrl and reuses it on later runs. Each file is sent as its own multipart request. A
 * failing file is logged and the loop moves on to the next one.
 */
package com.torneren.V3.adas;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.torneren.V3.model.ClientInfoEntity;
import com.torneren.V3.model.ServiceBaseEntity;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Strings;
import com.alibaba.fastjson.JSON;
import com.meltelin.un.tool.util.CCGlobal;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class AdasFileUploadManager {

    private static AdasFileUploadManager instance;

    private Context context;
    private String uploadUrl;

    private UploadUrlParseTask uploadTask;

    private AdasFileUploadManager(Context context) {
        this.context = context;
    }

    public static AdasFileUploadManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (AdasFileUploadManager.class) {
            if (instance == null) {
                instance = new AdasFileUploadManager(context);
            }
        }
        return instance;
    }

    public void startUpload() {
        // Each call makes a new task. Earlier tasks are not cancelled, and on the parallel
        // executor they can run at the same time over the same directory.
        uploadTask = new UploadUrlParseTask();

        AsyncTaskCompat.executeParallel(uploadTask);
    }

    private class UploadUrlParseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The upload URL is the clientName of the service response. If the lookup fails, the
            // field stays empty and the next startUpload tries again.
            if (Strings.isNullOrEmpty(uploadUrl)) {
                ClientInfoEntity.ClientInfo clientInfo = AdasUploadUlrParseResult.fetchClientInfo(context);
                if (clientInfo != null) {
                    uploadUrl = clientInfo.getClientName();
                }
            }

            File file = new File(CCGlobal.ADAS_DIR);
            if (!file.exists() || !file.isDirectory()) {
                return null;
            }

            File[] files = file.listFiles();
            // Nothing is sent when there is no URL or the directory has no files.
            if (Strings.isNullOrEmpty(uploadUrl) || Utils.isArrayEmpty(files)) {
                return null;
            }

            for (File f : files) {
                // The order is input name, file name, MIME type and path, which is how
                // HttpMultipartRequest.post reads the four entries.
                String[] fileParams = {"file_name", f.getName(), "application/octet-stream",
                        f.getAbsolutePath()};

                HttpMultipartRequest request = new HttpMultipartRequest(uploadUrl);
                request.setParams(null, fileParams);

                try {
                    byte[] result = request.post(context);
                    handleUploadResponse(f, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * An empty response, or any code other than 0, leaves the file in place so a later upload
     * retries it.
     */
    private void handleUploadResponse(File file, byte[] result) {
        if (Utils.isByteArrayEmpty(result)) {
            return;
        }

        try {
            String json = new String(result, "UTF-8");
            ServiceBaseEntity serviceBaseEntity = JSON.parseObject(json, ServiceBaseEntity.class);
            if (serviceBaseEntity != null && serviceBaseEntity.getCode() == 0) {
                file.delete();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
