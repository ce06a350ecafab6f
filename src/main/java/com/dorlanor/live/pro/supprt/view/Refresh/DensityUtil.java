package com.dorlanor.live.pro.supprt.view.Refresh;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels with the system's display density.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
