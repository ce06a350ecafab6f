// Stand-in for AMap's com.amap.api.maps.model.Circle (served navi-3dmap jar), whose state lives in the native engine's
// overlay layer: a circle of the plain map (AMap stand-in) keeping its centre, radius in metres and colours.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

import java.util.List;

public final class Circle {
    private final List<Object> overlays;
    private final Runnable changed;
    private volatile LatLng center;
    private volatile double radius;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private final boolean visible;

    public Circle(CircleOptions options, List<Object> overlays, Runnable changed) {
        this.overlays = overlays;
        this.changed = changed;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        visible = options.isVisible();
    }

    public final void remove() {
        overlays.remove(this);
        changed.run();
    }

    /** Whether the point lies within the radius (metres on the ground) of the centre. */
    public final boolean contains(LatLng point) {
        return AMapUtils.calculateLineDistance(center, point) <= radius;
    }

    public final LatLng getCenter() {
        return center;
    }

    public final double getRadius() {
        return radius;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final int getFillColor() {
        return fillColor;
    }

    public final boolean isVisible() {
        return visible;
    }
}
