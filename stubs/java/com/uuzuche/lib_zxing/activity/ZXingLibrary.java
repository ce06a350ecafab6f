// Stand-in for the QR scan library's ZXingLibrary (com.uuzuche.lib_zxing, not served on Maven Central): it keeps
// the screen's size and density that the scan screen frames its view finder with.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    public static int screenWidthPix;
    public static int screenHeightPix;
    public static float density;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidthPix = dm.widthPixels;
        screenHeightPix = dm.heightPixels;
        density = dm.density;
    }
}
