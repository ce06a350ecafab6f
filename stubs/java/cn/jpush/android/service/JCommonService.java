// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService: the service the SDK keeps
// its push connection in. There is no push connection here, so it only runs and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
