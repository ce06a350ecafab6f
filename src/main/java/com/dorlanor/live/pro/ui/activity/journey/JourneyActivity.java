/*
 * Shows one finished trip. The score, six sub-scores for the hexagon view, distance, duration and
 * average speed come from the JourneySnapShootBeen passed in the launching Intent. The GPS track
 * is fetched asynchronously and drawn on an AMap as a polyline with start and end markers. start()
 * packs the bean; onCreate binds views, prepares the map and then fills the screen, so the map
 * exists before the network callback draws on it. The MapView's lifecycle is forwarded from
 * onResume, onPause and onDestroy.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.JourneyGpsPointBeen;
import com.dorlanor.live.pro.model.JourneySnapShootBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.CartDriveHexagon;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;
import com.dorlanor.live.pro.ui.adapter.journey.JourneySnapShortAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情界面
 */

public class JourneyActivity extends AppCompatActivity {
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.map)
    MapView map;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.tv_evaluate)
    TextView tvEvaluate;
    @Bind(R.id.tv_total_distance)
    TextView tvTotalDistance;
    @Bind(R.id.tv_total_time)
    TextView tvTotalTime;
    @Bind(R.id.tv_avg_speed)
    TextView tvAvgSpeed;
    @Bind(R.id.hexagonr)
    CartDriveHexagon hexagonr;
    @Bind(R.id.tv_play_back)
    TextView tvPlayBack;
    private ImmersionBar mImmersionBar;
    /**
     * aMap is taken from the MapView in initMap and is what the network callback draws on; the
     * callback checks it for null before use.
     */
    private AMap aMap;
    private UiSettings uiSettings;
    private JourneySnapShootBeen journeySnapShoot;
    /**
     * gpsPoints keeps the server's order while latLngs holds the same points reversed; both are
     * replaced on each successful response.
     */
    private List<JourneyGpsPointBeen.ResultBean> gpsPoints;
    private List<LatLng> latLngs;
    private LatLngBounds.Builder boundsBuilder;
    private Marker endMarker;
    private Marker startMarker;
    private Polyline polyline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey);
        ButterKnife.bind(this);
        // initMap runs before showJourneyDetails because the GPS request started there draws on
        // aMap when it returns, and the MapView needs onCreate with the saved state before getMap.
        initMap(savedInstanceState);
        // The bean is read under the key start() writes; if that entry is absent the result is
        // null and showJourneyDetails leaves every view as laid out.
        journeySnapShoot = (JourneySnapShootBeen) getIntent().getExtras().getSerializable("journeySnapShootBeen");
        showJourneyDetails();
        bindListeners();
        initImmersionBar();
    }

    /**
     * 初始化地图
     */
    private void initMap(@Nullable Bundle savedInstanceState) {
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
    }
    /**
     * 显示行程详情
     */
    private void showJourneyDetails() {
        if (journeySnapShoot!=null){
            // Concatenating with an empty string turns the value into text; passing an int to
            // setText would be read as a string resource id.
            tvScore.setText(""+journeySnapShoot.getScore());
            // Sub-scores are truncated toward zero by the int cast, so 87.9 becomes 87; the
            // hexagon receives them in this slot order.
            int[] result = {(int) journeySnapShoot.getSpeedScore(),(int) journeySnapShoot.getTurnScore(),
                    (int) journeySnapShoot.getAccScore(),(int) journeySnapShoot.getPeopleScore(),(int) journeySnapShoot.getBrakeScore(),(int) journeySnapShoot.getEnvScore()};
            int[] numResult = {(int) journeySnapShoot.getOverSpeedCount(),(int) journeySnapShoot.getSharpTurnCount(),(int) journeySnapShoot.getSharpAccCount(),(int) journeySnapShoot.getPeopleScore(),(int) journeySnapShoot.getSharpBrakeCount(),(int) journeySnapShoot.getEnvScore()};
            hexagonr.setNumResult(numResult);
            hexagonr.setResult(result);
            // When evaluation is off the view is set to GONE so it takes no space, rather than
            // being left blank.
            if (ActivityUtils.shouldShowEvaluation(this))
                tvEvaluate.setText(getString(R.string.Evaluation)+":"+hexagonr.getEvaluate());
            else
                tvEvaluate.setVisibility(View.GONE);
            tvTotalDistance.setText(getString(R.string.Full_journey)+"\n"+ journeySnapShoot.getSpace()+getString(R.string.Kilometer));
            tvTotalTime.setText(getString(R.string.time_consuming)+"\n"+ JourneySnapShortAdapter.formatDurationZh(journeySnapShoot.getStartTime(), journeySnapShoot.getFinishTime()) );
            tvAvgSpeed.setText(getString(R.string.Average_speed)+"\n"+ journeySnapShoot.getAvgSpeed() + "KM/H");
            // The track is requested by trip id and the handler runs later, so the text above is
            // already shown while the map waits for points.
            ApiUtils.getJourneyGpsPoints(journeySnapShoot.get_id(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A null or empty body is ignored and the map stays without a route.
                    if (responseBody!=null&&responseBody.length>0){
                        Gson gson = new Gson();
                        // The body is decoded with the platform default charset before Gson parses
                        // it.
                        JourneyGpsPointBeen journeyGpsPointBeen =gson.fromJson(new String(responseBody), new TypeToken<JourneyGpsPointBeen>() {}.getType());
                        if (journeyGpsPointBeen!=null){
                            gpsPoints = journeyGpsPointBeen.getResult();
                            if (gpsPoints!=null&&gpsPoints.size()>0){
                                latLngs=new ArrayList<>();
                                boundsBuilder = new LatLngBounds.Builder();
                                // Points are walked from last to first, so latLngs is the server
                                // list reversed: for points A, B, C it holds C, B, A. Every point
                                // also widens the bounds used to frame the camera.
                                for (int i = gpsPoints.size()-1; i>=0; i--) {
                                    JourneyGpsPointBeen.ResultBean resultBean = gpsPoints.get(i);
                                    LatLng latLng= new LatLng(resultBean.getLat(), resultBean.getLon());
                                    boundsBuilder.include(latLng);
                                    latLngs.add(latLng);
                                }
                                if (aMap!=null) {
                                    polyline = aMap.addPolyline(new PolylineOptions().
                                            setDottedLine(false). //实线
                                                    addAll(latLngs).width(DensityUtil.dp2px(6)) //设置宽度
                                            .color(getResources().getColor(R.color.system_color))); //设置颜色
                                    // The 0.5, 0.5 anchor centres each marker icon on its position
                                    // instead of hanging it from the bottom edge.
                                    endMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end)).anchor(0.5f,0.5f));
                                    startMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_starting)).anchor(0.5f,0.5f));
                                    // Because the list is reversed, its last entry is the server's
                                    // first point and entry 0 is its last; in the A, B, C example
                                    // start sits on A and end on C.
                                    startMarker.setPosition(latLngs.get(latLngs.size() - 1));
                                    endMarker.setPosition(latLngs.get(0));
                                    // Fits the whole route in view with 50 px left and right
                                    // padding, 225 dp plus 20 px at the top and 60 dp plus 20 px
                                    // at the bottom, so the route stays clear of those bands;
                                    // dp2px converts the dp values to pixels first.
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 50, 50, ScreenUtils.dp2px(JourneyActivity.this,225)+20, ScreenUtils.dp2px(JourneyActivity.this,60)+20));
                                }

                            }
                        }
                    }
                }
                // A failed request leaves the map without a route and shows no message.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }
    }

    /**
     * 绑定Listener
     */
    private void bindListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JourneyActivity.this.finish();
            }
        });
        tvPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback hands TravelImageActivity only the trip id, not the whole bean.
                TravelImageActivity.start(JourneyActivity.this,journeySnapShoot.get_id());
            }
        });
    }

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        mImmersionBar =ImmersionBar.with(this);
        mImmersionBar.init();
        ImmersionBar.setTitleBar(this,rlTitle);
        // ScreenUtils.adjustStatusBar runs last, after the ImmersionBar calls on this activity and
        // rlTitle.
        ScreenUtils.adjustStatusBar(this);
    }

    @Override
    protected void onPause() {
        // The MapView must receive the host's lifecycle callbacks; it is paused before the
        // activity's own onPause.
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The hexagon animation restarts each time the screen returns to the foreground, not only
        // on first show.
        hexagonr.startAnimation();
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //退出时销毁地图
        aMap = null;
        map.onDestroy();
        // unbind nulls every bound field, including map, so map.onDestroy has to run before it.
        ButterKnife.unbind(this);
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    public static void start(Context context, JourneySnapShootBeen journeySnapShootBeen) {
        Intent starter = new Intent(context, JourneyActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads back.
        bundle.putSerializable("journeySnapShootBeen", journeySnapShootBeen);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }
}
