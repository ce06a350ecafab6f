/*
 * Turns a latitude/longitude pair into readable address text by two routes. One is a blocking
 * static lookup through Android's Geocoder that cuts two pieces out of the first Address's string
 * form. The other is an asynchronous AMap reverse geocode run through a GeocodeSearch kept per
 * instance. The asynchronous route returns nothing: it stores the text in the address field and
 * hands it to the GpsOnclick given to setGpsOnclick, which must therefore be set before the answer
 * comes back. Failures on either route yield fixed fallback text instead of an exception.
 */
package com.xj.common_lib.widget.Utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.xj.common_lib.widget.Utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AdressUtil {
    // 地理位置
    private String address;
    /**
     * Receives every asynchronous answer, failure posts included; it is called with no null check,
     * so it must be set before requestAddress's result arrives.
     */
    public GpsOnclick gpsOnclick;

    /**
     * Blocks until Geocoder.getFromLocation returns; the default text is returned when no result
     * matches the expected string shape or an IOException occurs.
     */
    public static String getAddressFromLocation(double latitude,
                                                double longitude, final Context context) {
        String addressStr = "未知";
        Geocoder ge = new Geocoder(context, Locale.getDefault());
        LogUtils.log("==msg=lat=" + latitude);
        LogUtils.log("==msg=lon=" + longitude);
        try {
            List<Address> adress = null;
            // Up to 10 results are requested, but only the first one is read below.
            adress = ge.getFromLocation(latitude, longitude, 10);
            LogUtils.log("==msg=size=" + adress);
            // Only the first Address's toString() text is parsed; when it lacks the marker,
            // addressStr keeps its default.
            if (adress != null && adress.size() > 0 && adress.get(0).toString().contains("1:\"")) {
                String str = adress.get(0).toString();
                String quoteMarker = "1:\"";
                // The marker's presence is checked above, so f lands just past it.
                int f = str.indexOf(quoteMarker) + quoteMarker.length();
                // quotedText is the text between the first quote after the "1:" marker and the
                // next quote.
                String quotedText = str.substring(f, str.indexOf("\"", f));
                String featureMarker = "feature=";
                f = str.indexOf(featureMarker) + featureMarker.length();
                // featureText runs from "feature=" up to the next comma; the returned address is
                // quotedText followed by featureText.
                String featureText = str.substring(f, str.indexOf(",", f));
                LogUtils.log("==msg==" + quotedText + featureText);
                addressStr = quotedText + featureText;
            }

        } catch (IOException e) {
            // An IOException leaves addressStr at its default value, which is then returned.
            LogUtils.log("==msg==" + e.getMessage());
            e.printStackTrace();
        }

        return addressStr;
    }

    /**
     * Built on the first successful requestAddress call and reused by later calls.
     */
    private GeocodeSearch geocodeSearch;

    /**
     * Each call installs a fresh listener on the shared search and then starts the query; the
     * answer arrives later through gpsOnclick, not through a return value.
     */
    public void requestAddress(double lat, double lon, final Context context) {
        if (geocodeSearch == null) {
            /**
             * 第一步：创建Geocodesearch
             * 第二步：设置查询的监听器
             * 第三步：构造查询参数
             * 第四步：异步查询
             * 第五步：得到查询结果，解析
             */
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (AMapException e) {
                LogUtils.log("GeocodeSearch: " + e.getMessage());
                // answered later, as the search would be, so a listener set after this call gets it
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gpsOnclick.onAddress("未获取到地理位置");
                    }
                });
                // geocodeSearch stays null after this return, so the next call tries to build it
                // again.
                return;
            }
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                LogUtils.log("====");
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    // A successful search with an empty formatted address is reported with the
                    // same fallback text as a failed search.
                    if ("".equals(address)) {
                        address = "未获取到地理位置";
                    }
                } else {
                    address = "未获取到地理位置";
                }
                gpsOnclick.onAddress(address);
            }
        });
        // 第三步：构造查询参数
        LatLonPoint latlng = new LatLonPoint(lat, lon);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latlng, 200, "autonavi");// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是WGS84
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);// 第四步：异步查询
    }

    public void setGpsOnclick(GpsOnclick gpsOnclick) {
        this.gpsOnclick = gpsOnclick;
    }

    public interface GpsOnclick {
        public void onAddress(String address);
    }

    /**
     * Plain alias for requestAddress, with identical behaviour.
     */
    public void queryAddress(double lat, double lon, final Context context) {
        requestAddress(lat, lon, context);
    }
}
