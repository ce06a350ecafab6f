/*
 * Starts a native diagnosis run on its own thread. It queues message 512 on
 * SessionState.messageHandler, first removing any still pending so only one is waiting. After
 * sleeps of 1, 1 and 3 seconds in turn, it sends the two magic bytes through DiagnoseTransport,
 * points StdJni at the storage file path plus a trailing slash, and calls
 * DynamicDepot.DiagnoseMain. Any exception is printed and ends the run.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.os.Handler;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;
import com.ifoer.expedition.ndk.DynamicDepot;
import com.ifoer.expedition.ndk.StdJni;

class DynamicDepotThread extends Thread {
    final MainHandler owner;

    DynamicDepotThread(MainHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        try {
            Handler handler = SessionState.messageHandler;
            if (handler != null) {
                if (handler.hasMessages(512)) {
                    SessionState.messageHandler.removeMessages(512);
                }
                SessionState.messageHandler.sendEmptyMessage(512);
            }
            Log.d("Golo", "DynamicDepot.DiagnoseMain()");
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("DynamicDepot.DiagnoseMain()");
            Thread.sleep(1000L);
            DiagnoseTransport.getInstance().sendFrame(DiagnoseTransport.magicBytes);
            Thread.sleep(1000L);
            new StdJni().setCallbackEnv(SessionState.storage.getFilePath() + "/");
            Thread.sleep(3000L);
            new DynamicDepot().DiagnoseMain();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
