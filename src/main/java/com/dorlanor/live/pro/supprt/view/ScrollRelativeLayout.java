/*
 * Keeps a 330dp panel parked just below the layout's bottom edge and, when the toggle button is
 * tapped, slides the panel and the button up by 330dp, or back down. The panel and button are
 * taken by child position after inflation. expanded records which way the next tap goes, and the
 * listener hears only about expansion.
 */
package com.dorlanor.live.pro.supprt.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

public class ScrollRelativeLayout extends RelativeLayout {
    private LinearLayout bottomPanel;
    private ImageView toggleButton;
    public boolean expanded = false;
    private OnLayoutVisibilityChangedListener visibilityListener;

    public void setListener(OnLayoutVisibilityChangedListener l) {
        this.visibilityListener = l;
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollRelativeLayout(Context context) {
        this(context, null);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the RelativeLayout pass on every layout, overriding the panel's normal
        // placement; its 330dp height equals the slide distance, so when expanded the panel's
        // bottom meets the layout's bottom.
        bottomPanel.layout(0,getHeight(),getWidth() ,getHeight() + ScreenUtils.dp2px(getContext(),330));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //面板和按钮按在布局中的位置固定取得
        bottomPanel = (LinearLayout) getChildAt(3);
        toggleButton = (ImageView) getChildAt(2);
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    if (visibilityListener != null) visibilityListener.onPanelExpand();
                    expand();
                } else {
                    collapse();
                }
            }
        });
    }

    private void expand() {
        expanded = true;
        // Both animations start from fixed values, not from the current translation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomPanel,"translationY",0,-ScreenUtils.dp2px(getContext(),330));
        animator.start();
        ObjectAnimator toggleAnimator = ObjectAnimator.ofFloat(toggleButton,"translationY",0,-ScreenUtils.dp2px(getContext(),330));
        toggleAnimator.start();
    }

    /**
     * Can also be called from outside; unlike a tap that expands, it does not notify the listener.
     */
    public void collapse() {
        expanded = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomPanel,"translationY",-ScreenUtils.dp2px(getContext(),330),0);
        animator.start();
        ObjectAnimator toggleAnimator = ObjectAnimator.ofFloat(toggleButton,"translationY",-ScreenUtils.dp2px(getContext(),330),0);
        toggleAnimator.start();
    }

    public interface OnLayoutVisibilityChangedListener {
        void onPanelExpand();
    }
}
