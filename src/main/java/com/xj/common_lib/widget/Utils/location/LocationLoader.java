/*
 * Wraps AMap positioning and reverse geocoding for the UI. startLocation builds a one-shot
 * location client with this object as its listener; onLocationChanged tears the client down and
 * forwards the fix to the LocationCallBack. The show and getAddress methods send a reverse-geocode
 * query through the GeocodeSearch given to the constructor. They write the answer into a weakly
 * held TextView or pass it to a listener, and two key-based maps cache the results. Each of these
 * methods sets a new listener on the same GeocodeSearch before it queries, so a response is
 * delivered to whichever listener was set last.
 */
package com.xj.common_lib.widget.Utils.location;

import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.application.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationLoader implements AMapLocationListener {
    /**
     * Non-null only between startLocation and the next releaseClient; every startLocation call
     * replaces it.
     */
    public AMapLocationClient locationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener defaultListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

        }
    };

    private List<String> addressKeys = new ArrayList<>();
    /**
     * Maps the caller's key to the exact text showCachedAddress last left in the view for that
     * key, failure text included, so a cached key is never queried again.
     */
    private Map<String, String> textCache = new HashMap<>();
    /**
     * Keyed like textCache but filled by getAddress's listener. Failures are stored too, and a
     * cached failure text is later delivered with success=true.
     */
    private Map<String, String> resultCache = new HashMap<>();

    double longitude;
    double latitude;
    /**
     * Held weakly, so a pending query does not keep a discarded view alive; every use reads it
     * again and checks for null.
     */
    WeakReference<TextView> textViewRef;
    GeocodeSearch geocodeSearch;
    /**
     * Set by startLocation and read by onLocationChanged and by the init-failure path.
     */
    private LocationCallBack locationCallBack;

    /**
     * Leaves textViewRef and geocodeSearch null, so only startLocation is usable; the address
     * methods dereference both without checks.
     */
    public LocationLoader() {
    }

    public LocationLoader(GeocodeSearch geocodeSearch, TextView textView) {
        this.textViewRef = new WeakReference<>(textView);
        this.geocodeSearch = geocodeSearch;
    }

    public void showCachedAddress(double latitude, double longitude, final String key) {
        LatLonPoint latLonPoint;
        // The placeholder string is shown first and, on a cache hit, replaced at once by the
        // cached text.
        if (textViewRef.get() != null) {
            textViewRef.get().setText(R.string.getting_location_info);
        }
        if (textCache.get(key) != null) {
            if (textViewRef.get() != null)
                textViewRef.get().setText(textCache.get(key));
        } else {

            // On success the view shows the city followed by the street when there is one, so city
            // X and street Y give XY; on a failure code it shows a fixed failure text.
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        String formatAddress = regeocodeResult.getRegeocodeAddress().getCity();
                        String street = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();  //街道编号
                        if (!TextUtils.isEmpty(street)) {
                            formatAddress += street;
                        }
                        if (textViewRef.get() != null)
                            textViewRef.get().setText(formatAddress);
                    } else {
                        if (textViewRef.get() != null)
                            textViewRef.get().setText("未获取位置");  //获取位置失败
                    }
                    // Caches what the view shows, not the computed string, and only while the view
                    // still exists; if the view is gone, the key stays uncached and the next call
                    // queries again.
                    if (textViewRef.get() != null) {
                        textCache.put(key, textViewRef.get().getText().toString());
                    }
                }
            });

            latLonPoint = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 带前缀
     */
    public void showAddressWithPrefix(double latitude, double longitude, final String prefix) {
        LatLonPoint latLonPoint;
        if (textViewRef.get() != null) {
            textViewRef.get().setText(" ");  //先清空之前的
            textViewRef.get().setTag(this);  // a recycled row's view then takes only its latest lookup
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }


            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Drops the answer when the live view's tag now names another loader, which
                // happens when the view was rebound after this query. When the view is gone, it
                // goes on, but every setText is skipped.
                if (textViewRef.get() != null && textViewRef.get().getTag() != LocationLoader.this) return;
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    LogUtils.log("===formatAddress2==" + formatAddress);
                    // An empty formatted address is shown as the prefix plus the fallback text,
                    // the same as a failed search.
                    if (!TextUtils.isEmpty(formatAddress)) {
                        if (textViewRef.get() != null)
                            textViewRef.get().setText(prefix + formatAddress);
                    } else {
                        if (textViewRef.get() != null)
                            textViewRef.get().setText(prefix + "未获取到地理位置");  //获取位置失败
                    }
                } else {
                    if (textViewRef.get() != null)
                        textViewRef.get().setText(prefix + "未获取到地理位置");  //获取位置失败
                }
            }
        });
        latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 显示位置
     *
     * @param latitude
     * @param longitude
     */
    public void showAddress(double latitude, double longitude) {
        LatLonPoint latLonPoint;
        if (textViewRef.get() != null) {
            textViewRef.get().setText(" ");  //先清空之前的
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getCity();
                    String street = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();  //街道编号
                    LogUtils.log("===formatAddress==" + street);
                    // Unlike showCachedAddress, a result with no street shows the failure string
                    // even when the city is known.
                    if (!TextUtils.isEmpty(street)) {
                        formatAddress += street;
                        if (textViewRef.get() != null)
                            textViewRef.get().setText(formatAddress);
                    } else {
                        if (textViewRef.get() != null)
                            textViewRef.get().setText(R.string.get_position_fail);  //获取位置失败
                    }
                } else {
                    if (textViewRef.get() != null)
                        textViewRef.get().setText(R.string.get_position_fail);  //获取位置失败
                }
            }
        });
        latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 获取地址
     *
     * @param latitude
     * @param longitude
     * @param textView
     * @param listener
     */
    public void getAddress(final int requestCode, double latitude, double longitude, final String key, final TextView textView, final AddressResultListener listener) {
        LatLonPoint latLonPoint;
        // A cache hit answers synchronously, before getAddress returns; a miss answers later
        // through MyGeocodeSearchListener.
        if (resultCache.get(key) != null) {
            // textView is only tested for null: with a null view, a cache hit is reported as a
            // failure with the failure string, whatever was cached.
            if (textView != null)
                listener.onResult(true,requestCode, resultCache.get(key));
            else
                listener.onResult(false,requestCode, BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail));
        } else {
            // A new listener object per call carries this request's code and key, so the answer is
            // tagged with its own requestCode and cached under its own key.
            geocodeSearch.setOnGeocodeSearchListener(new MyGeocodeSearchListener(textView,listener,requestCode,key));
            latLonPoint = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 监听
     */
    public class MyGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        /**
         * Held strongly and used only as a null test: when it is null, results are neither cached
         * nor reported, so on a cache miss the listener never hears back.
         */
        private TextView textView;
        private  AddressResultListener listener;
        private   int requestCode;
        private String key;
        /**
         * Captures the request's parameters; as an inner class it writes the enclosing loader's
         * resultCache.
         */
        public MyGeocodeSearchListener(TextView textView,AddressResultListener listener,int requestCode,String key) {
            this.textView = textView;
            this.requestCode = requestCode;
            this.listener = listener;
            this.key = key;
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                String formatAddress = regeocodeResult.getRegeocodeAddress().getCity();
                String street = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();  //街道编号
                if (!TextUtils.isEmpty(street)) {
                    formatAddress += street;
                }
                if (textView != null) {
                    // An empty city-plus-street result is replaced by the failure string before
                    // caching.
                    if (TextUtils.isEmpty(formatAddress)) {
                        formatAddress = BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail);  //获取位置失败
                    }
                    resultCache.put(key, formatAddress);
                    listener.onResult(true,requestCode, formatAddress);
                }
            } else {
                if (textView != null){
                    // A failed search is cached as well, so later getAddress calls with this key
                    // do not query again.
                    resultCache.put(key, BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail));  //获取位置失败
                    listener.onResult(false,requestCode, BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail));  //获取位置失败
                }
            }
        }
    }

    /**
     * Alias of showAddressOnly.
     */
    public void loadAddress(double latitude, double longitude) {
        showAddressOnly(latitude, longitude);
    }

    /**
     * 显示地址
     *
     * @param latitude
     * @param longitude
     */
    public void showAddressOnly(double latitude, double longitude) {
        LatLonPoint latLonPoint;
        if (textViewRef.get() != null) {
            textViewRef.get().setText(" ");  //先清空之前的
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    LogUtils.log("===formatAddress1==" + formatAddress);
                    // An empty or null formatted address shows the resource failure string, the
                    // same as a failed search.
                    if (!TextUtils.isEmpty(formatAddress)) {
                        formatAddress = "" + formatAddress;
                        if (textViewRef.get() != null) {
                            textViewRef.get().setText(formatAddress);
                        }
                    } else {
                        if (textViewRef.get() != null) {
                            textViewRef.get().setText(BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail));  //获取位置失败
                        }
                    }
                } else {
                    if (textViewRef.get() != null) {
                        textViewRef.get().setText(BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail));  //获取位置失败
                    }

                }
            }
        });
        latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 获取位置 回调出去
     *
     * @param latitude
     * @param longitude
     * @param callBackListener
     */
    public void getAddressWithCallback(double latitude, double longitude, final AddressResultCallBackListener callBackListener) {
        LatLonPoint latLonPoint;
        if (textViewRef.get() != null) {
            textViewRef.get().setText(" ");  //先清空之前的
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    LogUtils.log("===formatAddress1==" + formatAddress);
                    if (!TextUtils.isEmpty(formatAddress)) {
                        formatAddress = "" + formatAddress;
                    } else {
                        // An empty address goes to the callback as an empty string, not as the
                        // failure text; only a failed search code sends the failure string.
                        formatAddress = "";
                    }
                    if (textViewRef.get() != null) {
                        textViewRef.get().setText(formatAddress);
                    }
                    // Invoked whether or not the view still exists, so callBackListener must be
                    // non-null.
                    callBackListener.onAddress(formatAddress);
                } else {
                    if (textViewRef.get() != null) {
                        textViewRef.get().setText(BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail));  //获取位置失败
                    }
                    callBackListener.onAddress(BaseApplication.getAppContext().getResources().getString(R.string.get_position_fail));  //获取位置失败

                }
            }
        });
        latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Builds a new client on every call, with single-shot high-accuracy positioning, Wi-Fi scan,
     * address info and mock locations off. Earlier clients are stopped and destroyed first.
     */
    public void startLocation(LocationCallBack callBack) {
        // Stored before the client is built, so the init-failure path below can report through it.
        this.locationCallBack = callBack;
        // Tears down any client left from an earlier call, so at most one client per loader is
        // live.
        releaseClient();
        try {
            locationClient = new AMapLocationClient(BaseApplication.getAppContext());
        } catch (Exception e) {
            LogUtils.log("AMapLocationClient: " + e.getMessage());
            // A synthetic location carrying ERROR_CODE_FAILURE_INIT goes to onLocationFailed
            // synchronously, before startLocation returns, and locationClient stays null.
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
            if (locationCallBack != null) locationCallBack.onLocationFailed(failed);
            return;
        }
        // With this object as the listener, onLocationChanged below receives the fix.
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiScan(true);
        locationOption.setMockEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Stops, destroys, then nulls the client, so a second call does nothing.
     */
    private void releaseClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The client is released before the callbacks run, so a callback that calls startLocation
        // again starts from a clean state.
        releaseClient();
        if (null != aMapLocation) {
            // Error code 0 counts as success; a null location triggers neither callback.
            if (aMapLocation.getErrorCode() == 0) {
                if (locationCallBack != null) locationCallBack.onLocationSuccess(aMapLocation);
            } else {
                if (locationCallBack != null) locationCallBack.onLocationFailed(aMapLocation);
            }
        }
    }

    /**
     * requestCode is handed back unchanged, so one listener can tell separate getAddress requests
     * apart.
     */
    public interface AddressResultListener {
        /**
         * 返回地址结果
         *
         * @param address 地址
         */
        void onResult(boolean success, int requestCode, String address);

    }
    /**
     * Used by getAddressWithCallback, which delivers the address with no success flag; an empty
     * string means the search succeeded but found no address.
     */
    public interface AddressResultCallBackListener {
        /**
         * 返回地址结果
         *
         * @param address 地址
         */
        void onAddress(String address);

    }
}
