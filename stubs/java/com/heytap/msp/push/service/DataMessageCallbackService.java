// Stand-in for the OPPO (HeyTap) push SDK's com.heytap.msp.push.service.DataMessageCallbackService.
// There is no OPPO push service on this machine, so it only runs and binds to nothing.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
