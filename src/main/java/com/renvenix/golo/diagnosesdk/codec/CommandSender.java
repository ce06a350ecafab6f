/*
 * Arms a response timeout for the command in payload and then blocks the calling thread in
 * awaitSignal on its latch. The latch is released either by code that reads
 * SessionState.commandSender or by ResendTimerTask once SessionState.timeoutMs has passed. Unlike
 * SendAndNotifyRunnable, run does not pass payload to onDiagSendData itself.
 */
package com.renvenix.golo.diagnosesdk.codec;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.handler.SessionState;

import java.util.Timer;

public class CommandSender implements Runnable {
    private final SignalLatch callback;
    byte[] payload;

    @Override
    public void run() {
        try {
            Log.d("Golo", "准备发送指令");
            Log.d("Golo", "从C端得到的完整指令：" + HexCodec.encodeHex(this.payload));
            SessionState.pendingCommand = "";
            SessionState.commandSender = callback;
            if (SessionState.timeoutTimer != null) {
                SessionState.timeoutTimer.cancel();
            }
            // A cancelled java.util.Timer cannot schedule again, so a fresh Timer replaces the one
            // just cancelled.
            SessionState.timeoutTimer = new Timer();
            SessionState.timeoutTimer.schedule(new ResendTimerTask(this, callback), SessionState.timeoutMs);
            callback.awaitSignal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommandSender(SignalLatch latch) {
        this.callback = latch;
    }
}
