/*
 * Shows a paged, pull-to-refresh list of hot videos fetched by a signed POST, and auto-plays the
 * row that settles at the top once scrolling stops. initView wires the list, refresh layout, empty
 * view and scroll listener. Refresh, load-more, retry, initData and several event-bus codes all
 * set or advance page and call requestHotVideos, whose callbacks fill the adapter or step page
 * back. Each request replaces httpClient, and callbacks compare their captured client against it
 * to drop answers that a newer request has superseded. Scroll callbacks cache the visible range,
 * which the autoPlayChecker runnable reads 500 ms after the list goes idle.
 */
package com.dorlanor.live.pro.ui.fragment.realm;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.HotVideo;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.NetUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.EmptyFooter;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowHeaderLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.listener.RefreshListenerAdapter;
import com.dorlanor.live.pro.supprt.view.window.PullToRefreshListView;
import com.dorlanor.live.pro.ui.adapter.VideoLVAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.params.CoreConnectionPNames;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RealmHotView extends BaseFragment {
    public boolean pendingLoad;
    /**
     * One-based number of the page last asked for. Load-more raises it before requesting, and a
     * failed or empty load-more lowers it again, so the next load-more retries the same page.
     */
    private int page = 1;
    private boolean firstLoad = true;
    private PullToRefreshLayout refreshLayout;
    private EmptyViewLayout emptyView;
    /**
     * Replaced by a fresh client on every request, so it always identifies the newest request for
     * the stale-callback checks.
     */
    private AsyncHttpClient httpClient;
    /**
     * Handle of the newest request, which code 145 on the event bus cancels while it is still
     * running.
     */
    private RequestHandle requestHandle;
    PullToRefreshListView listView;

    VideoLVAdapter adapter;
    /**
     * Static, so one handler is shared by every instance and carries both autoPlayChecker and the
     * delayed scroll-back runnable.
     */
    private static Handler uiHandler = new Handler();
    /**
     * Static switch read by autoPlayChecker: the thumbnail is clicked only while it is true.
     */
    public static boolean autoPlay = true;
    /**
     * Ties the location request made in initView to onPermissionGranted through the annotation's
     * request code.
     */
    private static final int locationRequestCode = 101;
    public static RealmHotView newInstance() {
        Bundle bundle = new Bundle();
        RealmHotView fragment = new RealmHotView();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in getLayoutId, so the fragment gets no events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Subscribes to the event bus when the base class asks for the layout, before any views
        // exist.
        EventBus.getDefault().register(this);
        return R.layout.view_realm_hot;
    }

    /**
     * Empty body: granting location needs no follow-up in this fragment.
     */
    @PermissionSuccess(requestCode = locationRequestCode)
    public void onPermissionGranted() {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the helper so it can call the method annotated with the matching
        // request code.
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shown only while the first visible row is not row 0.
     */
    private ImageView backToTopImage;
    @Override
    protected void initView() {
        // Asks for coarse and fine location every time the view is built.
        PermissionHelper.with(this)
                .addRequestCode(locationRequestCode)
                .addRequestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pull_refresh_layout);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_video);
        adapter = new VideoLVAdapter(getActivity(), listView);
        listView.setAdapter(adapter);
        // Load-more requests page + 1. If that page fails or comes back empty, the callbacks step
        // page back down.
        listView.setOnLoadMoreListener(new PullToRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestHotVideos();
            }
        });
        refreshLayout.setRefreshFooter(new EmptyFooter(getActivity()));
        refreshLayout.setFooterElasticity(true);
        refreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));
        // A pull restarts at page 1, so the success path clears the adapter before adding rows.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                page = 1;
                requestHotVideos();
            }
        });
        // The retry button shows loading again and re-requests the current page value.
        emptyView = new EmptyViewLayout(getActivity(), refreshLayout);
        emptyView.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView.showLoading();
                requestHotVideos();
            }
        });
        listView.setMyOnScrollListener(new PullToRefreshListView.MyOnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Touch scrolling and flinging mark scrollPending for scrollToPendingPosition
                    // and cancel any queued auto-play check, so nothing starts mid-scroll.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollPending = true;
                        uiHandler.removeCallbacks(autoPlayChecker);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Removing before posting leaves exactly one check queued, running 500 ms
                        // after the list last came to rest.
                        uiHandler.removeCallbacks(autoPlayChecker);
                        uiHandler.postDelayed(autoPlayChecker, 500);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Cached for autoPlayChecker, which has no list callback of its own.
                RealmHotView.this.firstVisibleItem = firstVisibleItem;
                RealmHotView.this.visibleItemCount = visibleItemCount;
                RealmHotView.this.totalItemCount = totalItemCount;
                int playingPos = adapter.getPlayingPosition();
                if (firstVisibleItem==0){
                    backToTopImage.setVisibility(View.GONE);
                }else {
                    backToTopImage.setVisibility(View.VISIBLE);
                }
                // Stops the player once its row leaves the screen; for example, playing row 3 with
                // rows 5 to 9 visible stops it.
                if (playingPos != -1 && (playingPos < RealmHotView.this.firstVisibleItem || playingPos > listView.getLastVisiblePosition())) {
                    stopPlayback();
                }
            }
        });

        // The loading state stays up until the first response is handled.
        emptyView.showLoading();
        backToTopImage = (ImageView) rootView.findViewById(R.id.img_backup);
        backToTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPositionFromTop(0,0);
            }
        });
    }

    /**
     * An adapter position of -1 means nothing is playing, so nothing is done; otherwise the stop
     * is left to showPlayingThumbnail.
     */
    private void stopPlayback() {
        if (adapter.getPlayingPosition() > -1) {
            adapter.showPlayingThumbnail();
        }
    }

    @Subscribe
    public void onEventBusMessage(EventBusMsg msg) {
        // Code 13 stops playback. The adapter check covers events that arrive before initView has
        // created it.
        if (msg.code == 13) {
            if (adapter != null) {
                stopPlayback();
            }
        } else if (msg.code == EventBusMsg.MSG_17){
            scrollToPendingPosition();
        }else if (msg.code == EventBusMsg.MSG_54){
            // data holds the list position whose like count goes up by one. Only an on-screen row
            // is touched, both in the model and in its view holder; an off-screen row keeps its
            // old count.
            int recyclerPos = (int) msg.data;

            if ((listView.getFirstVisiblePosition() <= recyclerPos)
                    && (listView.getLastVisiblePosition() >= recyclerPos))
            {
                // The child index is the position minus the first visible one; position 7 with row
                // 5 first gives child 2.
                View itemView = listView.getChildAt(recyclerPos
                        - listView.getFirstVisiblePosition());
                if (itemView == null)
                    return ;

                // Guards the index into adapter.videos before reading the model.
                if(recyclerPos < 0 || recyclerPos > adapter.videos.size()-1 )
                    return ;
                HotVideo.ResultBean videoInfo = adapter.videos.get(recyclerPos);
                videoInfo.setLike(videoInfo.getLike()+1);
                VideoLVAdapter.ViewHolder holder = (VideoLVAdapter.ViewHolder)itemView.getTag();
                // Both the labelled like text and the bare count are rewritten from the
                // incremented model value.
                holder.loveText.setText(videoInfo.getLike()+getString(R.string.like));
                holder.reriseCountText.setText(videoInfo.getLike()+"");
            }
        }else if (msg.code == EventBusMsg.MSG_55){
            LogUtils.error("==刷新评论===");
            // Same on-screen rule as code 54, but the comment count is raised instead.
            int recyclerPos = (int) msg.data;
            if ((listView.getFirstVisiblePosition() <= recyclerPos)
                    && (listView.getLastVisiblePosition() >= recyclerPos))
            {
                View itemView = listView.getChildAt(recyclerPos
                        - listView.getFirstVisiblePosition());
                if (itemView == null)
                    return ;

                if(recyclerPos < 0 || recyclerPos > adapter.videos.size()-1 )
                    return ;
                HotVideo.ResultBean videoInfo = adapter.videos.get(recyclerPos);
                LogUtils.error("==刷新评论=num=="+videoInfo.getComment());
                videoInfo.setComment(videoInfo.getComment()+1);
                VideoLVAdapter.ViewHolder holder = (VideoLVAdapter.ViewHolder)itemView.getTag();
                holder.commentCountText.setText(videoInfo.getComment()+"");
            }
        }else if (msg.code ==EventBusMsg.MSG_154 || msg.code ==EventBusMsg.MSG_51 || msg.code ==EventBusMsg.MSG_19 || msg.code ==34 ||msg.code ==9){
            // Each of these codes reloads the list from page 1.
            page=1;
            requestHotVideos();
        }else if (msg.code ==145){
            // A non-zero int in data, with a client present, cancels an unfinished request and
            // reports it like a failure: the error view on page 1, otherwise a load-more failure
            // and a page step back.
            int isWIFI = (int) msg.data;
            /**取消请求*/
            if (isWIFI!=0 && httpClient!=null){
                LogUtils.error("征途==取消==");
                LogUtils.error("征途==取消=="+"isFinished=="+requestHandle.isFinished());
                if (!requestHandle.isFinished()){
                    requestHandle.cancel(true);
                    if (page==1){
                        refreshLayout.onRefreshComplete();
                        emptyView.showError();
                    }else {
                        listView.finishLoading(getString(R.string.load_more_fail));
                        page--;
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Always starts from page 1, whatever was loaded before.
        page=1;
        firstLoad = false;
        requestHotVideos();
    }

    private void requestHotVideos() {
        // Timestamp in whole seconds, signed and also sent as a parameter.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The HMAC-SHA1 sign covers the same account, encInfo, page and timeStamp values that are
        // posted below.
        String sign = PhoneUtils.hmacSha1Encode(String.format("appID=%s&timeStamp=%s&account=%s&encInfo=%s&page=%s", "SDK_livemedia",
                timeStamp, "", "", page + ""));
        RequestParams params = new RequestParams();
        params.put("account", "");
        params.put("encInfo", "");
        params.put("sign", sign);
        params.put("page", page + "");
        params.put("timeStamp", timeStamp);

        // A new client per request, with 3000 ms connect and socket timeouts and one retry.
        httpClient=new AsyncHttpClient();
        httpClient.setTimeout(3000);
        httpClient.setMaxRetriesAndTimeout(1,3000);
        httpClient.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,3000);
        httpClient.getHttpClient().getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,3000);

        // Captured for the callbacks. A newer request replaces httpClient and may change page, so
        // requestPage keeps the page this request was made for.
        final AsyncHttpClient client = httpClient;
        final int requestPage = page;
        requestHandle=httpClient.post(BaseApplication.appServer("http://m.livevideo.example") + "/liveMedia/getPubCloudVideoByHot", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (client != httpClient) {
                    endStaleRequest(requestPage);
                    return;
                }
                // A null body becomes an empty string; Gson returns null for empty input, which
                // then takes the empty-result branch.
                String responseStr = bytes == null ? "" : new String(bytes);
                LogUtils.error("热门视频:statusCode:" + i + ",responseBody:" + responseStr);
                HotVideo videoBeans = null;
                try {
                    videoBeans = new Gson().fromJson(responseStr, HotVideo.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                List<HotVideo.ResultBean> videos = videoBeans == null ? null : videoBeans.getResult();
                // An unparsable, missing or empty result shows the empty view on page 1; on later
                // pages it steps page back and shows the no-more message.
                if (videos == null || videos.isEmpty()) {
                    if (page == 1) {
                        refreshLayout.onRefreshComplete();
                        emptyView.showEmpty();
                    } else {
                        page--;
                        listView.finishLoading(getString(R.string.no_more_video));
                    }
                } else {
                    // URL-decodes the file, head and thumbnail fields in place, leaving empty ones
                    // as "". If any decode throws, none of the three setters run, so that video
                    // keeps all of its raw values.
                    for (HotVideo.ResultBean video : videos) {
                        String fileName = "";
                        String head = "";
                        String thumbName = "";
                        try {
                            if (!TextUtils.isEmpty(video.getFile_name()))
                                fileName = URLDecoder.decode(video.getFile_name(), "UTF-8");
                            if (!TextUtils.isEmpty(video.getHead()))
                                head = URLDecoder.decode(video.getHead(), "UTF-8");
                            if (!TextUtils.isEmpty(video.getThumb_name()))
                                thumbName = URLDecoder.decode(video.getThumb_name(), "UTF-8");
                            video.setFile_name(fileName);
                            video.setHead(head);
                            video.setThumb_name(thumbName);
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // Page 1 replaces the whole list: show content, queue an auto-play check, end
                    // the refresh, and clear old rows before adding the new ones.
                    if (page == 1) {
                        emptyView.showContent();
                        uiHandler.post(autoPlayChecker);
                        refreshLayout.onRefreshComplete();
                        adapter.clear();
                    } else {
                        // An empty message array ends the load-more footer without showing any
                        // text.
                        listView.finishLoading(new String[0]);
                    }
                    adapter.addVideos(videos);
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.error("征途==onFinish==");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A superseded request only ends the pull it started and leaves page and the list
                // alone.
                if (client != httpClient) {
                    endStaleRequest(requestPage);
                    return;
                }
                // Mirrors the empty-result handling, but shows the error view, whose button
                // retries the request.
                if (page == 1) {
                    refreshLayout.onRefreshComplete();
                    emptyView.showError();
                } else {
                    listView.finishLoading(getString(R.string.load_more_fail));
                    page--;
                }
            }
        });
    }

    @Override
    public void onAuthSuccess() {
        // Both auth outcomes load the list the same way, from page 1.
        initData();
    }

    @Override
    public void onAuthFailure() {
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the player and drops any queued check, so no video auto-starts while paused.
        stopPlayback();
        uiHandler.removeCallbacks(autoPlayChecker);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.error("==征途==isVisibleToUser=="+isVisibleToUser);
        // Reports analytics page start and end as the fragment's visibility changes.
        if (isVisibleToUser){
            MobclickAgent.onPageStart("征途");
        }else {
            MobclickAgent.onPageEnd("征途");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A newer request replaced the one for requestPage: its answer is dropped, and only the pull
     * it started (refresh on page 1, load-more otherwise) is ended.
     */
    private void endStaleRequest(int requestPage) {
        if (requestPage == 1) {
            refreshLayout.onRefreshComplete();
        } else {
            listView.finishLoading(new String[0]);
        }
    }

    /**
     * Set by touch or fling scrolling; scrollToPendingPosition consumes it once.
     */
    private boolean scrollPending;
    /**
     * Plays the video that settled at the top of the list, on Wi-Fi only.
     */
    private Runnable autoPlayChecker = new Runnable() {
        @Override
        public void run() {
            if (!(listView == null)){
                View currentTopCell = listView.getChildAt(0);
                // make sure cell is big enough then find out current target position
                int offset = firstVisibleItem;
                if (currentTopCell!=null){
                    int cellHeight = currentTopCell.getHeight();
                    int cellTop = currentTopCell.getTop();
                    // Picks the row to auto-play from how far the top cell has scrolled off. With
                    // a cell height of 400, a top of -80 (under a quarter, 100) keeps the first
                    // visible row, and a top of -250 (over half, 200) takes the next one. A cell
                    // sitting exactly flush (top 0) also keeps the first visible row. Between a
                    // quarter and a half, targetPosition keeps whatever value it had from the
                    // previous run.
                    if (Math.abs(cellTop) < (cellHeight /4)) {
                        targetPosition = offset + 0;
                    } else if (Math.abs(cellTop) > (cellHeight * 0.5)) {
                        targetPosition = offset + 1;
                    }
                    // Keeps the later adapter lookup from using a negative index.
                    if (targetPosition < 0) {
                        targetPosition = 0;
                    }
                    // Requires the target to be below getCount() - 1, so the last row is never
                    // auto-played; with 10 rows the highest target is 8. A row that is already
                    // playing is skipped.
                    if (targetPosition < adapter.getCount() - 1
                            && adapter.getPlayingPosition() != targetPosition) {
                        HotVideo.ResultBean livingVideo = (HotVideo.ResultBean) adapter
                                .getItem(targetPosition);
                        // Finds the on-screen view by image id instead of by position index.
                        View itemView = findViewByImageId(livingVideo.getImage_id());
                        if (itemView != null
                                && NetUtils.isNetworkAvailable(getActivity())
                                && "NETWORK_WIFI".equals(NetUtils.checkNetWorkType(getActivity()))) {
                            LogUtils.error("开启播放===="+autoPlay);
                            // The thumbnail click only happens when autoPlay is true and the
                            // Realm tab is showing (MainActivity sets isRealmTabShown for it). The
                            // Wi-Fi and network checks above must also pass, so on mobile data
                            // nothing starts.
                            if (BaseApplication.isRealmTabShown && autoPlay) itemView.findViewById(R.id.thumbnail_image).performClick();
                        }
                    }
                }
            }
        }
    };
    /**
     * Written by onScroll and read by autoPlayChecker.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Kept between runs and starting at 0, so a top cell scrolled between a quarter and a half of
     * its height reuses the last target.
     */
    private int targetPosition;

    /**
     * Walks the visible positions and returns the child view of the first row whose image id
     * matches, skipping positions past adapter.videos; returns null when nothing matches.
     */
    private View findViewByImageId(String imageId) {

        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        for (int i = first; i <= last; ++i) {
            if (i < adapter.videos.size()) {
                HotVideo.ResultBean svi = (HotVideo.ResultBean) listView
                        .getItemAtPosition(i);
                if (svi != null && imageId.equals(svi.getImage_id()))
                    return listView.getChildAt(i - first);
            }
        }
        return null;
    }

    /**
     * Runs only if a touch or fling happened since the last call. It smooth-scrolls toward the
     * fifth row from the end, then 500 ms later jumps to row 0; with 20 rows it heads to 15 first.
     * With five rows or fewer it skips the smooth scroll but still jumps.
     */
    public void scrollToPendingPosition() {
        // A final local copy, so the delayed runnable can capture the list.
        final ListView listView= this.listView;
        if (scrollPending) {
            scrollPending = false;
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                int N = adapter.getCount();
                if (N > 5) listView.smoothScrollToPosition(N - 5);
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listView.getFirstVisiblePosition() != 0) listView.setSelection(0);
                }
            }, 500);
        }
    }
}
