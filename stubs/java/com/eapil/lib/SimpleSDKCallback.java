// Stand-in for the Eapil panorama render SDK's SimpleSDKCallback (com.eapil.lib): an EapilSDKCallback whose
// methods do nothing, for callers that override only some of them.
package com.eapil.lib;

import android.graphics.Bitmap;

public abstract class SimpleSDKCallback implements EapilSDKCallback {
    @Override
    public void onAppKeyExpired() {
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailed() {
    }

    @Override
    public void onLoadTemplateSuccess() {
    }

    @Override
    public void onLoadTemplateFailed() {
    }

    @Override
    public void onRenderFirstFrameSuccess() {
    }

    @Override
    public void onAutoCalSuccess(String imgPath) {
    }

    @Override
    public void onAutoCallFailed() {
    }

    @Override
    public void onSaveFileSuccess() {
    }

    @Override
    public void onSaveFileSuccessWithBitmap(Bitmap bmp) {
    }

    @Override
    public void onMarkerPicCallback(Bitmap bmp) {
    }
}
