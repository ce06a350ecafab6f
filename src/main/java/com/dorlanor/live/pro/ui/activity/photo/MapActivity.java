/*
 * Shows photos as clustered markers on an AMap map. The intent's "strategy" extra picks the data
 * source: database PictureInfo rows whose map column is "2", those same rows also matching a time
 * value given as the title, or a serialized PictureBeen list passed in. Once the map reports it
 * has loaded, onMapLoaded loads the data, sorts it newest first and turns each photo's coordinates
 * into RegionItem cluster items. It fits the camera to all points and hands the items to one
 * shared ClusterOverlay, which it creates on first use and refreshes afterward. Tapping a cluster
 * opens MapDetailActivity with that cluster's pictures, and EventBus deletion messages trim the
 * current lists and redraw. An empty query result shows a notice dialog whose button closes the
 * screen.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterClickListener;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterItem;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterOverlay;
import com.dorlanor.live.pro.supprt.overlayer.cluster.ClusterRender;
import com.dorlanor.live.pro.supprt.overlayer.cluster.RegionItem;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图
 */

public class MapActivity extends AppCompatActivity implements AMap.OnMapLoadedListener, ClusterClickListener, ClusterRender {

    @Bind(R.id.map)
    MapView map;
    private AMap aMap;
    /**
     * Created by the first showPictureInfos or showPictureBeens call and reused afterward;
     * destroyed in onDestroy.
     */
    private ClusterOverlay clusterOverlay;// 多个聚合点的管理类
    /**
     * Photos shown for the map and time strategies; rebuilt by onMapLoaded and shrunk by
     * DELETE_PICTURE_INFOS events.
     */
    private List<PictureInfo> pictureInfoList;
    /**
     * Filled only for STRATEGY_PICTURE_LIST, from the "pictureBeens" extra; set to null in
     * onDestroy.
     */
    private List<PictureBeen> pictureBeenList;
    private NoticePhotoDialog noticeDialog;
    private ImmersionBar immersionBar;//状态栏
    /**
     * Read from the "searchType" extra, -1 when absent, and only forwarded to MapDetailActivity on
     * a cluster click.
     */
    private int searchType;
    /**
     * Values of the "strategy" extra; any other value leaves onMapLoaded drawing nothing.
     */
    public static final int STRATEGY_MAP = 0;// 地图查询
    public static final int STRATEGY_TIME = 1;// 按时间查询
    public static final int STRATEGY_PICTURE_LIST = 2;// 查询picture集合数据

    private Map<Integer, Drawable> drawableCache = new HashMap<>();
    private PictureDao pictureDao;
    /**
     * Radius in dp, converted to pixels with ScreenUtils.dp2px when the overlay is built.
     */
    private int clusterRadius = 100;// 聚合 半径
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * For STRATEGY_TIME the title is also the value matched against the time column, so it must
     * hold that value and not just display text.
     */
    private String title;
    /**
     * Stays STRATEGY_MAP when the intent carries no "strategy" extra, as with start(Context).
     */
    private int strategy = STRATEGY_MAP;
    private boolean initialized;
    private PhotoMomentBean photoMomentBean;
    /**
     * Filled and returned by filterAlbumPictures; created once with the activity.
     */
    private List<PictureInfo> filteredPictureInfos = new ArrayList<>();

    /**
     * Rebuilt on each STRATEGY_PICTURE_LIST load with only the beans whose position is not (0, 0).
     */
    private List<PictureBeen> filteredPictureBeens; // 过滤无效经纬度数据集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so deletion events posted elsewhere reach
        // onMessageEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_map);
        // Views must be bound before map.onCreate, because the MapView field stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        // The MapView needs every lifecycle call forwarded to it; passing the saved state lets it
        // restore its own state.
        map.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        initMap();
        initImmersionBar();
        // The DAO is used later by onMapLoaded for the map and time strategies.
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Extras are only read here; the data itself is loaded in onMapLoaded, after the map has
        // finished loading.
        strategy = getIntent().getIntExtra("strategy", STRATEGY_MAP);
        searchType = getIntent().getIntExtra("searchType", -1);
        if (strategy == STRATEGY_TIME) {
            title = getIntent().getStringExtra("title");
            tvTitle.setText(title);
        } else if (strategy == STRATEGY_PICTURE_LIST) {
            // Unchecked cast of the list sent by startWithPictureBeens or startWithSearchType; it
            // stays null if no list was passed.
            pictureBeenList = (List<PictureBeen>) getIntent().getSerializableExtra("pictureBeens");
            title = getIntent().getStringExtra("title");
            tvTitle.setText(title);
        }
    }


    private void initImmersionBar() {
        // Applies the immersive status bar style and registers rlTitle as the title bar.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setupSystemUi(this);
    }


    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // Guarded so the map object is fetched and configured only once; registering this activity
        // as the load listener makes onMapLoaded the entry point for loading data.
        if (aMap == null) {
            aMap = map.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);// 禁用缩放控制器
            aMap.setOnMapLoadedListener(this);
        }
    }


    @Override
    protected void onPause() {
        // Pauses the MapView and ends the analytics page session that onResume started under the
        // same page name.
        map.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("地图");
        super.onPause();
    }


    @Override
    protected void onResume() {
        // Resumes the MapView and starts the analytics page session that onPause ends.
        map.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("地图");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Tears down the MapView and then the cluster overlay that draws on it; unregistering from
        // EventBus pairs with onCreate, and an open notice dialog is dismissed with the activity.
        map.onDestroy();
        if (clusterOverlay != null) {
            clusterOverlay.destroy();
        }
        pictureBeenList = null;
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }

        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * @Description: 订阅事件 删除相册后 更新
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg eventBusMsg) {
        // DELETE_PICTURE_INFOS carries a list of PictureInfo deleted elsewhere, removed here by
        // equality; if the list becomes empty, the closing notice dialog is shown instead of a
        // redraw.
        if (eventBusMsg.code == EventBusMsg.DELETE_PICTURE_INFOS) {//更新相册照片
            List<PictureInfo> newPictureList = (List<PictureInfo>) eventBusMsg.data;
            if (newPictureList != null && newPictureList.size() > 0
                    && pictureInfoList != null && strategy != STRATEGY_PICTURE_LIST) {
                for (PictureInfo newPicture : newPictureList) {
                    pictureInfoList.remove(newPicture);
                }
                if (pictureInfoList.size() == 0) {
                    noticeDialog = new NoticePhotoDialog(this, getString(R.string.Map_album));
                    noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                        @Override
                        public void onPhotoClicked() {
                            finish();
                        }
                    });
                    noticeDialog.show();
                } else {
                    showPictureInfos(pictureInfoList);
                }
            }
        } else if (eventBusMsg.code == EventBusMsg.DELETE_PICTURE_BEEN) {//相册中删除单张图片 更新
            // DELETE_PICTURE_BEEN carries a single bean id; a matching bean is removed and
            // onMapLoaded reruns to sort, filter and redraw the rest.
            String pictureBeenId = (String) eventBusMsg.data;
            if (pictureBeenList != null && pictureBeenList.size() > 0) {
                for (int i = 0; i < pictureBeenList.size(); i++) {
                    if (pictureBeenList.get(i).get_id().equals(pictureBeenId)) {
                        pictureBeenList.remove(pictureBeenList.get(i));
                        onMapLoaded();
                    }
                }
            }
        }

    }

    /**
     * 地图渲染完成的回调 查询 MAP 类型 为 2 的图片显示出来
     */
    @Override
    public void onMapLoaded() {
        if (strategy == STRATEGY_MAP) {
            // obtain album list by map value
            pictureInfoList = filterAlbumPictures(pictureDao.where("map=?", "2").list());
            // Newest first: compareByTime returns -1 when the first photo's parsed timestamp is
            // larger, so 2000 ms against 1000 ms puts the 2000 photo ahead, and equal times give
            // 0.
            Collections.sort(pictureInfoList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((PictureInfo) o1, (PictureInfo) o2);
                }

                //按时间降序排序
                public int compareByTime(PictureInfo info1, PictureInfo info2) {
                    return TimeUtils.parseIsoToMillis(info1.origin_timeStamp) > TimeUtils.parseIsoToMillis(info2.origin_timeStamp) ? -1 :
                            (TimeUtils.parseIsoToMillis(info1.origin_timeStamp) < TimeUtils.parseIsoToMillis(info2.origin_timeStamp) ? 1 : 0);
                }
            });
            LogUtils.error("===pictureInfoList==" + pictureInfoList.size());

            LogUtils.error("===map==2");
            // An empty result shows a notice dialog whose click finishes the activity, rather than
            // an empty map.
            if (pictureInfoList.size() == 0) {
                noticeDialog = new NoticePhotoDialog(MapActivity.this, getString(R.string.Map_album));
                noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                    @Override
                    public void onPhotoClicked() {
                        finish();
                    }
                });
                noticeDialog.show();
            } else {
                showPictureInfos(pictureInfoList);
            }
        } else if (strategy == STRATEGY_TIME) {
            // Same flow as the map strategy, but the query also requires the time column to equal
            // title, and no filterAlbumPictures pass is applied.
            pictureInfoList = pictureDao.where("time=?", title).where("map=?", "2").list();
            Collections.sort(pictureInfoList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((PictureInfo) o1, (PictureInfo) o2);
                }

                //按时间降序排序
                public int compareByTime(PictureInfo info1, PictureInfo info2) {
                    return TimeUtils.parseIsoToMillis(info1.origin_timeStamp) > TimeUtils.parseIsoToMillis(info2.origin_timeStamp) ? -1 :
                            (TimeUtils.parseIsoToMillis(info1.origin_timeStamp) < TimeUtils.parseIsoToMillis(info2.origin_timeStamp) ? 1 : 0);

                }
            });

            LogUtils.error("===pictureInfoList==" + pictureInfoList.size());
            LogUtils.error("===pictureInfoList==" + pictureInfoList.toString());
            LogUtils.error("===title==" + title);
            if (pictureInfoList.size() == 0) {
                noticeDialog = new NoticePhotoDialog(MapActivity.this, getString(R.string.Map_album));
                noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                    @Override
                    public void onPhotoClicked() {
                        finish();
                    }
                });
                noticeDialog.show();
            } else {
                showPictureInfos(pictureInfoList);
            }
        } else if (strategy == STRATEGY_PICTURE_LIST) {
            // Set to an empty list because this strategy draws PictureBeen data, not PictureInfo
            // rows.
            pictureInfoList = new ArrayList<>();
            // Sorts the passed-in list in place by create time, newest first, using the same
            // descending comparison as the other strategies.
            Collections.sort(pictureBeenList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((PictureBeen) o1, (PictureBeen) o2);
                }

                //按时间降序排序
                public int compareByTime(PictureBeen info1, PictureBeen info2) {
                    return TimeUtils.parseIsoToMillis(info1.getCreate_time()) > TimeUtils.parseIsoToMillis(info2.getCreate_time()) ? -1 :
                            (TimeUtils.parseIsoToMillis(info1.getCreate_time()) < TimeUtils.parseIsoToMillis(info2.getCreate_time()) ? 1 : 0);
                }
            });

            LogUtils.error("===pictureBeens==" + pictureBeenList.size());
            LogUtils.error("===pictureBeens==" + pictureBeenList.toString());
            LogUtils.error("===title==" + title);
            // With no beans, all markers are cleared and an existing overlay is given an empty
            // item list, so no clusters remain.
            if (pictureBeenList.size() == 0) {
                aMap.clear();
                if (clusterOverlay != null) {
                    clusterOverlay.setClusterItems(new ArrayList<ClusterItem>());
                    clusterOverlay.refresh();
                }
            } else {
                filteredPictureBeens = new ArrayList<>();
                for (int i = 0; i < pictureBeenList.size(); i++) {
                    PictureBeen pictureBeen = pictureBeenList.get(i);
                    // 经纬度均为0的数据视为无效
                    if (pictureBeen.getPos().get(1) != 0 || pictureBeen.getPos().get(0) != 0) {
                        filteredPictureBeens.add(pictureBeen);
                    }

                    // Draws once, after the last bean has been checked; if every bean is at (0,
                    // 0), showPictureBeens still runs with an empty list and simply clears the
                    // map.
                    if (i == pictureBeenList.size() - 1) {
                        showPictureBeens(filteredPictureBeens);
                    }
                }
            }
        }
    }

    /**
     * 添加聚合点 对PictureInfo集合
     */
    private void showPictureInfos(List<PictureInfo> pictureInfoList) {
        List<LatLng> mPoints = new ArrayList<>();
        List<ClusterItem> items = new ArrayList<>();
        if (pictureInfoList != null && pictureInfoList.size() > 0) {
            for (PictureInfo pictureInfo : pictureInfoList) {
                // lat and lon are stored as strings; a value that is not a number makes
                // parseDouble throw NumberFormatException.
                double lat = Double.parseDouble(pictureInfo.lat);
                double lon = Double.parseDouble(pictureInfo.lon);
                mPoints.add(new LatLng(lat, lon));
                // True only on the last photo, once every point is collected, so the camera
                // animates once to bounds enclosing all points with 150 px padding; an empty list
                // never moves the camera.
                if (mPoints.size() == pictureInfoList.size()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(mPoints), 150));
                }
                LatLng latLng = new LatLng(lat, lon, false);
                // Each item carries the thumbnail URL twice plus the source object.
                RegionItem regionItem = new RegionItem(latLng, pictureInfo.thumbnailUrl, pictureInfo.thumbnailUrl, pictureInfo);
                items.add(regionItem);
            }
        }
        // Removes all existing markers before the overlay draws the new set.
        aMap.clear();

        // The first call builds the overlay from the items, a radius in pixels from 100 dp and
        // this activity as renderer and click listener, and hands it the MapView through a public
        // field; later calls just swap the item list and refresh.
        if (clusterOverlay == null) {
            // 增加聚合
            clusterOverlay = new ClusterOverlay(aMap, items,
                    ScreenUtils.dp2px(getApplicationContext(), clusterRadius), true,
                    getApplicationContext());
            clusterOverlay.mapView = map;
            clusterOverlay.setClusterRender(this);// 设置聚合点的显示样式
            clusterOverlay.setClusterClickListener(this);// 设置 聚合点 点击事件
        } else {
            clusterOverlay.setClusterItems(items);
            clusterOverlay.refresh();
        }
    }

    /**
     * 添加聚合点 对PictureBeen集合
     */
    private void showPictureBeens(List<PictureBeen> pictureBeenList) {
        // Mirrors showPictureInfos for PictureBeen data, with coordinates taken from getPos
        // instead of string fields.
        List<LatLng> mPoints = new ArrayList<>();
        List<ClusterItem> items = new ArrayList<>();
        if (pictureBeenList != null && pictureBeenList.size() > 0) {
            for (PictureBeen pictureBeen : pictureBeenList) {
                // Positions are read as [longitude, latitude]; the casts require each entry to be
                // a Double.
                double lat = pictureBeen.getPos().get(1);
                double lon = pictureBeen.getPos().get(0);
                LogUtils.error("==lat==" + lat);
                LogUtils.error("==lon==" + lon);
                mPoints.add(new LatLng(lat, lon));
                if (mPoints.size() == pictureBeenList.size()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(mPoints), 150));
                }
                LatLng latLng = new LatLng(lat, lon, false);
                RegionItem regionItem = new RegionItem(latLng, pictureBeen.getUrl_thumb(), pictureBeen.getUrl_thumb(), pictureBeen);
                items.add(regionItem);
            }
        }
        aMap.clear();

        if (clusterOverlay == null) {
            // 增加聚合
            clusterOverlay = new ClusterOverlay(aMap, items,
                    ScreenUtils.dp2px(getApplicationContext(), clusterRadius), true,
                    getApplicationContext());
            clusterOverlay.mapView = map;
            clusterOverlay.setClusterRender(this);// 设置聚合点的显示样式
            clusterOverlay.setClusterClickListener(this);// 设置 聚合点 点击事件
        } else {
            clusterOverlay.setClusterItems(items);
            clusterOverlay.refresh();
        }
    }

    @Override
    public Drawable getClusterIcon(int clusterNum) {
        return null;
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        // Collects the PictureBeen of every item in the tapped cluster, sorts them by create time
        // newest first and opens MapDetailActivity with searchType; a null or empty cluster does
        // nothing.
        if (clusterItems != null && clusterItems.size() > 0) {
            List pictureBeens = new ArrayList<>();
            for (ClusterItem clusterItem : clusterItems) {
                pictureBeens.add(clusterItem.getPictureBeen());
            }
            Collections.sort(pictureBeens, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((PictureBeen) o1, (PictureBeen) o2);
                }

                //按时间降序排序
                public int compareByTime(PictureBeen info1, PictureBeen info2) {
                    return TimeUtils.parseIsoToMillis(info1.getCreate_time()) > TimeUtils.parseIsoToMillis(info2.getCreate_time()) ? -1 :
                            (TimeUtils.parseIsoToMillis(info1.getCreate_time()) < TimeUtils.parseIsoToMillis(info2.getCreate_time()) ? 1 : 0);
                }
            });
            MapDetailActivity.launchWithSearchType(this, pictureBeens, searchType);

        }
    }

    // 对marker标注点根据传入的经纬度范围大小进行适配缩放
    private LatLngBounds buildBounds(List<LatLng> mPoints) {
        // Every point is included, so the result is the smallest box holding all of them; a single
        // point gives a box whose corners are that same point.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < mPoints.size(); i++) {
            builder.include(mPoints.get(i));
        }
        return builder.build();
    }


    public static void start(Context context) {
        // Sends no extras, so the activity falls back to STRATEGY_MAP and searchType -1.
        Intent intent = new Intent(context, MapActivity.class);
        context.startActivity(intent);
    }

    /**
     * @Description: 按照时间 查询相册
     */
    public static void startWithStrategy(Context context, String title, int strategy) {
        // Sends no bean list, so this suits STRATEGY_MAP or STRATEGY_TIME; for the time strategy
        // the title is the value queried against the time column.
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("strategy", strategy);
        context.startActivity(intent);
    }

    /**
     * @Description: 查询picture集合
     */
    public static void startWithPictureBeens(Context context, String title, List<PictureBeen> pictureBeens, int strategy) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("title", title);
        // The list travels as a Serializable extra, so the List implementation and its elements
        // must serialize.
        intent.putExtra("pictureBeens", (Serializable) pictureBeens);
        intent.putExtra("strategy", strategy);
        context.startActivity(intent);
    }

    /**
     * @Description: 查询picture集合
     */
    public static void startWithSearchType(Context context, String title, List<PictureBeen> pictureBeens, int strategy, int searchType) {
        // Same as startWithPictureBeens plus a searchType, which is passed on to MapDetailActivity
        // when a cluster is tapped.
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("pictureBeens", (Serializable) pictureBeens);
        intent.putExtra("strategy", strategy);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }


    /**
     * @param pictureInfoList 照片info数据集合
     * @Description: 过滤出生成图 Map 为2 的图片
     */

    public List<PictureInfo> filterAlbumPictures(List<PictureInfo> pictureInfoList) {
        // Creates the DAO on demand if this runs before initViews has set it.
        if (pictureDao == null) {
            pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        }
        // Adds entries whose map field equals "2" to the result list and returns it at the last
        // index; an empty input skips the loop and is returned as is.
        for (int i = 0; i < pictureInfoList.size(); i++) {
            PictureInfo pictureInfo = pictureInfoList.get(i);
            // equals is called on the field itself, so a PictureInfo whose map is null throws
            // NullPointerException.
            if (pictureInfo.map.equals("2")) {
                filteredPictureInfos.add(pictureInfo);
            }
            if (i == pictureInfoList.size() - 1) {
                return filteredPictureInfos;
            }
        }
        return pictureInfoList;
    }
}
