package com.renvenix.golo.diagnosesdk.codec;

import android.util.Log;

/**
 * A latch that is initially closed and allows only a single signal event to be
 * delivered. After the event is triggered, all threads waiting for signal are
 * notified, and threads that come after are not blocked.
 */
public class SignalLatch {

	Boolean signaled;

	public SignalLatch() {
		signaled = false;
	}

	public synchronized void awaitSignal() {
		while (!signaled) {
			Log.d("Golo", "");
			try {
				wait();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		Log.d("Golo", "");
	}

	public synchronized void signal() {
		signaled = true;
		Log.d("Golo", "");
		notifyAll();
	}
}
