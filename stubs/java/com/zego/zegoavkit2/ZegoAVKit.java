// Stand-in for the Zego video-call engine (com.zego.zegoavkit2.ZegoAVKit): a plain engine that sends and
// receives no media. It keeps the state it is given (app id, user, channel, published and played streams,
// views, camera/mic/speaker/torch switches) and, once initialised, answers login, publish and play on the
// main thread through the ZegoLiveCallback set at that time, as the real engine does when they succeed.
package com.zego.zegoavkit2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZegoAVKit {
    private static int audioDeviceMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ZegoLiveCallback liveCallback;
    private ZegoLiveEventCallback liveEventCallback;
    private boolean initialized;
    private long appId;
    private Context context;
    private boolean testEnv;
    private int businessType;
    private ZegoAvConfig avConfig;
    private int appOrientation;
    private ZegoUser user;
    private String channel;
    private String publishStreamId;
    private final Map<String, ZegoAVKitCommon.ZegoRemoteViewIndex> playStreams = new LinkedHashMap<>();
    private final Map<ZegoAVKitCommon.ZegoRemoteViewIndex, View> remoteViews = new HashMap<>();
    private final Map<ZegoAVKitCommon.ZegoRemoteViewIndex, ZegoAVKitCommon.ZegoVideoViewMode> remoteViewModes = new HashMap<>();
    private View localView;
    private ZegoAVKitCommon.ZegoVideoViewMode localViewMode;
    private boolean previewing;
    private boolean frontCam = true;
    private boolean cameraOn = true;
    private boolean micOn = true;
    private boolean speakerOn = true;
    private boolean builtInSpeakerOn;
    private boolean torchOn;
    private final Map<Integer, Boolean> activatedAudioStreams = new HashMap<>();

    public static void setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * signKey is ignored and init always succeeds; the real engine uses the app id and sign key to
     * authenticate the app.
     */
    public boolean init(long appId, byte[] signKey, Context context) {
        this.appId = appId;
        this.context = context;
        initialized = true;
        return true;
    }

    public boolean unInit() {
        logoutChannel();
        initialized = false;
        return true;
    }

    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        liveCallback = callback;
    }

    public void setZegoLiveEventCallback(ZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setAVConfig(ZegoAvConfig config) {
        avConfig = config;
    }

    public void setAppOrientation(int orientation) {
        appOrientation = orientation;
    }

    /**
     * Only success is reported: onLoginChannel comes with error code 0 on a later main-thread
     * turn, and is skipped if the channel changed meanwhile. The real engine can report errors
     * here.
     */
    public boolean loginChannel(final ZegoUser user, final String channel) {
        if (!initialized || channel == null) {
            return false;
        }
        this.user = user;
        this.channel = channel;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null && channel.equals(ZegoAVKit.this.channel)) {
                    liveCallback.onLoginChannel(channel, 0);
                }
            }
        });
        return true;
    }

    public boolean logoutChannel() {
        handler.removeCallbacksAndMessages(null);
        channel = null;
        user = null;
        publishStreamId = null;
        playStreams.clear();
        return true;
    }

    /**
     * title is ignored and no media is sent; onPublishSucc comes only if this stream is still the
     * published one.
     */
    public boolean startPublish(String title, final String streamID) {
        if (channel == null) {
            return false;
        }
        publishStreamId = streamID;
        final String liveChannel = channel;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null && streamID.equals(publishStreamId)) {
                    liveCallback.onPublishSucc(streamID, liveChannel, new HashMap<String, Object>());
                }
            }
        });
        return true;
    }

    public boolean stopPublish() {
        publishStreamId = null;
        return true;
    }

    public boolean startPlayStream(final String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        if (channel == null || streamID == null) {
            return false;
        }
        playStreams.put(streamID, index);
        final String liveChannel = channel;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null && playStreams.containsKey(streamID)) {
                    liveCallback.onPlaySucc(streamID, liveChannel);
                }
            }
        });
        return true;
    }

    public boolean stopPlayStream(String streamID) {
        return playStreams.remove(streamID) != null;
    }

    public void activateAudioPlayStream(int streamOrdinal, boolean active) {
        activatedAudioStreams.put(streamOrdinal, active);
    }

    public void setLocalView(View view) {
        localView = view;
    }

    public void setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
        localViewMode = mode;
    }

    public void setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex index, View view) {
        remoteViews.put(index, view);
    }

    public void setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex index, ZegoAVKitCommon.ZegoVideoViewMode mode) {
        remoteViewModes.put(index, mode);
    }

    /**
     * Only a flag: no camera is opened and nothing is drawn into the local view.
     */
    public boolean startPreview() {
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    public void setFrontCam(boolean front) {
        frontCam = front;
    }

    public void enableCamera(boolean enable) {
        cameraOn = enable;
    }

    public void enableMic(boolean enable) {
        micOn = enable;
    }

    public void enableSpeaker(boolean enable) {
        speakerOn = enable;
    }

    public void setBuiltInSpeakerOn(boolean on) {
        builtInSpeakerOn = on;
    }

    public void enableTorch(boolean enable) {
        torchOn = enable;
    }
}
