/*
 * Resends the session-start packet once a second while SessionState.debugMode is true, raising the
 * shared errorCount each time. Once the count passes 5 it reports status 7 and calls stopDiagnose;
 * counting from 0, that is six sends.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;

class SerialNumberPollThread extends Thread
{
	SerialNumberPollThread(MainHandler mainHandler)
	{
	}

	@Override
	public void run()
	{
		super.run();
		// The loop runs while debugMode stays true; nothing inside this loop clears it.
		while (SessionState.debugMode)
		{
			try
			{
				if (SessionState.errorCount <= 5)
				{
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(PacketBuilder.buildSessionStartPacket());
					SessionState.errorCount++;
					sleep(1000);
				}
				else
				{
					Log.d("Golo", "DiagnoseSDK.getSerialNumaber(),连续5次获取不到序列号退出体检");
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.getSerialNumaber(),连续5次获取不到序列号退出体检");
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(7, "获取不到序列号退出体检!");
					DiagnoseSDK.getInstance().stopDiagnose();
				}
			}
			catch (Exception e)
			{
				// Exceptions, including an interrupted sleep, go to reportError and the loop
				// carries on.
				e.printStackTrace();
				PacketBuilder.reportError(e.getMessage());
			}
		}
	}
}
