// Stand-in for AMap's com.amap.api.maps.Projection (served navi-3dmap jar), which asks the native engine: screen points
// and map positions from the camera and the map view's size in plain Web Mercator (256-pixel world at zoom 0, no tilt
// or rotation), the camera's target drawn at the view's centre or at the point set by AMap.setPointToCenter.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double WORLD = 256;
    private static final double EARTH_RADIUS = 6378137;
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final Point pointToCenter;

    Projection(CameraPosition camera, int width, int height, Point pointToCenter) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.pointToCenter = pointToCenter;
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2, camera.zoom);
        Point center = center();
        return fromWorld(worldX(camera.target.longitude) + (point.x - center.x) / scale,
                worldY(camera.target.latitude) + (point.y - center.y) / scale);
    }

    public Point toScreenLocation(LatLng position) {
        double scale = Math.pow(2, camera.zoom);
        Point center = center();
        return new Point((int) Math.round(center.x + (worldX(position.longitude) - worldX(camera.target.longitude)) * scale),
                (int) Math.round(center.y + (worldY(position.latitude) - worldY(camera.target.latitude)) * scale));
    }

    /** The corners of the view on the map (near = bottom of the view). */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    Point center() {
        return pointToCenter != null ? pointToCenter : new Point(width / 2, height / 2);
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360 * WORLD;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD;
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / WORLD)))), x / WORLD * 360 - 180);
    }

    /** Metres a screen pixel spans at the camera's target. */
    static double metresPerPixel(CameraPosition camera) {
        return Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * EARTH_RADIUS / (WORLD * Math.pow(2, camera.zoom));
    }
}
