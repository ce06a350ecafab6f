/*
 * The view shown above PullToRefreshLayout's content. The layout adds it first, reads its height
 * and sends it status changes.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.view.View;

public interface RefreshHeader {

    void onPullProgress(int currentProgress, int headerProgress);

    void onStatusChanged(PullToRefreshLayout.HeaderStatus status);

    void onReleaseProgress(int currentProgress, final int maxProgress);

    View getContentView();

    int getContentViewHeight();

}
