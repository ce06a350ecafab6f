/*
 * Connects a vehicle diagnosis SDK to a Flutter method channel through a socket. Frames the SDK
 * wants to send go to a shared static SocketClient, and a timer reads the socket and hands the
 * bytes back to the SDK on the main thread. SDK callbacks parse hex replies into maps or bundles
 * and post numbered messages to a main-thread handler, which turns them into channel method calls.
 * At start a background thread requests the data stream; if no reply comes within 3 seconds, it
 * writes a fixed mode-switch frame and retries. stopRead sets the released flag once, after which
 * most entry points return early, pending delayed work is removed and the socket is dropped.
 */
package com.test.ad.flutter.plugin_golo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.renvenix.golo.diagnosesdk.DiagnoseCallBack;
import com.renvenix.golo.diagnosesdk.DiagnoseSDK;

import io.flutter.Log;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This object is the SDK callback registered in the first constructor's init call, so the
 * overridden methods below are invoked by the SDK rather than by Flutter.
 */
public class GoloUtil implements DiagnoseCallBack {
    /**
     * parseData fills this map, and message 123 sends the map object itself. It is cleared at the
     * start of each parse, so the channel gets whatever it holds when the message is handled, not
     * a snapshot.
     */
    HashMap<String, String> obdMap = new HashMap<String, String>();
    /**
     * Works the same way for parseReadData and message 127, and holds only the keys "0x05", "0x0c"
     * and "0x0d".
     */
    HashMap<String, String> readDataMap = new HashMap<String, String>();
    /**
     * Because this field is static, all instances share it: stopRead on any instance disconnects
     * the socket and nulls it for every other instance. ensureSocketConnected creates it lazily,
     * and the timer task reads from it.
     */
    public static SocketClient socketClient;

    private MethodChannel configChannel;
    private DiagnoseSDK golo = DiagnoseSDK.getInstance();
    private Context context;
    private Handler mainHandler; // 主线程Handler
    private Handler clearHandler;
    private TimerTask timerTask;
    private Timer timer;
    // 按顺序发送SDK输出帧
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    // 清码状态轮询任务（同一时间只保留一个）
    private final Runnable clearStatusTask = new Runnable() {
        @Override
        public void run() {
            // This check is repeated when the delayed poll fires, because the poll may have been
            // posted before stopRead ran.
            if (released.get()) return;
            // The reply comes back in onGetObdClearCodeStatusReply, which posts this same task
            // again and so keeps a 4-second polling loop going.
            golo.getObdClearCodeStatus();
        }
    };

    /**
     * While this is false, onDataStream keeps requesting data after each reply. startCheck,
     * startClearMode, startClear and stopRead set it to true, which ends that loop;
     * startDiagProcess resets it to false.
     */
    private boolean isStart = false;
    // 待机连接检查：是否已收到响应数据
    private final AtomicBoolean receivedResponse = new AtomicBoolean(false);
    /**
     * Only stopRead sets this flag, through compareAndSet, and nothing resets it, so a released
     * instance stays inert.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * This monitor serves only the wait/notify handshake between startDiagProcess and
     * onDataStream.
     */
    private final Object lock = new Object();

    /**
     * The message code (what) chooses the channel method. Routing every channel call through this
     * main-looper handler keeps the calls on the main thread.
     */
    private Handler mUIHandle;

    private class UIHandler extends Handler {
        public UIHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages queued before the release are dropped here, as well as being removed from
            // the queue in stopRead.
            if (released.get()) return;
            if (configChannel != null) {
                try {
                    // Codes: 123 check map, 124 clear success, 126 id, 127 live data, 128 check
                    // start, 129 clear mode, 130 clear status, 131 error text. Any other code
                    // falls through with no call, and bundle keys must match the ones the senders
                    // put.
                    if (msg.what == 123) {
                        configChannel.invokeMethod("obd_check_success", obdMap);
                    } else if (msg.what == 124) {
                        configChannel.invokeMethod("obd_clear_success", "");
                    } else if (msg.what == 126) {
                        configChannel.invokeMethod("obd_success_id", msg.getData().getString("obdId"));
                    } else if (msg.what == 127) {
                        configChannel.invokeMethod("obd_read_data", readDataMap);
                    } else if (msg.what == 128) {
                        configChannel.invokeMethod("obd_check_start", "");
                    } else if (msg.what == 129) {
                        configChannel.invokeMethod("obd_clear_mode", msg.getData().getString("clearMode"));
                    } else if (msg.what == 130) {
                        configChannel.invokeMethod("obd_clear_status", msg.getData().getString("clearStatus"));
                    } else if (msg.what == 131) {
                        configChannel.invokeMethod("obd_check_error", msg.getData().getString("errorStr"));
                    }
                } catch (Exception e) {
                    // A failing channel call is only logged, so later messages are still handled.
                    Log.e("GoloUtil", "invokeMethod failed", e);
                }
            }
        }
    }

    /**
     * Each setup step has its own try block, so a failure in SDK init or log-file init does not
     * stop the read process and the timer from starting.
     */
    public GoloUtil(MethodChannel configChannel, Context context) {
        this.configChannel = configChannel;
        this.context = context;
        // All three handlers use the main looper; they are separate objects so stopRead can clear
        // each queue as a whole.
        this.mainHandler = new Handler(Looper.getMainLooper()); // 主线程
        mUIHandle = new UIHandler(Looper.getMainLooper());
        clearHandler = new Handler(Looper.getMainLooper());

        try {
            // Passing this object registers it as the callback, so SDK replies arrive in the
            // override methods below.
            golo.init(context, this);
        } catch (Exception e) {
            Log.e("GoloUtil", "golo.init failed", e);
        }
        // 初始化日志文件工具
        try {
            FileUtil.INSTANCE.init(context);
        } catch (Exception e) {
            Log.e("GoloUtil", "FileUtil.init failed", e);
        }

        try {
            // 先读取数据，3秒内没有收到回复则发送切换模式指令
            startDiagProcess();
            // 每1.8秒轮询一次接收数据
            startTimer();
        } catch (Exception e) {
            Log.e("GoloUtil", "start failed", e);
        }

    }

    /**
     * Stores only the channel and context: it does not init the SDK, create the handlers or start
     * reading.
     */
    public GoloUtil(MethodChannel configChannel, Context context, String s) {
        this.configChannel = configChannel;
        this.context = context;
    }

    // 3秒内收不到回复 => 主动发送切换模式命令
    public void startDiagProcess() {
        // This runs on its own thread because it can block for up to 3 seconds waiting and then
        // sleep for 5 seconds.
        new Thread(() -> {
            try {
                // These four request bytes are also used by onDataStream, and parseReadData fills
                // keys with the matching codes.
                byte[] diagData = new byte[] {0x0c, 0x0d, 0x05, 0x67};

                // Both flags are reset before the request, so an earlier reply cannot count as the
                // answer, and onDataStream keeps requesting.
                isStart = false;
                receivedResponse.set(false);

                // 确保连接已建立
                ensureSocketConnected();

                // 先发一次数据读取，等待响应
                golo.readDataStream(diagData);

                final long start = System.currentTimeMillis();
                // The flag is checked again under the lock after each wake-up, so spurious wakeups
                // are handled. onDataStream notifies while holding the lock, so its notify cannot
                // fall between the check and the wait. Example: woken at 1200 ms with no reply,
                // the thread waits the remaining 1800 ms.
                synchronized (lock) {
                    while (!receivedResponse.get()) {
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed >= 3000L) break; // 已满3秒
                        lock.wait(3000L - elapsed); // 只等剩余时间
                    }
                }

                if (!receivedResponse.get()) {
                    // 3秒内无回复，发送切换模式指令
                    Log.e("Diag","3秒内未收到回复，发送切换模式指令...");
                    ensureSocketConnected();
                    // safeSend returns without writing after release or for an empty array, and
                    // hexStringToByteArray returns an empty array for an odd-length string.
                    safeSend(hexStringToByteArray("55AAF0F8000499210907BA"));
                    Thread.sleep(5000); // 5秒后再试
                    // 重置标记并继续读取数据
                    receivedResponse.set(false);
                    // There is only this one retry and no timeout check after it; any reply keeps
                    // the loop going through onDataStream.
                    golo.readDataStream(diagData);
                } else {
                    Log.e("Diag","3秒内收到回复，无需切换模式");
                }
            } catch (Exception e) {
                // Any failure, including an interrupted wait or sleep, is only printed, and the
                // thread then ends.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * isStart is set at once so the read loop stops. The diagnosis starts 2 seconds later on the
     * main thread through clearHandler, so a stopRead within those 2 seconds cancels it.
     */
    public void startCheck(String sn) {
        if (released.get()) return;
        isStart = true;

        // 定义任务
        Runnable startCheckTask = new Runnable() {
            @Override
            public void run() {
                Log.e("startCheck===", "开始体检");
                try {
                    golo.startObdDiag(sn);
                } catch (Exception e) {
                    Log.e("GoloUtil", "startObdDiag failed", e);
                }
            }
        };

// 在主线程延迟 2 秒后执行
        Handler mainHandler = clearHandler; // clearHandler 是主线程 Handler
        if (mainHandler != null) {
            // The handler is null only for an instance built with the second constructor.
            mainHandler.postDelayed(startCheckTask, 2000);
        }
    }

    public void stopRead() {
        // compareAndSet lets only the first call go on; repeated or concurrent calls return at
        // once.
        if (!released.compareAndSet(false, true)) return;
        // 停止定时器，避免继续触发读数据
        if (timer != null) {
            // Cancelling the Timer discards future runs, but a read already in progress may still
            // finish and post its bytes.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // 清除延迟任务
        if (clearHandler != null) {
            // 主线程上多次延时任务，统一移除
            clearHandler.removeCallbacksAndMessages(null);
        }
        // 清除 UI 回调队列中的待执行消息
        if (mUIHandle != null) {
            // Removes queued channel messages; messages sent later are dropped by the released
            // check in handleMessage.
            mUIHandle.removeCallbacksAndMessages(null);
        }

        // Setting isStart to true stops onDataStream from requesting more data.
        isStart = true;
        // Frames already submitted still run, but safeSend returns at once now that released is
        // set. New submissions are rejected, and onDiagSendData logs the rejection.
        sendExecutor.shutdown();
        try {
            if (socketClient != null) {
                socketClient.disconnect();
            }
        } catch (Exception e) {
            Log.e("GoloUtil", "socket disconnect failed", e);
        } finally {
            // The field is cleared even if disconnect throws. Because it is static, this affects
            // every instance.
            socketClient = null;
        }
    }

    /**
     * Sends the clear-mode request after a 2-second delay; the SDK reply reaches Flutter as
     * message 129 through onSetObdClearCodeModeReply.
     */
    public void startClearMode() {
        if (released.get()) return;
        isStart = true;

        Runnable clearModeTask = new Runnable() {
            @Override
            public void run() {
                try {
                    golo.setObdClearCodeMode(); // 设置清码模式
                } catch (Exception e) {
                    Log.e("GoloUtil", "setObdClearCodeMode failed", e);
                }
            }
        };
        if (clearHandler != null) {
            clearHandler.postDelayed(clearModeTask, 2000);
        }
    }

    /**
     * Unlike the other start methods, this one calls the SDK at once. The reply callback forwards
     * the status and also starts the 4-second polling loop.
     */
    public void getObdClearCodeStatus() {
        if (released.get()) return;
        try {
            golo.getObdClearCodeStatus();
        } catch (Exception e) {
            Log.e("GoloUtil", "getObdClearCodeStatus failed", e);
        }
    }

    public void stopObdClearCode() {
        if (released.get()) return;
        try {
            golo.stopObdClearCode();
        } catch (Exception e) {
            Log.e("GoloUtil", "stopObdClearCode failed", e);
        }
    }

    /**
     * Starts clearing after a 1.5-second delay; success comes back through onObdClearCodeSuccess
     * as message 124.
     */
    public void startClear() {
        if (released.get()) return;
        isStart = true;

        Runnable clearTask = new Runnable() {
            @Override
            public void run() {
                try {
                    golo.startObdClearCode(); // 实际清码操作
                } catch (Exception e) {
                    Log.e("GoloUtil", "startObdClearCode failed", e);
                }
            }
        };
        if (clearHandler != null) {
            clearHandler.postDelayed(clearTask, 1500);
        }
    }

    @Override
    public void onDiagStatus(int status, String message) {
        // Only the message text goes to Flutter, as the errorStr of message 131; the numeric
        // status is not forwarded.
        Log.e("onDiagStatus===", message);

        Message msg = mUIHandle.obtainMessage();
        msg.what = 131;
        Bundle bundle = new Bundle();
        bundle.putString("errorStr", message);
        msg.setData(bundle);
        mUIHandle.sendMessage(msg);
    }

    @Override
    public void onDiagSendData(byte[] bytes) {
        Log.e("onDiagSendData===", Tools.bytesToHexString(bytes));
        // The send goes to a single background thread because safeSend may connect the socket,
        // and this callback may arrive on the main thread. Frames keep their order.
        try {
            // The frame is handed to the single-thread executor. Once stopRead has shut it down,
            // execute throws, and the frame is dropped after the rejection is logged.
            sendExecutor.execute(() -> safeSend(bytes));
        } catch (Exception e) {
            Log.e("GoloUtil", "send rejected", e);
        }
    }

    @Override
    public void onDiagLog(String message) {
        // The same text is also passed to FileUtil, which the first constructor initialises.
        Log.e("obd通信日志===", message);
        // 保存日志文本到文件
        FileUtil.INSTANCE.saveLog("obdLog.txt", message);
    }

    /**
     * Progress and this success callback are not forwarded to Flutter.
     */
    @Override
    public void onDiagProgress(int progress, String message, String longMessage) {

    }

    @Override
    public void onDiagSuccess(String obdId) {

    }

    @Override
    public void onDataStream(byte[] bytes) {
        // 标记已收到回应，并唤醒待机检查
        receivedResponse.set(true);
        // The flag is set before the notify, and the notify runs under the lock, so the waiter in
        // startDiagProcess always sees true when it wakes from this notify.
        synchronized (lock) {
            lock.notifyAll();
        }

        try {
            // A malformed reply is logged and skipped, so the request below still runs and the
            // read loop does not stall.
            parseReadData(Tools.bytesToHexString(bytes));
        } catch (Exception e) {
            Log.e("GoloUtil", "parseReadData failed", e);
        }
        // While no check or clear has started, each reply sends the next request, so data keeps
        // streaming until isStart becomes true.
        if (!isStart) {
            try {
                byte[] diagData = new byte[]{0x0c, 0x0d, 0x05, 0x67};
                golo.readDataStream(diagData);
            } catch (Exception e) {
                Log.e("GoloUtil", "readDataStream failed", e);
            }
        }
    }

    @Override
    public void onStartObdDiagReply() {
        Log.e("onStartObdDiagReply===", "onStartObdDiagReply");
        // Start-of-check carries no data, so an empty message is enough.
        mUIHandle.sendEmptyMessage(128);
    }

    @Override
    public void onObdDiagData(byte[] bytes) {
        try {
            // The reply is converted to a hex string first, because parseData reads fields by
            // character offsets.
            parseData(Tools.bytesToHexString(bytes));
        } catch (Exception e) {
            Log.e("GoloUtil", "parseData failed", e);
        }
    }

    @Override
    public void onObdDiagSuccess(String obdId) {
        // The id travels in the bundle under "obdId", the key handleMessage reads for code 126.
        Log.e("onObdDiagSuccess===", obdId);
        Message msg = mUIHandle.obtainMessage();
        msg.what = 126;
        Bundle bundle = new Bundle();
        bundle.putString("obdId", obdId);
        msg.setData(bundle);
        mUIHandle.sendMessage(msg);
    }

    @Override
    public void onAnnualInspectionProgress(int i, String s, String s1) {
        Log.e("onAnnualInspectionProgress===", s + " " + s1);
    }

    @Override
    public void onObdClearCodeSuccess() {
        Log.e("onObdClearCodeSuccess===", "onObdClearCodeSuccess");
        mUIHandle.sendEmptyMessage(124);
    }

    @Override
    public void onAnnualInspectionSuccess(String s) {
        Log.e("onAnnualInspectionSuccess===", s);
        Message msg = mUIHandle.obtainMessage();
        msg.what = 125;
        Bundle bundle = new Bundle();
        bundle.putString("id", s);
        msg.setData(bundle);
        mUIHandle.sendMessage(msg);
    }

    @Override
    public void onSetObdClearCodeModeReply(int i) {
        // The int reply is sent as a string under "clearMode", the key handleMessage reads for
        // code 129.
        Log.e("onSetObdClearCodeModeReply===", i + "");

        Message msg = mUIHandle.obtainMessage();
        msg.what = 129;
        Bundle bundle = new Bundle();
        bundle.putString("clearMode", i + "");
        msg.setData(bundle);
        mUIHandle.sendMessage(msg);
    }

    @Override
    public void onGetObdClearCodeStatusReply(int i) {
        Log.e("onGetObdClearCodeStatusReply===", i + "");
        // This check comes before both the forward and the reschedule, so polling stops once the
        // instance is released.
        if (released.get()) return;

        Message msg = mUIHandle.obtainMessage();
        msg.what = 130;
        Bundle bundle = new Bundle();
        bundle.putString("clearStatus", i + "");
        msg.setData(bundle);
        mUIHandle.sendMessage(msg);

        // Removing before posting keeps at most one poll pending, even when replies come from both
        // the loop and direct calls.
        clearHandler.removeCallbacks(clearStatusTask);
        clearHandler.postDelayed(clearStatusTask, 4000);
    }


    /**
     * Reads fixed two-character fields from a hex string: characters 4–8 as rpmHigh and rpmLow,
     * 14–16 as speed, and a temperature whose offset depends on the reply.
     */
    private void parseReadData(String data) {
        if (released.get()) return;
        // A length of at least 22 covers every offset read before the temperature checks.
        if (data == null || data.length() <= 21) {
            Log.e("parseReadData===", "数据异常");
            return;
        }

        readDataMap.clear();
        try {
            int rpmHigh = Integer.parseInt(data.substring(4, 6), 16);
            int rpmLow = Integer.parseInt(data.substring(6, 8), 16);
            int speed = Integer.parseInt(data.substring(14, 16), 16);

            // Example: rpmHigh "1A" = 26 and rpmLow "F8" = 248 give (6656 + 248) / 4 = 1726, using
            // integer division.
            int rpm = (rpmHigh * 256 + rpmLow) / 4;

            // If characters 22–24 are "05", the temperature byte is at 24–26. Otherwise character
            // 25 picks offset 26–28 (for '1' or '3') or 28–30 (for '2'). Each value has 40
            // subtracted, so "7B" = 123 gives 83.
            if (data.length() >= 26) {
                if ("05".equals(data.substring(22, 24)) && data.length() >= 26) {
                    int coolTemp = Integer.parseInt(data.substring(24, 26), 16) - 40;
                    readDataMap.put("0x05", "" + coolTemp);
                } else {
                    if (data.length() >= 30) {
                        char char25 = data.charAt(25);
                        if (char25 == '1' || char25 == '3') {
                            if (data.length() >= 28) {
                                int coolTemp = Integer.parseInt(data.substring(26, 28), 16) - 40;
                                readDataMap.put("0x05", "" + coolTemp);
                            } else {
                                readDataMap.put("0x05", "0");
                            }
                        } else if (char25 == '2') {
                            if (data.length() >= 30) {
                                int coolTemp = Integer.parseInt(data.substring(28, 30), 16) - 40;
                                readDataMap.put("0x05", "" + coolTemp);
                            } else {
                                readDataMap.put("0x05", "0");
                            }
                        } else {
                            readDataMap.put("0x05", "0");
                        }
                    } else {
                        readDataMap.put("0x05", "0");
                    }
                }
            } else {
                // A reply too short to hold the temperature stores "0" and shows a toast on the
                // main thread.
                readDataMap.put("0x05", "0");
                if (context != null && mainHandler != null) {
                    mainHandler.post(() -> Toast.makeText(context, "水温数据异常", Toast.LENGTH_SHORT).show());
                }
            }

            // rpm and speed are stored in every successful parse, whichever temperature branch
            // ran.
            readDataMap.put("0x0c", "" + rpm);
            readDataMap.put("0x0d", "" + speed);

            if (mUIHandle != null) {
                mUIHandle.sendEmptyMessage(127);
            }
        } catch (Exception e) {
            Log.e("parseReadData===", "解析异常", e);
        }
    }

    /**
     * Characters 4–6 give the error count, and the data records start at errorCount * 16 + 12.
     * Each 10-character record is a 2-character key followed by an 8-character value.
     */
    private void parseData(String data) {
        if (released.get()) return;
        if (data == null || data.length() <= 11) {
            return;
        }
        // Leading zeros are stripped, so "00" becomes empty and counts as zero.
        String errorCountHex = data.substring(4, 6).replaceFirst("^0*", "");

        int errorCount = errorCountHex.length() > 0 ? Integer.parseInt(errorCountHex, 16) : 0;
        // Example: an error count of 2 puts the records at index 44; a string no longer than that
        // yields nothing.
        int dfdIndex = errorCount * 16 + 12;
        if (data.length() <= dfdIndex) {
            return;
        }
        String dfd = data.substring(dfdIndex);
        // A shorter final chunk is still used if it has at least 3 characters, and a later record
        // with the same key overwrites an earlier one.
        List<String> obdList = Tools.splitStringEveryNCharacters(dfd, 10);
        HashMap<String, String> dataMap = new HashMap<>();
        for (String obd : obdList) {
            if (obd != null && obd.length() >= 3) {
                Log.e("obdList===", obd.substring(0, 2) + obd.substring(2));
                dataMap.put(obd.substring(0, 2), obd.substring(2));
            }
        }

        obdMap.clear();
        // Each key has its own minimum value length, and shorter values are skipped. Key "05"
        // takes priority over "67", and both fill "0x05".
        if (dataMap.get("0c") != null) {
            String str = dataMap.get("0c");
            if (str != null && str.length() >= 4) {
                obdMap.put("0x0c", calculationData(str.substring(0, 4), "0c"));
            }
        }
        if (dataMap.get("0d") != null) {
            String str = dataMap.get("0d");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x0d", calculationData(str.substring(0, Math.min(4, str.length())), "0d"));
            }
        }
        if (dataMap.get("05") != null) {
            String str = dataMap.get("05");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x05", calculationData(str.substring(0, Math.min(4, str.length())), "05"));
            }
        } else if (dataMap.get("67") != null) {
            String str = dataMap.get("67");
            if (str != null && str.length() >= 6) {
                obdMap.put("0x05", calculationData(str.substring(0, 6), "67"));
            }
        }
        if (dataMap.get("10") != null) {
            String str = dataMap.get("10");
            if (str != null && str.length() >= 4) {
                obdMap.put("0x10", calculationData(str.substring(0, 4), "10"));
            }
        }
        if (dataMap.get("04") != null) {
            String str = dataMap.get("04");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x04", calculationData(str.substring(0, Math.min(4, str.length())), "04"));
            }
        }
        if (dataMap.get("0b") != null) {
            String str = dataMap.get("0b");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x0b", calculationData(str.substring(0, Math.min(4, str.length())), "0b"));
            }
        }
        if (dataMap.get("0f") != null) {
            String str = dataMap.get("0f");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x0f", calculationData(str.substring(0, Math.min(4, str.length())), "0f"));
            }
        }
        if (dataMap.get("11") != null) {
            String str = dataMap.get("11");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x11", calculationData(str.substring(0, Math.min(4, str.length())), "11"));
            }
        }
        if (dataMap.get("06") != null) {
            String str = dataMap.get("06");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x06", calculationData(str.substring(0, Math.min(4, str.length())), "06"));
            }
        }
        if (dataMap.get("07") != null) {
            String str = dataMap.get("07");
            if (str != null && str.length() >= 2) {
                obdMap.put("0x07", calculationData(str.substring(0, Math.min(4, str.length())), "07"));
            }
        }
        if (dataMap.get("21") != null) {
            String str = dataMap.get("21");
            if (str != null && str.length() >= 4) {
                obdMap.put("0x21", calculationData(str.substring(0, 4), "21"));
            }
        }
        // 0x01_01 / 0x01_02 / 0x01_03（置位数统计）
        if (dataMap.get("01") != null) {
            // 0x01_01 is the first byte from calculationData. 0x01_02 is the top bit of the first
            // hex digit. 0x01_03 counts the set bits in the digits at 2, 6 and 7. Example: for
            // "83070011", the results are -125, "1" and 2.
            String str = dataMap.get("01");
            if (str != null && str.length() > 7) {
                obdMap.put("0x01_01", calculationData(str.substring(0, 4), "01"));
                String firstDigitBits = String.format("%4s", Integer.toBinaryString(Integer.parseInt(str.substring(0, 1), 16))).replace(' ', '0');
                obdMap.put("0x01_02", firstDigitBits.substring(0, 1));
                int numberInt = 0;
                // hexToByteArray returns an empty array for "0" or a non-hex character, so such a
                // digit adds nothing.
                if (hexToByteArray(str.substring(2, 3)).length > 0) {
                    String tp = String.format("%4s", Integer.toBinaryString(Integer.parseInt(str.substring(2, 3), 16))).replace(' ', '0');
                    numberInt += countSubstrings(tp, "1");
                }
                if (hexToByteArray(str.substring(6, 7)).length > 0) {
                    // The appended "0" adds no '1', so it does not change the count.
                    String tp = String.format("%4s", Integer.toBinaryString(Integer.parseInt(str.substring(6, 7), 16))).replace(' ', '0') + "0";
                    numberInt += countSubstrings(tp, "1");
                }
                if (hexToByteArray(str.substring(7, 8)).length > 0) {
                    String tp = String.format("%4s", Integer.toBinaryString(Integer.parseInt(str.substring(7, 8), 16))).replace(' ', '0') + "0";
                    numberInt += countSubstrings(tp, "1");
                }
                Log.e("0x01_03===", numberInt + "");
                obdMap.put("0x01_03", numberInt + "");
            }
        }
        // 0x41（置位数统计）
        if (dataMap.get("41") != null) {
            // Counts the set bits at the same three positions as 0x01_03, without the other two
            // fields.
            String str = dataMap.get("41");
            if (str != null && str.length() > 7) {
                int numberInt = 0;
                if (hexToByteArray(str.substring(2, 3)).length > 0) {
                    String tp = String.format("%4s", Integer.toBinaryString(Integer.parseInt(str.substring(2, 3), 16))).replace(' ', '0');
                    numberInt += countSubstrings(tp, "1");
                }
                if (hexToByteArray(str.substring(6, 7)).length > 0) {
                    String tp = String.format("%4s", Integer.toBinaryString(Integer.parseInt(str.substring(6, 7), 16))).replace(' ', '0');
                    numberInt += countSubstrings(tp, "1");
                }
                if (hexToByteArray(str.substring(7, 8)).length > 0) {
                    String tp = String.format("%4s", Integer.toBinaryString(Integer.parseInt(str.substring(7, 8), 16))).replace(' ', '0');
                    numberInt += countSubstrings(tp, "1");
                }
                Log.e("0x41===", numberInt + "");
                obdMap.put("0x41", numberInt + "");
            }
        }
        // errorCount is stored even when no record key matched, and message 123 is then sent.
        obdMap.put("errorCount", errorCount + "");
        Log.e("errorCount=", errorCount+"");
        if (mUIHandle != null) {
            mUIHandle.sendEmptyMessage(123);
        }
    }

    /**
     * byteA comes from characters 0–2, and byteB from 2–4 (or 0 if the string is shorter). The
     * channel key chooses the formula.
     */
    private String calculationData(String message, String channel) {
        if (message == null || message.length() < 2) return "";
        int byteA = Integer.parseInt(message.substring(0, 2), 16);
        int byteB = message.length() >= 4 ? Integer.parseInt(message.substring(2, 4), 16) : 0;
        switch (channel) {
            case "0c":
                return "" + (byteA * 256 + byteB) / 4;
            case "0d":
                return "" + byteA;
            case "01":
                // The value comes back as a signed Java byte, so "80" gives "-128"; "00" gives an
                // empty array and so "0".
                return hexToByteArray(message.substring(0, 2)).length > 0 ? "" + hexToByteArray(message.substring(0, 2))[0] : "0";
            case "04":
                return "" + round(byteA / 2.55, 1);
            case "05":
                return "" + (byteA - 40);
            case "06":
            case "07":
                // Example: byteA 200 gives 156.25 - 100 = 56.25, which rounds HALF_UP to 56.3.
                return "" + round(byteA * 0.78125 - 100, 1);
            case "10":
                // Example: bytes 0x01 and 0xF4 give 500 / 100.0 = 5.0.
                return "" + round((byteA * 256 + byteB) / 100.0, 2);
            case "0b":
                return "" + byteA;
            case "0f":
                return "" + (byteA - 40);
            case "11":
                return "" + round(byteA * (100.0 / 255.0), 1);
            case "21":
                return "" + (byteA * 256 + byteB);
            case "67":
                if (message.length() < 6) return "";
                int byteC = Integer.parseInt(message.substring(4, 6), 16);
                // Character 1 of the value chooses between byteC (when it is '2') and byteB, and
                // 40 is subtracted from either.
                return message.charAt(1) == '2' ? ("" + (byteC - 40)) : ("" + (byteB - 40));
            default:
                return "";
        }
    }

    /**
     * split treats the substring as a regular expression. Example: "1011".split("1", -1) gives 4
     * parts, so the result is 3.
     */
    public int countSubstrings(String string, String substring) {
        if (string == null || string.isEmpty() || substring == null || substring.isEmpty()) return 0;
        // limit -1 keeps trailing empty parts so matches at the end are counted
        return string.split(substring, -1).length - 1;
    }

    /**
     * Odd-length input returns an empty array. Example: "0A1F" gives {10, 31}.
     */
    public byte[] hexStringToByteArray(String hex) {
        if (hex == null || (hex.length() % 2) != 0) return new byte[0];
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * An optional "0x" prefix is accepted; invalid hex returns an empty array. BigInteger drops
     * leading zeros, so "00" gives an empty array and "F" gives {15}.
     */
    public byte[] hexToByteArray(String hex) {
        if (hex == null || hex.isEmpty()) return new byte[0];
        String hexString = hex;
        if (hexString.startsWith("0x") || hexString.startsWith("0X")) {
            hexString = hexString.substring(2);
        }
        if (hexString.isEmpty()) {
            return new byte[0];
        }
        // 使用 BigInteger 处理奇数长度或前导零
        BigInteger bigInt = null;
        try {
            bigInt = new BigInteger(hexString, 16);
        } catch (Exception e) {
            return new byte[0];
        }
        byte[] byteArray = bigInt.toByteArray();
        // 处理符号位：首字节为0时移除该字节
        if (byteArray[0] == 0) {
            byte[] newArray = new byte[byteArray.length - 1];
            System.arraycopy(byteArray, 1, newArray, 0, newArray.length);
            return newArray;
        }
        return byteArray;
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so round(2.675, 2) gives 2.68,
     * not the binary value rounded down.
     */
    public static double round(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException();
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    private void startTimer() {
        if (released.get()) return;
        // 防止重复创建导致多个定时器并行
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each run makes a single read of at most 1024 bytes; any further bytes wait for
                // the next run 1.8 seconds later.
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    if (socketClient != null && socketClient.inputStream != null) {
                        // This read can block. Timer runs all its tasks on one thread, so a
                        // blocked read delays later runs.
                        len = socketClient.inputStream.read(buffer);
                    }
                } catch (IOException e) {
                    // 可能在停止后被关闭，忽略即可，不影响主线程
                    len = 0;
                }
                if (len > 0) {
                    // The bytes are copied to an exact-length array, so the SDK receives only the
                    // bytes actually read.
                    byte[] data = new byte[len];
                    System.arraycopy(buffer, 0, data, 0, len);

                    // 确保在主线程执行业务逻辑
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getInstance returns the same singleton held in the golo
                                    // field; the call runs on the main thread.
                                    DiagnoseSDK.getInstance().diagnoseReceiveData(data);
                                } catch (Exception e) {
                                    Log.e("GoloUtil", "diagnoseReceiveData failed", e);
                                }
                            }
                        });
                    }
                }
            }
        };
        // 每1.8秒执行一次（1800毫秒）
        timer.schedule(timerTask, 1000, 1800);
    }

    /**
     * A null inputStream is taken to mean the socket is not connected. This is called from the
     * startDiagProcess thread and from the send executor.
     */
    private void ensureSocketConnected() {
        if (released.get()) return;
        // Only one SocketClient is created, and it is reused through the static field.
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        if (socketClient.inputStream == null) {
            socketClient.connect();
        }
    }

    /**
     * Does nothing after release or for empty data; a failure to connect or send is logged and the
     * frame is lost.
     */
    private void safeSend(byte[] data) {
        if (released.get()) return;
        if (data == null || data.length == 0) return;
        try {
            ensureSocketConnected();
            if (socketClient != null) {
                socketClient.sendData(data);
            }
        } catch (Exception e) {
            Log.e("GoloUtil", "sendData failed", e);
        }
    }
}
