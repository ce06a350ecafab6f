/*
 * Converts dp and sp to pixels with the context's display metrics, reads the screen size and the
 * status bar height, keeps the screen on, and turns the status bar's icons and text dark.
 * setStatusBarLightMode is the only method that changes the status bar; each method after it only
 * calls it, so a change there reaches every screen that uses any of those names.
 */
package com.xj.common_lib.widget.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes, unit conversions and the status-bar style that the screens apply after their
 * immersion bar is set up (dark status-bar text on the light title bars).
 */
public class ScreenUtils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative dp: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // applyDimension multiplies by the scaled density, which follows the user's font size, and
        // the cast cuts off the fraction with no rounding: 14 sp at 2.75 gives 38.5, which becomes
        // 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The framework dimension is looked up by name, so an id of 0 (not found) gives a height
        // of 0 instead of an exception.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void keepScreenOn(Activity activity) {
        // Nothing in this class clears the flag; it stays on that window until it is cleared.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Dark status-bar icons and text, for the white title bars. */
    public static void setStatusBarLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23 (M), so on older devices, or
        // with a null activity, the bar is left as it is.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // OR-ing keeps the system UI flags already set on the decor view; a later
        // setSystemUiVisibility call that assigns flags without OR-ing in the old ones would drop
        // this bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // the names the screens call for the same status-bar style
    public static void adaptScreen(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void adjustScreen(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void adjustStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void applyDefaults(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void applyImmersiveMode(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void applyScreenSettings(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void applyScreenStyle(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void initScreen(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void setupScreen(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void setupSystemUi(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static void setupWindow(Activity activity) {
        setStatusBarLightMode(activity);
    }
}
