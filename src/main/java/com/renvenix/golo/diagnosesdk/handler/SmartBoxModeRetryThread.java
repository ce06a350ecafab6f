/*
 * Sends DiagnoseTransport.emptyFrame every two seconds while SessionState.logEnabled is true,
 * raising frameCount each time. Once frameCount passes 10 it sends a stop packet, reports status 6
 * and calls stopDiagnose. From the 0 that SmartBoxModeThread sets, that is eleven frames, about 22
 * seconds.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;

class SmartBoxModeRetryThread extends Thread
{
	SmartBoxModeRetryThread(MainHandler mainHandler)
	{
		super();
	}

	@Override
	public void run()
	{
		super.run();
		while (SessionState.logEnabled)
		{
			try
			{
				if (SessionState.frameCount <= 10)
				{
					DiagnoseTransport.getInstance().sendFrame(DiagnoseTransport.emptyFrame);
					SessionState.frameCount++;
					sleep(2000);
				}
				else
				{
					Log.d("Golo", "DiagnoseSDK.setSmartBoxMode(),连续设置10次模式失败退出体检");
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.setSmartBoxMode(),连续设置10次模式失败退出体检");
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(PacketBuilder.buildStopPacket());
					
					DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(6, "切换模式失败退出体检!");
					DiagnoseSDK.getInstance().stopDiagnose();	
				}
			}
			catch (Exception e)
			{
				// An exception, such as an interrupted sleep, is passed to reportError, and the
				// loop keeps running while logEnabled is true.
				e.printStackTrace();
				PacketBuilder.reportError(e.getMessage());
			}
		}
	}
}
