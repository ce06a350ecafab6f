/*
 * The view shown below PullToRefreshLayout's content. The layout reads its view and height and
 * sends it status changes.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.view.View;

public interface RefreshFooter {
    void onPullProgress(int currentProgress, int headerProgress);

    void onStatusChanged(PullToRefreshLayout.HeaderStatus status);

    void onReleaseProgress(int currentProgress, final int loadMoreProgress);

    View getContentView();

    int getContentViewHeight();
}
