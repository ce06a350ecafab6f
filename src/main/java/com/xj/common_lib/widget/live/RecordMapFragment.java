/*
 * Shows a phone position, a car and its track on an AMap map view hosted in a fragment, and passes
 * the fragment lifecycle on to the map view and the location client. The static views (showGps,
 * showLocation, showLastLocation, showCar, showTrack) clear the map and place fresh markers. The
 * live view starts with startLocating, whose callback moves a car marker. drawTrack then places
 * the car, smooth-moves the location and heartbeat markers to the newest point, and asks for a
 * walking route, which onWalkRouteSearched draws as a dotted polyline. The flags refocusRequested,
 * userDragging and relocateTimeout are shared by the camera rules, the map touch listener and the
 * TimeTask countdown: a drag stops auto-follow, and ten idle seconds request a refocus. onResume
 * replays the last mode from the stored gpsData, trackPoints and lastLocation.
 */
package com.xj.common_lib.widget.live;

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
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.location.CoordinateUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: mapFragment 公共fragment
 */
public class RecordMapFragment extends Fragment implements LocationSource, RouteSearch.OnRouteSearchListener {
    private static final String TAG = "RecordMapFragment";
    private MapLinearLayout mapContainer;
    public AMap aMap;
    //地图控件
    private TextureMapView mapView;
    private Marker positionMarker;
    private UiSettings uiSettings;
    //缩放等级
    private int zoomLevel;
    /**
     * Last fix given to showGps; onResume shows it again while locating has not been started.
     */
    private GpsData gpsData;
    /**
     * Last list given to showTrack or drawTrack; zoomToTrack fits the camera to it and onResume
     * redraws it.
     */
    private List<LatLng> trackPoints;
    private MarkerOptions locationMarkerOptions;
    private MarkerOptions carMarkerOptions;
    //小车移动标记
    private MarkerOptions movingCarMarkerOptions;
    //小车移动标记
    private Marker movingCarMarker;
    /**
     * Route end and start points built by searchWalkRoute for the latest walking query.
     */
    private LatLonPoint endPoint;
    private LatLonPoint startPoint;
    /**
     * Last successful walking route result; onWalkRouteSearched reads only its first path.
     */
    private WalkRouteResult walkRouteResult;
    /**
     * Position shown by showLocation (after coordinate conversion) or showLastLocation (as given);
     * onResume shows it again when showingLastLocation is set.
     */
    private LatLng lastLocation;
    /**
     * Element 1 of the previous drawTrack list; it is the start of the next smooth move, and
     * comparing against it decides whether the marker moved.
     */
    private LatLng previousLocation;
    //平滑移动点集合
    private List<LatLng> smoothMovePoints = new ArrayList<>();
    /**
     * Created once by startLocating and stopped in onDestroy; its callback rotates locationMarker
     * to the phone heading.
     */
    private MyOrientationListener orientationListener;
    private MarkerOptions markerOptions;
    //滑动标记
    private SmoothMoveMarker smoothMoveMarker;
    //位置滑动标记
    private SmoothMoveMarker locationMarker;
    //心跳滑动标记
    public SmoothMoveMarker heartbeatMarker;
    //手机方向
    private float phoneDirection;
    /**
     * When true, showTrack and drawTrack fit the camera to all valid points, or zoom on the point
     * when only one is valid; when false they follow a single point.
     */
    public boolean fitTrackBounds;
    //定位客户端
    public AMapLocationClient locationClient;
    /**
     * Used only in drawTrack's fit mode: the bounds fit then happens only when refocusRequested is
     * set, and that call clears the flag.
     */
    public boolean fitBoundsOnRefocus;
    /**
     * Set by startLocating and not cleared anywhere in this class; it makes onResume restart the
     * client and redraw the live track instead of replaying the static views.
     */
    public boolean locatingStarted;
    /**
     * One-shot request to recentre the camera even while the user is dragging; set by TimeTask and
     * cleared by whichever of updateCarMarker or drawTrack acts on it.
     */
    public boolean refocusRequested;
    //小车状态
    public int carMode;
    //小车方向
    public double carDirection;
    private List<LatLng> locationPoints;
    /**
     * Keeps updateSmoothMove from starting a second pulse loop; onResume clears it so the loop
     * restarts after onPause removed the callback.
     */
    private boolean heartAnimationStarted;
    /**
     * Set by onResume so the next drawTrack searches the route again and restarts the smooth move
     * even when the position is unchanged.
     */
    private boolean redrawOnResume;
    private boolean showingLastLocation;
    /**
     * Car coordinates captured by startLocating; the location callback moves the car marker to
     * this stored point, not to the received fix.
     */
    private double carLongitude, carLatitude;
    //最新位置点
    public List<LatLng> latestLocations = new ArrayList<>();
    //定位回调
    public AMapLocationListener locationListener;
    /**
     * Set by a map drag (ACTION_MOVE); while true the camera stops following the car, until
     * TimeTask clears it after the idle countdown.
     */
    private boolean userDragging;
    /**
     * Seconds counted by TimeTask since the finger was lifted after a drag; a new drag resets it
     * to 0.
     */
    private int idleSeconds = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so TimeTask and
     * HeartAnimation run on that thread.
     */
    private Handler timeHandler = new Handler();
    private TimeTask timeTask = new TimeTask();
    /**
     * Only one route line is kept; each new route removes the previous line before drawing.
     */
    private Polyline walkRouteLine;
    /**
     * Set when the idle countdown ends, so the next successful location fix moves the car marker;
     * cleared when the camera is next updated.
     */
    private boolean relocateTimeout;
    /**
     * Last valid point seen by drawTrack's loop; used for the single-point zoom.
     */
    private LatLng lastTrackPoint;
    private Handler heartHandler = new Handler();
    private HeartAnimation heartAnimation = new HeartAnimation();
    /**
     * Null means the map needs rebuilding: static views and onPause set it to null, showTrack
     * fills it with three markers and drawTrack fills it with one.
     */
    public List<Marker> trackMarkers;
    private View rootView;
    private View contentView;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the map view itself is looked up in
        // onActivityCreated, after getView() returns this root.
        rootView = inflater.inflate(R.layout.fragment_base_map, container, false);
        initMapContainer();
        return rootView;
    }

    /**
     * Desc: 绑定生命周期
     */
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
        //获取组件
        mapView = (TextureMapView) getView().findViewById(R.id.map);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
        }
        if (aMap != null) {
            // The cast truncates before the subtraction, so a maximum zoom of 19.0 gives a zoom
            // level of 14.
            zoomLevel = (int) aMap.getMaxZoomLevel() - 5;
            //设置地图
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//是否显示缩放控件
        }
    }

    /**
     * Description: 绑定生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // After locating has started, resume restarts the client and redraws the live track from
        // scratch. Otherwise it replays each stored static view in turn, so a later call can clear
        // the map drawn by an earlier one.
        if (locatingStarted) {
            if (locationClient != null) {
                //启动定位
                locationClient.startLocation();
            }
            if (trackPoints != null && !trackPoints.isEmpty()) {
                // Both flags reset the live view: the route and smooth move run again, and the
                // pulse loop that onPause stopped is restarted.
                redrawOnResume = true;
                heartAnimationStarted = false;
                drawTrack(trackPoints);
            }
        } else {
            if (gpsData != null) {
                showGps(gpsData);
            }
            if (trackPoints != null && !trackPoints.isEmpty()) {
                showTrack(trackPoints);
            }
            if (lastLocation != null && showingLastLocation) {
                showLastLocation(lastLocation);
            }
        }
    }

    /**
     * Description: 绑定生命周期（停止逻辑或者清理内存释放资源）
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
            // Stops the pulse loop; this only happens when mapView exists, which is also the only
            // case where the client is stopped here.
            heartHandler.removeCallbacks(heartAnimation);
            if (locationClient != null) {
                //停止定位后，本地定位服务并不会被销毁
                locationClient.stopLocation();
            }
        }
        // Nulling these markers makes the next showGps, showTrack or drawTrack create them again,
        // because each of those builds its markers only when the field is null.
        if (positionMarker != null) {
            //移除map上的marker标记
            positionMarker.remove();
            positionMarker = null;
        }
        if (heartbeatMarker != null && heartbeatMarker.getMarker() != null) {
            heartbeatMarker.getMarker().remove();
            heartbeatMarker = null;
        }
        if (locationMarker != null && locationMarker.getMarker() != null) {
            locationMarker.getMarker().remove();
            locationMarker = null;
        }
        if (trackMarkers != null) {
            for (Marker marker : trackMarkers) {
                marker.remove();
            }
            trackMarkers.clear();
            trackMarkers = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Desc: 这个方法是用于存储数据，在页面数据需要保持但是fragment却被回收了，就能从Bundle中取出保存的数据
     *
     * @param outState
     */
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
        // Cleared so a later onResume does not replay the last-location view.
        showingLastLocation = false;
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            LogUtils.debug("==mLocationClient=");
            locationClient.stopLocation();
            locationClient.onDestroy();
            //对象null
            locationClient = null;
        }
        if (orientationListener != null) {
            orientationListener.stop();
        }
    }

    /**
     * Description: 通过反射重置子fragment管理器
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.info("MapFragment onDetach()");
        try {
            // Clears the support Fragment's private child manager field by reflection; if the
            // field is missing or access is denied, the error is rethrown as a RuntimeException
            // from onDetach.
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
        // 需要布局id 为mapContainer
        mapContainer = (MapLinearLayout) rootView.findViewById(R.id.mapContainer);
    }

    /**
     * desc:显示gps位置
     */
    public void showGps(GpsData gps) {
        //赋值到全局属性
        this.gpsData = gps;
        // Coordinates are used as given, with no conversion, unlike showLocation and showCar.
        LatLng location = new LatLng(gps.lat, gps.lon);
        // The first call clears the whole map and drops trackMarkers; later calls only move and
        // rotate the same marker. A direct of 90 gives a rotate angle of 270.
        if (this.positionMarker == null) {
            this.aMap.clear();
            //移除轨迹
            this.trackMarkers = null;
            MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.coordinates_green2x)).position(location).rotateAngle(360 - gps.direct);
            this.positionMarker = this.aMap.addMarker(options);
        } else {
            //设定地图坐标
            this.positionMarker.setPosition(location);
            //设定地图方向标记
            this.positionMarker.setRotateAngle(360 - gps.direct);
        }
        //地图中心移动
        this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, this.zoomLevel));
    }

    /**
     * Desc: 用于显示最新位置点
     *
     * @param location
     */
    public void showLocation(LatLng location) {
        //清空地图数据
        aMap.clear();
        //清空轨迹标记
        if (trackMarkers != null && trackMarkers.size() > 0) {
            //清空轨迹点
            trackMarkers.clear();
            trackMarkers = null;
        }
        // The point is skipped only when both coordinates are zero; (0, 5) is still shown.
        if (location.latitude != 0 || location.longitude != 0) {
            LatLng loclatLng = CoordinateUtil.toGcj02Alt(location);
            // The converted point is stored, so an onResume replay through showLastLocation reuses
            // it without converting again.
            lastLocation = loclatLng;
            if (locationMarkerOptions == null) {
                locationMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x)); //gps标记
            }
            positionMarker = aMap.addMarker(locationMarkerOptions);
            positionMarker.setPosition(loclatLng);
            positionMarker.setRotateAngle(0);
            //地图中心移动
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loclatLng, zoomLevel));
        }
    }

    public void showLastLocation(LatLng location) {
        showingLastLocation = true;
        // No conversion here, so the caller must pass coordinates already in the map's system.
        lastLocation = location;
        aMap.clear();
        //清空轨迹标记
        if (trackMarkers != null && trackMarkers.size() > 0) {
            //清空轨迹点
            trackMarkers.clear();
            trackMarkers = null;
        }
        if (location.latitude != 0 || location.longitude != 0) {
            if (locationMarkerOptions == null) {
                locationMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x)); //gps标记
            }
            positionMarker = aMap.addMarker(locationMarkerOptions);
            positionMarker.setPosition(location);
            positionMarker.setRotateAngle(0);
            //地图中心移动
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
        }
    }

    /**
     * desc:静态车子位置
     */
    public void showCar(LatLng location) {
        //清空地图数据
        aMap.clear();
        //清空轨迹标记
        if (trackMarkers != null && trackMarkers.size() > 0) {
            //清空轨迹点
            trackMarkers.clear();
            trackMarkers = null;
        }
        if (location.latitude != 0 || location.longitude != 0) {
            LatLng loclatLng = CoordinateUtil.toGcj02Alt(location);
            if (carMarkerOptions == null) {
                carMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));//小车
            }
            positionMarker = aMap.addMarker(carMarkerOptions);
            positionMarker.setPosition(loclatLng);
            positionMarker.setRotateAngle(0);
            //地图中心移动
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loclatLng, zoomLevel));
        }
    }

    /**
     * desc:移动轨迹
     */
    public void showTrack(List<LatLng> list) {
        // A rebuild happens only when trackMarkers is null. The three markers are created hidden
        // at (0, 0): index 0 green, indexes 1 and 2 blue.
        this.trackPoints = list;
        if (trackMarkers == null) {
            //清空地图数据
            aMap.clear();
            positionMarker = null;
            //1.实例化坐标合集
            trackMarkers = new ArrayList<>();
            //2.建立标记集合
            for (int i = 0; i < 3; i++) {
                MarkerOptions options = null;
                if (i == 0) {
                    options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x)).position(new LatLng(0, 0)).draggable(true);
                } else {
                    options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_blue2x)).position(new LatLng(0, 0)).draggable(true);
                }
                Marker marker = aMap.addMarker(options);
                //不显示
                marker.setVisible(false);
                //加入集合
                trackMarkers.add(marker);
            }
        }
        //位置注入
        LatLng endLocation = null;
        LatLngBounds.Builder boundsBuild = null;
        int locationLength = 0;
        // Entry i drives marker i, so the list may hold at most three entries. A point counts as
        // valid only if latitude and longitude are both above 1. Because the loop runs backwards,
        // endLocation ends on the first valid entry: for [invalid, B, C] the camera goes to B.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).latitude > 1 && list.get(i).longitude > 1) {
                if (boundsBuild == null) {
                    //坐标边界对象
                    boundsBuild = new LatLngBounds.Builder();
                }
                endLocation = CoordinateUtil.toGcj02(list.get(i));
                //扩大矩形对象
                boundsBuild.include(endLocation);
                //显示标记
                trackMarkers.get(i).setVisible(true);
                //设定标记位置
                trackMarkers.get(i).setPosition(endLocation);
                //自增长
                locationLength++;
            } else {
                //不显示
                trackMarkers.get(i).setVisible(false);
            }
        }
        if (locationLength > 0) {
            //聚焦点规则
            if (fitTrackBounds) {
                if (locationLength == 1) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(endLocation, zoomLevel));
                } else {
                    // Fits all valid points with padding of 50 left, 50 right, 60 top and 10
                    // bottom.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuild.build(), 50, 50, 60, 10));
                }
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(endLocation, zoomLevel));
            }
        }
    }

    /**
     * desc:移动到那里
     */
    public void moveCameraTo(LatLng location) {
        // Uses toGcj02, unlike the marker methods, which use toGcj02Alt.
        if (location.latitude != 0 || location.longitude != 0) {
            LatLng loclatLng = CoordinateUtil.toGcj02(location);
            //地图中心移动
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loclatLng, zoomLevel));
        }
    }

    /**
     * desc:缩放到合适路径
     */
    public void zoomToTrack() {
        // Includes every stored point, unconverted and unfiltered, with 190 top padding to leave
        // space above the track.
        if (trackPoints != null && !trackPoints.isEmpty()) {
            LatLngBounds.Builder build = new LatLngBounds.Builder();
            for (LatLng l : trackPoints) {
                build.include(l);
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(build.build(), 50, 50, 190, 10));
        }
    }

    /**
     * desc:启动定位
     */
    public void startLocating(LatLng location) {
        // Does nothing without an attached activity, because the client and the orientation
        // listener need it as context.
        if (getActivity() != null) {
            carLongitude = location.longitude;
            carLatitude = location.latitude;
            LogUtils.debug("风险==cut=lon=" + carLongitude);
            locatingStarted = true;
            // Any earlier client is stopped and released, and the field is set to null before the
            // new client is assigned. The listener checks this field, so a callback that arrives
            // during setup is ignored.
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            locationClient = null;
            //定位回调
            locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Fixes are ignored while locationClient is null, and a fix moves the car only
                    // when a refocus or timeout is pending. The marker goes to carLatitude and
                    // carLongitude captured earlier, whatever the received position.
                    if (aMapLocation != null) {
                        if (locationClient == null) {
                            return;
                        }
                        if (aMapLocation.getErrorCode() == 0) {
                            if (locationPoints == null) {
                                locationPoints = new ArrayList<>();
                            } else {
                                locationPoints.clear();
                            }
                            if (refocusRequested || relocateTimeout) {
                                LatLng nowLocation = new LatLng(carLatitude, carLongitude);
                                updateCarMarker(nowLocation);
                            }
                        }
                    }
                }
            };
            //改变标记图标
            MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
            if (myLocationStyle == null) {
                myLocationStyle = new MyLocationStyle();
            }
            myLocationStyle
                    .myLocationIcon(BitmapDescriptorFactory
                            .fromResource(R.drawable.direction2x));// 设置小蓝点的图标
            myLocationStyle.myLocationType(1);
            // This fragment becomes the map's location source; activate and deactivate here only
            // log.
            aMap.setMyLocationEnabled(true);
            // 设置定位监听
            aMap.setLocationSource(this);
            try {
                // If construction fails, setup stops with locationClient left null, and the
                // listener then ignores every callback.
                locationClient = new AMapLocationClient(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            locationClient.setLocationListener(locationListener);
            AMapLocationClientOption opt = new AMapLocationClientOption();
            opt.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            opt.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设定2s请求一次
            opt.setInterval(2000);
            //先停止定位
            locationClient.stopLocation();
            //设置定位参数
            locationClient.setLocationOption(opt);
            //启动
            locationClient.startLocation();
            // Created only once per fragment, so later calls to startLocating keep the running
            // listener; it rotates locationMarker only while that marker exists.
            if (orientationListener == null) {
                orientationListener = new MyOrientationListener(getActivity());
                orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        if (locationMarker != null && locationMarker.getMarker() != null) {
                            phoneDirection = x;
                            locationMarker.setRotate(phoneDirection);
                        }
                    }
                });
                orientationListener.start();
            }
        }
    }

    /**
     * desc:更新小车标记位置
     */
    public void updateCarMarker(LatLng location) {
        // Exceptions, such as a call before aMap is set, are only printed, so a failed update
        // leaves the marker where it was.
        try {
            if (location.latitude != 0 || location.longitude != 0) {
                LatLng carPosition = CoordinateUtil.toGcj02Alt(location);
                // The options are created once. The marker is added again when it is missing or was
                // removed by aMap.clear(). Later calls only move and rotate it.
                if (movingCarMarkerOptions == null) {
                    movingCarMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
                }
                if (movingCarMarker == null || movingCarMarker.isRemoved()) {
                    movingCarMarker = aMap.addMarker(movingCarMarkerOptions);
                }
                movingCarMarker.setPosition(carPosition);
                // The camera bearing is added so the icon keeps the car's heading when the map is
                // rotated: carDirection 30 with bearing 10 gives 340.
                movingCarMarker.setRotateAngle(360 - (float) carDirection + aMap.getCameraPosition().bearing);
                //拖动地图后，无操作10s重新定位
                //地图事件注入
                aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                    @Override
                    public void onTouch(MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                LogUtils.debug("==MapTouch==手指按下");
                                break;
                            case MotionEvent.ACTION_UP:
                                LogUtils.debug("==MapTouch==手指放开");
                                if (userDragging) {
                                    timeHandler.post(timeTask);
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                LogUtils.debug("==MapTouch==手指移动");
                                // Every move restarts the countdown from 0 and cancels a pending
                                // tick, so the ten seconds are counted from the last drag.
                                idleSeconds = 0;
                                timeHandler.removeCallbacks(timeTask);
                                userDragging = true;
                                break;
                        }
                    }
                });
                // The only point is carPosition, and its mirror through itself is the same point,
                // so the bounds collapse onto the car and the rect update centres it.
                List<LatLng> points = new ArrayList<>();
                points.add(carPosition);
                relocateTimeout = false;
                // A pending refocus moves the camera even during a drag and is consumed once.
                // Without one, the camera follows only while the user is not dragging.
                if (refocusRequested) {
                    refocusRequested = false;
                    // 计算多个点的经纬度边界
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(calcBounds(carPosition, points), 150, 150, 220, 10));
                } else if (!userDragging) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(calcBounds(carPosition, points), 150, 150, 220, 10));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * desc:动态小车轨迹
     */
    public void drawTrack(List<LatLng> list) {
        // Entry 0 is the route start and entry 1 is the current position used for the smooth move,
        // the follow camera and the route end. A list shorter than two entries throws inside this
        // try, which is caught after part of the drawing is done.
        try {
            this.trackPoints = list;
            // Rebuilds only when trackMarkers is null. The map is cleared, the smooth-move markers
            // are created unless carMode is 1, and a single centre-anchored car marker becomes
            // both positionMarker and trackMarkers[0].
            if (this.trackMarkers == null) {
                //先清理map对象
                aMap.clear();
                if (carMode != 1) {
                    if (locationMarker == null) {
                        locationMarker = new SmoothMoveMarker(aMap);
                        locationMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_location2x));
                    }
                    if (heartbeatMarker == null) {
                        heartbeatMarker = new SmoothMoveMarker(aMap);
                        heartbeatMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.heartbeat));
                    }
                }
                positionMarker = null;
                //1.实例化坐标合集
                trackMarkers = new ArrayList<>();
                //2.建立小车标记集合
                for (int i = 0; i < 1; i++) {
                    MarkerOptions options = null;
                    if (i == 0) {
                        options = new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(new LatLng(0, 0))
                                .draggable(true);
                        //对marker标记赋值
                        this.positionMarker = this.aMap.addMarker(options);
                        //集合中
                        trackMarkers.add(positionMarker);
                    }
                }
            } else {
                // Markers created earlier stay in place; ones that onPause set to null are created
                // again on the existing map.
                if (carMode != 1) {
                    if (locationMarker == null) {
                        locationMarker = new SmoothMoveMarker(aMap);
                        locationMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_location2x));
                    }
                    if (heartbeatMarker == null) {
                        heartbeatMarker = new SmoothMoveMarker(aMap);
                        heartbeatMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.heartbeat));
                    }
                }
            }
            if (carMode == 1 || carMode == 2) {
                positionMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
            } else {
                positionMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33g));
            }
            if (carMode != 1) {
                if (locationMarker != null) {
                    locationMarker.setVisible(true);
                }
                if (heartbeatMarker != null) {
                    heartbeatMarker.setVisible(true);
                }
            } else {
                if (locationMarker != null) {
                    locationMarker.setVisible(false);
                }
                if (heartbeatMarker != null) {
                    heartbeatMarker.setVisible(false);
                }
            }
            positionMarker.setRotateAngle(360 - (float) this.carDirection);
            //位置注入
            LatLng endLocation = null;
            LatLngBounds.Builder boundsBuild = null;
            int locationLength = 0;
            int arraySize = list.size();
            // Only entry 0 positions the car marker. If entry 0 is invalid (a coordinate not above
            // 1), the car keeps its earlier position. lastTrackPoint ends on the last valid entry.
            for (int i = 0; i < arraySize; i++) {
                endLocation = list.get(i);
                if (endLocation.latitude > 1 && endLocation.longitude > 1) {
                    lastTrackPoint = endLocation;
                    if (boundsBuild == null) {
                        //坐标边界对象
                        boundsBuild = new LatLngBounds.Builder();
                    }
                    //扩大矩形对象
                    boundsBuild.include(endLocation);
                    if (i == 0) {
                        trackMarkers.get(0).setVisible(true);
                        //设定标记位置
                        trackMarkers.get(0).setPosition(endLocation);
                    }
                    //自增长
                    locationLength++;
                }
            }
            if (locationLength > 0) {
                if (fitTrackBounds) {
                    if (locationLength == 1) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastTrackPoint, zoomLevel));
                    } else {
                        // With fitBoundsOnRefocus set, the bounds fit happens only once per
                        // refocus request. Without it, every call fits the camera again.
                        if (fitBoundsOnRefocus) {
                            if (refocusRequested) {
                                refocusRequested = false;
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuild.build(), 50, 50, 190, 10));
                            }
                        } else {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuild.build(), 50, 50, 60, 10));
                        }
                    }
                } else {
                    // In follow mode the camera uses entry 1. A refocus fits bounds built from the
                    // track mirrored around entry 1, so entry 1 stays centred. Otherwise the
                    // camera only pans to entry 1 while the user is not dragging.
                    relocateTimeout = false;
                    if (refocusRequested) {
                        refocusRequested = false;
                        // 计算多个点的经纬度边界，并自动以动画的形式改变地图视野
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(calcBounds(trackPoints.get(1), trackPoints), 150));
                    } else {
                        if (!userDragging) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(trackPoints.get(1)));
                        }
                    }
                }
            }
            // Taken without the validity check above, so an invalid entry 1 still drives the route
            // search and smooth move.
            endLocation = list.get(1);
            // The route search and smooth move run on the first call, when entry 1 changed, and
            // again when a resume forced a redraw. A changed point on the first call after resume
            // therefore runs both twice.
            if (previousLocation == null) {
                LogUtils.debug("=====");
                previousLocation = endLocation;
                updateSmoothMove(endLocation);
                searchWalkRoute(endLocation, list.get(0));
            } else if (endLocation.longitude != previousLocation.longitude || endLocation.latitude != previousLocation.latitude) {
                searchWalkRoute(endLocation, list.get(0));
                //动态move
                updateSmoothMove(endLocation);
            }
            if (redrawOnResume) {
                redrawOnResume = false;
                searchWalkRoute(endLocation, list.get(0));
                updateSmoothMove(endLocation);
            }
            //位置对象保存
            previousLocation = endLocation;
            //拖动地图后，无操作10s重新定位
            //地图事件注入
            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtils.debug("==MapTouch==手指按下");
                            break;
                        case MotionEvent.ACTION_UP:
                            LogUtils.debug("==MapTouch==手指放开");
                            if (userDragging) {
                                //激活事件
                                timeHandler.post(timeTask);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            LogUtils.debug("==MapTouch==手指移动");
                            //重置计数器
                            idleSeconds = 0;
                            timeHandler.removeCallbacks(timeTask);
                            //拖动标记
                            userDragging = true;
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-point path from previousLocation to the new point. On the first drawTrack call
     * both points are equal because previousLocation was just set to the new point.
     */
    private void updateSmoothMove(LatLng location) {
        this.smoothMovePoints.clear();
        this.smoothMovePoints.add(previousLocation);
        this.smoothMovePoints.add(location);
        LatLng lastPosition = this.smoothMovePoints.get(0);
        //找到距离起点最近的点
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(smoothMovePoints, lastPosition);
        //重新设置距离点的值 最近点
        smoothMovePoints.set(pair.first, lastPosition);
        // The sublist starts at the returned nearest index and runs to the end of the path. Both
        // markers share this view of smoothMovePoints.
        List<LatLng> passedList = smoothMovePoints.subList(pair.first, smoothMovePoints.size());
        if (locationMarker != null) {
            //地图平滑加载
            locationMarker.setPoints(passedList);
            //不可点击
            locationMarker.getMarker().setClickable(false);
        }
        try {
            //通过反射清空lastEndPoint
            Field f = SmoothMoveMarker.class.getDeclaredField("lastEndPoint");
            f.setAccessible(true);
            if (locationMarker != null) {
                f.set(locationMarker, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationMarker != null) {
            //平滑移动总时间
            locationMarker.setTotalDuration(1);
        }
        if (heartbeatMarker != null) {
            heartbeatMarker.setPoints(passedList);
            heartbeatMarker.getMarker().setClickable(false);
            heartbeatMarker.setTotalDuration(1);
        }
        // Starts the pulse loop only once; after that, HeartAnimation keeps it going.
        if (!heartAnimationStarted) {
            startHeartAnimation();
        }
        if (locationMarker != null) {
            locationMarker.startSmoothMove();
            locationMarker.setRotate(phoneDirection);
        }
        if (heartbeatMarker != null) {
            heartbeatMarker.startSmoothMove();
        }
    }

    /**
     * 执行心跳动画
     */
    private void startHeartAnimation() {
        // Without a heartbeat marker the loop stops, because nothing is reposted.
        if (heartbeatMarker == null || heartbeatMarker.getMarker() == null) {
            return;
        }
        heartAnimationStarted = true;
        // One pulse is a 1000 ms fade from 0.2 to 1 alpha, then a 1000 ms fade back to 0.2. The
        // next pulse is posted 2000 ms later, so the pulses run back to back.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                AnimationSet fadeAnimationSet = new AnimationSet(true);
                AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0.2f);
                fadeAnimationSet.addAnimation(fadeAnimation);
                fadeAnimationSet.setDuration(1000);
                // Checked again because onPause may null the marker while the fade-in runs.
                if (heartbeatMarker == null || heartbeatMarker.getMarker() == null) {
                    return;
                }
                heartbeatMarker.getMarker().setAnimation(fadeAnimationSet);
                heartbeatMarker.getMarker().startAnimation();
            }
        });
        heartbeatMarker.getMarker().setAnimation(animationSet);
        heartbeatMarker.getMarker().startAnimation();
        heartHandler.postDelayed(heartAnimation, 2000);
    }

    /**
     * 以中心点及其对称点计算边界
     */
    private LatLngBounds calcBounds(LatLng center, List<LatLng> points) {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        if (center != null) {
            for (int i = 0; i < points.size(); i++) {
                // Points with a zero latitude or a zero longitude are left out. If center is null
                // or nothing passes this check, the builder is built with no points.
                if (points.get(i).latitude != 0 && points.get(i).longitude != 0) {
                    LatLng point = points.get(i);
                    bounds.include(point);
                    // Each kept point is mirrored through center, so center ends up at the centre of
                    // the bounds. For example, center (30, 120) and point (30.2, 120.1) also add
                    // (29.8, 119.9).
                    LatLng mirroredPoint = new LatLng(center.latitude * 2 - point.latitude, center.longitude * 2 - point.longitude);
                    bounds.include(mirroredPoint);
                }
            }
        }
        return bounds.build();
    }

    /**
     * desc: buildBounds
     */
    private LatLngBounds buildBounds(List<LatLng> list) {
        // Includes every entry as given, with none of the zero filtering or mirroring done by
        // calcBounds.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < list.size(); i++) {
            b.include(list.get(i));
        }
        return b.build();
    }

    /**
     * Each run starts a pulse, and startHeartAnimation posts this runnable again, which forms the
     * repeating 2 s loop until onPause removes it.
     */
    public class HeartAnimation implements Runnable {
        public void run() {
            startHeartAnimation();
        }
    }

    /**
     * desc: 无操作数倒计时器
     */
    public class TimeTask implements Runnable {
        public void run() {
            //10 代表秒
            if (idleSeconds == 10) {
                //无操作十秒后，重新定位
                userDragging = false;
                refocusRequested = true;
                //标记超时点
                relocateTimeout = true;
                // The refocus and timeout flags stay set even when latestLocations is empty, so
                // the next updateCarMarker or drawTrack call still recentres.
                if (latestLocations != null && latestLocations.size() > 0) {
                    startLocating(latestLocations.get(0));
                }
            } else {
                idleSeconds++;
                timeHandler.postDelayed(this, 1000);
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        // Failed searches and empty results leave the previous route line on the map.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) { //回调值1000代表成功
            if (walkRouteResult != null && walkRouteResult.getPaths() != null
                    && walkRouteResult.getPaths().size() > 0) {
                this.walkRouteResult = walkRouteResult;
                //步行类
                WalkPath walkPath = this.walkRouteResult.getPaths()
                        .get(0);
                //路线行驶步骤
                List<WalkStep> walkStepList = walkPath.getSteps();
                List<LatLng> walkPoints = new ArrayList<>();
                // The polylines of all steps of the first path are joined in order into one point
                // list.
                for (WalkStep walk : walkStepList
                        ) {
                    //步骤对应坐标集合
                    List<LatLonPoint> latLonPointList = walk.getPolyline();
                    for (LatLonPoint latLonPoint : latLonPointList
                            ) {
                        //公用坐标对象
                        walkPoints.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    }
                }
                //清空
                if (walkRouteLine != null) {
                    walkRouteLine.remove();
                }
                //画线
                walkRouteLine = aMap.addPolyline((new PolylineOptions())
                        .setDottedLine(true).addAll(walkPoints)
                        .width(10).color(Color.parseColor("#21a61d")));
            }
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * A new RouteSearch is created for each query with this fragment as listener. It needs an
     * attached activity, and a construction failure skips the search. Query mode 0 is passed as
     * given.
     */
    public void searchWalkRoute(LatLng endLatLng, LatLng startLatLng) {
        //获取路线规划对象
        RouteSearch search;
        try {
            search = new RouteSearch(getActivity().getApplicationContext());
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
            return;
        }
        search.setRouteSearchListener(this);
        //终点
        endPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
        //起点
        startPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        /*步行路线规划*/
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                fromAndTo, 0);
        //异步搜索
        search.calculateWalkRouteAsyn(query);
    }

    /**
     * Desc: 骑行回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Desc: 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        LogUtils.debug("地理位置改变");
    }

    @Override
    public void deactivate() {
        LogUtils.debug("deactivate");
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
}
