package com.xj.common_lib.widget.Refresh;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the display's density, for the pull-to-refresh headers and footers.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
