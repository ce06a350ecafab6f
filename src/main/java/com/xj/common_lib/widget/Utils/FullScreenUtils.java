/*
 * Switches an activity between portrait and landscape full-screen display in two ways. The
 * Activity/View pair rotates the activity, sets window and system-UI flags, and resizes a view
 * held in a LinearLayout. The Context-based methods hide or show the support action bar and toggle
 * FLAG_FULLSCREEN. The video variants also move a player from its parent into the activity's
 * android.R.id.content frame and back. Each exit call restores portrait and clears the flags or
 * parent change made by its matching enter call, so the two should be paired with the same
 * arguments.
 */
package com.xj.common_lib.widget.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class FullScreenUtils {
    /**
     * 横屏全屏显示
     *
     * @param context
     */
    public static void enterFullScreen(Activity context, View view) {

        // Writing the attributes back through setAttributes is what makes the window apply the
        // changed flag.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//设置全屏模式
        context.getWindow().setAttributes(params);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The layout flags let content extend under the hidden navigation bar. IMMERSIVE keeps the
        // bars hidden until the user swipes from a screen edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        WindowManager wm = context.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The view must be a direct child of a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The metrics are read in the same call that requests landscape, so they may still
        // describe the portrait display, whose height is the long edge. For example, a height of
        // 1920 px plus a 126 px navigation bar gives a width of 2046 px.
        linearParams.width = metrics.heightPixels + getNavigationBarHeight(context);
        linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(linearParams);
        view.requestLayout();
    }

    /**
     * 退出全屏，恢复竖屏
     *
     * @param context
     */
    public static void exitFullScreen(Activity context, View view) {
        WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only the full-screen bit is cleared; the other flags in attrs stay as they were.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context.getWindow().setAttributes(attrs);
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Resources may still report landscape metrics here, so heightPixels is used as the
        // portrait width. The height is fixed at 205 dp, converted by ScreenUtils.dpToPx.
        float videoWidth = dm.heightPixels;
        float videoHeight = com.xj.common_lib.widget.Utils.ScreenUtils.dpToPx(context, 205f);
        view.getLayoutParams().width = (int) videoWidth;
        view.getLayoutParams().height = (int) videoHeight;
        view.requestLayout();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own dimension by name. A resource id of 0 means it is absent,
        // and the result stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 获取底部栏（虚拟按键）高度
     */
    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        // Returns 0 unless a navigation bar is reported and its dimension resource exists.
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /*获取是否存在NavtionBar*/
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        boolean hasNavBar = false;
        // Starts from the platform config value. A system property read through reflection can
        // then override it: "1" forces false, "0" forces true, and any other value or any
        // reflection failure keeps the resource value.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavBar;
    }

    /**
     * 获取Activity
     *
     * @param context
     * @return
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        // Unwraps only the support-library ContextThemeWrapper, recursively. Any other kind of
        // context that is not an AppCompatActivity gives null.
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 设置布局全屏
     *
     * @param context
     */
    @SuppressLint("RestrictedApi")
    public static void applyFullScreen(Context context, boolean isLayoutFullScreen, boolean isFullScreenWindow) {

        if (isLayoutFullScreen) {
            AppCompatActivity appCompatActivity = getAppCompatActivity(context);

            if (appCompatActivity != null) {
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    // With the show/hide animation off, the bar disappears at once instead of
                    // animating out.
                    actionBar.setShowHideAnimationEnabled(false);
                    actionBar.hide();
                }
            }
        }


        if (isFullScreenWindow) {
            // AppCompatActivity extends FragmentActivity, so it takes this branch directly. The
            // else branch serves wrapped contexts that unwrap to an AppCompatActivity.
            if (context instanceof FragmentActivity) {
                FragmentActivity f = (FragmentActivity) context;
                f.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (getAppCompatActivity(context) != null && getAppCompatActivity(context).getWindow() != null) {
                getAppCompatActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * @param context
     * @param originParent 播放器原来的父布局
     * @param rootView     播放器
     */
    public static void enterVideoFullScreen(Context context, ViewGroup originParent, ViewGroup rootView) {
        // Order matters. The window goes full screen and landscape before the player moves, and
        // removeView must come before addView because a view that still has a parent cannot be
        // added elsewhere.
        try {
            applyFullScreen(context, true, true);
            getAppCompatActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            originParent.removeView(rootView);
            FrameLayout contentView = (FrameLayout) getAppCompatActivity(context).findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The black background fills the space around the centred player.
            contentView.setBackgroundColor(Color.BLACK);
            lp.gravity = Gravity.CENTER;
            contentView.addView(rootView, lp);

            LogUtils.log("video1:" + rootView.getLayoutParams().width);
            LogUtils.log("video2:" + rootView.getLayoutParams().height);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("" + e.getMessage());
        }
    }

    public static void exitVideoFullScreen(Context context, ViewGroup originParent, ViewGroup rootView) {
        try {
            // Reverses enterVideoFullScreen, and expects the same originParent and rootView
            // objects that were passed there.
            clearFullScreen(context, true, true);
            getAppCompatActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FrameLayout contentView = (FrameLayout) getAppCompatActivity(context).findViewById(android.R.id.content);
            // Sets the background to transparent, not to whatever it was before entering full
            // screen.
            contentView.setBackgroundColor(Color.TRANSPARENT);
            contentView.removeView(rootView);
            // The player gets fresh MATCH_PARENT FrameLayout params rather than the ones it had
            // before entering.
            originParent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("" + e.getMessage());
        }
    }


    /**
     * 清理全屏的布局
     *
     * @param context
     */
    @SuppressLint("RestrictedApi")
    public static void clearFullScreen(Context context, boolean isLayoutFullScreen, boolean isFullScreenWindow) {

        if (isLayoutFullScreen) {
            AppCompatActivity appCompatActivity = getAppCompatActivity(context);
            if (appCompatActivity != null) {
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setShowHideAnimationEnabled(false);
                    // Mirrors applyFullScreen: the action bar is shown without animation.
                    actionBar.show();
                }
            }
        }


        if (isFullScreenWindow) {
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                // Clears only FLAG_FULLSCREEN. Other window flags are left untouched.
                fragmentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (getAppCompatActivity(context).getWindow() != null) {
                getAppCompatActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

    }

    // the names the screens call: (layout full screen, window full screen) flags, or the
    // player's original parent and the player

    public static void enterFullScreen(Context context, boolean isLayoutFullScreen, boolean isFullScreenWindow) {
        applyFullScreen(context, isLayoutFullScreen, isFullScreenWindow);
    }

    public static void exitFullScreen(Context context, boolean isLayoutFullScreen, boolean isFullScreenWindow) {
        clearFullScreen(context, isLayoutFullScreen, isFullScreenWindow);
    }

    /**
     * The overloads are told apart by arity and argument types. Two arguments reach the
     * Activity/View version, three with booleans reach the flag toggles, and three with view
     * groups reach the reparenting versions.
     */
    public static void enterFullScreen(Context context, ViewGroup originParent, ViewGroup rootView) {
        enterVideoFullScreen(context, originParent, rootView);
    }

    public static void exitFullScreen(Context context, ViewGroup originParent, ViewGroup rootView) {
        exitVideoFullScreen(context, originParent, rootView);
    }
}
