/*
 * Shows a map screen that loads videos for the area in view and marks each one with a thumbnail
 * marker. Finished camera moves drive loading: onCameraChangeFinish decides whether to ask the
 * presenter for the visible rectangle. The presenter answers through showVideos, which drops stale
 * markers and fills the slide-up list. A side drawer takes a place, chosen from live suggestions,
 * plus a start and end time; a search flies the camera there, and the next finished move sends a
 * time-bounded range query. Several views are static so the static suggestions listener can reach
 * them, and they are nulled in onDestroyView.
 */
package com.dorlanor.live.pro.ui.fragment.realm;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.MapVideoInfo;
import com.dorlanor.live.pro.databinding.FragmentCurrentBinding;
import com.dorlanor.live.pro.listener.GlideLoadListener;
import com.dorlanor.live.pro.mvp.presenter.RealmMirrorFragmentPresenter;
import com.dorlanor.live.pro.mvp.view.RealmMirrorFragmentView;
import com.dorlanor.live.pro.supprt.utils.MapUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.NoScrollDrawerLayout;
import com.dorlanor.live.pro.supprt.view.ScrollRelativeLayout;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.MapDialog;
import com.dorlanor.live.pro.ui.activity.CommentActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.adapter.AllVideoListAdapter;
import com.dorlanor.live.pro.ui.adapter.SearchTipsAdapter;
import com.dorlanor.live.pro.ui.adapter.baseadapter.OnItemClickListeners;
import com.dorlanor.live.pro.ui.adapter.baseadapter.ViewHolder;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.widget.time_selector.DateChooseWheelViewDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
        描述:    实时镜像
*/
public class RealmMirrorView extends BaseFragment implements View.OnClickListener, AMap.OnMarkerClickListener,
        RealmMirrorFragmentView {

    /**
     * Static so the static InputTipsListener can reach cityEdit; set in onCreateView and nulled in
     * onDestroyView.
     */
    private static FragmentCurrentBinding binding;
    public static ListView tipListView;
    private static PopupWindow tipsPopup;
    private static SearchTipsAdapter searchTipsAdapter;
    /**
     * Static list of the suggestions that passed filtering. Each answer refills it in place, and
     * onDestroyView does not clear it.
     */
    private static List<Tip> tipList = new ArrayList<>();
    private LinearLayout searchLayout;
    /**
     * True while the code itself writes into cityEdit, so the watcher neither clears selectedTip
     * nor starts a new keyword search.
     */
    private boolean suppressTextWatcher = false;
    private Polygon polygon;
    /**
     * Place the search flies to. Every user edit resets it to null; picking from the list sets it,
     * and so does dismissing the list, which defaults to the first suggestion.
     */
    private Tip selectedTip;
    private View inflatedView;
    private String startDate;
    private NoScrollDrawerLayout drawerLayout;
    private DateChooseWheelViewDialog dateDialog;
    private EmptyViewLayout emptyView;
    private LoadingDialog loadingDialog6;
    private boolean canRequestData = true;
    /**
     * Makes the first finished camera move load videos once, if logged in, instead of comparing
     * bounds.
     */
    private boolean firstCameraChange = true;
    private TextureMapView mapView;
    private AMap aMap;
    private String endDate;
    /**
     * Set by the search button before the camera animates. The next finished camera move consumes
     * it and sends the range query with the chosen times instead of a plain area query.
     */
    private boolean pendingSearch = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private LatLngBounds visibleBounds;// 地图可视区域
    private LatLng centerPoint;// 视图中心经纬度
    private AMapLocation location;
    private AllVideoListAdapter videoAdapter;
    /**
     * Last camera zoom; starts at 17, the same zoom the search flies to.
     */
    private float zoomLevel = 17;
    /**
     * Last list passed to showVideos; null until the first answer, which onMessageEvent checks to
     * decide whether to load after login.
     */
    private List<MapVideoInfo> videoList;
    /**
     * Reused buffer for the videos near a clicked marker; cleared at the start of every click.
     */
    private List<MapVideoInfo> markersInCircle = new ArrayList<>();
    private MapDialog mapDialog;
    Circle radiusCircle;
    /**
     * Square 0.007 degrees each way around the center at the last plain query; later camera moves
     * re-query once the visible area leaves it.
     */
    private LatLngBounds searchBounds;
    private ScrollRelativeLayout scrollLayout;
    private boolean loggedIn;
    private RealmMirrorFragmentPresenter presenter;
    /**
     * Markers now on the map, keyed by video image id, so showVideos can remove stale ones and
     * skip ids that already have a marker.
     */
    SparseArray<Marker> markerMap = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        inflatedView = inflater.inflate(R.layout.fragment_current, container, false);
        binding = DataBindingUtil.bind(inflatedView);
        presenter = new RealmMirrorFragmentPresenter(this);
        // Order matters: initView builds emptyView, the popup and tipListView, which setListeners
        // and initData use, and the presenter must exist before the city watcher can search. The
        // map is set up only later, in onActivityCreated, so aMap is null until then.
        initView();
        setListeners();
        initData();
        // Hands this fragment to the host only when the host is MainActivity.
        if (getActivity()!=null && getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).setRealmMirrorView(this);
        }
        return inflatedView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current;
    }

    @Override
    protected void initView() {
        // The dialog reports the chosen time with a flag telling whether it was opened for the
        // start or the end field; onClick sets that flag.
        dateDialog = new DateChooseWheelViewDialog(getActivity(), new DateChooseWheelViewDialog.DateChooseInterface() {
            @Override
            public void onDateChosen(String time, boolean isStart) {
                if (isStart) {
                    binding.timeStartText.setText(time);
                } else {
                    binding.timeEndText.setText(time);
                }
            }
        });
        scrollLayout= (ScrollRelativeLayout) inflatedView.findViewById(R.id.sl_rl);
        drawerLayout = (NoScrollDrawerLayout) inflatedView.findViewById(R.id.drawer_layout);
        searchLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_position_search);
        // Scrim colour 0 keeps the area beside the open drawer fully transparent.
        drawerLayout.setScrimColor(0);
        View view = View.inflate(getActivity(), R.layout.pop_window_layout, null);
        tipListView = (ListView) view.findViewById(R.id.lv_tip);
        // Popup of 240 by 350 dp, converted to pixels; the last argument makes it focusable.
        tipsPopup = new PopupWindow(view,
                ScreenUtils.dip2px(getContext(), 240),
                ScreenUtils.dip2px(getContext(), 350), true);
        tipsPopup.setTouchable(true);
        tipsPopup.setOutsideTouchable(true);
        // A non-null background, together with outside touchability, lets a tap outside close the
        // popup.
        tipsPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Wraps scrollLayout so the login error can stand in for its content.
        emptyView = new EmptyViewLayout(getActivity(), scrollLayout);
    }

    @Override
    protected void initData() {
        // An empty token means not logged in: the error view shows and loggedIn stays false, which
        // also keeps the first camera move from loading.
        if (TextUtils.isEmpty(PhoneUtils.getToken())) {
            emptyView.setErrorText(getString(R.string.unlogin));
            emptyView.showError();
            loggedIn = false;
        } else {
            emptyView.showContent();
            loggedIn = true;
        }
    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }

    private void setListeners() {
        searchLayout.setOnClickListener(this);
        binding.timeStartText.setOnClickListener(this);
        binding.timeEndText.setOnClickListener(this);
        binding.searchText.setOnClickListener(this);
        //城市搜索栏
        binding.cityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every user edit drops the previous pick and asks the presenter to search the
                // trimmed text; answers come back through InputTipsListener.
                if (!suppressTextWatcher) {
                    selectedTip = null;
                    presenter.searchKeyword(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        //城市搜索下拉
        tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before setText so the watcher ignores the write. selectedTip is
                // set before dismiss so the dismiss listener does not replace the pick with the
                // first suggestion.
                suppressTextWatcher = true;
                selectedTip = tipList.get(position);
                binding.cityEdit.setText(tipList.get(position).getName());
                if (tipsPopup.isShowing()) {
                    tipsPopup.dismiss();
                }
                suppressTextWatcher = false;
            }
        });

        //城市搜索重置
        tipsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the list without a pick, such as by a tap outside, falls back to the
                // first suggestion and writes its name into the field silently.
                if (selectedTip == null) {
                    if (tipList != null && tipList.size() > 0) {
                        selectedTip = tipList.get(0);
                        suppressTextWatcher = true;
                        binding.cityEdit.setText(selectedTip.getName());
                        suppressTextWatcher = false;
                    }
                }
            }
        });

        // Replaces the listener set on searchText above, so the fragment's onClick never receives
        // this view.
        binding.searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = binding.timeStartText.getText().toString().trim();
                endDate = binding.timeEndText.getText().toString().trim();
                // Checks run in order (place text, then both times, then their order), and each
                // failure shows one toast and stops the search.
                if (TextUtils.isEmpty(binding.cityEdit.getText().toString().trim())) {
                    ToastUtil.showToast(getActivity(), "城市信息未选择");
                } else if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    ToastUtil.showToast(getActivity(), "时间段信息未选择");
                } else {
                    try {
                        // Times are compared in whole seconds: a start one minute after the end is
                        // rejected, and equal times pass.
                        long startTime = dateFormat.parse(startDate).getTime() / 1000;
                        long endTime = dateFormat.parse(endDate).getTime() / 1000;
                        if (startTime > endTime) {
                            ToastUtil.showToast(getContext(), "开始日期不能大于结束日期");
                            return;
                        }
                    } catch (ParseException e) {
                        // Text that does not match yyyy-MM-dd HH:mm only prints the stack trace;
                        // the search still goes ahead.
                        e.printStackTrace();
                    }
                    if (selectedTip != null) {
                        // Set before the camera moves, so that onCameraChangeFinish sends the
                        // range query with startDate and endDate once the animation ends.
                        pendingSearch = true;
                        // Tip.getPoint() supplies the point; its latitude and longitude are used,
                        // at a fixed zoom of 17.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom
                                (new LatLng(selectedTip.getPoint().getLatitude(),
                                        selectedTip.getPoint().getLongitude()), 17));
                    }else {
                        ToastUtil.showToast(getContext(),"位置信息异常");
                    }
                    // The drawer closes once the checks pass, even when no place was picked.
                    binding.rootLayout.closeDrawer(Gravity.LEFT);
                }
            }
        });
    }

    private void setVideoData(List<MapVideoInfo> mapVideoList) {
        showVideoList(mapVideoList);
    }

    /**
     * After the first call, the same adapter is reused and only its data is swapped; the layout
     * manager and item click listener are set again on each call.
     */
    private void showVideoList(List<MapVideoInfo> mapVideoList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.allVideoList.setLayoutManager(linearLayoutManager);
        if (videoAdapter == null) {
            videoAdapter = new AllVideoListAdapter<>(getContext(), mapVideoList, false);
            binding.allVideoList.setAdapter(videoAdapter);
        } else {
            videoAdapter.setData(mapVideoList);
        }
        videoAdapter.setOnItemClickListener(new OnItemClickListeners() {
            @Override
            public void onItemClick(ViewHolder holder, Object data, int position) {
                // Opens the comment screen for the tapped video with its image id as a string, the
                // source tag map and its type, then collapses the sliding panel if it is expanded.
                MapVideoInfo liveMapInfo = (MapVideoInfo) data;
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtra("pub_id", "" + liveMapInfo.getImage_id());
                intent.putExtra("from", "map");
                intent.putExtra("type", liveMapInfo.getType());
                getActivity().startActivity(intent);
                if (binding.slidingLayout.expanded) {
                    binding.slidingLayout.collapse();
                }
            }
        });
    }

    /**
     * 定位当前位置
     */
    private void locateCurrentPosition() {
        MapUtils.startLocating(aMap, getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map view lives in the inflated layout and gets onCreate here; the lifecycle calls
        // below forward the rest. Rotation and tilt are disabled, so the screen corners used for
        // queries map to a north-up rectangle.
        mapView = (TextureMapView) getView().findViewById(R.id.map);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
            locateCurrentPosition();
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Zooming out below 16 to a new level only records the zoom. Example: moving
                    // from 17 to 15 records 15 and loads nothing; a later pan at 15 matches
                    // zoomLevel and falls through to the loading branch.
                    if (cameraPosition.zoom < 16 && cameraPosition.zoom != zoomLevel) {
                        zoomLevel = cameraPosition.zoom;
                    } else {
                        zoomLevel = cameraPosition.zoom;
                        centerPoint = cameraPosition.target;
                        // The first qualifying move loads the area only when logged in, but clears
                        // the flag either way.
                        if (firstCameraChange) {
                            if (loggedIn) {
                                // The query runs 200 ms later, posted on the map view.
                                mapView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestNearbyVideos();
                                    }
                                }, 200);
                            }
                            firstCameraChange = false;
                        } else {
                            if (pendingSearch) {
                                pendingSearch = false;
                                // Bottom-left and top-right screen corners give the southwest and
                                // northeast of the range query.
                                LatLng southwest = aMap.getProjection().fromScreenLocation
                                        (new Point(0, mapView.getHeight()));
                                LatLng northeast = aMap.getProjection().fromScreenLocation
                                        (new Point(mapView.getWidth(), 0));
                                presenter.loadVideosInRange(northeast, southwest, startDate, endDate);
                            } else {
                                // Only after a plain query has set both bounds: visibleBounds is
                                // refreshed, and a new query goes out once the view is not fully
                                // inside the search square. Example: with a square spanning
                                // latitudes 29.993 to 30.007, panning until the top edge shows
                                // 30.010 reloads.
                                if (visibleBounds != null && searchBounds != null) {
                                    LatLng southwest = aMap.getProjection().fromScreenLocation
                                            (new Point(0, mapView.getHeight()));
                                    LatLng northeast = aMap.getProjection().fromScreenLocation
                                            (new Point(mapView.getWidth(), 0));
                                    visibleBounds = new LatLngBounds(southwest, northeast);
                                    if (!searchBounds.contains(visibleBounds)) {
                                        requestNearbyVideos();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These forward the fragment lifecycle to the map view set up in onActivityCreated.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null through
            // reflection after each detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the support library has no field of that name, detaching throws.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // The layout toggles the drawer; the two time fields open the shared date dialog.
        switch (v.getId()) {
            case R.id.ll_position_search:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.tv_time_start:
                // true opens the dialog for the start time and false for the end time; the choice
                // comes back through the callback in initView.
                dateDialog.setTimeType(true).showDialog();
                break;
            case R.id.tv_time_end:
                dateDialog.setTimeType(false).showDialog();
                break;
        }
    }


    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Collects every loaded video within 100 metres of the clicked marker and lists them in
        // one dialog.
        markersInCircle.clear();
        if (mapDialog == null) {
            mapDialog = new MapDialog(getContext());
        }
        LatLng latLng = marker.getPosition();
        if (radiusCircle != null) {
            radiusCircle.remove();
        }
        // An invisible circle (colour, stroke and width all 0) serves only as a containment test;
        // the previous circle is removed first, so only one exists.
        radiusCircle = aMap.addCircle(new CircleOptions().center(latLng).radius(100).fillColor(0)
                .strokeColor(0).strokeWidth(0));
        for (MapVideoInfo info : videoList) {
            // posData holds longitude at index 0 and latitude at index 1, so the pair is swapped
            // when building a LatLng.
            if (radiusCircle.contains(new LatLng(info.getPosData().get(1), info.getPosData().get(0)))) {
                markersInCircle.add(info);
            }
        }
        mapDialog.show();
        mapDialog.setVideoList(markersInCircle);
        // The item listener is attached only when the dialog already has an adapter after
        // setVideoList.
        if (mapDialog.adapter != null) {
            mapDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MapVideoInfo textInfo = mapDialog.adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), CommentActivity.class);
                    intent.putExtra("pub_id", "" + textInfo.getImage_id());
                    intent.putExtra("from", "map");
                    intent.putExtra("type", textInfo.getType());
                    getActivity().startActivity(intent);
                    if (mapDialog.isShowing()) {
                        mapDialog.dismiss();
                    }
                }
            });
        }
        // Returning true consumes the click, so the map does not apply its own marker-click
        // handling.
        return true;
    }

    @Subscribe
    public void onMessageEvent(EventBusMsg event) {
        // Code 2 carries a location, stored only when present. Code 9 re-reads the login token
        // and, on login, loads the visible area only if no videos have loaded yet.
        if (event.code == 2) {
            if (event.data != null) {
                location = (AMapLocation) event.data;
            }
        } else if (event.code == 9) {
            if (TextUtils.isEmpty(PhoneUtils.getToken())) {
                emptyView.setErrorText(getString(R.string.unlogin));
                emptyView.showError();
                loggedIn = false;
            } else {
                emptyView.showContent();
                if (videoList == null) {
                    requestNearbyVideos();
                }
                loggedIn = true;
            }
        }
    }


    @Override
    public void showVideos(List<MapVideoInfo> mapInfo) {
        if (mapInfo != null) {
            // Old markers still inside the current visible region and present in the new result
            // are kept; the others are removed, along with their markerMap entries.
            LatLngBounds visibleBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
            // With no earlier list there is nothing to remove.
            if (videoList != null) {
                for (MapVideoInfo markerInfo : videoList) {
                    // A video that is off screen but in the new list still loses its marker here;
                    // the loop below adds a fresh one once its thumbnail loads.
                    if (!visibleBounds.contains(new LatLng(markerInfo.getPosData().get(1), markerInfo.getPosData().get(0)))
                            || !containsVideo(mapInfo, markerInfo.getImage_id())) {
                        Marker oldMarker = markerMap.get(markerInfo.getImage_id());
                        if (oldMarker != null) {
                            oldMarker.remove();
                            markerMap.remove(markerInfo.getImage_id());
                        }
                    }
                }
            }
            // The list view gets the new data first; videoList must then hold the new list,
            // because marker clicks test against it.
            setVideoData(mapInfo);
            videoList = mapInfo;
            // Thumbnails load asynchronously, and each marker is created in the success callback
            // of GlideLoadListener, not in this loop.
            for (final MapVideoInfo marker : mapInfo) {
                final View view = View.inflate(getActivity(), R.layout.marker_view_layout, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                String url = "";
                try {
                    // Thumb names arrive URL-encoded; on a decoding error the url stays empty and
                    // the load still runs.
                    url = URLDecoder.decode(marker.getThumb_name(), "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                Glide.with(getActivity()).load(url).listener(new GlideLoadListener(marker, view, iv,
                        new GlideLoadListener.PicLoadSuccessListener() {
                            @Override
                            public void onLoadSuccess(GlideDrawable resource, MapVideoInfo marker,
                                                      View view, ImageView iv) {
                                // Skips ids that already have a marker, which are the ones kept
                                // above, so no second marker appears.
                                if (markerMap.get(marker.getImage_id()) == null) {
                                    iv.setImageDrawable(resource);
                                    Marker newMarker = aMap.addMarker(createMarkerOptions(marker.getPosData().get(1),
                                            marker.getPosData().get(0)));
                                    // The icon is a snapshot of the inflated marker layout after
                                    // the thumbnail is set into it.
                                    newMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                                    startMarkerAnimation(aMap, newMarker);
                                    markerMap.put(marker.getImage_id(), newMarker);
                                }
                            }
                        }

                )).into(iv);
            }
        } else {
            ToastUtil.showToast(getActivity(), "未搜索到相关的信息");
        }
    }

    /**
     * Linear scan by image id; an empty list returns false.
     */
    private static boolean containsVideo(List<MapVideoInfo> list, int imageId) {
        for (MapVideoInfo info : list) {
            if (info.getImage_id() == imageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static so the search service can call it without holding the fragment; it works only through
     * the static views.
     */
    public static class InputTipsListener implements Inputtips.InputtipsListener {
        @Override
        public void onGetInputtips(List<Tip> tips, int rCode) {

            //tips列表为结果
            //rCode为错误码
            // The views are released in onDestroyView; a late answer then has nowhere to show.
            if (tipListView == null) {
                return;
            }
            // Old suggestions are cleared before refilling, so an empty or failed answer leaves
            // the list empty; rCode is not checked.
            tipList.clear();
            if (tips != null && tips.size() > 0) {
                for (Tip tip : tips) {
                    // Suggestions without a POI id or a point are dropped, because the search
                    // needs a point to fly to.
                    if (tip.getPoiID() == null || tip.getPoint() == null) {
                        continue;
                    }
                    tipList.add(tip);
                }
            }
            if (tipList.size() == 0) {
                ToastUtil.showToast(MyLiveApplication.getInstance(), "没有搜索到相关信息");
            } else {
                // The first answer creates the adapter over tipList, and later answers only notify
                // it.
                if (searchTipsAdapter == null) {
                    searchTipsAdapter = new SearchTipsAdapter(tipList);
                    tipListView.setAdapter(searchTipsAdapter);
                } else {
                    searchTipsAdapter.notifyDataSetChanged();
                }
                // Opens the popup right below cityEdit with no offset.
                tipsPopup.showAsDropDown(binding.cityEdit, 0, 0);
            }
        }
    }


    /**
     * marker生成时的缩放动画
     */
    public static void startMarkerAnimation(AMap aMap, Marker marker) {
        if (marker != null) {
            try {
                // Scales from nothing to full size on both axes over 500 ms, speeding up toward
                // the end; any failure is printed and the marker stays as added.
                Animation animation_Scale = new
                        ScaleAnimation(0.f, 1.f, 0.f, 1.f);
                animation_Scale.setInterpolator(new AccelerateInterpolator());
                //动画时长
                animation_Scale.setDuration(500);
                //设置动画
                marker.setAnimation(animation_Scale);
                //开始动画
                marker.startAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds options at (lat, lng) with no icon; showVideos sets the icon from the marker view
     * right after adding.
     */
    private static MarkerOptions createMarkerOptions(double lat, double lng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(null);
        LatLng latLng = new LatLng(lat, lng);
        options.position(latLng);
        options.period(60);
        return options;
    }

    /**
     * Returns four corners in the order bottom-left, bottom-right, top-right, top-left, each
     * shifted from center by offsetY in latitude and offsetX in longitude. With negative offsets
     * the names swap: for center (30.000, 120.000) and -0.007, index 0 is (30.007, 120.007) and
     * index 2 is (29.993, 119.993).
     */
    private List<LatLng> createSquareBounds(LatLng center, double offsetX, double offsetY) {
        List<LatLng> latLngs = new ArrayList<>();
        LatLng bottomLeft = new LatLng(center.latitude - offsetY, center.longitude - offsetX);
        LatLng bottomRight = new LatLng(center.latitude - offsetY, center.longitude + offsetX);
        LatLng topRight = new LatLng(center.latitude + offsetY, center.longitude + offsetX);
        LatLng topLeft = new LatLng(center.latitude + offsetY, center.longitude - offsetX);
        latLngs.add(bottomLeft);
        latLngs.add(bottomRight);
        latLngs.add(topRight);
        latLngs.add(topLeft);
        return latLngs;
    }

    /**
     * 查询可视范围内的视频列表
     */
    private void requestNearbyVideos() {
        try {
            // Screen corners give the visible rectangle that is sent to the presenter and stored
            // as visibleBounds.
            LatLng southwest = aMap.getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
            LatLng northeast = aMap.getProjection().fromScreenLocation(new Point(mapView.getWidth(), 0));
            // Offsets of -0.007 make index 2 the southwest and index 0 the northeast, so the
            // search square spans 0.014 degrees in each direction around centerPoint.
            List<LatLng> bounds = createSquareBounds(new LatLng(centerPoint.latitude, centerPoint.longitude),
                    -0.007, -0.007);
            visibleBounds = new LatLngBounds(southwest, northeast);
            searchBounds = new LatLngBounds(bounds.get(2), bounds.get(0));
            presenter.loadMapVideos(northeast, southwest);
        } catch (Exception e) {
            // A null centerPoint, before any qualifying camera move, ends here, and no query is
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away, so login or location events no longer reach
        // emptyView.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        binding = null;
        // InputTipsListener checks tipListView to drop late answers; tipList keeps its contents.
        tipListView = null;
        tipsPopup = null;
        searchTipsAdapter = null;
        super.onDestroyView();
    }
}
