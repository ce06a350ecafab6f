/*
 * Downloads the camera's SQLite database, reads the CdrFile rows for one category of recording or
 * photo, and hands the resulting X1File list to every registered listener. startRefresh stores the
 * requested type and hands a UNDLRunnable to ThreadUtils.startThread. That runnable reports back
 * through downloadRtn. On success, loadFilesFromDatabase builds the list; on failure, the partial
 * file is removed and the download is repeated a limited number of times. refreshType,
 * downloadRetries and the listener map are shared between these calls. The map is guarded by the
 * instance lock and copied before any listener is called.
 */
package com.torneren.V3.media.refresh;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.model.X1File;
import com.torneren.V3.provider.Condition;
import com.torneren.V3.setting.TornerenSharePreManager;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.ThreadUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Cursors;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.util.guava.Maps;
import com.meltelin.un.tool.download.UNDLFile;
import com.meltelin.un.tool.download.UNDLRunnable;
import com.meltelin.un.tool.download.UNDLRunnableListener;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.application.BaseApplication;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 刷新录像列表的管理者
 */
public class RefreshFileListManager implements UNDLRunnableListener {

    /**
     * Values accepted by startRefresh; buildQueryCondition treats every value below TYPE_PHOTO as
     * a video query and every other value as a photo query.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_WONDERFUL = 1;
    public static final int TYPE_LOCK = 2;
    public static final int TYPE_PHOTO = 3;

    /**
     * Built once when the class initializes, from whatever BaseApplication.cameraHost holds at
     * that moment.
     */
    private static final String SERVER_DB_URL = "http://" + BaseApplication.cameraHost + ":80/data/sunxi.db";
    /**
     * The download is saved under this name in CCGlobal.DATABASE_DIR; loadFilesFromDatabase opens
     * the same path, and deleteTempDownloadFile appends "_DLTMP" to it.
     */
    private static final String DB_FILE_NAME = "file_database.db";
    private static final String CDR_FILE_TABLE = "CdrFile";
    // 视频
    private static final String VIDEO_TYPE_VALUE = "video";
    // 精彩视频
    private static final String WONDERFUL_INFO_VALUE = "wonderful";
    // 锁定视频
    private static final String LOCK_INFO_VALUE = "lock";
    // 照片
    private static final String PHOTO_TYPE_VALUE = "photo";

    /**
     * Receives the type that was in effect when the load ran, and the list that was built; the
     * list is empty when there were no rows or all download retries failed.
     */
    public interface OnRefreshListListener {
        void onFileListRefreshed(int type, List<X1File> fileList);
    }

    // 数据库下载失败后的重试次数上限
    private static final int MAX_DOWNLOAD_RETRIES = 3;

    private static RefreshFileListManager instance;
    /**
     * Read again when results are delivered, so a second startRefresh before the first download
     * ends changes the type of both results.
     */
    private int refreshType = TYPE_VIDEO;
    /**
     * Counts consecutive failed downloads; reset to 0 on success and after giving up.
     */
    private int downloadRetries;

    /**
     * Keyed by a caller-chosen string; adding under an existing key replaces the earlier listener.
     */
    private Map<String, OnRefreshListListener> listeners = Maps.newHashMap();

    private RefreshFileListManager() {
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RefreshFileListManager getInstance() {
        if (instance == null) {
            synchronized (RefreshFileListManager.class) {
                if (instance == null)
                    instance = new RefreshFileListManager();
            }
        }
        return instance;
    }

    public synchronized void addListener(String key, OnRefreshListListener listener) {
        if (listeners == null)
            listeners = Maps.newHashMap();
        listeners.put(key, listener);
    }

    public synchronized void removeListener(OnRefreshListListener listener) {
        // Removes every entry holding this listener, under any key, through the live values view.
        if (listeners != null)
            listeners.values().removeAll(Collections.singleton(listener));
    }

    /**
     * Each call downloads the whole database again; the retry path also calls this with the stored
     * type.
     */
    public synchronized void startRefresh(int refreshType) {
        this.refreshType = refreshType;
        // 刷新数据
        UNDLFile dlFile = new UNDLFile(DB_FILE_NAME, SERVER_DB_URL, CCGlobal.DATABASE_DIR);
        ThreadUtils.startThread(new UNDLRunnable(dlFile, this));
    }

    private void deleteTempDownloadFile() {
        // Removes the partial file left by a failed download, so no leftover remains before the
        // next attempt.
        String tempFile = StringUtils.joinPath(CCGlobal.DATABASE_DIR, DB_FILE_NAME + "_DLTMP");
        File rstTmpFile = new File(tempFile);
        if (rstTmpFile.exists()) {
            rstTmpFile.delete();
        }
    }

    /**
     * Runs from downloadRtn after a successful download. Rows come newest first, and every file is
     * tagged with a day section numbered from 1. With no database or no matching rows, listeners
     * get an empty list.
     */
    private void loadFilesFromDatabase() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StringUtils.joinPath(CCGlobal.DATABASE_DIR, DB_FILE_NAME), null);
        List<X1File> fileList = Lists.newArrayList();
        List<X1File> wonderFulList = Lists.newArrayList();
        if (db != null) {
            Cursor cursor = db.query(CDR_FILE_TABLE, null, buildQueryCondition(), null, null, null, "time DESC");
            if (!Cursors.isEmpty(cursor)) {
                cursor.moveToFirst();
                Map<String, Integer> dayMap = Maps.newHashMap();
                int section = 1;
                while (!cursor.isAfterLast()) {
                    String filePath = Cursors.getString(cursor, "file");
                    X1File file = new X1File(filePath);

                    // 先判断文件类型，路径以.ts、.mp4结尾的为视频
                    if (filePath.endsWith(".ts") || filePath.endsWith(".mp4")) {
                        file.setType(1);
                    } else {
                        file.setType(0);
                    }

                    String createTime = StringUtils.extractDate(file.getName());
                    // The filesize column is optional; when the table lacks it, the size keeps the
                    // X1File default.
                    int fileSizeIndex = cursor.getColumnIndex("filesize");
                    if (fileSizeIndex != -1)
                        file.setSize(Cursors.getLong(cursor, "filesize"));

                    String url = "http://" + BaseApplication.cameraHost + ":80" + filePath;
                    // 代表这是来源于设备上的文件
                    file.isDeviceFile = true;

                    file.setUrl(url);
                    file.setThumbUrl(CCGlobal.getFileThumbUrl(url));
                    file.setCreateTime(createTime);
                    // The first file seen for a date gets the next section number; later files
                    // reuse it. For example, dates A, A, B give sections 1, 1, 2.
                    if (!dayMap.containsKey(createTime)) {
                        file.setSection(section);
                        dayMap.put(createTime, section++);
                    } else {
                        file.setSection(dayMap.get(createTime));
                    }
                    fileList.add(file);

                    // 是否为精彩视频
                    if (filePath.contains("_WON")) {
                        wonderFulList.add(file);
                    }
                    cursor.moveToNext();
                }

                dayMap.clear();
            }
            Cursors.close(cursor);
            db.close();
        }

        // 将精彩视频，下载到本地(前提是配置中设置下载精彩视频）
        if (TornerenSharePreManager.isWifiAutoDownload(BaseApplication.getAppContext()) && !Utils.isListEmpty(wonderFulList)) {
            MediaDownloadManager.getInstance().enqueueAll(wonderFulList);
        }

        // Listeners are called outside the lock on a copy, so a listener can add or remove
        // listeners without disturbing this loop.
        Map<String, OnRefreshListListener> snapshot = null;
        synchronized (this) {
            if (listeners != null)
                snapshot = new HashMap<>(listeners);
        }
        if (snapshot != null) {
            for (Map.Entry<String, OnRefreshListListener> entry : snapshot.entrySet()) {
                entry.getValue().onFileListRefreshed(refreshType, fileList);
            }
        }
    }

    /**
     * For example, TYPE_LOCK gives type "video" plus info "lock", TYPE_VIDEO gives type "video"
     * only, and TYPE_PHOTO gives type "photo". The returned string is the selection of the CdrFile
     * query.
     */
    private String buildQueryCondition() {
        String typeValue;
        if (refreshType < TYPE_PHOTO)
            typeValue = VIDEO_TYPE_VALUE;
        else
            typeValue = PHOTO_TYPE_VALUE;
        LogUtils.logDebug("typeValue:" + typeValue);
        Condition condition = new Condition("type", typeValue);
        if (refreshType == TYPE_WONDERFUL)
            condition.and("info", WONDERFUL_INFO_VALUE);
        else if (refreshType == TYPE_LOCK)
            condition.and("info", LOCK_INFO_VALUE);
        return condition.toString();
    }

    @Override
    public void downloadRtn(int status, UNDLRunnable runnable) {
        // Status 100 means the database file arrived; 101 and 102 remove the partial file and
        // start the same download again, up to MAX_DOWNLOAD_RETRIES times in a row; after that the
        // listeners get an empty list.
        switch (status) {
            case 100:
                // 数据库下载成功，加载本地缓存的数据库并生成录像列表
                downloadRetries = 0;
                loadFilesFromDatabase();
                break;
            case 101:
            case 102:
                // 删除临时文件
                deleteTempDownloadFile();
                // The count is incremented after the test: the first three failures restart the
                // download (0, 1, 2 < 3), and the fourth (3 < 3 fails) resets the count and sends
                // empty lists.
                if (downloadRetries++ < MAX_DOWNLOAD_RETRIES) {
                    startRefresh(refreshType);
                } else {
                    downloadRetries = 0;
                    Map<String, OnRefreshListListener> snapshot;
                    synchronized (this) {
                        // Copied under the lock, as in loadFilesFromDatabase, before the listeners
                        // are called.
                        snapshot = new HashMap<>(listeners);
                    }
                    for (OnRefreshListListener listener : snapshot.values())
                        listener.onFileListRefreshed(refreshType, Lists.<X1File>newArrayList());
                }
                break;
        }
    }

}
