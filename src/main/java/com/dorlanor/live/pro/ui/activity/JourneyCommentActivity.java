/*
 * Shows one journey post, either a video or a single picture, with its author, text, time, place
 * on a map, praise and share actions, and a paged list of comments. When the "from" extra equals
 * FROM_MAP, the post is fetched by pub_id and the views are filled when the response arrives;
 * otherwise every field comes from intent extras. Video plays through a PLMediaPlayer drawn onto
 * the TextureView: the texture listener hands the player a Surface, a play-button tap prepares the
 * source, onPrepared starts it, and a self-reposting runnable moves the seek bar each second.
 * Comments arrive page by page from the presenter in showComments, which appends one inflated row
 * per entry, and a posted-comment event reloads them from page one.
 */
package com.dorlanor.live.pro.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.MyLiveApplication;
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
import com.dorlanor.live.pro.ui.adapter.CommentPicAdapter;
import com.dorlanor.live.pro.ui.fragment.live.MapFragment;
import com.dorlanor.live.pro.ui.fragment.playback.PlaybackFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the listener for the texture, clicks, the seek bar and all four player
 * callbacks, and it is the presenter's view, so these callbacks share the fields below instead of
 * holding their own state.
 */
public class JourneyCommentActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, CommentActivityView {
    private static final String TAG = "JourneyCommentActivity";
    /**
     * Value of the "from" string extra that selects loading the post over the network by pub_id;
     * any other value, or none, reads the post from extras.
     */
    public static final String FROM_MAP = "map";
    public static final String HOT_LIST = "hot_list";
    private TextView contentText;
    private RelativeLayout videoLayout;
    private PLVideoTextureView videoView;
    private ImageView locationIcon;
    /**
     * Whether the map panel is open; each tap on the location row flips it and swaps the arrow
     * image.
     */
    private boolean locationExpanded = false;
    private ViewPager picPager;
    private ImageView playerImage;
    private TextView locationText;
    private TextView nicknameText;
    private RelativeLayout contentLayout;
    private LinearLayout shareLayout;
    private LinearLayout praiseLayout;
    private TextView commentCountText;
    private TextView praiseCountText;
    /**
     * 2 means video and 1 picture; in the map path a missing "type" extra defaults to 2, so the
     * post is treated as a video.
     */
    private int mediaType;
    private LinearLayout locationLayout;
    private ImageView locationArrow;
    private TextView positionText;
    private FrameLayout mapLayout;
    private MapFragment mapFragment;
    /**
     * Comment total shown in the counter, taken from the comment_count extra and raised by one for
     * each posted-comment event.
     */
    private int commentCount;
    private ImageView watermark;
    private TextView timeText;
    private CircleImageView portraitImage;
    private PLMediaPlayer mPlayer;
    private SeekBar progressBar;
    /**
     * True while the user drags the seek bar; progressUpdater leaves the bar alone then, so the
     * thumb is not pulled back to the playing position under the finger.
     */
    private boolean seeking = false;
    private ImageView thumbnailImage;
    /**
     * Player data source. For a picture post opened from extras it holds the picture address
     * instead and is shown in the pager; in the map path it is filled from the decoded file_name
     * once the detail arrives.
     */
    private String videoPath;
    private ImageView bufferingIndicator;
    private PullToRefreshScrollView refreshScrollView;
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Milliseconds to seek to once the player is prepared, from the playPosition extra; onPrepared
     * zeroes it after the first seek, so a later prepare starts at the beginning. A value above
     * zero is also what makes onResume start playback by itself.
     */
    private long playPosition;
    private String logTag = "CommentActivity";
    private String pubId;
    /**
     * One-based comment page; pull-down and the posted-comment event reset it to 1, and pull-up
     * adds one before each request.
     */
    private int pageIndex = 1;
    private LinearLayout commentContainer;
    private VideoDetailInfo detailInfo;
    /**
     * Limits the automatic start in onResume to the first resume, so returning from another screen
     * does not set the source and prepare again.
     */
    private boolean firstResume = true;
    private int fromType;
    private int sourceType;
    private String thumbnailUrl;
    private LinearLayout inputLayout;
    private CommentActivityPresenter presenter;
    /**
     * Frame grabbed from the TextureView when the activity pauses, shown over the video until
     * playback resumes from the play button.
     */
    private Bitmap lastFrame;
    private LoadingDialog loadingDialog;
    /**
     * True while lastFrame covers the video; the next play-button resume fades it out.
     */
    private boolean showingFrame;
    /**
     * Praise total kept as text, from the praise extra or the detail's hot value; praise() parses
     * it and adds one for display.
     */
    private String praiseCount;
    private String nickName;
    private String headIcon;
    private String content;
    private String publishTime;
    /**
     * Post coordinates, boxed; in the extras path a missing extra gives 0. They feed the map, the
     * reverse geocode query and the share link's lng and lat parameters.
     */
    private Double latitude;
    private Double longitude;
    private String from;
    /**
     * Login prompt shown when a comment or praise tap finds no token; confirming opens the login
     * screen.
     */
    private UnBindDeviceDialog loginPromptDialog;
    private UnBindDeviceDialog entityDialog;
    /**
     * Picture list for the pager; this activity only ever puts one entry in it.
     */
    private List<String> picPaths;
    private ReplyDialog replyDialog;
    /**
     * Position of this post in the launching list, -1 when not passed; sent with the praise event
     * and given to the reply dialog so the row can be matched.
     */
    private int adapterPosition;
    /**
     * Created on the main thread, so everything it runs, progressUpdater and the error fallback in
     * onError, touches views on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Moves the seek bar to the player position once a second. It reposts itself on every run,
     * whether or not it changed the bar, so it keeps going until removeCallbacks runs on a
     * tap-to-pause, onPause, the network error case in onError or onDestroy.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The bar's max is the duration in milliseconds, so the position maps straight onto
            // it; at 30000 ms of a 60000 ms clip the bar sits at half.
            if (!seeking && videoView != null && mPlayer.isPlaying()) {
                progressBar.setProgress((int) mPlayer.getCurrentPosition());
            }
            handler.postDelayed(progressUpdater, 1000);
        }
    };
    private List<VideoCommentEntity> comments = new ArrayList<>();
    /**
     * Wraps the TextureView's SurfaceTexture; it is replaced when a new texture becomes available
     * and released and cleared when the texture is destroyed, so it is null before the first
     * texture and after teardown.
     */
    private Surface surface;

    /**
     * Looks up all views, reads the post either by network or from extras, sets up the map
     * fragment, watermark and reply dialog, and last starts the comment loading and the player
     * wiring.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; onCommentPosted receives the events.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Created before initRefresh, which requests page one at the end of this method.
        presenter = new CommentActivityPresenter(this);
        loadingDialog = new LoadingDialog(this);
        contentText = (TextView) findViewById(R.id.tv_content);
        picPager = (ViewPager) findViewById(R.id.vp_pic);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        playerImage = (ImageView) findViewById(R.id.player_image);
        progressBar = (SeekBar) findViewById(R.id.progress);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        thumbnailImage = (ImageView) findViewById(R.id.thumbnail_image);
        videoLayout = (RelativeLayout) findViewById(R.id.fl_video);
        bufferingIndicator = (ImageView) findViewById(R.id.buffering_indicator);
        videoView.setBufferingIndicator(bufferingIndicator);
        locationText = (TextView) findViewById(R.id.tv_location);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
        praiseLayout.setOnClickListener(this);
        commentCountText = (TextView) findViewById(R.id.tv_comments);
        praiseCountText = (TextView) findViewById(R.id.tv_praises);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationLayout.setOnClickListener(this);
        mapLayout = (FrameLayout) findViewById(R.id.map_layout);
        locationArrow = (ImageView) findViewById(R.id.img_location);
        positionText = (TextView) findViewById(R.id.tv_position);
        inputLayout = (LinearLayout) findViewById(R.id.rl_input);
        watermark = (ImageView) findViewById(R.id.shui_yin);
        timeText = (TextView) findViewById(R.id.time);
        portraitImage = (CircleImageView) findViewById(R.id.portrait);
        locationIcon.setOnClickListener(this);
        playerImage.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setVisibility(View.GONE);
        commentContainer = (LinearLayout) findViewById(R.id.lay_comment);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ll_sv);
        // Only pulling up to load more is enabled, so the header labels set next are not normally
        // shown; showComments sets this mode again after loads.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout headerLabel = refreshScrollView.getLoadingLayoutProxy(true, false);// 设置下拉刷新文本
        headerLabel.setPullLabel("下拉刷新");
        headerLabel.setRefreshingLabel("正在刷新");
        headerLabel.setReleaseLabel("松开可以刷新");
        ILoadingLayout footerLabel = refreshScrollView.getLoadingLayoutProxy(false, true);// 设置上拉加载文本
        footerLabel.setPullLabel("上拉加载");
        footerLabel.setRefreshingLabel("正在加载");
        footerLabel.setReleaseLabel("松开可以加载");
        // Added now so onStart and the detail callback can hand it a position.
        mapFragment = new MapFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.map_layout, mapFragment);
        transaction.commit();

        // 读取传入的数据
        from = intent.getStringExtra("from");
        // Map path: only pub_id and type come from extras; every other field waits for
        // loadVideoDetail.
        if (FROM_MAP.equals(from)) {
            pubId = intent.getStringExtra("pub_id");
            // Type 2 shows the video area and play button; type 1 shows the picture pager.
            mediaType = intent.getIntExtra("type", 2);
            if (mediaType == 2) {
                picPager.setVisibility(View.GONE);
                playerImage.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
            } else if (mediaType == 1) {
                picPager.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                playerImage.setVisibility(View.GONE);
            }
            loadVideoDetail(pubId);
        } else {
            fromType = intent.getIntExtra("from", 0);
            videoPath = intent.getStringExtra("videoPath");
            // Both sourceType and mediaType are read from the same "type" extra with different
            // defaults. sourceType, default 0, picks the layout here, so a missing extra leaves
            // the layout as inflated, while mediaType defaults to 2.
            sourceType = intent.getIntExtra("type", 0);
            mediaType = intent.getIntExtra("type", 2);
            if (sourceType == 2) {
                picPager.setVisibility(View.GONE);
                playerImage.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
            } else if (sourceType == 1) {
                picPager.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                playerImage.setVisibility(View.GONE);
                // In this path the single picture address arrives in the videoPath extra and
                // becomes the pager's only page.
                picPaths = new ArrayList<>();
                picPaths.add(videoPath);
                CommentPicAdapter adapter = new CommentPicAdapter(picPaths, this);
                picPager.setAdapter(adapter);
            }
            playPosition = getIntent().getLongExtra("playPosition", 0);
            praiseCount = intent.getStringExtra("praise");
            pubId = intent.getStringExtra("pub_id");
            commentCount = intent.getIntExtra("comment_count", 0);
            thumbnailUrl = intent.getStringExtra("thumbnail");
            latitude = intent.getDoubleExtra("lat", 0d);
            longitude = intent.getDoubleExtra("lng", 0d);
            nickName = intent.getStringExtra("nickName");
            headIcon = intent.getStringExtra("headIcon");
            content = intent.getStringExtra("content");
            publishTime = intent.getStringExtra("time");
            adapterPosition = intent.getIntExtra("adapterposition", -1);
            // Each label is the localized word followed by the count in brackets; a praise extra
            // of "12" gives the like word plus "(12)". The comment label is built the same way.
            praiseCountText.setText(getResources().getString(R.string.like) + "(" + praiseCount + ")");
            commentCountText.setText(getResources().getString(R.string.comment) + "(" + commentCount + ")");
            if (TextUtils.isEmpty(nickName)) {
                nicknameText.setText(getResources().getString(R.string.on_the_journey));
            } else {
                nicknameText.setText(nickName);
            }

            // The map shows one point, the post's own position.
            latLngs.clear();
            latLngs.add(new LatLng(latitude, longitude));
            LogUtils.error("===headIcon=" + headIcon);
            // Loaded into a SimpleTarget so the drawable is set by hand on the circular view; on
            // failure the default head drawable is used.
            Glide.with(this)
                    .load(headIcon)
                    .crossFade()
                    .error(R.drawable.default_head3x)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            portraitImage.setImageDrawable(drawable);
                        }
                    });


            // Formats the publish time passed in; the map path uses the detail's pub_time instead.
            timeText.setText(TimeUtils.formatTime(publishTime));
            // Shown until the first video frame renders, when onInfo hides it.
            Glide.with(this)
                    .load(thumbnailUrl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ic_photo_album3x)
                    .into(thumbnailImage);
            // Reverse-geocodes the coordinates from the extras into both location texts.
            searchAddress();
        }
        // In the map path content is still unset here, so the detail callback fills the text
        // later.
        contentText.setText(content);

        // Watermark over the media; the bundled drawable shows while loading and on failure.
        Glide.with(this)
                .load(PhoneUtils.getWatermarkUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.shuiyin)
                .error(R.drawable.shuiyin)
                .dontAnimate()
                .into(watermark);

        // 回复弹框
        replyDialog = new ReplyDialog(this);
        // When openSoftInput is set the reply box opens at once; targetId is the post, position is
        // its list index, and isReply false marks a top-level comment rather than a reply.
        boolean openSoftInput = intent.getBooleanExtra("openSoftInput", false);
        if (openSoftInput) {
            replyDialog.showWithKeyboard();
            replyDialog.targetId = pubId;
            replyDialog.position = adapterPosition;
            replyDialog.isReply = false;
        }

        // Page one of comments is requested first, then the player gets its listeners; the bottom
        // input row is hidden and comments are written in replyDialog instead.
        initRefresh();
        initPlayer();
        inputLayout.setVisibility(View.GONE);
    }


    /**
     * Creates the player only once, then points the texture callbacks and all four player
     * callbacks at this activity. The Surface itself is handed over in onSurfaceTextureAvailable,
     * since the texture may not exist yet.
     */
    private void initPlayer() {
        if (mPlayer == null) {
            mPlayer = new PLMediaPlayer(this);
        }
        videoView.getTextureView().setSurfaceTextureListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
    }

    /**
     * Starts playback automatically only when a source exists, a resume position above 0 was
     * passed, and this is the first resume. prepareAsync is followed at once by start; onPrepared
     * starts again and seeks. If the texture is not ready, surface is null here and the player
     * gets the real one in onSurfaceTextureAvailable. The map path never reads playPosition, so
     * this block does not run there.
     */
    @Override
    protected void onResume() {
        LogUtils.error("征途视频播放====00");
        if (!TextUtils.isEmpty(videoPath)) {
            if (playPosition > 0) {
                if (firstResume) {
                    LogUtils.error("征途视频播放====01");
                    firstResume = false;
                    mPlayer.pause();
                    try {
                        mPlayer.setDataSource(videoPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mPlayer.setSurface(surface);
                    mPlayer.prepareAsync();
                    playerImage.setVisibility(View.GONE);
                    bufferingIndicator.setVisibility(View.VISIBLE);
                    handler.post(progressUpdater);
                    mPlayer.start();
                }
            }
        }

        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("征途详情");
    }

    /**
     * 加载视频详细信息
     */
    private void loadVideoDetail(String pubId) {
        // The loading dialog shown here is dismissed in onFinish, which runs after success and
        // failure alike. The body is JSON whose "result" string must hold a list of exactly one
        // post.
        loadingDialog.showWithMessage(getResources().getString(R.string.loading));
        ApiUtils.fetchMediaDetail(pubId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    String result = jsonObject.getString("result");
                    LogUtils.error("===result=" + result.toString() + "");
                    // An empty result or "[]" ends quietly, with no toast; the dialog still closes
                    // in onFinish.
                    if (result == null || "".equals(result) || "[]".equals(result)) return;
                    Gson gson = new Gson();
                    List<VideoDetailInfo> videoDetailInfos = gson.fromJson(result, new TypeToken<List<VideoDetailInfo>>() {
                    }.getType());
                    // Zero posts or several posts both count as a failed load.
                    if (videoDetailInfos == null || videoDetailInfos.size() != 1) {
                        ToastUtil.show(JourneyCommentActivity.this, getString(R.string.load_fail));
                        return;
                    }
                    detailInfo = videoDetailInfos.get(0);
                    // From here the counters show the server's values; praiseCount is kept as text
                    // so praise() can add one to it.
                    praiseCountText.setText(getResources().getString(R.string.like) + "(" + detailInfo.getHot() + ")");
                    praiseCount = String.valueOf(detailInfo.getHot());
                    commentCountText.setText(getResources().getString(R.string.comment) + "(" + detailInfo.getComment() + ")");
                    nicknameText.setText(detailInfo.getNickname());
                    contentText.setText(detailInfo.getContent());
                    // Head, thumbnail and file names arrive URL-encoded. All three decodes share
                    // one try, so one malformed value stops the rest: if the head fails to decode,
                    // decodeAlbum stays null, videoPath keeps its earlier value, and the head
                    // image is not loaded.
                    String decodePortrait = null;
                    String decodeAlbum = null;
                    try {
                        if (!TextUtils.isEmpty(detailInfo.getHead())) {
                            decodePortrait = URLDecoder.decode(detailInfo.getHead(), "UTF-8");
                        }
                        if (!TextUtils.isEmpty(detailInfo.getThumb_name())) {
                            decodeAlbum = URLDecoder.decode(detailInfo.getThumb_name(), "UTF-8");
                        }
                        if (!TextUtils.isEmpty(detailInfo.getFile_name())) {
                            videoPath = URLDecoder.decode(detailInfo.getFile_name(), "UTF-8");
                        }
                        ImageLoaderManager.getInstance(JourneyCommentActivity.this).loadHeadImage(portraitImage, decodePortrait);
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // For a picture post the media file itself serves as the thumbnail; for a
                    // video the decoded thumb_name does.
                    if (mediaType == 1) {
                        ImageLoaderManager.getInstance(JourneyCommentActivity.this).loadAlbumImage(thumbnailImage, videoPath);
                    } else {
                        ImageLoaderManager.getInstance(JourneyCommentActivity.this).loadAlbumImage(thumbnailImage, decodeAlbum);
                    }
                    timeText.setText(TimeUtils.formatTime(detailInfo.getPub_time()));
                    // posData is ordered longitude first: index 1 goes to latitude and index 0 to
                    // longitude, so [116.4, 39.9] gives lat 39.9 and lng 116.4.
                    latitude = detailInfo.getPosData().get(1);
                    longitude = detailInfo.getPosData().get(0);
                    latLngs.clear();
                    latLngs.add(new LatLng(detailInfo.getPosData().get(1), detailInfo.getPosData().get(0)));
                    // Centres the map on the post now that coordinates exist; onStart does not do
                    // this for the map path.
                    mapFragment.showCoordinate(latLngs.get(0));
                    // A picture post pages through the decoded thumb_name as its single entry; if
                    // decoding fails that entry is null.
                    if (mediaType != 2) {
                        picPaths = new ArrayList<>();
                        String mDecodeUrl = null;
                        try {
                            mDecodeUrl = URLDecoder.decode(detailInfo.getThumb_name(), "UTF-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        picPaths.add(mDecodeUrl);
                        CommentPicAdapter adapter = new CommentPicAdapter(picPaths, JourneyCommentActivity.this);
                        picPager.setAdapter(adapter);
                    }
                    // Runs after latitude and longitude are set, because the geocode query is
                    // built from them.
                    searchAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network or HTTP failure only shows the load-failed toast; the dialog closes in
            // onFinish.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.show(JourneyCommentActivity.this, getString(R.string.load_fail));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Pull-down restarts at page 1 and empties the list first so old rows are not kept; pull-up
     * asks for the next page and appends. After page 1 loads, one pull-up requests page 2 and the
     * next one page 3. The call at the end loads page one when the activity is created.
     */
    private void initRefresh() {
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                clearComments();
                presenter.loadComments(pubId, pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                presenter.loadComments(pubId, pageIndex);
            }
        });
        presenter.loadComments(pubId, pageIndex);
    }

    /**
     * Reverse-geocodes the current latitude and longitude asynchronously and writes the place into
     * both the header text and the map-panel text when the callback arrives.
     */
    private void searchAddress() {
        try {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            // Success gives the city followed by "·" and the street, so city A and street B give
            // "A·B"; with no street, only the city is shown. A failure code or empty text sets
            // both views to the unknown string.
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    String businessArea = "";
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getCity();
                    if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet())) {
                        businessArea = "·" + regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                    }
                    String result = formatAddress + businessArea;
                    LogUtils.error("==地址==" + result);
                    if (!TextUtils.isEmpty(result)) {
                        locationText.setText(result);
                        positionText.setText(result);
                    } else {
                        locationText.setText(R.string.unknown);
                        positionText.setText(R.string.unknown);
                    }
                } else {
                    locationText.setText(R.string.unknown);
                    positionText.setText(R.string.unknown);
                }
            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // 200 is the search radius in metres around the point, and "autonavi" is AMap's name for
        // its own coordinate system, the one the LatLng values on the map use.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the login prompt, so onClick's token checks need this to have run before any tap,
     * then sets the title and makes the back control finish the activity.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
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
     * Builds the login prompt shared by the comment and praise taps; confirming opens
     * LoginActivity through startLoginNeedToMain, and onDestroy clears this listener.
     */
    public void initLoginDialog() {
        loginPromptDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        loginPromptDialog.setCancelTextColor(R.color.black_2)
                .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                .setGravity(Gravity.CENTER);
        loginPromptDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                LoginActivity.startLoginNeedToMain(JourneyCommentActivity.this, false);
            }
        });
    }


    /**
     * Layout whose ids the lookups in onCreate expect.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_journey_comment;
    }

    @Override
    public void initViews() {
    }

    /**
     * Runs on every start. For a post from extras it pins the map to the passed position each
     * time; for the map path it only empties latLngs and leaves the map to showCoordinate in
     * loadVideoDetail.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mapFragment != null) {
            latLngs.clear();
            if (!FROM_MAP.equals(from)) {
                latLngs.add(new LatLng(latitude, longitude));
                mapFragment.showFixedPosition(latLngs.get(0));
            }
        }
    }

    /**
     * Dispatches taps on the video area, play button, location row, comment row, praise and share.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the video only pauses; resuming goes through the play button that becomes
            // visible.
            case R.id.fl_video:
                if (mPlayer.isPlaying()) {
                    LogUtils.error("==点击=fl_video=");
                    mPlayer.pause();
                    playerImage.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressUpdater);
                }
                break;
            // Any state other than idle, completed, playing or error, such as prepared or paused,
            // is resumed with start, and a paused frame still covering the video is faded out. The
            // other states rebuild playback by setting the source and preparing again, and
            // onPrepared then starts it.
            case R.id.player_image:
                if (mPlayer.getPlayerState() != PlayerState.IDLE && mPlayer.getPlayerState() != PlayerState.COMPLETED &&
                        mPlayer.getPlayerState() != PlayerState.PLAYING && mPlayer.getPlayerState() != PlayerState.ERROR) {
                    LogUtils.error("==点击开启==");
                    mPlayer.start();
                    if (showingFrame) {
                        fadeOutThumbnail();
                    }
                    handler.post(progressUpdater);
                } else {
                    videoView.setDisplayAspectRatio(2);
                    mPlayer.pause();
                    LogUtils.error("==点击暂停==");
                    try {
                        mPlayer.setDataSource(videoPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mPlayer.setSurface(surface);
                    mPlayer.prepareAsync();
                    bufferingIndicator.setVisibility(View.VISIBLE);
                }
                // Hidden in both cases; in the prepare case the buffering indicator covers the
                // wait.
                playerImage.setVisibility(View.GONE);
                break;
            // Opens or closes the map panel.
            case R.id.ll_location:
                if (locationExpanded) {
                    locationExpanded = false;
                    mapLayout.setVisibility(View.GONE);
                    locationArrow.setImageResource(R.drawable.bt_upward_off);
                } else {
                    locationExpanded = true;
                    mapLayout.setVisibility(View.VISIBLE);
                    locationArrow.setImageResource(R.drawable.bt_upward_on);
                }
                break;
            // Commenting needs a login token; without one the login prompt shows and nothing else
            // happens. Otherwise the reply dialog targets the post itself as a top-level comment.
            case R.id.rl_content:
                if (!PhoneUtils.hasToken()) {
                    loginPromptDialog.show();
                    return;
                }
                replyDialog.targetId = pubId;
                replyDialog.position = adapterPosition;
                replyDialog.isReply = false;
                replyDialog.showWithKeyboard();
                break;
            // Praising needs a token in the same way.
            case R.id.ll_praise:
                if (!PhoneUtils.hasToken()) {
                    loginPromptDialog.show();
                    return;
                }
                praise();
                break;
            // The share board opens without any login check.
            case R.id.ll_share:
                shareToWeChat();
                break;
        }
    }

    /**
     * 在主线程显示 Toast。
     */
    private void showToast(final String str) {

        // runOnUiThread runs the toast at once on the main thread and posts it from any other
        // thread, so player callbacks can call this freely.
        JourneyCommentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(JourneyCommentActivity.this, str);
            }
        });

    }

    /**
     * Keeps the play button, indicator, thumbnail and seek bar in step with info codes reported by
     * the player.
     */
    @Override
    public void onInfo(int what, int extra) {
        LogUtils.error("mOnInfoListener what===" + what + ";" + extra);
        switch (what) {
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                bufferingIndicator.setVisibility(View.VISIBLE);
                break;
            // Buffering can end after the user has paused; when the play button is showing, the
            // player is paused again so buffering never resumes playback by itself.
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                bufferingIndicator.setVisibility(View.GONE);
                if (playerImage.getVisibility() == View.VISIBLE) {
                    mPlayer.pause();
                }
                break;
            // Same rule as buffering end: a visible play button pauses the player again.
            case 10004:
                if (playerImage.getVisibility() == View.VISIBLE) {
                    mPlayer.pause();
                }
                break;
            // The indicator is hidden here only while the play button shows, that is, while
            // paused.
            case 20001:
                if (playerImage.getVisibility() == View.VISIBLE) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                break;
            // First frame drawn: the thumbnail and indicator go, and the seek bar appears, hidden
            // since onCreate.
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                bufferingIndicator.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each listed code gets its own toast; other codes are ignored. The method returns true for
     * every code.
     */
    @Override
    public boolean onError(int errorCode) {
        LogUtils.error("errorCode:" + errorCode);
        LogUtils.error("mOnErrorListener errorCode:" + errorCode);
        switch (errorCode) {
            case -9527:
                showToast(context.getString(R.string.so_not));
                break;
            case -4410:
                showToast(context.getString(R.string.playstart_not));
                break;
            case -2008:
                showToast(context.getString(R.string.play_out));
                break;
            case -2003:
                showToast(context.getString(R.string.hw_decode_failure));
                break;
            case -5:
                showToast(context.getString(R.string.Preloading_not));
                break;
            case -4:
                showToast(context.getString(R.string.uri_not_drag));
                break;
            // Besides the toast, this code stops the player and resets the UI to the paused look,
            // with the updater removed and the indicator hidden.
            case -3:
                showToast(context.getString(R.string.io_error));//网络异常,暂停播放
                if (mPlayer != null) {
                    LogUtils.error("==mPlayer=notnull=");
                    mPlayer.pause();
                    mPlayer.stop();
                    playerImage.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressUpdater);
                    bufferingIndicator.setVisibility(View.GONE);
                }
                break;
            case -2:
                showToast(context.getString(R.string.invalid_url));
                break;
            // The play button and thumbnail are restored through the handler, so the views change
            // on the main thread.
            case -1:
                showToast(getString(R.string.Playback_error));
                //播放器没播出来。显示默认开始图片和播放按钮图片
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerImage.setVisibility(View.VISIBLE);
                        thumbnailImage.setVisibility(View.VISIBLE);
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Fills the bar to the end and shows the play button; once the player reports completed, a
     * play-button tap goes back through setting the source and preparing.
     */
    @Override
    public void onCompletion() {
        playerImage.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) mPlayer.getDuration());
    }

    /**
     * Fades the paused frame from opaque to clear over the animator's default duration, then hides
     * the view, restores alpha to 1 so the next showThumbnailFrame starts opaque, and drops the
     * frame reference.
     */
    private void fadeOutThumbnail() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(thumbnailImage, "alpha", 1, 0);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showingFrame = false;
                thumbnailImage.setVisibility(View.GONE);
                thumbnailImage.setAlpha(1.0f);
                if (lastFrame != null && !lastFrame.isRecycled()) {
                    lastFrame = null;
                }
            }
        });
        alphaAnimator.start();
    }

    /**
     * Acts only on a playing or paused player: it pauses, captures the frame before showing it,
     * shows the play button and stops the updater. Idle, prepared, completed and error players
     * pass through untouched.
     */
    @Override
    protected void onPause() {
        if (mPlayer.isPlaying() || mPlayer.getPlayerState() == PlayerState.PAUSED) {
            mPlayer.pause();
            captureFrame();
            showThumbnailFrame();
            playerImage.setVisibility(View.VISIBLE);
            handler.removeCallbacks(progressUpdater);
        }
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("征途详情");
    }

    /**
     * Covers the video with the captured frame at full opacity and sets showingFrame so the next
     * play-button resume fades it out; it does nothing when no frame exists.
     */
    private void showThumbnailFrame() {
        if (lastFrame != null && !lastFrame.isRecycled()) {
            thumbnailImage.setVisibility(View.VISIBLE);
            thumbnailImage.setImageBitmap(lastFrame);
            thumbnailImage.setAlpha(1.0f);
            showingFrame = true;
        }
    }

    /**
     * Grabs the TextureView's current content at the video view's width and height, replacing any
     * earlier frame.
     */
    public void captureFrame() {
        if (videoView.getTextureView() != null) {
            if (lastFrame != null && !lastFrame.isRecycled()) {
                lastFrame = null;
            }
            lastFrame = videoView.getTextureView().getBitmap(videoView.getWidth(), videoView.getHeight());
        }
    }

    /**
     * Starts playback, sets the bar's max to the duration in milliseconds and resets it. A resume
     * position is sought once and cleared: playPosition 45000 jumps to 45 s, and the next prepare
     * starts at 0. The updater is posted again here.
     */
    @Override
    public void onPrepared(int preparedTime) {
        mPlayer.start();
        progressBar.setMax((int) mPlayer.getDuration());
        progressBar.setProgress(0);
        if (playPosition > 0) {
            mPlayer.seekTo(playPosition);
            playPosition = 0;
        }
        handler.post(progressUpdater);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops the updater from moving the bar under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    /**
     * Seeks to the thumb position, in milliseconds since the max is the duration, then resumes
     * with the overlays hidden; seeking is cleared even if the seek throws, so the updater takes
     * over the bar again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(seekBar.getProgress());
                handler.post(progressUpdater);
                playerImage.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        seeking = false;
    }

    /**
     * 获取用户的头像和用户名称
     */
    public void fetchPorAndName() {
        ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes == null || bytes.length <= 0) return;
                String result = new String(bytes);
                Gson gson = new Gson();
                PorAndName resultPor = gson.fromJson(result, PorAndName.class);
                PorAndName.ResultBean resultName = resultPor.getResult();
                if (resultPor.getStatus_code() != 0 || resultName == null) return;
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * page "1" marks the first page. Loading dialogs on the refresh view are completed in every
     * branch so the pull indicator never stays spinning.
     */
    @Override
    public void showComments(List<VideoCommentEntity> commentEntities, String page) {
        // Rows are only appended here; clearing happens before the request, in pull-down and in
        // the posted-comment event.
        if (commentEntities != null && commentEntities.size() > 0) {
            if (page.equals("1")) {
                LogUtils.error("评论加载数据=====");
                for (int i = 0; i < commentEntities.size(); i++) {
                    addCommentView(commentEntities.get(i));
                }
                refreshScrollView.onRefreshComplete();
            } else {
                // Later pages end the refresh before appending the new rows, then set
                // pull-from-end again so further pages can be pulled.
                refreshScrollView.onRefreshComplete();
                for (int i = 0; i < commentEntities.size(); i++) {
                    addCommentView(commentEntities.get(i));
                }
                refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            // An empty first page shows the no-comments toast; an empty later page shows the
            // no-more toast. The refresh is ended in both cases.
            if (page.equals("1")) {
                ToastUtil.makeText(JourneyCommentActivity.this, getString(R.string.no_recent_comments), Toast.LENGTH_SHORT).show();
                refreshScrollView.onRefreshComplete();
                refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                refreshScrollView.onRefreshComplete();
                ToastUtil.makeText(JourneyCommentActivity.this, getString(R.string.No_more_comments), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ends the refresh spinner and shows the same network-error toast whatever the code.
     */
    @Override
    public void showCommentError(int errorCode) {
        refreshScrollView.onRefreshComplete();
        ToastUtil.makeText(JourneyCommentActivity.this, getString(R.string.io_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a share board limited to WeChat chat and Moments, with its title and indicator hidden.
     * The link and thumbnail are built only when the user picks a target, so they use the field
     * values at that moment; results go to PlaybackFragment's listener.
     */
    public void shareToWeChat() {
        JourneyCommentActivity activity = this;
        ShareAction shareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(buildShareUrl());
                        web.setTitle(getString(R.string.share_title));
                        web.setDescription(getString(R.string.share_description));
                        web.setThumb(new UMImage(activity, thumbnailUrl));
                        new ShareAction(activity)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new PlaybackFragment.CustomShareListener()).share();
                    }
                });
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    /**
     * 构造分享的链接，参数为经纬度、Base64 编码的缩略图地址和视频地址
     */
    private String buildShareUrl() {
        RequestParams params = new RequestParams();
        params.put("lng", longitude);
        params.put("lat", latitude);
        // An empty thumbnail address is replaced by a fixed placeholder written back into the
        // field, so the UMImage built right after in shareToWeChat also receives it; the map path
        // never fills this field, so it always takes the placeholder.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = "default_no_thumbUrl";
        }
        // The Base64 text is put without line breaks and URL-encoded, since RequestParams.toString
        // does not encode values.
        params.put("thumb", Uri.encode(new String(Base64.encode(thumbnailUrl.getBytes(), Base64.NO_WRAP))));
        // The video placeholder is also written into the field, and videoPath is the player's data
        // source too.
        if (TextUtils.isEmpty(videoPath)) {

            videoPath = "default_no_url";
        }
        // Encoded like the thumbnail: a value "ab" becomes "YWI=" in Base64 and "YWI%3D" after
        // Uri.encode.
        params.put("url", Uri.encode(new String(Base64.encode(videoPath.getBytes(), Base64.NO_WRAP))));
        String shareUrl = "http://share.example/WeixinPage/CloudRecordShare.aspx?" + params.toString();
        LogUtils.error("shareUrl = " + shareUrl);
        return shareUrl;
    }

    /**
     * 点赞
     */

    public void praise() {
        // Praises the post: status_code 0 is success, 27 means already praised, 28 means the
        // user's own post, and other codes are silent. On success the count is redrawn and MSG_54
        // carries adapterPosition so the list that opened this screen can match the row.
        ApiUtils.likeVideo(pubId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                int status_code = -1;
                try {
                    status_code = new JSONObject(result).getInt("status_code");
                    if (status_code == 0) {
                        ToastUtil.show(JourneyCommentActivity.this, getString(R.string.like_success));
                        // The displayed count is the count passed in plus one, not a value from
                        // the server. A praiseCount that is not numeric (none passed in and no
                        // detail loaded) leaves the shown count as it is.
                        praiseCountText.setText(getResources().getString(R.string.like) + "(" + (Integer.valueOf(praiseCount) + 1) + ")");
                        // Sent after the label update, so a NumberFormatException there skips this
                        // event as well.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_54, adapterPosition));
                    } else if (status_code == 27) {
                        ToastUtil.show(JourneyCommentActivity.this, getString(R.string.you_have_already_liked));
                    } else if (status_code == 28) {
                        ToastUtil.show(JourneyCommentActivity.this, getString(R.string.can_not_praise_yourselfnew));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Failure is only logged; the user sees nothing.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, "statusCode = " + i + ",Throwable = " + throwable.getMessage());
            }
        });
    }


    /**
     * Detaches the presenter, pauses, stops and releases the player, removes the updater, drops
     * the frame, clears the login confirm listener and unregisters from the bus before super.
     */
    @Override
    protected void onDestroy() {
        presenter.detachView();
        mPlayer.pause();
        mPlayer.stop();
        mPlayer.release();
        handler.removeCallbacks(progressUpdater);
        if (lastFrame != null && !lastFrame.isRecycled()) {
            lastFrame = null;
        }
        if (loginPromptDialog != null) {
            loginPromptDialog.setConfirmClickListener(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only MSG_55 is handled: comments reload from page 1 after clearing, and the counter rises by
     * one without asking the server, so 4 becomes 5. With the default thread mode this runs on the
     * posting thread, and since it changes views the event has to be posted from the main thread.
     */
    @Subscribe
    public void onCommentPosted(EventBusMsg msg) {
        if (msg.code == EventBusMsg.MSG_55) {
            pageIndex = 1;
            clearComments();
            presenter.loadComments(pubId, pageIndex);
            commentCount++;
            commentCountText.setText(getResources().getString(R.string.comment) + "(" + commentCount + ")");
        }
    }

    /**
     * The previous Surface is released before the new texture is wrapped, so only one is held, and
     * the new one goes straight to the player.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surf, int width, int height) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surf);
        mPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * The player is detached before the Surface is released, so it no longer draws into it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * 添加每一个评论 view
     */
    private void addCommentView(VideoCommentEntity commentEntity) {
        // Inflates one comment row, fills it from the entity and appends it to the container's
        // end. Inflating with a null parent means the row takes the container's default layout
        // params instead of its root's layout attributes.
        View view = LayoutInflater.from(this).inflate(R.layout.video_comment_item_layout, null, false);
        CircleImageView iv_head = view.findViewById(R.id.iv_head);
        TextView tv_nickname = view.findViewById(R.id.tv_nickname);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_praise_num = view.findViewById(R.id.tv_praise_num);
        LinearLayout ll_reply = view.findViewById(R.id.ll_reply);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_origin_name = view.findViewById(R.id.tv_origin_name);
        TextView tv_origin_content = view.findViewById(R.id.tv_origin_content);
        LinearLayout ll_origin = view.findViewById(R.id.ll_origin);
        LinearLayout ll_praise = view.findViewById(R.id.ll_praise);
        ImageView img_praise = view.findViewById(R.id.img_praise);

        // Each row builds a fresh login dialog into entityDialog, so the field holds only the
        // dialog made for the last row added.
        entityDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        entityDialog.setCancelTextColor(R.color.black_2)
                .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                .setGravity(Gravity.CENTER);
        entityDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                LoginActivity.startLoginNeedToMain(JourneyCommentActivity.this, false);
            }
        });

        LogUtils.error("评论详情==Nickname=11=" + commentEntity.getNick_name());
        // A null or empty nickname falls back to a fixed name.
        if (commentEntity.getNick_name() != null && !"".equals(commentEntity.getNick_name())) {
            tv_nickname.setText(commentEntity.getNick_name());
        } else {
            tv_nickname.setText("我在征途");

        }

        tv_time.setText(commentEntity.getCreate_time());
        tv_content.setText(commentEntity.getContent());

        tv_praise_num.setText(commentEntity.getHot() + "");

        LogUtils.error("征途点赞====" + commentEntity.getIs_hot() + "");
        // The filled icon follows a hot count above zero, not is_hot, which is only logged; hot 3
        // shows filled and hot 0 empty.
        if (commentEntity.getHot() > 0) {
            img_praise.setImageResource(R.drawable.img_like_big);
        } else {
            img_praise.setImageResource(R.drawable.img_like_not);
        }
        // The head URL is decoded through ActivityUtils and not cached on disk, so each row load
        // fetches it again.
        Glide.with(this).load(ActivityUtils.decodeUrl(commentEntity.getHead_img()))
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.default_head3x)
                .error(R.drawable.default_head3x)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_head);

        ll_reply.setVisibility(View.GONE);

        ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // is_reply 1 shows the quoted comment, with its author and a colon or a fixed name when
        // the author is empty; any other value hides the quote.
        if (commentEntity.getIs_reply() == 1) {
            ll_origin.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(commentEntity.getOrigin_name())) {
                tv_origin_name.setText("我在征途:");
            } else {
                tv_origin_name.setText(commentEntity.getOrigin_name() + ":");
            }
            tv_origin_content.setText(commentEntity.getOrigin_content());
        } else {
            ll_origin.setVisibility(View.GONE);
        }
        commentContainer.addView(view);
    }


    /**
     * Removes every row; callers reset pageIndex to 1 themselves.
     */
    private void clearComments() {
        commentContainer.removeAllViews();
    }

    /**
     * 对评论进行点赞
     */
    private void likeVideo(String commentId, final TextView tv_praise_num, final ImageView img_praise) {
        // Likes one comment by id. On success the shown count is the server's "hot" value rather
        // than a local increment, and the icon turns filled; 27 and 28 give the repeat and
        // own-content toasts, and other codes do nothing. Toasts use the application context.
        ApiUtils.likeComment(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status_code = jsonObject.getInt("status_code");
                    switch (status_code) {
                        case 0:
                            int hot = jsonObject.getInt("hot");
                            tv_praise_num.setText(hot + "");
                            img_praise.setImageResource(R.drawable.img_like_big);
                            ToastUtil.makeText(MyLiveApplication.getInstance(), MyLiveApplication.getInstance().getResources()
                                    .getString(R.string.like_success), Toast.LENGTH_SHORT).show();
                            break;
                        case 27:
                            ToastUtil.makeText(MyLiveApplication.getInstance(), getString(R.string.Can_not_repeat_the_like), Toast.LENGTH_SHORT).show();
                            break;
                        case 28:
                            ToastUtil.makeText(MyLiveApplication.getInstance(), getString(R.string.can_not_praise_yourselfnew), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        }, commentId);
    }
}
