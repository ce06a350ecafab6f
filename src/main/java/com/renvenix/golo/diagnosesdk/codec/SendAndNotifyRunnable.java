/*
 * Sends one command and then blocks until its latch is signalled. run clears pendingCommand,
 * publishes the latch in SessionState.commandSender and passes payload to the SDK callback's
 * onDiagSendData. It then replaces the shared timeout timer with one that fires RetryTimerTask
 * after SessionState.timeoutMs and waits in awaitSignal.
 */
package com.renvenix.golo.diagnosesdk.codec;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;
import com.renvenix.golo.diagnosesdk.handler.SessionState;

import java.util.Timer;

public class SendAndNotifyRunnable implements Runnable {
    private final SignalLatch callback;
    byte[] payload;

    public SendAndNotifyRunnable(SignalLatch latch, byte[] data) {
        this.callback = latch;
        this.payload = data;
    }

    @Override
    public void run() {
        try {
            Log.d("Golo", "准备发送指令");
            Log.d("Golo", "从C端得到的完整指令：" + HexCodec.encodeHex(this.payload));
            SessionState.pendingCommand = "";
            SessionState.commandSender = callback;
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(this.payload);
            if (SessionState.timeoutTimer != null) {
                SessionState.timeoutTimer.cancel();
            }
            // Cancelling drops the previous command's pending timeout task; a cancelled Timer
            // cannot be reused, hence the new instance.
            SessionState.timeoutTimer = new Timer();
            SessionState.timeoutTimer.schedule(new RetryTimerTask(this, callback), SessionState.timeoutMs);
            callback.awaitSignal();
        } catch (Exception e) {
            Log.e("Golo", "Exception during write" + e);
        }
    }
}
