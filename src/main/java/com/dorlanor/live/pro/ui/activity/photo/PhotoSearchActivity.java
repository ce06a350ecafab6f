/*
 * Shows a photo search screen with two parts: a list headed by a "nearby" entry that counts
 * pictures within 10 km of the current position, and a search box that finds pictures by time or
 * address. onStart starts locating, and when onLocationMsg receives a location it places a circle
 * around it. loadNearbyPictures then fills the shared historyList on a background thread, and
 * showHistory builds the adapter on the main thread. A search runs on ExecutorManager, replaces
 * the adapter's data with one entry for the keyword and stores that entry in the search history
 * table. searchCircle must be set before loadNearbyPictures runs, and historyAdapter before a
 * search result arrives.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.SearchHistoryInfo;
import com.dorlanor.live.pro.dao.SearchHistoryDao;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.dorlanor.live.pro.supprt.itemdecoration.LineItemDecoration;
import com.dorlanor.live.pro.supprt.utils.MapUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.HistorySearchAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 历史搜索和搜索
 */

public class PhotoSearchActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.map)
    MapView map;

    @Bind(R.id.btn_back)
    ImageView btnBack;

    @Bind(R.id.tv_search)
    TextView tvSearch;

    @Bind(R.id.et_search)
    EditText etSearch;

    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    @Bind(R.id.rl)
    RecyclerView rl;

    /**
     * Filled by loadNearbyPictures with the stored history in reverse order and the nearby entry
     * at index 0; showHistory may add a placeholder to it before handing it to the adapter.
     */
    private List<SearchHistoryInfo> historyList;
    private SearchHistoryDao searchHistoryDao;
    private HistorySearchAdapter historyAdapter;
    private long maxHistorySize = 15;//最多历史条数
    /**
     * Read from the "searchType" extra in onCreate; stays -1 when the intent has none.
     */
    private int searchType = -1;//未设置
    private ImmersionBar immersionBar;

    /**
     * Created on the main thread, so runnables that the search worker posts to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest search result; it is reset to null when a new search starts and then replaced by
     * the list the DAO returns.
     */
    private List<PictureInfo> searchResults = null;
    private PictureDao pictureDao;
    /**
     * Pictures inside searchCircle, rebuilt on every location message; both the nearby entry's
     * count and its click handling read it.
     */
    private List<PictureInfo> nearbyPictures;
    /**
     * Set false when a search starts, and set true on the worker thread once the empty-keyword
     * check or the query has finished.
     */
    private boolean searchFinished;
    /**
     * 以当前定位为中心点的圆形范围的对象
     */
    private Circle searchCircle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        map.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLocationMsg receives events for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        searchHistoryDao = BaseDaoFactory.getInstance().createDao(SearchHistoryDao.class, SearchHistoryInfo.class);
        initClickListeners();
        rl.addItemDecoration(new LineItemDecoration(this));

        searchType = getIntent().getIntExtra("searchType", -1);

        initStatusBar();
    }

    private void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);

        ScreenUtils.adjustStatusBar(this);
    }

    /**
     * Locating starts every time the activity becomes visible, not only once in onCreate.
     */
    @Override
    protected void onStart() {
        //定位自己
        MapUtils.startLocating(null, this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        // AMap's MapView must receive the activity's lifecycle calls: onResume and onPause are
        // forwarded here, and onDestroy is forwarded in onDestroy.
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
    }

    private void initClickListeners() {
        btnBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    /**
     * 加载附近照片
     */
    public void loadNearbyPictures(){
        // The list is built inside subscribe and emitted once, without completing.
        final Observable<List<SearchHistoryInfo>> observable = Observable.create(new ObservableOnSubscribe<List<SearchHistoryInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<SearchHistoryInfo>> e) throws Exception {
                final List<PictureInfo> pictures = new ArrayList<>();
                // Only pictures from findVoiceCaptures are considered. Those with an empty lat or
                // lon are skipped, and the rest are kept if their point lies inside searchCircle.
                // A lat or lon that is not a number makes parseDouble throw inside the observable.
                List<PictureInfo> allPictures = pictureDao.findVoiceCaptures();
                if (allPictures != null && allPictures.size() > 0){
                    for (PictureInfo pictureInfo : allPictures){
                        if (!TextUtils.isEmpty(pictureInfo.lat) && !TextUtils.isEmpty(pictureInfo.lon)){
                            if (searchCircle.contains(new LatLng(Double.parseDouble(pictureInfo.lat),Double.parseDouble(pictureInfo.lon)))){
                                pictures.add(pictureInfo);
                            }
                        }
                    }
                }

                nearbyPictures = pictures;
                historyList = searchHistoryDao.list();
                SearchHistoryInfo searchHistoryInfo;
                if (!nearbyPictures.isEmpty()){
                    // The nearby entry stores the label, the match count as text and the first
                    // match's thumbnail. For example, 3 matches give (nearby, "3", first
                    // thumbnail); no matches give count "0" and an empty thumbnail.
                    searchHistoryInfo = new SearchHistoryInfo(getResources().getString(R.string.nearby),nearbyPictures.size()+"",nearbyPictures.get(0).thumbnailUrl);
                }else {
                    searchHistoryInfo = new SearchHistoryInfo(getResources().getString(R.string.nearby),"0","");
                }
                if (historyList != null && historyList.size() > 0){
                    // Reverses the DAO's list in place, so its last row is shown first. A null or
                    // empty result is replaced by a new list, so the nearby entry can still be
                    // added.
                    Collections.reverse(historyList);
                }else {
                    historyList = new ArrayList<SearchHistoryInfo>();
                }
                historyList.add(0, searchHistoryInfo);
                e.onNext(historyList);
            }
        });

        // The work runs on the Schedulers.io() scheduler and the result is handled on the Android
        // main thread. There, showHistory reads the historyList field rather than the emitted
        // argument; both are the same list.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchHistoryInfo>>() {
                    @Override
                    public void accept(List<SearchHistoryInfo> searchHistoryInfoList) throws Exception {
                        showHistory();
                    }
                });
    }

    private void showHistory() {
        // After loadNearbyPictures this list is never empty, because the nearby entry is always
        // added.
        if (historyList != null && historyList.size() > 0) {
            //有历史数据的时候才显示
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rl.setLayoutManager(linearLayoutManager);

            // With four or more entries, an empty entry is inserted at index 3. For example,
            // nearby plus three searches becomes [nearby, s1, s2, placeholder, s3].
            if (historyList.size() >= 4) {
                //占位符
                SearchHistoryInfo info = new SearchHistoryInfo("", "", "");
                historyList.add(3, info);
            }

            historyAdapter = new HistorySearchAdapter(historyList, this);
            historyAdapter.setListener(new HistorySearchAdapter.ItemOnClickListener() {
                @Override
                public void onItemClick(View view, int position, SearchHistoryInfo searchHistoryInfo) {
                    // Only the nearby entry reacts to a click, and only when it has matches; all
                    // other entries are ignored here.
                    if (getString(R.string.nearby).equals(searchHistoryInfo.name)){
                        if (!nearbyPictures.isEmpty()){
                            //点击跳转到详情
                            PhotoDetailActivity.launchWithStrategy(PhotoSearchActivity.this,1,"附近");
                            rl.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_44,nearbyPictures));
                                }
                            },100);
                        }

                        return;
                    }
                }
            });
            rl.setAdapter(historyAdapter);
        }
    }

    @Subscribe
    public void onLocationMsg(EventBusMsg eventBusMsg){
        // Only messages with code 2 are handled, and their data is cast to AMapLocation.
        if (eventBusMsg.code == 2){
            AMapLocation location = (AMapLocation) eventBusMsg.data;
            LatLng workLatLon = new LatLng(location.getLatitude(), location.getLongitude());
            /**
             * 在地图上画一个圆，中心点为当前定位，半径为10000m
             */
            CircleOptions ooC = new CircleOptions().strokeWidth(0)
                    .center(workLatLon)
                    .radius(10000).fillColor(Color.TRANSPARENT);
            // The circle has no stroke and a transparent fill, so it is used only for the contains
            // test in loadNearbyPictures, which must run after this assignment. Each location
            // message adds another circle to the map.
            searchCircle = map.getMap().addCircle(ooC);
            loadNearbyPictures();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further location messages before the map is destroyed and the
        // views are unbound.
        EventBus.getDefault().unregister(this);
        map.onDestroy();
        ButterKnife.unbind(this);
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Hides the keyboard using the search field's window token before the activity
                // finishes.
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                this.finish();

                break;

            case R.id.tv_search:
                searchPictures();
                break;
        }
    }

    private void searchPictures() {
        searchFinished = false;
        // The previous result is dropped before the worker replaces the field.
        searchResults = null;
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String keyWard = etSearch.getText().toString().trim();
                // The keyword is trimmed first; an empty keyword only shows a toast, which is
                // posted to the main thread.
                if (TextUtils.isEmpty(keyWard)) {
                    searchFinished = true;
                    //提示搜索内容不能为空
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(PhotoSearchActivity.this, getString(R.string.search_content_not_empty));
                        }
                    });

                } else {
                    // An all-digit keyword is matched against the time column and anything else
                    // against address, both as a substring. For example, "12" becomes the pattern
                    // "%12%".
                    List<PictureInfo> results;
                    if (ActivityUtils.isNumeric(keyWard)) {
                        //全是数字
                        //按照时间搜索
                        results = pictureDao.where("time like ?", "%" + keyWard + "%").list();
                    } else {
                        //搜索地址
                        results = pictureDao.where("address like ?", "%" + keyWard + "%").list();
                    }
                    searchResults = results;

                    searchFinished = true;
                    // The adapter and the stored history change only when at least one picture
                    // matched; otherwise a toast reports that there is no data.
                    if (results != null && results.size() > 0) {
                        //将搜索的条件添加到历史
                        SearchHistoryInfo historyInfo = new SearchHistoryInfo(keyWard, results.size() + "", results.get(0).thumbnailUrl);
                        // The adapter gets a one-entry list (keyword, match count, first
                        // thumbnail) that replaces what it showed. This local list is separate
                        // from the historyList field.
                        final List<SearchHistoryInfo> historyList = new ArrayList<>();
                        historyList.add(historyInfo);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (historyAdapter != null) {
                                    historyAdapter.setData(historyList);
                                } else {
                                    PhotoSearchActivity.this.historyList = historyList;
                                    showHistory();
                                }
                            }
                        });

                        // Looking up by name keeps one row per keyword: an existing row is
                        // overwritten with the new count and thumbnail, otherwise a new row is
                        // inserted.
                        List<SearchHistoryInfo> searchHistoryInfoList = searchHistoryDao.where("name=?", historyInfo.name).list();
                        //存历史
                        if ((searchHistoryInfoList == null || searchHistoryInfoList.isEmpty()) && searchHistoryDao.count() >= maxHistorySize) {
                            SearchHistoryInfo oldestHistory = searchHistoryDao.findFirst();
                            if (oldestHistory != null) {
                                searchHistoryDao.where("search_history_id=?", oldestHistory.id).delete();
                            }

                        }

                        //存入数据库
                        if (searchHistoryInfoList != null && searchHistoryInfoList.size() > 0) {
                            //修改
                            SearchHistoryInfo info = searchHistoryInfoList.get(0);
                            searchHistoryDao.where("name =?", historyInfo.name).update(historyInfo);
                        } else {
                            //添加
                            searchHistoryDao.insert(historyInfo);

                        }
                    } else {
                        //提示没有搜索结果
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PhotoSearchActivity.this, getResources().getString(R.string.No_relevant_data));
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * The search type travels in the "searchType" extra that onCreate reads.
     */
    public static void start(Context context, int searchType) {
        Intent intent = new Intent(context, PhotoSearchActivity.class);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }
}
