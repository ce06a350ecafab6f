/*
 * Forwards a WebView's full-screen custom view requests to an IVideo. With a null IVideo both
 * calls are ignored, and super is never called.
 */
package com.xj.common_lib.widget.webScreen;

import android.view.View;
import android.webkit.WebChromeClient;

public class BaseWebChromeClient extends WebChromeClient {
    private IVideo video;

    public BaseWebChromeClient(IVideo video) {
        this.video = video;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (video != null) {
            video.showCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (video != null) {
            video.hideCustomView();
        }
    }
}
