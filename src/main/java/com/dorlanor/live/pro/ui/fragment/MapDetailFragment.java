/*
 * Shows one vehicle over a map: its icon and number from the host activity's intent, an address
 * and risk level from a parking-risk request, and buttons to recenter, reload and start a live
 * broadcast. onCreateView inflates and binds the views. refresh must then be called to add a child
 * MapFragment and, when visible is true, to run showCarInfo, which calls loadRiskInfo. The parsed
 * response is kept in riskInfo, shown in tvPosition and ivDangerLevel, and used to move the map;
 * the iv_relocation button reuses it later. Starting a live broadcast first checks the user's
 * remaining live count.
 */
package com.dorlanor.live.pro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.CarInfoBeen;
import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.location.LocationLoader;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudComboActivity;
import com.dorlanor.live.pro.ui.activity.live.LiveActivity;
import com.dorlanor.live.pro.ui.fragment.live.MapFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.ResultBean;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Extends Fragment rather than BaseFragment, so it binds and unbinds its own views and gets no
 * auth callbacks.
 */
public class MapDetailFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.tv_position)
    TextView tvPosition;
    @Bind(R.id.iv_danger_level)
    TextView ivDangerLevel;
    @Bind(R.id.map_container)
    FrameLayout mapContainer;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.rl_parent)
    RelativeLayout rlParent;
    @Bind(R.id.tv_start_live)
    TextView tvStartLive;
    @Bind(R.id.bt_relocation)
    ImageView btRelocation;
    @Bind(R.id.car_icon)
    ImageView carIcon;
    @Bind(R.id.tv_car_num)
    TextView tvCarNum;
    @Bind(R.id.ll_head)
    LinearLayout llHead;
    @Bind(R.id.ll_tv_update)
    LinearLayout llTvUpdate;
    @Bind(R.id.iv_relocation)
    ImageView ivRelocation;

    private ImageView ivCenter;
    private View rootView;
    /**
     * Public and only cleared here; refresh reads it to decide whether to load car info.
     */
    public boolean visible;
    private GeocodeSearch geocodeSearch;
    private LocationLoader  locationLoader;
    public boolean locationShown;
    private MapFragment mapFragment;
    private LoadingDialog loadingDialog;
    private IosDialog timeOverDialog;
    /**
     * Last parsed parking-risk response, kept even when the views are gone, and read by onClick
     * for iv_relocation.
     */
    private CarParkRiskLevelBean riskInfo;
    private CarInfoDataBaseBeen carInfo;
    private  String TAG = "MapDetailFragment";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container must be non-null because only its Context is read; inflating with a null
        // parent gives the root no LayoutParams from container.
        rootView = View.inflate(container.getContext(), R.layout.frag_map_detail, null);
        // A new dialog per view creation; both request handlers dismiss it in onFinish.
        loadingDialog = new LoadingDialog(getActivity());
        // Binding must come before bindClickListeners, which sets listeners on the bound fields.
        ButterKnife.bind(this, rootView);
        bindClickListeners();
        return rootView;
    }

    public void refresh() {
        // Each call adds another MapFragment to map_container and replaces the mapFragment
        // reference that later clicks and responses use.
        addMapFragment();
        if (visible) {
            showCarInfo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    private void addMapFragment() {
        mapFragment = new MapFragment();
        mapFragment.zoomToFit = true;
        mapFragment.keepZoom = true;
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the add being lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commitAllowingStateLoss();
    }

    public void showCarInfo() {
        // Read from the host Intent on every call; with no "carInfo" extra, the unknown text and a
        // default icon are shown instead.
        carInfo = (CarInfoDataBaseBeen)getActivity().getIntent().getSerializableExtra("carInfo");
        if (carInfo != null){
            carIcon.setImageResource(CarInfoBeen.getCarDrawableByName(getActivity(), carInfo.carIcon));
            tvCarNum.setText(carInfo.carNum);
        }else {
            tvCarNum.setText(getString(R.string.unknown));
            carIcon.setImageResource(R.drawable.ic_other3x);
        }
        // The risk request runs whether or not carInfo was found.
        loadRiskInfo();

    }

    private void bindClickListeners() {
        tvStartLive.setOnClickListener(this);
        btRelocation.setOnClickListener(this);
        llTvUpdate.setOnClickListener(this);
        ivRelocation.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A later refresh skips showCarInfo until a caller sets visible again.
        visible = false;
        ButterKnife.unbind(this);
    }



    //更新车辆最新数据
    public void loadRiskInfo() {
        // On success the body is parsed into riskInfo and shown; on failure only a toast appears.
        // onFinish dismisses loadingDialog either way.
        ApiUtils.fetchParkingRiskLevel(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null or empty body skips everything, leaving riskInfo and the views as they
                // were.
                if(responseBody != null && responseBody.length > 0 ) {
                    LogUtils.error("风险数据:" + new String(responseBody));
                    riskInfo= new Gson().fromJson(new String(responseBody), CarParkRiskLevelBean.class);
                    // An answer that comes after onDestroyView unbound the views is only kept.
                    if (tvPosition == null) {
                        return;
                    }
                    // A null parse or a non-zero code counts as failure: a toast is shown and the
                    // map is not moved.
                    if(riskInfo == null || riskInfo.getCode() != 0){
                        ToastUtil.show(getActivity(),"获取直播位置失败");
                    }else {
                        if (riskInfo.getCode() == 0) {
                            // Replacing a missing result with an empty ResultBean gives the reads
                            // below an object to call.
                            if (riskInfo.getResult() == null){
                                riskInfo.setResult(new ResultBean());
                            }
                            // A zero in either value counts as no position; for example, 0 and
                            // 116.4 shows the not-captured text instead of geocoding. getQuinary
                            // is passed as latitude and getPrimary as longitude.
                            if (riskInfo.getResult().getQuinary() != 0 && riskInfo.getResult().getPrimary() != 0){
                                showPosition(riskInfo.getResult().getQuinary(),riskInfo.getResult().getPrimary());
                            }else {
                                tvPosition.setText(R.string.Vehicle_location_information_not_captured);
                            }
                            //设置风险等级
                            if (ivDangerLevel != null){
                                // Codes 1 to 5 each set their own colour and the text code
                                // followed by R.string.level, so 3 shows "3" plus that string. Any
                                // other code leaves the previous text and colour.
                                switch (riskInfo.getResult().getCode()) {
                                    case 1:
                                        ivDangerLevel.setTextColor(Color.parseColor("#38c058"));
                                        ivDangerLevel.setText(riskInfo.getResult().getCode()+getString(R.string.level));
                                        break;
                                    case 2:
                                        ivDangerLevel.setTextColor(Color.parseColor("#2582ca"));
                                        ivDangerLevel.setText(riskInfo.getResult().getCode()+getString(R.string.level));
                                        break;
                                    case 3:
                                        ivDangerLevel.setTextColor(Color.parseColor("#03baff"));
                                        ivDangerLevel.setText(riskInfo.getResult().getCode()+getString(R.string.level));
                                        break;
                                    case 4:
                                        ivDangerLevel.setTextColor(Color.parseColor("#a83acc"));
                                        ivDangerLevel.setText(riskInfo.getResult().getCode()+getString(R.string.level));
                                        break;
                                    case 5:
                                        ivDangerLevel.setTextColor(Color.parseColor("#da3c2c"));
                                        ivDangerLevel.setText(riskInfo.getResult().getCode()+getString(R.string.level));
                                        break;
                                }
                            }

                        }
                        // Runs for every code-0 response, including the not-captured case, and
                        // needs mapFragment, so refresh must have run before the response arrives.
                        mapFragment.startLocationTracking(new LatLng( riskInfo.getResult().getQuinary(), riskInfo.getResult().getPrimary()));
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // getActivity() is null once the fragment is detached, and the toast is skipped
                // then.
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), "获取直播位置失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * 检查视频直播状态
     */
    private void checkLiveStatus() {
        // The dialog stays up until this request's onFinish.
        loadingDialog.showWithMessage(getString(R.string.Live_broadcast_is_about_to_begin));
        ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultJson = null;
                try {
                    // result is read as text and parsed again to get live_left.
                    resultJson = new JSONObject(new String(responseBody)).getString("result");
                    int liveCount = new JSONObject(resultJson).getInt("live_left");
                    // Zero or a negative count means no time is left, and a recharge dialog is
                    // offered; otherwise LiveActivity starts.
                    if (liveCount <=0){
                        // The dialog and its listener are built once and reused on later taps.
                        if (timeOverDialog == null){
                            timeOverDialog = new IosDialog(getActivity(),"",getActivity().getString(R.string.live_time_over),true);
                            timeOverDialog.setOkText(getString(R.string.Instant_recharge)).setCancelText(getString(R.string.cancel));
                            timeOverDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm() {
                                    timeOverDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), CloudComboActivity.class);
                                    intent.putExtra("type",1);
                                    getActivity().startActivity(intent);
                                    // Finishing the host means the back stack does not return here
                                    // from the recharge screen.
                                    getActivity().finish();
                                }
                            });
                        }
                        timeOverDialog.show();
                    }else {
                        LiveActivity.start(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), getString(R.string.request_failed));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * 显示车辆位置信息
     * @param latitude  车辆纬度
     * @param longitude 车辆经度
     */
    public void showPosition(double latitude, double longitude) {
        // The geocoder and LocationLoader are created on the first call only, bound to the
        // tvPosition of that moment. If creation throws, a later call tries again.
        if (geocodeSearch == null) {
            try {
            geocodeSearch = new GeocodeSearch(getActivity());
            locationLoader = new LocationLoader(geocodeSearch, tvPosition);
            } catch (com.amap.api.services.core.AMapException e) {
                // the search SDK refuses before the privacy terms are accepted: no address
                e.printStackTrace();
                return;
            }
        }
        locationLoader.showLocality(latitude, longitude);
    }

    @Override
    public void onClick(View v) {
        // bt_relocation and iv_relocation need the mapFragment from refresh. iv_relocation reuses
        // the stored riskInfo without a new request and does nothing until a code-0 response has
        // arrived.
        switch (v.getId()) {
            case R.id.bt_relocation:
                mapFragment.zoomToAllPoints();
                break;
            case R.id.ll_tv_update:
                loadRiskInfo();
                break;
            case R.id.iv_relocation:
                if(riskInfo != null && riskInfo.getCode() == 0){
                    mapFragment.startLocationTracking(new LatLng( riskInfo.getResult().getQuinary(), riskInfo.getResult().getPrimary()));
                }
                break;
            case R.id.tv_start_live:
                checkLiveStatus();
                break;
        }
    }

    @Override
    public void onResume() {
        // The same page name is used in onPause, so the analytics can pair the start and end of
        // each visit.
        MobclickAgent.onPageStart("爱车界面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("爱车界面");
        super.onPause();

    }
}
