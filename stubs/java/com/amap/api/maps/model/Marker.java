// Stand-in for AMap's com.amap.api.maps.model.Marker (served navi-3dmap jar), whose state lives in the native engine's
// overlay layer: a marker of the plain map (AMap stand-in) keeping its position, icon, rotation, title, alpha and
// object, and running the served animations (their GLAnimation computes each step) on the main thread, moving or fading
// the marker and calling the animation's and the marker's listeners.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;

import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.animation.GLAnimation;
import com.autonavi.amap.mapcore.animation.GLTransformation;
import com.autonavi.amap.mapcore.animation.GLTranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public final class Marker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<Object> overlays;
    private final Runnable changed;
    private MarkerOptions options;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private String title;
    private volatile float rotateAngle;
    private volatile float alpha;
    private float anchorU;
    private float anchorV;
    private volatile boolean visible;
    private boolean clickable = true;
    private Object object;
    private boolean infoWindowShown;
    private volatile boolean removed;
    private Animation animation;
    private volatile Animation.AnimationListener animationListener;
    private Runnable running;

    public Marker(MarkerOptions options, List<Object> overlays, Runnable changed) {
        this.overlays = overlays;
        this.changed = changed;
        setMarkerOptions(options);
    }

    /** Takes position, icon, title, rotation, alpha, anchor and visibility from the options. */
    public final void setMarkerOptions(MarkerOptions options) {
        this.options = options;
        position = options.getPosition();
        icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        title = options.getTitle();
        rotateAngle = options.getRotateAngle();
        alpha = options.getAlpha();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        visible = options.isVisible();
        changed.run();
    }

    public final void remove() {
        removed = true;
        setAnimation(null);
        overlays.remove(this);
        changed.run();
    }

    public final void destroy() {
        remove();
    }

    public final boolean isRemoved() {
        return removed;
    }

    public final void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public final LatLng getPosition() {
        return position;
    }

    public final String getTitle() {
        return title;
    }

    public final void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    /**
     * Returns a one-element list holding the marker's single icon, whereas AMap's Marker can carry
     * several icons given through MarkerOptions.icons() for frame animation and getIcons returns
     * all of them.
     */
    public final ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(icon);
        return icons;
    }

    public final void setRotateAngle(float angle) {
        rotateAngle = angle;
        changed.run();
    }

    public final float getRotateAngle() {
        return rotateAngle;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        changed.run();
    }

    public final float getAnchorU() {
        return anchorU;
    }

    public final float getAnchorV() {
        return anchorV;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final boolean isClickable() {
        return clickable;
    }

    public final void setObject(Object object) {
        this.object = object;
    }

    public final Object getObject() {
        return object;
    }

    /**
     * Only records the flag and draws nothing, whereas AMap's Marker opens the marker's info
     * window on the map.
     */
    public final void showInfoWindow() {
        infoWindowShown = true;
    }

    public final boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Sets the animation that startAnimation runs; null stops the one running. */
    public final synchronized void setAnimation(Animation animation) {
        if (running != null) {
            MAIN.removeCallbacks(running);
            running = null;
        }
        this.animation = animation;
    }

    public final void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    /** Runs the animation set from the marker's present state, a step every frame, until it ends. */
    public final synchronized boolean startAnimation() {
        if (animation == null || removed) {
            return false;
        }
        setAnimation(animation);
        GLAnimation gl = animation.glAnimation;
        if (gl instanceof GLTranslateAnimation) {
            ((GLTranslateAnimation) gl).setFromPoint(position);
        }
        gl.reset();
        boolean[] started = {false};
        running = new Runnable() {
            @Override
            public void run() {
                if (!started[0]) {
                    started[0] = true;
                    gl.startNow();
                    if (animationListener != null) {
                        animationListener.onAnimationStart();
                    }
                }
                GLTransformation step = new GLTransformation();
                step.clear();
                gl.getTransformation(AnimationUtils.currentAnimationTimeMillis(), step);
                if (!Double.isNaN(step.x) && !Double.isNaN(step.y) && gl instanceof GLTranslateAnimation) {
                    position = new LatLng(step.y, step.x);
                }
                if (!Double.isNaN(step.alpha)) {
                    alpha = (float) step.alpha;
                }
                changed.run();
                synchronized (Marker.this) {
                    if (running != this) {
                        return;
                    }
                    if (!gl.hasEnded()) {
                        MAIN.postDelayed(this, 16);
                        return;
                    }
                    running = null;
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        };
        MAIN.post(running);
        return true;
    }
}
