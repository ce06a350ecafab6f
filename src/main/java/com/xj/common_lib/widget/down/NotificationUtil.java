/*
 * Shows and updates custom-layout notifications for video downloads, one per integer type, where
 * the type is both the notification id and the key into the map of posted notifications.
 * showNotification builds and posts the notification once per type, with click and delete
 * broadcasts handled by TfDownApkService.NotificationBroadcastReceiver. updateProgress,
 * updateMessage and showEndMessage change the stored notification's RemoteViews and repost it: the
 * first two show the download section with its bar and text, the last swaps it for a single end
 * message. cancelNotification removes both the notification and its entry.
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
public class NotificationUtil {
    private Context context;
    /**
     * Fetched once in the constructor and reused to post, repost and cancel by type.
     */
    private NotificationManager notificationManager;
    //用来保存相同类型标记位的Notification
    private Map<Integer, Notification> notifications = null;

    public NotificationUtil(Context context) {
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
        // Only a type not yet stored is built; a second call for the same type is ignored until
        // cancelNotification removes it.
        if (!notifications.containsKey(type)) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setDefaults(8);
            builder.setTicker("开始下载视频");
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_app);
            builder.setAutoCancel(true);
            Intent clickIntent = new Intent(context,
                    TfDownApkService.NotificationBroadcastReceiver.class);
            clickIntent.setAction(TfDownApkService.NotificationBroadcastReceiver.CLICKED_ACTION);
            // The receiver reads this extra to cancel the notification with the same id.
            clickIntent.putExtra(TfDownApkService.NotificationBroadcastReceiver.TYPE_EXTRA, type);

            Intent deleteIntent = new Intent(context,
                    TfDownApkService.NotificationBroadcastReceiver.class);
            deleteIntent.setAction(TfDownApkService.NotificationBroadcastReceiver.CANCELLED_ACTION);
            deleteIntent.putExtra(TfDownApkService.NotificationBroadcastReceiver.TYPE_EXTRA, type);

            // The type is the request code, so each type gets its own PendingIntents;
            // FLAG_UPDATE_CURRENT refreshes the extras if one already exists for that code.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,
                    type, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                    type, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(clickPendingIntent);
            builder.setDeleteIntent(deletePendingIntent);

            // This layout holds the download section with bar and text plus a separate end text;
            // the update methods edit it through notification.contentView.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);
            builder.setContent(contentView);

            // From Android O a channel is required; this helper uses channel "001" while the
            // picture helper uses "002", so they post to separate channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("001", "my_channel",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(false); //LED灯－是否闪烁
                mChannel.setLightColor(Color.RED); //LED灯的颜色
                mChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(mChannel);

                builder.setChannelId("001");
            }

            Notification notification = builder.build();

            // 发送notification
            notificationManager.notify(type, notification);

            // Recorded after posting; update methods look the notification up here and do nothing
            // for a missing type.
            notifications.put(type, notification);
        }
    }

    /**
     * 取消一个notification
     * type-标记位
     */
    public void cancelNotification(int type) {
        notificationManager.cancel(type);
        // Removing the entry turns later updates for this type into no-ops and allows a fresh
        // showNotification.
        notifications.remove(type);
    }

    /**
     * 更新进度条
     * type-标记位
     * progress-已经完成百分比
     * */
    public void updateProgress(int type, int progress) {
        Notification notification = notifications.get(type);

        // Null when the type was never shown or has been cancelled; the call then has no effect.
        if (null != notification) {
            notification.contentView
                    .setViewVisibility(R.id.tv_end, View.GONE);
            notification.contentView
                    .setViewVisibility(R.id.lay_down, View.VISIBLE);

            LogUtils.debug("视频下载==progress==" + progress);
            // The bar's maximum is fixed at 100, so progress is read as a percentage, e.g. 37
            // fills 37 of 100; false keeps the bar determinate.
            notification.contentView.setProgressBar(
                    R.id.pg_sa, 100, progress, false);

            // 更新改变之后的Notification
            notificationManager.notify(type, notification);
        }
    }

    /**
     * 更新提示文字
     * */
    public void updateMessage(int type, String message) {
        // Keeps the download section visible and only replaces its text, so the bar keeps its last
        // value next to the new message.
        Notification notification = notifications.get(type);

        if (null != notification) {
            notification.contentView
                    .setViewVisibility(R.id.tv_end, View.GONE);
            notification.contentView
                    .setViewVisibility(R.id.lay_down, View.VISIBLE);

            notification.contentView.setTextViewText(R.id.tv_content, message);

            // 更新改变之后的Notification
            notificationManager.notify(type, notification);
        }
    }

    /**
     * 显示结束信息
     * */
    public void showEndMessage(int type, String message) {
        Notification notification = notifications.get(type);

        // Null for a type not shown or already cancelled, in which case nothing changes.
        if (null != notification) {
            // Shows the end text and hides the whole download section, the reverse of the two
            // update methods.
            notification.contentView
                    .setViewVisibility(R.id.tv_end, View.VISIBLE);
            notification.contentView
                    .setViewVisibility(R.id.lay_down, View.GONE);

            notification.contentView.setTextViewText(R.id.tv_end, message);

            // 更新改变之后的Notification
            notificationManager.notify(type, notification);
        }
    }
}
