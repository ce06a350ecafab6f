/*
 * Pull-down header view that fills itself from its layout, then reacts only to status changes,
 * since the pull and release progress callbacks are empty. Each status sets its own text and shows
 * either the arrow or the progress image, starting or stopping the progress drawable to match. The
 * previous status, kept between calls, picks the arrow move: a half turn each way between pull and
 * release, or a reset to 0 when pull follows anything else.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.drawableView.PathsDrawable;

/**
 * Header layout with a rotating arrow.
 */

public class RotationArrowHeaderLayout extends RelativeLayout implements RefreshHeader {

    /**
     * Is this view itself, as inflate with a root attaches to it and returns that root.
     */
    private View rootView;

    private ImageView arrowView;

    private TextView statusText;

    private ProgressDrawable progressDrawable;

    private PathsDrawable pathsDrawable;

    private ImageView progressView;

    /**
     * Null before the first callback, so the first PULL_TO_REFRESH resets the arrow.
     */
    private PullToRefreshLayout.HeaderStatus lastStatus;

    private String tag = "RotationArrowHeaderLayout";

    private RelativeLayout parentLayout;


    public RotationArrowHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = inflate(context, R.layout.layout_rotation_arrow_header,this);
        initViews();
    }
    public void setBg(int c){
        // Resolves c as a color resource id.
        parentLayout.setBackgroundColor(getContext().getResources().getColor(c));
    }


    public RotationArrowHeaderLayout(Context context) {
        this(context,null);
    }

    public RotationArrowHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }



    private void initViews() {

        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        // Progress image draws this drawable, so start and stop below run its animation.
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
                // From release, turning 180 to 360 flips the arrow back in the same direction;
                // from null or refreshing, rotation is set straight to 0.
                if (lastStatus == PullToRefreshLayout.HeaderStatus.RELEASE_TO_REFRESH)
                    rotateArrow(180, 360);
                else if (lastStatus != PullToRefreshLayout.HeaderStatus.PULL_TO_REFRESH)
                    arrowView.setRotation(0);
                statusText.setText(R.string.pull_down_to_refresh);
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
                // Reached from refreshing, no rotation is applied.
                if (lastStatus == PullToRefreshLayout.HeaderStatus.PULL_TO_REFRESH)
                    rotateArrow(0, 180);
                statusText.setText(R.string.release_refresh);
                arrowView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                progressDrawable.stop();
                break;
        }
        // Saved after every call, including unhandled statuses.
        lastStatus = status;
    }

    @Override
    public int getContentViewHeight() {
        // Constant 100 dp converted to pixels.
        return DensityUtil.dp2px(100.0F);
    }

    @Override
    public View getContentView() {
        return this;
    }

    /**
     * Starts a fresh rotation animator on the arrow for each call.
     */
    public void rotateArrow(int from, int to) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", from, to);
        objectAnimator.start();
    }
}
