/*
 * Timeout task for SendAndNotifyRunnable, scheduled to fire after SessionState.timeoutMs. It puts
 * SessionState.state back to 7, its starting value, and zeroes sequenceCounter and timeoutCounter.
 * It then replaces the runnable's payload with a zeroed 1024-byte buffer, signals the latch and
 * logs.
 */
package com.renvenix.golo.diagnosesdk.codec;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.handler.SessionState;

import java.util.TimerTask;

class RetryTimerTask extends TimerTask {
    final SendAndNotifyRunnable owner;
    SignalLatch callback;

    public RetryTimerTask(SendAndNotifyRunnable runnable, SignalLatch latch) {
        this.owner = runnable;
        this.callback = latch;
    }

    @Override
    public void run() {
        SessionState.state = 7;
        SessionState.sequenceCounter = 0;
        SessionState.timeoutCounter = 0;
        this.owner.payload = new byte[1024];
        this.callback.signal();
        Log.e("Golo", "");
    }
}
