/*
 * The single process-wide object comes from getInstance, which creates it on the first call. Its
 * constructor starts a HandlerThread named timer_out and attaches a TimeoutHandler to that looper;
 * the handler calls sendFrame on message 1001. sendFrame increments SessionState.sequence before
 * building its frame, then catches and logs any exception raised while building the frame or
 * handing it to onDiagSendData. bytesToInt is a standalone decoder.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.os.HandlerThread;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;
import com.renvenix.golo.diagnosesdk.codec.HexCodec;

public class DiagnoseTransport {
    public static final byte[] emptyFrame = new byte[]{};
    public static final byte[] emptyPayload = new byte[]{};
    private static DiagnoseTransport instance;
    public static final byte[] magicBytes = new byte[]{0x21, 0x11};
    private HandlerThread timeoutThread;

    public void sendFrame(byte[] data) {
        try {
            ++SessionState.sequence;
            int offset = 0;
            byte[] op = new byte[emptyPayload.length + 3 + data.length + 1];
            System.arraycopy(emptyPayload, 0, op, 0, emptyPayload.length);
            int total = data.length + 1;
            op[4] = (byte) (total >>> 8);
            op[5] = (byte) total;
            op[6] = (byte) (SessionState.sequence & 0x7F);
            System.arraycopy(data, 0, op, 7, data.length);
            // XOR checksum over everything from index 2 up to the last byte
            for (int index = 2; index < op.length - 1; index++) {
                if (index == 2) {
                    offset = op[index];
                } else {
                    offset = offset ^ op[index];
                }
            }
            op[op.length - 1] = (byte) offset;
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(op);
            Log.d("Golo", "" + HexCodec.encodeHex(op));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Golo", "发送数据失败=" + e.getMessage());
        }
    }

    private DiagnoseTransport() {
        this.startTimeoutThread();
    }

    /**
     * Reads at most the last four bytes as a big-endian value and left-pads shorter arrays with
     * zeros. For example, {0x01, 0x02} gives 258, {1, 2, 3, 4, 5} drops the leading 1 and gives
     * 0x02030405, and an empty array gives 0. A first kept byte of 0x80 or more yields a negative
     * int.
     */
    public static int bytesToInt(byte[] bytes) {
        byte[] buf = new byte[4];
        int byteIndex = bytes.length - 1;
        for (int index = 3; index >= 0; index--) {
            if (byteIndex >= 0) {
                buf[index] = bytes[byteIndex];
            } else {
                buf[index] = 0;
            }
            byteIndex--;
        }
        return ((buf[0] & 0xff) << 24)
                + ((buf[1] & 0xff) << 16)
                + ((buf[2] & 0xff) << 8)
                + ((buf[3] & 0xff));
    }

    public static DiagnoseTransport getInstance() {
        // The first call also starts the timer_out thread through the constructor.
        if (instance == null) {
            instance = new DiagnoseTransport();
        }
        return instance;
    }

    public void startTimeoutThread() {
        // The null check stops repeated calls from starting a second timer_out thread.
        if (timeoutThread == null) {
            timeoutThread = new HandlerThread("timer_out");
            timeoutThread.start();
            new TimeoutHandler(this, timeoutThread.getLooper());
        }
    }
}
