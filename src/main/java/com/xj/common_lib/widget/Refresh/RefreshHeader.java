/*
 * Contract for the part above the content: the layout adds getContentView, sizes it with
 * getContentViewHeight and sends it refresh status changes.
 */
package com.xj.common_lib.widget.Refresh;

import android.view.View;

/**
 * Header接口
 */

public interface RefreshHeader {
    void onPull(int currentHeight, int maxHeight);

    void onRelease(int currentHeight, int maxHeight);

    void onStatusChanged(PullToRefreshLayout.HeaderStatus headerStatus);

    View getContentView();

    int getContentViewHeight();
}
