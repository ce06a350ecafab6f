/*
 * Runs as a started service that downloads an APK from the URL in its start intent, shows progress
 * in one system notification with id NOTIFICATION_ID, saves the bytes to the public Downloads
 * directory and then launches the package installer. onStartCommand derives the file name from the
 * URL, removes an older file of that name, posts the notification and starts the request; the HTTP
 * callbacks then drive updateProgress, which repaints the notification and records the last
 * percentage. The static status is shared with the nested NotificationBroadcastReceiver, which
 * cancels a notification on click or swipe only while no download is running. onDestroy cancels a
 * running request, deletes the target file if present and removes the notification.
 */
package com.xj.common_lib.widget.down;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.LogUtils;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 管理服务下载,有通知显示
 */
public class TfDownApkService extends Service {
    private static final String TAG = "TfDownApkService";
    /**
     * Assigned in createNotification; updateProgress, installApk and onDestroy use it, so
     * createNotification has to run before them.
     */
    private NotificationManager notificationManager;

    private DownloadManager downloadManager;
    /**
     * Rebuilt by each createNotification and kept so every update changes the same title, text and
     * bar before building again.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Shared between onStartCommand and onSuccess, which rebuilds the same Downloads path from it.
     */
    private String apkFileName;
    private File apkFile;

    /**
     * Tracks the download for the receiver and onDestroy: downloadApk resets to IDLE, the first
     * progress callback sets DOWNING, failures set FAIL and onFinish turns anything else into
     * FINISH.
     */
    public static enum Status {
        //初始状态，结束状态，下载中,更新失败
        IDLE,FINISH,DOWNING,FAIL;
    }

    //默认是初始状态
    public static Status status = Status.IDLE;
    /**
     * Last percentage pushed to the notification, written only by updateProgress; onProgress
     * compares against it to limit updates, and the success and failure texts reuse it so the bar
     * stays where it stopped.
     */
    private int progress;
    private long downloadId;
    private String apkVersion;
    /**
     * Used for notify, startForeground and cancel alike, and sent as the type extra so the
     * receiver cancels this notification.
     */
    private static final int NOTIFICATION_ID = 3;
    /**
     * Kept so onDestroy can cancel a download still in progress.
     */
    private RequestHandle requestHandle;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service after killing it and pass a null
        // intent; such a start begins no download.
        if (intent != null) {
            String apkVersion = intent.getStringExtra("version");
            String apkUrl = intent.getStringExtra("download_url");
            //apk的文件名
            apkFileName = apkUrl.split("/")[apkUrl.split("/").length - 1];
            apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + apkFileName);
            // Removes a file of the same name so onSuccess writes the new download from scratch.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            // Must come before downloadApk, because every callback updates the notification
            // through notificationBuilder and notificationManager.
            createNotification();
            //开始下载
            downloadApk(apkUrl, apkVersion);
        }
        return START_STICKY;
    }

    /**
     * 生成通知栏
     */
    public void createNotification() {
        LogUtils.debug("==生成通知栏==");
        notificationBuilder = new NotificationCompat.Builder(TfDownApkService.this);
        Intent clickIntent = new Intent(TfDownApkService.this,NotificationBroadcastReceiver.class);
        clickIntent.setAction(NotificationBroadcastReceiver.CLICKED_ACTION);
        clickIntent.putExtra(NotificationBroadcastReceiver.TYPE_EXTRA, NOTIFICATION_ID);

        Intent deleteIntent = new Intent(TfDownApkService.this,NotificationBroadcastReceiver.class);
        deleteIntent.setAction(NotificationBroadcastReceiver.CANCELLED_ACTION);
        deleteIntent.putExtra(NotificationBroadcastReceiver.TYPE_EXTRA, NOTIFICATION_ID);

        // Both use request code 0 with FLAG_ONE_SHOT, so each PendingIntent can be sent only once.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(TfDownApkService.this,
                0, clickIntent, PendingIntent.FLAG_ONE_SHOT);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(TfDownApkService.this,
                0, deleteIntent, PendingIntent.FLAG_ONE_SHOT);

        notificationBuilder.setSmallIcon(R.mipmap.ic_app);
        notificationBuilder.setContentTitle("新版本正在下载");
        notificationBuilder.setContentText("下载中...");
        notificationBuilder.setContentIntent(clickPendingIntent);
        notificationBuilder.setDeleteIntent(deletePendingIntent);

        // Starts an empty determinate bar out of 100; updateProgress later moves it in percent.
        notificationBuilder.setProgress(100, 0, false);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        // From Android O the service is also put in the foreground with the same notification,
        // which stopForeground in onDestroy undoes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * 当通知栏被点击时，
     * 如果是正在下载，不取消通知栏
     * 如果是处于结束或者起初，可以取消通知栏
     *
     * 如果通知栏被删除时，
     * 如果是正在下载，不能删除
     * 如果是处于结束或者处于初始，可以删除
     * */
    public static class NotificationBroadcastReceiver extends BroadcastReceiver {
        public static final String CLICKED_ACTION = "notification_clicked";
        public static final String CANCELLED_ACTION = "notification_cancelled";
        public static final String TYPE_EXTRA = "type";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int type = intent.getIntExtra(TYPE_EXTRA, -1);
            if (CLICKED_ACTION.equals(action)) {
                if (TfDownApkService.status != Status.DOWNING) {
                    NotificationManager manger = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    manger.cancel(type);
                }
            }
            if (CANCELLED_ACTION.equals(action)) {
                if (TfDownApkService.status != Status.DOWNING) {
                    NotificationManager manger = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    manger.cancel(type);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // A request left in FINISH or FAIL is not cancelled and its file is kept; only a running
        // download is stopped and its file removed.
        if (requestHandle != null){
            //取消异步下载事件
            if (status==Status.DOWNING) {
                // true allows the running request thread to be interrupted.
                requestHandle.cancel(true);
                //并且删除掉了文件
                if (apkFile != null && apkFile.exists()) {
                    apkFile.delete();
                }
            }
        }
        if (notificationManager != null) {
            // Cleared after cancelling so a repeated onDestroy does not cancel again.
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // true also removes the foreground notification.
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * 使用Android-Async-Http下载
     */
    private void downloadApk(String url,String apkVersion){
        // Resets the static status and the last percentage so this download starts counting from 0
        // even after an earlier FINISH or FAIL.
        status = Status.IDLE;
        progress = 0;
        AsyncHttpClient client = new AsyncHttpClient();
        // The handle is kept for onDestroy; the callbacks below are delivered by the library as
        // the request runs.
        requestHandle = client.get(url,new BinaryHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                status = Status.DOWNING;
                // Computed in float, e.g. 512000 of 1024000 bytes gives 0.5 times 100, so 50.
                int percent = (int)(bytesWritten * 1.0F / totalSize * 100.0F);
                //在98%之后就以100%来算
                if (percent > 98) {
                    // Above 98, e.g. 99, the notification jumps straight to 100%; progress is then
                    // 100, so the check below posts nothing more.
                    percent = 100;
                    updateProgress(100, "100%");
                }
                // Only a rise of at least one point repaints: from progress 41 a percent of 41 is
                // skipped and 42 is posted, which keeps notification updates to about one per
                // percent.
                if (percent - progress >= 1) {
                    updateProgress(percent, percent + "%");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Set before updateProgress so the next build carries the new title.
                notificationBuilder.setContentTitle("新版本下载完成");
                // Keeps the bar at the last recorded percentage and only changes the text.
                updateProgress(progress, "下载成功");
                if (binaryData == null) {
                    LogUtils.debug("Can't download newest version apk.");
                } else {
                    //下载成功的时候调用安装，保存到外置SD卡
                    try {
                        // Creates the Downloads directory if needed so the file below can be
                        // created in it.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                        if (!file.exists()) {
                            file.mkdirs();//创建文件夹
                        }
                        // The same path as apkFile in onStartCommand, rebuilt from apkFileName.
                        String file_file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+File.separator+apkFileName;
                        File file_path = new File(file_file);
                        //将文件提前创建
                        if (!file_path.exists()) {
                            file_path.createNewFile();
                        }
                        //其中创建了IO流对象
                        FileOutputStream fos = null;
                        BufferedOutputStream bos = null;
                        try {
                            fos = new FileOutputStream(file_path);
                            bos = new BufferedOutputStream(fos);
                            bos.write(binaryData);
                            bos.flush();
                            fos.flush();
                            // The installer starts only after all bytes are written and flushed;
                            // the streams are closed afterwards in finally.
                            installApk(file_path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // FAIL here survives onFinish, which only replaces other states with
                            // FINISH.
                            status = Status.FAIL;
                            updateProgress(progress, "下载失败");
                        } finally {
                            if (bos != null) {
                                // Closing bos also closes fos, so the later fos.close has no
                                // further effect.
                                bos.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    } catch (Exception e) {
                        // Catches what the inner block does not, such as failures from mkdirs,
                        // createNewFile or the closes in finally.
                        e.printStackTrace();
                        status = Status.FAIL;
                        updateProgress(progress, "下载失败");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                status = Status.FAIL;
                // The bar keeps the last percentage while the text reports failure.
                updateProgress(progress, "下载失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so a failed download keeps FAIL and
                // any other state becomes FINISH.
                if (status != Status.FAIL) {
                    status = Status.FINISH;
                }
            }
        });
    }

    /**
     * 更新通知栏
     * @param progress
     * @param content
     */
    private void updateProgress(int progress, String content) {
        LogUtils.debug("===percent==" + progress);
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(content);
        this.progress = progress;
        // Reposts under NOTIFICATION_ID, replacing the shown notification instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * 利用Intent.ACTION_VIEW调用安装应用
     */
    public boolean installApk(File file) {
        // Returns false and starts nothing when the file is null, missing or not a regular file.
        if (file != null && file.exists() && file.isFile()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在服务中开启activity须有此flag
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(TfDownApkService.this, "com.dorlanor.live.pro.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            // This MIME type makes ACTION_VIEW open the package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            // Once the installer is launched the download notification is removed.
            notificationManager.cancel(NOTIFICATION_ID);
            return true;
        }
        return false;
    }

}
