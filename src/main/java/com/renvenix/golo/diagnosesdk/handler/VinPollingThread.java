/*
 * Polls for the VIN while SessionState.sending is true, sending a read-VIN frame each second while
 * vinRetryCount is at most 5; starting from 0, that makes six requests. After that it reports
 * status 8 and stops diagnosis, and the loop ends only at the sending check. Exceptions go to
 * PacketBuilder.reportError, and the loop then continues.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;

class VinPollingThread extends Thread {
	VinPollingThread(MainHandler owner) {
	}

	@Override public void run() {
		super.run();
		while (true) {
			if (!SessionState.sending) {
				return;
			}

			try {
				if (SessionState.vinRetryCount <= 5) {
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(PacketBuilder.buildReadVinPacket());
					++SessionState.vinRetryCount;
					Thread.sleep(1000L);
				} else {
					Log.d("Golo", "DiagnoseSDK.getVinCode(),连续5次获取不到VIN码退出体检");
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.getVinCode(),连续5次获取不到VIN码退出体检");
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(8, "获取不到VIN码退出体检!");
					DiagnoseSDK.getInstance().stopDiagnose();
				}
			} catch (Exception e) {
				e.printStackTrace();
				PacketBuilder.reportError(e.getMessage());
			}
		}
	}
}
