/*
 * Shows a tracked vehicle or device on an AMap map in three ways: replaying a recorded track with
 * a moving car icon, showing fixed positions or up to three route points, and live tracking that
 * pairs a target point with the phone's own location. Replay runs drawTrack and then
 * startPlayback, which hand the points and a duration to a SmoothMarker. Live tracking runs
 * startLocationTracking, whose location callback feeds updateTrackView; that moves the direction
 * and heartbeat markers and asks RouteSearch for a walking route, which onWalkRouteSearched draws.
 * The methods share map state through fields such as markers, carMarker, routePoints and mode, and
 * through the camera flags boundsFit, pendingCameraMove and followLocation. Lifecycle callbacks
 * forward to the TextureMapView, and onResume redraws from the saved fields because onPause
 * removes most markers.
 */
package com.torneren.V3.recorder;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torneren.V3.R;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.location.CoordinateUtil;
import com.xj.common_lib.widget.live.GpsData;
import com.xj.common_lib.widget.live.MapLinearLayout;
import com.xj.common_lib.widget.live.MyOrientationListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TfMapFragment extends Fragment
        implements LocationSource, RouteSearch.OnRouteSearchListener {
    private static final String TAG = "TfMapFragment";
    /**
     * Markers built by showRoute (three) or updateTrackView (one). A null value tells those
     * methods to clear the map and build the markers again, so nulling it forces a rebuild.
     */
    public List<Marker> markers;
    /**
     * Heading in degrees. updateTrackView applies it to the car marker as 360 minus this value.
     */
    public double bearing;
    public AMap map;
    /**
     * When true, showRoute and updateTrackView fit the camera to every valid point when there are
     * several. When false, they center on one point instead.
     */
    public boolean boundsFit;
    /**
     * In mode 1, no direction or heartbeat markers are used, and the location callback records the
     * target twice instead of the fix. Modes 1 and 2 give the car marker ic_car_33x, and any other
     * value gives ic_car_33g.
     */
    public int mode;
    /**
     * Set by both start…Tracking methods. onResume uses it to choose between restarting location
     * plus live redraw and redrawing the static views.
     */
    public boolean locating;//是否定位中
    /**
     * One-shot camera request: the next updateTrackView or updateLocationMarker that acts on it
     * sets it back to false. In mode 1, TimeTask sets it again after an idle period.
     */
    public boolean pendingCameraMove;
    public AMapLocationListener locationListener;
    public AMapLocationClient locationClient;
    /**
     * Pulsing marker that moves together with directionMarker. onPause removes it and sets it to
     * null, and updateTrackView creates it again outside mode 1.
     */
    public SmoothMoveMarker heartbeatMarker;
    /**
     * When this list is non-empty, TimeTask restarts location tracking from its first element.
     */
    public List<LatLng> candidatePoints = new ArrayList<>();

    /**
     * Passed to the playback marker as its extras in prepareSmoothMove.
     */
    private HashMap<String, String> extraInfo = new HashMap<>();
    /**
     * Target coordinates stored by the start…Tracking methods. The location callbacks read them,
     * so the target enters locationHistory or the location marker regardless of the fix.
     */
    private double currentLongitude;
    private double currentLatitude;
    private MyOrientationListener orientationListener;
    private MarkerOptions locationMarkerOptions;//定位点
    private MarkerOptions carMarkerOptions;
    private MarkerOptions coordinateMarkerOptions;
    private MapLinearLayout mapContainer;
    private Marker locationMarker;
    private Marker carMarker;
    private Marker startMarker;
    private Marker endMarker;
    private GpsData gpsData;
    /**
     * Last list passed to showRoute or updateTrackView, kept so that onResume can redraw it. In
     * updateTrackView, index 0 is the target and index 1 is the device point.
     */
    private List<LatLng> routePoints;
    private LatLng lastPoint;
    private SmoothMoveMarker directionMarker;
    //平滑移动点数组
    private List<LatLng> smoothPoints = new ArrayList<>();
    /**
     * Set by TimeTask so the next location fix is drawn. updateLocationMarker clears it, and so
     * does updateTrackView when boundsFit is false.
     */
    private boolean followLocation;
    private float orientation;
    /**
     * True from a map drag until TimeTask has counted ten idle seconds. While it is true, location
     * updates do not pan the camera.
     */
    private boolean userTouching;
    // 回放路线点数组
    private List<LatLng> playbackPoints = new ArrayList<>();
    private MarkerOptions markerOptions;
    private List<LatLng> locationHistory; // 定位列表
    /**
     * Maximum zoom level truncated to an int, minus five. For example, a maximum of 19.0 gives 14.
     * It stays 0 if the map could not be obtained.
     */
    private int defaultZoom;
    private View rootView;
    /**
     * Set only by showPinnedLocation and reset in onDestroy. onResume re-pins lastPosition only
     * while this is true.
     */
    private boolean hasLocation;
    private TextureMapView mapView;
    private boolean playing;
    private boolean stopped;
    private boolean finished;
    /**
     * Car icon that replays trackPoints. drawTrack creates it, so every playback method needs
     * drawTrack to have run first.
     */
    private SmoothMarker playbackMarker;
    /**
     * Seconds counted by ProgressTask. moveSmoothMarker reads it, and clearPlayback resets it to
     * 0.
     */
    private int progress = 0;
    private Polyline trackLine;
    /**
     * The list passed to drawTrack, stored by reference. prepareSmoothMove overwrites one of its
     * elements, and clearPlayback empties it.
     */
    private List<LatLng> trackPoints;
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Playback length in milliseconds, set by startPlayback as seconds times 1000. drawTrack
     * passes the current value, which is 0 before any startPlayback call.
     */
    private int totalDurationMs;
    private Handler progressHandler = new Handler();
    private ProgressTask progressTask = new ProgressTask();
    /**
     * Seconds counted by TimeTask since the finger lifted after a drag. Each ACTION_MOVE resets it
     * to 0.
     */
    private int touchIdleSeconds = 0;
    private Handler touchHandler = new Handler();
    private TimeTask idleTask = new TimeTask();
    private SmoothMoveMarker moveMarker;
    private Handler animHandler = new Handler();
    private HeartAnimation heartAnimation = new HeartAnimation();
    /**
     * Set when the heartbeat pulse first starts. updateSmoothMarkers starts the pulse only while
     * this is false, and onResume resets it because onPause cancels the pulse.
     */
    private boolean heartAnimating;
    /**
     * Device point from the previous updateTrackView call. A different point starts a new walk
     * route search and smooth move.
     */
    private LatLng previousPoint;
    private UiSettings uiSettings;
    /**
     * Last point shown by showCoordinate (after conversion) or by showPinnedLocation (as given).
     * onResume pins it again.
     */
    private LatLng lastPosition;
    private WalkRouteResult walkRouteResult;
    /**
     * Set by onResume so the next updateTrackView searches the walk route and restarts the smooth
     * markers even when the device point is unchanged.
     */
    private boolean needRoute;
    /**
     * Origin and destination of the last walk query. The origin is the target (routePoints index
     * 0) and the destination is the device point.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    //轨迹回放起点
    private LatLng nearestPoint;
    private View placeholderView;
    /**
     * Applies when boundsFit is set and several points are valid. It then fits with 190 px top
     * padding only on a pendingCameraMove request, instead of refitting with 60 px top padding on
     * every update.
     */
    public boolean useWideBounds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to the container.
        rootView = inflater.inflate(R.layout.fragment_tf_map, container, false);

        findViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化控件
        mapView = getView().findViewById(R.id.map);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
            map = mapView.getMap();
        }
        if (map != null) {
            //获取缩小等级
            defaultZoom = (int) map.getMaxZoomLevel() - 5;
            uiSettings = map.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
        }
        try {
            // The "latLngs" argument is optional: without it, drawTrack receives the initial empty
            // list and returns. The catch also covers a missing arguments bundle and a map that is
            // null.
            if ((List<LatLng>) getArguments().getSerializable("latLngs") != null) {
                playbackPoints = (List<LatLng>) getArguments().getSerializable("latLngs");
            }
            drawTrack(playbackPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // A live-tracking screen restarts the location client and redraws its markers, which
        // onPause removed. Other screens redraw gpsData, then routePoints, then the pinned point,
        // so the last one drawn decides the camera.
        if (locating) {
            if (locationClient != null) {
                locationClient.startLocation();
            }
            if (routePoints != null && !routePoints.isEmpty()) {
                // Forces a fresh walk route and heartbeat pulse. markers is null after onPause, so
                // updateTrackView rebuilds its markers as well.
                needRoute = true;
                heartAnimating = false;
                updateTrackView(routePoints);
            }
        } else {
            if (gpsData != null) {
                showGpsLocation(gpsData);
            }
            if (routePoints != null && !routePoints.isEmpty()) {
                showRoute(routePoints);
            }
            if (lastPosition != null && hasLocation) {
                showPinnedLocation(lastPosition);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
            // HeartAnimation reposts itself every 2 seconds, so its callback is removed before the
            // heartbeat marker is dropped below.
            animHandler.removeCallbacks(heartAnimation);
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }
        // These markers are removed and their references nulled, so the next showRoute,
        // updateTrackView or showGpsLocation builds them again after onResume.
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        if (heartbeatMarker != null && heartbeatMarker.getMarker() != null) {
            heartbeatMarker.getMarker().remove();
            heartbeatMarker = null;
        }
        if (directionMarker != null && directionMarker.getMarker() != null) {
            directionMarker.getMarker().remove();
            directionMarker = null;
        }
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
            markers = null;
        }
        // Pausing rather than stopping lets replay continue on the same marker later.
        if (playbackMarker != null) {
            playbackMarker.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client is stopped before it is released, and the reference is nulled so
        // late location callbacks see null and ignore the fix.
        hasLocation = false;
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            LogUtils.debug("==mLocationClient=");
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (orientationListener != null) {
            orientationListener.stop();
        }
        if (playbackMarker != null) {
            playbackMarker.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.info("MapFragment onDetach()");

        // 清除子FragmentManager的引用
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }


    private void findViews() {
        mapContainer = (MapLinearLayout) rootView.findViewById(R.id.mapContainer);
    }


    /**
     * Draws a recorded track: it adds start and end markers and a solid polyline 6 dp wide, loads
     * the points into a new playback marker, and fits the camera to the track's bounds. It needs
     * the map from onActivityCreated.
     */
    public void drawTrack(List<LatLng> trackPoints) {
        LogUtils.debug("T卡==trackPlayback==" + trackPoints.size());
        if (trackPoints == null || trackPoints.size() == 0) {
            return;
        }

        this.trackPoints = trackPoints;
        // The bounds include every point, with no filtering of zero coordinates.
        boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < trackPoints.size(); i++) {
            boundsBuilder.include(trackPoints.get(i));
        }

        if (trackPoints == null || trackPoints.size() == 0) {
            return;
        }

        playbackMarker = new SmoothMarker(map);
        playbackMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
        endMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end)).anchor(0.5f, 0.5f));
        startMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_starting)).anchor(0.5f, 0.5f));
        // The end marker sits on the last point and the start marker on the first, both anchored
        // at their center.
        endMarker.setPosition(trackPoints.get(trackPoints.size() - 1));
        startMarker.setPosition(trackPoints.get(0));
        playbackMarker.setPoints(trackPoints);
        // Before startPlayback this passes 0. startPlayback sets the real duration later through
        // prepareSmoothMove.
        playbackMarker.setMoveDuration(Math.round(totalDurationMs));

        if (map != null) {
            trackLine = map.addPolyline(new PolylineOptions().setDottedLine
                    (false).addAll(trackPoints)
                    .width(DensityUtil.dp2px(6F)).color(getResources().getColor(R.color.system_color)));

            // Padding is 50 px left and right and 60 px at the top. The bottom gets 60 dp
            // converted to pixels plus 10, leaving room at the bottom of the screen.
            map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 50, 50, 60, ScreenUtils.dp2px(getActivity(), 60) + 10));
        }
    }

    /**
     * Counts elapsed seconds into progress. start removes any pending run before posting, so only
     * one chain is active, and run reposts itself every 1000 ms until stop is called.
     */
    private class ProgressTask implements Runnable {
        public void start() {
            stop();
            progressHandler.post(this);
        }

        public void stop() {
            progressHandler.removeCallbacks(this);
        }

        @Override
        public void run() {
            progress++;
            progressHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Pauses rather than destroys the marker. stopPlayback catches the failure when no track has
     * been drawn.
     */
    private void resetPlaybackState() {
        playing = false;
        stopped = true;

        playbackMarker.pause();
    }

    /**
     * duration is in seconds. For example, 90 gives totalDurationMs 90000, which prepareSmoothMove
     * passes to the marker as the whole move time. Values above 2147483 overflow the int.
     */
    public void startPlayback(int duration) {
        if (trackPoints == null || trackPoints.size() == 0) {
            return;
        }

        totalDurationMs = duration * 1000;
        LogUtils.debug("==总时间==" + duration);
        prepareSmoothMove(trackPoints, true);
    }

    /**
     * The first run after drawTrack or after a finished move (nearestPoint null) anchors playback
     * at the first point. The element at the index returned by calShortestDistancePoint is
     * replaced by that anchor, and the marker receives the points from that index to the end.
     * Later runs only restart the move.
     */
    private void prepareSmoothMove(List<LatLng> points, boolean play) {
        if (points == null || points.size() == 0) {
            return;
        }
        if (nearestPoint == null) {
            nearestPoint = points.get(0);

            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, nearestPoint);
            points.set(pair.first, nearestPoint);

            // subList is a view backed by points, so later structural changes to trackPoints, such
            // as clearPlayback emptying it, also change the marker's source list.
            List<LatLng> subList = points.subList(pair.first, points.size());
            if (subList == null) {
                subList = new ArrayList<>();
            }
            playbackMarker.setPoints(subList);
            playbackMarker.getMarker().setClickable(false);
            playbackMarker.setVisible(true);
            playbackMarker.setExtras(extraInfo);
            playbackMarker.setMoveDuration(Math.round(totalDurationMs));
            playbackMarker.setMoveListener(new SmoothMarker.SmoothMarkerMoveListener() {

                @Override
                public void onMoveStep(int index, boolean forward) {
                    try {
                        animHandler.post(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMoveFinished() {
                    // Clearing nearestPoint makes the next startPlayback rebuild the marker's
                    // points, duration and listener instead of reusing the old ones.
                    finished = true;
                    playing = false;

                    stopped = false;
                    nearestPoint = null;
                }
            });
        }

        // Every startPlayback passes true, so it resets finished and starts the move even when the
        // setup above was skipped.
        if (play) {
            finished = false;

            playbackMarker.startMove();
        }

    }

    public void stopPlayback() {
        try {
            resetPlaybackState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the playback marker backwards along its points. Any failure, such as no track drawn
     * yet, is printed and ignored.
     */
    public void pausePlayback() {
        try {
            //倒退移动
            playbackMarker.startMoveReverse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the playback marker and removes everything from the map, including the start and
     * end markers and the track line. It then empties trackPoints, which is the list given to
     * drawTrack, so startPlayback returns early until drawTrack runs again.
     */
    public void clearPlayback() {
        try {
            LogUtils.debug("T卡==cease==");
            if (playbackMarker != null) {
                playbackMarker.destroy();
                progress = 0;
                map.clear();
                trackPoints.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveSmoothMarker(int progress, int totalDurationMs) {
        // Maps the progress field onto a track index using integer arithmetic, so Math.round
        // receives an already truncated value. For example, 11 points, progress 3 and total 10
        // give 10 * 3 / 10 = 3.
        int index = Math.round((trackPoints.size() - 1) * this.progress / totalDurationMs);
        LogUtils.debug("滑动第几个点====" + index);
        float rotate = moveMarker.getMarker().getRotateAngle();

        moveMarker.setPosition(trackPoints.get(index));

        List<LatLng> subPolyline = new ArrayList<>();
        for (int i = index; i < trackPoints.size(); i++) {
            subPolyline.add(trackPoints.get(i));
            if (i == trackPoints.size() - 1) {
                moveMarker.removeMarker();
                moveMarker.setPoints(subPolyline);
                moveMarker.setRotate(360 - rotate);
                moveMarker.setTotalDuration((int) Math.round((totalDurationMs - progress) / 1000.0));

                // Fits the whole track with 150 px padding on each side.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsOf(trackPoints), 150));

                moveMarker.stopMove();
            }
        }

    }

    //显示高德地图
    public void showGpsLocation(GpsData gpsData) {
        // gpsData is stored so that onResume can redraw it. The first call clears the map and adds
        // the marker, and later calls only move and rotate it. The angle is 360 minus direct, so
        // direct 90 gives 270, and the coordinates are used without CoordinateUtil conversion.
        this.gpsData = gpsData;
        LatLng point = new LatLng(gpsData.lat, gpsData.lon);
        if (carMarker == null) {
            map.clear();
            markers = null;

            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x))
                    .position(point)
                    .rotateAngle(360 - gpsData.direct);
            carMarker = map.addMarker(markerOptions);
        } else {
            carMarker.setPosition(point);
            carMarker.setRotateAngle(360 - gpsData.direct);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, defaultZoom));
    }

    //显示绿色位置点
    public void showCoordinate(LatLng position) {
        // Only a point with both coordinates zero is skipped and leaves an empty map; (0, 5) is
        // still drawn. Other points are converted with toGcj02Alt, stored as lastPosition, and
        // shown at defaultZoom.
        map.clear();

        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (position.latitude != 0 || position.longitude != 0) {
            position = CoordinateUtil.toGcj02Alt(position);
            lastPosition = position;
            // The options are built once and reused, and each call adds a new marker from them.
            if (coordinateMarkerOptions == null) {
                coordinateMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x));
            }
            carMarker = map.addMarker(coordinateMarkerOptions);
            carMarker.setPosition(position);
            carMarker.setRotateAngle(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, defaultZoom));
        }
    }

    /**
     * Takes the point as given, with no conversion, so onResume can pass lastPosition back here
     * without converting it a second time. hasLocation tells onResume that a pinned point exists.
     */
    public void showPinnedLocation(LatLng point) {
        hasLocation = true;
        lastPosition = point;
        map.clear();
        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }

        if (point.latitude != 0 || point.longitude != 0) {
            if (coordinateMarkerOptions == null) {
                coordinateMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x));
            }
            carMarker = map.addMarker(coordinateMarkerOptions);
            carMarker.setPosition(point);
            carMarker.setRotateAngle(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, defaultZoom));
        }

    }

    /**
     * Like showCoordinate but with the car icon. The point is not stored, so onResume does not
     * redraw it.
     */
    public void showCarLocation(LatLng position) {
        map.clear();

        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (position.latitude != 0 || position.longitude != 0) {
            position = CoordinateUtil.toGcj02Alt(position);
            if (carMarkerOptions == null) {
                carMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
            }
            carMarker = map.addMarker(carMarkerOptions);
            carMarker.setPosition(position);
            carMarker.setRotateAngle(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, defaultZoom));
        }

    }

    //显示显示周围坐标点(适应缩放)
    public void showRoute(List<LatLng> routePoints) {

        // routePoints must hold at most three points, because each index i drives markers.get(i).
        // The first call after a map clear builds three hidden markers: green for index 0 and blue
        // for 1 and 2.
        this.routePoints = routePoints;
        if (markers == null) {
            // 没有添加标记
            map.clear();
            carMarker = null;
            markers = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                MarkerOptions markerOptions = null;
                if (i == 0) {
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource
                            (R.drawable.coordinates_green2x))
                            .position(new LatLng(0, 0))
                            .draggable(true);
                } else {
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource
                            (R.drawable.coordinates_blue2x))
                            .position(new LatLng(0, 0))
                            .draggable(true);
                }
                Marker marker = map.addMarker(markerOptions);
                marker.setVisible(false);
                markers.add(marker);
            }
        }

        LatLngBounds.Builder builder = null;
        int count = 0;
        LatLng latlng = null;
        // Iterates backwards, so latlng ends as the valid point with the lowest index, and the
        // single-point camera moves center on it.
        for (int i = routePoints.size() - 1; i >= 0; i--) {
            LatLng routePoint;
            // A point counts as valid only when both its latitude and longitude are above 1. For
            // example, (0, 0) or a negative longitude hides that index's marker.
            if (routePoints.get(i).latitude > 1 && routePoints.get(i).longitude > 1) {
                // 1. 显示标记
                if (builder == null) {
                    builder = new LatLngBounds.Builder();
                }
                routePoint = CoordinateUtil.toGcj02(routePoints.get(i));

                builder.include(routePoint);
                latlng = routePoint;

                markers.get(i).setVisible(true);
                markers.get(i).setPosition(routePoint);


                count++;
            } else {
                markers.get(i).setVisible(false);
            }
        }

        // With no valid point the camera stays where it is. One valid point, or boundsFit false,
        // centers on latlng at defaultZoom. Otherwise the camera fits the bounds with 50/50/60/10
        // px padding.
        if (count > 0) {
            if (boundsFit) {
                if (count == 1) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, defaultZoom));
                } else {
                    map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 50, 50, 60, 10));
                }
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, defaultZoom));
            }
        }
    }

    // 移动位置
    public void animateToCoordinate(LatLng point) {
        // Ignores (0, 0), converts with toGcj02 and animates there at defaultZoom without touching
        // any marker.
        if (point.latitude != 0 || point.longitude != 0) {
            point = CoordinateUtil.toGcj02(point);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, defaultZoom));
        }
    }

    //显示显示周围坐标点(适应缩放)
    public void fitRouteBounds() {
        // Fits every stored point, with no validity filter or coordinate conversion, using 190 px
        // top padding.
        if (routePoints == null || routePoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 
                50, 50, 190, 10));
    }

    /**
     * Starts live tracking toward latLng. It stores latLng as the target, replaces any client with
     * one reporting every 2000 ms in high-accuracy transport mode, and registers an orientation
     * listener once per fragment. It returns early when the fragment is detached.
     */
    public void startLocationTracking(final LatLng latLng) {
        if (getActivity() == null) {
            return;
        }
        currentLongitude = latLng.longitude;
        currentLatitude = latLng.latitude;
        LogUtils.debug("风险==cut=lon=" + currentLongitude);
        locating = true;
        // Stops and releases any earlier client; each call to this method starts a new client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        // Each fix with error code 0 rebuilds locationHistory as [target, device], where the
        // device point is the target again in mode 1 and the fix otherwise. The same list object
        // is cleared and reused, and updateTrackView keeps it as routePoints. It is drawn only
        // when a camera move is pending or following is on.
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Fixes that arrive after onDestroy has nulled the client are dropped.
                    if (locationClient != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            if (locationHistory == null) {
                                locationHistory = new ArrayList<>();
                            } else {
                                locationHistory.clear();
                            }
                            locationHistory.add(new LatLng(currentLatitude, currentLongitude));

                            if (mode == 1) {
                                locationHistory.add(new LatLng(currentLatitude, currentLongitude));
                            } else {
                                locationHistory.add(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
                            }
                            if (pendingCameraMove || followLocation) {
                                LogUtils.debug("==风险定位==");
                                updateTrackView(locationHistory);
                            }
                        }
                    }

                }
            }
        };

        MyLocationStyle myLocationStyle;
        {
            myLocationStyle = map.getMyLocationStyle();
            if (myLocationStyle == null) {
                myLocationStyle = new MyLocationStyle();
            }
        }

        {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.direction2x));
            myLocationStyle.myLocationType(1);

            map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            // activate and deactivate only log, so the location fixes reach the screen through
            // this class's own markers.
            map.setLocationSource(this);// 设置定位监听
            try {
                // Creation can throw. The method then returns with locating already true and no
                // client.
                locationClient = new AMapLocationClient(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            locationClient.setLocationListener(locationListener);
            //初始化定位参数

            AMapLocationClientOption locationOption = new AMapLocationClientOption();
//选择定位模式
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
            locationOption.setInterval(2000);
            // The client is stopped before the option is set and then started again, so it runs
            // with the 2000 ms interval and high-accuracy mode.
            locationClient.stopLocation();
            locationClient.setLocationOption(locationOption);//设置定位参数
            locationClient.startLocation();

            // The orientation listener is kept across calls. Its callback stores the sensor
            // heading and rotates directionMarker only while that marker exists.
            if (orientationListener == null) {
                orientationListener = new MyOrientationListener(getActivity());
                orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        if (directionMarker != null && directionMarker.getMarker() != null) {
                            orientation = x;
                            directionMarker.setRotate(orientation);
                        }
                    }

                });
                orientationListener.start();
            }
        }


    }

    private void showLocationMarker(LatLng position) {
        if (position.latitude != 0 || position.longitude != 0) {
            position = CoordinateUtil.toGcj02Alt(position);
            if (locationMarkerOptions == null) {
                locationMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_1_2x));
            }
            locationMarker = map.addMarker(locationMarkerOptions);
            locationMarker.setPosition(position);
            locationMarker.setRotateAngle(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, defaultZoom));
        }
    }

    //更新风险地图显示
    public void updateTrackView(List<LatLng> routePoints) {
        // Draws the live view from a list of at least two points. Index 0 is the target shown by
        // the car marker, and index 1 is the device, which drives the direction and heartbeat
        // markers and the walk route. Any failure, including a list shorter than two, is caught
        // and printed.
        try {
            this.routePoints = routePoints;
            // markers is null after onPause or any show… method, so the map is cleared and the
            // single car marker is added again. Direction and heartbeat markers are created only
            // outside mode 1.
            if (markers == null) {
                map.clear();
                if (mode != 1) {
                    if (directionMarker == null) {
                        directionMarker = new SmoothMoveMarker(map);
                        directionMarker.setDescriptor(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_location2x));
                    }
                    if (heartbeatMarker == null) {
                        heartbeatMarker = new SmoothMoveMarker(map);
                        heartbeatMarker.setDescriptor(BitmapDescriptorFactory
                                .fromResource(R.drawable.heartbeat));
                    }
                }
                carMarker = null;
                markers = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    MarkerOptions carMarkerOptions = null;
                    if (i == 0) {
                        carMarkerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(0, 0)).draggable(true);
                        carMarker = map.addMarker(carMarkerOptions);
                        markers.add(carMarker);
                    }

                }

            } else if (mode != 1) {
                if (directionMarker == null) {
                    directionMarker = new SmoothMoveMarker(map);
                    directionMarker.setDescriptor(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_location2x));
                }
                if (heartbeatMarker == null) {
                    heartbeatMarker = new SmoothMoveMarker(map);
                    heartbeatMarker.setDescriptor(BitmapDescriptorFactory
                            .fromResource(R.drawable.heartbeat));
                }
            }
            // This runs after both branches, so carMarker exists here unless markers was kept from
            // showRoute, which nulls carMarker.
            if (mode == 1 || mode == 2) {
                carMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
            } else {
                carMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33g));
            }


            if (mode != 1) {
                if (directionMarker != null) {
                    directionMarker.setVisible(true);
                }
                if (heartbeatMarker != null) {
                    heartbeatMarker.setVisible(true);
                }
            } else {
                if (directionMarker != null) {
                    directionMarker.setVisible(false);
                }
                if (heartbeatMarker != null) {
                    heartbeatMarker.setVisible(false);
                }
            }
            // For example, bearing 30 gives a marker angle of 330.
            carMarker.setRotateAngle(360 - (float) bearing);
            LatLngBounds.Builder builder = null;
            int count = 0;
            // Valid points need both coordinates above 1. Only index 0 positions the car marker,
            // and lastPoint ends as the last valid point, which the single-point case centers on.
            for (int i = 0, size = routePoints.size(); i < size; i++) {
                LatLng routePoint = routePoints.get(i);
                if (routePoint.latitude > 1
                        && routePoint.longitude > 1) {
                    lastPoint = routePoint;
                    // 1. 显示标记
                    if (builder == null) {
                        builder = new LatLngBounds.Builder();
                    }

                    builder.include(routePoint);

                    if (i == 0) {
                        markers.get(0).setVisible(true);
                        markers.get(0).setPosition(routePoint);
                    }

                    count++;
                }
            }

            if (count > 0) {
                if (boundsFit) {
                    if (count == 1) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastPoint, defaultZoom));
                    } else {
                        if (useWideBounds) {
                            if (pendingCameraMove) {
                                pendingCameraMove = false;
                                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 
                                        50, 50, 190, 10));
                            }
                        } else {
                            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                                    50, 50, 60, 10));
                        }
                    }
                } else {
                    // Without boundsFit, a pending request fits a box centered on the device point
                    // with 150 px padding. Otherwise, unless the user is dragging, the camera pans
                    // to the device point at its current zoom.
                    followLocation = false;
                    if (pendingCameraMove) {
                        pendingCameraMove = false;

                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                buildRouteBounds(this.routePoints.get(1),
                                        this.routePoints), 150));
                    } else if (!userTouching) {
                        map.moveCamera(CameraUpdateFactory.changeLatLng(this.routePoints.get(1)));
                    }
                }
            }

            // The smooth markers and the walk route both start from the device point.
            LatLng startPoint = routePoints.get(1);

            // The first call has no earlier point, so the smooth move runs from the point to
            // itself and only places the markers.
            if (previousPoint == null) {
                LogUtils.debug("=====");
                previousPoint = startPoint;
                updateSmoothMarkers(startPoint);

                searchWalkRoute(startPoint, routePoints.get(0));
            } else {
                // A new walk route and smooth move start when latitude or longitude differs from
                // the previous point.
                if (startPoint.longitude != previousPoint.longitude || startPoint.latitude != previousPoint.latitude) {
                    searchWalkRoute(startPoint, routePoints.get(0));
                    updateSmoothMarkers(startPoint);
                }
            }
            // This can repeat the search and move already started above in the same call.
            if (needRoute) {
                needRoute = false;
                searchWalkRoute(startPoint, routePoints.get(0));
                updateSmoothMarkers(startPoint);
            }
            previousPoint = startPoint;

            // Each call installs a new listener. A drag resets the idle count, cancels the timer
            // and marks touching; lifting after a drag starts TimeTask, which recenters after ten
            // idle seconds.
            map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtils.debug("==MapTouch==手指按下");
                            break;

                        case MotionEvent.ACTION_MOVE:
                            LogUtils.debug("==MapTouch==手指移动");

                            touchIdleSeconds = 0;
                            touchHandler.removeCallbacks(idleTask);
                            userTouching = true;
                            break;

                        case MotionEvent.ACTION_UP:
                            LogUtils.debug("==MapTouch==手指放开");
                            if (userTouching) {
                                touchHandler.post(idleTask);
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the direction and heartbeat markers from previousPoint to srcPoint over one second.
     * When the two points are the same, the markers are only placed.
     */
    private void updateSmoothMarkers(LatLng srcPoint) {
        smoothPoints.clear();
        smoothPoints.add(previousPoint);
        smoothPoints.add(srcPoint);

        LatLng startPoint = smoothPoints.get(0);

        // The index of the shortest-distance point to the first element decides where the sublist
        // starts, and that element is reset to the start point.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(smoothPoints, startPoint);
        smoothPoints.set(pair.first, startPoint);

        List<LatLng> subList = smoothPoints.subList(pair.first, smoothPoints.size());
        if (directionMarker != null) {
            directionMarker.setPoints(subList);
            directionMarker.getMarker().setClickable(false);
        }
        try {
            // 清除上一次的终点，让新的移动从当前点开始
            Field field = SmoothMoveMarker.class.getDeclaredField("lastEndPoint");
            field.setAccessible(true);
            if (directionMarker != null) {
                field.set(directionMarker, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (directionMarker != null) {
            // One second per move, in the seconds that SmoothMoveMarker's total duration uses.
            directionMarker.setTotalDuration(1);
        }

        if (heartbeatMarker != null) {
            heartbeatMarker.setPoints(subList);
            heartbeatMarker.getMarker().setClickable(false);
            heartbeatMarker.setTotalDuration(1);
        }
        // Started only once; after that, HeartAnimation keeps the pulse going every 2 seconds.
        if (!heartAnimating && heartbeatMarker != null) {
            startHeartAnimation();
        }
        if (directionMarker != null) {
            directionMarker.startSmoothMove();
            directionMarker.setRotate(orientation);
        }
        if (heartbeatMarker != null) {
            heartbeatMarker.startSmoothMove();
        }
    }

    /**
     * Asks RouteSearch asynchronously for a walking route whose origin is endPlace and whose
     * destination is startPlace, so it runs from the target to the device point. The result
     * arrives in onWalkRouteSearched. Each call creates a new RouteSearch, and a creation failure
     * ends the call after printing.
     */
    public void searchWalkRoute(LatLng startPlace, LatLng endPlace) {
        RouteSearch routeSearch;
        try {
            routeSearch = new RouteSearch(getActivity().getApplicationContext());
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
            return;
        }
        routeSearch.setRouteSearchListener(this);
        endPoint = new LatLonPoint(startPlace.latitude, startPlace.longitude);
        startPoint = new LatLonPoint(endPlace.latitude, endPlace.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        // Error codes other than success, and results with no path, leave the current line
        // unchanged.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null &&
                    walkRouteResult.getPaths().size() > 0) {
                this.walkRouteResult = walkRouteResult;
                // Only the first path is used. Its step polylines are joined in order into one
                // point list.
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                List<WalkStep> list = walkPath.getSteps();
                List<LatLng> walkPoints = new ArrayList<>();
                for (WalkStep step : list) {
                    for (LatLonPoint latLonPoint : step.getPolyline()) {
                        LatLng point = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        walkPoints.add(point);
                    }
                }
                // trackLine is shared with drawTrack, so a walk route replaces the replay track
                // line when both are used.
                if (trackLine != null) {
                    trackLine.remove();
                }
                trackLine= map.addPolyline(new PolylineOptions().setDottedLine(true).
                        addAll(walkPoints).width(10).color(Color.parseColor("#21a61d")));
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        LogUtils.debug("地理位置改变");
    }

    @Override
    public void deactivate() {
        LogUtils.debug("deactivate");
    }

    /**
     * Reposted by startHeartAnimation every 2000 ms. onPause removes it from animHandler.
     */
    public class HeartAnimation implements Runnable {

        @Override
        public void run() {
            startHeartAnimation();
        }
    }

    /**
     * Fades the heartbeat marker from 0.2 to full opacity over one second, then back to 0.2 over
     * the next second, and reposts itself after 2000 ms so the pulse repeats. It requires
     * heartbeatMarker and its marker to be non-null when it starts.
     */
    private void startHeartAnimation() {
        heartAnimating = true;

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1f);
        animationSet.addAnimation(animation);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                AnimationSet scaleAnimationSet = new AnimationSet(true);
                AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0.2f);
                scaleAnimationSet.addAnimation(fadeAnimation);
                scaleAnimationSet.setDuration(1000);
                // onPause may clear heartbeatMarker before this callback runs, so it is checked
                // first.
                if (heartbeatMarker == null || heartbeatMarker.getMarker() == null) {
                    return;
                }
                heartbeatMarker.getMarker().setAnimation(scaleAnimationSet);
                heartbeatMarker.getMarker().startAnimation();
            }
        });
        heartbeatMarker.getMarker().setAnimation(animationSet);
        heartbeatMarker.getMarker().startAnimation();
        animHandler.postDelayed(heartAnimation, 2000);
    }

    /**
     * updateTrackView passes the device point as center, so a pending camera move keeps the device
     * in the middle while every valid point, including the target, still fits.
     */
    private LatLngBounds buildRouteBounds(LatLng center, List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (center != null) {
            for (int i = 0; i < points.size(); i++) {
                LatLng point;
                // Points with a zero latitude or longitude are skipped, as are all points when
                // center is null; builder.build() is then called with nothing included.
                if (points.get(i).latitude != 0 && points.get(i).longitude != 0) {
                    point = points.get(i);
                    // Reflection of point through center: center (30, 120) and point (31, 121) give (29,
                    // 119), so the box stays centred on center.
                    double lat = center.latitude * 2 - point.latitude, lng = center.longitude * 2 - point.longitude;

                    builder.include(point);
                    builder.include(new LatLng(lat, lng));
                }
            }
        }
        return builder.build();
    }

    /**
     * Includes every point as given, with no zero filtering or conversion.
     */
    private LatLngBounds boundsOf(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < latLngs.size(); i++) {
            builder.include(latLngs.get(i));
        }
        return builder.build();
    }

    /**
     * Counts idle seconds after a drag: each run adds one and reposts itself after 1000 ms until
     * the count reaches 10, about ten seconds after the finger lifts. It then ends the touch
     * state, requests following (and a camera fit in mode 1), and restarts tracking from the first
     * candidate point if there is one.
     */
    public class TimeTask implements Runnable {
        @Override
        public void run() {
            if (touchIdleSeconds == 10) {
                // 10秒未操作地图时自动居中
                userTouching = false;
                if (mode == 1) {
                    pendingCameraMove = true;
                }
                followLocation = true;
                if (candidatePoints != null && candidatePoints.size() > 0) {
                    startLocationTracking(candidatePoints.get(0));
                }
            } else {
                touchIdleSeconds++;
                touchHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Same client and orientation setup as startLocationTracking, but each successful fix only
     * moves the single location marker to the stored target. The fix's own coordinates are not
     * used, and the client is created from the activity rather than the application context.
     */
    public void startSimpleLocationTracking(LatLng latLng) {
        if (getActivity() == null) {
            return;
        }
        currentLongitude = latLng.longitude;
        currentLatitude = latLng.latitude;
        LogUtils.debug("风险==cut=lon=" + currentLongitude);
        locating = true;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Fixes that arrive after onDestroy has nulled the client are dropped.
                    if (locationClient
                            != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            if (locationHistory == null) {
                                locationHistory = new ArrayList<>();
                            } else {
                                locationHistory.clear();
                            }
                            // Fixes are drawn only while a camera move is pending or following is
                            // on. updateLocationMarker clears following, so later fixes wait until
                            // TimeTask sets it again.
                            if (pendingCameraMove || followLocation) {
                                updateLocationMarker(new LatLng(currentLatitude, currentLongitude));
                            }
                        }
                    }

                }
            }
        };

        MyLocationStyle myLocationStyle;
        {
            myLocationStyle = map.getMyLocationStyle();
            if (myLocationStyle == null) {
                myLocationStyle = new MyLocationStyle();
            }
        }

        {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.direction2x));
            myLocationStyle.myLocationType(1);

            map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            map.setLocationSource(this);// 设置定位监听
            try {
                locationClient = new AMapLocationClient(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            locationClient.setLocationListener(locationListener);
            //初始化定位参数

            AMapLocationClientOption locationOption = new AMapLocationClientOption();
//选择定位模式
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
            locationOption.setInterval(2000);
            locationClient.stopLocation();
            locationClient.setLocationOption(locationOption);//设置定位参数
            locationClient.startLocation();

            if (orientationListener == null) {
                orientationListener = new MyOrientationListener(getActivity());
                orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        if (directionMarker != null && directionMarker.getMarker() != null) {
                            orientation = x;
                            directionMarker.setRotate(orientation);
                        }
                    }

                });
                orientationListener.start();
            }
        }


    }

    /**
     * Ignores (0, 0) and converts other points with toGcj02Alt before placing the marker. Any
     * failure, such as a map that is null, is caught and printed.
     */
    public void updateLocationMarker(LatLng position) {
        try {
            if( position.latitude != 0 || position.longitude != 0 ) {
                position = CoordinateUtil.toGcj02Alt(position);
                // The options are created once. The marker is added again when it is missing or
                // was removed by map.clear.
                if (locationMarkerOptions == null) {
                    locationMarkerOptions = new MarkerOptions().icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.ic_dingwei));
                }
                if (locationMarker == null || locationMarker.isRemoved()) {
                    locationMarker = map.addMarker(locationMarkerOptions);
                }
                locationMarker.setPosition(position);
                locationMarker.setRotateAngle(0);

                // The same drag and idle handling as in updateTrackView, installed again on every
                // update.
                map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                    @Override
                    public void onTouch(MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                LogUtils.debug("==MapTouch==手指按下");
                                break;
    
                            case MotionEvent.ACTION_MOVE:
                                LogUtils.debug("==MapTouch==手指移动");
    
                                touchIdleSeconds = 0;
                                touchHandler.removeCallbacks(idleTask);
                                userTouching = true;
                                break;
    
                            case MotionEvent.ACTION_UP:
                                LogUtils.debug("==MapTouch==手指放开");
                                if (userTouching) {
                                    touchHandler.post(idleTask);
                                }
                                break;
    
                            default:
                                break;
                        }
                    }
                });
                
                
                // A pending request zooms once to defaultZoom. Otherwise the camera only pans, and
                // only while the user is not dragging.
                followLocation = false;
                if (pendingCameraMove) {
                    pendingCameraMove = false;
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, defaultZoom));
                } else if (!userTouching) {
                    // 其他情况只需要移动定位点
                    map.moveCamera(CameraUpdateFactory.changeLatLng(position));
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
