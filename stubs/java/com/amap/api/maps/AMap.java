// Stand-in for AMap's com.amap.api.maps.AMap (served navi-3dmap jar): the served map works through its native engine,
// which cannot load on this host, so it never reports itself loaded, keeps no overlays and has no camera. This plain
// map keeps what the code adds (markers, polylines, circles: stubs in .model) and hands it back or removes
// it; it moves the camera as the served CameraUpdateFactory's messages ask (at once, or animated over their duration
// on the main thread); its projection and visible region come from the camera and the view's size (Projection: Web
// Mercator, no tilt or rotation); it reports the map loaded once its view (MapView / TextureMapView) is laid out, and
// calls the listeners the code sets when the matching call or tap happens. "My location" comes from the LocationSource
// the code sets, else from the location client (stand-in AMapLocationClient). The view draws the overlays on a plain
// background (draw).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.MapProjection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Markers, polylines and circles, in the order they were added (the order they are drawn in). */
    private final List<Object> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.909230, 116.397428), 10, 0, 0);
    private float maxZoom = 20;
    private static final float MIN_ZOOM = 3;
    private Point pointToCenter;
    private boolean loaded;
    private Runnable cameraAnimation;
    private float downX;
    private float downY;

    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private LocationSource locationSource;
    private AMapLocationClient locationClient;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Location myLocation;

    AMap(View view) {
        this.view = view;
        this.context = view.getContext();
        // as the served map view does: the SDK's context, which BitmapDescriptorFactory reads resources with
        try {
            MapsInitializer.initialize(context);
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- camera

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public final float getScalePerPixel() {
        return (float) Projection.metresPerPixel(camera);
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), pointToCenter);
    }

    /** The screen point the camera's target is drawn at (the view's centre until set). */
    public final void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public final void moveCamera(CameraUpdate update) {
        stopAnimation();
        camera = target(update.getCameraUpdateFactoryDelegate());
        view.postInvalidate();
        main.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        });
    }

    /** Moves the camera to where the update asks over its duration, calling the camera listener on each step. */
    public final void animateCamera(CameraUpdate update) {
        long duration = update.getCameraUpdateFactoryDelegate().mDuration;
        main.post(() -> {
            stopAnimation();
            CameraPosition from = camera;
            CameraPosition to = target(update.getCameraUpdateFactoryDelegate());
            long start = SystemClock.uptimeMillis();
            cameraAnimation = new Runnable() {
                @Override
                public void run() {
                    float f = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) Math.max(1, duration));
                    camera = f < 1 ? new CameraPosition(new LatLng(
                            from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                            from.target.longitude + (to.target.longitude - from.target.longitude) * f),
                            from.zoom + (to.zoom - from.zoom) * f, to.tilt, to.bearing) : to;
                    view.invalidate();
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChange(camera);
                    }
                    if (f < 1) {
                        main.postDelayed(this, 16);
                        return;
                    }
                    cameraAnimation = null;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                }
            };
            cameraAnimation.run();
        });
    }

    private void stopAnimation() {
        Runnable running = cameraAnimation;
        cameraAnimation = null;
        if (running != null) {
            main.removeCallbacks(running);
        }
    }

    /**
     * The camera that a message of the served CameraUpdateFactory asks for, from the present one: bounds (with padding)
     * fit into the view, else a new target / zoom / tilt / bearing, where what is not a number stays as it is.
     */
    private CameraPosition target(AbstractCameraUpdateMessage m) {
        LatLng center = camera.target;
        float zoom = Float.isNaN(m.zoom) ? camera.zoom : m.zoom;
        float tilt = Float.isNaN(m.tilt) ? camera.tilt : m.tilt;
        float bearing = Float.isNaN(m.bearing) ? camera.bearing : m.bearing;
        if (m.nowType == AbstractCameraUpdateMessage.Type.newLatLngBounds) {
            int w = view.getWidth();
            int h = view.getHeight();
            double x1 = Projection.worldX(m.bounds.southwest.longitude);
            double x2 = Projection.worldX(m.bounds.northeast.longitude);
            double y1 = Projection.worldY(m.bounds.northeast.latitude);
            double y2 = Projection.worldY(m.bounds.southwest.latitude);
            double fitW = Math.max(1, w - m.paddingLeft - m.paddingRight);
            double fitH = Math.max(1, h - m.paddingTop - m.paddingBottom);
            zoom = clampZoom((float) (Math.log(Math.min(fitW / Math.max(x2 - x1, 1e-9), fitH / Math.max(y2 - y1, 1e-9)))
                    / Math.log(2)));
            double scale = Math.pow(2, zoom);
            // the bounds' middle goes to the middle of the padded area; the target is what then lies at the centre
            Point at = getProjection().center();
            center = Projection.fromWorld(
                    (x1 + x2) / 2 + (at.x - (m.paddingLeft + w - m.paddingRight) / 2.0) / scale,
                    (y1 + y2) / 2 + (at.y - (m.paddingTop + h - m.paddingBottom) / 2.0) / scale);
        } else if (m.geoPoint != null) { // a target in the engine's world pixels, turned back by the served projection
            DPoint lonLat = new DPoint();
            MapProjection.geo2LonLat((int) Math.round(m.geoPoint.x), (int) Math.round(m.geoPoint.y), lonLat);
            center = new LatLng(lonLat.y, lonLat.x);
        }
        return new CameraPosition(center, clampZoom(zoom), tilt, bearing);
    }

    private float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(maxZoom, zoom));
    }

    // --- overlays

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays, view::postInvalidate);
        overlays.add(marker);
        view.postInvalidate();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlays, view::postInvalidate);
        overlays.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, overlays, view::postInvalidate);
        overlays.add(circle);
        view.postInvalidate();
        return circle;
    }

    /** The markers whose position lies in the visible region. */
    public final List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        com.amap.api.maps.model.LatLngBounds visible = getProjection().getVisibleRegion().latLngBounds;
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && visible.contains(((Marker) overlay).getPosition())) {
                shown.add((Marker) overlay);
            }
        }
        return shown;
    }

    public final void clear() {
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).remove();
            }
        }
        overlays.clear();
        view.postInvalidate();
    }

    // --- listeners and settings

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** Kept by the served map to draw info windows with; this one draws none. */
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Map style, render mode and reload tell the engine how to draw; the plain view draws the same. */
    public final void setCustomMapStyle(CustomMapStyleOptions options) {
    }

    public final void setRenderMode(int mode) {
    }

    public final void reloadMap() {
    }

    // --- my location

    public final void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public final MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** The angle of the location arrow, which the plain view does not draw. */
    public final void setMyLocationRotateAngle(float angle) {
    }

    public final Location getMyLocation() {
        return myLocation;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(this::onLocation);
            } else {
                locationSource.deactivate();
            }
        } else if (enabled) {
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(myLocationStyle.getInterval());
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this::onLocation);
            locationClient.startLocation();
        } else if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void onLocation(Location location) {
        if (!myLocationEnabled || location == null
                || location instanceof AMapLocation && ((AMapLocation) location).getErrorCode() != 0) {
            return;
        }
        boolean first = myLocation == null;
        myLocation = location;
        int type = myLocationStyle.getMyLocationType();
        // LOCATE centres the map on the first fix; FOLLOW, MAP_ROTATE and LOCATION_ROTATE (the default) on every fix
        if (type == MyLocationStyle.LOCATION_TYPE_LOCATE && first || type >= MyLocationStyle.LOCATION_TYPE_FOLLOW
                && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    // --- the view's part (MapView, TextureMapView)

    /** Reports the map loaded the first time its view has a size. */
    void onViewSized() {
        if (!loaded && view.getWidth() > 0 && view.getHeight() > 0) {
            loaded = true;
            main.post(() -> {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    void onViewDestroyed() {
        stopAnimation();
        setMyLocationEnabled(false);
    }

    /** A touch: to the touch listener; a tap goes to the topmost marker under it (its click listener, else its info window). */
    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(context).getScaledTouchSlop()) {
            Projection projection = getProjection();
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Object overlay = overlays.get(i);
                if (overlay instanceof Marker && ((Marker) overlay).isVisible() && ((Marker) overlay).isClickable()
                        && iconArea((Marker) overlay, projection).contains(Math.round(event.getX()), Math.round(event.getY()))) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick((Marker) overlay)) {
                        ((Marker) overlay).showInfoWindow();
                    }
                    return true;
                }
            }
        }
        return true;
    }

    /** Where a marker's icon lies on the screen: anchored at its position (a 48-pixel square without an icon). */
    private static android.graphics.Rect iconArea(Marker marker, Projection projection) {
        Point at = projection.toScreenLocation(marker.getPosition());
        BitmapDescriptor icon = marker.getIcons().get(0);
        int w = icon != null ? icon.getWidth() : 48;
        int h = icon != null ? icon.getHeight() : 48;
        int left = Math.round(at.x - marker.getAnchorU() * w);
        int top = Math.round(at.y - marker.getAnchorV() * h);
        return new android.graphics.Rect(left, top, left + w, top + h);
    }

    /** Draws the overlays: lines and shapes in their colours, the markers' icons (turned, faded) at their positions. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).isVisible()) {
                Marker marker = (Marker) overlay;
                BitmapDescriptor icon = marker.getIcons().get(0);
                Bitmap bitmap = icon != null ? icon.getBitmap() : null;
                Point at = projection.toScreenLocation(marker.getPosition());
                float left = at.x - marker.getAnchorU() * (bitmap != null ? bitmap.getWidth() : 0);
                float top = at.y - marker.getAnchorV() * (bitmap != null ? bitmap.getHeight() : 0);
                // only an icon wholly on the view is drawn (the host's canvas can't clip a bitmap at its edges)
                if (bitmap != null && !bitmap.isRecycled() && left >= 0 && top >= 0
                        && left + bitmap.getWidth() <= canvas.getWidth() && top + bitmap.getHeight() <= canvas.getHeight()) {
                    paint.setAlpha(Math.round(marker.getAlpha() * 255));
                    canvas.save();
                    canvas.rotate(-marker.getRotateAngle(), at.x, at.y);
                    canvas.drawBitmap(bitmap, left, top, paint);
                    canvas.restore();
                    paint.setAlpha(255);
                }
            } else if (overlay instanceof Polyline && ((Polyline) overlay).isVisible()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(((Polyline) overlay).getColor());
                paint.setStrokeWidth(((Polyline) overlay).getWidth());
                canvas.drawPath(path(((Polyline) overlay).getPoints(), projection), paint);
            } else if (overlay instanceof Circle && ((Circle) overlay).isVisible()) {
                Circle circle = (Circle) overlay;
                Point at = projection.toScreenLocation(circle.getCenter());
                float radius = (float) (circle.getRadius() / Projection.metresPerPixel(camera));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(at.x, at.y, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(circle.getStrokeColor());
                paint.setStrokeWidth(circle.getStrokeWidth());
                canvas.drawCircle(at.x, at.y, radius, paint);
            }
        }
    }

    private static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }
}
