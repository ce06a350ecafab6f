/*
 * Sends a repeating heartbeat request for the command ID it was started with and reports the first
 * non-zero result over EventBus, with every posted payload typed "rear". onCreate posts LooperTask
 * after 2 s, and each run calls checkHeartbeat. Only a reply with ret 0 schedules the next run, so
 * the spacing is 2 s plus the request's round trip. Any other ret, an unparseable body, or an HTTP
 * failure stops the loop and posts an event. On Android O and later the service is kept in the
 * foreground with a bare notification on its own channel.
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
import com.xj.common_lib.widget.bean.LooperBean;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LooperBLiveService extends Service {
    /**
     * The handler is bound to the thread that constructs the service, and the posted task runs
     * there.
     */
    private Handler handler = new Handler();
    private LooperTask looperTask = new LooperTask();
    private int intervalMillis = 2000;
    /**
     * Becomes true in onDestroy, after which a successful reply schedules nothing more.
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
        // The first run happens after 2 s. It reads commandId at that moment, which is null if no
        // start intent supplied it.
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
                    new NotificationChannel("b_live", "b_live", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, "b_live").setSmallIcon(R.mipmap.ic_app).build();
            // The notification ID is startId, which is at least 1, so each new start posts under a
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
        LogUtils.log("心跳检查==commandId==" + commandId);
        ConstantUtils.checkLiveHeartbeat(commandId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject obj = new JSONObject(new String(responseBody));
                    LogUtils.log("心跳检查==responseBody==" + new String(responseBody));
                    int ret = obj.getInt("ret");
                    if (ret == 0) {
                        // A reply that comes after onDestroy schedules no further heartbeat.
                        if (!destroyed) {
                            // This is the only place that keeps the loop going, one reply at a
                            // time.
                            handler.postDelayed(looperTask, intervalMillis);
                        }
                    } else if (ret == 23) {
                        // ret 23 becomes event code 135, carrying the server's msg, or "" when the
                        // key is absent.
                        looperTask.stop();
                        String msg = obj.optString("msg");
                        LooperBean looperBean = new LooperBean();
                        looperBean.setMsg(msg);
                        looperBean.setType("rear");
                        EventBus.getDefault().post(new EventBusMsg(135, looperBean));
                    } else {
                        // Every other ret becomes event code 147.
                        looperTask.stop();
                        String msg = obj.optString("msg");
                        LooperBean looperBean = new LooperBean();
                        looperBean.setMsg(msg);
                        looperBean.setType("rear");
                        EventBus.getDefault().post(new EventBusMsg(147, looperBean));
                    }
                } catch (Exception e) {
                    // A null body, non-JSON text, or a missing "ret" all land here and are
                    // reported as code 147 with the fixed network-error text.
                    e.printStackTrace();
                    looperTask.stop();
                    LooperBean looperBean = new LooperBean();
                    looperBean.setMsg("网络异常！");
                    looperBean.setType("rear");
                    EventBus.getDefault().post(new EventBusMsg(147, looperBean));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // An HTTP failure is handled exactly like a parse error.
                looperTask.stop();
                LooperBean looperBean = new LooperBean();
                looperBean.setMsg("网络异常！");
                looperBean.setType("rear");
                EventBus.getDefault().post(new EventBusMsg(147, looperBean));
            }
        });
    }

    class LooperTask implements Runnable {
        public void start() {
            // Removing earlier posts first keeps no more than one run queued.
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
