/*
 * Runs once to start box-mode setup. It sends a read-data packet, then builds a DiagModel from the
 * session's version and VIN fields and stores it in SessionState.storage. It then sets the
 * diagnosis mode from protocolVersion and hands the repeated mode frames to
 * SmartBoxModeRetryThread.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;
import com.renvenix.golo.diagnosesdk.protocol.model.DiagModel;

class SmartBoxModeThread extends Thread
{
    final MainHandler controller;

    SmartBoxModeThread(MainHandler mainHandler)
    {
        super();
        controller = mainHandler;
    }

	@Override
    public void run()
    {
        super.run();
        try {
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(PacketBuilder.buildReadDataPacket());
            // "1.0" and "CN" are fixed values; the other four arguments are read from SessionState
            // as they stand at this moment.
            DiagModel sessionInfo = new DiagModel(SessionState.softwareVersion, SessionState.vinCode, SessionState.protocolVersion, "1.0",SessionState.hardwareVersion,"CN");
            SessionState.storage = sessionInfo;
			MainHandler.setDiagMode(controller, SessionState.protocolVersion);
			//控制盒模式
			String msg = "DiagnoseSDK.setSmartBoxMode()";
				Log.d("Golo", msg);
				DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
			// Both fields must be set before the retry thread starts. Its loop runs only while
			// logEnabled is true and counts up from frameCount, so 0 gives it the full eleven
			// tries.
			SessionState.logEnabled = true;
			SessionState.frameCount = 0;
			new SmartBoxModeRetryThread(controller).start();
			
		}
        catch (Exception e) {
            // Any exception in an earlier step skips starting the retry thread.
            e.printStackTrace();
            PacketBuilder.reportError(e.getMessage());
        }
    }
}
