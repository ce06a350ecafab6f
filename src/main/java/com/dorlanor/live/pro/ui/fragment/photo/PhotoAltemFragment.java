/*
 * Shows the user's albums as a two-column grid of tiles, each an AlbumInfo with a thumbnail, a
 * count, a camera and a time. buildAlbumList puts placeholder tiles into albums in a fixed order.
 * Then loadLocalAlbum fills the local tile from two download tables, and requestCloudAlbums fills
 * the server tiles from one HTTP response; both change tile objects in place, then hand albums to
 * the adapter. EventBus messages trigger reloads, toggle edit mode, cancel the request and keep a
 * featured tile. initData, onEventBusMsg and requestCloudAlbums check login first.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.AlbumInfo;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.AltemPhotoAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.decoration.PhotosItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 显示相册
 */

public class PhotoAltemFragment extends BaseFragment {
    /**
     * Set by the ViewBinder during ButterKnife.bind in onCreateView and nulled in onDestroyView.
     * While it is null, setupAdapter returns without building the grid.
     */
    @Bind(R.id.rl)
    RecyclerView rl;
    private StaggeredGridLayoutManager layoutManager;
    private LocalVideoDao localVideoDao;
    private TfVideoDao tfVideoDao;
    private List<PictureInfo> pictures;
    /**
     * Created once by setupAdapter over albums. It stays null if rl was not bound, and every later
     * use checks for null, so album updates then only change the list.
     */
    private AltemPhotoAdapter adapter;
    private PhotosItemDecoration itemDecoration;
    private List<PictureInfo> pictureBuffer = new ArrayList<>();
    private List<PictureInfo> pictureCache = new ArrayList<>();
    /**
     * Created lazily in several places; each place checks for null before using it to query the
     * picture table.
     */
    private PictureDao pictureDao;
    /**
     * Replaced by each queryAll. The same list object is assigned to featuredAlbum.infos, so
     * clearing it also empties that album's pictures until the next assignment.
     */
    private List<PictureInfo> allPictures = new ArrayList<>();
    /**
     * The ordered tiles handed to the adapter. It is rebuilt in buildAlbumList and changed from
     * EventBus handlers, the HTTP callbacks and loadLocalAlbum. Membership is tested with
     * contains, which relies on AlbumInfo.equals.
     */
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    /**
     * One field per tile. buildAlbumList assigns all of them except featuredAlbum, and the loaders
     * later overwrite thumb, num, camera and time on the same objects, so the entry already in
     * albums shows the new values.
     */
    private AlbumInfo cloudRecordAlbum;
    private AlbumInfo liveHistoryAlbum;
    private AlbumInfo cloudStorageAlbum;
    /**
     * buildAlbumList does not touch this field, so the object survives when albums is cleared and
     * is added back by the next picture-table event.
     */
    private AlbumInfo featuredAlbum;
    /**
     * Rebuilt from scratch on each loadLocalAlbum call. Only entries whose file still exists on
     * disk are kept.
     */
    private List<PictureInfo> localPictures = new ArrayList<>();
    private AlbumInfo localPhotoAlbum;
    private AlbumInfo sosVideoAlbum;
    private AlbumInfo parkShockAlbum;
    private AlbumInfo longPhotoAlbum;
    private AlbumInfo longVideoAlbum;
    private AlbumInfo carShockAlbum;
    private AlbumInfo mapPhotoAlbum;
    private boolean isFirstLoad;
    /**
     * Wraps layNewll and switches between the not-logged-in, loading and content states.
     */
    private EmptyViewLayout emptyView;
    private boolean isLoaded;
    private boolean needsRebuild;
    /**
     * Handle of the most recent album-cover request. Only event code 145 reads it, to cancel a
     * request that has not finished.
     */
    private RequestHandle cloudRequest;
    private boolean needsReload;
    @Bind(R.id.lay_newll)
    LinearLayout layNewll;
    /**
     * The only what value sent to albumHandler or accepted by it; it stays 0.
     */
    private int messageWhat = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_altem_photo;
    }

    /**
     * layNewll must already be set by ButterKnife.bind when this runs. The login button in the
     * empty view opens the login screen from this fragment's activity.
     */
    @Override
    protected void initView() {
        emptyView = new EmptyViewLayout(getActivity(), layNewll);
        emptyView.setmLoginButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLogin(getActivity());
            }
        });
    }

    /**
     * Registers with EventBus before any loading, so messages arrive even while logged out.
     * EventBus throws if the same object registers twice; the matching unregister is in onDestroy.
     * When logged out, the albums are not built, so pictureDao and adapter stay unset until code 9
     * arrives.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        if (!PhoneUtils.isLogin()) {
            emptyView.showNotLogin();
        } else {
            initAlbums();
            emptyView.showContent();
        }
    }

    /**
     * Creates the dao and the adapter before buildAlbumList so the fill has a query source and a
     * display target. The loading view set here is replaced by onFinish of the server request, not
     * by the local load.
     */
    private void initAlbums() {
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        setupAdapter();
        isLoaded = false;
        emptyView.showLoading();
        buildAlbumList();
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    /**
     * Only logs. No album state is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.error("==相册==onSaveInstanceState");
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * fragment. loadLocalAlbum posts here so that adapter.setData runs on a later pass of that
     * looper rather than inside the caller. Messages with any other what value are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler albumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                if (adapter != null) {
                    adapter.setData(albums);
                }
            }
        }
    };

    /**
     * filterPictures appends to this list and does not clear it.
     */
    private List<PictureInfo> filteredPictures = new ArrayList<>();

    /**
     * Rebuilds localPictures for the current phone number from the download and TF download
     * tables. It deletes rows whose files are gone, sorts newest first, and writes the first entry
     * and the count into localPhotoAlbum. It runs on every resume, on codes MSG_28 and 128, and
     * from buildAlbumList.
     */
    public void loadLocalAlbum() {
        LogUtils.error("==本地相册返回结果==");
        localPictures.clear();
        localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        // Both queries filter on the current user's phone number, so downloads recorded under
        // another number are not listed.
        List<LocalDownloadInfo> localDownloadInfos = localVideoDao.where("user_phone_num=?", PhoneUtils.getPhoneNum()).list();
        List<LocalTfDownInfo> localTfDownInfos = tfVideoDao.where("user_phone_num=?", PhoneUtils.getPhoneNum()).list();
        PictureInfo pictureInfo;
        for (LocalDownloadInfo fileinfo : localDownloadInfos) {
            pictureInfo = new PictureInfo();
            // Only thumbnailUrl, time, camera and downTime are copied. The tile later takes these
            // from the first entry after sorting.
            pictureInfo.thumbnailUrl = fileinfo.getFileUrl();
            pictureInfo.time = fileinfo.time;
            pictureInfo.camera = fileinfo.camera;
            pictureInfo.downTime = fileinfo.downTime;
            // The stored URL is parsed as a Uri and its path part is checked on disk; a plain path
            // has no scheme, so getPath returns it whole.
            Uri uri = Uri.parse(fileinfo.getFileUrl());
                File file = new File(uri.getPath());
                File real = file.getAbsoluteFile();
            if (real.exists()) {
                localPictures.add(pictureInfo);
            } else {
                // A row whose file no longer exists is deleted and not listed, so the next load no
                // longer sees it.
                localVideoDao.where("dbId=?", fileinfo.dbId).delete();
            }
        }
        // Same handling for the TF table; here deletion passes dataId to the dbId condition.
        for (LocalTfDownInfo fileinfo : localTfDownInfos) {
            pictureInfo = new PictureInfo();
            pictureInfo.thumbnailUrl = fileinfo.getFileUrl();
            pictureInfo.time = fileinfo.time;
            pictureInfo.camera = fileinfo.camera;
            pictureInfo.downTime = fileinfo.downTime;
            Uri uri = Uri.parse(fileinfo.getFileUrl());
            File file = new File(uri.getPath());
            File real = file.getAbsoluteFile();
            if (real.exists()) {
                localPictures.add(pictureInfo);
            } else {
                tfVideoDao.where("dbId=?", fileinfo.dataId).delete();
            }
        }
        // The first pass orders by parsed time, newest first. Collections.sort is stable, so the
        // second pass keeps this order among items it judges equal.
        Collections.sort(localPictures, new Comparator<PictureInfo>() {
            @Override
            public int compare(PictureInfo p1, PictureInfo p2) {
                if (TimeUtils.parseTime(p1.time) > TimeUtils.parseTime(p2.time)) {
                    return -1;
                } else if (TimeUtils.parseTime(p1.time) < TimeUtils.parseTime(p2.time)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // The second pass orders by downTime, read as a long and newest first, when both items
        // have one; otherwise it orders by parsed time. Example: A (downTime 200, time 09:00) and
        // B (downTime 100, time 10:00) give A before B, but if B's downTime were empty, B would
        // come first by its later time. A non-numeric downTime makes Long.parseLong throw and ends
        // the call.
        Collections.sort(localPictures, new Comparator<PictureInfo>() {
            @Override
            public int compare(PictureInfo p1, PictureInfo p2) {
                if (!TextUtils.isEmpty(p1.downTime) && !TextUtils.isEmpty(p2.downTime)) {
                    if (Long.parseLong(p1.downTime) > Long.parseLong(p2.downTime)) {
                        return -1;
                    } else if (Long.parseLong(p1.downTime) < Long.parseLong(p2.downTime)) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    if (TimeUtils.parseTime(p1.time) > TimeUtils.parseTime(p2.time)) {
                        return -1;
                    } else if (TimeUtils.parseTime(p1.time) < TimeUtils.parseTime(p2.time)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        });
        LogUtils.error("==本地相册返回结果==" + localPictures.toString());
        // The null branch applies only before buildAlbumList has run, because buildAlbumList
        // assigns localPhotoAlbum first; the usual path updates the object in place. An empty
        // result resets the tile to no thumbnail, camera 1 and time "0".
        if (localPhotoAlbum == null) {
            if (localPictures.size() > 0) {
                // The tile takes the newest item's thumbnail, camera and time, and the count as
                // text; for example, three surviving files give num "3".
                localPhotoAlbum = new AlbumInfo(localPictures.get(0).thumbnailUrl, "本地相册", "" + localPictures.size(), 12, Integer.valueOf(localPictures.get(0).camera), localPictures.get(0).time);
            } else {
                localPhotoAlbum = new AlbumInfo("", "本地相册", "" + localPictures.size(), 12, 1, "0");
            }
            albums.add(localPhotoAlbum);
        } else {
            if (localPictures.size() > 0) {
                localPhotoAlbum.thumb = localPictures.get(0).thumbnailUrl;
                localPhotoAlbum.camera = Integer.valueOf(localPictures.get(0).camera);
                localPhotoAlbum.time = localPictures.get(0).time;
            } else {
                localPhotoAlbum.thumb = "";
                localPhotoAlbum.camera = 1;
                localPhotoAlbum.time = "0";
            }
            localPhotoAlbum.num = "" + localPictures.size();
            // contains keeps a second copy out when buildAlbumList has already placed this object
            // in albums.
            if (!albums.contains(localPhotoAlbum)) {
                albums.add(localPhotoAlbum);
            }
        }
        // A new Message is sent on each call. handleMessage hands the whole albums list to the
        // adapter, not only this tile.
        Message msg = new Message();
        msg.what = messageWhat;
        albumHandler.sendMessage(msg);
    }

    /**
     * Returns the shared filteredPictures list, holding every input item whose map equals "2",
     * appended after any earlier matches. An empty input is returned unchanged. Example: input
     * [map "1", map "2", map "2"] with an empty field returns a list of the last two items. Every
     * map value must be non-null, or equals throws.
     */
    public List<PictureInfo> filterPictures(final List<PictureInfo> pictureInfos) {
        if (pictureDao == null) {
            pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        }
        List<PictureInfo> result = pictureInfos;
        for (int i = 0; i < pictureInfos.size(); i++) {
            PictureInfo pictureInfo = pictureInfos.get(i);
            if (pictureInfo.map.equals("2")) {
                filteredPictures.add(pictureInfo);
            }
            // result switches to the accumulated list only after the last element has been
            // examined.
            if (i == pictureInfos.size() - 1) {
                result = filteredPictures;
                break;
            }
        }
        return result;
    }

    /**
     * Builds the grid once and afterwards only resets its data. If rl is not bound it does
     * nothing, and adapter stays null.
     */
    private void setupAdapter() {
        if (adapter == null) {
            if (rl == null) {
                return;
            }
            LogUtils.error("==albumAdapter==null");
            // Two columns laid out vertically. Vertical scrolling inside this RecyclerView is
            // disabled, and its height is set to a fixed value below.
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so the manager does not move
            // items between spans to close gaps.
            layoutManager.setGapStrategy(0);
            rl.setLayoutManager(layoutManager);
            // The width is the portrait screen width less 20dp. The height uses integer arithmetic
            // from left to right: for a width of 1080 px, 1080/2=540, then *6=3240, then /7=462,
            // then *6=2772 px.
            rl.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth - ScreenUtils.dp2px(getActivity(), 20.0F), BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 6));
            itemDecoration = new PhotosItemDecoration(10);
            rl.addItemDecoration(itemDecoration);
            adapter = new AltemPhotoAdapter(albums, getActivity());
            rl.setAdapter(adapter);
        } else {
            LogUtils.error("==albumAdapter==notnull");
            // On later calls the existing layout manager, decoration and adapter are kept, and
            // only the data is reset.
            adapter.setData(albums);
        }
    }

    private List<PictureInfo> pendingPictures = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; this class only clears it, on MSG_36.
     */
    public static boolean isPhotoPending;

    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        LogUtils.error("==photo=" + msg.code);
        if (!PhoneUtils.isLogin()) {
            emptyView.showNotLogin();
        } else {
            // Code 9 reruns the full album setup. requestCloudAlbums posts code 9 itself after
            // clearing the session, and that post arrives here.
            if (msg.code == 9) {
                if (!PhoneUtils.isLogin()) {
                    emptyView.showNotLogin();
                } else {
                    emptyView.showContent();
                    initAlbums();
                    needsReload = true;
                }
            } else if (msg.code == EventBusMsg.MSG_29) {
            } else if (msg.code == EventBusMsg.MSG_30) {
                // MSG_30 rebuilds every tile, including a new server request.
                needsRebuild = true;
                buildAlbumList();
            } else if (msg.code == EventBusMsg.MSG_36) {
                isPhotoPending = false;
            } else if (msg.code == EventBusMsg.MSG_49) {
                albums.clear();
                buildAlbumList();
            } else if (msg.code == EventBusMsg.MSG_62) {
                if (adapter != null) {
                    // msg.data must be a non-null Integer. 0 turns edit mode on and any other
                    // value turns it off; a null throws when unboxed.
                    if ((Integer) msg.data == 0) {
                        adapter.setEditable(true);
                    } else {
                        adapter.setEditable(false);
                    }
                }
            } else if (msg.code == 57 || msg.code == EventBusMsg.MSG_27) {
                // Codes 57 and MSG_27 reload the picture table. The dao is created here if
                // initAlbums never ran.
                if (pictureDao == null) {
                    pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
                }
                if (allPictures != null) {
                    // Clearing the old list also empties featuredAlbum.infos, which refers to the
                    // same object, until it is reassigned below.
                    allPictures.clear();
                }
                if (pictureDao != null) {
                    allPictures = pictureDao.queryAll();
                } else {
                    pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
                    allPictures = pictureDao.queryAll();
                }
                // The featured album is created from the last picture only when the table has
                // rows, and is then given the pictures and added to albums.
                if (featuredAlbum == null && !allPictures.isEmpty()) {
                    // The thumbnail comes from the last row that queryAll returns. Later events
                    // update infos and num but keep this thumbnail.
                    featuredAlbum = new AlbumInfo(allPictures.get(allPictures.size() - 1).thumbnailUrl, getString(R.string.Featured_album), "" + allPictures.size(), 4);
                }
                if (featuredAlbum != null) {
                    featuredAlbum.infos = allPictures;
                    featuredAlbum.num = "" + allPictures.size();
                    if (!albums.contains(featuredAlbum)) {
                        albums.add(featuredAlbum);
                    }
                }
                // Only a redraw is requested here; unlike the other branches, albums is not handed
                // to the adapter again.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.code == EventBusMsg.MSG_31 || msg.code == 69 || msg.code == 71 || msg.code == 70 || msg.code == 72 || msg.code == 73 || msg.code == EventBusMsg.MSG_51 || msg.code == EventBusMsg.MSG_45 || msg.code == EventBusMsg.MSG_19 || msg.code == EventBusMsg.MSG_48 || msg.code == EventBusMsg.MSG_154 || msg.code == 74 || msg.code == 34 || msg.code == 158) {
                // These codes refresh only the server-backed tiles; the local and featured tiles
                // are left as they are.
                requestCloudAlbums();
            } else if (msg.code == EventBusMsg.MSG_28 || msg.code == 128) {
                // These codes only re-scan the local download tables.
                loadLocalAlbum();
            } else if (msg.code == 66) {

            } else if (msg.code == 145) {
                // msg.data is an int flag. A value of 1 leaves the request running. Any other
                // value cancels an unfinished request, with interruption allowed, and redraws with
                // albums as it stands, so the tiles keep their earlier values.
                int fromClick = (int) msg.data;
                if (fromClick != 1 && cloudRequest != null) {
                    LogUtils.error("相册==取消==");
                    LogUtils.error("相册==取消==isFinished==" + cloudRequest.isFinished());
                    if (!cloudRequest.isFinished()) {
                        cloudRequest.cancel(true);
                        if (adapter != null) {
                            adapter.setData(albums);
                        }
                    }
                }
            }
        }
    }

    private List<PictureInfo> photoInfoList = new ArrayList<>();

    /**
     * Resets every server tile and the local tile to a placeholder (empty thumb, count "0", camera
     * 1, time "0") in a fixed order. It then fills the local tile synchronously and starts the
     * server request. The order is cloud record, live history, map photo, cloud storage, park
     * shock, long photo, SOS video, car shock, local photo, long video. The loaders change these
     * objects in place, so the order holds. featuredAlbum is not added here.
     */
    @SuppressLint("CheckResult")
    public void buildAlbumList() {
        //从数据库加载所有的图片浏览
        if (pictureDao == null) {
            pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        }
        allPictures = pictureDao.queryAll();
        if (albums != null) {
            albums.clear();
        } else {
            albums = new ArrayList<AlbumInfo>();
        }
        // New objects on every call, so any reference to the previous tiles no longer follows
        // later updates.
        cloudRecordAlbum = new AlbumInfo("", getString(R.string.yun_recorde), "0", 8, 1, "0");
        liveHistoryAlbum = new AlbumInfo("", getString(R.string.Live_history), "0", 2, 1, "0");
        cloudStorageAlbum = new AlbumInfo("", getString(R.string.Cloud_storage_album), "0", 0, 1, "0");
        sosVideoAlbum = new AlbumInfo("", getString(R.string.sos_video), "0", 15, 1, "0");
        parkShockAlbum = new AlbumInfo("", getString(R.string.park_shock), "0", 13, 1, "0");
        longPhotoAlbum = new AlbumInfo("", getString(R.string.long_photo), "0", 11, 1, "0");
        longVideoAlbum = new AlbumInfo("", getString(R.string.long_video), "0", 10, 1, "0");
        carShockAlbum = new AlbumInfo("", getString(R.string.car_shock), "0", 14, 1, "0");
        localPhotoAlbum = new AlbumInfo("", getString(R.string.local_photo), "0", 12, 1, "0");
        mapPhotoAlbum = new AlbumInfo("", getString(R.string.map_photo), "0", 1, 1, "0");
        // Inserting at index 0 and then 1 is valid because the list was just emptied.
        albums.add(0, cloudRecordAlbum);
        albums.add(1, liveHistoryAlbum);
        albums.add(mapPhotoAlbum);
        albums.add(cloudStorageAlbum);
        albums.add(parkShockAlbum);
        albums.add(longPhotoAlbum);
        albums.add(sosVideoAlbum);
        albums.add(carShockAlbum);
        albums.add(localPhotoAlbum);
        albums.add(longVideoAlbum);
        // The local tile is filled first and synchronously. The server tiles are filled later in
        // the HTTP callback, and the loading view is cleared in onFinish.
        loadLocalAlbum();
        requestCloudAlbums();
    }

    /**
     * Fetches the count and latest item for each server category in one request and writes them
     * into the tile fields. When logged out it shows the not-logged-in view and sends nothing. The
     * handle is kept in cloudRequest so code 145 can cancel it.
     */
    public void requestCloudAlbums() {
        if (!PhoneUtils.isLogin()) {
            if (emptyView != null) {
                emptyView.showNotLogin();
            }
            return;
        }
        cloudRequest = ApiUtils.fetchAlbumCover(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, byte[] response) {
                // A null or empty body changes nothing here; onFinish still shows the content
                // view.
                if (response != null) {
                    int contentLen = response.length;
                    if (contentLen > 0) {
                        // Any exception during parsing is logged by the catch below. This includes
                        // a NullPointerException when optJSONObject returns null for an absent
                        // category. Tiles updated before that point keep their new values, and the
                        // final setData is skipped.
                        try {
                            JSONObject jsonObj = new JSONObject(new String(response));
                            LogUtils.error("相册返回结果:" + new String(response));
                            // ret chooses the branch: 0 fills all server tiles, 9 clears the
                            // session, 19 clears the bound device and zeroes the tiles, 7 only
                            // shows a message, and any other value changes nothing.
                            int code = jsonObj.getInt("ret");
                            if (code == 0) {//成功
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                // Each single-source category follows one pattern. count is always
                                // read, but thumb, camera and create_time are read only when count
                                // is above zero; otherwise the defaults stay: empty thumb, camera
                                // 1 and time "0".
                                JSONObject cloud_record = dataObj.optJSONObject("cloud_record");
                                String cloud_record_thumb = "";
                                int cloud_record_camera = 1;
                                String cloud_record_time = "0";
                                int cloud_record_num = cloud_record.optInt("count");
                                if (cloud_record_num > 0) {
                                    cloud_record_thumb = cloud_record.optString("thumb");
                                    cloud_record_camera = cloud_record.optInt("camera");
                                    cloud_record_time = cloud_record.optString("create_time");
                                }
                                // The null branches apply only when buildAlbumList has not
                                // assigned these fields yet. They insert at the positions
                                // buildAlbumList uses for these two tiles.
                                if (cloudRecordAlbum == null) {
                                    cloudRecordAlbum = new AlbumInfo(cloud_record_thumb, getString(R.string.yun_recorde), "" + cloud_record_num, 8, cloud_record_camera, cloud_record_time);
                                    albums.add(0, cloudRecordAlbum);
                                } else {
                                    cloudRecordAlbum.num = "" + cloud_record_num;
                                    cloudRecordAlbum.thumb = cloud_record_thumb;
                                    cloudRecordAlbum.camera = cloud_record_camera;
                                    cloudRecordAlbum.time = cloud_record_time;
                                }
                                JSONObject live_history = dataObj.optJSONObject("live_history");
                                String live_history_thumb = "";
                                int live_history_camera = 1;
                                String live_history_time = "0";
                                int live_history_num = live_history.optInt("count");
                                if (live_history_num > 0) {
                                    live_history_thumb = live_history.optString("thumb");
                                    live_history_camera = live_history.optInt("camera");
                                    live_history_time = live_history.optString("create_time");
                                }
                                if (liveHistoryAlbum == null) {
                                    liveHistoryAlbum = new AlbumInfo(live_history_thumb, getString(R.string.Live_history), "" + live_history_num, 2, live_history_camera, live_history_time);
                                    albums.add(1, liveHistoryAlbum);
                                } else {
                                    liveHistoryAlbum.thumb = live_history_thumb;
                                    liveHistoryAlbum.num = "" + live_history_num;
                                    liveHistoryAlbum.camera = live_history_camera;
                                    liveHistoryAlbum.time = live_history_time;
                                }
                                JSONObject sos_video = dataObj.optJSONObject("sos_video");
                                String sos_video_thumb = "";
                                int sos_video_camera = 1;
                                String sos_video_time = "0";
                                int sos_video_num = sos_video.optInt("count");
                                if (sos_video_num > 0) {
                                    sos_video_thumb = sos_video.optString("thumb");
                                    sos_video_camera = sos_video.optInt("camera");
                                    sos_video_time = sos_video.optString("create_time");
                                }
                                if (sosVideoAlbum == null) {
                                    sosVideoAlbum = new AlbumInfo(sos_video_thumb, getString(R.string.sos_video), "" + sos_video_num, 15, sos_video_camera, sos_video_time);
                                    albums.add(sosVideoAlbum);
                                } else {
                                    sosVideoAlbum.thumb = sos_video_thumb;
                                    sosVideoAlbum.num = "" + sos_video_num;
                                    sosVideoAlbum.camera = sos_video_camera;
                                    sosVideoAlbum.time = sos_video_time;
                                }
                                //云存储专辑
                                JSONObject voice_photo = dataObj.optJSONObject("voice_photo");
                                // Cloud storage merges two sources, and its count is their sum.
                                int voice_photo_num = voice_photo.optInt("count");
                                long voicePhotoMills = TimeUtils.parseMillis(voice_photo.optString("create_time"));
                                JSONObject voice_video = dataObj.optJSONObject("voice_video");
                                int voice_video_num = voice_video.optInt("count");
                                long voiceVideoMills = TimeUtils.parseMillis(voice_video.optString("create_time"));
                                String cloud_storage_thumb = "";
                                int cloud_storage_camera = 1;
                                String cloud_storage_time = "0";
                                long cloud_storage_mills = 0;
                                // If only one source has items, that source gives the thumbnail.
                                // If both do, the later parsed create_time wins, and a tie goes to
                                // voice_photo. Example: 3 photos at millis 1000 and 2 videos at
                                // 2000 give the video's thumbnail and num "5". cloud_storage_mills
                                // stays 0 when both counts are 0, which the map tile relies on
                                // below.
                                if (voice_photo_num > 0 || voice_video_num > 0) {
                                    if (voice_photo_num > 0) {
                                        if (voice_video_num > 0) {
                                            if (voicePhotoMills >= voiceVideoMills) {//且只在都有数值的情况下判断时间,取最新的图片作为相册缩略图
                                                cloud_storage_thumb = voice_photo.optString("thumb");
                                                cloud_storage_camera = voice_photo.optInt("camera");
                                                cloud_storage_mills = voicePhotoMills;
                                                cloud_storage_time = voice_photo.optString("create_time");
                                            } else {
                                                cloud_storage_thumb = voice_video.optString("thumb");
                                                cloud_storage_camera = voice_video.optInt("camera");
                                                cloud_storage_mills = voiceVideoMills;
                                                cloud_storage_time = voice_video.optString("create_time");
                                            }
                                        } else {
                                            cloud_storage_camera = voice_photo.optInt("camera");
                                            cloud_storage_thumb = voice_photo.optString("thumb");
                                            cloud_storage_mills = voicePhotoMills;
                                            cloud_storage_time = voice_photo.optString("create_time");
                                        }
                                    } else {
                                        cloud_storage_thumb = voice_video.optString("thumb");
                                        cloud_storage_camera = voice_video.optInt("camera");
                                        cloud_storage_mills = voiceVideoMills;
                                        cloud_storage_time = voice_video.optString("create_time");
                                    }
                                }
                                if (cloudStorageAlbum == null) {
                                    cloudStorageAlbum = new AlbumInfo(cloud_storage_thumb, getString(R.string.Cloud_storage_album), "" + (voice_photo_num + voice_video_num), 0, cloud_storage_camera, cloud_storage_time);
                                    albums.add(cloudStorageAlbum);
                                } else {
                                    cloudStorageAlbum.num = "" + (voice_photo_num + voice_video_num);
                                    cloudStorageAlbum.thumb = cloud_storage_thumb;
                                    cloudStorageAlbum.camera = cloud_storage_camera;
                                    cloudStorageAlbum.time = cloud_storage_time;
                                }
                                //停车震动专辑
                                JSONObject accOff_photo = dataObj.optJSONObject("accOff_photo");
                                // Park shock merges the accOff photo and video sources, and its
                                // count is their sum.
                                long accOff_photo_mills = TimeUtils.parseMillis(accOff_photo.optString("create_time"));
                                int accOff_photo_num = accOff_photo.optInt("count");
                                JSONObject accOff_video = dataObj.optJSONObject("accOff_video");
                                long accOff_video_mills = TimeUtils.parseMillis(accOff_video.optString("create_time"));
                                int accOff_video_num = accOff_video.optInt("count");
                                String park_shock_thumb = "";
                                String park_shock_time = "0";
                                int park_shock_camera = 1;
                                // Once either count is positive, the thumbnail source is chosen by
                                // time alone, without checking each source's own count; a tie goes
                                // to the photo source.
                                if (accOff_photo_num > 0 || accOff_video_num > 0) {
                                    if (accOff_photo_mills >= accOff_video_mills) {//取最新的图片作为相册缩略图
                                        park_shock_thumb = accOff_photo.optString("thumb");
                                        park_shock_camera = accOff_photo.optInt("camera");
                                        park_shock_time = accOff_photo.optString("create_time");
                                    } else {
                                        park_shock_thumb = accOff_video.optString("thumb");
                                        park_shock_camera = accOff_video.optInt("camera");
                                        park_shock_time = accOff_video.optString("create_time");
                                    }
                                }
                                if (parkShockAlbum == null) {
                                    parkShockAlbum = new AlbumInfo(park_shock_thumb, getString(R.string.park_shock), "" + (accOff_photo_num + accOff_video_num), 13, park_shock_camera, park_shock_time);
                                    albums.add(parkShockAlbum);
                                } else {
                                    parkShockAlbum.num = "" + (accOff_photo_num + accOff_video_num);
                                    parkShockAlbum.thumb = park_shock_thumb;
                                    parkShockAlbum.camera = park_shock_camera;
                                    parkShockAlbum.time = park_shock_time;
                                }
                                // Stays 0 unless a park source has items.
                                long map_photo_mills = 0;
                                //地图照片
                                String map_photo_thumb = "";
                                int map_photo_camera = 1;
                                String map_photo_time = "0";
                                JSONObject park_photo = dataObj.optJSONObject("park_photo");
                                String park_thumb = "";
                                int park_photo_num = park_photo.optInt("count");
                                long parkPhotoMills = TimeUtils.parseMillis(park_photo.optString("create_time"));
                                JSONObject park_video = dataObj.optJSONObject("park_video");
                                int park_video_num = park_video.optInt("count");
                                long parkVideoMills = TimeUtils.parseMillis(park_video.optString("create_time"));
                                // The newer of park photo and park video, with a tie going to the
                                // photo. Its camera and time are taken here, and its thumbnail is
                                // held in park_thumb for the comparison below.
                                if (park_photo_num > 0 || park_video_num > 0) {
                                    if (parkPhotoMills >= parkVideoMills) {//取最新的图片作为相册缩略图
                                        park_thumb = park_photo.optString("thumb");
                                        map_photo_camera = park_photo.optInt("camera");
                                        map_photo_time = park_photo.optString("create_time");
                                        map_photo_mills = parkPhotoMills;
                                    } else {
                                        park_thumb = park_video.optString("thumb");
                                        map_photo_camera = park_video.optInt("camera");
                                        map_photo_time = park_video.optString("create_time");
                                        map_photo_mills = parkVideoMills;
                                    }
                                }
                                //取云存储照片与停车录像中最新的一张，作为地图照片的缩略图地址
                                if (voice_photo_num > 0 || voice_video_num > 0 || park_photo_num > 0 || park_video_num > 0) {
                                    // Cloud storage wins ties, including when both values are 0.
                                    // Example: cloud storage at 5000 and park at 7000 give the
                                    // park thumbnail with the park camera and time; 7000 against
                                    // 7000 gives the cloud storage thumbnail, camera and time. The
                                    // map count is the sum of all four sources.
                                    if (cloud_storage_mills < map_photo_mills) {
                                        //取停车录像最新的一张
                                        map_photo_thumb = park_thumb;
                                    } else {
                                        //取云存储最新的一张
                                        map_photo_thumb = cloud_storage_thumb;
                                        map_photo_camera = cloud_storage_camera;
                                        map_photo_time = cloud_storage_time;
                                    }
                                }
                                if (mapPhotoAlbum == null) {
                                    mapPhotoAlbum = new AlbumInfo(map_photo_thumb, getString(R.string.map_photo), "" + (voice_photo_num + voice_video_num + park_photo_num + park_video_num), 1, map_photo_camera, map_photo_time);
                                    albums.add(mapPhotoAlbum);
                                } else {
                                    mapPhotoAlbum.num = "" + (voice_photo_num + voice_video_num + park_photo_num + park_video_num);
                                    mapPhotoAlbum.thumb = map_photo_thumb;
                                    mapPhotoAlbum.camera = map_photo_camera;
                                    mapPhotoAlbum.time = map_photo_time;
                                }
                                //realtime-ph长时间照片专辑
                                JSONObject realtime_photo = dataObj.optJSONObject("realtime_photo");
                                String long_photo_thumb = "";
                                String long_photo_time = "0";
                                int long_photo_camera = 1;
                                int long_photo_num = realtime_photo.optInt("count");
                                if (long_photo_num > 0) {
                                    long_photo_thumb = realtime_photo.optString("thumb");
                                    long_photo_camera = realtime_photo.optInt("camera");
                                    long_photo_time = realtime_photo.optString("create_time");
                                }
                                if (longPhotoAlbum == null) {
                                    longPhotoAlbum = new AlbumInfo(long_photo_thumb, getString(R.string.long_photo), "" + long_photo_num, 11, long_photo_camera, long_photo_time);
                                    albums.add(longPhotoAlbum);
                                } else {
                                    longPhotoAlbum.thumb = long_photo_thumb;
                                    longPhotoAlbum.num = "" + long_photo_num;
                                    longPhotoAlbum.camera = long_photo_camera;
                                    longPhotoAlbum.time = long_photo_time;
                                }
                                //车辆抖动专辑
                                JSONObject lock_photo = dataObj.optJSONObject("lock_photo");
                                // Car shock merges four sources, and its count is their sum.
                                int lock_photo_num = lock_photo.optInt("count");
                                long lock_photo_mills = TimeUtils.parseMillis(lock_photo.optString("create_time"));
                                JSONObject lock_video = dataObj.optJSONObject("lock_video");
                                int lock_video_num = lock_video.optInt("count");
                                long lock_video_mills = TimeUtils.parseMillis(lock_video.optString("create_time"));
                                JSONObject lock_photo_banma = dataObj.optJSONObject("lock_photo_banma");
                                int lock_photo_banma_num = lock_photo_banma.optInt("count");
                                long lock_photo_banma_mills = TimeUtils.parseMillis(lock_photo_banma.optString("create_time"));
                                JSONObject lock_video_banma = dataObj.optJSONObject("lock_video_banma");
                                int lock_video_banma_num = lock_video_banma.optInt("count");
                                long lock_video_banma_mills = TimeUtils.parseMillis(lock_video_banma.optString("create_time"));
                                String car_shock_thumb = "";
                                String car_shock_time = "0";
                                int car_shock_camera = 1;
                                // The thumbnail comes from a two-round comparison of parsed times:
                                // lock_photo against lock_video, lock_photo_banma against
                                // lock_video_banma, then the two winners; each tie goes to the
                                // first-named side. Example: lock_photo 1, lock_video 5, banma
                                // photo 3, banma video 2 pick lock_video, since 5 beats 3. Once
                                // any count is positive, the counts are not checked.
                                if (lock_photo_num > 0 || lock_video_num > 0 || lock_photo_banma_num > 0 || lock_video_banma_num > 0) {
                                    if (lock_photo_mills >= lock_video_mills) {//取最新的图片作为相册缩略图
                                        if (lock_photo_banma_mills >= lock_video_banma_mills) {
                                            if (lock_photo_mills >= lock_photo_banma_mills) {
                                                car_shock_thumb = lock_photo.optString("thumb");
                                                car_shock_camera = lock_photo.optInt("camera");
                                                car_shock_time = lock_photo.optString("create_time");
                                            } else {
                                                car_shock_thumb = lock_photo_banma.optString("thumb");
                                                car_shock_camera = lock_photo_banma.optInt("camera");
                                                car_shock_time = lock_photo_banma.optString("create_time");
                                            }
                                        } else {
                                            if (lock_photo_mills >= lock_video_banma_mills) {
                                                car_shock_thumb = lock_photo.optString("thumb");
                                                car_shock_camera = lock_photo.optInt("camera");
                                                car_shock_time = lock_photo.optString("create_time");
                                            } else {
                                                car_shock_thumb = lock_video_banma.optString("thumb");
                                                car_shock_camera = lock_video_banma.optInt("camera");
                                                car_shock_time = lock_video_banma.optString("create_time");
                                            }
                                        }
                                    } else {
                                        if (lock_photo_banma_mills >= lock_video_banma_mills) {
                                            if (lock_video_mills >= lock_photo_banma_mills) {
                                                car_shock_thumb = lock_video.optString("thumb");
                                                car_shock_camera = lock_video.optInt("camera");
                                                car_shock_time = lock_video.optString("create_time");
                                            } else {
                                                car_shock_thumb = lock_photo_banma.optString("thumb");
                                                car_shock_camera = lock_photo_banma.optInt("camera");
                                                car_shock_time = lock_photo_banma.optString("create_time");
                                            }
                                        } else {
                                            if (lock_video_mills >= lock_video_banma_mills) {
                                                car_shock_thumb = lock_video.optString("thumb");
                                                car_shock_camera = lock_video.optInt("camera");
                                                car_shock_time = lock_video.optString("create_time");
                                            } else {
                                                car_shock_thumb = lock_video_banma.optString("thumb");
                                                car_shock_camera = lock_video_banma.optInt("camera");
                                                car_shock_time = lock_video_banma.optString("create_time");
                                            }
                                        }
                                    }
                                }
                                if (carShockAlbum == null) {
                                    carShockAlbum = new AlbumInfo("" + car_shock_thumb, getString(R.string.car_shock), "" + (lock_photo_num + lock_video_num + lock_photo_banma_num + lock_video_banma_num), 14, car_shock_camera, car_shock_time);
                                    albums.add(carShockAlbum);
                                } else {
                                    carShockAlbum.num = "" + (lock_photo_num + lock_video_num + lock_photo_banma_num + lock_video_banma_num);
                                    carShockAlbum.thumb = car_shock_thumb;
                                    carShockAlbum.camera = car_shock_camera;
                                    carShockAlbum.time = car_shock_time;
                                }
                                //realtime-video长时间视频专辑
                                JSONObject realtime_video = dataObj.optJSONObject("realtime_video");
                                String long_video_thumb = "";
                                String long_video_time = "0";
                                int long_video_camera = 1;
                                int long_video_num = realtime_video.optInt("count");
                                if (long_video_num > 0) {
                                    long_video_thumb = realtime_video.optString("thumb");
                                    long_video_camera = realtime_video.optInt("camera");
                                    long_video_time = realtime_video.optString("create_time");
                                }
                                if (longVideoAlbum == null) {
                                    longVideoAlbum = new AlbumInfo(long_video_thumb, getString(R.string.long_video), "" + long_video_num, 10, long_video_camera, long_video_time);
                                    albums.add(longVideoAlbum);
                                } else {
                                    longVideoAlbum.thumb = long_video_thumb;
                                    longVideoAlbum.num = "" + long_video_num;
                                    longVideoAlbum.camera = long_video_camera;
                                    longVideoAlbum.time = long_video_time;
                                }
                                // The adapter receives the new values only here, after every
                                // category has been parsed.
                                if (adapter != null) {
                                    adapter.setData(albums);
                                }
                            } else if (code == 9) {//用户未登录
                                // The message shows whenever the activity is alive. The session is
                                // torn down only if the activity is alive and the app still
                                // reports a login.
                                if (getActivity() != null) {
                                    if (!getActivity().isDestroyed()) {
                                        ToastUtil.show(getActivity(), "未登录，请先登录");
                                        //置空所有的数据
                                        if (PhoneUtils.isLogin()) {
                                            // Credentials, device binding and every notice flag
                                            // are cleared before anything is posted. Listeners of
                                            // the code 9 post below, including this fragment's
                                            // onEventBusMsg, therefore run after these values have
                                            // been cleared.
                                            MyLiveApplication.justLoggedIn = false;
                                            PhoneUtils.setMirrorImei("");
                                            com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                            PhoneUtils.setRecordMirrorImei("");
                                            PhoneUtils.setToken("");
                                            PhoneUtils.setPhoneNum("");
                                            PreferencesUtils.setWifiName(MyLiveApplication.getAppContext(), "");
                                            PreferencesUtils.setQ3BindStatus(MyLiveApplication.getAppContext(), false);
                                            BaseApplication.hasMomentNotice = false;
                                            BaseApplication.hasLiveHistoryNotice = false;
                                            BaseApplication.hasShockNotice = false;
                                            BaseApplication.hasVehicleAlarmNotice = false;
                                            BaseApplication.hasLongPhotoNotice = false;
                                            BaseApplication.hasLongVideoNotice = false;
                                            BaseApplication.hasParkNotice = false;
                                            BaseApplication.hasSnapshotNotice = false;
                                            EventBus.getDefault().post(new EventBusMsg(9, null));
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                            Intent intent = new Intent(getActivity(), DialogActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                            // Code 66 has an empty branch in onEventBusMsg, so
                                            // this fragment does nothing with it.
                                            EventBus.getDefault().post(new EventBusMsg(66, null));
                                        }
                                    }
                                }
                            } else if (code == 19) {//重新绑定设备
                                // The device reset runs only while a mirror IMEI is stored. Its
                                // MSG_19 post reaches onEventBusMsg, where MSG_19 starts another
                                // requestCloudAlbums.
                                if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                    PhoneUtils.setMirrorImei("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                    PhoneUtils.setRecordMirrorImei("");
                                    PreferencesUtils.setWifiName(MyLiveApplication.getAppContext(), "");
                                    PreferencesUtils.setQ3BindStatus(MyLiveApplication.getAppContext(), false);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                    EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_19, null);
                                    EventBus.getDefault().post(msg);
                                    ToastUtil.show(getActivity(), jsonObj.optString("msg"));
                                }
                                // Every server tile is zeroed to an empty thumbnail and count "0"
                                // but keeps its camera and time; the local and featured tiles are
                                // not touched. Any tile created here uses the four-argument
                                // constructor.
                                if (cloudRecordAlbum == null) {
                                    cloudRecordAlbum = new AlbumInfo("", getString(R.string.yun_recorde), "0", 8);
                                    albums.add(0, cloudRecordAlbum);
                                } else {
                                    cloudRecordAlbum.num = "0";
                                    cloudRecordAlbum.thumb = "";
                                }
                                if (liveHistoryAlbum == null) {
                                    liveHistoryAlbum = new AlbumInfo("", getString(R.string.Live_history), "0", 2);
                                    albums.add(1, liveHistoryAlbum);
                                } else {
                                    liveHistoryAlbum.thumb = "";
                                    liveHistoryAlbum.num = "0";
                                }
                                if (mapPhotoAlbum == null) {
                                    mapPhotoAlbum = new AlbumInfo("", getString(R.string.map_photo), "0", 1);
                                    albums.add(mapPhotoAlbum);
                                } else {
                                    mapPhotoAlbum.num = "0";
                                    mapPhotoAlbum.thumb = "";
                                }
                                if (cloudStorageAlbum == null) {
                                    cloudStorageAlbum = new AlbumInfo("", getString(R.string.Cloud_storage_album), "0", 0);
                                    albums.add(cloudStorageAlbum);
                                } else {
                                    cloudStorageAlbum.num = "0";
                                    cloudStorageAlbum.thumb = "";
                                }
                                if (parkShockAlbum == null) {
                                    parkShockAlbum = new AlbumInfo("", getString(R.string.park_shock), "0", 13);
                                    albums.add(parkShockAlbum);
                                } else {
                                    parkShockAlbum.num = "0";
                                    parkShockAlbum.thumb = "";
                                }
                                if (sosVideoAlbum == null) {
                                    sosVideoAlbum = new AlbumInfo("", getString(R.string.sos_video), "0", 15);
                                    albums.add(sosVideoAlbum);
                                } else {
                                    sosVideoAlbum.thumb = "";
                                    sosVideoAlbum.num = "0";
                                }
                                if (carShockAlbum == null) {
                                    carShockAlbum = new AlbumInfo("", getString(R.string.car_shock), "0", 14);
                                    albums.add(carShockAlbum);
                                } else {
                                    carShockAlbum.num = "0";
                                    carShockAlbum.thumb = "";
                                }
                                if (longPhotoAlbum == null) {
                                    longPhotoAlbum = new AlbumInfo("", getString(R.string.long_photo), "0", 11);
                                    albums.add(longPhotoAlbum);
                                } else {
                                    longPhotoAlbum.thumb = "";
                                    longPhotoAlbum.num = "0";
                                }
                                if (longVideoAlbum == null) {
                                    longVideoAlbum = new AlbumInfo("", getString(R.string.long_video), "0", 10);
                                    albums.add(longVideoAlbum);
                                } else {
                                    longVideoAlbum.thumb = "";
                                    longVideoAlbum.num = "0";
                                }
                                if (adapter != null) {
                                    adapter.setData(albums);
                                }
                            } else if (code == 7) {
                                // Only shows a message; no tile or session state changes.
                                if (getActivity() != null) {
                                    if (!getActivity().isDestroyed()) {
                                        ToastUtil.show(getActivity(), getResources().getString(R.string.rebind_weixin));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error("相册返回结果:" + e.getMessage());
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a failed request the adapter is given the current albums again, so
                // placeholders or earlier values stay visible.
                if (adapter != null) {
                    adapter.setData(albums);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and replaces the loading view with the content,
                // even when the body could not be parsed.
                super.onFinish();
                if (emptyView != null) {
                    emptyView.showContent();
                }
            }
        });
    }

    /**
     * Unregisters before the base teardown, matching the registration in initData, so no EventBus
     * message reaches this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the isAlbumTileOpening flag and re-scans local downloads on every resume, whether or
     * not the user is logged in, so files removed in the meantime drop out of the local tile.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.isAlbumTileOpening = false;
        loadLocalAlbum();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * ButterKnife.bind runs the generated ViewBinder, which sets rl and layNewll from the view the
     * base class returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * After unbind, rl and layNewll are null while the adapter field keeps its reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailure() {
    }
}
