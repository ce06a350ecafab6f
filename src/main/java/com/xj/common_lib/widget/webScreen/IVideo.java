/*
 * Contract for entering and leaving a WebView's full-screen custom view and for reporting whether
 * one is showing.
 */
package com.xj.common_lib.widget.webScreen;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 控制webview全屏
 */
public interface IVideo {
    void hideCustomView();

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    boolean isCustomViewShowing();
}
