/*
 * Shows the user's albums in a staggered grid: eight cloud albums whose counts and covers come
 * from one album-cover request, a local album built from LocalVideoDao and TfVideoDao records, and
 * a featured album of loved pictures. albumList is the shared state: loadAlbums clears it and
 * seeds placeholders, loadLocalPhotoAlbum fills the local entry and hands the list to the adapter
 * through refreshHandler, and requestCloudAlbums updates the cloud entries in place on response.
 * EventBus messages drive later reloads, partial refreshes, edit mode and request cancelling.
 * Without a token a login prompt is shown and nothing loads.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.AlbumPhotoAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.View.StaggeredGridView;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.decoration.PhotosItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PicturePhotoFragment extends BaseFragment {

    /**
     * Filled from the layout by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView; initView wraps it in the empty-view layout and onResume refreshes it, so both
     * need the view to be bound.
     */
    @Bind(R.id.rl)
    StaggeredGridView rl;
    /**
     * Only filterPictures touches this list, and each call starts it afresh.
     */
    private List<PictureInfo> cachedPictures = new ArrayList<>();
    private List<PictureInfo> tempPictures = new ArrayList<>();
    private List<PictureInfo> draftPictures = new ArrayList<>();
    private List<PictureInfo> dbPictures = new ArrayList<>();
    private List<PictureInfo> albumPictures = new ArrayList<>();
    private List<AlbumInfo> albumList = new ArrayList<>();

    private List<PictureInfo> cloudPictures = new ArrayList<>();
    private List<PictureInfo> recordPictures = new ArrayList<>();
    private List<PictureInfo> localPictures = new ArrayList<>();
    private List<PictureInfo> pendingPictures;
    private PictureDao pictureDao;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private AlbumPhotoAdapter photoAdapter;
    private RequestHandle albumRequest;
    private PhotosItemDecoration itemDecoration;
    private boolean photosLoaded;
    private boolean cloudRefreshing;
    /**
     * Static, so one value is shared by every instance; within this class it is only ever set, to
     * false, on MSG_36.
     */
    public static boolean cloudRefreshRequired;
    /**
     * Created and added to albumList only by the 57 or MSG_27 event; loadAlbums clears albumList
     * without re-adding it, so after a reload it stays out of the grid until the next such event
     * puts it back.
     */
    private AlbumInfo featuredAlbum;
    /**
     * These eight cloud album fields are recreated with empty covers and zero counts by
     * loadAlbums; requestCloudAlbums then sets their covers and counts in place, and only creates
     * and inserts one when its field is still null, so repeated responses do not duplicate
     * entries.
     */
    private AlbumInfo cloudStorageAlbum;
    private AlbumInfo sosVideoAlbum;
    private AlbumInfo parkShockAlbum;
    private AlbumInfo longPhotoAlbum;
    private AlbumInfo longVideoAlbum;
    private AlbumInfo carShockAlbum;
    /**
     * Recreated by loadAlbums and filled from the local database by loadLocalPhotoAlbum;
     * requestCloudAlbums never touches it.
     */
    private AlbumInfo localPhotoAlbum;
    private AlbumInfo yunRecordAlbum;
    private AlbumInfo liveHistoryAlbum;
    private LocalVideoDao localVideoDao;
    private TfVideoDao tfVideoDao;
    private boolean needRefresh;
    private boolean pendingLocalRefresh;
    /**
     * The message code loadLocalPhotoAlbum sends to refreshHandler; the handler ignores messages
     * with any other code.
     */
    private int albumMessageWhat = 0;
    private AlbumInfo spareAlbum;
    private EmptyViewLayout emptyViewLayout;

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; loadLocalPhotoAlbum uses it to push albumList to the adapter as a
     * queued message rather than inline.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == albumMessageWhat) {
                // With no adapter yet the update is dropped; setupAdapter passes albumList in
                // itself when it creates the adapter.
                if (null != photoAdapter) {
                    photoAdapter.setAlbums(albumList);
                }
            }
        }
    };

    public PicturePhotoFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pic_photo;
    }

    @Override
    protected void initView() {
        // Wraps the grid so it can switch between login, loading and content states; its login
        // button opens the login screen.
        emptyViewLayout = new EmptyViewLayout(getActivity(), rl);
        emptyViewLayout.setmLoginButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLogin(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        // Pairs with the unregister in onDestroy; events are received even while signed out, so a
        // later code 9 event can start loading.
        EventBus.getDefault().register(this);
        if (!PhoneUtils.hasToken()) {
            emptyViewLayout.showLogin();
        } else {
            // setupDataAndLoad shows the loading state and starts the requests; showContent then
            // runs right away, and the request's onFinish shows content again when it ends.
            setupDataAndLoad();
            emptyViewLayout.showContent();
        }
    }

    private void setupDataAndLoad() {
        // The DAO is fetched first because loadAlbums reads loved pictures from it; setupAdapter
        // runs before loading so the handler and response callbacks have an adapter to update.
        pictureDao = BaseDaoFactory.getInstance().getDao(PictureDao.class, PictureInfo.class);
        setupAdapter();
        photosLoaded = false;
        emptyViewLayout.showLoading();
        loadAlbums();
    }

    /**
     * Rebuilds localPictures from both local tables for the current phone number and turns it into
     * the local album: the cover is the last entry's thumbnail (empty when there are none) and the
     * count is the entry total. For example, two downloaded records and three TfVideoDao records
     * give count "5" and the third TfVideoDao record's thumbnail. Only the thumbnail URL is copied
     * into each PictureInfo, and the adapter is told through refreshHandler.
     */
    public void loadLocalPhotoAlbum() {
        localPictures.clear();
        //本地视频
        localVideoDao = BaseDaoFactory.getInstance().getDao(LocalVideoDao.class, LocalDownloadInfo.class);
        //TF卡视频
        tfVideoDao = BaseDaoFactory.getInstance().getDao(TfVideoDao.class, LocalTfDownInfo.class);
        // Both queries filter by the stored phone number, so records saved under another account
        // are left out.
        List<LocalDownloadInfo> localDownloadInfos = localVideoDao.query("user_phone_num=?", PhoneUtils.getPhoneNum()).list();
        List<LocalTfDownInfo> localTfDownInfos = tfVideoDao.query("user_phone_num=?", PhoneUtils.getPhoneNum()).list();
        for (LocalDownloadInfo localDownloadInfo : localDownloadInfos) {
            PictureInfo info = new PictureInfo();
            info.thumbnailUrl = localDownloadInfo.getFileImageUrl();
            localPictures.add(info);
        }
        for (LocalTfDownInfo localTfDownInfo : localTfDownInfos) {
            PictureInfo info = new PictureInfo();
            info.thumbnailUrl = localTfDownInfo.getFileImageUrl();
            localPictures.add(info);
        }
        // Right after loadAlbums the album already exists and is in albumList, so the update
        // branch runs; the create branch only adds a fresh entry when the field is still null.
        if (null == localPhotoAlbum) {
            if (localPictures.size() > 0) {
                localPhotoAlbum = new AlbumInfo(localPictures.get(localPictures.size() - 1).thumbnailUrl, getString(R.string.local_photo), localPictures.size() + "", 12);
            } else {
                localPhotoAlbum = new AlbumInfo("", getString(R.string.local_photo), localPictures.size() + "", 12);
            }
            albumList.add(localPhotoAlbum);
        } else {
            if (localPictures.size() > 0) {
                localPhotoAlbum.thumb = localPictures.get(localPictures.size() - 1).thumbnailUrl;
            } else {
                localPhotoAlbum.thumb = "";
            }
            localPhotoAlbum.num = localPictures.size() + "";
            // contains keeps a second copy out when the album is already listed, and re-adds it
            // when albumList has been cleared since.
            if (!albumList.contains(localPhotoAlbum)) {
                albumList.add(localPhotoAlbum);
            }
        }
        // Sent with albumMessageWhat so refreshHandler's check matches; the adapter update runs
        // when the looper reaches the message, not during this call.
        Message msg = new Message();
        msg.what = albumMessageWhat;
        refreshHandler.sendMessage(msg);
    }

    /**
     * 收集 map 为 "2" 的图片，列表非空时返回收集结果
     */
    public List<PictureInfo> filterPictures(List<PictureInfo> list) {
        if (null == pictureDao) {
            pictureDao = BaseDaoFactory.getInstance().getDao(PictureDao.class, PictureInfo.class);
        }
        cachedPictures = new ArrayList<>();
        // Example: items with map "2", "1", "2" give a list of the first and third; a non-empty
        // list with no match gives an empty list, and an empty input skips the loop and comes back
        // as the same list.
        for (int i = 0; i < list.size(); i++) {
            PictureInfo pictureInfo = list.get(i);
            // A null map on any item throws NullPointerException here.
            if (pictureInfo.map.equals("2")) {
                cachedPictures.add(pictureInfo);
            }
            // The break on the last index swaps the returned list for the matches of this call.
            if (i == list.size() - 1) {//当最后一次循环后，再进行操作
                list = cachedPictures;
                break;
            }
        }
        return list;
    }

    private void setupAdapter() {
        // The adapter is created and attached to the grid once; later calls only hand it
        // albumList, which stays the same object unless loadAlbums had to replace a null one.
        if (photoAdapter == null) {
            photoAdapter = new AlbumPhotoAdapter(albumList, getActivity());
            rl.setAdapter(photoAdapter);
        } else {
            photoAdapter.setAlbums(albumList);
        }
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailure() {
    }


    /**
     * Reacts to app-wide EventBus codes; with no token every branch is skipped in favour of the
     * login prompt. MSG_29 and 66 have empty branches, and MSG_36 only resets the static flag.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        LogUtils.error("==photo=" + msg.code);
        if (!PhoneUtils.hasToken()) {
            emptyViewLayout.showLogin();
        } else {
            // Code 9 is also posted by requestCloudAlbums on a ret 9 response; with a token
            // present it rebuilds the adapter data, reloads every album and marks needRefresh.
            if (msg.code == 9) {
                if (!PhoneUtils.hasToken()) {
                    emptyViewLayout.showLogin();
                } else {
                    emptyViewLayout.showContent();
                    setupDataAndLoad();
                    needRefresh = true;
                }    //重新登陆加载图片
            } else if (msg.code == EventBusMsg.MSG_29) {
            } else if (msg.code == EventBusMsg.MSG_30) {
                // Marks a cloud refresh and reloads every album, which also reissues the cloud
                // request.
                cloudRefreshing = true;
                loadAlbums();

            } else if (msg.code == EventBusMsg.MSG_36) {
                cloudRefreshRequired = false;
            } else if (msg.code == EventBusMsg.MSG_49) {
                albumList.clear();
                loadAlbums();
            } else if (msg.code == EventBusMsg.MSG_62) {
                if (null != photoAdapter) {
                    // msg.data must hold an Integer: 0 turns edit mode on and any other value
                    // turns it off; null data throws on unboxing and a non-Integer throws
                    // ClassCastException.
                    if ((int) msg.data == 0) {
                        photoAdapter.setEditMode(true);
                    } else {
                        photoAdapter.setEditMode(false);
                    }
                }
            } else if (msg.code == 57 || msg.code == EventBusMsg.MSG_27) {//刷新精选相册
                if (null == pictureDao) {
                    pictureDao = BaseDaoFactory.getInstance().getDao(PictureDao.class, PictureInfo.class);
                }
                // dbPictures may be the same list object featuredAlbum.infos holds, so clearing it
                // empties the album's list too until the reassignment below replaces it.
                if (null != dbPictures) {
                    dbPictures.clear();
                }
                if (null != pictureDao) {
                    dbPictures = pictureDao.findLoved();
                } else {
                    pictureDao = BaseDaoFactory.getInstance().getDao(PictureDao.class, PictureInfo.class);
                    dbPictures = pictureDao.findLoved();
                }
                // On first creation the featured album is added to albumList. On a later event it
                // is updated in place and re-added if it is not in the list.
                if (null == featuredAlbum) {
                    // Example: three loved pictures give count "3" and the third one's thumbnail
                    // as cover; none gives an empty cover. On later events only infos and num
                    // change, so the cover keeps the thumbnail picked when the album was first
                    // made.
                    String featuredThumb = dbPictures.size() > 0 ? dbPictures.get(dbPictures.size() - 1).thumbnailUrl : "";
                    featuredAlbum = new AlbumInfo(featuredThumb, getString(R.string.Featured_album), dbPictures.size() + "", 4);
                    featuredAlbum.infos = dbPictures;
                    albumList.add(featuredAlbum);
                } else {
                    featuredAlbum.infos = dbPictures;
                    featuredAlbum.num = dbPictures.size() + "";
                    // loadAlbums leaves the featured album out of albumList, so after a reload
                    // this puts it back at the end of the list.
                    if (!albumList.contains(featuredAlbum)) {
                        albumList.add(featuredAlbum);
                    }
                }
                if (null != photoAdapter) {
                    photoAdapter.notifyDataSetChanged();
                }
            } else if (msg.code == EventBusMsg.MSG_31 || msg.code == 69 || msg.code == 71 || msg.code == 70 ||
                    msg.code == 72 || msg.code == 73 || msg.code == EventBusMsg.MSG_51 || msg.code == EventBusMsg.MSG_45 ||
                    msg.code == EventBusMsg.MSG_19 || msg.code == EventBusMsg.MSG_48 || msg.code == EventBusMsg.MSG_154
                    || msg.code == 74 || msg.code == 34) {//刷新相册列表
                // These codes only re-fetch cloud counts and covers; the local and featured albums
                // are left as they are.
                requestCloudAlbums();
            } else if (msg.code == EventBusMsg.MSG_28 || msg.code == 128) {//刷新本地相册
                // These codes only rebuild the local album from the database.
                loadLocalPhotoAlbum();
            } else if (msg.code == 66) {

            } else if (msg.code == 145) {
                // msg.data must be an Integer here too. Any value other than 1 cancels a request
                // still in flight and shows the albums as they stand; a request that has already
                // finished is left alone.
                int nucXState = (int) msg.data;
                if (nucXState != 1) {
                    if (null != albumRequest) {
                        LogUtils.error("相册==取消==");
                        LogUtils.error("相册==取消==isFinished==" + albumRequest.isFinished());
                        if (!albumRequest.isFinished()) {
                            albumRequest.cancel(true);
                            if (null != photoAdapter)
                                photoAdapter.setAlbums(albumList);
                        }
                    }

                }
            }
        }
    }

    /**
     * 加载相册列表
     */
    @SuppressLint("CheckResult")
    public void loadAlbums() {
        // Rebuilds the album list from scratch: reads loved pictures, clears albumList, adds nine
        // placeholders with empty covers and count "0", fills the local album, then sends the
        // cloud request that fills the other eight.
        if (null == pictureDao) {
            pictureDao = BaseDaoFactory.getInstance().getDao(PictureDao.class, PictureInfo.class);
        }
        // dbPictures is refreshed here but not turned into an album; only the 57 or MSG_27 event
        // builds the featured album from it.
        dbPictures = pictureDao.findLoved();
        // Cleared in place, so albumList stays the same object setupAdapter passed to the adapter.
        if (albumList != null) {
            albumList.clear();
        } else {
            albumList = new ArrayList<AlbumInfo>();
        }
        // Each reload makes new album objects, so later responses update these new ones through
        // the fields, not the ones made by an earlier reload.
        yunRecordAlbum = new AlbumInfo("", getString(R.string.yun_recorde), 0 + "", 8);
        liveHistoryAlbum = new AlbumInfo("", getString(R.string.Live_history), 0 + "", 2);
        cloudStorageAlbum = new AlbumInfo("", getString(R.string.Cloud_storage_album), 0 + "", 0);
        sosVideoAlbum = new AlbumInfo("", getString(R.string.sos_video), 0 + "", 15);
        parkShockAlbum = new AlbumInfo("", getString(R.string.park_shock), 0 + "", 13);
        longPhotoAlbum = new AlbumInfo("", getString(R.string.long_photo), 0 + "", 11);
        longVideoAlbum = new AlbumInfo("", getString(R.string.long_video), 0 + "", 10);
        carShockAlbum = new AlbumInfo("", getString(R.string.car_shock), 0 + "", 14);
        localPhotoAlbum = new AlbumInfo("", getString(R.string.local_photo), 0 + "", 12);

        // On the just-cleared list, indices 0 and 1 give the same order plain appends would:
        // yunRecordAlbum, liveHistoryAlbum, cloudStorageAlbum, sosVideoAlbum, parkShockAlbum,
        // longPhotoAlbum, longVideoAlbum, carShockAlbum, localPhotoAlbum.
        albumList.add(0, yunRecordAlbum);//录像
        albumList.add(1, liveHistoryAlbum);
        albumList.add(cloudStorageAlbum);
        albumList.add(sosVideoAlbum);
        albumList.add(parkShockAlbum);
        albumList.add(longPhotoAlbum);
        albumList.add(longVideoAlbum);
        albumList.add(carShockAlbum);
        albumList.add(localPhotoAlbum);
        // The local album is already in albumList before this call, so loadLocalPhotoAlbum takes
        // its update branch instead of adding a second local entry.
        loadLocalPhotoAlbum();
        // The cloud albums keep their placeholders until the response callbacks below update them.
        requestCloudAlbums();

    }

    public void requestCloudAlbums() {
        // Without a token no request is sent and the login prompt is shown instead.
        if (!PhoneUtils.hasToken()) {
            if (null != emptyViewLayout) {
                emptyViewLayout.showLogin();
            }
        } else {
            // The handle is kept so the code 145 event can cancel a request still in flight.
            albumRequest = ApiUtils.fetchAlbumCover(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // An empty or missing body is ignored; the albums keep whatever values they
                    // had and onFinish still shows the content.
                    if (responseBody != null && responseBody.length > 0) {
                        try {
                            // Any parse error, or a section missing from data, ends in the catch
                            // below: optJSONObject returns null for an absent key and the next
                            // optInt on it throws, so sections before it are applied and the
                            // adapter is not refreshed.
                            JSONObject obj = new JSONObject(new String(responseBody));
                            LogUtils.error("相册返回结果:" + new String(responseBody));
                            int ret = obj.getInt("ret");
                            // ret 0 carries the album summary; 9, 19 and 7 are handled below and
                            // any other value changes nothing.
                            if (ret == 0) {
                                JSONObject data = obj.optJSONObject("data");
                                //云录像
                                JSONObject cloud_record = data.optJSONObject("cloud_record");
                                // optInt returns 0 for a missing count, which leaves the cover
                                // empty.
                                int count = cloud_record.optInt("count");

                                String cloudRecordPictureUrl = "";
                                // The cover is taken only when the album has items, so an album
                                // that became empty loses its old thumbnail; every section below
                                // follows the same rule.
                                if (count > 0) {
                                    cloudRecordPictureUrl = cloud_record.optString("thumb");
                                }
                                // After loadAlbums this field already exists, so the update branch
                                // runs; index 0 keeps the album first when it does have to be
                                // created.
                                if (null == yunRecordAlbum) {
                                    yunRecordAlbum = new AlbumInfo(cloudRecordPictureUrl, getString(R.string.yun_recorde), count + "", 8);
                                    albumList.add(0, yunRecordAlbum);
                                } else {
                                    yunRecordAlbum.num = count + "";
                                    yunRecordAlbum.thumb = cloudRecordPictureUrl;
                                }
                                //直播录像
                                JSONObject live_history = data.optJSONObject("live_history");
                                // Same pattern as the cloud record section, with index 1 used when
                                // the album has to be created.
                                int liveHistoryCont = live_history.optInt("count");
                                String liveHistoryUrl = "";
                                if (liveHistoryCont > 0) {
                                    liveHistoryUrl = live_history.optString("thumb");
                                }
                                if (null == liveHistoryAlbum) {
                                    liveHistoryAlbum = new AlbumInfo(liveHistoryUrl, getString(R.string.Live_history), liveHistoryCont + "", 2);
                                    albumList.add(1, liveHistoryAlbum);
                                } else {
                                    liveHistoryAlbum.thumb = liveHistoryUrl;
                                    liveHistoryAlbum.num = liveHistoryCont + "";
                                }
                                //终端紧急
                                JSONObject sos_video = data.optJSONObject("sos_video");
                                int sosVideoCont = sos_video.optInt("count");
                                String sosVideoUrl = "";
                                if (sosVideoCont > 0) {
                                    sosVideoUrl = sos_video.optString("thumb");
                                }
                                if (null == sosVideoAlbum) {
                                    sosVideoAlbum = new AlbumInfo(sosVideoUrl, getString(R.string.sos_video), sosVideoCont + "", 15);
                                    albumList.add(sosVideoAlbum);
                                } else {
                                    sosVideoAlbum.thumb = sosVideoUrl;
                                    sosVideoAlbum.num = sosVideoCont + "";
                                }

                                //语音拍照
                                JSONObject voice_photo = data.optJSONObject("voice_photo");
                                int voicePhotoCount = voice_photo.optInt("count");
                                long voicePhotoTime = TimeUtils.parseTime(voice_photo.optString("create_time"));
                                //语音视频
                                JSONObject voice_video = data.optJSONObject("voice_video");
                                int voiceVideoCount = voice_video.optInt("count");
                                long voiceVideoTime = TimeUtils.parseTime(voice_video.optString("create_time"));
                                String voicePhotoAndVideoUrl = "";
                                // The cover comes from whichever voice section has items; when
                                // both do, the section whose create_time parses to the larger
                                // value wins, and a tie goes to the photo. For example, 2 photos
                                // and 3 videos with the video time larger give the video thumbnail
                                // and count "5".
                                if (voicePhotoCount > 0 || voiceVideoCount > 0) {
                                    if (voicePhotoCount > 0 && voiceVideoCount > 0) {
                                        if (voicePhotoTime >= voiceVideoTime) {
                                            voicePhotoAndVideoUrl = voice_photo.optString("thumb");
                                        } else {
                                            voicePhotoAndVideoUrl = voice_video.optString("thumb");
                                        }
                                    } else if (voicePhotoCount > 0) {
                                        voicePhotoAndVideoUrl = voice_photo.optString("thumb");
                                    } else {
                                        voicePhotoAndVideoUrl = voice_video.optString("thumb");
                                    }
                                }
                                // cloudStorageAlbum combines both voice sections: its count is
                                // their sum and its cover is the one chosen above.
                                if (null == cloudStorageAlbum) {
                                    cloudStorageAlbum = new AlbumInfo(voicePhotoAndVideoUrl, getString(R.string.Cloud_storage_album), (voicePhotoCount + voiceVideoCount) + "", 0);
                                    albumList.add(cloudStorageAlbum);
                                } else {
                                    cloudStorageAlbum.num = (voicePhotoCount + voiceVideoCount) + "";
                                    cloudStorageAlbum.thumb = voicePhotoAndVideoUrl;
                                }
                                //停车震动
                                JSONObject accOff_photo = data.optJSONObject("accOff_photo");
                                int accOffPhotoCount = accOff_photo.optInt("count");
                                JSONObject accOff_video = data.optJSONObject("accOff_video");
                                int accOffVideoCount = accOff_video.optInt("count");
                                String accOffPhotoAndVideoUrl = "";
                                if (accOffPhotoCount > 0 || accOffVideoCount > 0) {
                                    // Unlike the voice sections, no times are compared: the photo
                                    // thumbnail wins whenever there are park photos, and the count
                                    // is photos plus videos.
                                    if (accOffPhotoCount > 0) {
                                        accOffPhotoAndVideoUrl = accOff_photo.optString("thumb");
                                    } else {
                                        accOffPhotoAndVideoUrl = accOff_video.optString("thumb");
                                    }
                                }
                                if (null == parkShockAlbum) {
                                    parkShockAlbum = new AlbumInfo(accOffPhotoAndVideoUrl, getString(R.string.park_shock), (accOffPhotoCount + accOffVideoCount) + "", 13);
                                    albumList.add(parkShockAlbum);
                                } else {
                                    parkShockAlbum.num = (accOffPhotoCount + accOffVideoCount) + "";
                                    parkShockAlbum.thumb = accOffPhotoAndVideoUrl;
                                }
                                //长时间拍照
                                JSONObject realtime_photo = data.optJSONObject("realtime_photo");
                                int realtimePhotoCount = realtime_photo.optInt("count");
                                String realtimePhotoUrl = "";
                                if (realtimePhotoCount > 0) {
                                    realtimePhotoUrl = realtime_photo.optString("thumb");
                                }
                                if (null == longPhotoAlbum) {
                                    longPhotoAlbum = new AlbumInfo(realtimePhotoUrl, getString(R.string.long_photo), realtimePhotoCount + "", 11);
                                    albumList.add(longPhotoAlbum);
                                } else {
                                    longPhotoAlbum.thumb = realtimePhotoUrl;
                                    longPhotoAlbum.num = realtimePhotoCount + "";
                                }
                                //锁屏拍照
                                JSONObject lock_photo = data.optJSONObject("lock_photo");
                                int lockPhotoCount = lock_photo.optInt("count");
                                JSONObject lock_video = data.optJSONObject("lock_video");
                                int lockVideoCount = lock_video.optInt("count");
                                String lockPhotoAndVideoUrl = "";
                                if (lockPhotoCount > 0 || lockVideoCount > 0) {
                                    // Same rule as the park sections: the photo thumbnail first,
                                    // the video thumbnail only when there are no lock photos.
                                    if (lockPhotoCount > 0) {
                                        lockPhotoAndVideoUrl = lock_photo.optString("thumb");
                                    } else {
                                        lockPhotoAndVideoUrl = lock_video.optString("thumb");
                                    }
                                }
                                if (null == carShockAlbum) {
                                    carShockAlbum = new AlbumInfo(lockPhotoAndVideoUrl + "", getString(R.string.car_shock), (lockPhotoCount + lockVideoCount) + "", 14);
                                    albumList.add(carShockAlbum);
                                } else {
                                    carShockAlbum.num = (lockPhotoCount + lockVideoCount) + "";
                                    carShockAlbum.thumb = lockPhotoAndVideoUrl;
                                }
                                //长时间视频
                                JSONObject realtime_video = data.optJSONObject("realtime_video");
                                int realtimeVideoCount = realtime_video.optInt("count");
                                String realtimeVideoUrl = "";
                                if (realtimeVideoCount > 0) {
                                    realtimeVideoUrl = realtime_video.optString("thumb");
                                }
                                if (null == longVideoAlbum) {
                                    longVideoAlbum = new AlbumInfo(realtimeVideoUrl, getString(R.string.long_video), realtimeVideoCount + "", 10);
                                    albumList.add(longVideoAlbum);
                                } else {
                                    longVideoAlbum.thumb = realtimeVideoUrl;
                                    longVideoAlbum.num = realtimeVideoCount + "";
                                }
                                // Pushed once, after all eight sections have been applied.
                                if (null != photoAdapter) {
                                    photoAdapter.setAlbums(albumList);
                                }
                            } else if (ret == 9) {
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.show(getActivity(), "未登录，请先登录");
                                    // With a token still stored, clears the token, phone number,
                                    // device binding and session flags, then announces the change:
                                    // code 9 on EventBus (this fragment's own onEventBusMsg
                                    // receives it too), a local broadcast, the dialog activity,
                                    // then MSG_20 and 66.
                                    if (PhoneUtils.hasToken()) {
                                        MyLiveApplication.justLoggedIn = false;
                                        PhoneUtils.setMirrorImei("");
                                        com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                        PhoneUtils.setRecordMirrorImei("");
                                        PhoneUtils.setToken("");
                                        PhoneUtils.setPhoneNum("");
                                        PreferencesUtils.setWifiName(MyLiveApplication.getContext(), "");
                                        PreferencesUtils.setQ3BindStatus(MyLiveApplication.getContext(), false);
                                        BaseApplication.firstSessionFlag = false;
                                        BaseApplication.secondSessionFlag = false;
                                        BaseApplication.thirdSessionFlag = false;
                                        BaseApplication.eighthSessionFlag = false;
                                        BaseApplication.fourthSessionFlag = false;
                                        BaseApplication.fifthSessionFlag = false;
                                        BaseApplication.sixthSessionFlag = false;
                                        BaseApplication.seventhSessionFlag = false;
                                        EventBus.getDefault().post(new EventBusMsg(9, null));
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                        Intent intent = new Intent(getActivity(), DialogActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // 66 has an empty branch in this class, so only other
                                        // subscribers act on it.
                                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                        EventBus.getDefault().post(new EventBusMsg(66, null));
                                    }
                                }
                            } else if (ret == 19) {
                                // ret 19 clears the device binding only when a mirror IMEI is
                                // stored; the posted MSG_19 is one of the codes that makes
                                // onEventBusMsg call requestCloudAlbums again.
                                if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                    PhoneUtils.setMirrorImei("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                    PhoneUtils.setRecordMirrorImei("");
                                    PreferencesUtils.setWifiName(MyLiveApplication.getContext(), "");
                                    PreferencesUtils.setQ3BindStatus(MyLiveApplication.getContext(), false);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                    EventBusMsg<String> msg = new EventBusMsg<>(EventBusMsg.MSG_19, null);
                                    EventBus.getDefault().post(msg);
                                    ToastUtil.show(getActivity(), obj.optString("msg"));
                                }
                                // Whether or not a binding was cleared, all eight cloud albums are
                                // set to an empty cover and count "0"; the local and featured
                                // albums keep their values.
                                if (null == yunRecordAlbum) {
                                    yunRecordAlbum = new AlbumInfo("", getString(R.string.yun_recorde), "0", 8);
                                    albumList.add(0, yunRecordAlbum);
                                } else {
                                    yunRecordAlbum.num = "0" + "";
                                    yunRecordAlbum.thumb = "";
                                }
                                if (null == liveHistoryAlbum) {
                                    liveHistoryAlbum = new AlbumInfo("", getString(R.string.Live_history), "0", 2);
                                    albumList.add(1, liveHistoryAlbum);
                                } else {
                                    liveHistoryAlbum.thumb = "";
                                    liveHistoryAlbum.num = "0";
                                }
                                if (null == sosVideoAlbum) {
                                    sosVideoAlbum = new AlbumInfo("", getString(R.string.sos_video), "0", 15);
                                    albumList.add(sosVideoAlbum);
                                } else {
                                    sosVideoAlbum.thumb = "";
                                    sosVideoAlbum.num = "0";
                                }
                                if (null == cloudStorageAlbum) {
                                    cloudStorageAlbum = new AlbumInfo("", getString(R.string.Cloud_storage_album), "0", 0);
                                    albumList.add(cloudStorageAlbum);
                                } else {
                                    cloudStorageAlbum.num = "0";
                                    cloudStorageAlbum.thumb = "";
                                }
                                if (null == parkShockAlbum) {
                                    parkShockAlbum = new AlbumInfo("", getString(R.string.park_shock), "0", 13);
                                    albumList.add(parkShockAlbum);
                                } else {
                                    parkShockAlbum.num = "0";
                                    parkShockAlbum.thumb = "";
                                }
                                if (null == longPhotoAlbum) {
                                    longPhotoAlbum = new AlbumInfo("", getString(R.string.long_photo), "0", 11);
                                    albumList.add(longPhotoAlbum);
                                } else {
                                    longPhotoAlbum.thumb = "";
                                    longPhotoAlbum.num = "0";
                                }
                                if (null == carShockAlbum) {
                                    carShockAlbum = new AlbumInfo("", getString(R.string.car_shock), "0", 14);
                                    albumList.add(carShockAlbum);
                                } else {
                                    carShockAlbum.num = "0";
                                    carShockAlbum.thumb = "";
                                }
                                if (null == longVideoAlbum) {
                                    longVideoAlbum = new AlbumInfo("", getString(R.string.long_video), "0", 10);
                                    albumList.add(longVideoAlbum);
                                } else {
                                    longVideoAlbum.thumb = "";
                                    longVideoAlbum.num = "0";
                                }
                                if (null != photoAdapter) {
                                    photoAdapter.setAlbums(albumList);
                                }
                            } else if (ret == 7) {//重新绑定微信
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.rebind_weixin));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error("相册返回结果:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // On a network or HTTP failure the albums are shown with the counts they
                    // already hold, which after a fresh reload are the placeholders from
                    // loadAlbums.
                    if (null != photoAdapter) {
                        photoAdapter.setAlbums(albumList);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows both onSuccess and onFailure, so the loading state ends
                    // here whichever way the request completes.
                    if (null != emptyViewLayout) {
                        emptyViewLayout.showContent();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed fragment; it
        // pairs with the register in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the global photoPageLeft flag and asks the grid to refresh each time the fragment
        // resumes; rl must be bound by then.
        BaseApplication.photoPageLeft = false;
        rl.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds rl through PicturePhotoFragment$$ViewBinder on the view the base class returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView and sets rl back to null once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
