/*
 * Downloads videos over HTTP with xUtils into an external cache folder, records each finished file
 * as a row through a lazily created TfVideoDao, and posts EventBusMsg.MSG_28. A single-file start
 * sends its own request at once; each one is tracked in the static downModels list, and the
 * service stops itself when that list empties. A list start runs a batch one item at a time:
 * position walks downList, and each success or error moves on to the next item. The batch shows a
 * numbered progress notification and ends with a summary. Fields hold the latest intent extras and
 * the batch state, and onStartCommand and the request callbacks share them.
 */
package com.xj.common_lib.widget.down;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.loopj.android.http.RequestHandle;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.TfFileUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfDownModel;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Runs as a started service only, because onBind returns null. Callers go through the static start
 * methods, which all send ACTION_DOWNLOAD_VIDEO.
 */
public class WifiDownService extends Service {
    public static final String ACTION_DOWNLOAD_VIDEO = "com.dorlanor.live.ACTION_DWONLOAD_VIDEO";
    /**
     * Index into downList of the batch item now downloading. It is reset to 0 when a batch starts
     * and raised by one per item on success, error or rejected name. The summary appears once it
     * reaches downList.size().
     */
    private int position;
    /**
     * Set true only when a batch starts and false when the batch passes its end. While it is true,
     * lists from new intents are appended instead of replacing the current ones. Single-file
     * downloads never change it.
     */
    public boolean running;
    /**
     * One id shared by the foreground notification, showDownloadNotification and every
     * NotificationUtil call in this class.
     */
    private static final int NOTIFICATION_ID = 4;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    //下载
    private RequestHandle downloadRequest;
    /**
     * This and the fields below take the extras of the latest intent. Each is overwritten only
     * when its extra is present, so a value from an earlier start stays until a later intent
     * supplies a new one.
     */
    private String fileUrl;
    private String fileName;
    private String imageUrl;
    private String fileSize;
    private String filePath;
    /**
     * Starts empty rather than null, so a record built before any gpsName extra arrives still gets
     * a string.
     */
    private String gpsName = "";
    //数据库
    private TfVideoDao videoDao;
    //下载进度
    public static List<TfDownModel> downModels = new ArrayList<>();
    //Handler
    private Handler handler = new Handler();

    /**
     * Public Movies folder plus a subfolder, with a trailing separator, so a file name can be
     * appended directly. Thumbnails are written here, and names are bounds-checked against it.
     */
    public static final String SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + "Brightlane" + File.separator;
    /**
     * Same folder as SAVE_DIR, given relative to the external storage root and without a trailing
     * separator.
     */
    public static final String RELATIVE_SAVE_DIR = Environment.DIRECTORY_MOVIES + File.separator + "Brightlane";
    /**
     * Evaluated when the class loads, so BaseApplication's context and its external cache dir must
     * already exist. It has no trailing separator, so callers add File.separator themselves.
     */
    public static final String CACHE_DIR = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + "Brightlane" + File.separator + "tfmovie";

    private String inPath = "";
    //镜头信息
    private List<TfInfo> repeatList;//已下载的镜头信息集合
    /**
     * Replaced by a new batch's list, or extended while a batch runs. Its size is re-read at every
     * step of downloadNextInList.
     */
    private List<TfInfo> downList;//需要下载的镜头信息集合
    /**
     * Holds 1-based item numbers: a failure at position 2 stores 3. Only its size is shown, in the
     * end summary.
     */
    private List<Integer> failedPositions;//下载失败的镜头位置集合

    /**
     * Created on first use by a batch and reused for the progress updates and the final summary.
     */
    private NotificationUtil notificationUtil;


    /**
     * 开启服务
     *
     * @param context
     */
    public static void startWithDownloadList(Context context, List<TfInfo> downList, List<TfInfo> repeatList) {
        // Both lists travel as Serializable extras, so the list objects passed in must really be
        // serializable. From API 26, startForegroundService obliges the service to call
        // startForeground, which onStartCommand does.
        final Intent intent = new Intent(context, WifiDownService.class);
        intent.putExtra("downList", (Serializable) downList);
        intent.putExtra("repeatList", (Serializable) repeatList);
        intent.setAction(WifiDownService.ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 开启服务
     *
     * @param context
     */
    public static void startWithFile(Context context, String fileUrl, String fileName) {
        final Intent intent = new Intent(context, WifiDownService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.setAction(WifiDownService.ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 开启服务
     *
     * @param context
     */
    public static void startWithFileAndImage(Context context, String fileUrl, String fileName, String fileImageUrl) {
        final Intent intent = new Intent(context, WifiDownService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.setAction(WifiDownService.ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 开启服务
     *
     * @param context
     */
    public static void startWithFileInfo(Context context, String fileUrl, String fileName, String fileImageUrl, String size, String path, String gpsName) {
        // Every value travels as a String extra. A null one is skipped by onStartCommand, so the
        // field keeps whatever an earlier start left in it.
        final Intent intent = new Intent(context, WifiDownService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("size", size);
        intent.putExtra("path", path);
        intent.putExtra("gpsName", gpsName);
        intent.setAction(WifiDownService.ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 开启服务
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no work, so the method returns at once without touching the fields
        // or starting a download.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Intents with any other action skip all download handling but still reach the foreground
        // setup below on API 26 and later.
        if (WifiDownService.ACTION_DOWNLOAD_VIDEO.equals(intent.getAction())) {
            if (intent.getStringExtra("fileUrl") != null) {
                fileUrl = intent.getStringExtra("fileUrl");
            }
            if (intent.getStringExtra("fileName") != null) {
                fileName = intent.getStringExtra("fileName");
            }
            if (intent.getStringExtra("fileImageUrl") != null) {
                imageUrl = intent.getStringExtra("fileImageUrl");
            }
            if (intent.getStringExtra("size") != null) {
                fileSize = intent.getStringExtra("size");
            }
            if (intent.getStringExtra("path") != null) {
                filePath = intent.getStringExtra("path");
            }
            if (intent.getStringExtra("gpsName") != null) {
                gpsName = intent.getStringExtra("gpsName");
            }
            // A downList extra decides the mode. An intent that carries a list never starts a
            // single-file download, even when it also has a fileUrl.
            boolean hasList = intent.getSerializableExtra("downList") != null;
            if (hasList) {
                // Appending while running lengthens the batch in place. With 3 items at position 1
                // and 2 more appended, the loop goes on until position 5.
                if (running) {
                    downList.addAll((List<TfInfo>) intent.getSerializableExtra("downList"));
                } else {
                    downList = (List<TfInfo>) intent.getSerializableExtra("downList");
                }
                LogUtils.debug("视频下载==downList=0=" + downList.size());
            }
            // These entries are never downloaded again. They only add to the progress counter and
            // the end summary.
            if (intent.getSerializableExtra("repeatList") != null) {
                if (running) {
                    repeatList.addAll((List<TfInfo>) intent.getSerializableExtra("repeatList"));
                } else {
                    repeatList = (List<TfInfo>) intent.getSerializableExtra("repeatList");
                }
                LogUtils.debug("视频下载==repeatList=0=" + repeatList.size());
            }
            LogUtils.debug("视频下载==position=0=" + position);
            LogUtils.debug("视频下载==size=0=" + fileSize);
            // A new list in the intent starts a batch from position 0 and replaces
            // failedPositions. While a batch is running, the new entries are added to it instead.
            if (hasList && !running && downList.size() > 0) {
                running = true;
                failedPositions = new ArrayList<Integer>();
                position = 0;
                downloadNextInList(downList);
            } else if (!hasList && intent.getStringExtra("fileUrl") != null) {
                downloadFile(fileUrl, fileName, fileSize, filePath);
            }
        }
        // Creating a channel that already exists does nothing, so running this on every start is
        // harmless. On API 26 and later startForeground is called on each start, after the
        // download has been queued, with a notification that has only an icon.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("wifi_down", getString(R.string.video_downloading), NotificationManager.IMPORTANCE_LOW));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, "wifi_down").setSmallIcon(R.mipmap.ic_app).build());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Builds and posts the notification only the first time, while notificationBuilder is null;
     * later calls do nothing. It also sets notificationBuilder and notificationManager, which
     * updateProgressNotification needs.
     */
    public void showDownloadNotification() {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this);

            Intent clickIntent = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            clickIntent.setAction("notification_clicked");
            clickIntent.putExtra("type", 4);
            // Both PendingIntents use request code 0, but their actions differ, so Android keeps
            // them as separate broadcasts rather than merging them.
            PendingIntent pendingClickIntent = PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent cancelIntent = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            cancelIntent.setAction("notification_cancelled");
            cancelIntent.putExtra("type", 4);
            PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setSmallIcon(R.mipmap.ic_app);

            notificationBuilder.setContentTitle(getString(R.string.video_downloading));

            notificationBuilder.setContentIntent(pendingClickIntent);
            notificationBuilder.setDeleteIntent(pendingCancelIntent);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Dropping the DAO makes a later success in this process create a fresh one.
        if (videoDao != null) {
            videoDao = null;
        }
        // Removes the cache files of single-file downloads still tracked in downModels. Finished
        // ones were already taken out in onFinished, so only unfinished ones remain.
        try {
            if (downModels.size() > 0) {
                for (TfDownModel modelD : downModels) {
                    File file = new File(modelD.name);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // downModels is static and outlives this service instance, so it is emptied here to keep
        // stale entries out of the next start.
        downModels.clear();
        if (Build.VERSION.SDK_INT >= 26) {
            // Passing true removes the foreground notification along with the foreground state.
            stopForeground(true);
        }
        super.onDestroy();
    }


    /**
     * 下载视频
     *
     * @param url 链接
     * @param name 名称
     */
    private void downloadFile(String url, String name, String size, String path) {
        // Creates the cache folder before any path check or request, since xUtils saves straight
        // into localPath.
        File file = new File(CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.debug("视频下载==fileUrl==" + url);
        LogUtils.debug("视频下载==fileName==" + name);
        final String localPath = CACHE_DIR + File.separator + name;
        // Rejects a name whose canonical path leaves either folder, such as one containing "../".
        // Nothing is tracked or requested for it, so the list and the service state stay as they
        // were.
        if (!isInsideDir(CACHE_DIR, localPath) || !isInsideDir(SAVE_DIR, SAVE_DIR + name)) {
            LogUtils.debug("视频下载失败：" + name);
            return;
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(localPath);
        // The model is added before the request so that onFinished can find it by URL and
        // onDestroy can delete an unfinished file.
        final TfDownModel model = new TfDownModel(url, localPath);
        downModels.add(model);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            int index;

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(File result) {
                // Marks the model complete before the slower thumbnail and database work is handed
                // to the executor.
                model.progress = 1;
                ExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String localImagePath = "";
                        // Writes the thumbnail beside the saved videos as name plus ".jpg". The
                        // result is empty when no frame is found and null when the write fails.
                        localImagePath = extractVideoThumbnail(localPath, SAVE_DIR + name + ".jpg");

                        LocalTfDownInfo info = new LocalTfDownInfo();
                        info.userPhoneNum = "" + PhoneUtils.getPhoneNum();
                        info.fileName = name;
                        info.fileUrl = localPath;
                        info.size = size;
                        info.path = path;
                        info.gpsName = gpsName;
                        info.model = PhoneUtils.getRecordModel();
                        // A server image URL from the intent takes priority, and the local
                        // thumbnail path is the fallback.
                        if (imageUrl != null && !"".equals(imageUrl)) {
                            info.fileImageUrl = imageUrl;
                        } else {
                            info.fileImageUrl = localImagePath;
                        }
                        info.value = "4";
                        // A random dataId means that downloading the same file twice inserts two
                        // separate rows.
                        info.dataId = UUID.randomUUID().toString();
                        // Created lazily on the executor thread the first time a download
                        // finishes, then reused.
                        if (videoDao == null) {
                            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                        }
                        videoDao.insert(info);
                        LogUtils.debug("视频下载====视频开下载到本地");
                        // Tells subscribers that a new local video row exists.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                        if (BaseApplication.getAppContext() != null) {
                            // The runnable runs on an executor thread without a Looper, and the
                            // toast needs one, so it is shown through the main-thread handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(BaseApplication.getAppContext(), R.string.video_download_already);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                model.progress = 0;
                if (BaseApplication.getAppContext() != null) {
                    ToastUtil.showToast(BaseApplication.getAppContext(), R.string.video_download_already);
                }
                LogUtils.debug("视频下载失败：" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Removing inside a for-each loop is allowed here only because break follows at
                // once; iterating on would throw ConcurrentModificationException. Only the first
                // model with a matching URL is removed.
                for (TfDownModel downModel : downModels) {
                    if (downModel.url.equals(url)) {
                        downModel.checked = true;
                        downModels.remove(downModel);
                        break;
                    }
                }
                // Stops the service once the last tracked single-file download has finished.
                if (downModels.size() == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    stopSelf();
                }
            }
        });
    }

    /**
     * 下载指定列表中下一个视频
     *
     * @param downList
     */
    private void downloadNextInList(final List<TfInfo> downList) {
        LogUtils.debug("视频下载downloadFile==position==" + position);
        LogUtils.debug("视频下载downloadFile==downList.size()==" + downList.size());
        // Batch end. With 5 items to download, 2 already downloaded and 1 failure, the summary
        // reads 7 in total, 1 failed and 2 already downloaded. The notification is cancelled and
        // shown again so that the end message replaces the progress display.
        if (position >= downList.size()) {
            if (notificationUtil == null) {
                notificationUtil = new NotificationUtil(this);
            }
            notificationUtil.cancelNotification(NOTIFICATION_ID);
            notificationUtil.showNotification(NOTIFICATION_ID);
            if (repeatList.size() == 0) {
                notificationUtil.showEndMessage(NOTIFICATION_ID, "总共下载" + (downList.size()) + "个视频，" + (failedPositions.size()) + "个视频下载失败。");
            } else {
                notificationUtil.showEndMessage(NOTIFICATION_ID, "总共下载" + (downList.size() + repeatList.size()) + "个视频，" + (failedPositions.size()) + "个视频下载失败," + repeatList.size() + "个视频已下载过。");
            }
            running = false;
            stopSelf();
            return;
        }
        final TfInfo tfInfo = downList.get(position);

        File file = new File(CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.debug("视频下载==fileUrl==" + ActivityUtils.decodeUrl(tfInfo.getUrl()));
        LogUtils.debug("视频下载==fileName==" + tfInfo.getFileName());
        // Builds the same cache path as downloadFile and checks the name the same way.
        final String localPath = CACHE_DIR + File.separator + tfInfo.getFileName();
        if (!isInsideDir(CACHE_DIR, localPath) || !isInsideDir(SAVE_DIR, SAVE_DIR + tfInfo.getFileName())) {
            LogUtils.debug("视频下载失败：" + tfInfo.getFileName());
            // A rejected name counts as a failure and moves straight on. The call is recursive, so
            // each rejected name in a row adds a stack frame.
            failedPositions.add(position + 1);
            position++;
            downloadNextInList(downList);
            return;
        }
        // The item's URL is decoded before use. Both the request and the logging go through
        // ActivityUtils.decodeUrl.
        RequestParams params = new RequestParams(ActivityUtils.decodeUrl(tfInfo.getUrl()));
        params.setSaveFilePath(localPath);
        //显示下载通知
        if (notificationUtil == null) {
            notificationUtil = new NotificationUtil(this);
        }
        notificationUtil.showNotification(NOTIFICATION_ID);
        // Items already downloaded count as done. With 2 of them and 5 to download, the first item
        // shows "3/7".
        notificationUtil.updateMessage(NOTIFICATION_ID, (position + repeatList.size() + 1) + "/" + (downList.size() + repeatList.size()));
        x.http().get(params, new Callback.ProgressCallback<File>() {
            int index;

            @Override
            public void onSuccess(File result) {
                // Thumbnail, database and gallery work run on the executor. The next item starts
                // only after that work, when control is posted back through handler, so a batch
                // downloads strictly one file at a time.
                ExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                String localImagePath = extractVideoThumbnail(localPath, SAVE_DIR + tfInfo.getFileName() + ".jpg");
                LocalTfDownInfo info = new LocalTfDownInfo();
                info.userPhoneNum = "" + PhoneUtils.getPhoneNum();
                info.fileName = tfInfo.getFileName();
                info.fileUrl = localPath;
                info.size = tfInfo.getSize();
                info.path = tfInfo.getPath();
                info.time = tfInfo.getTime();
                info.downTime = System.currentTimeMillis() + "";
                info.gpsName = tfInfo.getGpsName();
                // The camera code is chosen by substring, and the order of the checks matters: a
                // name containing both "3d" and "front" gets "4".
                if (tfInfo.getFileName().contains("3d")) {
                    info.camera = "4";
                } else if (tfInfo.getFileName().contains("front")) {
                    info.camera = "1";
                } else {
                    info.camera = "2";
                }
                // A non-empty decoded thumbnail URL from the item wins. Otherwise the local frame
                // extracted above is used.
                if (ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl()) != null && !"".equals(ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl()))) {
                    info.fileImageUrl = ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl());
                } else {
                    info.fileImageUrl = localImagePath;
                }
                info.value = "4";
                info.dataId = UUID.randomUUID().toString();
                info.model = PhoneUtils.getRecordModel();
                if (videoDao == null) {
                    videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                }
                videoDao.insert(info);
                // Every ".ts" in the name becomes ".mp4" for the gallery copy: "clip.ts" becomes
                // "clip.mp4". The cached file keeps its original name.
                String fileName = tfInfo.getFileName().replace(".ts", ".mp4");
                TfFileUtils.copyToGalleryAndScan(new File(info.fileUrl), fileName);
                LogUtils.debug("视频下载====视频开下载到本地");
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                LogUtils.debug("视频下载Finished==position==" + position);
                position++;
                downloadNextInList(downList);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed item gets no thumbnail, row or gallery copy. Its 1-based number is
                // recorded and the batch goes on at once.
                failedPositions.add(position + 1);
                LogUtils.debug("视频下载Finished==position==" + position);
                position++;
                downloadNextInList(downList);
                LogUtils.debug("视频下载失败：" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtils.debug("下载==total==" + total);
                LogUtils.debug("下载==current==" + current);
                // Gives a percentage from 0 to 100 as long as current stays within total. It
                // multiplies in long before dividing, so large byte counts do not overflow int. A
                // total that is not yet known or is 0 is skipped.
                if (total > 0) {
                    notificationUtil.updateProgress(NOTIFICATION_ID, (int) ((current * 100) / total));
                }
            }
        });
    }

    /**
     * 更新下载通知
     *
     * @param progress 进度
     * @param size     大小
     * @param name     名称
     */
    private void updateProgressNotification(int progress, int size, String name) {
        // The builder and manager exist only after showDownloadNotification has run; called before
        // that, this throws NullPointerException. The maximum is 100, so progress is a percentage.
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(name);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Canonical paths resolve "..", ".", and symbolic links before the comparison. Adding the
     * separator blocks sibling prefixes: with base "/a/tf", "/a/tfx/v" fails while "/a/tf/v"
     * passes. An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns an empty string when setDataSource rejects the path or no frame comes back, and null
     * when saving fails. The retriever is released in finally, whatever the outcome.
     */
    public String extractVideoThumbnail(String videoPath, String outPath) {
        String ret = "";

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            // Called with no time argument, so the retriever picks a representative frame itself.
            Bitmap bitmap = media.getFrameAtTime();
            if (bitmap != null) {
                ret = saveBitmapAsJpeg(this, bitmap, outPath);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * 把Bitmap对象保存为本地jpg文件并返回jpg路径
     *
     * @param context  上下文
     * @param bitmap   待保存
     * @param name     要保存为的文件路径
     * @return
     */
    public String saveBitmapAsJpeg(Context context, Bitmap bitmap, String name) {
        // Creates any missing parent folders first. An existing file is overwritten, because
        // FileOutputStream truncates it. The result is the absolute path, or null on IOException.
        File file;
        //如果文件不存在当前目录下就重新创建一个新的
        try {
            file = new File(name);
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality. The stream is closed even if compress or
            // flush throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            bitmap.isRecycled();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
