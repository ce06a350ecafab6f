/*
 * Runs property animations on Android views from static methods. shrinkAndSlide and pulse each
 * build an AnimatorSet and store it in one shared static field, which cancelAnimation and the next
 * shrinkAndSlide call cancel. blink and rotateQuarter start standalone ObjectAnimators that are
 * not stored, so nothing here can stop them later. All calls are expected on the UI thread, since
 * the listeners change view state directly.
 */
package com.torneren.V3.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.torneren.V3.util.AppUtils;

public class AnimationManager {
    public static final int SHORT_DURATION_MS = 500;
    public static final int DURATION_MS = 500;
    public static final int LONG_DURATION_MS = 2500;

    /**
     * Holds the set most recently started by shrinkAndSlide or pulse. Only the end listener of
     * shrinkAndSlide clears it, and only when it still points at the run that ended.
     */
    private static AnimatorSet animatorSet;

    public static void shrinkAndSlide(final View view, int offX) {
        // Cancelling the previous run fires its cancel and end listeners, which reset that run's
        // view to scale 1, translation 0 and INVISIBLE before this run starts.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }

        int screenWidth = AppUtils.getScreenWidth(view.getContext());
        // Measuring with spec 0 (UNSPECIFIED, size 0) supplies the measured height used for the Y
        // slide. The width comes from getWidth, the laid-out width, which is 0 before the first
        // layout pass.
        view.measure(0, 0);
        int viewWidth = view.getWidth();
        int viewHeight = view.getMeasuredHeight();

        //slide further right after a delay
        ObjectAnimator slideAnimatorX = ObjectAnimator.ofFloat(view, "translationX",
                (screenWidth - viewWidth * 0.22222222f) / 2 - offX,
                (screenWidth + viewWidth * 0.22222222f) / 2 - offX).setDuration(DURATION_MS);
        // Worked example with screenWidth 1080, viewWidth 900 and offX 0: the scaled width is 200,
        // the first slide ends at (1080-200)/2 = 440, and this one goes from 440 to (1080+200)/2 =
        // 640, one scaled width further. It starts at 3000 ms and lasts 500 ms, so the whole set
        // runs 3500 ms.
        slideAnimatorX.setStartDelay(3000);

        // 0.7777778 is 1 - 0.22222222, so the view drops by half the height lost in scaling. For a
        // measured height of 900, that is 350 px.
        ObjectAnimator slideAnimatorY = ObjectAnimator.ofFloat(view, "translationY",
                0.0f, (viewHeight * 0.7777778f) / 2).setDuration(DURATION_MS);
        slideAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs at 500 ms, so the view stays clickable during the 3000 ms wait and the
                // delayed slide, until the set's end listener turns clicks off again.
                view.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                //scale down
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.22222222f).setDuration(DURATION_MS),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.22222222f).setDuration(DURATION_MS),

                //slide right
                ObjectAnimator.ofFloat(view, "translationX", 0.0f,
                        (screenWidth - viewWidth * 0.22222222f) / 2 - offX).setDuration(DURATION_MS),

                slideAnimatorY,

                //slide further right after a delay
                slideAnimatorX
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible only when the set starts, and it cannot be clicked
                // until the Y slide ends.
                view.setClickable(false);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every animated property is restored and the view hidden, so the next run starts
                // from the untransformed view.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                view.setVisibility(View.INVISIBLE);

                view.setClickable(false);

                // AnimatorSet also calls onAnimationEnd after onAnimationCancel, so a cancelled
                // run clears the shared reference here too, if it still points at this run.
                animation.removeAllListeners();
                // A newer set that replaced the shared field in the meantime keeps its reference,
                // so cancelAnimation can still reach it.
                if (animatorSet == animation) {
                    animatorSet = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Resets the same state as the end listener. The end listener still follows and
                // clears the shared field.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                view.setVisibility(View.INVISIBLE);
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public static void pulse(View targetView) {


        // Replaces the shared field without cancelling a running set, so after this call
        // cancelAnimation reaches only the pulse.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                //scale down and back up
                ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 0.5f, 1.0f).setDuration(DURATION_MS),
                ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.5f, 1.0f).setDuration(DURATION_MS)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces exact scale 1 so float rounding from the animator cannot leave the view
                // slightly scaled.
                targetView.setScaleX(1.0f);
                targetView.setScaleY(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                targetView.setScaleX(1.0f);
                targetView.setScaleY(1.0f);
            }
        });

        animatorSet.start();
    }

    public static void cancelAnimation() {
        // The listeners are removed before cancel, so the set-level reset callbacks do not run.
        // The view keeps whatever scale, translation and visibility it had at that moment.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public static void blink(View blinkView) {
        if (blinkView == null) {
            return;
        }

        // Fades alpha 1 to 0 to 1 over 1000 ms, forever. Because the path is symmetric, REVERSE
        // mode plays the same fade each cycle. A null view is ignored.
        ObjectAnimator animator = ObjectAnimator.ofFloat(blinkView, "alpha", 1.0f, 0.f, 1.0f).setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public static void rotateQuarter(View rotatedView, boolean right) {
        if (rotatedView == null) {
            return;
        }

        // Absolute angles, not relative to the current rotation: right goes 0 to 90, left goes 90
        // to 0.
        float fromDegree = right ? 0.0f : 90.0f;
        float toDegree = right ? (fromDegree + 90.f) : (fromDegree - 90.f);

        // Clears only a legacy view Animation; a rotation animator started by an earlier call is
        // not stopped.
        rotatedView.clearAnimation();

        ObjectAnimator rotate = ObjectAnimator.ofFloat(rotatedView, "rotation", fromDegree, toDegree).setDuration(200);
        rotate.start();
    }
}
