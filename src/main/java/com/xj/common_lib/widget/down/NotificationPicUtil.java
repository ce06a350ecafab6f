/*
 * Shows and updates custom-layout notifications for picture downloads, one per integer type, which
 * serves both as the notification id and as the key of the map of posted notifications.
 * showNotification must run first for a type: it builds the notification with click and delete
 * broadcasts aimed at TfDownApkService.NotificationBroadcastReceiver, posts it and stores it.
 * updateProgress and showEndMessage then edit the stored notification's RemoteViews in place and
 * repost it under the same id, switching between the progress text and the end text.
 * cancelNotification drops both the posted notification and the map entry, so a later
 * showNotification builds a fresh one.
 */
package com.xj.common_lib.widget.down;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:通知栏的显示
 */
public class NotificationPicUtil {
    private Context context;
    /**
     * Fetched once in the constructor and reused by every method to post, repost and cancel by
     * type.
     */
    private NotificationManager notificationManager;
    //用来保存相同类型标记位的Notification
    private Map<Integer, Notification> notifications = null;

    public NotificationPicUtil(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = new HashMap<>();
    }

    /**
     * 显示Notification
     * type-标记位
     */
    public void showNotification(int type) {
        // A type already in the map is left alone, so repeated calls neither rebuild nor repost;
        // call cancelNotification first to start over.
        if (!notifications.containsKey(type)) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setTicker("开始下载图片");
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_app);
            builder.setAutoCancel(true);
            Intent clickIntent = new Intent(context,
                    TfDownApkService.NotificationBroadcastReceiver.class);
            clickIntent.setAction(TfDownApkService.NotificationBroadcastReceiver.CLICKED_ACTION);
            // The type travels as an extra so the receiver can cancel the notification posted
            // under this same id.
            clickIntent.putExtra(TfDownApkService.NotificationBroadcastReceiver.TYPE_EXTRA, type);

            Intent deleteIntent = new Intent(context,
                    TfDownApkService.NotificationBroadcastReceiver.class);
            deleteIntent.setAction(TfDownApkService.NotificationBroadcastReceiver.CANCELLED_ACTION);
            deleteIntent.putExtra(TfDownApkService.NotificationBroadcastReceiver.TYPE_EXTRA, type);

            // Using type as the request code keeps the PendingIntents of different types apart;
            // FLAG_UPDATE_CURRENT lets a rebuilt notification for the same type replace the extras
            // of the existing one.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,
                    type, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                    type, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(clickPendingIntent);
            builder.setDeleteIntent(deletePendingIntent);

            // This layout becomes the notification's contentView, which the update methods later
            // change through notification.contentView.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_pic_contentview);
            builder.setContent(contentView);

            // From Android O a notification needs a channel; creating a channel whose id already
            // exists does not fail, so this can run for every new type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("002", "my_channel2",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(false); //LED灯－是否闪烁
                mChannel.setLightColor(Color.RED); //LED灯的颜色
                mChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(mChannel);

                builder.setChannelId("002");
            }

            Notification notification = builder.build();

            // 发送notification
            notificationManager.notify(type, notification);

            // Stored only after posting; until then the update methods find no entry and do
            // nothing.
            notifications.put(type, notification);
        }
    }

    /**
     * 取消一个notification
     * type-标记位
     */
    public void cancelNotification(int type) {
        notificationManager.cancel(type);
        // Without the entry, later updates for this type do nothing and showNotification may build
        // it again.
        notifications.remove(type);
    }

    /**
     * 更新进度文字
     * type-标记位
     * progress-进度文字
     * */
    public void updateProgress(int type, String progress) {
        Notification notification = notifications.get(type);
        LogUtils.debug("==图片下载0==");

        // Null when showNotification was never called for this type or it was cancelled; the
        // update is then dropped.
        if (null != notification) {
            LogUtils.debug("==图片下载1==");

            // Hides the end text and shows the progress text; showEndMessage sets the reverse, so
            // only one of the two is visible at a time.
            notification.contentView
                    .setViewVisibility(R.id.tv_end_pic, View.GONE);
            notification.contentView
                    .setViewVisibility(R.id.tv_pro_pic, View.VISIBLE);

            notification.contentView.setTextViewText(R.id.tv_pro_pic, progress);

            // 更新改变之后的Notification
            notificationManager.notify(type, notification);
        }
    }

    /**
     * 显示结束信息
     * */
    public void showEndMessage(int type, String message) {
        Notification notification = notifications.get(type);
        LogUtils.debug("==图片下载结束0==");

        if (null != notification) {
            LogUtils.debug("==图片下载结束1==");

            // Shows the end text and hides the progress text, then reposts under the same id so
            // the change replaces what is on screen.
            notification.contentView
                    .setViewVisibility(R.id.tv_end_pic, View.VISIBLE);
            notification.contentView
                    .setViewVisibility(R.id.tv_pro_pic, View.GONE);

            notification.contentView.setTextViewText(R.id.tv_end_pic, message);

            // 更新改变之后的Notification
            notificationManager.notify(type, notification);
        }
    }
}
