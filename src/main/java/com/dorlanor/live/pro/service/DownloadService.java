/*
 * Downloads a video from a URL given in a start intent, shows a foreground progress notification,
 * and on success stores the result in the local video table and copies it to the gallery.
 * onStartCommand reads the extras into fields and appends an extension to the name. It then calls
 * showNotification before downloadFile, because the download callbacks use the notification
 * builder it creates. downloadFile adds an entry to the static downloadQueue and starts an xUtils
 * GET; onFinished removes that entry and stops the service once the queue is empty, and onDestroy
 * deletes the files of any entries still queued. For "ts" downloads the segments build up in the
 * cache directory, and only the success that brings the count to size merges them and writes one
 * record.
 */
package com.dorlanor.live.pro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.loopj.android.http.RequestHandle;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.model.DownLoadModel;
import com.dorlanor.live.pro.supprt.utils.FileUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.service.DownloadApkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Foreground service that downloads one video per start request into the cache directory, records
 * it in the local video table and copies it to the gallery. Per-request values (url, name, camera,
 * time, size) live in fields, which a new start overwrites; each download copies them when it
 * starts.
 */
public class DownloadService extends Service {
    /**
     * onStartCommand checks for this action; a start intent with any other action, or a null
     * intent, is ignored.
     */
    public static final String ACTION_DOWNLOAD_VIDEO = "com.brightvale.live.ACTION_DWONLOAD_VIDEO";
    /**
     * Static, so it outlives the service instance; downloadFile adds an entry, onFinished removes
     * it, and onDestroy deletes the saved file of each entry still present before clearing the
     * list.
     */
    public static List<DownLoadModel> downloadQueue = new ArrayList<>();
    public boolean downloading;

    /**
     * Passed through TimeUtils.toTimestamp and then formatTimestamp to fill the record's time
     * field.
     */
    private String time = "";

    private RequestHandle downloadHandle;

    /**
     * Created on first use inside onSuccess and set to null in onDestroy, so a later success
     * builds a new one.
     */
    private LocalVideoDao localVideoDao;
    private String fileUrl;
    private String fileName;
    /**
     * When null or empty, the record uses the path of the thumbnail taken from the downloaded
     * video instead.
     */
    private String fileImageUrl;
    /**
     * Folder for extracted thumbnail JPEGs, under the public Movies directory.
     */
    public static final String moviesDir;
    public static final String relativeMoviesDir;
    /**
     * Every download is saved here, and ts segments are merged here.
     */
    public static final String cacheDir;
    /**
     * For ts downloads, the number of segments expected; 0 when the extra is absent.
     */
    private int size;
    /**
     * Counts successful ts segments over the life of this service instance; the success where it
     * equals size - 1 triggers the merge.
     */
    private int position;
    private boolean historyLive;
    private String camera = "1";
    /**
     * The text after the first dot in fileName; if a new name has no dot, the value from an
     * earlier request stays.
     */
    private String videoType = "";

    static {
        // All three paths are computed once at class load; cacheDir needs
        // MyLiveApplication.getInstance() to be set by then.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        moviesDir = dir.getPath() + File.separator + "Brightvale" + File.separator;
        relativeMoviesDir = Environment.DIRECTORY_MOVIES + File.separator + "Brightvale";
        cacheDir = MyLiveApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + "Brightvale" + File.separator + "movie";

    }

    //开始下载
    public static void startDownload(Context context, String fileUrl, String fileName) {
        // Extras not put here take their defaults in onStartCommand; on API 26+
        // startForegroundService requires the service to call startForeground soon, which
        // showNotification does.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //开始下载
    public static void startDownloadWithImage(Context context, String fileUrl, String fileName, String fileImageUrl) {
        // Same as startDownload plus a thumbnail URL, which replaces the extracted frame in the
        // record.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //开始下载
    public static void startDownloadWithSize(Context context, String fileUrl, String fileName, String fileImageUrl, int size) {
        // Adds size, the ts segment count that decides which success triggers the merge.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("size", size);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //开始下载
    public static void startHistoryDownload(Context context, String fileUrl, String fileName, String fileImageUrl, int size, boolean isHistory) {
        // Adds the history flag, stored as "true" or "false" in the record type, but only for ts
        // downloads.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("size", size);
        intent.putExtra("isHistoryLive", isHistory);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //开始下载
    public static void startDownloadWithCamera(Context context, String fileUrl, String fileName, String fileImageUrl, int size, boolean isHistory, String camera) {
        // Adds a camera value; without it onStartCommand uses "1".
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("size", size);
        intent.putExtra("isHistoryLive", isHistory);
        intent.putExtra("camera", camera);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    //开始下载
    public static void startDownloadWithCameraAndTime(Context context, String fileUrl, String fileName, String fileImageUrl, int size, boolean isHistory, String camera, String time) {
        // Carries every extra onStartCommand reads.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("size", size);
        intent.putExtra("isHistoryLive", isHistory);
        intent.putExtra("camera", camera);
        intent.putExtra("time", time);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //开始下载
    public static void startDownloadWithCameraOnly(Context context, String fileUrl, String fileName, String fileImageUrl, String camera) {
        // Camera without size, so a ts download gets size 0 here.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("camera", camera);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //开始下载
    public static void startDownloadWithCameraAndTimeOnly(Context context, String fileUrl, String fileName, String fileImageUrl, String camera, String time) {
        // Camera and time without size or history flag, which fall back to 0 and false.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("camera", camera);
        intent.putExtra("time", time);
        intent.setAction(ACTION_DOWNLOAD_VIDEO);
        //如果是8.0及以上系统需要通过此方法启动后台服务
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras that are absent fall back to defaults: no image url, camera "1", empty time, size 0
        // and history flag false.
        if (intent != null && ACTION_DOWNLOAD_VIDEO.equals(intent.getAction())) {
            fileUrl = intent.getStringExtra("fileUrl");
            fileName = intent.getStringExtra("fileName");
            fileImageUrl = intent.getStringExtra("fileImageUrl");
            camera = intent.getStringExtra("camera") != null ? intent.getStringExtra("camera") : "1";
            time = intent.getStringExtra("time") != null ? intent.getStringExtra("time") : "";
            LogUtils.error("视频下载==time=0=" + time);
            size = intent.getIntExtra("size",0);
            historyLive = intent.getBooleanExtra("isHistoryLive", false);

            LogUtils.error("视频下载==position=0=" + position);
            // The extension is taken from the URL, e.g. ".../x.ts" with name "abc_17_2" gives
            // "abc_17_2.ts"; a URL ending in neither keeps the name as is.
            if (fileUrl.endsWith("mp4")) {
                fileName += ".mp4";
            } else if (fileUrl.endsWith("ts")) {
                fileName += ".ts";
            }
            // Must come before downloadFile: it creates notificationBuilder, which the callbacks
            // use, and makes the service foreground as startForegroundService requires.
            showNotification();
            if (!TextUtils.isEmpty(fileUrl)) {
                downloadFile(fileUrl, fileName);
            }
        }
        // Returns the base Service default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Reuses one builder for every request, so a new request resets the same notification instead
     * of adding another.
     */
    public void showNotification() {
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(this);
        }
        Intent clickIntent = new Intent(this, DownloadApkService.NotificationBroadcastReceiver.class); // 点击通知
        clickIntent.setAction("notification_clicked");
        clickIntent.putExtra("type", NOTIFICATION_ID);
        // Click and delete broadcasts go to DownloadApkService's receiver with type
        // NOTIFICATION_ID; they differ by action, so request code 0 still gives two separate
        // PendingIntents.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(this, DownloadApkService.NotificationBroadcastReceiver.class); // 取消通知
        cancelIntent.setAction("notification_cancelled");
        cancelIntent.putExtra("type", NOTIFICATION_ID);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setSmallIcon(R.mipmap.ic_app);
        notificationBuilder.setContentTitle(DownloadService.this.getString(R.string.video_downloading));
        notificationBuilder.setContentIntent(clickPendingIntent);//点击通知之后要发生的事情
        notificationBuilder.setDeleteIntent(cancelPendingIntent);//删除通知之后要发生的事情

        // Resets the progress bar and the progress field for each new request.
        notificationBuilder.setProgress(100, 0, false);
        progress = 0;

        // 获取通知管理者
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            //Android 8.0以上必须加上这个，参数分别是ID、名称、重要等级
            NotificationChannel channel = new NotificationChannel("201", "DownloadService", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId("201");//同样也是需要和上面的ID一致
        }

        // 此处id和上面id一致
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Created when the service is constructed, which happens on the main thread, so it posts to
     * the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Runs after stopSelf from onFinished, or when the system destroys the service; setting
     * notificationManager to null makes later updateNotification calls skip notify.
     */
    @Override
    public void onDestroy() {
        // Dropping the DAO makes the next success create a fresh one through BaseDaoFactory.
        if (localVideoDao != null)
            localVideoDao = null;
        try {
            //清理downloadQueue里面的All
            if (downloadQueue.size() > 0) {
                for (DownLoadModel downLoadModel : downloadQueue) {
                    File file = new File(downLoadModel.mFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            //清理创建的notification
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
                notificationManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloadQueue.clear();
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //下载文件
    private void downloadFile(final String fileUrl, final String fileName) {
        File file = new File(cacheDir);
        if (!file.exists())
            file.mkdirs();

        LogUtils.error("视频下载==fileUrl==" + fileUrl);
        LogUtils.error("视频下载==fileName==" + fileName);
        LogUtils.error("视频下载==videoType=0=" + (fileName.split("\\.").length > 1 ? fileName.split("\\.")[1] : ""));
        // Splitting on a literal dot: "abc_17_2.ts" gives ["abc_17_2", "ts"] so videoType is "ts";
        // "a.b.mp4" gives "b".
        if (fileName.split("\\.").length > 1) {
            videoType = fileName.split("\\.")[1];
        }
        LogUtils.error("视频下载==videoType=1=" + videoType);

        String filePath;
        RequestParams params;
        DownLoadModel downLoadModel;
        // contains rather than equals, so any type with "ts" in it takes the segment path.
        if (videoType.contains("ts")) {
            filePath = cacheDir + File.separator + fileName;//获得要保存的文件路径
            params = new RequestParams(fileUrl);
            params.setSaveFilePath(filePath);
            downLoadModel = new DownLoadModel(fileUrl, filePath);
            downloadQueue.add(downLoadModel);
            LogUtils.error("视频下载==08==");
        } else {
            String fileNameCopy = System.currentTimeMillis() + "." + videoType;
            filePath = cacheDir + File.separator + fileNameCopy;//获得要保存的文件路径
            params = new RequestParams(fileUrl);
            params.setSaveFilePath(filePath);
            downLoadModel = new DownLoadModel(fileUrl, filePath);
            downloadQueue.add(downLoadModel);
            LogUtils.error("视频下载==09==");
        }

        LogUtils.error("视频下载==07==");
        // fileUrl and fileName are final parameters and are captured too; position is read live
        // from the field when a segment succeeds.
        final DownLoadModel finalDownLoadModel = downLoadModel;
        final String finalFilePath = filePath;
        final String requestVideoType = videoType;
        final int requestSize = size;
        final String requestCamera = camera;
        final String requestTime = time;
        final String requestImageUrl = fileImageUrl;
        final boolean requestHistoryLive = historyLive;
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel; it marks and removes the first queued
                // entry with this URL, and the break right after the remove stops the loop before
                // the modified list is iterated again.
                for (DownLoadModel downLoadModel : downloadQueue) {
                    if (downLoadModel.fileUrl.equals(fileUrl)) {
                        downLoadModel.isFinish = true;
                        downloadQueue.remove(downLoadModel);
                        break;
                    }
                }
                if (downloadQueue.size() == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    // Leads to onDestroy, which cancels the notification and leaves foreground.
                    DownloadService.this.stopSelf();
                }
            }

            @Override
            public void onSuccess(File result) {
                // status is 1 on success, 0 on error and 2 while loading.
                finalDownLoadModel.status = 1;
                notificationBuilder.setContentTitle("下载完成");
                updateNotification(progress, "下载成功");
                LogUtils.error("视频下载==position==" + position);
                LogUtils.error("视频下载==size==" + size);
                LogUtils.error("视频下载==videoType==" + requestVideoType);
                if (requestVideoType.contains("ts")) {
                    // With size 5, the fifth ts success (position 4) merges all segments, so the
                    // count of successes matters, not their order.
                    if (position == requestSize - 1) {
                        try {
                            // The base name is the first two underscore parts, e.g. "abc_17_2.ts"
                            // gives "abc_17"; a name with fewer than two underscores throws, and
                            // the catch below leaves no record.
                            String thumbImage = extractVideoFrame(finalFilePath, moviesDir + fileName.split("_")[0] + "_" + fileName.split("_")[1] + ".jpg");
                            LocalDownloadInfo localDownloadInfo = new LocalDownloadInfo();
                            localDownloadInfo.user_phone_num = "" + PhoneUtils.getPhoneNum();
                            localDownloadInfo.fileName = fileName.split("_")[0] + "_" + fileName.split("_")[1] + ".ts";
                            localDownloadInfo.fileUrl = cacheDir + File.separator + fileName.split("_")[0] + "_" + fileName.split("_")[1] + ".ts";
                            if (requestImageUrl == null || "".equals(requestImageUrl)) {
                                localDownloadInfo.fileImageUrl = thumbImage;
                            } else {
                                localDownloadInfo.fileImageUrl = requestImageUrl;
                            }
                            localDownloadInfo.value = "4";
                            localDownloadInfo.dbId = UUID.randomUUID().toString();
                            localDownloadInfo.type = requestHistoryLive + "";
                            localDownloadInfo.camera = requestCamera;
                            // Time text is converted to a timestamp and formatted back, so the
                            // record holds the TimeUtils format.
                            localDownloadInfo.time = TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(requestTime));
                            localDownloadInfo.downTime = System.currentTimeMillis() + "";
                            localDownloadInfo.model = PhoneUtils.getModel();
                            if (localVideoDao == null) {
                                localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                            }
                            LogUtils.error("视频下载====视频开下载到本地");
                            LogUtils.error("视频下载==size==" + size);
                            // Merging runs before the insert and the gallery copy, which both use
                            // the record's fileUrl under cacheDir.
                            FileUtils.mergeTsFiles(cacheDir + File.separator, cacheDir + File.separator, fileName.split("_")[0] + "_" + fileName.split("_")[1], requestSize);

                            localVideoDao.insert(localDownloadInfo);

                            String copyFileName = fileName.split("_")[0] + "_" + fileName.split("_")[1] + ".mp4";
                            // The gallery copy is named "<base>.mp4" even though the source is the
                            // .ts path.
                            FileUtils.copyToGallery(new File(localDownloadInfo.fileUrl), copyFileName);

                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                            if (MyLiveApplication.getInstance() != null) {
                                ToastUtil.show(MyLiveApplication.getInstance(), R.string.video_download_already);
                            }
                        } catch (Exception e) {
                            LogUtils.error("视频下载==e==" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    // Increments on every ts success, including the one that triggered the merge.
                    position++;
                } else {
                    try {
                        // The thumbnail name keeps the extension, e.g. "clip.mp4" gives
                        // "clip.mp4.jpg" in moviesDir.
                        String thumbImage = extractVideoFrame(finalFilePath, moviesDir + fileName + ".jpg");
                        LocalDownloadInfo localDownloadInfo = new LocalDownloadInfo();
                        localDownloadInfo.user_phone_num = "" + PhoneUtils.getPhoneNum();
                        localDownloadInfo.fileName = fileName;
                        // Unlike the ts branch, the record points at the downloaded cache file
                        // itself and has no type set.
                        localDownloadInfo.fileUrl = finalFilePath;
                        if (requestImageUrl == null || "".equals(requestImageUrl)) {
                            localDownloadInfo.fileImageUrl = thumbImage;
                        } else {
                            localDownloadInfo.fileImageUrl = requestImageUrl;
                        }
                        localDownloadInfo.value = "4";
                        localDownloadInfo.camera = requestCamera;
                        localDownloadInfo.time = TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(requestTime));
                        localDownloadInfo.downTime = System.currentTimeMillis() + "";
                        localDownloadInfo.model = PhoneUtils.getModel();
                        localDownloadInfo.dbId = UUID.randomUUID().toString();
                        if (localVideoDao == null) {
                            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                        }
                        localVideoDao.insert(localDownloadInfo);

                        // The gallery copy gets its own millis-based name, separate from the cache
                        // file name.
                        String copyFileName = System.currentTimeMillis() + "." + requestVideoType;
                        FileUtils.copyToGallery(new File(localDownloadInfo.fileUrl), copyFileName);

                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                        LogUtils.error("视频下载====视频开下载到本地");
                        if (MyLiveApplication.getInstance() != null) {
                            ToastUtil.show(MyLiveApplication.getInstance(), R.string.video_download_already);
                        }
                    } catch (Exception e) {
                        LogUtils.error("视频下载==e==" + e.getMessage());
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                finalDownLoadModel.status = 0;
                // Keeps the bar at the last percent shown and puts the failure text under it.
                updateNotification(progress, "下载失败");
                if (MyLiveApplication.getInstance() != null)
                    ToastUtil.show(MyLiveApplication.getInstance(), R.string.download_fail);
                // Any download failure clears the shared thumbnail URL of the running download.
                BaseApplication.activeDownloadThumbUrl = "";//重置activeDownloadThumbUrl
                LogUtils.error("视频下载失败：" + ex.getMessage());
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            /**
             * @param total      文件总大小
             * @param current    当前进度
             * @param isDownload 是否是下载（true表示下载，false表示上传）
             */
            @Override
            public void onLoading(long total, long current, boolean isDownload) {
                finalDownLoadModel.status = 2;
                // Percent of bytes received, e.g. current 990 of total 1000 gives 99, which the
                // next check raises to 100.
                int prex = (int) (current * 1.0f / total * 100);
                if (prex > 98) {
                    prex = 100;
                    updateNotification(prex, 100 + "%");
                }
                //防止频繁更新，效率太低
                if (prex - progress >= 1) {
                    updateNotification(prex, prex + "%");
                }
            }
        });
    }

    /**
     * Last percent written to the notification; onSuccess and onError reuse it so their final
     * update keeps the bar where it was.
     */
    private int progress = 0;

    /**
     * Sets the field to the value passed in, so later throttling in onLoading compares against it.
     */
    private void updateNotification(int progress, String message) {
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(message);
        this.progress = progress;
        // 服务销毁后notificationManager会被置空，使用前要判空
        if (notificationManager != null)
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    //通知的显示ID
    private static final int NOTIFICATION_ID = 4;//通知的显示ID

    /**
     * Returns the saved JPEG path, or "" when no frame is found or the data source is rejected; if
     * saving fails, the null from saveBitmap is returned.
     */
    public String extractVideoFrame(String videoPath, String savePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();//获得视频第一帧的Bitmap对象
            if (bitmap != null) {
                return saveBitmap(this, bitmap, savePath);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Creates the parent folders if needed and writes over any existing file, as a JPEG at quality
     * 100; returns null on an I/O error.
     */
    public String saveBitmap(Context context, Bitmap bitmap, String imageFilePath) {
        File imageFile;
        try {
            imageFile = new File(imageFilePath);
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.isRecycled();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return imageFile.getAbsolutePath();
    }
}
