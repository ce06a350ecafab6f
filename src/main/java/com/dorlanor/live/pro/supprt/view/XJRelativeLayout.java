/*
 * Hosts a screen whose four child views slide into place when the layout first gets its size and
 * slide back out before the hosting activity closes. onFinishInflate picks up the children by
 * index; the first size change places the middle and bottom panels low in the view and starts
 * animateOpen, and the first layout shrinks the top panel and lifts it out of sight. animateOpen
 * and animateClose build a fresh AnimatorSet of ValueAnimators that drive each panel's
 * translationY and the arrow's rotation, sharing slideDistance and the pixel offsets. Either call
 * is ignored while the previous set is still running.
 */
package com.dorlanor.live.pro.supprt.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.ui.activity.ScanCodeActivity;

public class XJRelativeLayout extends RelativeLayout {
    private String tag = "XJRelativeLayout";
    private RelativeLayout topPanel;
    private RelativeLayout bottomPanel;
    private FrameLayout middlePanel;
    private LinearLayout fadeLayout;
    private View contentView;
    private AnimatorSet animatorSet;
    private ValueAnimator middlePanelAnimator;

    /**
     * Called only when the open animation ends; animateClose finishes the activity instead.
     */
    public AnimationFinishListener finishListener;
    private boolean firstLayout = true;
    private int slideDistance;
    private ValueAnimator topPanelAnimator;
    private ValueAnimator bottomPanelAnimator;
    private ImageView arrowImage;
    private ValueAnimator arrowAnimator;
    private int screenHeight = ScreenUtils.getScreenHeight(getContext());

    /**
     * topOffset is the top panel's height, and its hidden start position is that far above.
     */
    private int topOffset = ScreenUtils.dp2px(getContext(),161-99f);
    /**
     * Height in pixels kept between the bottom of the view and the bottom of the middle panel's
     * closed position; together with topOffset it sets the middle panel's travel.
     */
    private final int bottomOffset = ScreenUtils.dp2px(getContext(),156-105f);
    /**
     * Height in pixels of the bottom panel's strip that stays visible before opening: its start
     * translation is the view height minus this value.
     */
    private final int bottomPanelPeek = ScreenUtils.dp2px(getContext(),161-81f);
    private boolean initialized;


    public XJRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public XJRelativeLayout(Context context) {
        this(context, null);
    }

    public XJRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topPanel = (RelativeLayout) getChildAt(0);
        middlePanel = (FrameLayout) getChildAt(1);
        fadeLayout = (LinearLayout) getChildAt(2);
        bottomPanel = (RelativeLayout) getChildAt(3);
        arrowImage = (ImageView) bottomPanel.getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstLayout) {
            firstLayout = false;
            RelativeLayout.LayoutParams params = (LayoutParams) topPanel.getLayoutParams();
            params.height = topOffset;
            topPanel.setLayoutParams(params);
            topPanel.setTranslationY(-params.height);
        }

    }

    /**
     * Each animator maps its value onto a translation so the panels end at rest, so translationY
     * is 0 for the top and middle panels. With a view height of 2000, topOffset 180, bottomOffset
     * 150 and bottomPanelPeek 240, the middle panel goes from 1670 to 0, the top panel from -180
     * to 0 and the bottom panel from 1760 to 90.
     */
    private void animateOpen() {
        // Drops a second call while a set is running, so the panels never get two animators
        // fighting over translationY.
        if (animatorSet != null && animatorSet.isRunning()) return;
        fadeLayout.setVisibility(View.VISIBLE);
        middlePanel.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(fadeLayout, "alpha", 0f, 1f);
        // Only this fade gets 50 ms; the others set 500 ms each, because the set's own duration is
        // never set here.
        alphaAnimation.setDuration(50);
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet = new AnimatorSet();

        bottomPanelAnimator = new ValueAnimator();
        bottomPanelAnimator.setDuration(500);
        // slideDistance equals the middle panel's travel, so the bottom panel moves up by exactly
        // as much as the middle panel rises.
        bottomPanelAnimator.setFloatValues(0, slideDistance);
        bottomPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Hides the fade layer again on every frame of the slide.
                bottomPanel.setTranslationY(-value + (getHeight() - bottomPanelPeek));
                fadeLayout.setVisibility(GONE);
            }
        });

        topPanelAnimator = new ValueAnimator();
        topPanelAnimator.setDuration(500);
        topPanelAnimator.setFloatValues(0, topOffset);
        topPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                topPanel.setTranslationY(value - topOffset);
            }
        });

        middlePanelAnimator = new ValueAnimator();
        middlePanelAnimator.setDuration(500);
        middlePanelAnimator.setFloatValues(0, getMeasuredHeight() - bottomOffset - topOffset);
        middlePanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                middlePanel.setTranslationY(-value + (getMeasuredHeight() - bottomOffset - topOffset));
            }
        });
        arrowAnimator = new ValueAnimator();
        arrowAnimator.setDuration(500);
        arrowAnimator.setFloatValues(0, 45);
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                arrowImage.setRotation(value);
            }
        });
        // When PhoneUtils.isMirrorBound() is true the arrow does not rotate and the slide waits for the 50 ms
        // fade to finish. Otherwise the fade and the slide start together.
        if (PhoneUtils.isMirrorBound()){
            animatorSet.play(topPanelAnimator).with(middlePanelAnimator).with(bottomPanelAnimator)
                    .after(alphaAnimation);
        }else {
            animatorSet.play(topPanelAnimator).with(middlePanelAnimator).with(arrowAnimator).with(bottomPanelAnimator)
                    .with(alphaAnimation);
        }




        // The end listener is added after start(), which is enough because it only needs to hear
        // the end event.
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finishListener != null) finishListener.onAnimationFinish();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!initialized) {
            initialized = true;
            // Distance the bottom and middle panels travel; with height 2000, topOffset 180 and
            // bottomOffset 150 it is 1670.
            slideDistance = getMeasuredHeight() - topOffset - bottomOffset;
            RelativeLayout.LayoutParams params = (LayoutParams) middlePanel.getLayoutParams();
            // The middle panel fills everything below the top panel's height.
            params.height = getHeight() - topOffset;
            middlePanel.setLayoutParams(params);
            // Starts the middle panel at the top of the bottom gap, which is the value its
            // animator maps to at 0.
            middlePanel.setTranslationY(getHeight() - topOffset - bottomOffset);
            // Leaves bottomPanelPeek pixels of the bottom panel showing at the bottom edge.
            bottomPanel.setTranslationY(getHeight() - bottomPanelPeek);
            animateOpen();
        }
    }

    public void setAnimationFinishListener(AnimationFinishListener listener) {
        finishListener = listener;
    }

    public interface AnimationFinishListener {
        void onAnimationFinish();
    }

    /**
     * Reverses the open motion from wherever the panels are now, then finishes the hosting
     * activity.
     */
    public void animateClose() {
        if (animatorSet != null && animatorSet.isRunning()) return;
        animatorSet = new AnimatorSet();
        // The bottom panel moves down slideDistance from its current translation, so closing also
        // works if opening stopped short.
        final float startY = bottomPanel.getTranslationY();
        fadeLayout.setVisibility(VISIBLE);
        // Like the open fade, this runs to full opacity, here over 500 ms with the slide.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(fadeLayout, "alpha", 0f, 1f);

        bottomPanelAnimator = new ValueAnimator();
        bottomPanelAnimator.setFloatValues(0, slideDistance);
        bottomPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bottomPanel.setTranslationY(value + startY);
            }
        });

        topPanelAnimator = new ValueAnimator();
        topPanelAnimator.setFloatValues(0, topOffset);
        topPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Moves the top panel from 0 up to -topOffset, one full height, so it ends hidden
                // just above the view.
                topPanel.setTranslationY(-value);
            }
        });

        middlePanelAnimator = new ValueAnimator();
        middlePanelAnimator.setFloatValues(0, getMeasuredHeight() - bottomOffset - topOffset);
        middlePanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Moves the middle panel from 0 down to the full middle travel, back to its
                // starting spot above the bottom gap.
                middlePanel.setTranslationY(value);
            }
        });
        arrowAnimator = new ValueAnimator();
        arrowAnimator.setFloatValues(0, 45);
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Turns the arrow from 45 back to 0 degrees, undoing the open rotation.
                arrowImage.setRotation(45 - value);
            }
        });

        // In this branch the arrow stays where it is, and unlike opening the fade here runs with
        // the slide, not before it.
        if (PhoneUtils.isMirrorBound()){
            animatorSet.play(topPanelAnimator).with(middlePanelAnimator).with(bottomPanelAnimator)
                    .with(alphaAnimation);
        }else {
            animatorSet.play(topPanelAnimator).with(middlePanelAnimator).with(arrowAnimator).with(bottomPanelAnimator)
                    .with(alphaAnimation);
        }

        // A duration set on the set overrides every child animator, the fade included, so all of
        // them run 500 ms.
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view's context must be a ScanCodeActivity or these casts throw; passing 0
                // and 0 to overridePendingTransition turns off the exit transition so the
                // slide-out is the last motion seen.
                super.onAnimationEnd(animation);
                ((ScanCodeActivity) getContext()).finish();
                ((ScanCodeActivity) getContext()).overridePendingTransition(0, 0);
            }
        });
    }
}
