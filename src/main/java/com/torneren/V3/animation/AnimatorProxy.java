/*
 * Keeps transform values for one view (alpha, pivot, rotation, scale, translation) and applies
 * them as a legacy Animation, so property-style animation works through the view's animation slot.
 * Each geometry setter records the view's current on-screen bounds, stores the new value, and then
 * invalidates the parent over the union of the old and new bounds. The drawing pass calls
 * applyTransformation, which writes alpha and a matrix built by applyMatrix. With zero duration
 * and fill-after, the last values stay applied, and of() keeps one proxy per view in a weak map.
 */
package com.torneren.V3.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class AnimatorProxy extends Animation {

    /**
     * View property setters such as setTranslationX exist from API 11 (Honeycomb); this flag is
     * true below that level.
     */
    public static final boolean PRE_HONEYCOMB = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    // One proxy per view, held weakly.
    private static final WeakHashMap<View, AnimatorProxy> proxies = new WeakHashMap<View, AnimatorProxy>();

    public static AnimatorProxy of(View view) {
        AnimatorProxy proxy = proxies.get(view);
        // A new proxy is made when another Animation has replaced this one on the view, since the
        // values apply only while the proxy is the view's animation.
        if (proxy == null || proxy != view.getAnimation()) {
            proxy = new AnimatorProxy(view);
            proxies.put(view, proxy);
        }
        return proxy;
    }

    /**
     * Weak, so the proxy does not keep the view alive. Each use checks for null and then does
     * nothing or returns 0.
     */
    private final WeakReference<View> viewRef;

    // utility for computing bounds
    private final Camera camera = new Camera();

    // 动画影响的属性的值。
    private float alpha = 1;
    private float pivotX;
    private float pivotY;
    /**
     * False means applyMatrix uses the view centre as pivot. Either pivot setter sets it, so
     * setting only pivotX makes pivotY count as 0, not h/2.
     */
    private boolean pivotSet;
    private float rotation;
    private float rotationX;
    private float rotationY;
    private float scaleX = 1;
    private float scaleY = 1;
    private float translationX;
    private float translationY;

    // 辅助空间 - 旧的绘画区域
    private final RectF previousBounds = new RectF();
    // Temporaries for computation
    private final RectF currentBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private AnimatorProxy(View view) {
        // Zero duration with fill-after keeps the transformation in force after the animation
        // ends.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        // Alpha does not change the bounds, so only the view itself is invalidated.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        // The first call always passes, even with an equal value, to switch from the centre
        // default to an explicit pivot.
        if (!pivotSet || this.pivotX != pivotX) {
            saveBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateAfterUpdate();
        }
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        if (!pivotSet || this.pivotY != pivotY) {
            saveBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateAfterUpdate();
        }
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        if (this.rotation != rotation) {
            saveBounds();
            this.rotation = rotation;
            invalidateAfterUpdate();
        }
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            saveBounds();
            this.rotationX = rotationX;
            invalidateAfterUpdate();
        }
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            saveBounds();
            this.rotationY = rotationY;
            invalidateAfterUpdate();
        }
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            saveBounds();
            this.scaleX = scaleX;
            invalidateAfterUpdate();
        }
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            saveBounds();
            this.scaleY = scaleY;
            invalidateAfterUpdate();
        }
    }

    public int getScrollX() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollX();
    }

    public void setScrollX(int value) {
        View view = viewRef.get();
        if (view != null) {
            // Scroll values are not stored in the proxy; they go straight to the view and do not
            // change the matrix.
            view.scrollTo(value, view.getScrollY());
        }
    }

    public int getScrollY() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollY();
    }

    public void setScrollY(int value) {
        View view = viewRef.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), value);
        }
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            saveBounds();
            this.translationX = translationX;
            invalidateAfterUpdate();
        }
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            saveBounds();
            this.translationY = translationY;
            invalidateAfterUpdate();
        }
    }

    public float getX() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        // Layout left plus stored translation; scale and rotation are not counted.
        return view.getLeft() + translationX;
    }

    public void setX(float x) {
        View view = viewRef.get();
        if (view != null) {
            // Example: left 100 and x 150 give translationX 50.
            setTranslationX(x - view.getLeft());
        }
    }

    public float getY() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getTop() + translationY;
    }

    public void setY(float y) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationY(y - view.getTop());
        }
    }

    /**
     * With no parent there is nothing to invalidate. Floor and ceil widen the rectangle to whole
     * pixels, for example 10.4..20.2 becomes 10..21.
     */
    private void invalidateAfterUpdate() {
        View view = viewRef.get();
        if (view == null || view.getParent() == null) {
            return;
        }
        final RectF r = this.currentBounds;
        computeBounds(r, view);
        // The union redraws both the area the view left and the area it now covers.
        r.union(previousBounds);
        ((View) view.getParent()).invalidate(
                (int) Math.floor(r.left),
                (int) Math.floor(r.top),
                (int) Math.ceil(r.right),
                (int) Math.ceil(r.bottom));
    }

    /**
     * Must run before the field changes, so previousBounds describes the old transform.
     */
    private void saveBounds(){
        View view = viewRef.get();
        if(view != null){
            computeBounds(previousBounds,view);
        }
    }

    private void computeBounds(RectF bounds, View view){
        // The view's own rectangle, taken through the current matrix and offset by left/top, gives
        // bounds in parent coordinates.
        bounds.set(0,0,view.getWidth(),view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix,view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(),view.getTop());

        // The swaps keep left <= right and top <= bottom.
        if ( bounds.right < bounds.left ){
            final float i = bounds.right;
            bounds.right = bounds.left;
            bounds.left = i;
        }
        if ( bounds.bottom < bounds.top ){
            final float i = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = i;
        }

    }

    /**
     * Rotation is built first, then scale, then translation. Each later step is post-multiplied,
     * so it applies after the earlier ones.
     */
    private void applyMatrix(Matrix matrix, View view){
        final float w = view.getWidth();
        final float h = view.getHeight();
        final boolean hasPivot = pivotSet;
        final float rX = rotationX;
        final float rY = rotationY;
        final float rZ = rotation;
        final float sX = scaleX;
        final float sY = scaleY;
        final float pX = hasPivot ? pivotX : w / 2f;
        final float pY = hasPivot ? pivotY : h / 2f;

        if (rX != 0 || this.rotationY != 0 ||rZ != 0 ){
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            camera.rotateZ(-rZ);
            camera.getMatrix(matrix);
            camera.restore();

            // Moves the pivot to the origin before the camera rotation and back after, so the
            // rotation is about the pivot.
            matrix.preTranslate(-pX,-pY);
            matrix.postTranslate(pX,pY);
        }

        if (sX != 1 || sY != 1 ){
            matrix.postScale(sX,sY);
            // Scaling is about the origin, then shifted back by the pivot share of the size
            // change. Example: w 100, sX 2 and default pX 50 give a shift of -(0.5)*(200-100) =
            // -50, so the centre stays at 50. With pivotX 0 there is no shift and the left edge
            // stays fixed.
            matrix.postTranslate(-(pX / w) * ((w * sX) - w),-(pY / h)* ((h * sY) -h));
        }

        matrix.postTranslate(translationX,translationY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t){
        View view = viewRef.get();
        if(view != null){
            t.setAlpha(alpha);
            applyMatrix(t.getMatrix(),view);
        }
    }


}
