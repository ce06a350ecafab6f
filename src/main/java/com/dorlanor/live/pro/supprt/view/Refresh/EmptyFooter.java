/*
 * A blank RefreshFooter that ignores every pull and status callback and only reports a fixed
 * height of 100 dp, converted by DensityUtil.dp2px.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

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
    public void onPullProgress(int pullDistance, int maxDistance) {

    }

    @Override
    public void onReleaseProgress(int pullDistance, int maxDistance) {

    }

    @Override
    public void onStatusChanged(PullToRefreshLayout.HeaderStatus status) {

    }

    @Override

    public int getContentViewHeight() {

        // PullToRefreshLayout lays this view out below its content at this height and uses it as
        // the distance a load-more pull must reach.
        return DensityUtil.dp2px(100.0F);
    }


    @Override
    public View getContentView() {

        return this;
    }
}
