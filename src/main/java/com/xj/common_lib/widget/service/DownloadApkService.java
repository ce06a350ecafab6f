/*
 * Downloads an APK from the URL in the start intent, shows download progress in a notification,
 * and opens the system installer when the file is complete. onStartCommand works out the target
 * file, then calls showNotification and downloadApk in that order, because the download callbacks
 * reuse the notification builder and manager that showNotification creates. The callbacks push
 * progress through updateProgress and the shared progress field. onFinish stops the service, and
 * onDestroy cancels a request that is still running and removes its partial file. The static
 * status is also read by the nested receiver, which uses it to decide whether a tap or swipe on
 * the notification dismisses it.
 */
package com.xj.common_lib.widget.service;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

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
import java.io.OutputStream;

public class DownloadApkService extends Service {
    private static final String LOG_TAG = "DownloadApkService";
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    /**
     * One notification ID serves for notify, startForeground and cancel. It is also sent as the
     * receiver's extra, so the receiver cancels this same notification.
     */
    private static final int NOTIFICATION_ID = 3;
    /**
     * Holds the last percentage shown in the notification, from 0 to 100. onProgress compares
     * against it to skip repeat updates, and onSuccess and onFailure reuse it so the bar stays
     * where it stopped.
     */
    private int progress;
    /**
     * Static and public so the nested receiver can read it without a reference to the service.
     * downloadApk resets it to IDLE for each new download.
     */
    public static Status status = Status.IDLE;
    /**
     * Kept so that onDestroy can cancel a request that is still in flight.
     */
    private RequestHandle downloadRequest;
    private String versionName;
    private DownloadManager downloadManager;
    private long downloadId;
    /**
     * Both are set in onStartCommand. onSuccess rebuilds the same path from apkFileName, and
     * onDestroy deletes apkFile if the service stops while status is DOWNING.
     */
    private File apkFile;
    private String apkFileName;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the intent can be null. In that case nothing is downloaded
        // and the service simply stays started.
        if (intent != null) {
            String versionNo = intent.getStringExtra("version");
            String versionUrl = intent.getStringExtra("download_url");
            String[] strIndex = versionUrl.split("/");
            // The file name is the last path segment of the URL. For example, a URL ending in
            // /files/app-release.apk gives the name app-release.apk.
            apkFileName = strIndex[strIndex.length - 1];
            apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + apkFileName);
            // Any earlier file with the same name is removed before the new download begins.
            // onSuccess creates the file again before writing to it.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            // This must run before downloadApk, because the HTTP callbacks dereference
            // notificationBuilder.
            showNotification();
            downloadApk(versionUrl, versionNo);
        }

        return START_STICKY;
    }

    public void showNotification() {
        LogUtils.log("==生成通知栏==");
        notificationBuilder = new Notification.Builder(this);
        Intent notificationIntent = new Intent(this, NotificationBroadcastReceiver.class);
        notificationIntent.setAction(NotificationBroadcastReceiver.ACTION_NOTIFICATION_CLICKED);
        notificationIntent.putExtra(NotificationBroadcastReceiver.EXTRA_TYPE, NOTIFICATION_ID);
        // Both PendingIntents use request code 0 but carry different actions, so the system keeps
        // them apart. FLAG_ONE_SHOT lets each one fire only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(DownloadApkService.this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Intent cancelNotificationIntent = new Intent(this, NotificationBroadcastReceiver.class);
        cancelNotificationIntent.setAction(NotificationBroadcastReceiver.ACTION_NOTIFICATION_CANCELLED);
        cancelNotificationIntent.putExtra(NotificationBroadcastReceiver.EXTRA_TYPE, NOTIFICATION_ID);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelNotificationIntent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setSmallIcon(R.mipmap.ic_app);
        notificationBuilder.setContentTitle("新版本正在下载");
        notificationBuilder.setContentText("下载中...");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDeleteIntent(cancelPendingIntent);
        // The bar has a maximum of 100 and is determinate, starting empty. updateProgress later
        // moves it on the same scale.
        notificationBuilder.setProgress(100, 0, false);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O onward a notification needs a channel or it is not shown. Creating a
        // channel whose ID already exists only updates it, so calling this again on every start
        // does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "101";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "channel_downloadApk",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        // On O and later the same notification is attached to startForeground, so the service runs
        // as a foreground service for the length of the download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        // The partial file is deleted only while status is DOWNING. Once onFinish has set FINISH,
        // the file written by onSuccess survives this call.
        if (downloadRequest != null) {
            if (status == Status.DOWNING) {
                downloadRequest.cancel(true);
                if (apkFile != null) {
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                }
            }
        }
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            // Nulling the manager makes any updateProgress call that arrives later skip notify.
            notificationManager = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    private void downloadApk(String versionUrl, String versionNo) {
        // Status stays IDLE until the first onProgress callback sets it to DOWNING.
        status = Status.IDLE;
        AsyncHttpClient client = new AsyncHttpClient();
        LogUtils.log("下载==versionUrl==" + versionUrl);
        // BinaryHttpResponseHandler accepts only the listed content type. A response with any
        // other Content-Type is delivered to onFailure instead of onSuccess.
        downloadRequest = client.get(versionUrl, new BinaryHttpResponseHandler(new String[]{"application/vnd.android.package-archive"}) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The title is set before updateProgress so that the same notify call carries it.
                // The bar is kept at the last stored percentage.
                notificationBuilder.setContentTitle("新版本下载完成");
                updateProgress(progress, "下载成功");
                // A null body is only logged. No file is written and nothing is installed, but
                // onFinish still stops the service.
                if (responseBody == null) {
                    LogUtils.log("Can't download newest version apk.");
                } else {
                    try {
                        File outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                        if (!outputDir.exists()) {
                            outputDir.mkdirs();
                        }
                        OutputStream output;
                        // This is the same path that onStartCommand assigned to apkFile.
                        String fileFullName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + apkFileName;
                        File downloadFile = new File(fileFullName);
                        if (!downloadFile.exists()) {
                            downloadFile.createNewFile();
                        }
                        try {
                            output = new FileOutputStream(downloadFile);
                            BufferedOutputStream bos = new BufferedOutputStream(output);
                            // The whole response is already in memory, so the file is written in a
                            // single call.
                            bos.write(responseBody);
                            bos.flush();
                            output.flush();
                            if (bos != null) {
                                bos.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                            // The installer is launched only after both streams are closed, so it
                            // reads a complete file. An IOException during writing skips the
                            // install.
                            installApk(downloadFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // FAIL is not DOWNING, so onDestroy keeps whatever file exists. onFinish then
                // overwrites this value with FINISH.
                status = Status.FAIL;
                updateProgress(progress, "下载失败");
                LogUtils.log("版本更新失败==" + statusCode + "==" + throwable.getMessage());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                status = Status.DOWNING;
                // Example: 1,234 bytes of 10,000 gives 12.34, which truncates to 12.
                int progress = (int) ((bytesWritten * 1.f / totalSize) * 100);
                // Any value above 98 is shown as 100. For 9,950 of 10,000 bytes the result is 99,
                // so the bar jumps to 100 and "100%" is shown. The check below then sees a
                // difference of 0 and adds no second update.
                if (progress > 98) {
                    progress = 100;
                    updateProgress(progress, 100 + "%");
                }
                // The local progress shadows the field, so the field is reached through
                // DownloadApkService.this. Example: if 11 is stored and 12 arrives, the difference
                // is 1 and "12%" is shown, while a repeated 12 is skipped.
                if (progress - DownloadApkService.this.progress >= 1) {
                    updateProgress(progress, progress + "%");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // FINISH is set before stopSelf, so onDestroy neither cancels the request nor
                // deletes the finished file. stopSelf leads to onDestroy, which removes the
                // notification.
                status = Status.FINISH;
                stopSelf();
            }
        });
    }

    private void updateProgress(int progress, String msg) {
        LogUtils.log("===percent==" + progress);
        // The manager is null after onDestroy, and then the update is dropped entirely, including
        // the stored percentage.
        if (notificationManager != null) {
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText(msg);
            this.progress = progress;//更新进度
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    public boolean installApk(File apkFile) {
        boolean success = false;
        // Returns false and launches nothing unless the path exists and is a regular file.
        if ((apkFile != null) && (apkFile.exists()) && (apkFile.isFile())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required because a Service starts an activity outside any
            // existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(DownloadApkService.this, "com.dorlanor.live.pro.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            // The progress notification is removed once the installer has been started.
            notificationManager.cancel(NOTIFICATION_ID);
            success = true;
        }
        return success;
    }

    /**
     * Handles tap and swipe-away broadcasts from the download notification. It receives them
     * through explicit intents, so it must be declared in the manifest.
     */
    public static class NotificationBroadcastReceiver extends BroadcastReceiver {

        public static final String EXTRA_TYPE = "type";
        public static final String ACTION_NOTIFICATION_CLICKED = "notification_clicked";
        public static final String ACTION_NOTIFICATION_CANCELLED = "notification_cancelled";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // type is the notification ID sent by showNotification, or -1 when the extra is
            // missing.
            int type = intent.getIntExtra(EXTRA_TYPE, -1);

            if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
                // While status is DOWNING a tap leaves the notification in place. In any other
                // state the notification is cancelled, and the cancel branch below behaves the
                // same way.
                if (status != Status.DOWNING) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(type);
                }
            }

            if (ACTION_NOTIFICATION_CANCELLED.equals(action)) {//通知栏删除
                if (status != Status.DOWNING) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(type);
                }
            }

        }
    }


    /**
     * IDLE lasts until the first progress callback, DOWNING covers the transfer, and FAIL comes
     * from onFailure. FINISH is set by onFinish once the request ends, whether it succeeded or
     * failed.
     */
    public enum Status {
        IDLE, FINISH, DOWNING, FAIL
    }
}
