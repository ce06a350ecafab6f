/*
 * Decodes frames from the diagnostic device, drives the session steps for OBD checks,
 * annual-inspection pre-checks and DTC clearing, and turns timeout messages into status callbacks.
 * Raw frames arrive as MSG_GET_DATA with a byte array in message.obj, and handleMessage routes
 * them on byte 7 (command), byte 8 (sub-command) and often byte 9 (status). Flags in SessionState
 * decide whether a reply is currently expected, and results go out through DiagnoseSDK's
 * DiagnoseCallBack. The device-check chain runs in order: a device-status reply starts
 * SerialNumberPollThread, a serial reply starts VinPollingThread, and a VIN reply starts
 * SmartBoxModeThread. Each gating flag (receiving, debugMode, sending) is cleared when its reply
 * is handled, so a reply acts only once. Timeouts and the 30-second heartbeat are posted to
 * SessionState.messageHandler.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseCallBack;
import com.renvenix.golo.diagnosesdk.DiagnoseSDK;
import com.ifoer.expedition.ndk.CarDiag;

import org.json.JSONArray;

/**
 * Runs on the looper of its own HandlerThread, created by getInstance. All callbacks triggered
 * from handleMessage are therefore invoked on that thread, not on the UI thread.
 */
public class MainHandler extends Handler {

    private static final String TAG = "Golo";

    /**
     * Values of Message.what. MSG_GET_DATA carries a received frame and MSG_SEND_HEART fires the
     * periodic heartbeat. The rest are timeout messages, each posted with a delay when a request
     * or upload starts and removed when its reply arrives.
     */
    private static final int MSG_GET_DATA = 256;
    private static final int MSG_SEND_HEART = 512;
    private static final int MSG_UPLOAD_SPECIALIZED_TIMEOUT = 768;
    private static final int MSG_UPLOAD_OBD_TIMEOUT = 1024;
    private static final int MSG_UPLOAD_GUIDE_TIMEOUT = 1280;
    private static final int MSG_OBD_DATA_TIMEOUT = 1536;
    private static final int MSG_CLEAR_CODE_TIMEOUT = 1792;
    private static final int MSG_RECEIVE_FIRST_DATA_TIMEOUT = 2048;
    private static final int MSG_SET_CODE_MODE_TIMEOUT = 2304;
    private static final int MSG_GET_CODE_STATUS_TIMEOUT = 4096;

    /**
     * Compared against byte 7 of a received frame (receiveBuf[7] & 0xff) to select the top-level
     * command branch.
     */
    private static final int CMD_LOG = 0x61;
    private static final int CMD_BOX_EXT = 0x62;
    private static final int CMD_BOX = 0x6f;

    /**
     * Sub-command codes under CMD_BOX, compared against byte 8 of the frame.
     */
    private static final int DATA_STREAM = 0x1b;
    private static final int DATA_STREAM_SET_B = 0x46;
    private static final int START_OBD_DIAGNOSE = 0x5b;
    private static final int OBD_CLEAR_DTC_STATUS = 0x5e;

    /**
     * Singleton created lazily by getInstance. Worker threads are given this handler when started
     * from the reply branches.
     */
    public static MainHandler instance;
    /**
     * Hex strings of annual-inspection packets, indexed by packet number minus one. The array is
     * allocated from the packetSum of the first packet that arrives while it is null.
     * uploadAnnualData resets it to null so the next run starts empty.
     */
    private String[] pendingSegments = null;
    /**
     * Scratch counter of filled slots in pendingSegments. It is recounted from zero on each
     * packet, which is why it is reset whenever the set is still incomplete.
     */
    private int receivedCount = 0;



    /**
     * Private so that the only way to get a handler is getInstance, which supplies the looper of a
     * started HandlerThread.
     */
    private MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Sends a heartbeat frame and reschedules itself, so one initial MSG_SEND_HEART keeps
            // a heartbeat going every 30 seconds until the message is removed from
            // SessionState.messageHandler.
            case MSG_SEND_HEART:
                DiagnoseCallBack dscbrHeart = DiagnoseSDK.getInstance().getDiagnoseCallBack();
                // Frame layout: 55 aa f0 f8, two-byte length 00 03, a sequence byte, 22 04, then a
                // checksum slot filled below. The sequence is pre-incremented and masked to 7
                // bits, so a counter reaching 128 sends 0.
                byte[] heartData = new byte[]{(byte) 0x55, (byte) 0xaa, (byte) 0xf0, (byte) 0xf8, 0x00, 0x03, (byte) ((++SessionState.sequence) & 0x7f), 0x22, 0x4, 0};
                // XOR checksum over bytes 3..8, seeded with 0xf0
                byte heartChecksum = (byte) 0xf0;
                for (int i = 3; i < heartData.length - 1; i++) {
                    heartChecksum ^= heartData[i];
                }
                // Example with sequence 1: f0^f8=08, ^00=08, ^03=0b, ^01=0a, ^22=28, ^04=2c, so
                // the last byte becomes 0x2c.
                heartData[heartData.length - 1] = heartChecksum;
                Log.d(TAG, "apk->dpu【心跳包】" + PacketBuilder.toHexString(heartData));
                dscbrHeart.onDiagSendData(heartData);
                // Rescheduling only after the send keeps the 30-second spacing measured from this
                // heartbeat. If the callback throws, no further heartbeat is queued.
                SessionState.messageHandler.sendEmptyMessageDelayed(MSG_SEND_HEART, 30 * 1000);
                break;
            case MSG_GET_DATA:
                byte[] receiveBuf = (byte[]) message.obj;
                Log.d(TAG, "MainHandler,MSG_GET_DATA=" + PacketBuilder.toHexString(receiveBuf));
                // Frames under 10 bytes are dropped, because every branch below reads at least
                // bytes 7 to 9.
                if (receiveBuf.length < 10) {
                    return;
                }
                switch (receiveBuf[7] & 0xff) {
                    case CMD_LOG:
                        // Acts once: logEnabled is cleared before DynamicDepotThread starts, so a
                        // repeated 09 01 reply does not start a second thread.
                        if (SessionState.logEnabled && receiveBuf[8] == 0x9 && receiveBuf[9] == 0x1) {
                            SessionState.logEnabled = false;
                            Log.d(TAG, "模式设置成功");
                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "模式设置成功");
                            DynamicDepotThread dynamicDepotThread = new DynamicDepotThread(this);
                            dynamicDepotThread.start();
                        }
                        break;
                    case CMD_BOX:
                        switch (receiveBuf[8] & 0xff) {
                            case DATA_STREAM:
                                // Data is accepted only after the start-OBD reply has set running,
                                // and only for frames long enough to hold the 10 header bytes plus
                                // 5 trailing bytes.
                                if (SessionState.running && receiveBuf.length >= 15) {
                                    // A data frame proves the device is answering, so the pending
                                    // OBD data timeout is cancelled before it can report status
                                    // 20.
                                    if (SessionState.messageHandler.hasMessages(MSG_OBD_DATA_TIMEOUT)) {
                                        SessionState.messageHandler.removeMessages(MSG_OBD_DATA_TIMEOUT);
                                    }
                                    // The payload skips 10 header bytes and drops the last 5. A
                                    // 20-byte frame yields 5 bytes taken from indexes 10 to 14. A
                                    // 15-byte frame yields an empty payload.
                                    byte[] obdData = new byte[receiveBuf.length - 15];
                                    System.arraycopy(receiveBuf, 10, obdData, 0, obdData.length);

                                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onObdDiagData( obdData);

                                    try {
                                        JSONArray data = new JSONArray();
                                        data.put(PacketBuilder.toHexString(obdData));
                                        String diagData = data.toString();
                                        Log.d(TAG, "【Obd体检数据】:" + diagData);
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "【Obd体检数据】:" + diagData);
                                        // Upload type 5 carries the OBD check report. The
                                        // 10-second MSG_UPLOAD_OBD_TIMEOUT is re-armed on every
                                        // data frame, so only the latest upload is timed.
                                        DataUploadThread dataUploadThread = new DataUploadThread(SessionState.vinCode, diagData, 5);
                                        dataUploadThread.start();
                                        if (SessionState.messageHandler.hasMessages(MSG_UPLOAD_OBD_TIMEOUT)) {
                                            SessionState.messageHandler.removeMessages(MSG_UPLOAD_OBD_TIMEOUT);
                                        }
                                        SessionState.messageHandler.sendMessageDelayed(SessionState.messageHandler.obtainMessage(MSG_UPLOAD_OBD_TIMEOUT), 10 * 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case DATA_STREAM_SET_B:
                                // Unlike DATA_STREAM, this payload starts at byte 9 and drops the
                                // last 5 bytes, so a frame of exactly 14 bytes gives an empty
                                // array to onDataStream.
                                if (receiveBuf.length < 14) {
                                    break;
                                }
                                byte[] obdData = new byte[receiveBuf.length - 14];
                                System.arraycopy(receiveBuf, 9, obdData, 0, obdData.length);
                                Log.d(TAG, "【获取数据流应答】:" + PacketBuilder.toHexString(obdData));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "【获取数据流应答】:" + PacketBuilder.toHexString(obdData));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDataStream( obdData);
                                break;
                            case START_OBD_DIAGNOSE:
                                // Setting running enables the DATA_STREAM branch and lets the OBD
                                // data and OBD upload timeouts report status.
                                SessionState.running = true;
                                Log.d(TAG, "【开始OBD体检应答】:" + PacketBuilder.toHexString(receiveBuf));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "【开始OBD体检应答】:" + PacketBuilder.toHexString(receiveBuf));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onStartObdDiagReply();
                                break;
                            case OBD_CLEAR_DTC_STATUS:
                                Log.d(TAG, "【OBD清码完成应答】:" + PacketBuilder.toHexString(receiveBuf));
                                // The clear-DTC reply cancels its timeout even when no stop is
                                // pending, so MSG_CLEAR_CODE_TIMEOUT never fires after a reply.
                                if (SessionState.messageHandler.hasMessages(MSG_CLEAR_CODE_TIMEOUT)) {
                                    SessionState.messageHandler.removeMessages(MSG_CLEAR_CODE_TIMEOUT);
                                }
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "【OBD清码完成应答】:" + PacketBuilder.toHexString(receiveBuf));
                                // Success is reported only while stopRequested is set, and the
                                // flag is then cleared, so a repeated reply or a reply after the
                                // stop-clear-mode reply (which also clears it) is only logged.
                                if (SessionState.stopRequested) {
                                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onObdClearCodeSuccess();
                                    SessionState.stopRequested = false;
                                }
                                break;
                        }
                        break;
                    case CMD_BOX_EXT:
                        switch (receiveBuf[8] & 0xff) {
                            case 0x2:
                                // Byte 9 gives the reason the device ended the check. Reasons 1 to
                                // 3 are forwarded as onDiagStatus codes 1 to 3. Any other value is
                                // only skipped here; the request frame and stopDiagnose below
                                // still run.
                                switch (receiveBuf[9] & 0xff) {
                                    case 1:
                                        Log.d(TAG, "dpu->apk【通讯中断结束体检】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【通讯中断结束体检】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 1, "通讯中断结束体检!");
                                        break;
                                    case 2:
                                        Log.d(TAG, "dpu->apk【车辆移动结束体检】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【车辆移动结束体检】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 2, "车辆移动结束体检!");
                                        break;
                                    case 3:
                                        Log.d(TAG, "dpu->apk【体检中断结束体检】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【体检中断结束体检】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 3, "体检中断结束体检!");
                                        break;
                                    default:
                                        break;
                                }
                                DiagnoseCallBack dscbrVin = DiagnoseSDK.getInstance().getDiagnoseCallBack();
                                // Same layout and checksum as the heartbeat, but byte 8 is 0x42
                                // instead of 0x04. It advances the shared sequence counter too.
                                byte[] apkData = new byte[]{(byte) 0x55, (byte) 0xaa, (byte) 0xf0, (byte) 0xf8, 0x00, 0x03, (byte) ((++SessionState.sequence) & 0x7f), 0x22, 0x42, 0};
                                // XOR checksum over bytes 3..8, seeded with 0xf0
                                byte vinChecksum = (byte) 0xf0;
                                for (int i = 3; i < apkData.length - 1; i++) {
                                    vinChecksum ^= apkData[i];
                                }
                                apkData[apkData.length - 1] = vinChecksum;
                                Log.d(TAG, "apk->dpu【获取VIN码】" + PacketBuilder.toHexString(apkData));
                                dscbrVin.onDiagSendData(apkData);
                                // Whatever the reason byte, the session is stopped after the
                                // request frame has been handed to onDiagSendData.
                                DiagnoseSDK.getInstance().stopDiagnose();
                                break;
                            case 0x9:
                                switch (receiveBuf[9] & 0xff) {
                                    case 1:
                                        Log.d(TAG, "dpu->apk【年检预审结束】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【年检预审结束】:" + PacketBuilder.toHexString(receiveBuf));
                                        return;
                                    case 2:
                                        // Packets are assembled only after a 0x49 reply with state
                                        // 0 has set waitingForReply. Otherwise the frame falls
                                        // through to the break and is ignored.
                                        if (SessionState.waitingForReply) {
                                            // Bytes 10 and 11 hold the total packet count and the
                                            // 1-based packet number, so both must be present.
                                            if (receiveBuf.length < 12) {
                                                return;
                                            }
                                            int packetSum = receiveBuf[10] & 0xff;
                                            int currentPacket = receiveBuf[11] & 0xff;
                                            // Rejects a zero total and packet numbers outside
                                            // 1..packetSum. For packetSum 6, packet 0 or 7 is
                                            // dropped.
                                            if (packetSum == 0 || currentPacket < 1 || currentPacket > packetSum) {
                                                return;
                                            }
                                            if (pendingSegments == null) {
                                                // Sized from the first packet's total only. If a
                                                // later packet claims a larger total, packets beyond
                                                // the array length are dropped by the next check.
                                                pendingSegments = new String[packetSum];
                                            }
                                            if (currentPacket > pendingSegments.length) {
                                                return;
                                            }
                                            // The percentage is truncated to an int: packet 2 of 6
                                            // gives 0.333 times 100, which is 33, and packet 6 of
                                            // 6 gives 100.
                                            int percent = (int) ((currentPacket * 1.0f / (packetSum * 1.0f)) * 100);
                                            String currentStep = "";

                                            // Step labels exist only for packets 1 to 6. Higher
                                            // packet numbers report progress with an empty step
                                            // text.
                                            if (currentPacket == 1) {
                                                currentStep = "读取车辆信息";
                                            } else if (currentPacket == 2) {
                                                currentStep = "读取车辆OBD信息";
                                            } else if (currentPacket == 3) {
                                                currentStep = "读取DTC(故障和故障代码)";
                                            }else if (currentPacket == 4) {
                                                currentStep = "读取MonitorStatus(就绪状态描述)";
                                            }else if (currentPacket == 5) {
                                                currentStep = "读取IUPR(在用性能追踪数据)";
                                            }else if (currentPacket == 6) {
                                                currentStep = "读取FreezeData(冻结数据流)";
                                            }
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onAnnualInspectionProgress( percent, "年检预审", currentStep);

                                            // The segment starts at byte 10, so it includes the
                                            // count and packet-number bytes, and it drops only the
                                            // final byte. A 20-byte frame stores 9 bytes, indexes
                                            // 10 to 18.
                                            byte[] annualData = new byte[receiveBuf.length - 11];
                                            System.arraycopy(receiveBuf, 10, annualData, 0, annualData.length);
                                            // A resent packet overwrites its own slot, so
                                            // duplicates do not inflate the count below.
                                            pendingSegments[currentPacket - 1] = PacketBuilder.toHexString(annualData);
                                            // Counts every filled slot from scratch. This only
                                            // works because receivedCount is reset to 0 whenever
                                            // the set is incomplete, and by uploadAnnualData when
                                            // it is complete.
                                            for (String segment : pendingSegments) {
                                                if (segment != null) {
                                                    receivedCount++;
                                                }
                                            }

                                            // Example: with packetSum 3 and packets 1 and 3
                                            // received, the count is 2, so the counter is reset
                                            // and the handler waits. When packet 2 arrives, the
                                            // count reaches 3 and the data is uploaded.
                                            if (receivedCount == packetSum) {
                                                uploadAnnualData();
                                            }else {
                                                receivedCount = 0;
                                            }

                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 0x49:
                                Log.d(TAG, "dpu->apk【请求年检预审应答】:" + PacketBuilder.toHexString(receiveBuf));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【请求年检预审应答】:" + PacketBuilder.toHexString(receiveBuf));
                                // State 0 opens packet collection by setting waitingForReply.
                                // State 1 is only logged, and waitingForReply is left as it is.
                                int yearDialogState = receiveBuf[9] & 0xff;
                                if (yearDialogState == 0) {
                                    SessionState.waitingForReply = true;
                                    Log.d(TAG, "dpu->apk【开始年检预审应答】");
                                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【开始请求年检预审应答】");
                                } else if (yearDialogState == 1) {
                                    Log.d(TAG, "dpu->apk【年检预审结束应答】");
                                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【年检预审结束应答】");
                                }
                                return;
                            case 0x51:
                                Log.d(TAG, "dpu->apk【设置OBD清码模式应答】:" + PacketBuilder.toHexString(receiveBuf));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【设置OBD清码模式应答】:" + PacketBuilder.toHexString(receiveBuf));
                                // Byte 9 is passed to the callback unchanged, as an unsigned value
                                // from 0 to 255. The 0x53 branch below does the same.
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onSetObdClearCodeModeReply( receiveBuf[9] & 0xff);
                                break;
                            case 0x52:
                                Log.d(TAG, "dpu->apk【停止OBD清码应答】:" + PacketBuilder.toHexString(receiveBuf));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【停止OBD清码应答】:" + PacketBuilder.toHexString(receiveBuf));
                                // Clearing stopRequested means a later clear-DTC reply no longer
                                // reports success, and MSG_CLEAR_CODE_TIMEOUT no longer reports
                                // status 21.
                                SessionState.stopRequested = false;
                                break;
                            case 0x53:
                                Log.d(TAG, "dpu->apk【获取OBD清码状态应答】:" + PacketBuilder.toHexString(receiveBuf));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【获取OBD清码状态应答】:" + PacketBuilder.toHexString(receiveBuf));
                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onGetObdClearCodeStatusReply( receiveBuf[9] & 0xff);
                                break;
                            case 0x43:
                                // The device-status reply is acted on only while receiving is set,
                                // and the flag is cleared at once, so later status frames are
                                // ignored until it is set again.
                                if (SessionState.receiving) {
                                    Log.d(TAG, "dpu->apk【设备状态应答】:" + PacketBuilder.toHexString(receiveBuf));
                                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【设备状态应答】:" + PacketBuilder.toHexString(receiveBuf));
                                    SessionState.receiving = false;
                                    switch (receiveBuf[9] & 0xff) {
                                        case 1:
                                            Log.d(TAG, "dpu->apk【查询设备状态空闲中】");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【查询设备状态空闲中】");
                                            // debugMode arms the 0x45 serial-number branch, and
                                            // errorCount is reset before SerialNumberPollThread
                                            // starts so its count begins at zero.
                                            SessionState.debugMode = true;
                                            SessionState.errorCount = 0;
                                            SerialNumberPollThread serialNumberPollThread = new SerialNumberPollThread(this);
                                            serialNumberPollThread.start();
                                            return;
                                        case 2:
                                            Log.d(TAG, "dpu->apk【查询设备状态行驶中】");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【查询设备状态行驶中】");
                                            // Busy states 2 to 4 map to onDiagStatus codes 10, 11
                                            // and 12 and end the chain here, because no polling
                                            // thread is started.
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 10, "车辆行驶中不能体检!");
                                            return;
                                        case 3:
                                            Log.d(TAG, "dpu->apk【查询设备状态升级中】");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【查询设备状态升级中】");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 11, "设备升级中不能体检!");
                                            return;
                                        case 4:
                                            Log.d(TAG, "dpu->apk【查询设备状态休眠中】");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【查询设备状态休眠中】");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 12, "设备休眠中不能体检!");
                                            return;
                                        default:
                                            return;
                                    }
                                }
                                break;
                                case 0x44:
                                    Log.d(TAG, "dpu->apk【心跳包应答】");
                                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【心跳包应答】");
                                    return;
                                case 0x45:
                                    // Accepted only after an idle device-status reply set
                                    // debugMode. Clearing it below makes the reply one-shot.
                                    if (SessionState.debugMode) {
                                        Log.d(TAG, "dpu->apk【序列号应答】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【序列号应答】:" + PacketBuilder.toHexString(receiveBuf));
                                        SessionState.debugMode = false;
                                        // Takes the bytes from index 9 and drops the last byte. A
                                        // 12-byte frame yields bytes 9 and 10. Math.max keeps the
                                        // length at zero or more.
                                        byte[] sn = new byte[Math.max(0, receiveBuf.length - 10)];
                                        System.arraycopy(receiveBuf, 9, sn, 0, sn.length);
                                        // Decoded with the platform default charset and trimmed,
                                        // then compared exactly with SessionState.vinCode.
                                        String deviceSerial = new String(sn).trim();
                                        Log.d(TAG, "dpu->apk【设备序列号】:" + deviceSerial);
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【设备序列号】:" + deviceSerial);
                                        // On a match, sending arms the 0x46 branch and
                                        // vinRetryCount starts at 0 before VinPollingThread runs.
                                        // A mismatch stops the chain with status 7.
                                        if (SessionState.vinCode.equals(deviceSerial)) {
                                            SessionState.sending = true;
                                            SessionState.vinRetryCount = 0;
                                            VinPollingThread vinPollingThread = new VinPollingThread(this);
                                            vinPollingThread.start();
                                        } else {
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("序列号不一致不能体检");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 7, "序列号不一致不能体检!");
                                        }
                                        return;
                                    }
                                    break;
                                case 0x46:
                                    // Accepted only while sending is set by a matching serial
                                    // reply, and cleared at once so the VIN reply is handled once.
                                    if (SessionState.sending) {
                                        Log.d(TAG, "dpu->apk【车辆VIN码应答】:" + PacketBuilder.toHexString(receiveBuf));
                                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【车辆VIN码应答】:" + PacketBuilder.toHexString(receiveBuf));
                                        String v;
                                        SessionState.sending = false;
                                        // The frame length is read big-endian from bytes 4 and 5.
                                        // For bytes 00 15 it is 21.
                                        int length = (0 + ((receiveBuf[4] & 0xff) << 8)) + (receiveBuf[5] & 0xff);
                                        if ((receiveBuf[9] & 0xff) == 1) {
                                            // The VIN length is the declared length minus 4,
                                            // capped by the bytes after index 10 and kept at zero
                                            // or more. With length 21 and a 32-byte frame, min(17,
                                            // 22) gives 17 bytes.
                                            byte[] vinBytes = new byte[Math.max(0, Math.min(length - 4, receiveBuf.length - 10))];
                                            for (int j = 0; j < vinBytes.length; j++) {
                                                vinBytes[j] = (byte) 0;
                                            }
                                            System.arraycopy(receiveBuf, 10, vinBytes, 0, vinBytes.length);
                                            boolean hasContent = false;
                                            int j = 0;
                                            // An all-zero VIN field counts as no VIN, giving an
                                            // empty string instead of a string of NUL characters.
                                            while (j < vinBytes.length) {
                                                if ((vinBytes[j] & 0xff) != 0) {
                                                    hasContent = true;
                                                    break;
                                                }
                                                j++;
                                            }
                                            if (hasContent) {
                                                v = new String(vinBytes);
                                                Log.d(TAG, "dpu->apk【车辆VIN码】:" + v);
                                                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "dpu->apk【车辆VIN码】:" + v);
                                            } else {
                                                v = "";
                                            }
                                        } else {
                                            Log.d(TAG, "dpu->apk【车辆VIN码】:获取不到VIN码");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "获取不到车辆VIN码");
                                            v = "";
                                        }
                                        String serialNumber = SessionState.serialNumber;
                                        // The check goes on when no expected value is stored, when
                                        // the VIN matches SessionState.serialNumber, or when no
                                        // VIN could be read. A blank VIN is let through, and only
                                        // a readable different VIN stops the check with status 8.
                                        if (serialNumber == null || v.equals(serialNumber) || PacketBuilder.isBlank(v)) {
                                            new SmartBoxModeThread(this).start();
                                        } else {
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("VIN码不一致不能体检");
                                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 8, "VIN码不一致不能体检!");
                                        }
                                        return;
                                    }
                                    break;
                            }
                            break;
                    }
                    break;

            case MSG_OBD_DATA_TIMEOUT:
                Log.d(TAG, "OBD体检超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "OBD体检超时");
                // Status 20 is reported only for a running OBD check. The log line is written
                // either way.
                if (SessionState.running) {
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 20, "OBD体检超时");
                }
                break;
            case MSG_RECEIVE_FIRST_DATA_TIMEOUT:
                Log.d(TAG, "年检预审超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "年检预审超时");
                // When the first-data timeout fires during an annual-inspection run, whatever
                // segments arrived are uploaded. If none arrived, uploadAnnualData reports status
                // 22 instead.
                if (SessionState.waitingForReply) {
                    uploadAnnualData();
                }
                break;
            case MSG_CLEAR_CODE_TIMEOUT:
                Log.d(TAG, "OBD清码超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "OBD清码超时");
                if (SessionState.stopRequested) {
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(21, "OBD清码超时");
                }
                break;
            case MSG_GET_CODE_STATUS_TIMEOUT:
                Log.d(TAG, "获取OBD清码状态超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "获取OBD清码状态超时");
                // The clear-status and clear-mode timeouts report status 24 and 23 with no flag
                // check.
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 24, "获取OBD清码状态超时");
                break;
            case MSG_SET_CODE_MODE_TIMEOUT:
                Log.d(TAG, "设置OBD清码模式超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "设置OBD清码模式超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 23, "设置OBD清码模式超时");
                break;
            case MSG_UPLOAD_GUIDE_TIMEOUT:
                Log.d(TAG, "上传年检预审报告超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "上传年检预审报告超时");
                // The guide-upload timeout reports status 19 only while waitingForReply is still
                // set, and the OBD-upload timeout below reports status 18 only while running is
                // set.
                if (SessionState.waitingForReply) {
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 19, "上传年检预审报告超时");
                }
                break;
            case MSG_UPLOAD_OBD_TIMEOUT:
                Log.d(TAG, "上传OBD体检报告超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "上传OBD体检报告超时");
                if (SessionState.running) {
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 18, "上传OBD体检报告超时");
                }
                break;
            case MSG_UPLOAD_SPECIALIZED_TIMEOUT:
                Log.d(TAG, "上传专业体检报告超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 17, "上传专业体检报告超时");
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "上传专业体检报告超时");
                break;
                default:
                    break;
        }
    }

    /**
     * The first call creates and starts a HandlerThread and builds the handler on its looper.
     * getLooper waits until that thread has prepared its looper. Later calls return the same
     * instance.
     */
    public static MainHandler getInstance() {
        if (instance == null) {
            HandlerThread handlerThread = new HandlerThread("DiagnoseSDK MainHandler");
            handlerThread.start();
            instance = new MainHandler(handlerThread.getLooper());
        }
        return instance;
    }

    /**
     * Called when every packet has arrived or when the first-data timeout fires. A null
     * pendingSegments means no packet was stored since the last upload, and that is reported as
     * status 22.
     */
    private void uploadAnnualData() {
        if (pendingSegments != null) {
            // The first-data timeout is cancelled so it cannot call this method a second time for
            // data already sent.
            if (SessionState.messageHandler.hasMessages(MSG_RECEIVE_FIRST_DATA_TIMEOUT)) {
                SessionState.messageHandler.removeMessages(MSG_RECEIVE_FIRST_DATA_TIMEOUT);
            }
            StringBuilder sb = new StringBuilder();
            // Segments are joined in packet order. Missing slots are skipped, so a partial upload
            // after a timeout contains only the packets that arrived.
            for (String segment : pendingSegments) {
                if (segment != null) {
                    sb.append(segment);
                }
            }
            // State is cleared before the upload starts, so packets that arrive later begin a new
            // set.
            pendingSegments = null;
            receivedCount = 0;

            try {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(sb.toString());
                String diagData = jsonArray.toString();
                Log.d(TAG, "【年检预审数据】:" + diagData);
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "【年检预审数据】:" + diagData);
                // Upload type 6 carries the annual-inspection report. A fresh 10-second
                // MSG_UPLOAD_GUIDE_TIMEOUT replaces any pending one.
                DataUploadThread dataUploadThread = new DataUploadThread(SessionState.vinCode, diagData, 6);
                dataUploadThread.start();
                if (SessionState.messageHandler.hasMessages(MSG_UPLOAD_GUIDE_TIMEOUT)) {
                    SessionState.messageHandler.removeMessages(MSG_UPLOAD_GUIDE_TIMEOUT);
                }
                Message message = SessionState.messageHandler.obtainMessage(MSG_UPLOAD_GUIDE_TIMEOUT);
                SessionState.messageHandler.sendMessageDelayed(message, 10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "年检预审执行超时");
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "年检预审执行超时!");
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus( 22, "年检预审执行超时!");
        }
    }

    /**
     * Maps diagMode to the bytes passed to CarDiag.setDiagModeJNI: 0 gives 2a 03 00, 1 gives 2a 03
     * ff, 2 gives 2a 09 ff, and 3 gives only the two bytes 2a 09.
     */
    static void setDiagMode(MainHandler handler, int diagMode) {
        Log.d(TAG, "DiagnoseSDK.setDiagMode(),diagMode=" + diagMode);
        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog( "DiagnoseSDK.setDiagMode(),diagMode=" + diagMode);
        // This default is kept for any diagMode outside 0 to 3, so such values send the same bytes
        // as mode 0.
        byte[] bytes = new byte[]{(byte) 0x2a, (byte) 0x3, 0};
        if (diagMode == 0) {
            bytes = new byte[]{(byte) 0x2a, (byte) 0x3, 0};
        } else if (diagMode == 1) {
            bytes = new byte[]{(byte) 0x2a, (byte) 0x3, (byte) 0xff};
        } else if (diagMode == 2) {
            bytes = new byte[]{(byte) 0x2a, (byte) 0x9, (byte) 0xff};
        } else if (diagMode == 3) {
            bytes = new byte[]{(byte) 0x2a, (byte) 0x9};
        }
        // The length passed is the array length, so mode 3 sends 2 bytes and every other mode
        // sends 3.
        CarDiag.setDiagModeJNI(bytes, bytes.length);
    }
}
