// Stand-in for ImmersionBar (com.gyf.barlibrary.ImmersionBar, gyf-dev/ImmersionBar 2.x): colours the
// status and navigation bars of an activity's window, lets the content draw under the status bar and
// pushes the title bar down by the status bar's height.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImmersionBar {
    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean darkFont;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(android.support.v4.app.Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Status bar colour, a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Navigation bar colour, a colour resource. */
    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Dark status bar text and icons (for a light status bar), on Android 6 and later. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** The view that sits under the status bar; init() pushes it down by the bar's height. */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar titleBar(int viewId) {
        return titleBar(activity.findViewById(viewId));
    }

    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (darkFont && Build.VERSION.SDK_INT >= 23) ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(ui);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (titleBar != null) setTitleBar(activity, titleBar);
    }

    public void destroy() {
        activity = null;
        titleBar = null;
    }

    /** Pushes view down by the status bar's height (once per view), so it is not drawn under it. */
    public static void setTitleBar(Activity activity, View view) {
        if (view == null || !PUSHED_DOWN.add(view)) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static final Set<View> PUSHED_DOWN = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
}
