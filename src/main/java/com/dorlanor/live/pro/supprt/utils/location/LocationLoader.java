/*
 * Turns latitude and longitude into address text with AMap reverse geocoding, and runs one-shot
 * location fixes with the AMap location client. The show methods write their answer into a
 * TextView held through a weak reference. requestAddress instead hands its answer to an
 * AddressResultListener, tagged with the caller's request id. showAddressCached and requestAddress
 * keep answers in two separate maps keyed by caller-chosen strings, and latestKey lets
 * showAddressCached drop answers for superseded keys. showAddress and showLocality share the
 * GeocodeSearch given to the constructor. startLocation builds a fresh location client per
 * request, and onLocationChanged releases it before passing the fix to the LocationCallBack.
 */
package com.dorlanor.live.pro.supprt.utils.location;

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
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位和转地址
 */
public class LocationLoader implements AMapLocationListener {
    private List<String> pendingKeys = new ArrayList<>();
    /**
     * Search passed to the constructor. showAddress and showLocality use it directly, and
     * newSearch falls back to it when a fresh search cannot be built.
     */
    GeocodeSearch geocodeSearch;
    /**
     * Held weakly so a pending lookup does not keep the view alive. Each write checks get() for
     * null first, and an answer that arrives after the view is collected is dropped.
     */
    WeakReference<TextView> textViewRef;
    /**
     * Maps a showAddressCached key to the text the view showed when its lookup answered, failure
     * text included, so a repeat key is shown at once with no lookup.
     */
    private Map<String, String> addressCache = new HashMap<>();
    /**
     * Maps a requestAddress cacheKey to the address or failure string reported for it. It is
     * filled only when the request's TextView was non-null.
     */
    private Map<String, String> resultCache = new HashMap<>();
    private LocationCallBack callBack;
    /**
     * Key of the most recent showAddressCached call; each of its listeners compares its own key
     * against this one.
     */
    private String latestKey;
    /**
     * Leaves textViewRef and geocodeSearch null. The show methods call textViewRef.get(), so they
     * need the two-argument constructor.
     */
    public LocationLoader(){}
    public LocationLoader(GeocodeSearch geocodeSearch, TextView textView){
        this.textViewRef =   new WeakReference<TextView>(textView);
        this.geocodeSearch  = geocodeSearch ;
    }

    /**
     * 获取地址分享，并缓存
     */
    public void showAddressCached(double latitude, double longitude, final String key ) {
        // Set first, so any answer still pending for an earlier key is ignored from here on.
        // Example: calls with key "a" then "b" before "a" answers leave latestKey at "b", so the
        // answer for "a" returns early and is not cached.
        latestKey = key;
        if(textViewRef.get()!=null){
            textViewRef.get().setText(R.string.getting_location_info);
        }

        // A cache hit answers synchronously and starts no lookup; otherwise the placeholder stays
        // until the answer arrives.
        if(addressCache.get(key)!=null){
            if(textViewRef.get()!=null) {
                textViewRef.get().setText(addressCache.get(key));
            }
        }else {
            // Each lookup gets its own GeocodeSearch when one can be made, so an answer reaches
            // only the listener of its own request; answers for an older key are dropped.
            final GeocodeSearch search = newSearch();
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    if (!TextUtils.equals(key, latestKey)) {
                        return;
                    }
                    String addressName = "";
                        //解析result获取地址描述信息
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                            // The text is the city followed by the street when a street is
                            // present; an empty street leaves just the city.
                            addressName = regeocodeResult.getRegeocodeAddress().getCity();
                            String district = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                            if(!TextUtils.isEmpty(district)) {
                                addressName+= district;
                            }
                            if(textViewRef.get()!=null) {
                                textViewRef.get().setText(addressName);
                            }
                    }else {
                        if(textViewRef.get()!=null) {
                            textViewRef.get().setText("未获取位置");
                        }
                    }


                    // Caches whatever the view now shows, failure text included, so a failed key
                    // is not looked up again. If the view is gone, nothing is cached and the next
                    // call for this key searches again.
                    if(textViewRef.get()!=null) {
                        addressCache.put(key, textViewRef.get().getText().toString());
                    }


                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            // 200f is the search radius around the point, in metres; every lookup in this class
            // builds the same kind of query.
            RegeocodeQuery query = new RegeocodeQuery(point, 200f, "autonavi");
            // Returns at once; the answer arrives later on the listener set above.
            search.getFromLocationAsyn(query);
        }
    }

    /**
     * 获取地址分享
     */
    public void showAddress(double latitude, double longitude ) {
        // Unlike showAddressCached, there is no cache and no check for superseded answers. The
        // view is blanked, then overwritten by whichever answer reaches the shared search's
        // listener.
        if(textViewRef.get()!=null){
            textViewRef.get().setText(" ");
        }
            // Replaces the listener on the shared search, so an answer to an earlier showAddress
            // or showLocality lookup that is still pending is handled here instead.
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    String addressName = "";
                    //解析result获取地址描述信息
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        addressName = regeocodeResult.getRegeocodeAddress().getCity();
                        String district = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                        if(!TextUtils.isEmpty(district)) {
                            addressName= addressName+ district;
                        }
                        if(textViewRef.get()!=null) {
                            textViewRef.get().setText(addressName);
                        }
                    }else {
                        if(textViewRef.get()!=null) {
                            textViewRef.get().setText(R.string.get_position_fail);
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(point, 200f, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);

    }

    /**
     * 获取地址，结果通过listener返回，并按cacheKey缓存
     */
    public void requestAddress(int requestId,double latitude, double longitude, String cacheKey, TextView textView, AddressResultListener listener){
        // 检查结果缓存
        //如果之前就获取过，就从缓存里取
        if(resultCache.get(cacheKey)!=null){
            // On a cache hit the listener is called synchronously with success true, even when the
            // cached string is a stored failure. A null textView turns any hit into a failure
            // report.
            if(textView!=null){
                LogUtils.error("获取缓存："+resultCache.get(cacheKey));
                listener.onAddressResult(true,requestId,resultCache.get(cacheKey));
            }else {
                listener.onAddressResult(false,requestId,MyLiveApplication.getInstance().getResources().getString(R.string.get_position_fail));
            }
            return;
        }
        // The listener is bound to this requestId on its own GeocodeSearch when one can be made,
        // so each answer reaches the listener of its own request.
        GeocodeSearch search = newSearch();
        // The listener carries requestId and cacheKey, so the answer is reported under the right
        // id and cached under the right key.
        search.setOnGeocodeSearchListener(new MyGeocodeSearchListener(textView, listener, requestId, cacheKey));
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(point, 200f, "autonavi");
        search.getFromLocationAsyn(query);
    }

    /**
     * Builds a new search on the application context. If that throws, the shared geocodeSearch is
     * returned, and the caller's setOnGeocodeSearchListener replaces whatever listener it had.
     */
    private GeocodeSearch newSearch() {
        try {
            return new GeocodeSearch(MyLiveApplication.getInstance());
        } catch (Exception e) {
            return geocodeSearch;
        }
    }

    /**
     * Per-request listener that turns a reverse-geocode answer into one string, caches it in the
     * outer resultCache and reports it with its requestId.
     */
    public class MyGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener{
        private TextView textView;
        private int requestId;
        private AddressResultListener listener;
        private String cacheKey;

        public MyGeocodeSearchListener(TextView textView, AddressResultListener listener,int requestId,String cacheKey) {
            this.textView = textView;
            this.requestId = requestId;
            this.listener = listener;
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            String addressName = "";
            //解析result获取地址描述信息
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                addressName = regeocodeResult.getRegeocodeAddress().getCity();
                String district = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                if(!TextUtils.isEmpty(district)) {
                    addressName= addressName+ district;
                }
               // textView is only tested for null, never written; with a null textView the answer
               // is neither cached nor reported. An empty address is replaced by the failure
               // string but is still reported with success true.
               if(textView!=null) {
                   if (TextUtils.isEmpty(addressName)) {
                       addressName = MyLiveApplication.getInstance().getResources().getString(R.string.get_position_fail);
                   }
                   resultCache.put(cacheKey, addressName);
                    listener.onAddressResult(true, requestId, addressName);
                }
            }else {
                if(textView!=null) {
                    // Failures are cached too, so a later request with the same key gets the
                    // failure string from the cache, reported with success true.
                    resultCache.put(cacheKey, MyLiveApplication.getInstance().getResources().getString(R.string.get_position_fail));
                    listener.onAddressResult(false, requestId, MyLiveApplication.getInstance().getResources().getString(R.string.get_position_fail));
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    }


    /**
     * position receives requestAddress's requestId. isSucceess is false only for a failed lookup
     * or for a cache hit with a null textView.
     */
    public interface AddressResultListener {
        void onAddressResult(boolean isSucceess, int position, String content);
    }

    /**
     * 获取城市信息
     */
    public void showLocality(double latitude, double longitude){
        // Like showAddress, it uses the shared search and replaces its listener, but shows only
        // the district. A successful answer with an empty district leaves the view blank.
        if(textViewRef.get()!=null){
            textViewRef.get().setText(" ");
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                String addressName="";
                //解析result获取地址描述信息
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                   String locality = regeocodeResult.getRegeocodeAddress().getDistrict();
                    if(!TextUtils.isEmpty(locality)) {
                        addressName = addressName + locality;
                    }
                    if(textViewRef.get()!=null) {
                        textViewRef.get().setText(addressName);
                    }
                }else {
                    if(textViewRef.get()!=null) {
                        textViewRef.get().setText(MyLiveApplication.getInstance().getResources().getString(R.string.get_position_fail));
                    }
                }
            }
        });
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(point, 200f, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }




    double latitude, longitude;
    /**
     * Non-null only while a fix is pending: startLocation creates it, and releaseClient, called
     * from onLocationChanged, discards it.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener noOpListener = new AMapLocationListener() { @Override public void onLocationChanged(AMapLocation location) {} };

    /**
     * 定位
     */
    public void startLocation(LocationCallBack callBack) {
        // Each call replaces the callback, and any client from an earlier call is stopped and
        // destroyed before a new one is made.
        this.callBack=callBack;
        releaseClient();

        // 初始化定位
        try {
            locationClient = new AMapLocationClient(MyLiveApplication.getInstance());
        } catch (Exception e) {
            // the location SDK refuses before the privacy terms are accepted: a failed fix
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
            failed.setErrorInfo(e.getMessage());
            // Routed through onLocationChanged so the init failure, with its non-zero error code,
            // reaches callBack.onLocationFailure like any failed fix.
            onLocationChanged(failed);
            return;
        }
        // 设置定位回调监听
        locationClient.setLocationListener(this);
        // The options ask for a single high-accuracy fix with address data and no mock locations,
        // so one call of onLocationChanged ends the request.
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        locationOption.setWifiScan(true);
        //设置是否允许模拟位置
        locationOption.setMockEnable(false);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Stops, destroys and forgets the client; does nothing when none exists.
     */
    private void releaseClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Releases the client before dispatching, since a one-shot fix needs no more updates and a
     * later startLocation starts fresh. A null location calls neither callback. Error code 0 means
     * success; any other value goes to onLocationFailure.
     */
    @Override
    public void onLocationChanged(final AMapLocation location) {
        releaseClient();
        if (location != null) {
            if (location.getErrorCode() == 0) {
                if(callBack!=null){
                    callBack.onLocationSuccess(location);
                }
                LogUtils.error("city:" + location.getCity());
            } else {
                if(callBack!=null){
                    callBack.onLocationFailure(location);
                }
                LogUtils.logChunked("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }


        }
    }

}
