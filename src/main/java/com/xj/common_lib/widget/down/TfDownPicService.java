/*
 * Downloads a batch of pictures one at a time into an app cache folder and records each finished
 * picture in a local database. The static start methods pack the request into extras, and
 * onStartCommand copies them into fields before starting the chain at position zero. Each
 * download's success or error callback advances position and calls downloadFile again, so only one
 * request is active at a time. When position passes the end of the list, a completion notification
 * reports the counts and the service stops itself. Failed entries are collected in
 * failedPositions, which must be created before the chain begins.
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
 * Started rather than bound: onBind returns null, so callers only use the static start methods,
 * which all tag the intent with ACTION_DOWNLOAD_PIC.
 */
public class TfDownPicService extends Service {

    public boolean running;

    private Handler handler = new Handler();
    /**
     * onStartCommand reads extras only from intents carrying this exact action; any other action
     * still reaches the foreground call on API 26 and above.
     */
    public static final String ACTION_DOWNLOAD_PIC = "com.example.live.ACTION_DWONLOAD_PIC";
    private String fileUrl;
    private String fileName;
    private String fileImageUrl;
    private String size;
    private String path;
    private String gpsName = "";
    /**
     * The pictures still to fetch. Each start that carries a non-empty list replaces it and
     * restarts the chain at index 0.
     */
    private List<TfInfo> downList;
    /**
     * Pictures the caller already had. They are never fetched, but their count is added to the
     * totals and to the picture number shown in error toasts.
     */
    private List<TfInfo> repeatList;
    private int position;//用于文件下载的跟踪
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RequestHandle requestHandle;
    /**
     * Used for the foreground notification, the builder notification and the NotificationPicUtil
     * notification, so each posting replaces the one before.
     */
    private static final int NOTIFICATION_ID = 5;
    private String pendingText = "";
    /**
     * Static, so it is shared by every instance and outlives the service. onDestroy deletes each
     * file named by an entry's name field and then empties the list.
     */
    public static List<TfDownModel> downModels = new ArrayList<>();
    private NotificationPicUtil picNotificationUtil;
    private TfVideoDao videoDao;

    /**
     * Absolute folder under the public Movies directory, built once when the class loads and
     * ending in a separator.
     */
    public static final String moviesSaveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + "Example" + File.separator;
    public static final String moviesRelativeDir = Environment.DIRECTORY_MOVIES + File.separator + "Example";

    /**
     * One-based indexes into downList of the pictures that failed. The first entry failing adds 1.
     * Only its size is used, in the final message.
     */
    private List<Integer> failedPositions;
    /**
     * Resolved when the class is first loaded, so the application context and its external cache
     * directory must already be available then.
     */
    private static final String picCacheDir = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath()
            + File.separator + "Example" + File.separator + "tfcachePic";

    /**
     * Both lists are cast to Serializable, so the concrete lists passed in must be serializable.
     * On API 26 and above the service is started in the foreground and must call startForeground
     * soon after.
     */
    public static void startDownloadList(Context context, List<TfInfo> downList, List<TfInfo> repeatList) {
        Intent intent = new Intent(context, TfDownPicService.class);
        intent.putExtra("downList", (Serializable) downList);
        intent.putExtra("repeatList", (Serializable) repeatList);
        intent.setAction(TfDownPicService.ACTION_DOWNLOAD_PIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

    /**
     * Sends only a URL and a name. onStartCommand stores them but starts nothing unless a download
     * list is already held from an earlier start.
     */
    public static void startDownload(Context context, String fileUrl, String fileName) {
        Intent intent = new Intent(context, TfDownPicService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.setAction(TfDownPicService.ACTION_DOWNLOAD_PIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startDownloadWithImage(Context context, String fileUrl, String fileName,
                                       String fileImageUrl) {
        Intent intent = new Intent(context, TfDownPicService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.setAction(TfDownPicService.ACTION_DOWNLOAD_PIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Carries the single-file metadata as string extras. Any extra left null keeps the value
     * stored by an earlier start.
     */
    public static void startDownloadWithInfo(Context context, String fileUrl, String fileName,
                                             String fileImageUrl, String size, String path, String gpsName) {
        Intent intent = new Intent(context, TfDownPicService.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileImageUrl", fileImageUrl);
        intent.putExtra("size", size);
        intent.putExtra("path", path);
        intent.putExtra("gpsName", gpsName);
        intent.setAction(TfDownPicService.ACTION_DOWNLOAD_PIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service; nothing is read or started
        // then.
        if(intent != null){
            if (TfDownPicService.ACTION_DOWNLOAD_PIC.equals(intent.getAction())) {
                // Each field is overwritten only when its extra is present. A start that omits
                // gpsName keeps the one from before, and the field starts out as an empty string.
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
                    size = intent.getStringExtra("size");
                }
                if (intent.getStringExtra("path") != null) {
                    path = intent.getStringExtra("path");
                }
                if (intent.getStringExtra("gpsName") != null) {
                    gpsName = intent.getStringExtra("gpsName");
                }
                if (intent.getSerializableExtra("downList") != null) {
                    downList = (List<TfInfo>) intent.getSerializableExtra("downList");
                    LogUtils.log("图片下载==downList=0=" + downList.size());
                }
                if (intent.getSerializableExtra("repeatList") != null) {
                    repeatList = (List<TfInfo>) intent.getSerializableExtra("repeatList");
                    LogUtils.log("图片下载==repeatList=0=" + repeatList.size());
                }
                LogUtils.log("图片下载==position=0=" + position);
                LogUtils.log("图片下载==size=0=" + size);

                // The failure list and position are reset only when a non-empty list arrives, so a
                // start with no list does not begin a new chain.
                if (downList != null && downList.size() > 0) {
                    failedPositions = new ArrayList<Integer>();
                    position = 0;
                    downloadFile(downList);
                }
            }

            // On API 26 and above, a service started with startForegroundService must call
            // startForeground, or the system stops it. A notification with only a channel and an
            // icon is used for this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("tf_down_pic", getString(R.string.video_downloading), NotificationManager.IMPORTANCE_LOW));
                startForeground(NOTIFICATION_ID, new Notification.Builder(this, "tf_down_pic").setSmallIcon(R.mipmap.ic_app).build());
            }

        }
        return super.onStartCommand(intent, flags, startId);

    }

    //创建notification
    public void showDownloadNotification() {
        // Builds and posts the notification only once; later calls do nothing while the builder
        // exists.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this);
            //使用Extra作为PendingIntent
            Intent intent = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            intent.setAction("notification_clicked");
            intent.putExtra("type", NOTIFICATION_ID);
            // Both broadcasts use request code 0, but their actions differ, so the system keeps
            // them as two separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the type extra on
            // each.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent buttonIntent = new Intent(this, TfDownApkService.NotificationBroadcastReceiver.class);
            buttonIntent.setAction("notification_cancelled");
            buttonIntent.putExtra("type", NOTIFICATION_ID);
            PendingIntent dismissIntent = PendingIntent.getBroadcast(this, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setSmallIcon(R.mipmap.ic_app);//设置图标
            notificationBuilder.setContentTitle(getString(R.string.video_downloading));//设置标题
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDeleteIntent(dismissIntent);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the DAO means a later start creates it again on its first successful download.
        if (videoDao != null) {
            videoDao = null;
        }

        try {
            // Deletion errors are caught so that the list is still cleared and the foreground
            // state is still released.
            if (downModels.size() > 0) {
                for (TfDownModel model : downModels) {
                    File file = new File(model.name);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        downModels.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
        super.onDestroy();
    }


    /**
     * Recursive step of the sequential chain. Every path either finishes or advances position
     * before calling itself again, so each entry is tried once. Example: with three entries, calls
     * run at positions 0, 1, 2, and the call at 3 reports and stops.
     */
    private void downloadFile(final List<TfInfo> downList) {

        LogUtils.log("图片下载downloadFile==position==" + position);
        LogUtils.log("图片下载downloadFile==downList.size()==" + downList.size());

        // Finishing branch. It runs once the index reaches the list size, and also straight away
        // if position was already past the end.
        if (position >= downList.size()){
            LogUtils.log("图片下载==mNotificationUtil=0=");
            if (picNotificationUtil == null) {
                picNotificationUtil = new NotificationPicUtil(this);
            }

            if(BaseApplication.getAppContext() != null){
                ToastUtil.showToastText(BaseApplication.getAppContext(), "图片下载完成");
            }

            picNotificationUtil.cancelNotification(NOTIFICATION_ID);
            picNotificationUtil.showNotification(NOTIFICATION_ID);

            LogUtils.log("图片下载==mNotificationUtil=1=");
            // Example: 5 to download, 2 already held and 1 failure gives a total of 7, 1 failed
            // and 2 already downloaded. With no repeats the shorter message is used.
            if(repeatList.size() == 0){
                picNotificationUtil.showEndMessage(NOTIFICATION_ID, "总共下载" + downList.size() + "张图片，"
                        + failedPositions.size() + "张图片下载失败。");
            }else{
                picNotificationUtil.showEndMessage(NOTIFICATION_ID, "总共下载" + (downList.size() + repeatList.size())
                        + "张图片，" + failedPositions.size() + "张图片下载失败," + repeatList.size() + "张图片已下载过。");
            }

            // Stops the service once the summary is shown. onDestroy then clears downModels and
            // removes the foreground state.
            stopSelf();
            return;

        }else {
            final TfInfo tfInfo = downList.get(position);
            // mkdirs creates any missing parent folders under the cache directory, so the download
            // can write into it.
            final File adFile = new File(picCacheDir);
            if (!adFile.exists()) {
                adFile.mkdirs();
            }


            LogUtils.log("图片下载==fileUrl==" + ActivityUtils.decodeUrl(tfInfo.getUrl()));
            LogUtils.log("图片下载==fileName==" + tfInfo.getFileName());
            // 开始下载，指定下载文件的存放路径
            final String filePath = picCacheDir + File.separator + tfInfo.getFileName();
            // A file name that resolves outside the cache folder, for example "../a.jpg", is
            // counted as failed and skipped without any request being sent.
            if (!isInsideCacheDir(new File(filePath))) {
                LogUtils.log("图片下载失败：" + tfInfo.getFileName());
                // Recorded as one-based, the same way onError records failures.
                failedPositions.add(position + 1);
                position++;
                downloadFile(downList);
                return;
            }
            // The stored URL is decoded before use. xUtils writes the response body to filePath
            // and passes that file to onSuccess.
            RequestParams params = new RequestParams(ActivityUtils.decodeUrl(tfInfo.getUrl()));
            params.setSaveFilePath(filePath);
            if (picNotificationUtil == null) {
                picNotificationUtil = new NotificationPicUtil(this);
            }
            // Posted before each request, so the notification keeps reading "downloading" until
            // the finishing branch replaces it.
            picNotificationUtil.showNotification(NOTIFICATION_ID);
            picNotificationUtil.updateProgress(NOTIFICATION_ID,"正在下载中");

            x.http().get(params, new Callback.ProgressCallback<File>() {
                        int progress;

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onSuccess(File result) {
                        //记录下载完成的图片信息，每张图片一条数据
                        LocalTfDownInfo dataInfo = new LocalTfDownInfo();
                        // fileUrl holds the local cache path, while fileImageUrl holds the decoded
                        // remote URL.
                        dataInfo.userPhoneNum = "" + PhoneUtils.getPhoneNum();
                        dataInfo.fileName = tfInfo.getFileName();
                        dataInfo.fileUrl = filePath;
                        dataInfo.size = tfInfo.getSize();
                        dataInfo.fileImageUrl = ActivityUtils.decodeUrl(tfInfo.getUrl());
                        dataInfo.value = "3";
                        dataInfo.path = tfInfo.getPath();
                        dataInfo.gpsName = tfInfo.getGpsName();
                        // A fresh random id for each record, so downloading the same picture twice
                        // adds two rows.
                        dataInfo.dataId = UUID.randomUUID().toString();
                        dataInfo.model = PhoneUtils.getRecordModel();
                        dataInfo.time = tfInfo.getTime();
                        dataInfo.downTime = System.currentTimeMillis() + "";

                        // Checked in this order, so a name containing both "3d" and "front" gets
                        // "4".
                        if (tfInfo.getFileName().contains("3d")) {
                            dataInfo.camera = "4";
                        } else if (tfInfo.getFileName().contains("front")) {
                            dataInfo.camera = "1";
                        } else {
                            dataInfo.camera = "2";
                        }

                        if (videoDao == null) {
                            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                        }
                        videoDao.insert(dataInfo);

                        // The gallery copy is named from the current time in milliseconds, not
                        // from the source file name, so repeated downloads do not reuse a name.
                        TfFileUtils.copyToGalleryAndScan(new File(dataInfo.fileUrl), System.currentTimeMillis() + ".jpg");

                        LogUtils.log("图片下载====图片开下载到本地");
                        // Tells subscribers that a picture was saved. The message carries no data.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                        LogUtils.log("图片下载Finished==position==" + position);
                        // Advancing only after the insert and the gallery copy keeps the next
                        // request from starting before this one is fully handled.
                        position++;
                        downloadFile(downList);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if(BaseApplication.getAppContext() != null){
                            // The number shown counts the repeats first. Example: with 2 repeats,
                            // a failure at position 0 shows picture 3.
                            ToastUtil.showToastText(BaseApplication.getAppContext(), "第" + (position + repeatList.size() + 1) + "张图片下载失败");
                        }

                        // Failures do not end the chain; the next entry is tried straight away.
                        failedPositions.add(position + 1);
                        LogUtils.log("图片下载Finished==position==" + position);
                        position++;
                        downloadFile(downList);
                        LogUtils.log("图片下载失败：" + ex.getMessage());
                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Progress is only logged; the notification text is not changed while
                        // bytes arrive.
                        LogUtils.log("下载==total==" + total);
                        LogUtils.log("下载==current==" + current);
                    }
                    }
            );
        }


    }


    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator
     * stops a sibling such as "tfcachePicX" from matching by prefix. Any IOException counts as
     * outside.
     */
    private static boolean isInsideCacheDir(File file) {
        try {
            String base = new File(picCacheDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Needs showDownloadNotification to have run first, because it creates notificationBuilder and
     * notificationManager. The bar maximum is fixed at 100.
     */
    private void updateProgress(int progress, int maxProgress, String Record) {
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(Record);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }


    /*
     * 视频缩略图的保存
     * */
    public String saveVideoFrame(String videoPath, String savePath) {
        // The retriever is released in the finally block whether the frame is saved, missing or
        // rejected.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            // Called with no time, so the retriever picks a representative frame.
            Bitmap bitmap = media.getFrameAtTime();
            if (null != bitmap) {
                return saveBitmap(this, bitmap, savePath);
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
        // Returned when no frame comes back or the path is rejected. saveBitmap's own failure
        // returns null instead, so callers can receive either value.
        return "";
    }

    public String saveBitmap(Context context, Bitmap bitmap, String path) {
        File file = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                // Creates the missing parent folders before the file. An existing file is opened
                // and overwritten.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            bitmap.isRecycled();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from creating, writing or closing the file returns null rather than a
            // path.
            return null;
        }
        return file.getAbsolutePath();
    }

}
