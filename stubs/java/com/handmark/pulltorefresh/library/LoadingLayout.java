// Stand-in for handmark Android-PullToRefresh's loading layout (internal.LoadingLayout): the header
// or footer text shown while pulling and refreshing; hidden otherwise.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows text only; the library's loading layout also has an image and a progress spinner beside
 * its label.
 */
class LoadingLayout extends TextView implements ILoadingLayout {
    private CharSequence pullLabel = "Pull to refresh…";
    private CharSequence refreshingLabel = "Loading…";
    private CharSequence releaseLabel = "Release to refresh…";

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    void pulled(boolean farEnoughToRelease) {
        setText(farEnoughToRelease ? releaseLabel : pullLabel);
        setVisibility(VISIBLE);
    }

    void refreshing() {
        setText(refreshingLabel);
        setVisibility(VISIBLE);
    }

    void reset() {
        setVisibility(GONE);
    }
}
