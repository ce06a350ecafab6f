/*
 * Runs video downloads in an Android service, either one file at a time or a queued list of TfInfo
 * entries, saving each file into a folder under the app's external cache directory. The static
 * start methods pack a request into an intent. onStartCommand copies non-null extras into fields,
 * then takes the list path (downqueueItem) when a non-empty downList arrives, otherwise the
 * single-file path (downloadFile). Each finished download gets a thumbnail, either a remote URL or
 * a frame taken by extractVideoThumbnail and saveBitmap, is stored as a LocalTfDownInfo record
 * through TfVideoDao, and is announced with an EventBus message. The list path advances position
 * once per result, records failures, guards results with a batch counter and stops the service
 * after the last entry. The single-file path tracks active downloads in the static downloadModels
 * list and stops once that list is empty.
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
 * Started service only: onBind returns null, so callers reach it solely through the static start
 * methods and their intents.
 */
public class TfDownService extends Service {

    private RequestHandle requestHandle;
    /**
     * Built lazily by showDownloadNotification, which also sets notificationManager;
     * updateProgressNotification dereferences both, so it may only run after
     * showDownloadNotification.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Every start method sets this action, and onStartCommand reads extras only from intents that
     * carry it.
     */
    public static final String ACTION_DOWNLOAD_VIDEO = "com.dorlanor.live.ACTION_DWONLOAD_VIDEO";

    /**
     * Public movies directory with a trailing separator, so a file name is appended directly; here
     * it is used only to validate names with isInsideDir.
     */
    public static final String MOVIES_SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            + File.separator + "Camvault" + File.separator;

    public static final String MOVIES_RELATIVE_DIR = Environment.DIRECTORY_MOVIES + File.separator + "Camvault";

    /**
     * Download target for both paths, resolved once at class load, which needs BaseApplication's
     * context and an available external cache dir at that moment. It has no trailing separator, so
     * callers insert File.separator before the file name.
     */
    public static final String CACHE_SAVE_DIR = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath()
            + File.separator + "Camvault" + File.separator + "tfmovie";

    /**
     * Single-file request fields; onStartCommand overwrites each one only when the matching extra
     * is non-null, so a value from an earlier intent stays when a later intent omits that extra.
     */
    private String fileName;
    private String fileUrl;
    private String fileImageUrl;
    private String fileSize;
    private String savePath;
    /**
     * Starts empty rather than null because downloadFile copies it straight into the stored
     * record.
     */
    private String gpsName = "";
    private String extraText = "";

    /**
     * downList is the queue to download; repeatList holds entries counted as already present,
     * which only add to counters and the summary and are never downloaded here.
     */
    private List<TfInfo> downList;
    private List<TfInfo> repeatList;

    /**
     * Zero-based index into downList of the entry in progress; reset to 0 for each new list.
     */
    private int position;
    /**
     * Incremented for each new list. Callbacks capture the value when they start and drop their
     * result when it no longer matches, so a late result from an earlier list cannot advance the
     * current one.
     */
    private int batchId;
    /**
     * Static, so it outlives any one service instance; holds single-file downloads still in
     * flight, and onDestroy deletes the files of any still listed.
     */
    public static List<TfDownModel> downloadModels = new ArrayList<>();
    public boolean downloading;
    /**
     * Created while the service is constructed, which Android does on the main thread, so posted
     * runnables run there.
     */
    private Handler handler = new Handler();
    private TfVideoDao videoDao;
    private NotificationUtil notificationUtil;
    /**
     * One-based numbers (position + 1) of list entries that failed or were rejected; only its size
     * reaches the summary.
     */
    private List<Integer> failedPositions;
    /**
     * Shared by the foreground notification, the list progress notification and
     * showDownloadNotification, so all of them update the same notification slot.
     */
    private static final int NOTIFICATION_ID = 4;

    /**
     * Queues a list download. The lists travel as Serializable extras, so the List objects and
     * TfInfo must be serializable. From Android O, startForegroundService obliges the service to
     * call startForeground soon, which onStartCommand does.
     */
    public static void startDownloadList(Context context, List<TfInfo> downTfInfos, List<TfInfo> repeatTfInfos) {
        Intent videoIntent = new Intent(context, TfDownService.class);
        videoIntent.putExtra("downList", (Serializable) downTfInfos);
        videoIntent.putExtra("repeatList", (Serializable) repeatTfInfos);
        videoIntent.setAction(ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(videoIntent);
        } else {
            context.startService(videoIntent);
        }
    }

    /**
     * Starts a single-file download without thumbnail URL, size or path; the service keeps
     * whatever those fields held before.
     */
    public static void startDownloadFile(Context context, String fileUrl, String fileName) {
        Intent videoIntent = new Intent(context, TfDownService.class);
        videoIntent.putExtra("fileUrl", fileUrl);
        videoIntent.putExtra("fileName", fileName);
        videoIntent.setAction(ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(videoIntent);
        } else {
            context.startService(videoIntent);
        }
    }

    /**
     * Like startDownloadFile, but when imgUrl is non-empty the stored record uses it as the
     * thumbnail instead of an extracted frame.
     */
    public static void startDownloadWithImage(Context context, String fileUrl, String fileName, String imgUrl) {
        Intent videoIntent = new Intent(context, TfDownService.class);
        videoIntent.putExtra("fileUrl", fileUrl);
        videoIntent.putExtra("fileName", fileName);
        videoIntent.putExtra("fileImageUrl", imgUrl);
        videoIntent.setAction(ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(videoIntent);
        } else {
            context.startService(videoIntent);
        }
    }

    /**
     * Single-file start that carries every detail extra onStartCommand reads.
     */
    public static void startDownloadWithDetails(Context context, String fileUrl, String fileName, String imgUrl,
                                                String size, String path, String gpsName) {
        Intent videoIntent = new Intent(context, TfDownService.class);
        videoIntent.putExtra("fileUrl", fileUrl);
        videoIntent.putExtra("fileName", fileName);
        videoIntent.putExtra("fileImageUrl", imgUrl);
        videoIntent.putExtra("size", size);
        videoIntent.putExtra("path", path);
        videoIntent.putExtra("gpsName", gpsName);
        videoIntent.setAction(ACTION_DOWNLOAD_VIDEO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(videoIntent);
        } else {
            context.startService(videoIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service; then no download starts
        // and no foreground call is made.
        if (intent != null) {
            if (ACTION_DOWNLOAD_VIDEO.equals(intent.getAction())) {
                if (intent.getStringExtra("fileUrl") != null) {
                    fileUrl = intent.getStringExtra("fileUrl");
                }
                if (intent.getStringExtra("fileName") != null) {
                    fileName = intent.getStringExtra("fileName");
                }
                if (intent.getStringExtra("fileImageUrl") != null) {
                    fileImageUrl = intent.getStringExtra("fileImageUrl");
                }
                if (intent.getStringExtra("size") != null) {
                    fileSize = intent.getStringExtra("size");
                }
                if (intent.getStringExtra("path") != null) {
                    savePath = intent.getStringExtra("path");
                }
                if (intent.getStringExtra("gpsName") != null) {
                    gpsName = intent.getStringExtra("gpsName");
                }

                if (intent.getSerializableExtra("downList") != null) {
                    downList = (List<TfInfo>) intent.getSerializableExtra("downList");
                    LogUtils.debug("视频下载==downList=0=" + downList.size());
                }
                if (intent.getSerializableExtra("repeatList") != null) {
                    repeatList = (List<TfInfo>) intent.getSerializableExtra("repeatList");
                    LogUtils.debug("视频下载==repeatList=0=" + repeatList.size());
                }
                LogUtils.debug("视频下载==position=0=" + position);
                LogUtils.debug("视频下载==size=0=" + fileSize);
                // A non-empty list has priority: if an intent carries both a list and fileUrl,
                // only the list runs. Starting a list resets position and failedPositions and
                // bumps batchId, which orphans the callbacks of a list still running.
                if (intent.getSerializableExtra("downList") != null && downList.size() > 0) {
                    failedPositions = new ArrayList<>();
                    position = 0;
                    batchId++;
                    downqueueItem(downList);
                } else if (intent.getStringExtra("fileUrl") != null) {
                    downloadFile(fileUrl, fileName, fileSize, savePath);
                }
            }
            // Runs after the download is dispatched, for any non-null intent on O and above,
            // whatever its action; creating a channel with an existing id does not add a second
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("tf_down",
                        getString(R.string.video_downloading), NotificationManager.IMPORTANCE_LOW);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                        .createNotificationChannel(channel);
                startForeground(NOTIFICATION_ID,
                        new Notification.Builder(this, "tf_down")
                                .setSmallIcon(R.mipmap.ic_app)
                                .build());
            }
        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Builds and posts the notification only once; later calls change nothing because
     * notificationBuilder is already set.
     */
    public void showDownloadNotification() {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this);
            // Click and dismiss each send a broadcast with type 4 to TfDownApkService's receiver.
            // Both use request code 0, but their actions differ, so FLAG_UPDATE_CURRENT keeps them
            // as two separate PendingIntents.
            Intent intent = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            intent.setAction("notification_clicked");
            intent.putExtra("type", 4);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent intentLive = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            intentLive.setAction("notification_cancelled");
            intentLive.putExtra("type", 4);

            PendingIntent dismissIntent = PendingIntent.getBroadcast(this, 0,
                    intentLive, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setSmallIcon(R.mipmap.ic_app);
            notificationBuilder.setContentTitle(getString(R.string.video_downloading));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDeleteIntent(dismissIntent);
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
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
        if (videoDao != null) {
            videoDao = null;
        }
        try {
            // Entries still here are single-file downloads that never reached onFinished; their
            // files in the cache dir are deleted. Clearing the static list matters because it
            // outlives this instance.
            if (downloadModels.size() > 0) {
                for (TfDownModel model : downloadModels) {
                    File file = new File(model.name);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadModels.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * Single-file path: downloads fileUrl into the cache dir under fileName and stores a record on
     * success. It registers a TfDownModel so onFinished and onDestroy can track the download.
     */
    private void downloadFile(String fileUrl, String fileName, String fileSize, String savePath) {
        File file = new File(CACHE_SAVE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.debug("视频下载==fileUrl==" + fileUrl);
        LogUtils.debug("视频下载==fileName==" + fileName);
        String name = CACHE_SAVE_DIR + File.separator + fileName;
        // Rejects names that resolve outside either directory; e.g. fileName "../a.mp4" lands in
        // the cache dir's parent and fails the first check. The download is then skipped with a
        // toast.
        if (!isInsideDir(CACHE_SAVE_DIR, name) || !isInsideDir(MOVIES_SAVE_DIR, MOVIES_SAVE_DIR + fileName)) {
            if (BaseApplication.getAppContext() != null) {
                ToastUtil.showToast(BaseApplication.getAppContext(),
                        R.string.video_download_already);
            }
            LogUtils.debug("视频下载失败：" + fileName);
            return;
        }
        RequestParams params = new RequestParams(fileUrl);
        params.setSaveFilePath(name);

        // Registered before the request starts, so the list is non-empty until onFinished removes
        // this entry.
        TfDownModel model = new TfDownModel(fileUrl, name);
        downloadModels.add(model);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            int progress;

            @Override
            public void onSuccess(File result) {
                // Marks completion; thumbnail, database and event work then move to
                // ExecutorManager, off the callback thread.
                model.progress = 1;
                ExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the downloaded local file; a failure leaves imgPath as an empty
                        // string or null.
                        String imgPath = TfDownService.this.extractVideoThumbnail(
                                name, name + ".jpg");

                        LocalTfDownInfo downInfo = new LocalTfDownInfo();
                        downInfo.userPhoneNum = "" + PhoneUtils.getPhoneNum(); //手机号
                        downInfo.fileName = fileName;
                        downInfo.fileUrl = name;
                        downInfo.size = fileSize;
                        downInfo.path = savePath;
                        downInfo.gpsName = TfDownService.this.gpsName;
                        downInfo.model = PhoneUtils.getRecordModel();
                        // A caller-supplied thumbnail URL wins; the extracted frame path is only
                        // the fallback.
                        if (TfDownService.this.fileImageUrl != null && !"".equals(TfDownService.this.fileImageUrl)) {
                            downInfo.fileImageUrl = TfDownService.this.fileImageUrl; //缩略图URl地址
                        } else {
                            downInfo.fileImageUrl = imgPath; //缩略图URl地址
                        }
                        downInfo.value = "4";
                        downInfo.dataId = UUID.randomUUID().toString();
                        // Created lazily and reused by later downloads of this instance.
                        if (videoDao == null) {
                            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                        }
                        videoDao.insert(downInfo);
                        LogUtils.debug("视频下载====视频开下载到本地");
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));

                        if (BaseApplication.getAppContext() != null) {
                            // The executor thread has no Looper of its own, so the toast is
                            // posted to the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(BaseApplication.getAppContext(),
                                            R.string.video_download_already);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only resets progress and shows a toast; nothing is stored, and cleanup
                // happens in onFinished.
                model.progress = 0;
                if (BaseApplication.getAppContext() != null) {
                    ToastUtil.showToast(BaseApplication.getAppContext(),
                            R.string.video_download_already);
                }
                LogUtils.debug("视频下载失败：" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Removes the first model with this URL; the break right after remove keeps the
                // for-each loop from touching the changed list again. With duplicate URLs, each
                // finish removes only one entry.
                for (TfDownModel model : downloadModels) {
                    if (model.url.equals(fileUrl)) {
                        model.checked = true;
                        downloadModels.remove(model);
                        break;
                    }
                }
                if (downloadModels.size() == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // Reached only once the last tracked single-file download has finished.
                    stopSelf();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    // Downloads the list entries one after another; each result moves on to the next entry.
    private void downqueueItem(final List<TfInfo> downList) {
        // Expects failedPositions and repeatList to be set: onStartCommand creates failedPositions
        // for each new list, and repeatList comes from the intent.
        LogUtils.debug("视频下载downloadFile==position==" + position);
        LogUtils.debug("视频下载downloadFile==downList.size()==" + downList.size());
        // All entries handled: the progress notification is cancelled and shown again to carry the
        // summary, then the service stops.
        if (position >= downList.size()) {
            if (notificationUtil == null) {
                notificationUtil = new NotificationUtil(this);
            }
            notificationUtil.cancelNotification(NOTIFICATION_ID);
            notificationUtil.showNotification(NOTIFICATION_ID);
            // Example: 5 list entries, 1 failure and 2 repeats give a total of 7, 1 failure and 2
            // repeats; with no repeats the repeat clause is left out and the total is the list
            // size.
            if (repeatList.size() == 0) {
                notificationUtil.showEndMessage(NOTIFICATION_ID, "总共下载" + downList.size() + "个视频，" +
                        failedPositions.size() + "个视频下载失败。");
            } else {
                notificationUtil.showEndMessage(NOTIFICATION_ID, "总共下载" +
                        (downList.size() + repeatList.size()) + "个视频，" +
                        failedPositions.size() + "个视频下载失败," + repeatList.size() + "个视频已下载过。");
            }
            stopSelf();
        } else {
            TfInfo tfInfo = downList.get(position);
            // Captured for the callbacks to compare with batchId once they return.
            final int batch = batchId;

            File file = new File(CACHE_SAVE_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            LogUtils.debug("视频下载==fileUrl==" + ActivityUtils.decodeUrl(tfInfo.getUrl()));
            LogUtils.debug("视频下载==fileName==" + tfInfo.getFileName());
            String name = CACHE_SAVE_DIR + File.separator + tfInfo.getFileName();
            // Checks the raw name in the cache dir and both names it may take under the movies
            // dir, including the .ts to .mp4 name used for the gallery copy. A rejected entry
            // counts as failed, and the queue moves on at once without a request.
            if (!isInsideDir(CACHE_SAVE_DIR, name)
                    || !isInsideDir(MOVIES_SAVE_DIR, MOVIES_SAVE_DIR + tfInfo.getFileName())
                    || !isInsideDir(MOVIES_SAVE_DIR, MOVIES_SAVE_DIR + tfInfo.getFileName().replace(".ts", ".mp4"))) {
                failedPositions.add(position + 1);
                LogUtils.debug("视频下载失败：" + tfInfo.getFileName());
                position++;
                downqueueItem(downList);
                return;
            }
            // The URL goes through ActivityUtils.decodeUrl before the request, as the thumbnail
            // URL does later.
            RequestParams params = new RequestParams(ActivityUtils.decodeUrl(tfInfo.getUrl()));
            params.setSaveFilePath(name);

            if (notificationUtil == null) {
                notificationUtil = new NotificationUtil(this);
            }
            notificationUtil.showNotification(NOTIFICATION_ID);
            // The counter treats repeats as already done: with 2 repeats and 3 to download, the
            // first entry shows 3/5 and the last 5/5.
            notificationUtil.updateMessage(NOTIFICATION_ID, "" + (position + repeatList.size() + 1)
                    + "/" + (downList.size() + repeatList.size()));


            x.http().get(params, new Callback.ProgressCallback<File>() {
                int progress;

                @Override
                public void onSuccess(File result) {
                    // Thumbnail, record and gallery copy are made off the callback thread;
                    // advancing the queue is then posted to the handler.
                    ExecutorManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            String imgPath = TfDownService.this.extractVideoThumbnail(
                                    name, name + ".jpg");

                            LocalTfDownInfo downInfo = new LocalTfDownInfo();
                            downInfo.userPhoneNum = "" + PhoneUtils.getPhoneNum(); //手机号
                            downInfo.fileName = tfInfo.getFileName();
                            downInfo.fileUrl = name;
                            downInfo.size = tfInfo.getSize();
                            downInfo.path = tfInfo.getPath();
                            downInfo.time = tfInfo.getTime();
                            downInfo.downTime = System.currentTimeMillis() + "";
                            downInfo.gpsName = tfInfo.getGpsName();
                            // "3d" is tested first, so a name containing both "3d" and "front"
                            // gets camera "4"; any other name gets "2".
                            if (tfInfo.getFileName().contains("3d")) {
                                downInfo.camera = "4";
                            } else if (tfInfo.getFileName().contains("front")) {
                                downInfo.camera = "1";
                            } else {
                                downInfo.camera = "2";
                            }
                            // A non-empty decoded thumbnail URL wins over the extracted frame
                            // path.
                            if (ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl()) != null
                                    && !"".equals(ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl()))) {
                                downInfo.fileImageUrl = ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl()); //缩略图URl地址
                            } else {
                                downInfo.fileImageUrl = imgPath; //缩略图URl地址
                            }
                            downInfo.value = "4";
                            downInfo.dataId = UUID.randomUUID().toString();
                            downInfo.model = PhoneUtils.getRecordModel();
                            if (videoDao == null) {
                                videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                            }
                            videoDao.insert(downInfo);

                            // replace swaps every ".ts" in the name, so "a.ts" becomes "a.mp4";
                            // the cached file keeps its original name.
                            String newName = tfInfo.getFileName().replace(".ts", ".mp4");
                            TfFileUtils.copyToGalleryAndScan(new File(downInfo.fileUrl), newName);

                            // The EventBus message goes out for every success, even from an
                            // outdated batch; only the toast and the advance are gated by the
                            // batch check.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.debug("视频下载====视频开下载到本地");
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                                    if (batch != batchId) {
                                        return;
                                    }
                                    if (BaseApplication.getAppContext() != null) {
                                        ToastUtil.showToastText(BaseApplication.getAppContext(),
                                                "第" + (position + repeatList.size() + 1) + "个视频下载到本地");
                                    }
                                    LogUtils.debug("视频下载Finished==position==" + position);
                                    position++;
                                    downqueueItem(downList);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failure from an outdated batch is dropped completely, leaving the current
                    // list's counters alone.
                    if (batch != batchId) {
                        return;
                    }
                    if (BaseApplication.getAppContext() != null) {
                        ToastUtil.showToastText(BaseApplication.getAppContext(),
                                "第" + (position + repeatList.size() + 1) + "个视频下载失败");
                    }
                    // Records the one-based entry number, then starts the next entry directly from
                    // this callback.
                    failedPositions.add(position + 1);
                    LogUtils.debug("视频下载Finished==position==" + position);
                    position++;
                    downqueueItem(downList);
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
                    // The guard avoids dividing by zero when the size is unknown; long arithmetic
                    // before the cast keeps current * 100 from overflowing int, e.g. 512 of 2048
                    // bytes gives 25.
                    if (total > 0) {
                        notificationUtil.updateProgress(NOTIFICATION_ID, (int) (current * 100 / total));
                    }
                }
            });
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Adding the separator
     * means the dir itself, and a sibling sharing a prefix such as tfmovie2 beside tfmovie, do not
     * count as inside. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void updateProgressNotification(int progress, int total, String content) {
        // Relies on showDownloadNotification having run, since both the builder and the manager
        // are set there.
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(content);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    // Grabs a frame of the video and stores it as a JPEG at imgPath.
    public String extractVideoThumbnail(String videoPath, String imgPath) {
        // getFrameAtTime with no argument lets the retriever choose a representative frame. Only
        // IllegalArgumentException is caught, and release runs in every case.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            Bitmap bitmap = media.getFrameAtTime();

            if (null != bitmap) {
                return saveBitmap(this, bitmap, imgPath);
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
        // An empty string signals an unreadable source or no frame.
        return "";
    }

    /**
     * Writes bmp as a JPEG at quality 100 to imgPath, creating parent directories first, and
     * returns the absolute path, or null on an IOException.
     */
    public String saveBitmap(Context context, Bitmap bmp, String imgPath) {
        //图片路径地址
        File appDir = new File(imgPath);
        try {
            if (!appDir.exists()) {
                appDir.getParentFile().mkdirs();
                appDir.createNewFile();
            }

            // Opens the file for overwrite, so any earlier content at this path is replaced.
            FileOutputStream fos = new FileOutputStream(appDir);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            bmp.isRecycled();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return appDir.getAbsolutePath();
    }
}
