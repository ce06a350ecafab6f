/*
 * Footer that inflates its layout into itself and returns itself as its content view, so
 * PullToRefreshLayout can cast it to a View. onStatusChanged compares each new status with the one
 * it last received to decide how the arrow turns. The arrow turns 0 to 180 degrees on the way into
 * RELEASE_TO_REFRESH and 180 to 360 on the way back. REFRESHING swaps the arrow for the progress
 * drawable and starts it. IDLE and REFRESH_COMPLETE change no views but are still remembered.
 */
package com.xj.common_lib.widget.Refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

public class RotationArrowFooterLayout extends LinearLayout implements RefreshFooter {
    private String tag = RotationArrowFooterLayout.class.getSimpleName();
    private View contentView;
    private ImageView progressView;
    private ImageView arrowView;
    private TextView statusView;
    private ProgressDrawable progressDrawable;
    private PullToRefreshLayout.HeaderStatus headerStatus;
    private RelativeLayout parentLayout;


    public RotationArrowFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the views to this layout and returns it, so
        // contentView is this layout and the lookups search its children.
        contentView = View.inflate(context, R.layout.layout_rotation_arrow_footer, this);
        initViews();
    }

    public void setBg(int id) {
        // Takes a color resource id, not a color value; getColor resolves it.
        parentLayout.setBackgroundColor(getContext().getResources().getColor(id));
    }

    public RotationArrowFooterLayout(Context context) {
        this(context, null);
    }

    public RotationArrowFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        progressDrawable = new ProgressDrawable();
        progressView = (ImageView) contentView.findViewById(R.id.iv_progress);
        progressView.setImageDrawable(progressDrawable);
        arrowView = (ImageView) contentView.findViewById(R.id.iv_arrow);
        statusView = (TextView) contentView.findViewById(R.id.tv_status);
    }

    @Override
    public void onPull(int currentHeight, int maxHeight) {

    }

    @Override
    public void onRelease(int currentHeight, int maxHeight) {

    }

    @Override
    public void onStatusChanged(PullToRefreshLayout.HeaderStatus headerStatus) {
        // this.headerStatus still holds the previous status here and is updated only after the
        // switch.
        switch (headerStatus) {
            case PULL_TO_REFRESH:
                if (this.headerStatus == PullToRefreshLayout.HeaderStatus.RELEASE_TO_REFRESH) {
                    rotateArrow(180, 360);
                } else if (this.headerStatus != PullToRefreshLayout.HeaderStatus.PULL_TO_REFRESH) {
                    // Coming from any other status, including the very first call when nothing is
                    // stored yet, resets the arrow to 0 without animation. A repeated
                    // PULL_TO_REFRESH leaves the arrow alone.
                    arrowView.setRotation(0);
                }
                statusView.setText(R.string.pull_up_loading);
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressDrawable.stop();
                break;
            case REFRESHING:
                statusView.setText(R.string.refreshing);
                arrowView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                progressDrawable.start();
                break;
            case RELEASE_TO_REFRESH:
                if (this.headerStatus == PullToRefreshLayout.HeaderStatus.PULL_TO_REFRESH) {
                    rotateArrow(0, 180);
                }
                statusView.setText(R.string.release_loading);
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressDrawable.stop();
                break;
            case IDLE:
                break;
            case REFRESH_COMPLETE:
                break;
        }
        this.headerStatus = headerStatus;
    }


    @Override
    public int getContentViewHeight() {
        // Fixed 100dp in pixels. The layout uses it as the load threshold and to place the footer,
        // whatever size the inflated views take.
        return DensityUtil.dp2px(100.0F);
    }

    @Override
    public View getContentView() {
        return this;
    }

    public void rotateArrow(int startAngle, int endAngle) {
        // Each call starts a new animator on the arrow's rotation property.
        ObjectAnimator.ofFloat(arrowView, "rotation", startAngle, endAngle).start();
    }
}
