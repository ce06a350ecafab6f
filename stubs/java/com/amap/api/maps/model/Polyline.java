// Stand-in for AMap's com.amap.api.maps.model.Polyline (served navi-3dmap jar), whose state lives in the native
// engine's overlay layer: a line of the plain map (AMap stand-in) keeping its points, width, colour and visibility.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Object> overlays;
    private final Runnable changed;
    private volatile List<LatLng> points;
    private final float width;
    private final int color;
    private volatile boolean visible;

    public Polyline(PolylineOptions options, List<Object> overlays, Runnable changed) {
        this.overlays = overlays;
        this.changed = changed;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        visible = options.isVisible();
    }

    public void remove() {
        overlays.remove(this);
        changed.run();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }
}
