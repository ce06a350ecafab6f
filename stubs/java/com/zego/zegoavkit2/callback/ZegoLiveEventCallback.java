// Stand-in for the Zego video-call SDK's ZegoLiveEventCallback (com.zego.zegoavkit2.callback).
package com.zego.zegoavkit2.callback;

import java.util.HashMap;

public interface ZegoLiveEventCallback {
    void onLiveEvent(int eventType, HashMap<String, String> param);
}
