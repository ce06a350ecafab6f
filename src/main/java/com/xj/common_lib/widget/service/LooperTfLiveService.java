/*
 * Sends a repeating heartbeat request for a command ID through checkTfLiveHeartbeat and turns the
 * first non-zero result into an EventBus message. Unlike the sibling services, its payloads are
 * plain strings or null rather than LooperBean objects. onCreate posts LooperTask after 2 s, and
 * each run calls checkHeartbeat. Only ret 0 schedules the next run, and every other outcome stops
 * the loop. On Android O and later the service runs in the foreground with a minimal notification.
 */
package com.xj.common_lib.widget.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LooperTfLiveService extends Service {
    /**
     * Created during construction, so posted runs execute on the constructing thread.
     */
    private Handler handler = new Handler();
    private LooperTask looperTask = new LooperTask();
    private int intervalMillis = 2000;
    /**
     * Flipped by onDestroy so a late successful reply does not restart the loop.
     */
    private boolean destroyed;
    private String commandId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The first run comes after 2 s and uses whatever commandId is stored at that point, which
        // is null if no intent supplied it.
        looperTask.start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            commandId = intent.getStringExtra("commandId");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("tf_live", "tf_live", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, "tf_live").setSmallIcon(R.mipmap.ic_app).build();
            // startId is at least 1 and serves as the notification ID, so each new start uses a
            // new ID.
            startForeground(startId, notification);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        looperTask.stop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    private void checkHeartbeat() {
        LogUtils.log("Tf直播心跳检查==commandId==" + commandId);
        ConstantUtils.checkTfLiveHeartbeat(commandId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject obj = new JSONObject(new String(responseBody));
                    LogUtils.log("4g心跳检查==responseBody==" + new String(responseBody));
                    int ret = obj.getInt("ret");
                    if (ret == 0) {
                        // A reply that comes after onDestroy schedules no further heartbeat.
                        if (!destroyed) {
                            handler.postDelayed(looperTask, intervalMillis);
                        }
                    } else if (ret == 17) {
                        // ret 17 posts code 138 with a null payload, the same event used for
                        // network and parse failures below.
                        looperTask.stop();
                        EventBus.getDefault().post(new EventBusMsg(138, null));
                    }else if (ret == 56){
                        // ret 56 posts code 136 with the raw msg string as its payload.
                        looperTask.stop();
                        String msg = obj.optString("msg");
                        EventBus.getDefault().post(new EventBusMsg(136, msg));
                    } else {
                        looperTask.stop();
                        String msg = obj.optString("msg");
                        // optString returns "" when "msg" is absent, so these checks run on an
                        // empty string and fall through to code 144. Example: a msg containing
                        // "-100" is posted as 157.
                        if (msg.contains("-1000") || msg.contains("-100") || msg.contains("没有此文件")) {
                            EventBus.getDefault().post(new EventBusMsg(157, msg));
                        } else {
                            EventBus.getDefault().post(new EventBusMsg(144, msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null body, non-JSON text, or a missing "ret" posts code 138 with no
                    // payload.
                    looperTask.stop();
                    EventBus.getDefault().post(new EventBusMsg(138, null));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                looperTask.stop();
                EventBus.getDefault().post(new EventBusMsg(138, null));
            }
        });
    }

    class LooperTask implements Runnable {
        public void start() {
            // stop removes every pending post first, so at most one run is ever queued.
            stop();
            handler.postDelayed(looperTask, intervalMillis);
        }

        public void stop() {
            handler.removeCallbacks(looperTask);
        }

        @Override
        public void run() {
            checkHeartbeat();
        }

    }
}
