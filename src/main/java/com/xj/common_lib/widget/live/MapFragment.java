package com.xj.common_lib.widget.live;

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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.xj.common_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of the device's live screen: the car at the device's position, the phone's position and
 * a line between them. The host sets the device position with startLocationTracking (which starts
 * the phone's location updates) and later lists with updateTrack (device first, phone second).
 * needsInitialFit makes the next drawing fit both points into the map inside the padding* margins.
 */
public class MapFragment extends Fragment {

    public AMap map;
    public AMapLocationClient locationClient;
    /** When true, the next track drawn moves the camera to show all its points. */
    public boolean needsInitialFit;
    /** The device status last set by the host (1 ignition online, 2 parking monitor, ...). */
    public int carMode;
    /** Heading of the car in degrees. */
    public double carDirection;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /** The points last drawn: the device first, then the phone. */
    public List<LatLng> trackPoints = new ArrayList<>();

    private static final float DEFAULT_ZOOM = 16f;
    private TextureMapView mapView;
    private Marker carMarker;
    private Marker phoneMarker;
    private Polyline line;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_map, container, false);
        mapView = (TextureMapView) root.findViewById(R.id.live_map_view);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        return root;
    }

    /** Shows the device at the given position and starts following the phone's position. */
    public void startLocationTracking(final LatLng device) {
        if (getActivity() == null || map == null) {
            return;
        }
        List<LatLng> first = new ArrayList<>();
        first.add(device);
        updateTrack(first);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        try {
            locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null || location.getErrorCode() != 0) {
                    return;
                }
                List<LatLng> points = new ArrayList<>();
                points.add(device);
                points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                updateTrack(points);
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /** Draws the car at points[0] and, when given, the phone at points[1] with a line between. */
    public void updateTrack(List<LatLng> points) {
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        trackPoints = points;
        LatLng device = points.get(0);
        if (carMarker == null) {
            carMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(device)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x)));
        }
        carMarker.setPosition(device);
        carMarker.setRotateAngle(360 - (float) carDirection);
        if (points.size() > 1) {
            LatLng phone = points.get(1);
            if (phoneMarker == null) {
                phoneMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(phone)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location2x)));
            }
            phoneMarker.setPosition(phone);
            if (line != null) {
                line.remove();
            }
            line = map.addPolyline(new PolylineOptions().add(device, phone).width(8f).color(0xFF3A8EE6));
        }
        if (needsInitialFit) {
            needsInitialFit = false;
            if (points.size() > 1) {
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                for (LatLng p : points) {
                    bounds.include(p);
                }
                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(),
                        paddingLeft + 50, paddingRight + 50, paddingTop + 50, paddingBottom + 50));
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(device, DEFAULT_ZOOM));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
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
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
