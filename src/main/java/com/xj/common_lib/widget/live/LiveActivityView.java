/*
 * Callbacks a screen implements to receive presenter results. The camera codes
 * LiveActivityPresenter passes are 1 for front, 2 for rear and 4 for any other type.
 * onCameraStateChanged receives the type string itself.
 */
package com.xj.common_lib.widget.live;

/**
 * View interface for Live Activity
 * Defines callbacks from Presenter to Activity
 */
public interface LiveActivityView {
    void onLiveStarted(String commandId, int cameraType);
    void onLiveStopped(int cameraType);
    void onPlayUrlReceived(String playUrl, int cameraType, String commandId);
    void onResolutionChanged(int cameraType, String resolution);
    void onResolutionSwitched(int cameraType, String resolution);
    void onGpsUpdated(GpsData gpsData);
    void onCameraStateChanged(String state);
    void onFrequencyLimited();
    void onStopLiveFailed();
    void onOperationFailed();
    void onPreviewStopped();
}
