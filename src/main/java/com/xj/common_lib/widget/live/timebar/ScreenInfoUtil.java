package com.xj.common_lib.widget.live.timebar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels for laying out the players' time bars.
 */
public class ScreenInfoUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Current width of the screen (changes with the orientation). */
    public static float getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Current height of the screen (changes with the orientation). */
    public static float getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Width of the whole display, system bars included. */
    public static float getRealScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenWidth(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /** Width in landscape: the long side of the screen. */
    public static float getLandscapeWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** Width in full screen, which the players show in landscape. */
    public static float getFullScreenWidth(Context context) {
        return getLandscapeWidth(context);
    }

    /** Width in portrait: the short side of the screen. */
    public static float getPortraitWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
