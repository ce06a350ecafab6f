/*
 * Shows one published item, a video or a single picture, with its author, text, like count, place
 * name, map and a paged comment list, and lets the user play the video, comment, like and share
 * it. onCreate picks one of two paths by the "from" extra. The map path fetches the item from the
 * server by its pub id in loadDetail. The other path reads every field from intent extras. Both
 * paths then request the coin balance and the first comment page, which the presenter hands back
 * through showComments. A PLMediaPlayer draws onto a Surface wrapped around the video view's
 * TextureView, and progressRunnable copies its position into the seek bar once a second while
 * posted. onPause grabs the current frame into a snapshot bitmap and lays it over the video until
 * playback resumes.
 */
package com.dorlanor.live.pro.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.PorAndName;
import com.dorlanor.live.pro.bean.VideoCommentEntity;
import com.dorlanor.live.pro.bean.VideoDetailInfo;
import com.dorlanor.live.pro.mvp.presenter.CommentActivityPresenter;
import com.dorlanor.live.pro.mvp.view.CommentActivityView;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.image.ImageLoaderManager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ReplyDialog;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.CommentListAdapter;
import com.dorlanor.live.pro.ui.adapter.CommentPicAdapter;
import com.dorlanor.live.pro.ui.fragment.live.MapFragment;
import com.dorlanor.live.pro.ui.fragment.playback.PlaybackFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The activity is its own listener for the texture view, view clicks, the seek bar, the four
 * player callbacks and the presenter's view interface, so all of them read and write the same
 * fields below.
 */
public class CommentActivity extends BaseActivity implements TextureView.SurfaceTextureListener,View.OnClickListener ,SeekBar.OnSeekBarChangeListener,
        PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener ,CommentActivityView {
    private static final String TAG = "CommentActivity";
    private TextView commentNumText;
    private TextView nicknameText;
    private TextView timeText;
    public static final String HOT_LIST = "hot_list";
    /**
     * Id of the item; it is used for the detail request, every comment page, the reply target and
     * the like request.
     */
    private String pubId;
    private TextView contentText;
    private TextView praiseText;
    private TextView locationText;
    private TextView xjMoneyText;

    private RelativeLayout videoLayout;
    private RelativeLayout contentLayout;
    private PLVideoTextureView videoView;
    private ImageView playerImage;
    private ImageView thumbnailImage;
    private ImageView locationIcon;
    private CircleImageView portrait;

    private LinearLayout shareLayout;
    private LinearLayout praiseLayout;
    private LinearLayout locationLayout;

    private FrameLayout mapLayout;
    /**
     * The item's position. In the map path it is set only by the detail response; in the other
     * path it comes from the lat and lng extras, defaulting to 0.
     */
    private Double latitude,longitude;
    private MapFragment mapFragment;
    private PullToRefreshListView commentList;
    /**
     * False while the map is shown, true while the comment list takes its place; the location row
     * flips it.
     */
    private boolean locationExpanded = false;

    private boolean autoPlay = true;
    private Handler handler = new Handler();
    private ImageView bufferingIndicator;

    private SeekBar progressBar;
    /**
     * True while the user drags the seek bar, so progressRunnable leaves the thumb where the
     * finger put it.
     */
    private boolean seeking = false;
    /**
     * Holds at most one point, the item's position; every writer clears it before adding.
     */
    private List<LatLng> latLngs = new ArrayList<>();

    private CommentActivityPresenter presenter;
    private LoadingDialog loadingDialog;
    private VideoDetailInfo detailInfo;
    private ReplyDialog replyDialog;
    private List<VideoCommentEntity> comments = new ArrayList<>();
    private CommentListAdapter commentAdapter;
    public static final String MAP_SOURCE = "map";
    private String from;
    private String logTag = "CommentActivity";
    /**
     * Set when onPause lays a snapshot over the video; the next tap on the play button fades it
     * out and clears the flag again.
     */
    private boolean thumbnailShown;

    /**
     * Comment page number starting at 1; it is reset to 1 on pull-down and on MSG_55, and
     * incremented on pull-up.
     */
    private int page = 1;
    private String videoPath;
    private ViewPager picPager;
    private List<String> picList;
    private String praiseCount,thumbnail;
    /**
     * Position of this item in the opener's list, -1 when the extra is absent; it is sent back
     * with MSG_54 after a successful like.
     */
    private int adapterPosition;

    /**
     * Read from the "type" extra with default 0, so when the extra is absent neither layout branch
     * in onCreate matches.
     */
    private int mediaType;
    private Bitmap snapshot;
    /**
     * Start offset passed in by the opener. onResume starts playback by itself only when this is
     * above 0, and onPrepared seeks to it once and then zeroes it.
     */
    private long playPosition;
    /**
     * Limits the automatic start in onResume to the first resume after creation.
     */
    private boolean firstResume = true;
    private PLMediaPlayer player;
    /**
     * Wraps the TextureView's SurfaceTexture. It is replaced whenever a new texture becomes
     * available and released when the texture is destroyed.
     */
    private Surface surface;
    /**
     * Media kind as the onCreate branches use it: 2 for video, 1 for picture.
     */
    private int type;
    private String nickName,headIcon,content,time;
    private int fromType;
    private UnBindDeviceDialog loginDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; onMessage receives the comment reload
        // event.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        presenter = new CommentActivityPresenter(this);
        loadingDialog = new LoadingDialog(this);

        //初始化控件
        contentText = (TextView) findViewById(R.id.tv_content);
        picPager = (ViewPager) findViewById(R.id.vp_pic);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        mapLayout = (FrameLayout) findViewById(R.id.map_layout);
        praiseText = (TextView) findViewById(R.id.tv_praise);
        playerImage = (ImageView) findViewById(R.id.player_image);
        progressBar = (SeekBar) findViewById(R.id.progress);//进度条
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        thumbnailImage = (ImageView) findViewById(R.id.thumbnail_image);//缩略图
        videoLayout = (RelativeLayout) findViewById(R.id.fl_video);//整个播放器布局
        bufferingIndicator = (ImageView) findViewById(R.id.buffering_indicator);
        // The same indicator is also shown and hidden directly by onInfo, onResume and the play
        // button.
        videoView.setBufferingIndicator(bufferingIndicator);
        xjMoneyText = (TextView) findViewById(R.id.xj_money);
        locationText = (TextView) findViewById(R.id.tv_location);
        commentNumText = (TextView) findViewById(R.id.tv_comment_num);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
        praiseLayout.setOnClickListener(this);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationLayout.setOnClickListener(this);
        timeText = (TextView)findViewById(R.id.time);
        portrait = (CircleImageView) findViewById(R.id.portrait);

        //为按钮设置点击事件
        locationIcon.setOnClickListener(this);
        playerImage.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        // The seek bar stays hidden until the first frame renders, when onInfo reveals it.
        progressBar.setVisibility(View.GONE);
        commentList = (PullToRefreshListView) findViewById(R.id.comment_list);
        // Both pull directions start enabled; the list itself stays hidden until the location row
        // swaps it in for the map.
        commentList.setMode(PullToRefreshBase.Mode.BOTH);
        commentList.setVisibility(View.GONE);

        //配置地理位置地图
        mapFragment = new MapFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.map_layout, mapFragment);
        fragmentTransaction.commit();
        // The map path reads "from" as a string here, while the other path reads the same key
        // again as an int.
        from = intent.getStringExtra("from");



        // Map path: only the id and type come from the intent, and everything else arrives in
        // loadDetail's callback.
        if (MAP_SOURCE.equals(from)) {
            pubId = intent.getStringExtra("pub_id");
            // Defaults to 2, so a missing extra is treated as a video.
            type = intent.getIntExtra("type", 2);

            if (type == 2) {//判断类型是否是视频，如果是视频，设置播放器可见
                picPager.setVisibility(View.GONE);
                playerImage.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
            } else if (type == 1) {//判断类型是否是图片，如果是图片，设置图片可见
                picPager.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                playerImage.setVisibility(View.GONE);
            }
            loadDetail(pubId);
        } else {
            fromType = intent.getIntExtra("from",0);
            videoPath = intent.getStringExtra("videoPath");
            // mediaType and type read the same extra with different defaults. When it is absent,
            // mediaType is 0 and no layout branch runs, while type becomes 2.
            mediaType = intent.getIntExtra("type", 0);
            type = intent.getIntExtra("type", 2);

            if (mediaType == 2) {//判断类型是否是视频，如果是视频，设置播放器可见
                picPager.setVisibility(View.GONE);
                playerImage.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
            } else if (mediaType == 1) {//判断类型是否是图片，如果是图片，设置图片可见
                picPager.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                playerImage.setVisibility(View.GONE);
                // In this path the one picture URL arrives in the videoPath extra, so the pager
                // gets a one-element list.
                picList = new ArrayList<>();
                picList.add(videoPath);
                picPager.setAdapter(new CommentPicAdapter(picList,this));
            }
            playPosition = getIntent().getLongExtra("playPosition", 0);
            praiseCount = intent.getStringExtra("praise");
            pubId = intent.getStringExtra("pub_id");
            int commentCount = intent.getIntExtra("comment_count",0);
            thumbnail = intent.getStringExtra("thumbnail");
            // Missing coordinates default to 0, so the map and the geocoder still receive a point
            // at 0, 0.
            latitude = intent.getDoubleExtra("lat",0);
            longitude = intent.getDoubleExtra("lng",0);
            nickName = intent.getStringExtra("nickName");
            headIcon = intent.getStringExtra("headIcon");
            content = intent.getStringExtra("content");
            time = intent.getStringExtra("time");
            // The header is all_comments, the count, then article; for example, a count of 5 is
            // placed between the two strings.
            commentNumText.setText(getResources().getString(R.string.all_comments)+commentCount+getResources().getString(R.string.article));
            adapterPosition = intent.getIntExtra("adapterposition",-1);
            // praiseCount is kept as the raw string so that praise() can parse it and add one
            // later.
            praiseText.setText(getResources().getString(R.string.like)+"("+praiseCount+")");
            if (TextUtils.isEmpty(nickName)){
                nicknameText.setText(getResources().getString(R.string.unknown));
            }else {
                nicknameText.setText(nickName);
            }
            latLngs.clear();
            latLngs.add(new LatLng(latitude, longitude));

            LogUtils.error("===headIcon="+headIcon);
            // The avatar goes through a SimpleTarget, and onResourceReady sets the drawable on the
            // CircleImageView by hand.
            Glide.with(this).load(headIcon).error(R.drawable.default_head3x).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    portrait.setImageDrawable(resource);
                }
            });


            timeText.setText(TimeUtils.formatTime(time));
            Glide.with(this).load(thumbnail).error(R.drawable.default_head3x).into(thumbnailImage);
            // Geocoding can start at once here because the coordinates have already been read from
            // the extras.
            reverseGeocode();
        }
        // content is set only in the non-map path; in the map path it is null here, and the detail
        // response fills the text later.
        contentText.setText(content);
        // Both requests go out in either path. In the map path the comments therefore load
        // alongside the detail request, since pubId is already known from the intent.
        loadCoinBalance();
        presenter.loadComments(pubId,page);
        replyDialog = new ReplyDialog(this);
        // Opening with openSoftInput shows the reply box right away, aimed at the item itself
        // (isReply false) rather than at a comment.
        if (intent.getBooleanExtra("openSoftInput",false)){
            replyDialog.showWithKeyboard();
            replyDialog.targetId = pubId;
            replyDialog.isReply = false;
        }
        setupRefreshListener();
        // The player is created after the layouts are chosen. It gets its surface later, when
        // onSurfaceTextureAvailable runs.
        initPlayer();
    }

    /**
     * Creates the player only once and makes this activity the texture listener and the player's
     * prepared, completion, error and info listener.
     */
    private void initPlayer(){
        if (player == null) {
            player = new PLMediaPlayer(this);
        }
        videoView.getTextureView().setSurfaceTextureListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);

    }

    @Override
    protected void onResume() {
        // Autoplay needs a non-empty path, a positive start offset and the first resume;
        // onPrepared then starts playback and seeks to playPosition.
        if (!TextUtils.isEmpty(videoPath) && (playPosition > 0) && firstResume) {
            firstResume = false;
            player.pause();
            try {
                player.setDataSource(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the texture is not available yet, surface is still null here, and
            // onSurfaceTextureAvailable attaches the real one later.
            player.setSurface(surface);
            player.prepareAsync();
            playerImage.setVisibility(View.GONE);
            bufferingIndicator.setVisibility(View.VISIBLE);
            handler.post(progressRunnable);
        }
        super.onResume();
    }

    /**
     * 通过pubId加载详情
     * @param pubId pubId
     */
    private void loadDetail(String pubId){
        // The loading dialog stays up until onFinish, which runs after either success or failure.
        loadingDialog.showWithMessage(getResources().getString(R.string.loading));
        ApiUtils.fetchMediaDetail(pubId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    // The body is parsed as a JSON object whose "result" holds a JSON array. An
                    // empty value or "[]" leaves the screen unchanged and shows no toast.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String result =  jsonObject.getString("result");
                    LogUtils.error("===result="+result.toString());
                    if (!TextUtils.isEmpty(result) && !"[]".equals(result)){
                        Gson gson = new Gson();
                        List<VideoDetailInfo> infos = gson.fromJson(result,new TypeToken<List<VideoDetailInfo>>(){}.getType());
                        // Exactly one item is accepted; an empty or longer list shows load_fail
                        // instead.
                        if (infos != null && infos.size() == 1){
                            detailInfo = infos.get(0);
                            commentNumText.setText(getString(R.string.all_comments)+detailInfo.getComment()+getString(R.string.article));
                            // Here the count goes before the like label without brackets, while
                            // the intent path writes the label, then the count in brackets.
                            praiseText.setText(detailInfo.getHot()+getString(R.string.like));
                            praiseCount = String.valueOf(detailInfo.getHot());
                            nicknameText.setText(detailInfo.getNickname());
                            contentText.setText(detailInfo.getContent());
                            // The server sends URLs URL-encoded and they are decoded as UTF-8. A
                            // malformed value throws and skips the rest of this block, including
                            // the avatar load.
                            String headUrl = null;
                            String thumbUrl = null;
                            try {
                                if (!TextUtils.isEmpty(detailInfo.getHead())){
                                    headUrl = URLDecoder.decode(detailInfo.getHead(), "UTF-8");
                                }
                                if (!TextUtils.isEmpty(detailInfo.getThumb_name())){
                                    thumbUrl = URLDecoder.decode(detailInfo.getThumb_name(), "UTF-8");
                                }
                                if (!TextUtils.isEmpty(detailInfo.getFile_name())){
                                    // videoPath takes the decoded file name; for type 1 that file
                                    // is what gets loaded into the thumbnail view just below.
                                    videoPath = URLDecoder.decode(detailInfo.getFile_name(), "UTF-8");
                                }
                                ImageLoaderManager.getInstance(CommentActivity.this).loadHeadImage(portrait, headUrl);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            if (type == 1) {
                                ImageLoaderManager.getInstance(CommentActivity.this).loadAlbumImage(thumbnailImage, videoPath);
                            }else {
                                ImageLoaderManager.getInstance(CommentActivity.this).loadAlbumImage(thumbnailImage,thumbUrl);
                            }
                            timeText.setText(TimeUtils.formatTime(detailInfo.getPub_time()));
                            // posData is ordered longitude first: index 1 goes to latitude and
                            // index 0 to longitude.
                            latitude = detailInfo.getPosData().get(1);
                            longitude = detailInfo.getPosData().get(0);
                            latLngs.clear();
                            latLngs.add(new LatLng(detailInfo.getPosData().get(1),detailInfo.getPosData().get(0)));
                            mapFragment.showCoordinate(latLngs.get(0));
                            // Non-video items get a one-image pager built from the decoded thumb
                            // name; if decoding fails, a null URL is added.
                            if (type != 2) {
                                picList = new ArrayList<String>();
                                 String url = null;
                                try {
                                    url = URLDecoder.decode(detailInfo.getThumb_name(), "UTF-8");
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                picList.add(url);
                                picPager.setAdapter(new CommentPicAdapter(picList,CommentActivity.this));
                            }
                            // Geocoding runs only now, because the coordinates come from this
                            // response.
                            reverseGeocode();
                        }else {
                            ToastUtil.show(CommentActivity.this,getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, such as a missing "result" key, is only printed, and the
                    // loading dialog is still dismissed in onFinish.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(CommentActivity.this,getString(R.string.load_fail));
            }

            @Override
            public void onFinish() {
                // Runs after both onSuccess and onFailure, so the dialog never stays open after a
                // request ends.
                loadingDialog.dismiss();
                super.onFinish();
            }
        } );
    }

    /**
     * 配置上下拉刷新监听
     */
    private void setupRefreshListener() {
        // Pull-down restarts at page 1 and pull-up asks for the next page. showComments tells the
        // two apart by the page number it receives back.
        commentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                presenter.loadComments(pubId, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                presenter.loadComments(pubId, page);
            }
        });
    }

    /**
     * 逆地址查询，通过经纬度获得地址
     */
    private void reverseGeocode(){
        try {
        // The reverse lookup is asynchronous, and the place name arrives in onRegeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // On success the label is the city, followed by "·" and the street when a street
                // is present. Any other result code shows unknown.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    String cityName = regeocodeResult.getRegeocodeAddress().getCity();
                    String district = "";
                    if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet())) {
                        district = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                        cityName = cityName + "·" + district;
                    }
                    locationText.setText(cityName);
                } else {
                    locationText.setText(R.string.unknown);
                }
            }
        });

        // latitude and longitude are unboxed here, so both must already be set when this is
        // called.
        LatLonPoint point = new LatLonPoint(latitude,longitude);
        // The query uses a radius of 200 and the autonavi coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(point, 200f, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);

        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题
     * @param toolbar 标题栏
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // The login dialog is created here; the comment and like clicks show it when no token is
        // stored.
        initLoginDialog();
        centerText.setText(R.string.content_Details);
        setLeftIcon(R.mipmap.ic_back);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * 初始化登陆对话框
     */
    public void initLoginDialog() {
        // Builds the dialog once with its colours, backgrounds and centred gravity.
        loginDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        loginDialog.setCancelTextColor(R.color.black_2)
                .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                .setGravity(Gravity.CENTER);

        // Confirm opens the login screen; onDestroy clears this listener again.
        loginDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                LoginActivity.startLoginNeedToMain(CommentActivity.this,false);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start clears the point list. Only the non-map path re-adds the intent coordinates
        // and pins them on the map; the map path relies on the detail callback to show its point.
        if (mapFragment != null) {
            latLngs.clear();
            if (!MAP_SOURCE.equals(from)) {
                latLngs.add(new LatLng(latitude, longitude));
                mapFragment.showFixedPosition(latLngs.get(0));
            }

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.player_image://播放器的播放键
                // In the listed states the source is set again and prepared, so playback restarts
                // through onPrepared. In any other state, such as paused or prepared, start()
                // resumes from the current position.
                if (player.getPlayerState() == PlayerState.IDLE || player.getPlayerState() == PlayerState.COMPLETED ||
                        player.getPlayerState() == PlayerState.PLAYING || player.getPlayerState() == PlayerState.ERROR){

                    videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
                    player.pause();
                    try {
                        player.setDataSource(videoPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    player.setSurface(surface);
                    player.prepareAsync();
                    bufferingIndicator.setVisibility(View.VISIBLE);
                }else {
                    player.start();
                    // A snapshot laid over the video by onPause is faded out as soon as playback
                    // resumes.
                    if (thumbnailShown) {
                        fadeOutThumbnail();
                    }
                    handler.post(progressRunnable);
                }
                playerImage.setVisibility(View.GONE);
                break;
            case R.id.fl_video://点击暂停播放，显示播放键
                // Tapping the video only pauses playback; resuming goes through the play button it
                // reveals.
                if (player.isPlaying()){
                    player.pause();
                    playerImage.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressRunnable);
                }
                break;
            case R.id.ll_location://切换地图与评论列表的显示
                // Each tap flips the flag and swaps the map with the comment list, changing the
                // arrow icon to match.
                if (locationExpanded) {
                    locationExpanded = false;
                    mapLayout.setVisibility(View.VISIBLE);
                    commentList.setVisibility(View.GONE);
                    locationIcon.setImageResource(R.drawable.bt_upward_on);
                } else {
                    locationExpanded = true;
                    mapLayout.setVisibility(View.GONE);
                    commentList.setVisibility(View.VISIBLE);
                    locationIcon.setImageResource(R.drawable.bt_upward_off);
                }
                break;
            case R.id.rl_content://点击评论框，弹出评论dialog
                // Commenting and liking need a stored token; without one, the login dialog opens
                // and nothing else happens.
                if (!PhoneUtils.hasToken()){
                    loginDialog.show();
                    return;
                }
                replyDialog.targetId = pubId;
                replyDialog.isReply = false;
                replyDialog.showWithKeyboard();
                break;
            case R.id.ll_praise://点击点赞
                if (!PhoneUtils.hasToken()){
                    loginDialog.show();
                    return;
                }
                praise();
                break;
            case R.id.ll_share://点击分享
                // Sharing needs no login.
                shareToWeChat();
                break;
        }
    }

    private void showToast(final String text) {
        // Posts the toast to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(CommentActivity.this, text);
            }
        });
    }
    @Override
    public void onInfo(int what, int extra) {
        LogUtils.error("mOnInfoListener what===" + what+";"+extra);
        // Buffering start and end toggle the spinner. The first rendered frame also hides the
        // thumbnail and shows the seek bar.
        switch (what) {
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                bufferingIndicator.setVisibility(View.VISIBLE);
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                bufferingIndicator.setVisibility(View.GONE);
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                bufferingIndicator.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onError(int errorCode) {
        LogUtils.error("errorCode:" + errorCode);
        LogUtils.error("mOnErrorListener errorCode:" + errorCode);

        // Each listed code shows its own string resource, and unlisted codes show nothing. The
        // method returns true for every code.
        switch (errorCode) {
            case -9527:
                showToast(this.context.getString(R.string.so_not));
                break;
            case -4410:
                showToast(this.context.getString(R.string.playstart_not));
                break;
            case -2008:
                showToast(this.context.getString(R.string.play_out));
                break;
            case -2003:
                showToast(this.context.getString(R.string.hw_decode_failure));
                break;
            case -5:
                showToast(this.context.getString(R.string.Preloading_not));
                break;
            case -4:
                showToast(this.context.getString(R.string.uri_not_drag));
                break;
            case -3:
                showToast(this.context.getString(R.string.io_error));
                break;
            case -2:
                showToast(this.context.getString(R.string.invalid_url));
                break;
            // Only code -1 also brings back the play button and thumbnail, posted through the
            // handler.
            case -1:
                showToast(getString(R.string.Playback_error));
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        playerImage.setVisibility(View.VISIBLE);
                        thumbnailImage.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
        return true;
    }

    @Override
    public void onCompletion() {
        // Stops the polling and pins the bar at the duration. A later tap on the play button then
        // sees COMPLETED and prepares the source again.
        playerImage.setVisibility(View.VISIBLE);
        handler.removeCallbacks(progressRunnable);
        progressBar.setProgress((int) player.getDuration());

    }

    private void fadeOutThumbnail() {
        // Fades the overlay from opaque to clear. At the end it hides the view, resets alpha to 1
        // for the next snapshot and recycles the bitmap it was showing.
        ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(thumbnailImage, "alpha", 1.0f, 0.0f);
        fadeOutAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                thumbnailShown = false;
                thumbnailImage.setVisibility(View.GONE);
                thumbnailImage.setAlpha(1.0f);
                if (snapshot != null && !snapshot.isRecycled()) {
                    snapshot.recycle();
                    snapshot = null;
                }
            }
        });
        fadeOutAnimation.start();
    }
    @Override
    protected void onPause() {
        // Only a playing or paused video is frozen: it pauses, grabs the current frame, shows it
        // with the play button and stops the polling.
        if (player.isPlaying() || player.getPlayerState() == PlayerState.PAUSED){
            player.pause();
            captureSnapshot();
            showThumbnailSnapshot();
            playerImage.setVisibility(View.VISIBLE);
            handler.removeCallbacks(progressRunnable);
        }
        super.onPause();
    }

    private void showThumbnailSnapshot() {
        // Does nothing when capture failed or the bitmap was recycled, and in that case
        // thumbnailShown stays false.
        if (snapshot != null && !snapshot.isRecycled()) {
            thumbnailImage.setVisibility(View.VISIBLE);
            thumbnailImage.setImageBitmap(snapshot);
            thumbnailImage.setAlpha(1.0f);
            thumbnailShown = true;
        }
    }

    public void captureSnapshot() {
        // Recycles the previous snapshot before grabbing a new one at the video view's size, so at
        // most one bitmap is held at a time.
        if (videoView.getTextureView() != null) {
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshot.recycle();
                snapshot = null;
            }
            snapshot = videoView.getTextureView().getBitmap(videoView.getWidth(), videoView.getHeight());
        }
    }

    /**
     * Reschedules itself every 1000 ms whatever the player state. Each handler.post starts its own
     * chain, and removeCallbacks drops every pending copy.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The bar is measured in the player's position units, since onPrepared sets its max to
            // the duration; updates are skipped while the user drags.
            if (!seeking && videoView != null) {
                if (player.isPlaying()) {
                   progressBar.setProgress((int) player.getCurrentPosition());
                }
            }
            // The repost happens even when the player is not playing, so polling continues until
            // it is removed.
            handler.postDelayed(progressRunnable, 1000);
        }
    };
    @Override
    public void onPrepared(int preparedTime) {
        // Starts as soon as preparation ends and sets the bar range to the duration, with the
        // thumb at 0.
        player.start();
        progressBar.setMax((int) player.getDuration());
        progressBar.setProgress(0);
        // A pending offset is applied once; for example, 30000 jumps to that position and is then
        // reset to 0, so a later replay starts at the beginning.
        if (playPosition > 0) {
            player. seekTo(playPosition);
            playPosition = 0;
        }
        handler.post(progressRunnable);

    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progressRunnable from moving the thumb while the user drags.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Dropping the thumb seeks to its value and starts playback, even if the video was paused,
        // and hides the play button and thumbnail.
        if (player!=null){
            player.seekTo(seekBar.getProgress());
            handler.post(progressRunnable);
            playerImage.setVisibility(View.GONE);
            thumbnailImage.setVisibility(View.GONE);
            player.start();
        }
       seeking = false;
    }

    /**
     * 加载小镜币余额
     */
    public void loadCoinBalance() {
        ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // An empty body is ignored.
                if (responseBody == null || responseBody.length <= 0) return;
                String res = new String(responseBody);
                Gson gson = new Gson();
                PorAndName porAndName = gson.fromJson(res, PorAndName.class);
                PorAndName.ResultBean resultBean = porAndName.getResult();
                // The balance is shown only when status_code is 0 and a result object is present.
                if (porAndName.getStatus_code() == 0 && resultBean != null) {
                    xjMoneyText.setText(resultBean.getXjCoin() + "个小镜币");
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void showComments(List<VideoCommentEntity> mComments, String pageNum) {
        // pageNum "1" means a fresh load: the first one creates the adapter and attaches the reply
        // dialog, and later ones replace the adapter's contents.
        if (mComments != null && mComments.size() > 0) {
            // Any other page number is appended to the existing adapter in the branch below.
            if (pageNum.equals("1")) {
                if (commentAdapter == null) {
                    comments = mComments;
                    commentAdapter = new CommentListAdapter(comments, this);
                    commentList.setAdapter(commentAdapter);
                    commentAdapter.setReplyDialog(replyDialog);
                    commentList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    commentList.onRefreshComplete();
                    commentAdapter.setComments(mComments);
                    commentList.setMode(PullToRefreshBase.Mode.BOTH);
                }
                commentList.onRefreshComplete();
                // After a refresh, the header count is updated only when the first page is short,
                // since that page then holds every comment.
                if (mComments.size() < 8) {
                    commentNumText.setText(getResources().getString(R.string.all_comments)+mComments.size()+getResources().getString(R.string.article));
                }
            } else {
                commentList.onRefreshComplete();
                commentAdapter.addComments(mComments);
                // A page shorter than 8 is taken as the last one and turns pull-up off; for
                // example, 5 comments on page 3 leave only PULL_FROM_START. A page of 8 or more
                // keeps both directions.
                if (mComments.size() < 8) {
                    commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    commentList.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

        } else if ( pageNum.equals("1")) {
            // An empty first page shows no_recent_comments and keeps both directions; an empty
            // later page shows No_more_comments and leaves the mode unchanged.
            commentList.onRefreshComplete();
            ToastUtil.makeText(this, getString(R.string.no_recent_comments), Toast.LENGTH_SHORT).show();
            commentList.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            commentList.onRefreshComplete();
            ToastUtil.makeText(this, getString(R.string.No_more_comments), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showCommentError(int error) {

    }

    /**
     * 分享到微信
     */
    public void shareToWeChat(){
        final Activity activity = this;
        // The share board lists WeChat chat and moments only. The chosen platform gets a web link
        // from buildShareUrl, with the thumbnail as its image.
        ShareAction shareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(buildShareUrl());
                        web.setTitle(getString(R.string.share_title));
                        web.setDescription(getString(R.string.share_description));
                        web.setThumb(new UMImage(activity,thumbnail));
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new PlaybackFragment.CustomShareListener()).share();
                    }
                });
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    private String buildShareUrl() {
        // The query carries lng and lat plus the thumbnail and video URLs.
        RequestParams params = new RequestParams();
        params.put("lng",longitude);
        params.put("lat",latitude);

        // An empty thumbnail or video path is overwritten in the field itself with a fixed marker
        // string, so later reads of that field see the marker too.
        if (TextUtils.isEmpty(thumbnail)) {
            thumbnail = "default_no_thumbUrl";
        }
        // Each URL is Base64-encoded without line wraps and then URI-encoded, so it fits in a
        // single query value.
        params.put("thumb", Uri.encode(new String(Base64.encode(thumbnail.getBytes(), Base64.NO_WRAP))));

        if (TextUtils.isEmpty(videoPath)) {
            videoPath = "default_no_url";
        }
        params.put("url", Uri.encode(new String(Base64.encode(videoPath.getBytes(), Base64.NO_WRAP))));
        // The encoded parameters follow the query mark of the share page address.
        String shareUrl = "http://share.example/WeixinPage/CloudRecordShare.aspx?"+params.toString();
        LogUtils.error("shareUrl = "+shareUrl);
        return shareUrl;
    }


    /**
     * 点赞
     */
    public void praise(){
        ApiUtils.likeVideo(pubId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // status_code 0 confirms the like, 27 and 28 show their own toasts, and any other
                // code shows nothing.
                String res = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A body that is not JSON, or has no status_code, is only printed by the catch
                    // below.
                    int apiStatusCode = jsonObject.getInt("status_code");
                    if (apiStatusCode == 0){
                        ToastUtil.show(CommentActivity.this,getString(R.string.like_success));
                        // praiseCount comes from the intent, or from the loaded detail in map
                        // mode. The count shown is the original value plus
                        // one; it does not grow with repeated likes.
                        praiseText.setText(getString(R.string.like)+"("+(Integer.valueOf(praiseCount)+1)+")");
                        // The event carries adapterPosition, which is -1 when the opener passed
                        // none.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_54, adapterPosition));
                    }else if (apiStatusCode == 27){
                        ToastUtil.show(CommentActivity.this,getString(R.string.you_have_already_liked));
                    }else if (apiStatusCode == 28){
                        ToastUtil.show(CommentActivity.this,getString(R.string.can_not_praise_yourself));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG,"statusCode = "+statusCode+",Throwable = "+error.getMessage());
            }
        });
    }

    /**
     * 页面销毁时释放播放器等资源
     */
    @Override
    protected void onDestroy() {
        // Detaches the presenter, stops polling, then pauses, stops and releases the player; no
        // player call may follow release.
        presenter.detachView();
        handler.removeCallbacks(progressRunnable);
        // The player is created in initPlayer during onCreate, so it exists here.
        player.pause();
        player.stop();
        player.release();
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
        if (loginDialog != null)
            loginDialog.setConfirmClickListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 配置EventBus消息监听
     * @param msg eventBus的消息类
     */
    @Subscribe
    public void onMessage(EventBusMsg msg) {
        // Only MSG_55 is handled, and it reloads comments from page 1. With EventBus's default
        // thread mode, this runs on the posting thread.
        if (msg.code == EventBusMsg.MSG_55) {
            page = 1;
            presenter.loadComments(pubId,page);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The previous Surface is released before the new texture is wrapped, so at most one is
        // live, and the player draws to the new one at once.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surface);
        player.setSurface(this.surface);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture. The player is detached
        // first, so it stops drawing to a surface that is going away.
        player.setSurface(null);
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
