/*
 * Shows a WebView's full-screen video view over the whole window and puts the screen back
 * afterwards. showCustomView switches to landscape and turns on keep-screen-on and hardware
 * acceleration when they are off. It then hides the WebView and adds the view to a black
 * FrameLayout laid over the decor view. hideCustomView undoes this: it sets portrait orientation,
 * clears only the flags it recorded, removes the view, notifies the callback and shows the WebView
 * again. handleBackPressed lets the back key close full screen first.
 */
package com.xj.common_lib.widget.webScreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class VideoImpl implements EventInterceptor, IVideo {

    private static final String TAG = VideoImpl.class.getSimpleName();

    private View customView;
    private ViewGroup customViewContainer;

    private Activity activity;
    private WebView webView;
    private WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * Each pair holds a window flag and the value to restore. The second value is always 0, so
     * hideCustomView calls setFlags(0, flag) and clears just that bit. A flag that was already on
     * is never recorded, so it survives hiding.
     */
    private Set<Pair<Integer, Integer>> fullscreenFlags;


    public VideoImpl(Activity activity, WebView webView) {
        this.customView = null;
        this.customViewContainer = null;

        this.activity = activity;
        this.webView = webView;
        this.fullscreenFlags = new HashSet<>();
    }


    /**
     * 全屏
     */
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Landscape
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        );
        // Orientation and flags are applied before the already-showing check below, so a repeated
        // call still reapplies them.
        Window window = activity.getWindow();
        //保持屏幕常亮
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            Pair<Integer, Integer> flag = new Pair<>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.fullscreenFlags.add(flag);
        }

        //开启硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Hardware acceleration is only requested from Honeycomb on, where this flag exists.
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
                Pair<Integer, Integer> flag = new Pair<>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                this.fullscreenFlags.add(flag);
            }
        }

        // if a view already exists then immediately terminate the new one
        if (this.customView != null) {
            // Only one custom view is shown at a time; the new one is told at once that it is
            // hidden.
            callback.onCustomViewHidden();
            return;
        }


        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        // Add the custom view to its container.
        if (this.customViewContainer == null) {
            // Assumes the decor view is a FrameLayout; the black container is created on first use
            // and reused after that.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            this.customViewContainer = new FrameLayout(activity);
            this.customViewContainer.setBackgroundColor(Color.BLACK);
            decor.addView(this.customViewContainer);
        }
        // Kept so hideCustomView can tell the WebView that the view is gone.
        this.customViewCallback = callback;
        this.customViewContainer.addView(view);
        this.customView = view;

        this.customViewContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideCustomView() {
        if (this.customView == null) {
            return;
        }
        if (activity != null) {
            // Always ends in portrait, whatever orientation the activity had before showing.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        if (!this.fullscreenFlags.isEmpty()) {
            for (Pair<Integer, Integer> flag : this.fullscreenFlags) {
                // Pair.first is the mask and second the value, so each recorded bit is set back to
                // 0.
                activity.getWindow().setFlags(flag.second, flag.first);
            }
            this.fullscreenFlags.clear();
        }

        customView.setVisibility(View.GONE);

        // Remove the custom view from its container.
        if (customViewContainer != null && customView != null) {
            this.customViewContainer.removeView(this.customView);
        }

        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.GONE);
        }

        if (this.customViewCallback != null) {
            this.customViewCallback.onCustomViewHidden();
        }

        // Clearing customView makes isCustomViewShowing false and lets the next showCustomView go
        // ahead.
        this.customView = null;

        if (this.webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public boolean handleBackPressed() {
        if (isCustomViewShowing()) {
            hideCustomView();
            return true;
        }
        return false;
    }
}
