/*
 * Placeholder footer for the pull-to-refresh layout: it ignores every pull, release and status
 * callback and only reports a fixed height and itself as the content view.
 */
package com.xj.common_lib.widget.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class EmptyFooter extends RelativeLayout implements RefreshFooter {

    public EmptyFooter(Context context) {
        super(context);
    }

    public EmptyFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPull(int pullDistance, int headerHeight) {

    }
    @Override
    public void onRelease(int pullDistance, int headerHeight) {

    }
    @Override
    public void onStatusChanged(PullToRefreshLayout.HeaderStatus status) {

    }
    @Override
    public int getContentViewHeight() {
        // Fixed 100 dp converted to pixels, independent of the view's measured size.
        return DensityUtil.dp2px(100);
    }
    @Override
    public View getContentView() {
        return this;
    }
}
