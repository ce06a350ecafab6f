/*
 * Timeout task for CommandSender. It resets SessionState.state to 7, its starting value, and
 * zeroes sequenceCounter and timeoutCounter. It then swaps the sender's payload for a zeroed
 * 1024-byte buffer and signals the latch the sender waits on.
 */
package com.renvenix.golo.diagnosesdk.codec;

import java.util.TimerTask;

class ResendTimerTask extends TimerTask {
	final CommandSender owner;
	SignalLatch callback;

	public ResendTimerTask(CommandSender sender, SignalLatch latch) {
		this.owner = sender;
		this.callback = latch;
	}

	@Override public void run() {
		com.renvenix.golo.diagnosesdk.handler.SessionState.state = 7;
		com.renvenix.golo.diagnosesdk.handler.SessionState.sequenceCounter = 0;
		com.renvenix.golo.diagnosesdk.handler.SessionState.timeoutCounter = 0;
		this.owner.payload = new byte[1024];
		this.callback.signal();
	}
}
