/*
 * Contract for the part below the content: the layout adds getContentView, sizes it with
 * getContentViewHeight and sends it load-more status changes.
 */
package com.xj.common_lib.widget.Refresh;

import android.view.View;

/**
 * Footer接口
 */

public interface RefreshFooter {
    void onPull(int currentHeight, int maxHeight);

    void onRelease(int currentHeight, int maxHeight);

    void onStatusChanged(PullToRefreshLayout.HeaderStatus headerStatus);

    View getContentView();

    int getContentViewHeight();
}
