/*
 * Shows positions on an AMap map inside a fragment in three ways: a single marker at one point, up
 * to three track markers fitted into view, or a location mode where the location client, an
 * orientation sensor, two smoothly moving markers and a walking route polyline follow the device.
 * Lifecycle callbacks are forwarded to the map view; onPause removes markers and onResume redraws
 * the last shown data, choosing the path by locationMode. The markers list doubles as a flag:
 * while it is null, the next track call clears the map and builds its markers again. The display
 * methods use aMap without checking it, so they expect onActivityCreated to have run.
 */
package com.dorlanor.live.pro.ui.fragment.live;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.xj.common_lib.widget.Utils.location.CoordinateUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.live.GpsData;
import com.xj.common_lib.widget.live.MapLinearLayout;
import com.xj.common_lib.widget.live.MyOrientationListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图信息显示
 */
public class MapFragment extends Fragment implements
        LocationSource, RouteSearch.OnRouteSearchListener {

    /**
     * Inflated layout; initMapContainer looks up the container inside it.
     */
    private View rootView;

    private TextureMapView mapView;
    /**
     * Taken from mapView in onActivityCreated; stays null if the map view was not found.
     */
    private AMap aMap;

    /**
     * Zoom used by every single-point camera move. The cast truncates before subtracting, so a
     * maximum of 19.5 gives 19 - 5 = 14.
     */
    private int maxZoom;
    private UiSettings uiSettings;

    /**
     * Last value passed to showGpsLocation, replayed by onResume outside location mode.
     */
    private GpsData lastGps;
    /**
     * Last list given to showTrackMarkers or updateSmoothTrack; onResume replays it and
     * zoomToAllPoints fits it into view.
     */
    private List<LatLng> lastPoints;

    /**
     * Reused by every moveSmoothMarkers call, which clears it and refills it with two points; the
     * sublist handed to the smooth markers is a view backed by this list.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    private MapLinearLayout mapContainer;

    /**
     * The one marker placed by the show* methods, or the car marker in location mode.
     */
    private Marker currentMarker;

    /**
     * Green-icon options shared by showCoordinate, showPosition and showFixedPosition, built on
     * first use.
     */
    private MarkerOptions carOptions;
    /**
     * Built on first use by showPinMarker.
     */
    private MarkerOptions locationOptions;
    /**
     * Built on first use by showLocationMarker; its icon is set again on every call.
     */
    private MarkerOptions plainMarkerOptions;
    /**
     * Car-icon options, built on first use by showCarPosition.
     */
    private MarkerOptions pinOptions;

    /**
     * Set only by showPinMarker, which adds the pin without clearing the map first.
     */
    private Marker locationPin;

    /**
     * Null means the marker set for track drawing does not exist. The single-marker methods null
     * it after aMap.clear() so the next track call builds it again; onPause removes its markers
     * and nulls it.
     */
    private List<Marker> markers;

    /**
     * Point last shown by showCoordinate (stored after conversion), showPosition or
     * showFixedPosition; onResume shows it again with showFixedPosition while pinned is set.
     */
    private LatLng currentLatLng;

    /**
     * Set by showFixedPosition and cleared in onDestroy; decides whether onResume shows the fixed
     * point again.
     */
    private boolean pinned;

    /**
     * Walk route currently drawn; it is removed before the next route is added.
     */
    private Polyline routeLine;

    /**
     * Created anew by each startLocationTracking call; started in onResume and stopped in onPause
     * while in location mode.
     */
    private AMapLocationClient locationClient;

    //这里默认'zoomToFit' == false
    public boolean zoomToFit;
    //这里默认'keepZoom' == false
    public boolean keepZoom;

    public int mode;
    /**
     * Picks which redraw onResume performs. startLocationTracking sets it to true, and
     * showLocationMarker sets it to whether aMap exists.
     */
    public boolean locationMode;

    /**
     * Created once, on the first startLocationTracking call, and stopped in onDestroy.
     */
    private MyOrientationListener orientationListener;

    /**
     * Kept so moveSmoothMarkers can apply the latest sensor direction again after each move.
     */
    private float bearing;   //方向角度值

    /**
     * Built each time updateSmoothTrack rebuilds its markers; orientation updates are skipped
     * while it is null.
     */
    private SmoothMoveMarker locationMarker;
    private SmoothMoveMarker spareMarker;   //备用
    /**
     * With zoomToFit and keepZoom set, lets only the first multi-point update fit the bounds;
     * startLocationTracking sets it to true.
     */
    private boolean firstLocate;
    /**
     * Two-entry list, [begin, latest fix], refilled on every successful location callback.
     */
    private List<LatLng> locationPoints;
    /**
     * Set by onResume so the next updateSmoothTrack plans the route and moves the markers again
     * even if the position has not changed.
     */
    private boolean needsRedraw;

    /**
     * Second smooth marker that follows the same path as locationMarker while it fades in and out.
     */
    private SmoothMoveMarker heartMarker;
    /**
     * Lets moveSmoothMarkers start the heartbeat loop only once; onResume resets it because
     * onPause removed the pending callback.
     */
    private boolean pulseRunning;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs heartAnimation 2 s
     * after each heartbeat.
     */
    private Handler handler = new Handler();
    private HeartAnimation heartAnimation = new HeartAnimation();

    /**
     * Last walk route result that had at least one path.
     */
    private WalkRouteResult walkResult;
    private static final String TAG = "MapFragment";

    /**
     * Built from the start argument of the latest planWalkRoute call.
     */
    private LatLonPoint startPoint;
    /**
     * Built from the end argument of the latest planWalkRoute call.
     */
    private LatLonPoint endPoint;

    /**
     * Index 1 of the previous updateSmoothTrack list; the smooth move starts from here. Null until
     * the first update.
     */
    private LatLng previousLatLng;
    /**
     * First valid point of the latest updateSmoothTrack list, used to centre the camera.
     */
    private LatLng lastLatLng;

    private View placeholderView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_base_map, container, false);
        initMapContainer();
        return rootView;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the root view from onCreateView, so the map view is found here, after
        // inflation.
        mapView = (TextureMapView) getView().findViewById(R.id.map);
        if (mapView != null) {
            // The map view must get onCreate with the saved state before getMap is called.
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
        }
        if (aMap != null) {
            maxZoom = (int) aMap.getMaxZoomLevel() - 5;

            uiSettings = aMap.getUiSettings();
            // Hides the built-in zoom buttons.
            uiSettings.setZoomControlsEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // onPause nulled markers and heartMarker, so updateSmoothTrack rebuilds them; needsRedraw
        // forces the route and the move, and resetting pulseRunning lets the heartbeat restart.
        if (locationMode) {
            if (locationClient != null) {
                locationClient.startLocation();
            }
            if (lastPoints != null && !lastPoints.isEmpty()) {
                needsRedraw = true;
                pulseRunning = false;
                updateSmoothTrack(lastPoints);
            }
        } else {
            // These calls run in order and each may clear the map, so a pinned fixed position,
            // shown last, replaces the GPS marker and the track markers.
            if (lastGps != null) {
                showGpsLocation(lastGps);
            }
            if (lastPoints != null && !lastPoints.isEmpty()) {
                showTrackMarkers(lastPoints);
            }
            if (currentLatLng != null && pinned) {
                showFixedPosition(currentLatLng);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The heartbeat callback is removed and location is stopped only when the map view exists.
        if (mapView != null) {
            mapView.onPause();
            handler.removeCallbacks(heartAnimation);
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }

        // Removing the markers here and nulling the list makes onResume build everything again
        // from the stored data.
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        // heartMarker is nulled only when it still has a marker.
        if (heartMarker != null && heartMarker.getMarker() != null) {
            heartMarker.getMarker().remove();
            heartMarker = null;
        }

        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
            markers = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the fixed point is not restored once the fragment is destroyed.
        pinned = false;
        LogUtils.info("MapFragment onDestroy()");
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (orientationListener != null) {
            orientationListener.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.info("MapFragment onDetach()");
        try {
            // Clears the support Fragment's private child fragment manager field through
            // reflection. If the field is missing or cannot be written, the exception is rethrown
            // unchecked and detaching fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void initMapContainer() {
        mapContainer = (MapLinearLayout) rootView.findViewById(R.id.mapContainer);
    }

    public void showGpsLocation(GpsData newGps) {
        // A new marker is made only when none exists, after clearing the map; otherwise the marker
        // moves in place. Rotation is 360 minus direct, so direct 90 gives 270.
        lastGps = newGps;
        LatLng latLng = new LatLng(newGps.lat, newGps.lon);
        if (currentMarker == null) {
            aMap.clear();
            markers = null;
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x))
                    .position(latLng)
                    .rotateAngle(360 - newGps.direct);
            currentMarker = aMap.addMarker(markerOptions);
        } else {
            currentMarker.setPosition(latLng);
            currentMarker.setRotateAngle(360 - newGps.direct);
        }
        // The camera jumps without animation to the point at maxZoom.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, maxZoom));
    }

    public void showCoordinate(LatLng markerPoint) {
        // Removes everything, track markers included, so markers is reset and the next track call
        // rebuilds them.
        aMap.clear();
        currentMarker = null;
        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        // Only the exact point (0, 0) is skipped; (0, 5) still shows. The map is cleared in either
        // case.
        if (markerPoint.latitude != 0 || markerPoint.longitude != 0) {
            // Converted with CoordinateUtil.convertLatLng, and the converted point is what
            // currentLatLng stores.
            LatLng p = CoordinateUtil.convertLatLng(markerPoint);
            currentLatLng = p;
            if (carOptions == null) {
                carOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x));
            }
            currentMarker = aMap.addMarker(carOptions);
            currentMarker.setPosition(p);
            currentMarker.setRotateAngle(0f);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, maxZoom));
        }
    }

    /*
    显示普通地图时
     */
    public void showPosition(LatLng markerPoint) {
        // Same as showCoordinate but without conversion: the point is shown as given.
        aMap.clear();
        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (markerPoint.latitude != 0 || markerPoint.longitude != 0) {
            LatLng p = markerPoint;
            currentLatLng = p;
            if (carOptions == null) {
                carOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x));
            }
            currentMarker = aMap.addMarker(carOptions);
            currentMarker.setPosition(p);
            currentMarker.setRotateAngle(0f);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, maxZoom));
        }
    }

    public void showFixedPosition(LatLng point) {
        // pinned and currentLatLng are set before the (0, 0) check, so even a (0, 0) point is
        // replayed by onResume.
        pinned = true;
        currentLatLng = point;
        aMap.clear();
        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (point.latitude != 0 || point.longitude != 0) {
            if (carOptions == null) {
                carOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x));
            }
            currentMarker = aMap.addMarker(carOptions);
            currentMarker.setPosition(point);
            currentMarker.setRotateAngle(0f);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, maxZoom));
        }
    }

    public void showCarPosition(LatLng p) {
        // Uses the car icon and converts with convertLatLng, but leaves currentLatLng unchanged.
        aMap.clear();
        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (p.latitude != 0 || p.longitude != 0) {
            p = CoordinateUtil.convertLatLng(p);
            if (pinOptions == null) {
                pinOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
            }
            currentMarker = aMap.addMarker(pinOptions);
            currentMarker.setPosition(p);
            currentMarker.setRotateAngle(0f);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, maxZoom));
        }
    }


    public void showLocationMarker(LatLng p) {
        // Without a map, locationMode stays false and nothing is drawn.
        if (aMap == null) {
            locationMode = false;
            return;
        } else {
            locationMode = true;
        }
        aMap.clear();
        if (markers != null && markers.size() > 0) {
            markers.clear();
            markers = null;
        }
        if (p.latitude != 0 || p.longitude != 0) {
            LogUtils.error("进度1:" + p.latitude + "," + p.longitude);
            if (plainMarkerOptions == null) {
                plainMarkerOptions = new MarkerOptions();
            }
            // Uses its own options, so the car icon used by showCarPosition is not replaced.
            plainMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dingwei_new));
            currentMarker = aMap.addMarker(plainMarkerOptions);
            currentMarker.setPosition(p);
            currentMarker.setRotateAngle(0f);

            //设置中心位置
            aMap.setPointToCenter(BaseApplication.portraitScreenWidth / 2, (BaseApplication.portraitScreenHeight - BaseApplication.portraitScreenWidth) * 3 / 4);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, maxZoom));
        }
    }

    public void showTrackMarkers(List<LatLng> points) {
        // Stored before drawing so onResume and zoomToAllPoints can reuse the list.
        lastPoints = points;

        LatLngBounds.Builder boundBuilder = null;
        LatLng last = null;

        if (markers == null) {
            aMap.clear();

            currentMarker = null;
            markers = new ArrayList<>();

            // Builds three hidden markers at (0, 0): index 0 green, indexes 1 and 2 blue. A list
            // index is shown only if it has a marker.
            for (int i = 0; i < 3; i++) {
                MarkerOptions markerOptions;
                if (i == 0) {
                    markerOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x))
                            .position(new LatLng(0, 0))
                            .draggable(true);
                } else {
                    markerOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_blue2x))
                            .position(new LatLng(0, 0))
                            .draggable(true);
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setVisible(false);
                markers.add(marker);
            }
        }

        int count = 0;

        // Walks the list from the end, so "last" ends up as the first valid point (index 0), and
        // the camera centres on it. Points without a matching entry in markers only widen the
        // bounds.
        for (int i = points.size() - 1; i >= 0; i--) {
            // A point is valid only when both latitude and longitude exceed 1, so points at or
            // below 1 on either axis, including all negative coordinates, are hidden and left out
            // of the bounds.
            if (points.get(i).latitude > 1 && points.get(i).longitude > 1) {
                if (boundBuilder == null) {
                    boundBuilder = new LatLngBounds.Builder();
                }

                // Converted with CoordinateUtil.toMapLatLng before use. For [A, (0,0), C, D],
                // markers 0 and 2 show A and C, marker 1 is hidden, D only widens the bounds,
                // count is 3 and last is A.
                last = CoordinateUtil.toMapLatLng(points.get(i));
                boundBuilder.include(last);

                if (i < markers.size()) {
                    markers.get(i).setVisible(true);
                    markers.get(i).setPosition(last);
                }

                count++;
            } else if (i < markers.size()) {
                markers.get(i).setVisible(false);
            }
        }

        // With zoomToFit and two or more valid points, the camera fits all of them using padding
        // 50, 50, 60, 10; otherwise it centres on the first valid point at maxZoom.
        if (count > 0) {
            if (zoomToFit) {
                if (count == 1) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(last, maxZoom));
                } else {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(), 50, 50, 60, 10));
                }
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(last, maxZoom));
            }
        }
    }

    public void animateToCoordinate(LatLng markerPoint) {
        // Skips (0, 0) and converts with toMapLatLng, matching how showTrackMarkers places its
        // markers.
        if (markerPoint.latitude != 0 || markerPoint.longitude != 0) {
            LatLng p = CoordinateUtil.toMapLatLng(markerPoint);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(p, maxZoom));
        }
    }

    public void animateToPosition(LatLng cameraPoint) {
        // Same as animateToCoordinate but with no conversion.
        if (cameraPoint.latitude != 0 || cameraPoint.longitude != 0) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPoint, maxZoom));
        }
    }

    public void zoomToAllPoints() {
        if (lastPoints != null && !lastPoints.isEmpty()) {
            LatLngBounds.Builder boundBuilder = null;
            for (LatLng point : lastPoints) {
                if (point.latitude > 1 && point.longitude > 1) {
                    if (boundBuilder == null) {
                        boundBuilder = new LatLngBounds.Builder();
                    }
                    // In location mode updateSmoothTrack draws raw points, so they are included
                    // unconverted here.
                    boundBuilder.include(locationMode ? point : CoordinateUtil.toMapLatLng(point));
                }
            }
            // Only valid points are used, converted the same way as when they were drawn.
            if (boundBuilder != null) {
                // Bottom padding 190 matches the keepZoom fit in updateSmoothTrack.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(), 50, 50, 190, 10));
            }
        }
    }

    /*
    定位模式参数的修改
     */
    public void startLocationTracking(LatLng begin) {
        // Any exception is printed and swallowed, so a failure partway leaves the steps before it
        // in effect.
        try {
        // With no activity, it returns before changing the mode or the client.
        if (getActivity() == null) {
            LogUtils.error("====");
            return;
        } else {
            locationMode = true; //定位模式,定位系统采集数据
            firstLocate = true;  //保障在地图初始化的时候只调用一次
        }
        // Stops and releases any earlier client, then creates a new one below.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        //高德地图定位回调方法
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {   //定位成功

                        if (locationPoints == null) {
                            locationPoints = new ArrayList<>();
                        } else {
                            locationPoints.clear();
                        }

                        locationPoints.add(begin);
                        locationPoints.add(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));

                        updateSmoothTrack(locationPoints);
                    }
                }
            }
        };

        // Sets up the my-location layer with this fragment as its source; activate only logs and
        // keeps no listener, so positions reach the map through the client listener and the smooth
        // markers.
        MyLocationStyle locationStyle = aMap.getMyLocationStyle();
        if (locationStyle == null) {
            locationStyle = new MyLocationStyle();
        }
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.direction2x));
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(locationStyle);

        aMap.setLocationSource(this);

        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationClient.setLocationListener(locationListener);

        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a fix every 2000 ms.
        locationClientOption.setInterval(2000);

        // The client is stopped, given its options, then started, so the options apply from the
        // first fix.
        locationClient.stopLocation();
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();

        // Made only once per fragment; later calls reuse it. Its callback saves the angle in
        // bearing and turns locationMarker.
        if (orientationListener == null) {
            orientationListener = new MyOrientationListener(getActivity());
            orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                @Override
                public void onOrientationChanged(float x) {
                    if (locationMarker == null || locationMarker.getMarker() == null) {
                        return;
                    }
                    bearing = x;
                    locationMarker.setRotate(bearing);  //图标随设备旋转角度而旋转
                }
            });
            orientationListener.start();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPinMarker(LatLng p) {
        // Skips (0, 0), converts with convertLatLng, and adds the pin on top of what is already on
        // the map.
        if (p.latitude != 0 || p.longitude != 0) {
            p = CoordinateUtil.convertLatLng(p);
            if (locationOptions == null) {
                locationOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_1_2x));
            }
            locationPin = aMap.addMarker(locationOptions);
            locationPin.setPosition(p);
            locationPin.setRotateAngle(0f);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, maxZoom));
        }
    }

    /*
    地图运行轨迹动态显示
     */
    public void updateSmoothTrack(List<LatLng> points) {
        // Any exception is printed and swallowed; this also catches lists shorter than two entries
        // at points.get(1), after the camera has already moved.
        try {
            lastPoints = points;

            // After a clear, builds the location marker, the heart marker if missing, and a single
            // car marker centred on its anchor.
            if (markers == null) {
                aMap.clear();

                locationMarker = new SmoothMoveMarker(aMap);
                locationMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_location2x));

                if (heartMarker == null) {
                    heartMarker = new SmoothMoveMarker(aMap);
                    heartMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.heartbeat));
                }

                currentMarker = null;
                markers = new ArrayList<>();

                // Runs once, so markers holds only the car marker, which is shown at index 0 of
                // the list.
                for (int i = 0; i < 1; i++) {
                    MarkerOptions markerOptions;
                    if (i == 0) {
                        markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x))
                                .anchor(0.5f, 0.5f)
                                .position(new LatLng(0, 0))
                                .draggable(true);
                        currentMarker = aMap.addMarker(markerOptions);
                        markers.add(currentMarker);
                    }
                }
            }

            int count = 0;
            LatLngBounds.Builder boundBuilder = null;

            // lastLatLng is overwritten for every valid point, so after the loop it holds the
            // first valid point. Only index 0 moves the car marker; other valid
            // points only widen the bounds.
            for (int i = points.size() - 1; i >= 0; i--) {

                LatLng aimedPoint = points.get(i);

                // Uses the same rule as showTrackMarkers (both coordinates above 1), but the
                // points are not converted.
                if (aimedPoint.latitude > 1 && aimedPoint.longitude > 1) {
                    lastLatLng = aimedPoint;

                    if (boundBuilder == null) {
                        boundBuilder = new LatLngBounds.Builder();
                    }

                    boundBuilder.include(aimedPoint);
                    if (i == 0) {
                        markers.get(0).setVisible(true);
                        markers.get(0).setPosition(aimedPoint);
                    }
                    count++;
                }
            }

            //拿到的坐标点合法
            if (count > 0) {
                // With zoomToFit and keepZoom, only the first multi-point update after
                // startLocationTracking fits the bounds; later ones leave the camera alone.
                // Without keepZoom it fits every time, and without zoomToFit it centres on
                // lastLatLng.
                if (zoomToFit) {   //enable zoomToFit
                    if (count == 1) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, maxZoom));
                    } else {
                        if (keepZoom) {
                            if (firstLocate) {
                                firstLocate = false;
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(), 50, 50, 190, 10));
                            }
                        } else {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(), 50, 50, 60, 10));
                        }
                    }
                } else {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, maxZoom));
                }
            }

            // Index 1 is the moving position; index 0 is the route's other end.
            LatLng finalPoint = points.get(1);

            //第一次定位时的初始化工作
            if (previousLatLng == null) {
                // On the first update previousLatLng equals finalPoint, so the marker is placed
                // without moving before the route is planned.
                previousLatLng = finalPoint;
                moveSmoothMarkers(finalPoint);
                //规划线路
                planWalkRoute(finalPoint, points.get(0));
            } else {
                //移动一段距离之后重新规划线路
                if (finalPoint.longitude != previousLatLng.longitude || finalPoint.latitude != previousLatLng.latitude) {
                    planWalkRoute(finalPoint, points.get(0));
                    //图标平滑移动
                    moveSmoothMarkers(finalPoint);
                }
            }

            //恢复显示后需要重新规划路线
            if (needsRedraw) {
                needsRedraw = false;
                planWalkRoute(finalPoint, points.get(0));
                moveSmoothMarkers(finalPoint);
            }

            // Updated last so moveSmoothMarkers above used the old value as its start.
            previousLatLng = finalPoint;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void moveSmoothMarkers(LatLng finalPoint) {
        // The path is [previous, new]. The index returned for the point nearest to its first entry
        // decides where the sublist starts, and that entry is replaced by the first point.
        trackPoints.clear();
        //前一个数据点和当前数据点之间的平滑移动
        trackPoints.add(previousLatLng);
        trackPoints.add(finalPoint);
        //调用高德开源的API找到地图上点距离最近的数据点
        LatLng pointFresh = trackPoints.get(0);

        //以当前位置为原点，利用开源获取预起始点
        //返回值为int-点集合序号,LatLng-相对最近的点
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(trackPoints, pointFresh);
        trackPoints.set(pair.first, pointFresh);
        List<LatLng> subList = trackPoints.subList(pair.first, trackPoints.size());

        locationMarker.setPoints(subList);
        locationMarker.getMarker().setClickable(false);
        try {
            // Clears the private lastEndPoint field of SmoothMoveMarker through reflection; if
            // that fails the error is printed and the move still runs.
            Field field = SmoothMoveMarker.class.getDeclaredField("lastEndPoint");
            field.setAccessible(true);
            field.set(locationMarker, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationMarker.setTotalDuration(1);  //移动总时间(秒)
        //心跳的时间控制
        heartMarker.setPoints(subList);
        heartMarker.getMarker().setClickable(false);
        heartMarker.setTotalDuration(1);

        // Starts the self-repeating heartbeat only when it is not already running.
        if (!pulseRunning) {
            startHeartbeat();
        }
        locationMarker.startSmoothMove();
        heartMarker.startSmoothMove();

        // Applied after the move starts so the icon keeps the latest sensor direction.
        locationMarker.setRotate(bearing);
    }


    /*
    规划线路功能
     */
    public void planWalkRoute(LatLng start, LatLng end) {
        try {
        // A new RouteSearch is made for every request; the result arrives later through
        // onWalkRouteSearched on this fragment.
        RouteSearch routeSearch = new RouteSearch(getActivity().getApplicationContext());
        //设置数据回调监听
        routeSearch.setRouteSearchListener(this);
        //初始化起始点
        startPoint = new LatLonPoint(start.latitude, start.longitude);
        endPoint = new LatLonPoint(end.latitude, end.longitude);
        // The route runs from end to start, so in location mode it goes from the begin point to
        // the device.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(endPoint, startPoint);//包含起终点的RouteSearch
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        //异步路径规划
        routeSearch.calculateWalkRouteAsyn(query);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }

    //公交路线规划结果的回调
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    //驾车路线规划结果的回调
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    //步行路线规划结果的回调
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        // Only a success code with at least one path changes the map; other results leave the old
        // route in place.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null
                    && walkRouteResult.getPaths().size() > 0) {
                walkResult = walkRouteResult;
                List<WalkPath> walkPaths = walkResult.getPaths();
                //获取线路坐标点
                List<WalkStep> walkSteps = walkPaths.get(0).getSteps();
                List<LatLng> namaList = new ArrayList<>();
                // Joins the polylines of every step of the first path, in order, into one list of
                // points.
                for (WalkStep walkStep : walkSteps) {
                    List<LatLonPoint> polyline = walkStep.getPolyline();

                    for (LatLonPoint latLonPoint : polyline) {
                        LatLng aimPoint = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        namaList.add(aimPoint);
                    }
                }

                // The previous route is removed first, so at most one route line is drawn by this
                // method.
                if (routeLine != null) {
                    routeLine.remove();
                }
                routeLine = aMap.addPolyline(new PolylineOptions()
                        .setDottedLine(true)
                        .addAll(namaList)
                        .width(10).color(Color.parseColor("#21a61d")));
            }
        }
    }

    //骑行路线规划结果的回调
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    /*
      高德地图定位功能的开启
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Only logs; the given listener is not kept.
        LogUtils.error("地理位置改变");
    }

    @Override
    public void deactivate() {
        LogUtils.error("deactivate");
    }

    /*
    动态心形图标显示
     */
    private void startHeartbeat() {
        // Fades the heart marker in from 0.2 to 1 over 1 s, then out over 1 s, and schedules
        // itself again after 2 s. The loop runs until onPause removes the callback.
        pulseRunning = true;
        AnimationSet popIn = new AnimationSet(true);
        popIn.addAnimation(new AlphaAnimation(0.2f, 1f));
        popIn.setDuration(1000);
        popIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                AnimationSet popOut = new AnimationSet(true);
                popOut.addAnimation(new AlphaAnimation(1f, 0.2f));
                popOut.setDuration(1000);
                // onPause may null heartMarker while the fade-in is running, so the fade-out is
                // skipped in that case.
                if (heartMarker == null || heartMarker.getMarker() == null) {
                    return;
                }
                heartMarker.getMarker().setAnimation(popOut);
                heartMarker.getMarker().startAnimation();
            }
        });
        // Expects heartMarker and its marker to exist; moveSmoothMarkers calls this only after
        // giving it points.
        heartMarker.getMarker().setAnimation(popIn);
        heartMarker.getMarker().startAnimation();
        //控制心形图标跳动频率
        handler.postDelayed(heartAnimation, 2000);
    }

    /**
     * 开启心形图标跳动到Runnable
     */
    public class HeartAnimation implements Runnable {
        /**
         * Each run starts one more fade cycle, and that cycle posts this runnable again.
         */
        @Override
        public void run() {
            startHeartbeat();
        }
    }
}
