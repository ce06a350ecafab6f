// Stand-in for the Eapil panorama render SDK (com.eapil.lib.EapilRenderSDK): a plain renderer that draws
// nothing. It hands out render handles and keeps, per handle, the lens template, the view mode, the camera
// attitude and the sizes it is given. Its licence check stays in force: initEapilRenderSDK refuses the app
// key it is given and reports onAuthFailed() through the callback passed with it. Gestures, logos,
// subtitles and screenshots act on a drawn picture, which a plain renderer has not got: they change nothing.
package com.eapil.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EapilRenderSDK {
    private static final EapilRenderSDK INSTANCE = new EapilRenderSDK();

    /** What the SDK keeps for one render handle. */
    static final class Render {
        String videoType;
        String mode = "ball";
        float angleH;
        float angleV;
        float focalDist;
        boolean showLogo = true;
        boolean showSubtitle;
        boolean glReady;
        int surfaceWidth;
        int surfaceHeight;
    }

    private final Map<Integer, Render> renders = new HashMap<>();
    private int nextHandle = 1;
    private EapilSDKCallback callback;

    public static EapilRenderSDK getInstace() {
        return INSTANCE;
    }

    public void initEapilRenderSDK(Context context, String appKey, EapilSDKCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onAuthFailed();
        }
    }

    public void setEapilRenderSDKCallback(EapilSDKCallback callback) {
        this.callback = callback;
    }

    public synchronized int createEapilRender(boolean forMediaPlayer) {
        int handle = nextHandle++;
        renders.put(handle, new Render());
        return handle;
    }

    public synchronized void destroyRender(int handle) {
        renders.remove(handle);
    }

    synchronized Render render(int handle) {
        Render r = renders.get(handle);
        return r != null ? r : new Render();
    }

    public void setVideoType(String videoType, int handle) {
        render(handle).videoType = videoType;
    }

    public void renderInitOpenGL(int handle) {
        render(handle).glReady = true;
    }

    public void renderUnInitOpenGL(int handle) {
        render(handle).glReady = false;
    }

    public void renderSetSurfaceViewSize(int width, int height, int handle) {
        Render r = render(handle);
        r.surfaceWidth = width;
        r.surfaceHeight = height;
    }

    public void renderTranslateTextureForMediaplayer(int width, int height, int handle) {
    }

    public void renderData(int handle) {
    }

    public void renderInitCameraAttribute(int handle, float angleH, float angleV, float focalDist) {
        Render r = render(handle);
        r.angleH = angleH;
        r.angleV = angleV;
        r.focalDist = focalDist;
    }

    private void mode(int handle, String mode) {
        render(handle).mode = mode;
    }

    public void renderBallType(Context context, int handle) {
        mode(handle, "ball");
    }

    public void renderThreeScreenType(Context context, int handle) {
        mode(handle, "threeScreen");
    }

    public void renderTwoScreenType(Context context, int handle) {
        mode(handle, "twoScreen");
    }

    public void renderFourScreenType(Context context, int handle) {
        mode(handle, "fourScreen");
    }

    public void renderSmallPlant(Context context, int handle) {
        mode(handle, "smallPlanet");
    }

    public void renderWideScreen(Context context, int handle) {
        mode(handle, "wideScreen");
    }

    public void renderVR(Context context, int handle) {
        mode(handle, "vr");
    }

    public void renderMixThreeScreenType(Context context, int handle) {
        mode(handle, "mixThreeScreen");
    }

    public void renderSixFaceType(Context context, int handle) {
        mode(handle, "sixFace");
    }

    public void renderCylinderType(Context context, int handle) {
        mode(handle, "cylinder");
    }

    public synchronized boolean renderChangeCylinderType(int handle, int type) {
        if (!renders.containsKey(handle)) {
            return false;
        }
        mode(handle, "cylinder" + type);
        return true;
    }

    public void renderIsShowLogo(int handle, boolean show) {
        render(handle).showLogo = show;
    }

    public void renderSetShowSubtitleState(int handle, boolean show) {
        render(handle).showSubtitle = show;
    }

    public void renderButtonDown(int x, int y, int handle) {
    }

    public void renderButtonMove(int x, int y, int handle) {
    }

    public void renderButtonUp(int handle) {
    }

    public void renderButtonScale(short zoom, int handle) {
    }

    public void renderRotateVR(float x, float y, float z, int handle) {
    }

    public void renderSetBallPosRange(float minDisToEye, float maxDisToEye, float initDis, int handle) {
    }

    public void renderSaveScreenShot(Context context, String path, int handle, boolean saveToAlbum) {
    }

    public void renderGetScreenShotWithOutSave(Context context, int handle, boolean wide) {
    }

    public void renderSetSubtitlePosSize(int handle, float x, float y, float w, float h, float angle, float alpha,
                                         float scale) {
    }

    public void renderSetUserLogoFileData(int handle, byte[] data, int offset, int length) {
    }

    public void renderSetUserLogoVisiable(int handle, boolean visible) {
    }

    public void renderSetUserLogoCenterSize(int handle, float x, float y, float scale) {
    }

    public void renderSetImageTurnedOverState(int handle, boolean turnedOver) {
    }

    public void renderEnterImmerseMode(int handle, boolean alphaImage) {
    }

    public void renderLeaveImmerseMode(int handle) {
    }

    public void renderSetImmerseRotateEuler(int handle, float pitch, float yaw, float range) {
    }

    public void renderSetWideScreenYCanMove(int handle, int value) {
    }
}
