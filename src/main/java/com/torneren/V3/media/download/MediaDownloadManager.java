/*
 * Keeps one process-wide queue of files and feeds them one at a time to the download tool, whose
 * callbacks it receives. startNextDownload starts the head of the queue only while no file is
 * current; currentFile is set when the tool reports a start and cleared when it reports success,
 * failure or cancel, after which the finished file leaves the queue and the next one starts.
 * Before each start the target path is chosen by type and name, checked to lie inside its folder,
 * and skipped if the file exists or free space is too low. Listeners keyed by name receive list
 * changes, progress with a computed speed, and low-storage warnings.
 */
package com.torneren.V3.media.download;

import com.torneren.V3.model.X1File;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.util.guava.Maps;
import com.meltelin.un.tool.download.UNDLFile;
import com.meltelin.un.tool.download.UNDLTool;
import com.meltelin.un.tool.download.UNDLToolCallbackListener;
import com.meltelin.un.tool.util.CCGlobal;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 负责下载文件
 */
public class MediaDownloadManager implements UNDLToolCallbackListener {

    /**
     * Free external storage in MB that must be exceeded before a download starts; exactly 100 MB
     * free is refused.
     */
    private static final int MIN_FREE_SPACE_MB = 100;
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls build one
     * instance.
     */
    private static MediaDownloadManager instance = null;

    //下载进度(0 - 1)
    private float currentProgress = 0;

    private X1File currentFile;
    private List<X1File> downloadQueue;
    /**
     * Keyed by caller name, so each key holds at most one listener; the map is created on the
     * first addListener.
     */
    private Map<String, DownloadStatusChangedListener> listeners = null;

    private MediaDownloadManager() {
        clearQueue();
        // Routes the tool's start, progress and finish events to this object.
        UNDLTool.getInstance().setCallbackListener(this);
    }

    public synchronized static MediaDownloadManager getInstance() {
        if(instance == null) {
            instance = new MediaDownloadManager();
        }
        return instance;
    }

    public void addListener(String name, DownloadStatusChangedListener listener) {
        if(listeners == null) {
            listeners = Maps.newHashMap();
        }
        listeners.put(name, listener);
    }

    public void removeListener(String name) {
        if(listeners != null) {
            listeners.remove(name);
        }
    }

    public X1File getCurrentFile() {
        return currentFile;
    }

    /**
     * 清空队列，不暂停当前下载
     */
    public void clearQueue() {
        if(downloadQueue != null) {
            downloadQueue.clear();
        }else {
            downloadQueue = Lists.newArrayList();
        }
    }

    /**
     * 获取下载队列
     */
    public List<X1File> getQueue() {
        // Returns the live list itself; callers that change it change the queue.
        return downloadQueue;
    }

    /**
     * 下载队列中是否有未下载完成的文件
     */
    public boolean hasQueuedFiles() {
        return !Utils.isListEmpty(downloadQueue);
    }

    /**
     * 加入下载队列
     */
    public synchronized void enqueue(X1File file) {
        if(downloadQueue == null) {
            downloadQueue = Lists.newArrayList();
        }
        if(file != null) {
            downloadQueue.add(file);
        }
        startNextDownload();

    }

    /**
     * 加入下载队列
     */
    public synchronized void enqueueAll(List<X1File> files) {
        if(downloadQueue == null) {
            downloadQueue = Lists.newArrayList();
        }
        if(!Utils.isListEmpty(files)) {
            // Strips files already queued from the caller's own list, compared by equals, so no
            // file is queued twice; the passed list is modified.
            files.removeAll(downloadQueue);
            downloadQueue.addAll(files);
        }
        startNextDownload();
    }

    public synchronized void removeFiles(List<X1File> files) {
        if(downloadQueue == null) {
            downloadQueue = Lists.newArrayList();
        }
        if(!Utils.isListEmpty(files)) {
            if(currentFile != null) {
                // Stops the transfer in the tool when the running file is among those removed; the
                // queue is then pruned and listeners told.
                if(files.contains(currentFile)) { //正在下载文件
                    UNDLTool.getInstance().exitDownload();
                }
            }
            downloadQueue.removeAll(files);
            notifyListChanged();
        }
    }

    public void startNextDownload() {
        // Starts only the head of the queue and only while no file is current; the head stays
        // queued until its finish callback removes it.
        if(!Utils.isListEmpty(downloadQueue) && currentFile == null) {
            startDownload(downloadQueue.get(0));
        }
    }

    /**
     * 取消所有文件下载
     */
    public void cancelAll() {
        UNDLTool.getInstance().exitDownload();
        currentFile = null;
        if(downloadQueue != null) {
            downloadQueue.clear();
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(X1File file) {
        if(file == null) {
            return;
        }
        String name = file.getName();
        String path;
        String baseDir;
        //下载到本地文件路径
        if(file.getType() == 0) {//PHOTO
            baseDir = CCGlobal.PHOTO_DIR;

        }else if(name.contains("_SOS")) { //SOS
            baseDir = CCGlobal.SOS_DIR;

        }else if(name.contains("_WON")) { //WONDERFUL
            baseDir = CCGlobal.WONDERFUL_DIR;

        }else { //video
            baseDir = CCGlobal.VIDEO_DIR;
        }
        path = StringUtils.joinPath(baseDir, name);
        // The name is joined onto the folder, so a name with parent-folder steps could resolve
        // outside it; such a file is dropped and the next one tried.
        if(!isInsideDir(baseDir, path)) { //文件路径不在下载目录内
            removeFromQueue(file);
            startNextDownload();
            return;
        }
        if(new File(path).exists()) { //避免重复下载已存在的文件
            // Unlike removeFromQueue this drops the file without telling listeners.
            downloadQueue.remove(file);
            startNextDownload();
            return;
        }
        // Bytes to MB by two divisions by 1024; 157286400 bytes gives 150, which passes the check
        // below.
        long availableSize = Utils.getAvailableExternalStorage()/1024/1024;

        if((int)availableSize <= MIN_FREE_SPACE_MB) {
            removeFromQueue(file);
            notifyStorageInsufficient();
            // Each skip path removes the file before calling startNextDownload again, so the
            // recursion ends once the queue runs out or a download starts.
            startNextDownload();
        }else{
            // The folder passed to the tool is the path up to its last slash, that is the chosen
            // base folder plus any subfolders in the name.
            String dir = path.substring(0, path.lastIndexOf("/"));
            UNDLFile tmpFile = new UNDLFile(file.getName(), file.getUrl(), dir, file.getSize());
            UNDLTool.getInstance().downloadFile(tmpFile);
        }
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator makes a sibling such as photo2 fail to match a base named
            // photo; a path equal to the base itself also fails.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private X1File findFileByName(String name) {
        if(!Utils.isListEmpty(downloadQueue)) {
            for (X1File file : downloadQueue) {
                if(file != null && name.equals(file.getName())) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * 从下载列表中删除
     */
    private void removeFromQueue(X1File file) {
        if(file != null) {
            downloadQueue.remove(file);
            notifyListChanged();
        }
    }

    private void notifyListChanged() {
       if(listeners != null) {
           for (Map.Entry<String, DownloadStatusChangedListener> entry : listeners.entrySet()) {
               entry.getValue().onDownloadListChanged(downloadQueue);
           }
       }
    }

    private void notifyProgress(String name, float progress, float speed) {
        if(listeners != null) {
            for (Map.Entry<String, DownloadStatusChangedListener> entry : listeners.entrySet()) {
                entry.getValue().onDownloadProgress(name, progress, speed);
            }
        }
    }

    private void notifyStorageInsufficient() {
        if(listeners != null) {
            for (Map.Entry<String, DownloadStatusChangedListener> entry : listeners.entrySet()) {
                entry.getValue().onStorageInsufficient();
            }
        }
    }

    private synchronized void onFileFinished(String name) {
        currentProgress = 0;
        currentFile = null;
        // A name no longer queued yields null, which removeFromQueue ignores; the next download
        // still starts.
        removeFromQueue(findFileByName(name));
        startNextDownload();
    }

    @Override
    public void downloadSuccessRtn(String name) {
        onFileFinished(name);
    }

    @Override
    public void downloadFailRtn(String name) {
        onFileFinished(name);
    }

    @Override
    public void downloadCancelRtn(String name) {
        onFileFinished(name);
    }

    @Override
    public void downloadProgressRtn(String name, float progress) {
        // Speed is computed before currentProgress is updated because it needs the previous value.
        notifyProgress(name, progress, computeSpeed(name, progress));
        currentProgress = progress;
    }

    @Override
    public void downloadStartRtn(String name) {
        currentFile = findFileByName(name);
        currentProgress = 0;
    }

    @Override
    public void downloadallSuccess(String name) {
        // Clears the current file without touching the queue or starting the next one.
        currentFile = null;
        currentProgress = 0;
    }

    private float computeSpeed(String currentFile, float progress) {
        X1File file = findFileByName(currentFile);
        float speed = 0;
        if(file != null && progress > currentProgress) {
            // The result is the KB moved since the previous progress callback, not per second: a
            // 10485760-byte file going from 0.10 to 0.15 gives 0.05 × 10485760 / 1024 = 512; equal
            // or lower progress gives 0.
            speed = (progress - currentProgress) * file.getSize() / 1024;//KB
        }
        return speed;
    }

    public interface DownloadStatusChangedListener {

        //下载进度改变
        void onDownloadProgress(String currentFileName, float progress, float speed);

        //列表数据改变
        void onDownloadListChanged(List<X1File> files);

        //存储容量不足
        void onStorageInsufficient();
    }

}
