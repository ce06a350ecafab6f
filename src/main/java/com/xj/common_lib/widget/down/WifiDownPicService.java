/*
 * Runs a started Android service that downloads a list of pictures one at a time into an app cache
 * folder, records each one in a local database and copies it to the system gallery. Callers use
 * the static start helpers, which pack lists or single-file details into an intent; onStartCommand
 * copies those extras into fields and, when a new list arrives while none is running, resets the
 * counters and calls downloadFile. downloadFile handles one entry per call, and the HTTP callback
 * advances position and calls it again, so entries are fetched strictly in order. When position
 * passes the end, a summary notification is shown and the service stops itself. The fields
 * running, position and failedPositions carry the batch state between these calls, and two helpers
 * save a video frame or bitmap as a JPEG.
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
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.loopj.android.http.RequestHandle;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.TfFileUtils;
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

/*
 * wifi时后台下载图片
 */
public class WifiDownPicService extends Service {



    /**
     * Set true when a list download starts and false after the summary; while true, incoming
     * repeat lists are ignored and no new list is started.
     */
    public boolean running;
    /**
     * Action every start helper sets; onStartCommand reads extras only from intents carrying it.
     */
    public final static String downloadAction="com.dorlanor.live.ACTION_DWONLOAD_PIC";
    /**
     * Static, so it is shared across service instances; onDestroy deletes the file named by each
     * entry's name and then clears the list.
     */
    public static List<TfDownModel> downloadedModels = new ArrayList<>();
    /**
     * Built once at class load from the public Movies directory, ending with a separator.
     */
    public static final String moviesDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File
            .separator + "Dorlanor" + File.separator;

    public final static String moviesRelativePath = Environment.DIRECTORY_MOVIES + File
            .separator + "Dorlanor";
    private NotificationPicUtil notificationUtil;
    /**
     * Folder where downloaded pictures are saved; computed once at class load from the application
     * context's external cache directory, so that directory must be available when the class is
     * first used.
     */
    private static final String tfCachePicDir = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File
            .separator + "Dorlanor" + File.separator + "tfcachePic";

    private String fileUrl;

    private String fileName;

    private String fileImageUrl;

    private RequestHandle requestHandle;

    private TfVideoDao videoDao;

    private List<TfInfo> downList;

    private List<TfInfo> repeatList;

    private String fileSize;

    private String filePath;

    private String gpsName ="";

    private String extraText = "";

    private Handler handler = new Handler();

    /**
     * One-based numbers of the entries that failed or were rejected; its size is reported in the
     * summary.
     */
    private List<Integer> failedPositions;

    /**
     * Index of the next entry in downList; each success, failure or rejected entry increments it
     * by exactly one.
     */
    private int position;

    /**
     * Both lists travel as Serializable extras, so the list objects and TfInfo must be
     * serializable; on Android O and later startForegroundService obliges the service to call
     * startForeground soon, which onStartCommand does after handling the intent.
     */
    public static void startDownloadList(Context context, List<TfInfo> downlist, List<TfInfo> repeatlist) {
        final Intent intent = new Intent(context, WifiDownPicService.class);
        intent.putExtra("downList", (Serializable) downlist);
        intent.putExtra("repeatList", (Serializable) repeatlist);
        intent.setAction(downloadAction);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    /**
     * Sends only a URL and name, which onStartCommand stores in fields.
     */
    public static void startDownload(Context context, String url, String name) {
        final Intent intent = new Intent(context, WifiDownPicService.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", name);
        intent.setAction(downloadAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startDownloadWithImage(Context context, String url, String name, String image) {
        final Intent intent = new Intent(context, WifiDownPicService.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", name);
        intent.putExtra("fileImageUrl", image);
        intent.setAction(downloadAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Each non-null extra overwrites its matching field in onStartCommand; fields not sent keep
     * values from earlier intents.
     */
    public static void startDownloadWithDetails(Context context, String url, String name, String image, String size, String path,String gpsName) {
        final Intent intent = new Intent(context, WifiDownPicService.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", name);
        intent.putExtra("fileImageUrl", image);
        intent.putExtra("size", size);
        intent.putExtra("path", path);
        intent.putExtra("gpsName", gpsName);
        intent.setAction(downloadAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * One id shared by the foreground notification and the progress and summary notifications, so
     * each replaces the previous one.
     */
    private static final int notificationId = 5;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (downloadAction.equals(intent.getAction())) {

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
                    filePath = intent.getStringExtra("path");
                }
                if (intent.getStringExtra("gpsName") != null) {
                    gpsName = intent.getStringExtra("gpsName");
                }

                boolean newList = false;
                if (intent.getSerializableExtra("downList") != null) {
                    downList = (List<TfInfo>) intent.getSerializableExtra("downList");
                    newList = true;
                    LogUtils.log("图片下载==downList=0=" + downList.size());
                }
                // The repeat list is accepted only when no batch is running, so the counts in a
                // running batch's summary stay tied to the lists it started with.
                if (intent.getSerializableExtra("repeatList") != null && !running) {
                    repeatList = (List<TfInfo>) intent.getSerializableExtra("repeatList");
                    LogUtils.log("图片下载==repeatList=0=" + repeatList.size());
                }
                LogUtils.log("图片下载==position=0=" + position);
                LogUtils.log("图片下载==size=0=" + fileSize);
                // position and the failure list are reset only when a new non-empty list arrives
                // while no list is running. An intent with a single URL alone starts no download here.
                if (newList && !running && downList.size() > 0) {
                    running = true;
                    failedPositions = new ArrayList<>();
                    position = 0;

                    downloadFile(downList);

                }

            }
            // Runs for every non-null intent, whatever its action, creating the low-importance
            // channel and entering the foreground as the O-and-later start requires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel("wifi_down_pic", getString(R.string.video_downloading), NotificationManager.IMPORTANCE_LOW));
                startForeground(notificationId, new Notification.Builder(this, "wifi_down_pic").setSmallIcon(com.xj.common_lib.R.mipmap.ic_app).build());
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Builds and posts the notification only on the first call; later calls do nothing because the
     * builder is kept.
     */
    public void showNotification() {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this);
            Intent intent = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            intent.setAction("notification_clicked");
            intent.putExtra("type", 5);
            // Click and swipe-away both go to TfDownApkService's receiver with type 5; they use
            // the same request code but different actions, so they remain two distinct
            // PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent cancelintent = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            cancelintent.setAction("notification_cancelled");
            cancelintent.putExtra("type", 5);
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0,
                    cancelintent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setSmallIcon(com.xj.common_lib.R.mipmap.ic_app);
            notificationBuilder.setContentTitle(getString(R.string.video_downloading));

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDeleteIntent(cancelPendingIntent);


            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        if (videoDao != null) {
            videoDao = null;
        }
        // Exceptions while deleting are printed, not rethrown, so clearing the list and leaving
        // the foreground still happen.
        try {
            if (downloadedModels.size() > 0) {
                for (TfDownModel downloadedModel : downloadedModels) {
                    File file = new File(downloadedModel.name);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloadedModels.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            stopForeground(true);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 开始下载
     */
    private void downloadFile(List<TfInfo> downList) {
        LogUtils.log("图片下载downloadFile==position==" + position);
        LogUtils.log("图片下载downloadFile==downList.size()==" + downList.size());
        // End of the batch. Example: three entries with one failure and a repeat list of two give
        // "总共下载5张图片，1张图片下载失败,2张图片已下载过。".
        if (position >= downList.size()) {
            LogUtils.log("图片下载==mNotificationUtil=0=");
            if (notificationUtil == null) {
                notificationUtil = new NotificationPicUtil(this);
            }
            // Cancelling before showing again resets the notification before the end message is
            // written.
            notificationUtil.cancelNotification(notificationId);
            notificationUtil.showNotification(notificationId);
            LogUtils.log("图片下载==mNotificationUtil=1=");

            if (repeatList.size() == 0) {
                notificationUtil.showEndMessage(notificationId, "总共下载" + (downList.size()) + "张图片，" + failedPositions.size() + "张图片下载失败。");
            } else {
                notificationUtil.showEndMessage(notificationId, "总共下载" + (downList.size() + repeatList.size()) + "张图片，" + failedPositions.size() + "张图片下载失败," + repeatList.size() + "张图片已下载过。");
            }

            // Clearing running before stopSelf lets a later intent start a fresh list.
            running = false;
            stopSelf();
        } else {
            final TfInfo bean = downList.get(position);
            File fi = new File(tfCachePicDir);
            if (!fi.exists()) {
                // 否则母文件夹不存在，创建它
                fi.mkdirs();
            }
            LogUtils.log("图片下载==fileUrl==" + ActivityUtils.decodeUrl(bean.getUrl()));
            LogUtils.log("图片下载==fileName==" + bean.getFileName());
            // The name comes from the entry itself, so the resulting path is checked before
            // anything is written.
            final String localPath = tfCachePicDir + File.separator + bean.getFileName();
            // A name such as "../x.jpg" resolves outside the cache folder, so the entry is counted
            // as failed and skipped without a request.
            if (!isInsideDir(fi, new File(localPath))) {
                // 记录失败的序号（从1开始）
                failedPositions.add(position + 1);
                LogUtils.log("图片下载失败：" + bean.getFileName());
                position++;
                // The skip path recurses synchronously, so a run of rejected names adds one stack
                // frame per entry.
                downloadFile(downList);
                return;
            }

            // The URL is decoded before use; the same decoded string is stored as fileImageUrl on
            // success.
            RequestParams params = new RequestParams(ActivityUtils.decodeUrl(bean.getUrl()));
            params.setSaveFilePath(localPath);

            if (notificationUtil == null) {
                notificationUtil = new NotificationPicUtil(this);
            }
            notificationUtil.showNotification(notificationId);
            notificationUtil.updateProgress(notificationId, "正在下载中");

            // Each request gets its own callback that captures this entry and its local path.
            Callback.ProgressCallback<File> callback = new Callback.ProgressCallback<File>() {

                int progress;

                @Override
                public void onFinished() {

                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    LogUtils.log("下载==total==" + total);
                    LogUtils.log("下载==current==" + current);
                }

                @Override
                public void onSuccess(File result) {
                    LocalTfDownInfo local = new LocalTfDownInfo();

                    // Concatenating with an empty string turns a null phone number into the text
                    // "null" rather than a null field.
                    local.userPhoneNum = "" + PhoneUtils.getPhoneNum();

                    local.fileName = bean.getFileName();
                    local.fileUrl = localPath;
                    local.size = bean.getSize();
                    local.fileImageUrl = ActivityUtils.decodeUrl(bean.getUrl());
                    local.value = "3";
                    local.path = bean.getPath();
                    local.gpsName = bean.getGpsName();
                    local.dataId = UUID.randomUUID().toString();
                    local.model = PhoneUtils.getRecordModel();
                    local.time = bean.getTime();
                    local.downTime = "" + System.currentTimeMillis();
                    // "3d" is checked first, so a name like "front_3d.jpg" gives camera 4;
                    // otherwise "front" gives 1 and anything else 2.
                    if (bean.getFileName().contains("3d")) {
                        local.camera = "4";
                    } else {
                        if (bean.getFileName().contains("front")) {
                            local.camera = "1";
                        } else {
                            local.camera = "2";
                        }
                    }
                    // The DAO is created on the first success and reused until onDestroy drops it.
                    if (videoDao == null) {
                        videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                    }
                    videoDao.insert(local);

                    //保存到系统图库
                    TfFileUtils.copyToGalleryAndScan(new File(local.fileUrl), System.currentTimeMillis() + ".jpg");

                    LogUtils.log("图片下载====图片开下载到本地");
                    // Tells event subscribers that a picture has been saved so they can refresh.
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));


                    LogUtils.log("图片下载Finished==position==" + position);
                    // The next entry starts only after the database insert and gallery copy
                    // finish.
                    position++;
                    downloadFile(downList);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 记录失败的序号（从1开始）
                    failedPositions.add(position + 1);

                    LogUtils.log("图片下载Finished==position==" + position);
                    // The failure number is recorded from position before this increment, so a
                    // failure at index 0 is stored as 1; the next request is started before the
                    // error message is logged.
                    position++;
                    downloadFile(downList);
                    LogUtils.log("图片下载失败：" + ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onStarted() {
                }
            };
            // The GET is asynchronous and returns at once, so downloadFile ends here and the chain
            // resumes from onSuccess or onError.
            x.http().get(params, callback);

        }
    }

    /**
     * Appending the separator to the base stops a sibling folder whose name merely starts with the
     * same text from passing; canonical paths resolve ".." segments; an IOException yields false,
     * so the entry is treated as failed.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Requires showNotification to have run first, since the builder and manager are created
     * there; the bar's maximum is fixed at 100.
     */
    private void updateProgress(int progress, int max, String message) {
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(message);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    // 根据视频地址获取一帧画面，保存为图片并返回保存路径
    public String saveVideoFrame(String videoPath, final String targetFile) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();

            if (bitmap != null) {
                return saveBitmap(WifiDownPicService.this, bitmap, targetFile);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * 保存为文件
     *
     * @param bitmap     的Bitmap
     * @param targetFile 的路径
     * @return 保存后图片地址
     */
    public String saveBitmap(Context context, Bitmap bitmap, String targetFile) {
        File f;
        try {
            f = new File(targetFile);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            bitmap.isRecycled();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return f.getAbsolutePath();
    }


}
