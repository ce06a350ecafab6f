/*
 * Pull-up footer view that inflates its layout into itself and updates only on status changes,
 * since both progress callbacks are empty. It swaps the status text, shows either the arrow or the
 * spinning progress image, and turns the arrow. The last status seen decides whether the arrow
 * animates, snaps to zero or stays put.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class RotationArrowFooterLayout extends LinearLayout implements RefreshFooter {

    /**
     * Same object as this view: inflating with this as root attaches the layout here and returns
     * the root.
     */
    private View rootView;

    private ImageView arrowView;

    private TextView statusText;

    private ProgressDrawable progressDrawable;

    private ImageView progressView;

    /**
     * Null until the first status change, which then takes the snap-to-zero branch under
     * PULL_TO_REFRESH.
     */
    private PullToRefreshLayout.HeaderStatus lastStatus;

    private String tag = "RotationArrowFooterLayout";

    private RelativeLayout parentLayout;


    public RotationArrowFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = inflate(context, R.layout.layout_rotation_arrow_footer,this);
        initViews();
    }
    public void setBg(int c){
        // c is a color resource id, not a color value.
        parentLayout.setBackgroundColor(getContext().getResources().getColor(c));
    }


    public RotationArrowFooterLayout(Context context) {
        this(context,null);
    }

    public RotationArrowFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }



    private void initViews() {

        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        progressDrawable = new ProgressDrawable();
        progressView = (ImageView) rootView.findViewById(R.id.iv_progress);
        progressView.setImageDrawable(progressDrawable);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);

    }

    @Override
    public void onPullProgress(int curHeight, int maxHeight) {

    }

    @Override
    public void onReleaseProgress(int curHeight, int maxHeight) {

    }

    @Override
    public void onStatusChanged(PullToRefreshLayout.HeaderStatus status) {

        switch (status) {
            case PULL_TO_REFRESH:
                // Returning from release turns 180 to 360, so the arrow keeps spinning one way and
                // ends upright; from any other state except pull itself, it snaps to 0 with no
                // animation.
                if (lastStatus == PullToRefreshLayout.HeaderStatus.RELEASE_TO_REFRESH)
                    rotateArrow(180, 360);
                else if (lastStatus != PullToRefreshLayout.HeaderStatus.PULL_TO_REFRESH)
                    arrowView.setRotation(0);
                statusText.setText(R.string.pull_up_loading);
                arrowView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                progressDrawable.stop();
                break;
            case REFRESHING:
                statusText.setText(R.string.refreshing);
                arrowView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                progressDrawable.start();
                break;
            case RELEASE_TO_REFRESH:
                // Only pull-to-release animates; after refreshing, the rotation is left as it was.
                if (lastStatus == PullToRefreshLayout.HeaderStatus.PULL_TO_REFRESH)
                    rotateArrow(0, 180);
                statusText.setText(R.string.release_loading);
                arrowView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                progressDrawable.stop();
                break;
        }
        // Stored even for a status the switch does not handle.
        lastStatus = status;
    }

    @Override
    public int getContentViewHeight() {
        // Fixed at 100 dp in pixels, whatever the pull distance.
        return DensityUtil.dp2px(100.0F);
    }

    @Override
    public View getContentView() {
        return this;
    }

    /**
     * Each call starts a new animator over the default duration, driving the arrow's rotation
     * property.
     */
    public void rotateArrow(int from, int to) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", from, to);
        objectAnimator.start();
    }
}
