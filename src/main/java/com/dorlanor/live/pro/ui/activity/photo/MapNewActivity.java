/*
 * Shows the user's cloud photos as clustered markers on an AMap map. Once the map reports it has
 * loaded, loadPictures requests the album records, keeps only those with a non-zero coordinate,
 * sorts them newest first and builds one group per record that also carries a photo from another
 * camera of the same task. showPhotoClusters then fits the camera to all points and hands
 * RegionItems to a ClusterOverlay. Tapping a cluster comes back through onClick, which opens the
 * detail screen directly for one item or a pop-up list for several. Error codes in the response
 * can reset stored binding or login state, and every normal outcome of the load dismisses the
 * loading dialog.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterClickListener;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterItem;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterOverlay;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterRender;
import com.dorlanor.live.pro.supprt.overlayer.cluster.RegionItem;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.MapPopWindow;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图相册
 *
 */
public class MapNewActivity extends AppCompatActivity implements AMap.OnMapLoadedListener ,
    ClusterClickListener,
    ClusterRender {


    /**
     * Bound by the view binder. The map view's create, pause, resume and destroy calls are
     * forwarded from this activity's matching lifecycle methods, because the map widget needs them
     * to render and to release its resources.
     */
    @Bind(R.id.map)
    MapView map;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private AMap aMap;
    /**
     * Created anew on each showPhotoClusters call and destroyed in onDestroy. It stays null until
     * the first album response arrives, which is why onDestroy checks it for null.
     */
    private ClusterOverlay clusterOverlay;// 点聚合管理类

    /**
     * Filled by loadPictures with only the records whose coordinates are not both zero. After the
     * sort it is ordered newest first.
     */
    private List<PictureBeen> pictureList; // 云端图片
    /**
     * Holds one entry per record in pictureList, each carrying PhotoTwoBeans for up to two cameras
     * of its task. It becomes the input to showPhotoClusters and is set to null in onDestroy.
     */
    private List<PictureBeen> groupedPictures; // 云端图片分组后的数据
    /**
     * Shared by every call of filterMapPictures, which only appends to it.
     */
    private List<PictureInfo> filteredPictures = new ArrayList<>();  // 本地图片
    private PictureDao pictureDao;
    private ImmersionBar immersionBar;

    /**
     * Converted to pixels with ScreenUtils.dp2px before it is passed to ClusterOverlay.
     */
    private int clusterRadius = 100;// 聚合半径（dp）
    private Map<Integer, Drawable> drawableCache = new HashMap<>();
    /**
     * Set in loadPictures to the fixed list of category ids sent with the album request.
     */
    private Integer[] categoryIds;
    private LoadingDialog loadingDialog;

    /**
     * This field and the two below are working state for the grouping loop in loadPictures. Each
     * pass replaces them with fresh objects, so groups already stored in groupedPictures keep
     * their own bean and photo list.
     */
    private PictureBeen currentGroup = new PictureBeen();// 每一个相机分组

    private List<PhotoTwoBean> currentPhotoBeans = new ArrayList<>();

    /**
     * Set when the inner scan finds another camera for the same task. This stops the record from
     * also being added as a single-camera group when the scan reaches the end.
     */
    private boolean groupHasMultipleCameras = false;

    /**
     * Replaced on every tap of a cluster that holds more than one item.
     */
    private MapPopWindow popWindow;

    /**
     * The order matters here: the layout must be set before ButterKnife binds the views, and the
     * MapView must receive onCreate with the saved state before initView asks it for its AMap.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_map_new);
        ButterKnife.bind(this);
        map.onCreate(savedInstanceState);
        initView();
    }


    /**
     * Shows a loading dialog that cannot be cancelled and stays up until loadPictures reaches an
     * outcome. It then prepares the map and the status bar, makes the back button finish the
     * activity and sets the title.
     */
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.toggled = true;
        loadingDialog.setCancelable(false);
        loadingDialog.showWithMessage("正在加载地图数据");

        // Initialize the map
        initMap();
        // Initialize the status bar
        initImmersionBar();

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText(getString(R.string.map_photo));
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.adaptScreen(this);
    }

    /**
     * 初始化 Amap 对象
     */
    private void initMap() {
        // The guard keeps a repeated call from fetching the map again or registering the load
        // listener a second time. onMapLoaded, registered here, is what starts the data request,
        // so no data is requested before the map is ready.
        if (aMap == null) {
            aMap = map.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            aMap.setOnMapLoadedListener(this);
        }
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own pause and resumed before its own
        // resume, which keeps it in step with the activity.
        map.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("地图影集");
        super.onPause();
    }

    @Override
    protected void onResume() {
        map.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("地图影集");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and, if a response ever arrived, the cluster overlay, before the
        // views are unbound.
        map.onDestroy();
        if (clusterOverlay != null)
            clusterOverlay.destroy();
        groupedPictures = null;
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Empty handler: every EventBusMsg delivered to this method is ignored.
     */
    @Subscribe
    public void onBusMessage(EventBusMsg eventBusMsg){
    }

    /**
     * 地图加载完成之后的回调
     */
    @Override
    public void onMapLoaded() {
        // 加载云端图片
        loadPictures();
    }


    /**
     * Requests the album records for the fixed category ids and does all the parsing, filtering,
     * sorting and grouping inside onSuccess. A null or empty body returns early and leaves the
     * loading dialog showing.
     */
    private void loadPictures(){
        categoryIds = new Integer[]{3, 4, 9, 10};

        ApiUtils.fetchAllAlbumData(categoryIds, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes == null || bytes.length <= 0) return;
                try {
                    JSONObject jo = new JSONObject(new String(bytes));
                    // A ret of 0 is the success path. The branches below handle ret values 19, 9
                    // and 7, and any other value shows the server's msg text.
                    if (jo.optInt("ret") == 0) {
                        JSONObject data = jo.optJSONObject("data");
                        // The records sit in data.data. If the inner object or the array is
                        // missing, the length call throws, control lands in the catch below and
                        // the dialog is dismissed.
                        JSONArray array = data.optJSONArray("data");
                        LogUtils.error("地图相册:"+array.length());
                        if (array.length() > 0) {
                            pictureList = new ArrayList<>();
                            // This one-element counter counts every record, whether kept or
                            // dropped. The block that sorts, groups and shows the data therefore
                            // runs exactly once, on the last record.
                            final int[] forCount = {0};
                            for (int j = 0; j < array.length(); j++) {
                                final JSONObject photoJo = array.optJSONObject(j);
                                JSONArray positionArray = photoJo.optJSONArray("pos");
                                PictureBeen been = new PictureBeen();
                                been.set_id(photoJo.optString("_id"));
                                been.setTask_id(photoJo.optString("task_id"));
                                been.setCreate_time(photoJo.optString("create_time"));
                                been.setCamera(photoJo.optInt("camera"));
                                been.setMtype(photoJo.optInt("mtype"));
                                been.setCloud_disk(photoJo.optInt("cloud_disk"));
                                been.setUrl(photoJo.optString("url"));
                                been.setUrl_thumb(photoJo.optString("url_thumb"));
                                been.setLocation(photoJo.optString("location"));
                                // pos holds longitude at index 0 and latitude at index 1, which is
                                // the order in which showPhotoClusters reads it back.
                                List<Double> pos = new ArrayList<>();
                                pos.add(positionArray.optDouble(0));
                                pos.add(positionArray.optDouble(1));
                                been.setPos(pos);
                                been.setAddress("");

                                // 将有坐标点的数据显示出来
                                if(!(positionArray.optDouble(0) == 0 && positionArray.optDouble(1) == 0)){
                                    pictureList.add(been);
                                }

                                forCount[0]++;

                                if (forCount[0] == array.length()) {

                                    // 按时间倒序排序后，按任务ID把不同相机的图片分组，再显示到地图上

                                    // 按时间进行排序
                                    Collections.sort(pictureList, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            PictureBeen d1 = (PictureBeen) o1;
                                            PictureBeen d2 = (PictureBeen) o2;
                                            if (TimeUtils.parseIsoToMillis(d1.getCreate_time()) > TimeUtils.parseIsoToMillis(d2.getCreate_time())) {
                                                return -1;
                                            } else if (TimeUtils.parseIsoToMillis(d1.getCreate_time()) < TimeUtils.parseIsoToMillis(d2.getCreate_time())) {
                                                return 1;
                                            } else {
                                                return 0;
                                            }
                                        }
                                    });

                                    // 按任务ID进行分组
                                    groupedPictures = new ArrayList<>();
                                    // For each record, a group is built from that record's fields
                                    // with its own photo. The whole list is then scanned for the
                                    // first record with the same task_id and a different camera;
                                    // on a match that photo is appended and the group is stored at
                                    // once. For example, A (task 5, camera 1) and B (task 5,
                                    // camera 2) give two groups, A with photos [A, B] and B with
                                    // [B, A], while a lone record C gives a group holding only C.
                                    for (int k = 0; k < pictureList.size(); k++) {
                                        PictureBeen picture = pictureList.get(k); // 每一条数据
                                        currentGroup = new PictureBeen();
                                        currentPhotoBeans = new ArrayList<>();
                                        groupHasMultipleCameras = false;

                                        currentGroup.set_id(picture.get_id());
                                        currentGroup.setTask_id(picture.getTask_id());
                                        currentGroup.setCreate_time(picture.getCreate_time());
                                        currentGroup.setMtype(picture.getMtype());
                                        currentGroup.setCloud_disk(picture.getCloud_disk());
                                        currentGroup.setLocation(picture.getLocation());
                                        currentGroup.setPos(picture.getPos());
                                        currentGroup.setAddress(picture.getAddress());
                                        currentGroup.setUrl(picture.getUrl());
                                        currentGroup.setUrl_thumb(picture.getUrl_thumb());
                                        currentGroup.setCamera(picture.getCamera());
                                        PhotoTwoBean onePicture = new PhotoTwoBean(); // 每一个相机
                                        onePicture.set_id(picture.get_id());
                                        onePicture.setCamera(picture.getCamera());
                                        onePicture.setUrl(picture.getUrl());
                                        onePicture.setUrl_thumb(picture.getUrl_thumb());
                                        currentPhotoBeans.add(onePicture);
                                        // 判断任务ID是不是相同
                                        for (int in = 0; in < pictureList.size(); in++) {
                                            // Only a different camera counts. Another record with
                                            // the same task and the same camera is passed over,
                                            // and the break means at most one extra photo joins a
                                            // group.
                                            if (picture.getTask_id().equals(pictureList.get(in).getTask_id()) 
                                                && picture.getCamera() != pictureList.get(in).getCamera()) {  
                                                // 当任务ID相同，相机不同时，加入同一分组
                                                groupHasMultipleCameras = true;
                                                PhotoTwoBean otherCameraPhoto = new PhotoTwoBean(); // 每一个相机
                                                otherCameraPhoto.set_id(pictureList.get(in).get_id());
                                                otherCameraPhoto.setCamera(pictureList.get(in).getCamera());
                                                otherCameraPhoto.setUrl(pictureList.get(in).getUrl());
                                                otherCameraPhoto.setUrl_thumb(pictureList.get(in).getUrl_thumb());
                                                currentPhotoBeans.add(otherCameraPhoto);
                                                currentGroup.setPhotoTwoBeans(currentPhotoBeans);
                                                groupedPictures.add(currentGroup);

                                                break;
                                            }
                                            // 没有其他相机的图片时，单独成组
                                            if (in == pictureList.size() - 1 && !groupHasMultipleCameras) {
                                                currentGroup.setPhotoTwoBeans(currentPhotoBeans);
                                                groupedPictures.add(currentGroup);
                                            }
                                        }
                                    }
                                    // Also called when every record was dropped for zero
                                    // coordinates. In that case it builds an overlay with no
                                    // items.
                                    showPhotoClusters(groupedPictures);

                                    // The isDestroyed check avoids touching the dialog after the
                                    // activity is gone, since the response can arrive after the
                                    // user has left the screen.
                                    if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                                }
                            }
                        } else {
                            // The request succeeded but returned no records, so the dialog is
                            // closed and the user is told there is nothing more to show.
                            if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                            // 没有更多数据
                            ToastUtil.showToast(MapNewActivity.this, getString(R.string.no_more_date));
                        }
                    } else if (jo.optInt("ret") == 19) {
                        // For ret 19, the stored mirror IMEI, alarm flag, record IMEI, Wi-Fi name
                        // and bind status are cleared, and a bind-change local broadcast and a
                        // BIND_DEVICE_CHANGE EventBusMsg are sent. This happens only when a mirror
                        // IMEI is stored; the server's msg is shown either way.
                        if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                            PhoneUtils.setMirrorImei("");
                            com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                            PhoneUtils.setRecordMirrorImei("");
                            PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                            PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);
                            LocalBroadcastManager.getInstance(MapNewActivity.this).sendBroadcast(new Intent(
                                "com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                            EventBusMsg eventBusMsg = new EventBusMsg(EventBusMsg.BIND_DEVICE_CHANGE, null);
                            EventBus.getDefault().post(eventBusMsg);
                        }
                        ToastUtil.showToast(MapNewActivity.this, jo.optString("msg"));
                        if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                    } else if (jo.optInt("ret") == 9) {
                        // For ret 9, the not-logged-in toast is shown. A stored token then leads
                        // to a full local logout: device and login preferences are cleared, the
                        // BaseApplication feature flags are switched off, a login-change broadcast
                        // is sent and DialogActivity is started in a new task.
                        if (MapNewActivity.this != null && !MapNewActivity.this.isDestroyed()) {
                            ToastUtil.showToast(MapNewActivity.this, "未登录，请先登录");
                            if (PhoneUtils.hasToken()) {
                                // When justLoggedIn is set, it is reset and the method returns
                                // at once after closing the dialog. This skips the logout below,
                                // so that one occurrence is ignored.
                                if (MyLiveApplication.justLoggedIn) {
                                    MyLiveApplication.justLoggedIn = false;
                                    if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                                    return;
                                }
                                PhoneUtils.setMirrorImei("");
                                com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                PhoneUtils.setToken("");
                                PhoneUtils.setPhoneNum("");
                                PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                                PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);
                                BaseApplication.hasMomentNotice = false;
                                BaseApplication.hasLiveHistoryNotice = false;
                                BaseApplication.hasShockNotice = false;
                                BaseApplication.hasVehicleAlarmNotice = false;
                                BaseApplication.hasLongPhotoNotice = false;
                                BaseApplication.hasLongVideoNotice = false;
                                BaseApplication.hasParkNotice = false;
                                BaseApplication.hasSnapshotNotice = false;
                                EventBus.getDefault().post(new EventBusMsg(9, null));
                                LocalBroadcastManager.getInstance(MapNewActivity.this).sendBroadcast(new Intent(
                                    "com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                Intent in = new Intent(MapNewActivity.this, DialogActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.LOGOUT, null));
                                EventBus.getDefault().post(new EventBusMsg(66, null));
                            }
                        }
                        if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                    } else if (jo.optInt("ret") == 7) {
                        LogUtils.error("===49");
                        // For ret 7, the rebind prompt string is shown instead of the server's
                        // msg.
                        ToastUtil.showToast(MapNewActivity.this, getResources().getString(R.string.rebind_weixin));
                        if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                    } else {
                        ToastUtil.showToast(MapNewActivity.this, jo.optString("msg"));
                        if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any parse or null error on the success path ends here, so the dialog is
                    // still dismissed.
                    e.printStackTrace();
                    if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network or HTTP failure, a fixed message is shown and the dialog is closed.
                // Nothing is drawn on the map.
                ToastUtil.showToast(MapNewActivity.this, "获取地图相册失败");
                if (!isDestroyed() && loadingDialog != null) loadingDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Turns each group's pos into a LatLng, moves the camera once all points are collected, and
     * then replaces everything on the map with a new ClusterOverlay of RegionItems. A null or
     * empty list gives an overlay with no items and leaves the camera where it is.
     */
    private void showPhotoClusters(List<PictureBeen> pictures) {
        double lon = 0;
        double lat = 0;
        List<LatLng> positionList = new ArrayList<>();
        List<ClusterItem> items = new ArrayList<ClusterItem>();
        if (pictures != null && pictures.size() > 0) {
            for (PictureBeen pictureBeen : pictures) {
                lat = pictureBeen.getPos().get(1);
                lon = pictureBeen.getPos().get(0);

                LogUtils.error("==lat==" + lat);
                LogUtils.error("==lon==" + lon);
                positionList.add(new LatLng(lat, lon));
                // True only on the last pass of the loop, so the camera animates once, to bounds
                // covering every point with a padding of 150.
                if (positionList.size() == pictures.size()){
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(positionList), 150));// 地图的可视范围
                }
                LatLng position = new LatLng(lat, lon,false);
                // The thumbnail URL is passed for both image arguments. The group itself travels
                // with the item so that onClick can get it back through getPictureBeen.
                ClusterItem item = new RegionItem(position, pictureBeen.getUrl_thumb(), pictureBeen.getUrl_thumb(), pictureBeen);
                items.add(item);
            }
        }

        // Clearing first removes the markers left by any earlier overlay before the new one draws.
        aMap.clear();
        clusterOverlay = new ClusterOverlay(aMap, items, ScreenUtils.dp2px(getApplicationContext(), clusterRadius), true, getApplicationContext());
        clusterOverlay.mapView = map;

        // Registering this activity as the renderer and the click listener routes getClusterIcon
        // and onClick back to this class.
        clusterOverlay.setClusterRender(this);
        clusterOverlay.setClusterClickListener(this);
    }

    /**
     * 聚合点图标，此处不自定义
     *
     * @param num
     * @return null
     */
    @Override
    public Drawable getClusterIcon(int num) {
        return null;
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        // Collects the group of every item in the tapped cluster and sorts them newest first;
        // equal times compare as ties. A null or empty list does nothing.
        if (clusterItems != null && clusterItems.size() > 0) {
            final List<PictureBeen> pictureBeenList = new ArrayList<>();
            for (ClusterItem clusterItem : clusterItems) {
                PictureBeen pb = clusterItem.getPictureBeen();
                pictureBeenList.add(pb);
            }
            Collections.sort(pictureBeenList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PictureBeen d1 = (PictureBeen) o1;
                    PictureBeen d2 = (PictureBeen) o2;
                    if (TimeUtils.parseIsoToMillis(d1.getCreate_time()) > TimeUtils.parseIsoToMillis(d2.getCreate_time())) {
                        return -1;
                    } else if (TimeUtils.parseIsoToMillis(d1.getCreate_time()) < TimeUtils.parseIsoToMillis(d2.getCreate_time())) {
                        return 1;
                    }
                    return 0;
                }
            });

            // 只有一张图片时直接打开详情，否则弹出图片列表窗口
            if (clusterItems.size() == 1) {
                MapDetailNewActivity.start(this, 0, pictureBeenList);
            } else {
                // Sized to half the legacy short screen side in width and half the long side in
                // height, and anchored at the bottom left of the map view. The item position
                // passed back indexes the same sorted list that the detail screen receives.
                popWindow = new MapPopWindow(this, pictureBeenList);
                popWindow.setWidth(BaseApplication.portraitScreenWidth / 2);
                popWindow.setHeight(BaseApplication.portraitScreenHeight / 2);
                popWindow.setItemClickListener(new MapPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(PictureBeen picture, int position) {
                        MapDetailNewActivity.start(MapNewActivity.this, position, pictureBeenList);
                    }
                });
                popWindow.showAtLocation(map, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            }
        }
    }

    /**
     * Builds the smallest bounds that contain every position. The only caller passes at least one
     * point, since it calls this when the list size equals the size of a non-empty input.
     */
    private LatLngBounds buildBounds(List<LatLng> positionList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < positionList.size(); i++) {
            builder.include(positionList.get(i));
        }
        // 地图的可视范围
        return builder.build();
    }
    /**
     * Starts this screen with no extras, because everything it shows comes from the album request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MapNewActivity.class);
        context.startActivity(intent);
    }



    /**
     * 筛选地图数据（map 为 "2" 的图片）
     * @param localPictures
     * @return
     */
    public List<PictureInfo> filterMapPictures(List<PictureInfo> localPictures) {
        // The DAO is created only on the first call and then reused.
        if (pictureDao == null)
            pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);

        // Appends every entry whose map field equals "2" to filteredPictures and, at the last
        // index, switches the return value to that list. That list also holds entries appended by
        // earlier calls. An empty input skips the loop and is returned as it is, and an entry with
        // a null map field throws.
        for (int i = 0; i < localPictures.size(); i++) {
            PictureInfo pictureInfo = localPictures.get(i);
            if(pictureInfo.map.equals("2")){
                filteredPictures.add(pictureInfo);
            }

            if (i == localPictures.size() - 1) {
                localPictures = filteredPictures;
            }
        }

        return localPictures;
    }
}
