/*
 * Checks whether a view has reached its bottom.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class Utils {

    public static boolean isAtBottom(View scrollableView) {
        // Direction 1 is downward; an unscrollable view also counts.
        return !ViewCompat.canScrollVertically(scrollableView, 1);
    }
}
