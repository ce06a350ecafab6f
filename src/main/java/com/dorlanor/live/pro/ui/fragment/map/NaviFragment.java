/*
 * Shows an AMap navigation view inside a support Fragment and draws a two-point route on it.
 * onCreateView wires the view, the navigation object and the map, and registers the fragment as a
 * listener. startLocating then starts continuous location updates, and each successful fix passes
 * a fixed two-point list to showRoute. showRoute places markers and, on its first call only,
 * requests a route from navi. a(int[]) builds and restyles a RouteOverLay and removes two of its
 * markers by reflection, while routeCalcPending gates the one-time request and is reset in
 * onDestroy.
 */
package com.dorlanor.live.pro.ui.fragment.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviException;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.xj.common_lib.widget.Utils.location.CoordinateUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both SDK listener interfaces; most callbacks have empty bodies, and only f(),
 * a(int[]) and g() contain code.
 */
public class NaviFragment extends Fragment implements AMapNaviListener, AMapNaviViewListener {

    private View rootView;
    private AMapNaviView naviView;
    private AMap map;
    private AMapNavi navi;//路线导航
    /**
     * Defaults that showRoute overwrites on its first call with route points 0 and 1.
     */
    protected NaviLatLng startPoint = new NaviLatLng(30.537920, 104.055691);
    protected NaviLatLng endPoint = new NaviLatLng(30.536626, 104.069424);
    private List<LatLng> routePoints;
    private List<LatLng> mockPoints;
    /**
     * Stays true until showRoute issues its single route request; onDestroy sets it back to true.
     */
    private boolean routeCalcPending = true;
    private AMapLocationClient locationClient;
    /**
     * Built lazily by showRoute: index 0 is the car marker, index 1 the location marker, each tied
     * to the route point of the same index, and index 2 is the direction marker that follows point
     * 1.
     */
    private List<Marker> markers;
    private MarkerOptions directionOptions;
    private Marker selectedMarker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the root of navi_fragment are not
        // applied against a container.
        rootView = View.inflate(getActivity(), R.layout.navi_fragment, null);
        //获取地图控件引用
        naviView = (AMapNaviView) rootView.findViewById(R.id.navi_view);
        naviView.a(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        AMapNaviViewOptions options = naviView.getViewOptions();
        options.k(false);
        options.j(false);
        // One translucent bitmap is shared by options.a and options.b, while c, d and e receive
        // null.
        Bitmap img = toBitmap(getResources().getDrawable(R.drawable.translucent_bitmap));
        options.a(img);
        options.b(img);
        options.c((Bitmap) null);
        options.e((Bitmap) null);
        options.d((Bitmap) null);
        naviView.setViewOptions(options);

        // The application context is used so this object is not tied to the hosting activity's
        // lifetime.
        navi = AMapNavi.a(getActivity().getApplicationContext());
        navi.a(this);
        //获取地图实例
        map = naviView.getMap();
        return rootView;
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap. It picks ARGB_8888 whenever the
     * drawable may have transparency and RGB_565 only when it reports OPAQUE. A drawable with no
     * intrinsic size, such as a ColorDrawable reporting -1, makes createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; by default they are empty, so nothing would be painted
        // and the bitmap would stay blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void f() {
        LogUtils.b("onInitNaviSuccess");
    }

    /**
     * Creates an overlay from navi.f() on the view's map, styles it, draws it with one colour,
     * strips the overlay's stored markers and finally calls naviView.e().
     */
    @Override
    public void a(int[] ints) {//路线计算成功
        RouteOverLay overlay = new RouteOverLay(naviView.getMap(), navi.f(), getActivity());
        overlay.a((Bitmap) null);
        overlay.c(null);
        overlay.b((Bitmap) null);
        overlay.a(false);
        // This call declares AMapNaviException, which is only logged, so the colour step and
        // marker removal still run after a failure.
        try {
            overlay.a(15.0F);
        } catch (AMapNaviException e) {
            e.printStackTrace();
        }
        // 只设置第一个颜色，其余保持为 0
        int[] colors = new int[10];
        // Entries 1 to 9 keep the int value 0, which as an ARGB colour is fully transparent black.
        colors[0] = getResources().getColor(R.color.blue_03);
        overlay.a(colors, navi.f().b());
        //反射取出私有的图标并移除
        try {
            // Both field lookups run before either remove. A missing field therefore leaves both
            // markers on the map, and a null end marker throws NullPointerException at remove,
            // which leaves the start marker in place; every such failure lands in the broad catch
            // and is only logged.
            Field endField = RouteOverLay.class.getDeclaredField("g");
            endField.setAccessible(true);
            Marker endMarker = (Marker) endField.get(overlay);
            Field startField = RouteOverLay.class.getDeclaredField("i");
            startField.setAccessible(true);
            Marker startMarker = (Marker) startField.get(overlay);

            endMarker.remove();
            startMarker.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }
        naviView.e();
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void a(String s) {

    }

    @Override
    public void d() {

    }

    @Override
    public void a() {

    }

    @Override
    public void b(int i) {

    }

    @Override
    public void k() {

    }

    @Override
    public void j() {

    }

    @Override
    public void a(int i) {

    }

    @Override
    public void d(boolean b) {

    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public void f(int i) {

    }

    @Override
    public void m() {
    }

    @Override
    public void n() {

    }

    @Override
    public void o() {

    }

    @Override
    public void a(boolean b) {

    }

    @Override
    public void q() {

    }

    @Override
    public void e() {

    }

    @Override
    public void c(int i) {

    }

    @Override
    public void l() {

    }

    @Override
    public void a(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void a(int i, String s) {

    }

    @Override
    public void a(NaviInfo naviInfo) {

    }

    @Override
    public void a(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void a(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void a(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void a(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void h() {

    }

    @Override
    public void a(AMapModelCross aMapModelCross) {

    }

    @Override
    public void i() {

    }

    @Override
    public void a(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void p() {

    }

    @Override
    public void d(int i) {

    }

    @Override
    public void a(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void a(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void a(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void a(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void a(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void e(int i) {

    }

    /**
     * Replaces any running location client with one in high-accuracy mode that reports every 5000
     * ms. Each fix with error code 0 calls showRoute with a new two-point list, so markers are
     * repositioned on every update while the route is still requested only once.
     */
    public void startLocating(LatLng startPoint) {
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    mockPoints = new ArrayList<>();
                    mockPoints.add(new LatLng(30.537107, 104.069510));
                    mockPoints.add(new LatLng(30.584556,104.078436));
                    showRoute(mockPoints);
                }
            }
        };

        //初始化定位
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        //初始化client
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationClient.setLocationListener(listener);
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        option.setOnceLocation(false);
        option.setInterval(5000);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /**
     * Maps routePoints index for index onto markers, shows or hides each marker by whether its
     * point is valid, and on the first call asks navi for a route built from points 0 and 1.
     */
    public void showRoute(final List<LatLng> routePoints) {
        this.routePoints = routePoints;

        //设置MarkerOption
        if (markers == null) {
            map.clear();
            selectedMarker = null;
            markers = new ArrayList<>();
            for (int id = 0; id < 2; id++) {
                MarkerOptions markerOptions;
                if(id==0) {markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x))
                        .position(new LatLng(0.0, 0.0))
                        .draggable(true);}
                else {markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_1_2x))
                        .position(new LatLng(0.0, 0.0))
                        .draggable(true);}
                Marker marker = map.addMarker(markerOptions);
                marker.setVisible(false);
                markers.add(marker);
            }
            directionOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.direction2x))
                    .position(new LatLng(0.0, 0.0))
                    .draggable(true);
            Marker marker = map.addMarker(directionOptions);
            markers.add(marker);
        }

        LatLngBounds.Builder bounds = null;
        int pointCount = 0;
        // Walks from the last point down to the first. A point counts only when both latitude and
        // longitude exceed 1, so a (0,0) placeholder hides its marker; for example
        // [(5.0,6.0),(0.0,0.0)] shows marker 0, hides marker 1 and leaves the direction marker
        // where it was.
        for (int i = routePoints.size() - 1; i >= 0; i--) {
            if (routePoints.get(i).latitude > 1 && routePoints.get(i).longitude > 1) {
                if (bounds == null) {
                    //增加边框
                    bounds = new LatLngBounds.Builder();
                }
                // Markers receive positions converted by CoordinateUtil.toGcj02, while the
                // NaviLatLng points built below use the unconverted latitude and longitude.
                LatLng position = CoordinateUtil.toGcj02(routePoints.get(i));
                if(i==1) markers.get(2).setPosition(position);
                bounds.include(position);

                markers.get(i).setVisible(true);
                markers.get(i).setPosition(position);
                pointCount += 1;
            } else {
                markers.get(i).setVisible(false);
            }

        }
        //第一次收到路点，需要计算路线
        if (routeCalcPending) {
            LogUtils.b("开始计算");
            routeCalcPending = false;
            // Needs at least two points. With a one-point first list, get(1) throws
            // IndexOutOfBoundsException after routeCalcPending is already false, so later calls
            // never request a route.
            endPoint = new NaviLatLng(routePoints.get(1).latitude, routePoints.get(1).longitude);
            startPoint = new NaviLatLng(routePoints.get(0).latitude, routePoints.get(0).longitude);
            navi.a(endPoint, startPoint);
        }
    }

    @Override
    public void onPause() {
        naviView.c();
        super.onPause();
    }

    @Override
    public void onResume() {
        naviView.b();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Reset so that any later showRoute call on this instance requests a route again.
        routeCalcPending = true;
        // Releasing the client here stops further fixes from reaching showRoute once the fragment
        // is being destroyed.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        naviView.d();
        super.onDestroy();
    }
}
