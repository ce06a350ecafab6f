package com.xj.common_lib.widget.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayerNew;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The device's live view: a front and a rear XJPlayer and, for a panorama camera, an XJPlayerNew.
 * A tap on a player's play button asks the app server to start that camera's live stream through
 * LiveActivityPresenter; the play URL it answers is played in that player. The host hears about
 * live start/stop and the players through LiveStatusChangeListener.
 */
public class LiveFragment extends Fragment implements LiveActivityView {

    public interface LiveStatusChangeListener {
        void onLiveStart();

        void onLiveStop();

        void onLiveStateChanged(boolean isPlaying, XJPlayer firstPlayer, XJPlayer secondPlayer);

        void onLiveStateChanged(boolean isPlaying, XJPlayer firstPlayer, XJPlayerNew secondPlayer);
    }

    private static final String FRONT = "front";
    private static final String REAR = "rear";
    private static final String FULL = "full";

    private LiveStatusChangeListener statusChangeListener;
    private LiveActivityPresenter presenter;
    private XJPlayer frontPlayer;
    private XJPlayer rearPlayer;
    private XJPlayerNew fullPlayer;
    private String frontCommandId = "";
    private String rearCommandId = "";
    private String fullCommandId = "";
    private String frontDefinition = "";
    private String rearDefinition = "";
    private String fullDefinition = "";
    private boolean frontLive, rearLive, fullLive;
    private boolean showRear = true;
    /** The device status last reported by the host (1 ignition online, 2 parking monitor, ...). */
    private int liveMode;

    public void setStatusChangeListener(LiveStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_xj_live_players, container, false);
        frontPlayer = (XJPlayer) root.findViewById(R.id.front_player);
        rearPlayer = (XJPlayer) root.findViewById(R.id.rear_player);
        fullPlayer = (XJPlayerNew) root.findViewById(R.id.full_player);
        frontPlayer.setTitle(getString(R.string.live_front_camera));
        rearPlayer.setTitle(getString(R.string.live_rear_camera));
        fullPlayer.setTitle(getString(R.string.live_full_camera));
        rearPlayer.setVisibility(showRear ? View.VISIBLE : View.GONE);
        frontPlayer.setPlayClickLister(new CameraClicks(FRONT));
        rearPlayer.setPlayClickLister(new CameraClicks(REAR));
        fullPlayer.setPlayClickLister(new XJPlayerNew.PlayClickLister() {
            @Override
            public void onPlayClick() {
                startLive(FULL);
            }

            @Override
            public void onPlayAction() {
                startLive(FULL);
            }

            @Override
            public void onPlayClickStop() {
                stopLive(FULL);
            }

            @Override
            public void onPlayPause() {
                stopLive(FULL);
            }

            @Override
            public void onPlayError() {
                onCameraStateChanged(FULL);
            }

            @Override
            public void onDefinitionClick() {
                switchDefinition(FULL, 4);
            }

            @Override
            public void onFillLightClick() {
                switchFillLight();
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new LiveActivityPresenter(getActivity(), this);
        boolean panorama = BaseApplication.deviceInfo != null
                && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 1;
        fullPlayer.setVisibility(panorama ? View.VISIBLE : View.GONE);
        if (BaseApplication.deviceInfo != null && BaseApplication.deviceInfo.getSupport_rear_camera() == 0) {
            hideVideoControls();
        }
    }

    private class CameraClicks implements XJPlayer.PlayClickLister {
        private final String type;

        CameraClicks(String type) {
            this.type = type;
        }

        @Override
        public void onPlayClick() {
            startLive(type);
        }

        @Override
        public void onFullScreenChanged(boolean onFullScreen) {
        }

        @Override
        public void onLiveOver() {
            stopLive(type);
        }

        @Override
        public void onPlayClickStop() {
            stopLive(type);
        }

        @Override
        public void onPauseClick() {
            stopLive(type);
        }

        @Override
        public void onErrorRetry() {
            onCameraStateChanged(type);
        }

        @Override
        public void onDefinitionClick() {
            switchDefinition(type, FRONT.equals(type) ? 1 : 2);
        }
    }

    private void startLive(String type) {
        if (presenter == null) {
            return;
        }
        presenter.startLive(type, commandIdOf(type), liveMode);
    }

    /** Asks the server to stop the live stream of one camera: "front", "rear" or "full". */
    public void stopLive(String type) {
        String key = REAR.equals(type) ? REAR : FRONT.equals(type) ? FRONT : FULL;
        if (presenter != null && !TextUtils.isEmpty(commandIdOf(key))) {
            presenter.stopLive(getActivity(), key, commandIdOf(key), false);
        } else if (REAR.equals(key) ? rearLive : FRONT.equals(key) ? frontLive : fullLive) { // stopped once: the player's pause calls back here
            onLiveStopped(cameraOf(key));
        }
    }

    /** Stops every running stream at once, e.g. when the user is logged out. */
    public void forceStopLive() {
        if (frontLive) {
            stopLive(FRONT);
        }
        if (rearLive) {
            stopLive(REAR);
        }
        if (fullLive) {
            stopLive(FULL);
        }
        frontLive = rearLive = fullLive = false;
        stopPlayer(1);
        stopPlayer(2);
        stopPlayer(4);
        notifyState();
    }

    public void showVideoControls() {
        showRear = true;
        if (rearPlayer != null) {
            rearPlayer.setVisibility(View.VISIBLE);
        }
    }

    public void hideVideoControls() {
        showRear = false;
        if (rearPlayer != null) {
            rearPlayer.setVisibility(View.GONE);
        }
    }

    public void setLiveMode(int mode) {
        this.liveMode = mode;
    }

    /** Shows the definitions last reported by the server on the players again. */
    public void updateDefinitionLabels() {
        if (frontPlayer == null) {
            return;
        }
        frontPlayer.setDefinitionValue(frontDefinition);
        rearPlayer.setDefinitionValue(rearDefinition);
        fullPlayer.setDefinitionValue(fullDefinition);
    }

    /** Reads the fill-light state from the server and shows it on the panorama player. */
    public void queryFillLight() {
        ConstantUtils.requestFillLight("query", BaseApplication.lapseFillLightSwitch, new LightHandler());
    }

    private void switchFillLight() {
        String next = "on".equals(BaseApplication.lapseFillLightSwitch) ? "off" : "on";
        ConstantUtils.requestFillLight("set", next, new LightHandler());
    }

    private class LightHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                JSONObject object = new JSONObject(new String(responseBody));
                JSONObject data = object.optJSONObject("data");
                if (object.optInt("ret") == 0 && data != null) {
                    BaseApplication.fillLightSwitch = data.optString("on_state");
                    BaseApplication.lapseFillLightSwitch = data.optString("off_state");
                    if (fullPlayer != null) {
                        fullPlayer.setFillLightState(BaseApplication.lapseFillLightSwitch);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    private void switchDefinition(String type, int camera) {
        if (presenter == null) {
            return;
        }
        String current = camera == 1 ? frontDefinition : camera == 2 ? rearDefinition : fullDefinition;
        presenter.switchResolution("hd".equals(current) ? "sd" : "hd", camera);
    }

    private String commandIdOf(String type) {
        return REAR.equals(type) ? rearCommandId : FRONT.equals(type) ? frontCommandId : fullCommandId;
    }

    private int cameraOf(String type) {
        return REAR.equals(type) ? 2 : FRONT.equals(type) ? 1 : 4;
    }

    private void stopPlayer(int cameraType) {
        if (frontPlayer == null) {
            return;
        }
        if (cameraType == 1) {
            frontPlayer.pausePlayback();
            frontPlayer.showStoppedState();
        } else if (cameraType == 2) {
            rearPlayer.pausePlayback();
            rearPlayer.showStoppedState();
        } else {
            fullPlayer.pausePlayback();
            fullPlayer.showPlayButton();
        }
    }

    private void notifyState() {
        if (statusChangeListener == null) {
            return;
        }
        boolean any = frontLive || rearLive || fullLive;
        if (any) {
            statusChangeListener.onLiveStart();
        } else {
            statusChangeListener.onLiveStop();
        }
        if (fullLive) {
            statusChangeListener.onLiveStateChanged(any, frontPlayer, fullPlayer);
        } else {
            statusChangeListener.onLiveStateChanged(any, frontPlayer, rearPlayer);
        }
    }

    @Override
    public void onLiveStarted(String commandId, int cameraType) {
        if (cameraType == 1) {
            frontCommandId = commandId;
            frontLive = true;
        } else if (cameraType == 2) {
            rearCommandId = commandId;
            rearLive = true;
        } else {
            fullCommandId = commandId;
            fullLive = true;
        }
        notifyState();
    }

    @Override
    public void onLiveStopped(int cameraType) {
        if (cameraType == 1) {
            frontLive = false;
            frontCommandId = "";
        } else if (cameraType == 2) {
            rearLive = false;
            rearCommandId = "";
        } else {
            fullLive = false;
            fullCommandId = "";
        }
        stopPlayer(cameraType);
        notifyState();
    }

    @Override
    public void onPlayUrlReceived(String playUrl, int cameraType, String commandId) {
        if (frontPlayer == null) {
            return;
        }
        if (cameraType == 1) {
            frontPlayer.playUrl(playUrl);
        } else if (cameraType == 2) {
            rearPlayer.playUrl(playUrl);
        } else {
            fullPlayer.playPath(playUrl);
        }
        onLiveStarted(commandId, cameraType);
    }

    @Override
    public void onResolutionChanged(int cameraType, String resolution) {
        onResolutionSwitched(cameraType, resolution);
    }

    @Override
    public void onResolutionSwitched(int cameraType, String resolution) {
        if (cameraType == 1) {
            frontDefinition = resolution;
        } else if (cameraType == 2) {
            rearDefinition = resolution;
        } else {
            fullDefinition = resolution;
        }
        updateDefinitionLabels();
    }

    @Override
    public void onGpsUpdated(GpsData gpsData) {
        if (frontPlayer != null && gpsData != null) {
            frontPlayer.loadLocationByCoordinates(gpsData.lat, gpsData.lon);
        }
    }

    @Override
    public void onCameraStateChanged(String state) {
        onLiveStopped(cameraOf(state));
    }

    @Override
    public void onFrequencyLimited() {
        if (getActivity() != null) {
            ToastUtil.showToastText(getActivity(), getString(R.string.live_too_frequent));
        }
    }

    @Override
    public void onStopLiveFailed() {
        onOperationFailed();
    }

    @Override
    public void onOperationFailed() {
        if (getActivity() != null) {
            ToastUtil.showToastText(getActivity(), getString(R.string.live_operation_failed));
        }
    }

    @Override
    public void onPreviewStopped() {
        forceStopLive();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (frontPlayer != null) {
            frontPlayer.release();
            rearPlayer.release();
            fullPlayer.release();
        }
        super.onDestroyView();
    }
}
