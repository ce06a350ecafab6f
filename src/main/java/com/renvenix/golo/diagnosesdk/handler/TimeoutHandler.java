/*
 * Handles messages on the timer_out looper that DiagnoseTransport starts. A what of 1000 only
 * logs, 1001 calls sendFrame with an empty array, and any other value is ignored.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class TimeoutHandler extends Handler {
	final DiagnoseTransport owner;

	public TimeoutHandler(DiagnoseTransport transport, Looper looper) {
		super(looper);
		this.owner = transport;
	}

	@Override public void handleMessage(Message msg) {
		int i = msg.what;
		switch(i) {
			case 1000:
				Log.d("Golo", "---------------> 数据流超时了.......");
				break;
			case 1001:
				this.owner.sendFrame(new byte[]{});
				break;
		}
	}
}
