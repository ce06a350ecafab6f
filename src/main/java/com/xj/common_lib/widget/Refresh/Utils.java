/*
 * Reports that a view cannot scroll further toward its end, that is, sits at its bottom.
 */
package com.xj.common_lib.widget.Refresh;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class Utils {
    public static boolean isViewAtBottom(View view) {
        return !ViewCompat.canScrollVertically(view, 1);
    }
}
