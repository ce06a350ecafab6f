/*
 * Singleton that downloads a database file from the camera host over HTTP into CCGlobal.ADAS_DIR,
 * running a UNDLRunnable on a background thread that reports back through downloadRtn. Code 100
 * records the download in shared preferences and notifies the listener. Codes 101 and 102 delete
 * the partial "_DLTMP" file. Only one listener is held; each setAdasFileOptListener call replaces
 * it.
 */
package com.torneren.V3.adas;

import com.xj.common_lib.widget.application.BaseApplication;

import android.content.Context;

import com.torneren.V3.setting.TornerenSharePreManager;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.ThreadUtils;
import com.meltelin.un.tool.download.UNDLFile;
import com.meltelin.un.tool.download.UNDLRunnable;
import com.meltelin.un.tool.download.UNDLRunnableListener;
import com.meltelin.un.tool.util.CCGlobal;

import java.io.File;

public class AdasFileDwonLoadManager implements UNDLRunnableListener {

    /**
     * Built once when the class loads, so it uses the value of BaseApplication.cameraHost at that
     * time.
     */
    private static final String DOWNLOAD_URL = "http://" + BaseApplication.cameraHost + ":80/mnt/extsd/.db";

    private static AdasFileDwonLoadManager instance;

    private Context context;
    private OnAdasFileOptListener listener;

    private AdasFileDwonLoadManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is stored; contexts passed on later calls are ignored.
     */
    public static AdasFileDwonLoadManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (AdasFileDwonLoadManager.class) {
            if (instance == null) {
                instance = new AdasFileDwonLoadManager(context);
            }
        }
        return instance;
    }

    public void setAdasFileOptListener(OnAdasFileOptListener listener) {
        this.listener = listener;
    }

    public void startDownload() {
        // The same StringUtils.dbFileName() value is used by deleteTempFile, so both build the
        // same target path.
        final String fileName = StringUtils.dbFileName();
        UNDLFile file = new UNDLFile(fileName,
                DOWNLOAD_URL, CCGlobal.ADAS_DIR);

        ThreadUtils.startThread(new UNDLRunnable(file, this));
    }

    private void deleteTempFile(boolean isFinalFile) {
        String filePath = StringUtils.joinPath(CCGlobal.ADAS_DIR, StringUtils.dbFileName());
        // A partial download carries the "_DLTMP" suffix, so this deletes that path rather than
        // the finished file.
        if (!isFinalFile) {
            filePath += "_DLTMP";
        }
        File file = new File(filePath);

        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public void downloadRtn(int ret, UNDLRunnable thread) {
        switch (ret) {
            case 100:
                TornerenSharePreManager.markAdasFileDownloaded(context);

                if (listener != null) {
                    listener.onDownloadSuccess();
                }

                break;
            case 101:
                deleteTempFile(false);
                break;
            case 102:
                deleteTempFile(false);
                break;
        }
    }

    public interface OnAdasFileOptListener {

        void onDownloadSuccess();
    }
}
