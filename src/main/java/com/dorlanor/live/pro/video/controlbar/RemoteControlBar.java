package com.dorlanor.live.pro.video.controlbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The control bar of remote (camera) playback: a subclass inflates its own layout, may widen the
 * bar by getExtarWidth() pixels, and shows the play duration its own way.
 */
public abstract class RemoteControlBar extends FrameLayout {

    public RemoteControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public abstract void showPlayDuration(String duration);

    protected abstract void inflateLayout();

    protected abstract int getExtarWidth();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int extra = getExtarWidth();
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth() + extra, getMeasuredHeight());
        }
    }
}
