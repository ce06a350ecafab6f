/*
 * Binds map media items, images or videos, to list rows: nickname, type icon and play badge,
 * publish-time text, thumbnail and a place name. The place name comes from reverse geocoding with
 * the AMap GeocodeSearch API. On a cache miss, convert starts a LocationLoader unless that item's
 * id is already pending. The loader's callback fills locationCache, clears the pending id, and
 * writes to the TextView only if the view is still tagged with that id. Recycled rows may show
 * another item by the time the result arrives. setData swaps in a new list and refreshes.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.image.ImageLoaderManager;
import com.dorlanor.live.pro.ui.adapter.baseadapter.BaseAdapter;
import com.dorlanor.live.pro.ui.adapter.baseadapter.ViewHolder;
import com.xj.common_lib.widget.Utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The type parameter named MapVideoInfo is unbounded and hides the bean class, so convert casts
 * items to the bean by its fully qualified name.
 */
public class AllVideoListAdapter<MapVideoInfo> extends BaseAdapter {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    private String logTag = AllVideoListAdapter.class.getSimpleName();

    public AllVideoListAdapter(Context context, List datas, boolean isMulChoice) {
        super(context, datas, isMulChoice);
        Collections.synchronizedList(pendingLocationIds);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {

        // Items must be bean MapVideoInfo instances, or the second cast throws ClassCastException.
        MapVideoInfo mapVideoInfo = (MapVideoInfo) item;
        com.dorlanor.live.pro.bean.MapVideoInfo mapVideoInfos = (com.dorlanor.live.pro.bean.MapVideoInfo) mapVideoInfo;
        TextView nickname = viewHolder.getView(R.id.tv_video_user_name);
        ImageView videoType = viewHolder.getView(R.id.iv_video_type);
        ImageView videoPlay = viewHolder.getView(R.id.iv_play);
        ImageView headImage = viewHolder.getView(R.id.iv_item_head_rl);
        TextView tv_location = viewHolder.getView(R.id.tv_location);
        TextView timeText = viewHolder.getView(R.id.time);
        nickname.setText(mapVideoInfos.getNickname());

        if (((com.dorlanor.live.pro.bean.MapVideoInfo) mapVideoInfo).getType() == TYPE_IMAGE) {
            videoPlay.setVisibility(View.GONE);
            videoType.setImageResource(R.drawable.ic_pic3x);

        } else if (((com.dorlanor.live.pro.bean.MapVideoInfo) mapVideoInfo).getType() == TYPE_VIDEO) {
            videoPlay.setVisibility(View.VISIBLE);
            videoType.setImageResource(R.drawable.ic_video3x);
        }

        // A null result from formatPublishTime shows the unknown label instead of a "published at"
        // sentence.
        String time = TimeUtils.formatPublishTime(mapVideoInfos.getPub_time());
        if (time != null) {
            if (mapVideoInfos.getType() == TYPE_IMAGE) {
                timeText.setText("发布于" + time + "的图片");
            } else if (mapVideoInfos.getType() == TYPE_VIDEO) {
                timeText.setText("发布于" + time + "的视频");
            }
        } else {
            timeText.setText("未知");
        }

        // The tag is stored under the view's own id as a key. The asynchronous callback compares
        // it against its item id, so it only writes to a row still showing that item.
        tv_location.setTag(R.id.tv_location, mapVideoInfos.getImage_id() + "");
        String address = locationCache.get(mapVideoInfos.getImage_id());
        if (address != null) {
            tv_location.setText(address);
        } else {
            // A lookup already in flight is not started again. The row shows the unknown label
            // until the callback writes the address, if the tag still matches.
            if (!pendingLocationIds.contains(mapVideoInfos.getImage_id())) {
                List<Double> posLatLng = mapVideoInfos.getPosData();
                if (posLatLng != null && posLatLng.size() > 1) {
                    // posData holds longitude at index 0 and latitude at index 1, while
                    // requestLocation takes latitude first, so the arguments are swapped. For
                    // example, [116.4, 39.9] leads to requestLocation(39.9, 116.4). A value of 1
                    // or less, such as [0, 0], is treated as no position.
                    double lng = posLatLng.get(0);
                    double lat = posLatLng.get(1);
                    if (lng > 1 && lat > 1) {
                        requestLocation(posLatLng.get(1), posLatLng.get(0),
                                tv_location, mapVideoInfos.getImage_id() + "");
                    } else {
                        tv_location.setText("未知");
                    }
                } else tv_location.setText("未知");
            } else {
                tv_location.setText("未知");
            }
        }

        // A malformed percent escape in the thumb name throws IllegalArgumentException, which is
        // caught, so null is then passed to the image loader.
        String decode = null;
        try {
            decode = URLDecoder.decode(mapVideoInfos.getThumb_name(), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        ImageLoaderManager.getInstance(context).loadAlbumImage(headImage, decode);

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.all_video_list_item;
    }

    GeocodeSearch geocodeSearch = null;
    /**
     * Ids whose reverse-geocode lookup is in flight. The LocationLoader constructor adds an id and
     * the callback removes it.
     */
    private final List<String> pendingLocationIds = new ArrayList();
    /**
     * Id-to-address results, written only by the geocode callback and never cleared, so entries
     * last as long as the adapter.
     */
    private HashMap<String, String> locationCache = new HashMap();

    private void requestLocation(double latitude, double longitude, TextView
            locationTv, String mediaId) {
        // Each lookup gets its own GeocodeSearch and listener, so concurrent lookups do not
        // overwrite each other's callback.
        GeocodeSearch search = null;
        try {
            search = new GeocodeSearch(context);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
        LocationLoader amapLocationLoader = new LocationLoader(search, latitude,
                longitude, locationTv, mediaId);
        amapLocationLoader.search();
    }

    /**
     * Holds one lookup's coordinates, target view and item id. Constructing it marks the id as
     * pending.
     */
    class LocationLoader {
        double lat = 0;
        double lng = 0;
        TextView locationView = null;
        String itemId = "";
        GeocodeSearch geocodeSearch = null;

        public LocationLoader(GeocodeSearch geocodeSearch, double latitude, double
                longitude, TextView locationTv, String mediaId) {

            this.lat = latitude;
            this.lng = longitude;
            this.locationView = locationTv;
            this.itemId = mediaId;
            this.geocodeSearch = geocodeSearch;
            if (!pendingLocationIds.contains(mediaId)) {
                pendingLocationIds.add(itemId);
            }
        }

        public void search() {
            GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch
                    .OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // On success with at least one POI, the first POI's text is cached and shown
                    // if the activity is alive and the tag matches. On success with no POIs, the
                    // unknown label is cached without touching the view. On failure, nothing is
                    // cached and only a matching view gets the unknown label, so a later bind can
                    // retry.
                    if (i == AMapException.CODE_AMAP_SUCCESS) {
                        if (regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {
                            String address = regeocodeResult.getRegeocodeAddress().getPois().get(0).toString();
                            locationCache.put(itemId, address);
                            if (DeviceUtils.isActivityAlive(context) && locationView != null
                                    && itemId.equals(locationView.getTag(R.id.tv_location))) {
                                locationView.setText(address);
                            }
                        } else {
                            locationCache.put(itemId, "未知");
                        }
                    } else {
                        if (locationView != null
                                && itemId.equals(locationView.getTag(R.id.tv_location))) {
                            locationView.setText("未知");
                        }
                    }
                    // Runs in every branch, so the id is never left pending. When nothing was
                    // cached, the next bind of that item can start a new lookup.
                    pendingLocationIds.remove(itemId);
                }
            };

            geocodeSearch.setOnGeocodeSearchListener(listener);
            LatLonPoint point = new LatLonPoint(lat, lng);
            // Asks for the address around the point within a radius of 200 with the "autonavi"
            // coordinate type. The result arrives later in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Replaces the list reference only; locationCache and pendingLocationIds keep their entries
     * across data changes.
     */
    public void setData(List<MapVideoInfo> datas) {
        data = datas;
        notifyDataSetChanged();
    }
}
