/*
 * Sizes a Pili video texture view to the largest box that fits the space the parent offers and
 * keeps the video's aspect ratio; setVideoSize stores the dimensions that onMeasure reads.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public class AutoTextureView extends PLVideoTextureView {

    private String tag = "IkeTextureView";

    private int videoWidth;
    private int videoHeight;

    private boolean aspectEnabled = true;

    public AutoTextureView(Context context) {
        super(context);

    }

    public AutoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置视频宽高 用于按视频比例测量控件
     *
     * @param videoWidth
     * @param videoHeight
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
    }

    private int measuredWidth;
    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both video dimensions are known (non-zero), the view measures to 0 x 0, which also
        // keeps the ratio division below from dividing by a zero video size.
        if (videoHeight == 0 || videoWidth == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        this.measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = measuredWidth;
        int height = measuredHeight;
        // 视频比例比控件更宽 就通过宽度设置高度
        if (videoWidth * 1.0f / measuredWidth > videoHeight * 1.0f / measuredHeight) {
            height = (int) (width * 1.0f * (videoHeight * 1.0f / videoWidth));
        } else {
            // Get the width according to the height.
            width = (int) (height * 1.0f * (videoWidth * 1.0f / videoHeight));
        }

        setMeasuredDimension(width, height);

    }

}
