/*
 * Backs one Flutter platform view with an AMap TextureMapView and drives it through a per-view
 * MethodChannel. onMethodCall turns Dart commands into changes to markers, the camera, routes,
 * track playback, album clusters and the user location. The map listeners send load, camera,
 * location, track-index and cluster-tap events back over the same channel. The command handler,
 * the map callbacks, two Handlers, a Timer and a worker thread all share state through fields, so
 * a command often only records values that a later callback reads. Recentring goes through
 * changeCamera4G, changeCameraWifi or changeCamera, and is held back while the user drags until
 * TimeTask has counted ten idle seconds.
 */
package com.amap.maps.amapmapsflutter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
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
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.lihang.ShadowLayout;
import com.elraro.xj_dp_video_plugin.LogUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.live.MyOrientationListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Map events arrive through the listeners set in initListener (load, camera, marker click, info
 * window) and in initAmapLocation (location change). The ClusterRender and ClusterClickListener
 * roles are handed to the ClusterOverlay built in initMap.
 */
public class AMapController
        implements Application.ActivityLifecycleCallbacks,
        PlatformView,
        MethodChannel.MethodCallHandler,
        AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, ClusterRender, ClusterClickListener, AMap.OnMyLocationChangeListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

    private AMap aMap;
    /**
     * Markers are keyed by the id sent from Dart, such as "car" or "user". Adding under an id that
     * is already stored removes the old map marker first, and so does updating "user", so each id
     * keeps at most one marker.
     */
    private final Map<String, Marker> markers;
    /**
     * Named CHANNEL plus the view id. It receives commands and also pushes events such as
     * getMyLocation, startMove and listen_track_coorIndex back to Dart.
     */
    private final MethodChannel methodChannel;
    private final Context context;
    private ClusterOverlay mClusterOverlay;// 点聚合图层管理器
    /**
     * Cluster radius in dp; initMap converts it to pixels with ScreenUtils.dip2px before it builds
     * the ClusterOverlay.
     */
    private int clusterRadius = 100;
    private final PluginRegistry.Registrar registrar;
    /**
     * Hash of the activity present at construction. Every lifecycle callback compares against it,
     * so events from other activities of the same application are ignored.
     */
    private final int registrarActivityHashCode;
    private final AtomicInteger activityState;
    /**
     * Set once by dispose. The lifecycle callbacks and startAnimation return early once it is
     * true, and a second dispose call does nothing.
     */
    private boolean disposed = false;
    /**
     * The per-view channel name is this prefix with the view id appended, so view 3 listens on the
     * prefix followed by 3.
     */
    public static final String CHANNEL = "plugins.flutter.maps.amap.com/amap_maps_flutter";
    public static final String METHOD_NAME_CALLBACK_AMAP_ON_MAP_LOADED = "amap#onMapLoaded";
    public static final String METHOD_NAME_CALLBACK_AMAP_ON_CAMERA_CHANGE = "amap#onCameraChange";
    public static final String MEHTOD_NAME_XJ_ZOOM_LEVEL = "xj#zoomLevel";
    public static final String MEHTOD_NAME_AMAP_NEW_DIALOG = "amap#albumNewDialog";
    public static final String MEHTOD_NAME_XJ_Polyline = "xj#Polyline";
    public static final String MEHTOD_NAME_AMAP_NEW_ACTIVITY = "amap#albumNewActivity";
    public static final String MEHTOD_NAME_AMAP_LIST = "amap#albumMap";
    public static final String MEHTOD_NAME_AMAP_ADD_MARKER = "amap#addMarker";
    public static final String MEHTOD_NAME_AMAP_REMOVE_MARKER = "amap#removeMarker";
    public static final String MEHTOD_NAME_AMAP_UPDATE_MARKER = "amap#updateMarker";
    public static final String MEHTOD_NAME_AMAP_CLEAR_MAP = "amap#clearMap";
    public static final String MEHTOD_NAME_AMAP_CHANGE_CAMERA = "amap#changeCamera";
    public static final String LIVE_NAME_AMAP_CHANGE_CAMERA = "amap#changeCameraLive";
    public static final String WIFI_NAME_AMAP_CHANGE_CAMERA = "amap#changeCameraWifi";
    /**
     * Set by the androidZoom command to the map's maximum zoom minus the requested reduction.
     */
    private int mZIndex = -1;
    /**
     * Asset path of the custom my-location icon, with every "assets/" removed. It starts empty,
     * and initAmapLocation loads the icon from this path.
     */
    String newcustomUserLocation = "";
    /**
     * Raised when customUserLocation receives a different icon path. onMyLocationChange clears it
     * and reapplies the location style on the next location update.
     */
    private boolean isNewcustomUserLocation = false;
    private long timeLong = 2000;
    /**
     * Read by changeCamera4G, which then fits with zero padding and centres a single point at
     * maximum zoom minus 5 instead of minus 4.
     */
    private boolean isWifiTfLocation = false;//是否是wifi定位判断
    /**
     * Filled by updateInfo. The values 1, 2, 3, 6, 7, 8 and 9 each pick their own info-window look
     * in initRender. State 1 also makes updateMarker clear the route and the "user" marker, and
     * state 7 enlarges one camera padding.
     */
    private int online = -1; //设备当前状态
    /**
     * Distinct from online. changeCamera4G adds the phone location, and getMyLocation is sent to
     * Dart, only when this is not 1. showsUserLocation sets it to 0 or 1, and startWalk sets it to
     * 1.
     */
    private int onLine = 1;//是否显示用户位置：0显示，1不显示
    private int supportSecurity = 0;
    private int state = 0;
    private boolean isCheckAddress = false;
    /**
     * Width taken from updateInfo. initRender copies the first nonzero value into width and after
     * that stops resetting the window layout.
     */
    private double initWidth;


    /**
     * Registers for the application's activity lifecycle, opens the per-view channel, sets the two
     * privacy flags, builds the TextureMapView, applies the custom style and hooks the map
     * listeners. The map view is first created with a null bundle; a later onActivityCreated for
     * the registrar activity calls onCreate again with the saved state.
     */
    AMapController(
            int viewId,
            Context context,
            AtomicInteger activityState,
            PluginRegistry.Registrar registrar) {
        this.context = context;
        this.activityState = activityState;
        this.registrar = registrar;
        // Read from registrar.activity(), so construction needs an attached activity.
        this.registrarActivityHashCode = registrar.activity().hashCode();
        this.registrar.activity().getApplication().registerActivityLifecycleCallbacks(this);
        this.methodChannel =
                new MethodChannel(registrar.messenger(), CHANNEL + viewId);
        this.methodChannel.setMethodCallHandler(this);
        // Both privacy calls come before the TextureMapView is built; keep that order if this code
        // moves.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        mapView = new TextureMapView(context);
        mapView.onCreate(null);
        this.aMap = mapView.getMap();
        // Counts the route points added by drawCarRoute and drawWalkRoute, starting from zero for
        // each controller.
        pointCount = 0;
        // The built-in zoom buttons are hidden; zoom steps come from the xj#zoomLevel command
        // instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //自定义地图
        CustomMapStyleOptions myCustomMapStyleOptions = new CustomMapStyleOptions().setEnable(true)
                .setStyleId("YOUR_MAP_STYLE_ID");
        aMap.setCustomMapStyle(myCustomMapStyleOptions);
        markers = new HashMap<>();
        trackManager = new XJMapTrackManager();
        initListener();
    }

    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Dispatches on the method name, and unknown names get notImplemented. Replies come from
     * addMarker, updateMarker, the live and wifi camera commands and the point animation step. The
     * other handled names finish without calling result.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Log.e("methodCall.method", "methodCall.method==11===" + methodCall.method);
        switch (methodCall.method) {
            case "getMyLocation":
                // Uses the last location the map holds, and sends nothing when there is none yet.
                // The answer goes out as a separate getMyLocation channel call rather than through
                // result, and only when onLine is not 1.
                Location myLocation = aMap.getMyLocation();
                if (myLocation != null) {
                    Map locationMap = new HashMap();
                    locationMap.put("latitude", myLocation.getLatitude());
                    locationMap.put("longitude", myLocation.getLongitude());
                    Log.e("getMyLocation", "getMyLocation222==latitude==" + myLocation.getLatitude()
                            + "==Longitude==" + myLocation.getLongitude());
                    if (onLine != 1) {
                        methodChannel.invokeMethod("getMyLocation", locationMap);
                    }
                }
                break;
            case "timeList":
                // Timestamps that startSmoothMove uses to size each car animation step. A list
                // with one entry or fewer makes every step use intervalTime.
                timeList = (List<Long>) methodCall.arguments;
                break;
            case "startDriveLine":
                Map<String, Object> argsMaps = methodCall.arguments();
                List<Map> list = (List<Map>) argsMaps.get("list");
                try {
                    // A fresh RouteSearch is built for each request. If construction fails, the
                    // AMapException is rethrown unchecked and ends the call.
                    routeSearch = new RouteSearch(context);
                } catch (AMapException e) {
                    throw new RuntimeException(e);
                }
                routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                    @Override
                    public void onBusRouteSearched(BusRouteResult result, int rCode) {
                    }

                    @Override
                    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                        // Only the first returned path is drawn. Any other result code is logged
                        // and nothing is drawn.
                        if (rCode == AMapException.CODE_AMAP_SUCCESS) { // 1000表示规划成功
                            DrivePath drivePath = result.getPaths().get(0);
                            // 绘制多段线
                            drawCarRoute(drivePath);
                        } else {
                            Log.e("Route", "规划失败，错误码: " + rCode);
                        }
                    }

                    @Override
                    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                    }

                    @Override
                    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                    }
                });
                // Needs at least two points: entry 0 is the start and entry 1 the end, and further
                // points are ignored. The coordinates must arrive as doubles, because they are
                // cast rather than parsed.
                if (list.size() > 1) {
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            new LatLonPoint((double) list.get(0).get("latitude"),
                                    (double) list.get(0).get("longitude")), // 起点
                            new LatLonPoint((double) list.get(1).get("latitude"),
                                    (double) list.get(1).get("longitude"))   // 终点
                    );
                    // 驾车路线规划请求
                    RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                            fromAndTo, 2, null, null, ""
                    );
                    // 异步搜索
                    routeSearch.calculateDriveRouteAsyn(query);
                }
                break;
            case "startWalkLine":
                Map<String, Object> argsMap = methodCall.arguments();
                List<Map> walkPoints = (List<Map>) argsMap.get("list");
                try {
                    routeSearch = new RouteSearch(context);
                } catch (AMapException e) {
                    throw new RuntimeException(e);
                }
                // Unlike the drive branch there is no size check, so walkPoints must hold at least
                // two entries with double latitude and longitude.
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        new LatLonPoint((double) walkPoints.get(0).get("latitude"),
                                (double) walkPoints.get(0).get("longitude")),  // 起点
                        new LatLonPoint((double) walkPoints.get(1).get("latitude"),
                                (double) walkPoints.get(1).get("longitude"))   // 终点
                );
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
                routeSearch.calculateWalkRouteAsyn(query);
                routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                    @Override
                    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                    }

                    @Override
                    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

                    }

                    @Override
                    public void onWalkRouteSearched(WalkRouteResult result, int i) {
                        // Draws the first walking path when the search succeeds and returns at
                        // least one path; other outcomes draw nothing.
                        if (i == AMapException.CODE_AMAP_SUCCESS) {
                            if (result != null) {
                                List<WalkPath> pathList = result.getPaths();
                                if (pathList != null && pathList.size() > 0) {
                                    // 绘制多段线
                                    drawWalkRoute(pathList.get(0));
                                }
                            }
                        }
                    }

                    @Override
                    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                    }
                });
                break;
            case "xj#zoomLevel":
                // Without arguments big stays false, so the camera zooms out. The step is one
                // level either way, around the current target. Example: a current zoom of 15
                // becomes 16 when big is true and 14 otherwise.
                Map<String, Object> argsMapzoomLevel = methodCall.arguments();
                int zoomLevel = 0;
                boolean big = false;
                if (null != argsMapzoomLevel) {
                    zoomLevel = (int) argsMapzoomLevel.get("zoomLevel");
                    if (null != argsMapzoomLevel.get("big")) {
                        big = (boolean) argsMapzoomLevel.get("big");
                    }
                }
                CameraPosition cameraPosition = aMap.getCameraPosition();
                float curzoomLevel = cameraPosition.zoom;
                LatLng latLng = cameraPosition.target;
                if (big) {
                    //加
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, curzoomLevel + 1));
                } else {
                    //减
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, curzoomLevel - 1));
                }
                break;
            case "xj#Polyline":
                // Points arrive as string lat and longt values. The line and the camera fit are
                // issued inside the loop at the last index, so an empty list draws nothing. The
                // fit uses fixed pixel paddings of 50, 50, 200 and 60.
                List<Map> polylinePoints = (List<Map>) methodCall.arguments();
                List<LatLng> latLngs = new ArrayList<>();
                LatLngBounds.Builder carbuilder = new LatLngBounds.Builder();
                for (int i = 0; i < polylinePoints.size(); i++) {
                    Map pointMap = polylinePoints.get(i);
                    double lat = Double.parseDouble((String) pointMap.get("lat"));
                    double longt = Double.parseDouble((String) pointMap.get("longt"));
                    LatLng polylinePoint = new LatLng(lat, longt);
                    latLngs.add(polylinePoint);
                    carbuilder.include(polylinePoint);
                    if (i == polylinePoints.size() - 1) {
                        aMap.addPolyline(new PolylineOptions().setDottedLine(false)
                                .addAll(latLngs)
                                .width(10)
                                .color(Color.parseColor("#007aff")));
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(carbuilder.build(),
                                50,
                                50,
                                200,
                                60));
                    }
                }

                break;
            case "auth_traffic_improvement":
                Map<String, Object> trafficArgs = methodCall.arguments();
                // Controls whether changeCamera4G adds the device camera target to the points it
                // fits; it starts true.
                isTrafficImprovement = (boolean) trafficArgs.get("isTrafficImprovement");
                break;
            case MEHTOD_NAME_AMAP_LIST:
                Map<String, Object> albumArgs = methodCall.arguments();
                // Each album entry carries its coordinates and camera as strings, which are parsed
                // here. A malformed value throws NumberFormatException and stops the whole list.
                // The new list replaces albumList and goes to initMap for clustering.
                List<Map> albumMaps = (List<Map>) albumArgs.get("albumList");
                albumList = new ArrayList<AMapItem>();
                for (int j = 0; j < albumMaps.size(); j++) {
                    Map albumMap = albumMaps.get(j);
                    AMapItem item = new AMapItem();
                    item.setsId((String) albumMap.get("sId"));
                    item.setLon(Double.parseDouble((String) albumMap.get("lon")));
                    item.setLat(Double.parseDouble((String) albumMap.get("lat")));
                    item.setUrl((String) albumMap.get("url"));
                    item.setUrlThumb((String) albumMap.get("urlThumb"));
                    item.setCamera(Integer.parseInt((String) albumMap.get("camera")));
                    item.setCreateTime((String) albumMap.get("createTime"));
                    albumList.add(item);
                }
                initMap(albumList);
                break;
            case "reloadMap":
                aMap.setRenderMode(1);
                aMap.reloadMap();
                LogUtils.e("reloadMap11111");
                break;
            case MEHTOD_NAME_AMAP_ADD_MARKER:
                // Convert builds the options from the Dart map. direct keeps the requested heading
                // so that onCameraChange can later re-rotate the car for the camera bearing.
                markerOptions = Convert.toMarkerOptions(methodCall.argument("options"));
                String addedMarkerId = methodCall.argument("marker");
                LogUtils.e("MEHTOD_NAME_AMAP_ADD_MARKER=" + addedMarkerId);
                direct = markerOptions.getRotateAngle();
                BitmapDescriptor descriptor = markerOptions.getIcon();
                if (null != descriptor) {
                    Bitmap bm = descriptor.getBitmap();
                    // The car icon is scaled to 40 dp square. Its angle is 360 minus the heading
                    // plus the camera bearing, so it keeps its ground direction on a rotated map.
                    // Example: heading 90 and bearing 30 give 300.
                    if (Objects.equals(addedMarkerId, "car")) {
                        bm = Bitmap.createScaledBitmap(
                                bm, ScreenUtils.dip2px(context, 40),
                                ScreenUtils.dip2px(context, 40), true);
                        float cameraBearing = aMap.getCameraPosition().bearing;
                        markerOptions.rotateAngle(360 - (float) direct + cameraBearing); // 设置图标旋转角度
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
                        markerOptions.title("car");
                    }
                    // The user icon is scaled to 30 dp and rotated by 360 minus the heading, with
                    // no bearing term. Other ids keep the icon and angle that Convert produced.
                    if (Objects.equals(addedMarkerId, "user")) {
                        bm = Bitmap.createScaledBitmap(
                                bm, ScreenUtils.dip2px(context, 30),
                                ScreenUtils.dip2px(context, 30), true);
                        markerOptions.rotateAngle(360 - (float) direct); // 设置图标旋转角度
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
                        markerOptions.title("user");
                    }
                }
                markerId = methodCall.argument("marker");
                // The 0.5, 0.5 anchor puts the icon centre on the coordinate, and the info window
                // gets a 20 dp vertical offset.
                markerOptions.setInfoWindowOffset(0, ScreenUtils.dip2px(context, 20));
                markerOptions.anchor(0.5F, 0.5F);
                // Any marker already stored under this id is removed from the map first, so adding
                // twice replaces it instead of stacking. The new marker also becomes the marker
                // field that the smooth-move, info-window and camera code act on.
                if (markers.containsKey(markerId)) {
                    markers.get(markerId).remove();
                    markers.remove(markerId);
                }
                marker = aMap.addMarker(markerOptions);
                markers.put(markerId, marker);
                result.success(markerId);
                break;
            case MEHTOD_NAME_AMAP_REMOVE_MARKER:
                // Unknown ids are ignored; a map marker is removed only when its id was stored.
                Marker removedMarker = markers.remove(methodCall.argument("marker"));
                if (null != removedMarker) {
                    removedMarker.remove();
                }
                break;
            case MEHTOD_NAME_AMAP_CLEAR_MAP:
                mapView.onDestroy();
                break;
            case LIVE_NAME_AMAP_CHANGE_CAMERA:
                // The arguments are a list: the camera position, then the animate flag. Entering
                // live mode cancels any pending idle recentre and refits at once with the current
                // onLine.
                List currentList = (List) methodCall.arguments;
                this.cameraPosition = Convert.toCameraPosition(currentList.get(0));
                isAnimate = (boolean) currentList.get(1);
                isCameraLive = true;
                isMove = false;
                timeHandler.removeCallbacks(timeTask);
                changeCamera4G(onLine);
                result.success(null);
                break;
            case WIFI_NAME_AMAP_CHANGE_CAMERA:
                // A list of the camera position, the animate flag, isLocation, and the heading
                // that onCameraChange uses to turn the my-location icon. The wifi recentre runs
                // unless the user is dragging, and isLocation forces it even then. isCameraLive is
                // not cleared here, and TimeTask checks isCameraWifi first.
                List currentWifiList = (List) methodCall.arguments;
                this.cameraPosition = Convert.toCameraPosition(currentWifiList.get(0));
                isAnimate = (boolean) currentWifiList.get(1);
                isLocation = (boolean) currentWifiList.get(2);
                isWifiBearing = (double) currentWifiList.get(3);
                isCameraWifi = true;
                Log.e("methodCall.method", "methodCall.method==11===" + isLocation);
                if (!isMove || isLocation) {
                    changeCameraWifi(this.cameraPosition, isAnimate);
                }
                result.success(null);
                break;
            case MEHTOD_NAME_AMAP_CHANGE_CAMERA:
                List cameraList = (List) methodCall.arguments;
                // A plain camera move with no mode flag set. TimeTask falls back to changeCamera
                // with this position when neither wifi nor live mode has been entered.
                this.cameraPosition = Convert.toCameraPosition(cameraList.get(0));
                isAnimate = (boolean) cameraList.get(1);
                changeCamera(this.cameraPosition, isAnimate);
                break;
            case "showAllAnnotations":
                Map<String, Object> annotationArgs = methodCall.arguments();
                List<Map> annotationPoints = (List<Map>) annotationArgs.get("list");
                // The fit is issued at the last point. Padding is one fifth of the shorter screen
                // side, with 40 dp extra on the third side. Example: a 1080 by 2340 screen gives
                // 216 pixels. An empty list instead cancels the pending idle recentre and refits
                // through changeCamera4G.
                if (annotationPoints.size() > 0) {
                    List<LatLng> poiItemList = new ArrayList<LatLng>();
                    for (int j = 0; j < annotationPoints.size(); j++) {
                        Map annotationPoint = annotationPoints.get(j);
                        double lat = Double.parseDouble((String) annotationPoint.get("lat"));
                        double longt = Double.parseDouble((String) annotationPoint.get("longt"));
                        poiItemList.add(new LatLng(lat, longt));
                        if (j == annotationPoints.size() - 1) {
                            DisplayMetrics dm = context.getResources().getDisplayMetrics();
                            int screenHeight = dm.heightPixels;
                            int screenWidth = dm.widthPixels;
                            int minValue = Math.min(screenWidth, screenHeight);
                            int padding = (int) (minValue * 0.2);
                            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getLatLngBounds(poiItemList),
                                    padding, padding, padding + ScreenUtils.dip2px(context, 40), padding));
                        }
                    }
                } else {
                    isMove = false;
                    timeHandler.removeCallbacks(timeTask);
                    changeCamera4G(onLine);
                }
                break;
            case "trackCenter":
                // Fits every point ever added to boundsBuilder by drawCarRoute or drawWalkRoute,
                // since the builder is only added to. It uses the same one-fifth padding as
                // showAllAnnotations.
                LatLngBounds latLngBounds = boundsBuilder.build();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenHeight = dm.heightPixels;
                int screenWidth = dm.widthPixels;
                int minValue = Math.min(screenWidth, screenHeight);
                int padding = (int) (minValue * 0.2);
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                        padding, padding, padding + ScreenUtils.dip2px(context, 40), padding));
                break;
            case "track_init_data":
                Map<String, Object> trackArgs = methodCall.arguments();
                // Builds the track from string lat and longt values and hands trackManager a new
                // SmoothMoveMarker, the map and the points. Each index report from the manager is
                // forwarded as listen_track_coorIndex, with end sent as 1 or 0.
                List<Map> maps = (List<Map>) trackArgs.get("list");
                List<LatLng> trackLatLngs = new ArrayList<>();
                for (int i = 0; i < maps.size(); i++) {
                    Map trackPoint = maps.get(i);
                    double lat = Double.parseDouble((String) trackPoint.get("lat"));
                    double longt = Double.parseDouble((String) trackPoint.get("longt"));
                    LatLng trackLatLng = new LatLng(lat, longt);
                    trackLatLngs.add(trackLatLng);
                }
                SmoothMoveMarker trackMarker = new SmoothMoveMarker(aMap);
                trackManager.initMoveMarker2(trackMarker, aMap, trackLatLngs);
                trackManager.setAnimationIndexListener(new XJMapTrackManager.AnimationCallback() {
                    @Override
                    public void currentIndex(int index, boolean end) {
                        Log.i("link", "index=" + index);
                        Map trackMap = new HashMap();
                        trackMap.put("coorIndex", index);
                        trackMap.put("end", end ? 1 : 0);
                        methodChannel.invokeMethod("listen_track_coorIndex", trackMap);
                    }
                });
                break;
            case "track_move":
                // The playback controls delegate to trackManager, which received the moving marker
                // in track_init_data.
                if (null != trackManager) {
                    trackManager.move(aMap);
                }
                break;
            case "track_stop":
                if (null != trackManager) {
                    trackManager.stop();
                }
                break;
            case "track_paused":
                if (null != trackManager) {
                    trackManager.paused();
                }
                break;
            case "track_coorIndex":
                // Pauses playback, then sets trackManager.currentIndex to the coorIndex sent from
                // Dart, which must be an int.
                trackManager.paused();
                Map<String, Object> argsMapindex = methodCall.arguments();
                int trackIndex = (int) argsMapindex.get("coorIndex");
                trackManager.paused();
                trackManager.currentIndex = trackIndex;
                break;
            case "track_speed":
                Map<String, Object> speedArgs = methodCall.arguments();
                // speedIndex is passed to trackManager unchanged.
                int speedIndex = (int) speedArgs.get("speedIndex");
                trackManager.changeSpeedIndex(speedIndex);
                break;
            case "hiddenCarInfo":
            case "track_smooth_path":
                break;
            case "canChangeUserLocationDirection":
                boolean canChangeDirection = (boolean) methodCall.arguments;
                break;
            case "resetLocation":
                // Read by TimeTask. When false, the idle recentre skips the route fit and goes
                // straight to changeCamera4G. updateMarker also clears it when online is 1.
                isLineLocation = (boolean) methodCall.arguments;
                break;
            case "canResetLocation":
                boolean canResetLocation = (boolean) methodCall.arguments;
                Log.e("地图滑动", "==canResetLocation==" + canResetLocation);
                // Passing true installs a touch listener that tracks drags. Passing false leaves
                // any earlier listener in place.
                if (canResetLocation) {
                    aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                        @Override
                        public void onTouch(MotionEvent motionEvent) {
                            int action = motionEvent.getAction();
                            switch (action) {
                                // Each press records its start point and re-arms the one-time
                                // startMove notice.
                                case MotionEvent.ACTION_DOWN:
                                    // 获取手指按下时的坐标
                                    startX = motionEvent.getX();
                                    startY = motionEvent.getY();
                                    isThresholdReached = false;
                                    Log.e("地图滑动", "==MapTouch==手指按下");
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // 获取当前坐标
                                    float currentX = motionEvent.getX();
                                    float currentY = motionEvent.getY();
                                    // 计算直线距离
                                    float distance = (float) Math.sqrt((currentX - startX) * (currentX - startX) + (currentY - startY) * (currentY - startY));
                                    if (distance > ScreenUtils.dip2px(context, 30)) {
                                        if (!isThresholdReached) { // 检查是否已经达到阈值
                                            methodChannel.invokeMethod("startMove", true);
                                            isThresholdReached = true; // 设置标志位，防止重复触发
                                        }
                                    }
                                    // Any movement, even below the threshold, marks the map as
                                    // moved and restarts the idle count. Camera updates that check
                                    // isMove are held back until TimeTask clears it.
                                    isMove = true;
                                    time = 0;
                                    timeHandler.removeCallbacks(timeTask);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    Log.e("地图滑动", "==MapTouch==手指放开");
                                    // Release starts TimeTask, which recentres after ten
                                    // one-second ticks unless another drag resets the count.
                                    if (isMove) {
                                        timeHandler.post(timeTask);
                                    }
                                    break;
                            }
                        }
                    });

                }
                break;
            case "traffic_wifi":
                Map<String, Object> wifiMap = (Map<String, Object>) methodCall.arguments;
                // Coordinates arrive as doubles. A zero latitude or a zero longitude is each
                // replaced by its own fixed fallback value.
                double lat = (double) wifiMap.get("lat");
                double lon = (double) wifiMap.get("lon");
                if (lat == 0) {
                    lat = 39.909230;
                }
                if (lon == 0) {
                    lon = 116.397428;
                }
                // A marker is rebuilt when its wrapper is null or its map marker is gone;
                // otherwise it is only moved and shown.
                if (null == heartMarkerWifi || null == heartMarkerWifi.getMarker()) {
                    heartMarkerWifi = new SmoothMoveMarker(aMap);
                    heartMarkerWifi.setDescriptor(BitmapDescriptorFactory.fromAsset("images/heartbeat.png"));
                }
                heartMarkerWifi.setPosition(new LatLng(lat, lon));
                heartMarkerWifi.setVisible(true);

                if (null == locationMarkerWifi || null == locationMarkerWifi.getMarker()) {
                    locationMarkerWifi = new SmoothMoveMarker(aMap);
                    locationMarkerWifi.setDescriptor(BitmapDescriptorFactory.fromAsset("images/ic_location2x.png"));
                }
                locationMarkerWifi.setPosition(new LatLng(lat, lon));
                locationMarkerWifi.setVisible(true);

                // The orientation listener is created once per controller. It rotates whichever of
                // the two location markers exist, and dispose stops it.
                if (null == orientationListener) {
                    orientationListener = new MyOrientationListener(context);
                    orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                        @Override
                        public void onOrientationChanged(float x) {
                            if (null != locationMarker) {
                                if (null != locationMarker.getMarker()) {
                                    locationMarker.setRotate(x);
                                }
                            }
                            if (null != locationMarkerWifi) {
                                if (null != locationMarkerWifi.getMarker()) {
                                    locationMarkerWifi.setRotate(x);
                                }
                            }
                        }
                    });
                    orientationListener.start();
                }
                // animationHasStart stops a second heartbeat loop from starting while one is
                // already posted.
                if (!animationHasStart) {
                    LogUtils.e("startAnimation====11===");
                    startAnimation();
                }
                break;
            case MEHTOD_NAME_AMAP_UPDATE_MARKER:
                // Ids other than "user" must already be in markers, because their options are
                // applied to the stored marker. The options must also carry an icon.
                markerOptions = Convert.toMarkerOptions(methodCall.argument("options"));
                String updatedMarkerId = methodCall.argument("marker");
                markerId = methodCall.argument("marker");
                Log.e("markerId", "markerId=====" + markerId.toString());
                Log.e("bearing", "bearing=====" + markerOptions.getRotateAngle());
                marker = markers.get(markerId);
                // In device state 1, the drawn route and the "user" marker are removed and
                // automatic route framing is turned off.
                if (online == 1) {
                    if (null != polyline) {
                        Log.e("markerId", "触发移除标记");
                        polyline.remove();
                    }
                    Marker car = markers.get("user");
                    if (null != car) {
                        car.remove();
                    }
                    isLineLocation = false;
                }
                direct = markerOptions.getRotateAngle();
                Bitmap bm = markerOptions.getIcon().getBitmap();
                if (Objects.equals(updatedMarkerId, "car")) {
                    bm = Bitmap.createScaledBitmap(
                            bm, ScreenUtils.dip2px(context, 40),
                            ScreenUtils.dip2px(context, 40), true);
                    // Uses the same car sizing and bearing rule as addMarker. TimeTask is reposted
                    // without resetting time, so if the count already reached 10 the recentre runs
                    // at once; otherwise ticking continues from the current count.
                    markerOptions.rotateAngle(360 - (float) direct + aMap.getCameraPosition().bearing); // 设置图标旋转角度
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
                    markerOptions.title("car");
                    timeHandler.removeCallbacks(timeTask);
                    timeHandler.post(timeTask);
                }
                if (Objects.equals(updatedMarkerId, "user")) {
                    bm = Bitmap.createScaledBitmap(
                            bm, ScreenUtils.dip2px(context, 30),
                            ScreenUtils.dip2px(context, 30), true);
                    markerOptions.rotateAngle(360 - (float) direct); // 设置图标旋转角度
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
                    markerOptions.title("user");
                }
                markerOptions.setInfoWindowOffset(0, ScreenUtils.dip2px(context, 20));
                markerOptions.anchor(0.5F, 0.5F);
                // The "user" marker is recreated on every update, while other markers are changed
                // in place with setMarkerOptions.
                if (Objects.equals(updatedMarkerId, "user")) {
                    if (markers.containsKey(markerId)) {
                        markers.get(markerId).remove();
                        markers.remove(markerId);
                    }
                    marker = aMap.addMarker(markerOptions);
                } else {
                    marker.setMarkerOptions(markerOptions);
                }
                markers.put(markerId, marker);
                if (null != marker) {
                    // The car's info window is shown after each update unless isShowWindow is set.
                    if (markerId.equals("car")) {
                        if (!isShowWindow) {
                            marker.showInfoWindow();
                        }
                    }
                }
                result.success(markerId);
                break;
            case "updateInfo":
                aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true)
                        .setStyleId("YOUR_MAP_STYLE_ID"));
                // A positional list of fourteen values: imei, address, time text, device state,
                // more text, width, position type, wifi flag, police text, security support,
                // state, police support, police switch and the simplified-Chinese flag. Each type
                // must match its cast; for example index 5 must be a double.
                List infoArgs = (List) methodCall.arguments;
                isShowInfo = true;
                imei = (String) infoArgs.get(0);
                address = (String) infoArgs.get(1);
                timeDate = (String) infoArgs.get(2);
                online = (int) infoArgs.get(3);
                moreText = (String) infoArgs.get(4);
                initWidth = (double) infoArgs.get(5);
                positionType = (int) infoArgs.get(6);
                isWifiCureent = (boolean) infoArgs.get(7);
                policeString = (String) infoArgs.get(8);
                supportSecurity = (int) infoArgs.get(9);
                state = (int) infoArgs.get(10);
                suport_police_status = (boolean) infoArgs.get(11);
                switch_police_status = (boolean) infoArgs.get(12);
                isHans = (boolean) infoArgs.get(13);
                LogUtils.e("地理反编码位置信息==" + address);
                // initRender only updates views once getInfoWindow has inflated them. Before that,
                // the values are just stored for the first render.
                initRender();
                if (null != marker) {
                    if (markerId.equals("car")) {
                        if (!isShowWindow) {
                            marker.showInfoWindow();
                        }
                    }
                }
                break;
            case "showsUserLocation":
                // Sets onLine to 0 or 1, and rebuilds the location style only when the setting
                // actually flips. With isWifi, the phone-side heartbeat and location markers are
                // removed and the heartbeat loop is stopped. Otherwise both markers are created as
                // needed and the loop is started.
                Map<String, Object> locationArgs = methodCall.arguments();
                boolean showsUserLocation = (boolean) locationArgs.get("showsUserLocation");
                boolean isWifi = (boolean) locationArgs.get("isWifi");
                if (showsUserLocation) {
                    onLine = 0;
                    if (!showsUserLocationNew) {
                        showsUserLocationNew = true;
                        initAmapLocation();
                    }
                    aMap.setMyLocationEnabled(true);
                    if (isWifi) {
                        if (null != heartMarker) {
                            heartMarker.removeMarker();
                            heartMarker.setVisible(false);
                        }
                        heartMarker = null;

                        if (null != locationMarker) {
                            locationMarker.removeMarker();
                            locationMarker.setVisible(false);
                        }
                        locationMarker = null;
                        animationHasStart = false;
                        handler.removeCallbacks(heartAnimation);
                    } else {
                        if (null == heartMarker || null == heartMarker.getMarker()) {
                            heartMarker = new SmoothMoveMarker(aMap);
                            heartMarker.setDescriptor(BitmapDescriptorFactory.fromAsset("images/heartbeat.png"));
                        }
                        heartMarker.setVisible(true);

                        if (null == locationMarker || null == locationMarker.getMarker()) {
                            locationMarker = new SmoothMoveMarker(aMap);
                            locationMarker.setDescriptor(BitmapDescriptorFactory.fromAsset("images/ic_location2x.png"));
                        }
                        locationMarker.setVisible(true);
                        if (!animationHasStart) {
                            LogUtils.e("startAnimation====11===");
                            startAnimation();
                        }
                    }
                } else {
                    onLine = 1;
                    if (showsUserLocationNew) {
                        LogUtils.e("initAmapLocation11");
                        showsUserLocationNew = false;
                        initAmapLocation();
                    }
                    aMap.setMyLocationEnabled(false);
                    if (null != heartMarker) {
                        heartMarker.removeMarker();
                        heartMarker.setVisible(false);
                    }
                    heartMarker = null;
                    if (null != locationMarker) {
                        locationMarker.removeMarker();
                        locationMarker.setVisible(false);
                    }
                    locationMarker = null;
                    animationHasStart = false;
                    handler.removeCallbacks(heartAnimation);
                }
                break;
            case "isWifiTfLocation":
                // Read by changeCamera4G, which then uses zero padding and a single-point zoom of
                // maximum minus 5.
                isWifiTfLocation = (boolean) methodCall.arguments;
                break;
            case "pointAnimationPolylineReady":
                break;
            case "pointAnimationAllPolyline":
                break;
            // Start resets index to 0 and continue keeps it. Likewise, stop resets index after
            // pausing and pause keeps it.
            case "pointNewStrat":
                startSmoothMove(true);
                break;
            case "pointNewContine":
                startSmoothMove(false);
                break;
            case "pointNewStop":
                pauseMove(true);
                break;
            case "pointNewPause":
                pauseMove(false);
                break;
            case "pointAnimationChangeLocation":
                // Moves the named marker through one step: it is placed at lat_old, longt_old and
                // animated linearly to lat, longt over time seconds. Each value is turned into a
                // string before parsing, so both numbers and numeric strings work. Example: time
                // 1.5 gives a 1500 ms translation.
                Map<String, Object> argsAllChangeMap = (Map<String, Object>) methodCall.arguments;
                changeLocationMap = argsAllChangeMap;
                String markerId = (String) changeLocationMap.get("marker");
                // newMarker is rebound only when the id points to a different stored marker. The
                // id must exist, because the anchor is set on the looked-up marker.
                if (null == newMarker || newMarker != markers.get(markerId)) {
                    newMarker = markers.get(markerId);
                    newMarker.setAnchor(0.5f, 0.5f);
                }
                Map stepMap = (Map<String, Object>) changeLocationMap.get("map");
                Log.e("methodCall.method", "methodCall.method==11===" + stepMap.toString());
                String latS = stepMap.get("lat") + "";
                String longS = stepMap.get("longt") + "";
                String timeS = stepMap.get("time") + "";
                String lat_oldS = stepMap.get("lat_old") + "";
                String longt_oldS = stepMap.get("longt_old") + "";
                String direction = stepMap.get("direction") + "";
                double lats = Double.parseDouble(latS);
                double longss = Double.parseDouble(longS);
                double time = Double.parseDouble(timeS) * 1000;
                double lat_old = Double.parseDouble(lat_oldS);
                double longt_old = Double.parseDouble(longt_oldS);
                double directionDegrees = Double.parseDouble(direction);
                long mTransDuration = (long) time;
                LatLng startLatLng = new LatLng(lat_old, longt_old);
                LatLng endLatLng = new LatLng(lats, longss);
                newMarker.setPosition(startLatLng);
                rotate = getRotate(startLatLng, new LatLng(lats, longss));
                // A zero-length step keeps the previous heading, since atan2 of two zero
                // differences gives 0 and would turn the icon north.
                if (AMapUtils.calculateLineDistance(startLatLng, endLatLng) > 0.00) {
                    newMarker.setRotateAngle(360 - rotate + aMap.getCameraPosition().bearing);
                }
                animation = new TranslateAnimation(new LatLng(lats, longss));
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(mTransDuration);
                newMarker.setAnimation(animation);
                newMarker.startAnimation();
                Log.i("track_marker", "change");
                // Only one completion message is pending at a time. A newer step replaces it (the
                // replaced Result is answered false), and the Result is answered when the step's
                // duration has passed.
                answerPendingStep();
                Message message = new Message();
                message.what = 100;
                message.obj = result;
                pendingStepResult = result;
                handler.sendMessageDelayed(message, mTransDuration);
                break;
            case "pointAnimationcancel":
                // Clears the animation of the marker field, which may differ from newMarker, and
                // answers any waiting step with false.
                if (null != marker) {
                    marker.setAnimation(null);
                }
                answerPendingStep();
                break;
            case "customUserLocation":
                // Every "assets/" substring is stripped before the path is compared and stored.
                // Only a changed path raises isNewcustomUserLocation, but the style is reapplied
                // on every call.
                String customUserLocation = (String) methodCall.arguments;
                Log.e("customUserLocation", "customUserLocation=====" + customUserLocation);
                if (!newcustomUserLocation.equals(customUserLocation.replaceAll("assets/", ""))) {
                    newcustomUserLocation = customUserLocation.replaceAll("assets/", "");
                    isNewcustomUserLocation = true;
                }
                Log.e("customUserLocation", "customUserLocation==11===" + newcustomUserLocation);
                initAmapLocation();
                if (null == orientationListener) {
                    orientationListener = new MyOrientationListener(context);
                    orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                        @Override
                        public void onOrientationChanged(float x) {
                            if (null != locationMarker) {
                                if (null != locationMarker.getMarker()) {
                                    locationMarker.setRotate(x);
                                }
                            }
                            if (null != locationMarkerWifi) {
                                if (null != locationMarkerWifi.getMarker()) {
                                    locationMarkerWifi.setRotate(x);
                                }
                            }
                        }
                    });
                    orientationListener.start();
                }
                break;
            case "androidZoom":
                // Lowers the map's maximum zoom by the given amount from the current maximum, so
                // repeated calls compound. Example: maximum 20 and androidZoom 2 give 18, and a
                // second call with 2 gives 16. changeCamera4G and drawWalkRoute later overwrite
                // this cap.
                int androidZoom = (int) methodCall.arguments;
                if (null != aMap) {
                    float maxZoomLevel = aMap.getMaxZoomLevel();
                    mZIndex = (int) (maxZoomLevel - androidZoom);
                    aMap.setMaxZoomLevel(aMap.getMaxZoomLevel() - androidZoom);
                }
                break;
            case "startWalk":
                // Drops the drawn route and leaves the phone location out of camera fits by
                // setting onLine to 1. It then refits unless the user is dragging.
                if (null != polyline) {
                    polyline.remove();
                }
                onLine = 1;
                if (!isMove) {
                    changeCamera4G(onLine);
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Replaced on every startDriveLine or startWalkLine call.
     */
    RouteSearch routeSearch;

    /**
     * Flattens every step's polyline into one list, adding each point to boundsBuilder and
     * pointCount, and draws it 18 px wide at zIndex 10. The route is blue for device states 1, 2,
     * 7 and 9 and grey otherwise. When the path has steps, the camera fits boundsBuilder, which
     * also still holds earlier routes.
     */
    private void drawCarRoute(DrivePath drivePath) {
        // Only one route polyline is kept; the previous one is removed before drawing.
        if (polyline != null) {
            polyline.remove();
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            for (LatLonPoint point : polyline) {
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                latLngList.add(latLng);
                boundsBuilder.include(latLng);
                pointCount += 1;
            }
        }
        int colorRes = 0XFF4D9FF6;
        switch (online) {
            case 1:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            case 2:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            case 7:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            case 9:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            default:
                colorRes = Color.parseColor("#A3A7A8");
                break;
        }
        //绘制轨迹
        PolylineOptions realPolylineOptions = new PolylineOptions()
                .addAll(latLngList)
                .width(18)
                .color(colorRes)
                .zIndex(10)
                .geodesic(false);
        polyline = aMap.addPolyline(realPolylineOptions);
        if (!drivePath.getSteps().isEmpty()) {
            //绘制轨迹后 自动显示起点和终点
            LatLngBounds latLngBounds = boundsBuilder.build();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            int minValue = Math.min(screenWidth, screenHeight);
            int padding = (int) (minValue * 0.2);
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                    padding, padding, padding + ScreenUtils.dip2px(context, 40), padding));
        }
    }

    /**
     * Uses the same flattening, bounds and colour rule as drawCarRoute, drawn without dashes. The
     * fit is delayed 400 ms and runs even when the path has no steps.
     */
    private void drawWalkRoute(WalkPath walkPath) {
        if (polyline != null) {
            polyline.remove();
        }
        List latLngList = new ArrayList<>();
        for (WalkStep step : walkPath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            for (LatLonPoint point : polyline) {
                latLngList.add(new LatLng(point.getLatitude(), point.getLongitude()));
                boundsBuilder.include(new LatLng(point.getLatitude(), point.getLongitude()));
                pointCount += 1;
            }
        }
        int colorRes = 0XFF4D9FF6;
        switch (online) {
            case 1:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            case 2:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            case 7:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            case 9:
                colorRes = Color.parseColor("#4D9FF6");
                break;
            default:
                colorRes = Color.parseColor("#A3A7A8");
                break;
        }
        //绘制轨迹
        PolylineOptions realPolylineOptions = new PolylineOptions()
                .addAll(latLngList)
                .width(18)
                .zIndex(10)
                .color(colorRes)
                .setDottedLine(false);
        polyline = aMap.addPolyline(realPolylineOptions);
        // Both tasks are posted with the same 400 ms delay on one Handler, so they run in posting
        // order. The fit starts under a maximum zoom of 17, and then the cap is raised to 19.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            //绘制轨迹后 自动显示起点和终点
            LatLngBounds latLngBounds = boundsBuilder.build();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            int minValue = Math.min(screenWidth, screenHeight);
            int padding = (int) (minValue * 0.2);
            aMap.setMaxZoomLevel(17);
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                    padding, padding, padding + ScreenUtils.dip2px(context, 40), padding));
        }, 400);
        handler.postDelayed(() -> aMap.setMaxZoomLevel(19), 400);
    }

    /**
     * 小车动画
     */
    private float rotate = 0;
    /**
     * Position in timeList of the segment being played. startSmoothMove resets it only for an
     * initial start, and pauseMove resets it when stopping.
     */
    private int index = 0;
    private TranslateAnimation animation;
    /**
     * Fallback step duration in milliseconds, used when timeList cannot size a step.
     */
    private long intervalTime = 33;
    private List<Long> timeList = new ArrayList<>();
    private CameraPosition cameraPosition;
    /**
     * Example: timestamps 3000 apart play as a 100 ms step.
     */
    private int typeTime = 30;//因为小车速度比例, 用于做时间的等比缩小
    /**
     * Both queues are consumed with poll, one point and one distance per step.
     */
    private LinkedList<LatLng> pointsCar = new LinkedList<>();  // 小车的点集合
    private LinkedList<Double> eachDistance = new LinkedList<>(); // 每段距离
    /**
     * Reduced by the distance of each consumed step.
     */
    private double remainDistance = 0;
    private Thread moveThread = null;
    private Timer timer = null;
    /**
     * True while the heartbeat loop is scheduled. showsUserLocation clears it when it removes the
     * markers, and so does dispose.
     */
    private boolean animationHasStart;
    private LatLng endPoint;  // 结束位置
    private LatLng lastEndPoint;  // 停止时正在动画的点
    /**
     * The last marker the user tapped. changeCamera4G checks its info window to choose the
     * padding.
     */
    private Marker clickMaker;


    /**
     * 开始小车动画
     *
     * @param isInit 是否是初始化开始动画, 第一次开始动画为 true
     */
    public void startSmoothMove(final boolean isInit) {
        Log.e("行程影像", "==points.size()==" + pointsCar.size());
        // With no queued points, the marker is only turned and placed at the end position, if both
        // end points are known.
        if (pointsCar.size() < 1) {
            setEndRotate();
            return;
        }
        if (isInit) index = 0;
        exitFlag = false;
        // exitFlag is cleared, and any earlier worker interrupted, before a new worker starts, so
        // the new run is not treated as paused.
        if (moveThread != null) {
            moveThread.interrupt();
        }
        moveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                startRun();
            }

            // Plays one segment. It polls one distance and one point, sizes the duration from
            // timeList, and schedules the next segment on a new Timer. It then starts a linear
            // translate from the marker's current position. The chain continues on the Timer
            // thread until the point queue is empty. Any Throwable is printed and ends the chain.
            private void startRun() {
                try {
                    if (pointsCar.size() < 1) {
                        setEndRotate();
                        return;
                    }
                    double distance = eachDistance.poll();

                    // With two or more timestamps and index plus one in range, the duration is the
                    // gap between entries index and index plus one, divided by typeTime. Negative
                    // gaps and all other cases use intervalTime. Integer division truncates, so a
                    // gap below 30 gives 0.
                    long playTime = intervalTime;
                    if (timeList == null || timeList.size() <= 1) {
                        playTime = intervalTime;
                    } else {
                        if (index + 1 < timeList.size()) {
                            Log.e("行程轨迹", "==开始时间==" + timeList.get(index));
                            Log.e("行程轨迹", "==结束时间==" + timeList.get(index + 1));
                            playTime = (timeList.get(index + 1) - timeList.get(index)) / typeTime;
                            if (playTime < 0) {
                                playTime = intervalTime;
                            }
                        } else {
                            playTime = intervalTime;
                        }
                    }

                    final long finalTime = playTime;

                    Log.e("行程轨迹", "==间隔时间==" + finalTime);
                    remainDistance = remainDistance - distance;
                    Log.e("行程影像", "==points.size()=00=" + pointsCar.size());
                    final LatLng startPoint = marker.getPosition();
                    final LatLng endPoint = pointsCar.poll();  // 移动到点集合中的第一个点
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The next segment starts after playTime whether or not this step's animation
                    // ran. When no points remain, the end heading is applied instead.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.e("行程影像", "==index=0=" + index);
                            Log.e("行程影像", "==points.size()=0=" + pointsCar.size());
                            if (pointsCar.size() > 0) {
                                index += 1;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                startRun();
                            } else {
                                setEndRotate(finalTime);
                            }
                        }
                    }, playTime);
                    // A zero distance leaves the heading unchanged. The animation is cleared
                    // instead of started when the run is paused, interrupted or not moving.
                    float rotate = getRotate(startPoint, endPoint);
                    if (distance != 0) {
                        marker.setRotateAngle(360 - rotate + aMap.getCameraPosition().bearing);
                    }
                    animation = new TranslateAnimation(endPoint);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(finalTime);
                    if (exitFlag || Thread.interrupted() || distance == 0) {  // 暂停或无位移时取消动画
                        marker.setAnimation(null);
                    } else {
                        marker.setAnimation(animation);
                        marker.startAnimation();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        moveThread.start();
    }

    /**
     * 设置结束时车的位置
     */
    private void setEndRotate() {
        Log.e("行程影像", "==停止==");
        // Does nothing until both end points are set.
        if (null == lastEndPoint || null == endPoint) {
            return;
        }
        float rotate = getRotate(lastEndPoint, endPoint);
        marker.setRotateAngle(360 - rotate + aMap.getCameraPosition().bearing);
        marker.setPosition(endPoint);
    }

    /**
     * 设置结束位置
     */
    private void setEndRotate(long finalTime) {
        Log.e("行程影像", "==停止=time=");
        if (null == lastEndPoint || null == endPoint) {
            return;
        }
        float rotate = getRotate(lastEndPoint, endPoint);
        marker.setRotateAngle(360 - rotate + aMap.getCameraPosition().bearing);
        marker.setPosition(endPoint);
    }

    /**
     * Segment heading in degrees clockwise from north, treating the longitude and latitude
     * differences as a flat grid, in the range -180 to 180. Example: due east gives atan2(1, 0) =
     * 90, and due north gives 0. Callers turn this into a marker angle of 360 minus the heading
     * plus the camera bearing, so east on an unrotated map gives 270.
     */
    private float getRotate(LatLng startPoint, LatLng endPoint) {
        double disLog = endPoint.longitude - startPoint.longitude;
        double disLat = endPoint.latitude - startPoint.latitude;
        double atan = Math.atan2(disLog, disLat);
        float rotate = (float) (atan / Math.PI * 180);
        return rotate;
    }

    /**
     * Set by pauseMove and cleared by startSmoothMove. A running step checks it before starting
     * each animation.
     */
    boolean exitFlag = false;

    /**
     * 暂停动画
     *
     * @param flag true为轨迹完结
     */
    public void pauseMove(boolean flag) {
        exitFlag = true;
        if (marker != null) {
            marker.setAnimation(null);
        }
        // Cancels the pending step Timer and interrupts the worker. When flag is true, the next
        // start begins again from index 0.
        if (timer != null) {
            timer.cancel();
        }
        if (moveThread != null) {
            moveThread.interrupt();
        }
        if (flag) index = 0;
    }

    /**
     * Centres on the phone's last known location, or on the given camera target when there is
     * none, replacing a zero coordinate with a fixed fallback. The centre is recorded in
     * latLngRecord. The camera animates to it at maximum zoom minus 5, the current tilt and
     * bearing 0, and all four branches issue that same animation. Any exception is printed and the
     * camera stays as it is.
     */
    public void changeCameraWifi(CameraPosition cameraPostion, boolean isAnimate) {
        try {
            Location myLocation = aMap.getMyLocation();
            if (null != myLocation) {
                mLatlngs = new LatLng(aMap.getMyLocation().getLatitude() != 0 ? aMap.getMyLocation().getLatitude() : 39.909230,
                        aMap.getMyLocation().getLongitude() != 0 ? aMap.getMyLocation().getLongitude() : 116.397428);
            } else {
                mLatlngs = new LatLng(cameraPostion.target.latitude != 0 ? cameraPostion.target.latitude : 39.909230,
                        cameraPostion.target.longitude != 0 ? cameraPostion.target.longitude : 116.397428);
            }
            latLngRecord = new ArrayList<>();
            latLngRecord.add(mLatlngs);
            if (null != cameraPostion) {
                if (isAnimate) {
                    if (isWifiTfLocation) {
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatlngs,
                                aMap.getMaxZoomLevel() - 5, aMap.getCameraPosition().tilt, 0)));
                    } else {
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatlngs,
                                aMap.getMaxZoomLevel() - 5, aMap.getCameraPosition().tilt, 0)));
                    }
                } else {
                    if (isWifiTfLocation) {
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatlngs,
                                aMap.getMaxZoomLevel() - 5, aMap.getCameraPosition().tilt, 0)));
                    } else {
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatlngs,
                                aMap.getMaxZoomLevel() - 5, aMap.getCameraPosition().tilt, 0)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Polyline polyline;

    /**
     * Location changes are hooked separately, in initAmapLocation.
     */
    private void initListener() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * Rebuilds the my-location style from newcustomUserLocation on each call, reusing one
     * MyLocationStyle. An icon path containing ic_location2x selects location type 5 with the
     * built-in icon hidden; any other path selects type 6 and shows it. The accuracy circle is
     * made fully transparent.
     */
    public void initAmapLocation() {
        Log.e("initAmapLocation", "initAmapLocation==11===");
        if (null == myLocationStyle) {
            myLocationStyle = new MyLocationStyle();
        }
        //自定义定位图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromAsset(newcustomUserLocation));
        if (newcustomUserLocation.contains("ic_location2x")) {
            myLocationStyle.myLocationType(5);
            myLocationStyle.showMyLocation(false);
        } else {
            myLocationStyle.myLocationType(6);
            myLocationStyle.showMyLocation(true);
        }
        myLocationStyle.interval(99000);//设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(this);
    }

    /**
     * 轨迹是否被绘制
     */
    public boolean isTrajectoryDisplayed() {
        // TimeTask uses this to choose between fitting the route bounds and the normal recentre.
        return polyline != null && polyline.isVisible();
    }

    /**
     * A null position is ignored. The animate flag chooses animateCamera over moveCamera.
     */
    public void changeCamera(CameraPosition cameraPostion, boolean isAnimate) {
        if (null != cameraPostion) {
            if (isAnimate) {
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPostion));
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPostion));
            }
        }
    }

    /**
     * Rebuilt by each changeCamera4G call with the points it fits.
     */
    private List<LatLng> latLngList = new ArrayList<>();
    /**
     * Replaced by changeCameraWifi with a one-element list holding its latest centre.
     */
    private List<LatLng> latLngRecord = new ArrayList<>();
    private LatLng mLatlngs;
    /**
     * Mode flags set by the live and wifi camera commands. No method in this class clears them.
     * TimeTask and onMyLocationChange check the wifi flag first.
     */
    boolean isCameraLive;
    boolean isCameraWifi;
    private MyOrientationListener orientationListener;

    /**
     * Fits the camera to the phone location (when onLine is not 1) plus the device target (when a
     * marker and a camera target exist and isTrafficImprovement is set). Two points give a bounds fit, one point
     * centres at a fixed zoom, and none leaves the camera alone.
     */
    public void changeCamera4G(int onLine) {
        // The maximum zoom is reset to 20 on every call, which undoes the androidZoom and
        // walk-route caps. The single-point zooms below are computed from getMaxZoomLevel after
        // this reset.
        aMap.setMaxZoomLevel(20);
        latLngList = new ArrayList<>();
        double latOld = 39.909230d;
        double lonOld = 116.397428d;
        if (onLine != 1) {
            if (null != aMap.getMyLocation()) {
                latLngList.add(new LatLng(
                        aMap.getMyLocation().getLatitude() != 0 ?
                                aMap.getMyLocation().getLatitude() : latOld,
                        aMap.getMyLocation().getLongitude() != 0 ?
                                aMap.getMyLocation().getLongitude() : lonOld));
            }
        }
        if (null != marker && null != cameraPosition) {
            if (isTrafficImprovement) {
                latLngList.add(new LatLng(cameraPosition.target.latitude != 0 ? cameraPosition.target.latitude : latOld,
                        cameraPosition.target.longitude != 0 ? cameraPosition.target.longitude : lonOld));
            }
        }
        // Example: a phone location plus the car target gives two points and a bounds fit. With
        // onLine 1 only the car target can be present, so the camera centres on it at maximum
        // minus 4, or minus 5 in wifi mode.
        if (latLngList.size() > 0) {
            if (onLine != 1) {
                LogUtils.e("changeCamera4G==00==");
                if (isWifiTfLocation) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getLatLngBounds(latLngList),
                            0, 0, 0, 0));
                } else {
                    // Paddings are in pixels. With no info window shown on either the car marker
                    // or the last tapped marker, the third value is 200. With either window shown
                    // it grows to 420, or to 520 in device state 7.
                    if (null == marker || !marker.isInfoWindowShown()) {
                        if (null == clickMaker || !clickMaker.isInfoWindowShown()) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getLatLngBounds(latLngList),
                                    250, 200, 200,
                                    60));
                        } else {
                            if (online == 7) {
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getLatLngBounds(latLngList),
                                        250, 200, 520,
                                        60));
                            } else {
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getLatLngBounds(latLngList),
                                        250, 200, 420,
                                        60));
                            }
                        }
                    } else if (online == 7) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getLatLngBounds(latLngList),
                                250, 200, 520,
                                60));
                    } else {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getLatLngBounds(latLngList),
                                250, 200, 420,
                                60));
                    }
                }
            } else {
                LogUtils.e("changeCamera4G==01==" + isWifiTfLocation);
                if (isWifiTfLocation) {
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngList.get(0),
                            aMap.getMaxZoomLevel() - 5, aMap.getCameraPosition().tilt, 0)));
                } else {
                    LogUtils.e("changeCamera4G==02==" + latLngList.get(0).latitude + "    " + latLngList.get(0).longitude);
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngList.get(0),
                            aMap.getMaxZoomLevel() - 4, aMap.getCameraPosition().tilt, 0)));
                }
            }
        }
    }

    @Override
    public Drawable getDrawAble(int clusterNum) {
        return null;
    }

    @Override
    public void onMapLoaded() {
        // Tells Dart the map has finished loading, sending an empty argument map.
        if (null != methodChannel) {
            HashMap<String, Object> arguments = new HashMap<>(2);
            methodChannel.invokeMethod(METHOD_NAME_CALLBACK_AMAP_ON_MAP_LOADED, arguments);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // In live mode the car icon is re-rotated on every camera move to 360 minus its heading
        // plus the new bearing, so it keeps its ground direction while the map turns. markerId
        // must be set before live mode starts, because equals is called on it.
        if (isCameraLive && markerId.equals("car")) {
            LogUtils.e("markerId==change==" + markerId);
            if (markerId.equals("car")) {
                marker.setRotateAngle(360 - (float) direct + aMap.getCameraPosition().bearing);
            }
        }
        // In wifi mode the built-in location icon is turned the same way, using isWifiBearing.
        if (isCameraWifi) {
            LogUtils.e("aMapbearing====" + isWifiBearing + "==bearing==" + aMap.getCameraPosition().bearing);
            aMap.setMyLocationRotateAngle((float) (360 - isWifiBearing + aMap.getCameraPosition().bearing));
        }
        // Each intermediate change is sent with isFinish false; onCameraChangeFinish sends the
        // final position with true.
        if (methodChannel != null) {
            Map<String, Object> arguments = new HashMap<String, Object>(2);
            arguments.put("position", Convert.toJson(cameraPosition));
            arguments.put("isFinish", false);
            methodChannel.invokeMethod(METHOD_NAME_CALLBACK_AMAP_ON_CAMERA_CHANGE, arguments);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Map<String, Object> arguments = new HashMap<String, Object>(2);
        arguments.put("position", Convert.toJson(cameraPosition));
        arguments.put("isFinish", true);
        methodChannel.invokeMethod(METHOD_NAME_CALLBACK_AMAP_ON_CAMERA_CHANGE, arguments);
    }

    /**
     * Stores the tapped marker for changeCamera4G and toggles the info panel when the car marker
     * is tapped. Returning true marks the tap as handled.
     */
    @Override
    public boolean onMarkerClick(final Marker clickMaker) {
        this.clickMaker = clickMaker;
        if (clickMaker.getTitle().equals("car") && null != mShadowLayout) {
            if (mShadowLayout.getVisibility() == View.VISIBLE) {
                mShadowLayout.setVisibility(View.GONE);
            } else {
                mShadowLayout.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    private String address;
    private String timeDate;
    ImageView iv_state;
    TextView tv_state;
    TextView tv_chaopai;
    private boolean isHans;
    private boolean suport_police_status;
    private boolean switch_police_status;
    LinearLayout lay_window;
    private String markerId;
    MarkerOptions markerOptions;
    private Marker newMarker;
    private int width = 0;//信息显示窗口长度
    //当前原点方向角度
    public double direct;
    /**
     * Heading from the wifi camera command, used to rotate the my-location icon against the camera
     * bearing.
     */
    double isWifiBearing;
    private float startX;
    private float startY;
    /**
     * True from the first drag movement until TimeTask finishes its ten-tick countdown. While it
     * is set, location updates and several commands skip recentring.
     */
    private boolean isMove;
    /**
     * Last showsUserLocation value, kept so the style is rebuilt only when the setting changes.
     */
    private boolean showsUserLocationNew;
    /**
     * Created without a Looper argument, so TimeTask runs on the thread that built the controller.
     */
    private final Handler timeHandler = new Handler();
    private TimeTask timeTask = new TimeTask();
    /**
     * Idle ticks counted by TimeTask. Only a drag resets it to 0.
     */
    private int time = 0;
    private String imei;
    private String moreText;
    /**
     * The marker last added or updated through the channel. The smooth-move code, the info window
     * and the camera fits act on it.
     */
    Marker marker;
    private MyLocationStyle myLocationStyle;
    private TextureMapView mapView;

    public SmoothMoveMarker heartMarker;
    private SmoothMoveMarker locationMarker;

    public SmoothMoveMarker heartMarkerWifi;
    private SmoothMoveMarker locationMarkerWifi;
    boolean isAnimate;
    private boolean isThresholdReached;
    ShadowLayout mShadowLayout;
    private XJMapTrackManager trackManager;
    double height;

    boolean isLocation;
    boolean isLineLocation = true;//是否允许自动轨迹定位
    private boolean isShowInfo = false;
    private boolean isShowWindow = false;
    private int positionType;
    boolean isWifiCureent;//是否wifi定位
    private String policeString;
    boolean isTrafficImprovement = true;

    /**
     * One-time teardown. It destroys the map view and unregisters the lifecycle callbacks. It
     * stops the heartbeat, the orientation listener and the track, and detaches the channel
     * handler. It also cancels the idle timer and stops the smooth-move Timer and worker.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        mapView.onDestroy();
        if (this.registrar.activity() != null) {
            this.registrar.activity().getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        animationHasStart = false;
        isShowWindow = false;
        isShowInfo = false;
        handler.removeCallbacks(heartAnimation);
        if (null != orientationListener) {
            orientationListener.stop();
        }
        trackManager.clear();
        methodChannel.setMethodCallHandler(null);
        timeHandler.removeCallbacks(timeTask);
        // The waiting step is answered before removeCallbacksAndMessages(null). In the other order
        // its delayed message would be gone and that Result would never get a reply.
        answerPendingStep();
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (moveThread != null) {
            moveThread.interrupt();
        }
    }

    /**
     * Each lifecycle callback forwards only events of the registrar's activity, and does nothing
     * after dispose. onActivityCreated runs mapView.onCreate again, this time with the saved
     * bundle.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (disposed || activity.hashCode() != registrarActivityHashCode) {
            return;
        }
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (disposed || activity.hashCode() != registrarActivityHashCode) {
            return;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (disposed || activity.hashCode() != registrarActivityHashCode) {
            return;
        }
        mapView.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (disposed || activity.hashCode() != registrarActivityHashCode) {
            return;
        }
        mapView.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (disposed || activity.hashCode() != registrarActivityHashCode) {
            return;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (disposed || activity.hashCode() != registrarActivityHashCode) {
            return;
        }
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (disposed || activity.hashCode() != registrarActivityHashCode) {
            return;
        }
        mapView.onDestroy();
    }

    /**
     * Builds bounds centred on centerpoint by including each point and its reflection through the
     * centre. Points with a zero latitude or longitude are skipped. Example: centre 30, 120 and
     * point 31, 121 add the mirror point 29, 119. A null centre adds no points.
     */
    private LatLngBounds getLatLngBounds(LatLng centerpoint, List<LatLng> poiItems) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (centerpoint != null) {
            for (int i = 0; i < poiItems.size(); i++) {
                if (poiItems.get(i).latitude == 0 || poiItems.get(i).longitude == 0) {
                    continue;
                }
                LatLng poiItem = poiItems.get(i);
                double diffLatitude = (centerpoint.latitude * 2) - poiItem.latitude;
                double diffLongtitude = (centerpoint.longitude * 2) - poiItem.longitude;
                LatLng mirroredPoint = new LatLng(diffLatitude, diffLongtitude);
                builder.include(poiItem);
                builder.include(mirroredPoint);
            }
        }
        return builder.build();
    }

    /**
     * Bounds covering every given point; callers pass a non-empty list.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> poiItems) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < poiItems.size(); i++) {
            LatLng poiItem = poiItems.get(i);
            builder.include(poiItem);
        }
        return builder.build();
    }

    private List<AMapItem> albumList;

    /**
     * Clusters the album photos. Each item becomes a RegionItem carrying its thumbnail url twice
     * plus the item itself. The camera fit is issued once, when the last point is added, with 150
     * pixel padding. The overlay is created on the first call; later calls give it the new items
     * and recluster.
     */
    private void initMap(List<AMapItem> albumList) {
        List<LatLng> poiItemList = new ArrayList<LatLng>();
        List<ClusterItem> items = new ArrayList<ClusterItem>();
        if (null != albumList && albumList.size() > 0) {
            for (AMapItem map : albumList) {
                double lat = map.getLat();
                double lon = map.getLon();
                LogUtils.e("==lat==" + lat);
                LogUtils.e("==lon==" + lon);
                poiItemList.add(new LatLng(lat, lon));
                if (poiItemList.size() == albumList.size()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(poiItemList), 150));

                }
                LatLng latLng = new LatLng(lat, lon, false);
                ClusterItem clusterItem = new RegionItem(latLng, map.getUrlThumb(), map.getUrlThumb(), map);
                items.add(clusterItem);
            }

        }
        if (mClusterOverlay == null) {
            //初始化ClusterOverlay
            mClusterOverlay = new ClusterOverlay(aMap, items,
                    ScreenUtils.dip2px(context, clusterRadius),
                    true, context);
            mClusterOverlay.textureMapView = mapView;
            mClusterOverlay.setClusterRenderer(this);
            mClusterOverlay.setOnClusterClickListener(this);
        } else {
            mClusterOverlay.setClusterItems(items);
            mClusterOverlay.assignClusters();
        }

    }

    /**
     * Sorts the tapped items newest first by createTime. A single item sends its sId with
     * albumNewActivity. Several items send their sIds, in that order, as infos with
     * albumNewDialog. A null or empty list does nothing.
     */
    @Override
    public void onClick(Marker marker, final List<ClusterItem> clusterItems) {
        if (clusterItems != null && clusterItems.size() > 0) {
            List urlArray = new ArrayList<>();
            for (ClusterItem clusterItem : clusterItems) {
                urlArray.add(clusterItem.getPicBeen());
            }
            Collections.sort(urlArray, new Comparator<AMapItem>() {
                @Override
                public int compare(AMapItem o1, AMapItem o2) {
                    if (TimeUtils.usTimeToLong(o1.getCreateTime()) > TimeUtils.usTimeToLong(o2.getCreateTime())) {
                        return -1;
                    }
                    if (TimeUtils.usTimeToLong(o1.getCreateTime()) < TimeUtils.usTimeToLong(o2.getCreateTime())) {
                        return 1;
                    }
                    return 0;
                }
            });
            if (clusterItems.size() == 1) {
                Map<String, Object> argsMap = new HashMap<>();
                argsMap.put("sId", ((AMapItem)urlArray.get(0)).getsId());
                methodChannel.invokeMethod(MEHTOD_NAME_AMAP_NEW_ACTIVITY, argsMap);
            } else {
                Map<String, Object> arguments = new HashMap<>();
                List<String> urlArrays = new ArrayList<>();
                for (int i = 0; i < urlArray.size(); i++) {
                    urlArrays.add(((AMapItem)urlArray.get(i)).getsId());
                }
                arguments.put("infos", urlArrays);
                methodChannel.invokeMethod(MEHTOD_NAME_AMAP_NEW_DIALOG, arguments);
            }
        }
    }

    /**
     * Inflates the layout once and reuses it for every marker. Each request rebinds the views and
     * re-renders the device state.
     */
    @Override
    public View getInfoWindow(Marker arg0) {
        if (null == infoWindow) {
            infoWindow = LayoutInflater.from(context.getApplicationContext()).inflate(
                    R.layout.map_info_window, null);
        }
        render();
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    View infoWindow = null;

    private void render() {
        lay_window = (LinearLayout) infoWindow.findViewById(R.id.lay_window);
        iv_state = (ImageView) infoWindow.findViewById(R.id.iv_state);
        mShadowLayout = (ShadowLayout) infoWindow.findViewById(R.id.mShadowLayout);
        tv_state = (TextView) infoWindow.findViewById(R.id.tv_state);
        tv_chaopai = (TextView) infoWindow.findViewById(R.id.tv_chaopai);
        initRender();
    }

    /**
     * Picks the simplified or the traditional text according to isHans, which updateInfo sets.
     */
    private String _txt(String hans, String hant) {
        return isHans ? hans : hant;
    }

    /**
     * Fills the info window from the device state with an icon, a border colour and a label. Only
     * state 7 with police support shows the tv_chaopai button. Tapping it sends setPoliceStatus to
     * Dart with 2 when the switch is on and 1 when it is off. States other than 1, 2, 3, 6, 7, 8
     * and 9 show the offline look.
     */
    private void initRender() {
        if (null == infoWindow) {
            return;
        }
        if (null != lay_window) {
            // The layout is reset to wrap content once, on the first render after initWidth
            // becomes nonzero; width then stays nonzero.
            if (width == 0) {
                if (initWidth != 0) {
                    Log.e("initWidth", initWidth + "----" + initWidth);
                    lay_window.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    width = (int) initWidth;
                }
            }
        }
        tv_chaopai.setVisibility(View.GONE);
        if (online == 1) {
            iv_state.setImageResource(isHans ? R.drawable.online : R.drawable.online_hant);
            mShadowLayout.setStrokeColor(Color.parseColor("#60DB85"));
            tv_state.setText(_txt("设备在线", "設備在線"));
        } else if (online == 2) {
            iv_state.setImageResource(isHans ? R.drawable.jiankong : R.drawable.jiankong_hant);
            mShadowLayout.setStrokeColor(Color.parseColor("#7ABAFF"));
            tv_state.setText(_txt("停车监控中", "停車監控中"));
        } else if (online == 3) {
            iv_state.setImageResource(isHans ? R.drawable.close : R.drawable.close_hant);
            mShadowLayout.setStrokeColor(Color.parseColor("#9EA8AD"));
            tv_state.setText(_txt("设备已关机", "設備已關機"));
        } else if (online == 7) {
            iv_state.setImageResource(isHans ? R.drawable.suoshi : R.drawable.suoshi_hant);
            mShadowLayout.setStrokeColor(Color.parseColor("#7ABAFF"));
            tv_state.setText(_txt("缩时录影中", "縮時錄影中"));
            if (suport_police_status) {
                tv_chaopai.setVisibility(View.VISIBLE);
                if (switch_police_status) {
                    iv_state.setImageResource(isHans ? R.drawable.suoshi : R.drawable.suoshi_hant);
                    tv_state.setText(_txt("抄牌识别侦测中", "抄牌識別偵測中"));
                    tv_chaopai.setText(_txt("退出AI抄牌","退出AI抄牌"));
                } else {
                    tv_state.setText(_txt("缩时录影中","縮時錄影中"));
                    tv_chaopai.setText(_txt("打开AI抄牌提醒","打開AI抄牌提醒"));
                }
                tv_chaopai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (switch_police_status) {
                            methodChannel.invokeMethod("setPoliceStatus", 2);
                        }else {
                            methodChannel.invokeMethod("setPoliceStatus", 1);
                        }
                    }
                });
            }
        } else if (online == 9) {
            iv_state.setImageResource(R.drawable.location_timelapse);
            mShadowLayout.setStrokeColor(Color.parseColor("#F6940A"));
            tv_state.setText(_txt("哨兵模式", "哨兵模式"));
        } else if (online == 6) {
            iv_state.setImageResource(isHans ? R.drawable.close : R.drawable.close_hant);
            mShadowLayout.setStrokeColor(Color.parseColor("#9EA8AD"));
            tv_state.setText(_txt("设备已低电关机", "設備已低電關機"));
        } else if (online == 8) {
            iv_state.setImageResource(isHans ? R.drawable.close : R.drawable.close_hant);
            mShadowLayout.setStrokeColor(Color.parseColor("#9EA8AD"));
            tv_state.setText(_txt("设备已超时关机", "設備已超時關機"));
        } else {
            iv_state.setImageResource(isHans ? R.drawable.offline : R.drawable.offline_hant);
            mShadowLayout.setStrokeColor(Color.parseColor("#9EA8AD"));
            tv_state.setText(_txt("设备当前已离线", "設備當前已離線"));
        }
        // Tapping the state icon toggles the panel's visibility, and all three branches do the
        // same toggle.
        iv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (online == 7) {
                    if (mShadowLayout.getVisibility() == View.VISIBLE) {
                        mShadowLayout.setVisibility(View.GONE);
                    } else {
                        mShadowLayout.setVisibility(View.VISIBLE);
                    }
                } else if (online == 9) {
                    if (mShadowLayout.getVisibility() == View.VISIBLE) {
                        mShadowLayout.setVisibility(View.GONE);
                    } else {
                        mShadowLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mShadowLayout.getVisibility() == View.VISIBLE) {
                        mShadowLayout.setVisibility(View.GONE);
                    } else {
                        mShadowLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Idle countdown. Each run adds one to time and reposts itself a second later until time
     * reaches 10. It then clears isMove, sends startMove false to Dart and recentres for the
     * active mode. time is not reset when it fires, so a later post finds 10 and recentres at once
     * unless a drag has reset the count.
     */
    public class TimeTask implements Runnable {

        @Override
        public void run() {
            if (time == 10) {
                isMove = false;
                if (null != cameraPosition) {
                    methodChannel.invokeMethod("startMove", false);
                    if (isCameraWifi) {
                        changeCameraWifi(cameraPosition, isAnimate);
                    } else if (isCameraLive) {
                        // In live mode nothing happens in device state 1. Otherwise a drawn route
                        // is framed with the one-fifth padding when isLineLocation allows it, and
                        // in every other case changeCamera4G runs.
                        Log.e("触发复位", "触发复位");
                        if (online != 1) {
                            if (isLineLocation) {
                                if (isTrajectoryDisplayed()) {
                                    LatLngBounds latLngBounds = boundsBuilder.build();
                                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                                    int screenHeight = dm.heightPixels;
                                    int screenWidth = dm.widthPixels;
                                    int minValue = Math.min(screenWidth, screenHeight);
                                    int padding = (int) (minValue * 0.2);
                                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                                            padding, padding, padding + ScreenUtils.dip2px(context, 40), padding));
                                } else {
                                    changeCamera4G(onLine);
                                }
                            } else {
                                changeCamera4G(onLine);
                            }
                        }
                    } else {
                        changeCamera(cameraPosition, isAnimate);
                    }
                }
            } else {
                time++;
                timeHandler.postDelayed(TimeTask.this, 1000);
            }
        }
    }

    int pointCount;
    /**
     * Collects every route point the two draw methods add. It is only ever added to, so
     * trackCenter and TimeTask frame all the routes drawn so far.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    /**
     * Argument map of the most recent pointAnimationChangeLocation call.
     */
    private Map changeLocationMap = new HashMap();

    /**
     * Result of the point animation step that is still waiting for its delayed message 100.
     */
    private MethodChannel.Result pendingStepResult;

    /**
     * Removes the queued completion message before answering false. That order keeps the handler
     * from answering the same Result with true afterwards.
     */
    private void answerPendingStep() {
        handler.removeMessages(100);
        if (null != pendingStepResult) {
            pendingStepResult.success(false);
            pendingStepResult = null;
        }
    }

    /**
     * Message 100 completes a point animation step: the Result in obj gets true and newMarker's
     * animation is cleared. Message 200 reports the last known location to Dart when onLine is not
     * 1. The heartbeat loop runs on this same Handler.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    MethodChannel.Result stepResult = (MethodChannel.Result) msg.obj;
                    pendingStepResult = null;
                    stepResult.success(true);
                    newMarker.setAnimation(null);
                    break;
                case 200:
                    // Needs a known location, because getMyLocation is read without a null check.
                    Location myLocation = aMap.getMyLocation();
                    Map getMyLocation = new HashMap();
                    getMyLocation.put("latitude", myLocation.getLatitude());
                    getMyLocation.put("longitude", myLocation.getLongitude());
                    Log.e("getMyLocation", "getMyLocation==333latitude==" + myLocation.getLatitude()
                            + "==Longitude==" + myLocation.getLongitude());
                    if (onLine != 1) {
                        methodChannel.invokeMethod("getMyLocation", getMyLocation);
                    }
                    break;
            }
        }
    };

    /**
     * Handler task that starts the next heartbeat; startAnimation posts it every two seconds.
     */
    public class HeartAnimation implements Runnable {
        @Override
        public void run() {
            startAnimation();
        }

    }

    private  HeartAnimation heartAnimation = new HeartAnimation();

    /**
     * One heartbeat: the heart markers fade from alpha 0.2 to 1 over one second, then back to 0.2
     * over another second, and the next beat is posted 2000 ms later. The phone and wifi heart
     * markers share the same animation sets. Returns at once after dispose.
     */
    private void startAnimation() {
        LogUtils.e("startAnimation====00===");
        if (disposed) {
            return;
        }
        animationHasStart = true;
        AnimationSet aset = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(0.2f, 1f);
        aset.addAnimation(aa);
        aset.setDuration(1000);
        aset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                AnimationSet aset = new AnimationSet(true);
                AlphaAnimation aa = new AlphaAnimation(1f, 0.2f);
                aset.addAnimation(aa);
                aset.setDuration(1000);
                if (null != heartMarker) {
                    if (null != heartMarker.getMarker()) {
                        heartMarker.getMarker().setAnimation(aset);
                        heartMarker.getMarker().startAnimation();
                    }
                }
                if (null != heartMarkerWifi) {
                    if (null != heartMarkerWifi.getMarker()) {
                        heartMarkerWifi.getMarker().setAnimation(aset);
                        heartMarkerWifi.getMarker().startAnimation();
                    }
                }

            }
        });
        if (null != heartMarker) {
            if (null != heartMarker.getMarker()) {
                heartMarker.getMarker().setAnimation(aset);
                heartMarker.getMarker().startAnimation();
            }
        }
        if (null != heartMarkerWifi) {
            if (null != heartMarkerWifi.getMarker()) {
                heartMarkerWifi.getMarker().setAnimation(aset);
                heartMarkerWifi.getMarker().startAnimation();
            }
        }

        handler.postDelayed(heartAnimation,2000);
    }

    /**
     * On each location update, reapplies the style if a new icon path arrived and moves both
     * phone-side markers, with zero coordinates replaced by fixed fallbacks. Unless the user is
     * dragging, it then either recentres in wifi mode, or reports the location to Dart and refits
     * through changeCamera4G.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (isNewcustomUserLocation) {
            isNewcustomUserLocation = false;
            initAmapLocation();
        }

        if (null != heartMarker) {
            heartMarker.setPosition(new LatLng(
                    location.getLatitude() == 0 ? 39.909230 : location.getLatitude(),
                    location.getLongitude() == 0 ? 116.397428 : location.getLongitude()));
        }

        if (null != locationMarker) {
            locationMarker.setPosition(new LatLng(
                    location.getLatitude() == 0 ? 39.909230 : location.getLatitude(),
                    location.getLongitude() == 0 ? 116.397428 : location.getLongitude()));
        }

        if (!isMove) {
            if (isCameraWifi) {
                changeCameraWifi(cameraPosition, isAnimate);
            } else {
                if (null != location) {
                    Map getMyLocation = new HashMap();
                    getMyLocation.put("latitude", location.getLatitude() != 0 ? location.getLatitude() : 39.909230);
                    getMyLocation.put("longitude", location.getLongitude() != 0 ? location.getLongitude() : 116.397428);
                    Log.e("getMyLocation", "getMyLocation111==latitude==" + location.getLatitude()
                            + "==Longitude==" + location.getLongitude());
                    if (onLine != 1) {
                        methodChannel.invokeMethod("getMyLocation", getMyLocation);
                    }
                }
                changeCamera4G(onLine);
            }
        }
        Log.e("onMyLocationChange", "onMyLocationChange==11===");
    }

}
