/*
 * Sends a heartbeat packet through the callback's onDiagSendData about once per second while
 * SessionState.receiving is true, counting each send in the shared SessionState.resendCount. Once
 * that counter exceeds 5, it reports STATE_ERROR and calls stopDiagnose.
 */
package com.renvenix.golo.diagnosesdk;

import android.util.Log;

import com.renvenix.golo.diagnosesdk.handler.PacketBuilder;
import com.renvenix.golo.diagnosesdk.handler.SessionState;

class DeviceStateThread extends Thread {
    @Override
    public void run() {
        super.run();
        while(SessionState.receiving) {
            try {
                // 每秒发送一次设备状态请求，连续5次无应答则退出体检
                if (SessionState.resendCount <= 5) {
                    byte[] bufferCmd = PacketBuilder.buildHeartbeatPacket();
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(bufferCmd);
                    SessionState.resendCount++;
                    Thread.sleep(1000);
                } else {
                    Log.d("Golo", "DiagnoseSDK.getDeviceState(),连续5次获取不到设备状态退出体检");
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("DiagnoseSDK.getDeviceState(),连续5次获取不到设备状态退出体检");
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(DiagnoseStatus.STATE_ERROR, "获取不到设备状态退出体检!");
                    DiagnoseSDK.getInstance().stopDiagnose();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is reported and the loop keeps running, so one failed send does
                // not end the heartbeat.
                PacketBuilder.reportError(e.getMessage());
            }
        }
    }

    /**
     * The sdk argument is not kept; run reaches the SDK through DiagnoseSDK.getInstance().
     */
    DeviceStateThread(DiagnoseSDK sdk) {}
}
