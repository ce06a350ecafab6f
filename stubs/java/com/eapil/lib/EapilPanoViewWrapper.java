// Stand-in for the Eapil panorama view (com.eapil.lib.EapilPanoViewWrapper): it ties a stand-in
// EapilMediaPlayerWrapper to one stand-in EapilRenderSDK handle set up with the given lens template. Plain:
// it leaves the GLSurfaceView as it is (draws nothing); onPause/onResume pause and resume playback.
package com.eapil.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class EapilPanoViewWrapper {
    private final Context context;
    private final EapilRenderSDK sdk = EapilRenderSDK.getInstace();
    private final EapilMediaPlayerWrapper mediaPlayer = new EapilMediaPlayerWrapper();
    private int handle;

    public EapilPanoViewWrapper(Context context, String template, String videoId, GLSurfaceView surfaceView) {
        this.context = context;
        handle = sdk.createEapilRender(true);
        sdk.setVideoType(template, handle);
    }

    public EapilMediaPlayerWrapper getMediaPlayer() {
        return mediaPlayer;
    }

    public void reopenVideoPath(String path) {
        mediaPlayer.open(path);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void onPause() {
        mediaPlayer.pause();
    }

    public void onResume() {
        mediaPlayer.start();
    }

    public void releaseResources() {
        mediaPlayer.release();
        sdk.destroyRender(handle);
        handle = -1;
    }

    public void renderInitCameraAttribute(float angleH, float angleV, float focalDist) {
        sdk.renderInitCameraAttribute(handle, angleH, angleV, focalDist);
    }

    public void renderSetIsShowLogo(boolean show) {
        sdk.renderIsShowLogo(handle, show);
    }

    public void renderSetShowSubtitleState(boolean show) {
        sdk.renderSetShowSubtitleState(handle, show);
    }

    public void renderSetSubtitlePosSize(float x, float y, float w, float h, float angle, float alpha, float scale) {
        sdk.renderSetSubtitlePosSize(handle, x, y, w, h, angle, alpha, scale);
    }

    public void renderBallType() {
        sdk.renderBallType(context, handle);
    }

    public void renderSmallPlant() {
        sdk.renderSmallPlant(context, handle);
    }

    public void renderWideScreen() {
        sdk.renderWideScreen(context, handle);
    }

    public void renderFourScreenType() {
        sdk.renderFourScreenType(context, handle);
    }

    public void renderButtonDown(int x, int y) {
        sdk.renderButtonDown(x, y, handle);
    }

    public void renderButtonMove(int x, int y) {
        sdk.renderButtonMove(x, y, handle);
    }

    public void renderButtonUp() {
        sdk.renderButtonUp(handle);
    }

    public void renderButtonScale(short zoom) {
        sdk.renderButtonScale(zoom, handle);
    }

    public void renderRotateVR(float x, float y, float z) {
        sdk.renderRotateVR(x, y, z, handle);
    }
}
