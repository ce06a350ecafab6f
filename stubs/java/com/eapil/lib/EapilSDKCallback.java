// Stand-in for the Eapil panorama render SDK's callback interface (com.eapil.lib.EapilSDKCallback).
package com.eapil.lib;

import android.graphics.Bitmap;

public interface EapilSDKCallback {
    void onAppKeyExpired();

    void onAuthSuccess();

    void onAuthFailed();

    void onLoadTemplateSuccess();

    void onLoadTemplateFailed();

    void onRenderFirstFrameSuccess();

    void onAutoCalSuccess(String imgPath);

    void onAutoCallFailed();

    void onSaveFileSuccess();

    void onSaveFileSuccessWithBitmap(Bitmap bmp);

    void onMarkerPicCallback(Bitmap bmp);
}
