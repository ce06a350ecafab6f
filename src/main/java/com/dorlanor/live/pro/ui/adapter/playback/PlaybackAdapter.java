/*
 * Drives a ListView of recording days in which each row hosts a horizontal MyRecyclerView of video
 * cells, built from all, front or behind videos according to videoType. Two selections are
 * tracked: playingRow, the row whose strip auto-scrolls after its play button is pressed, and
 * clickRow with playingPosition, the row and cell chosen by a tap or by the time dialog, which
 * convert uses to frame one cell. Row views are found through listView child indexes, with adapter
 * row n at list position n + 1. Selections go to OnItemVideoChangeListener and strip scrolls to
 * OnItemChangeListener. Any list scroll or dataset change pauses auto-scrolling.
 */
package com.dorlanor.live.pro.ui.adapter.playback;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CloudVideoList;
import com.dorlanor.live.pro.model.RecordVideo;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.MyRecyclerView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.TimeSlicingDialog;
import com.dorlanor.live.pro.ui.adapter.journey.YunCloudDetaiWapperAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlaybackAdapter extends QuickAdapter<RecordVideo> {
    /**
     * Set together with currentVideo and currentHelper when a row starts auto-scrolling from its
     * play button, and read by stopPlayback and refreshCurrentItem. None of the three is ever
     * cleared, so they keep pointing at the last started row.
     */
    private MyRecyclerView currentRecycler;
    RecordVideo currentVideo;
    BaseAdapterHelper currentHelper;
    private OnItemChangeListener itemChangeListener;
    /**
     * One dialog is shared by all rows; its tag records which row bind last loaded its time
     * groups.
     */
    public TimeSlicingDialog timeSlicingDialog;
    /**
     * When true, convert shows start times from numeric timestamps, enables load-more on each
     * strip and hides the time-query button.
     */
    public boolean queryMode;
    /**
     * Selects the list each row shows: 2 for all videos, 0 for frontVideos, 1 for behindVideos.
     * Any other value leaves rows without a strip adapter.
     */
    public int videoType = 2;
    private OnItemVideoChangeListener videoChangeListener;
    private ViedoItemLongClickListener longClickListener;

    public interface OnItemChangeListener {
        void onItemChanged(List<CloudVideoList.ResultBean.Day1Bean> videoDetailList, int position, RecyclerView recyclerView);
    }

    public interface LooperPicChangedListener {
        void onPicChanged(CloudVideoList.ResultBean.Day1Bean video);
    }

    public interface ViedoItemLongClickListener {
        void onItemLongClick(View view, int position, PlayBackVideoAdapter playBackVideoAdapter, int listPosition);
    }

    public interface OnItemVideoChangeListener {
        void onVideoChanged(List<CloudVideoList.ResultBean.Day1Bean> videoDetailList, int position);
    }

    /**
     * Adapter row whose strip is auto-scrolling, or -1 for none.
     */
    int playingRow = -1;
    /**
     * Row rebound by refreshSelectedItem; apart from resetState, nothing here changes it.
     */
    public int selectedRow = 0;
    /**
     * Cell index framed in row clickRow.
     */
    int playingPosition = 0;

    //记录最后一次滑动的Rv
    private RecyclerView lastScrolledRecycler = null;
    /**
     * Row of the last tapped or time-selected cell. clickNum holds the same cell index that
     * playingPosition gets at that moment.
     */
    public int clickRow = 0;
    public int clickNum = 0;
    private LooperPicChangedListener loopPicListener;

    /**
     * Restores the play icon and clears playingRow only when that row's view is attached;
     * otherwise playingRow is left unchanged.
     */
    public void resetPlayingItem() {
        if (playingRow != -1) {//恢复上次播放的item为非播放界面
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            View itemView = null;
            // At the top of the list, adapter row n is child n + 1. Once the list is scrolled, the
            // child index is shifted back by the first visible position; for example, start 3 and
            // row 4 give child 2.
            if (start == 0) {
                if (playingRow > end) {
                    return;
                }
                itemView = listView.getChildAt(playingRow + 1);
            } else {
                if (playingRow + 1 < start) {
                    return;
                }
                itemView = listView.getChildAt(playingRow + 1 - start);
            }
            if (itemView != null) {
                BaseAdapterHelper holder = (BaseAdapterHelper) itemView.getTag();
                holder.setImageResource(R.id.btn_play, R.mipmap.ic_play);
                playingRow = -1;
            }
        }
    }

    /**
     * Returns the strip of a visible row, or null when the row is off screen, its view has no
     * BaseAdapterHelper tag, or the view lookup finds nothing.
     */
    public MyRecyclerView getRecyclerAt(int position) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        View itemView = null;
        MyRecyclerView recyclerView = null;
        if (start == 0) {
            if (position > end) {
                return null;
            }
            itemView = listView.getChildAt(position + 1);
        } else {
            if (position + 1 < start || position + 1 > end) {
                return null;
            }
            itemView = listView.getChildAt(position + 1 - start);
        }

        if (itemView == null) {
            return null;
        } else {
            BaseAdapterHelper baseAdapterHelper = (BaseAdapterHelper) itemView.getTag();
            if (baseAdapterHelper == null) {
                return null;
            } else {
                recyclerView = (MyRecyclerView) baseAdapterHelper.getView().findViewById(R.id.recycler);
                return recyclerView;
            }
        }
    }

    /**
     * With auto true, the strip starts auto-scrolling and shows the pause icon only if
     * startAutoPoll reports that it started. With auto false, the play icon is shown and the
     * scrolling stops. A position of -1 or an off-screen row does nothing, and playingRow is never
     * changed here.
     */
    public void setPlayState(int position, boolean auto) {
        if (position != -1) {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            View itemView = null;
            if (start == 0) {
                if (position > end) {
                    return;
                }
                itemView = listView.getChildAt(position + 1);
            } else {
                if (position + 1 < start || position + 1 > end) {
                    return;
                }
                itemView = listView.getChildAt(position + 1 - start);
            }

            if (itemView == null) {
                return;
            }

            BaseAdapterHelper baseAdapterHelper = (BaseAdapterHelper) itemView.getTag();
            if (baseAdapterHelper == null) {
                return;
            }
            MyRecyclerView tmp = (MyRecyclerView) baseAdapterHelper.getView().findViewById(R.id.recycler);
            if (tmp == null) {
                return;
            }
            if (auto) {
                if (tmp.startAutoPoll()) {
                    baseAdapterHelper.setImageResource(R.id.btn_play, R.drawable.ic_pause);
                }
            } else {
                baseAdapterHelper.setImageResource(R.id.btn_play, R.mipmap.ic_play);
                tmp.stopAutoPoll();
            }
        }
    }

    public void setLooperPicChangedListener(LooperPicChangedListener loopPicListener) {
        this.loopPicListener = loopPicListener;
    }

    public void setItemLongClickListener(ViedoItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private Context context;
    private ListView listView;

    public PlaybackAdapter(Context context, int layoutResId, ListView listView) {
        super(context, layoutResId);
        this.context = context;
        this.listView = listView;
        timeSlicingDialog = new TimeSlicingDialog(context);
        // Any scroll state other than idle (touch scroll or fling) pauses the auto-scrolling row
        // without clearing playingRow.
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i != SCROLL_STATE_IDLE) {
                    setPlayState(playingRow, false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final RecordVideo video) {
        // A new layout manager and strip adapter are built on every bind because the ListView
        // reuses row views for other days. Change animations are turned off so that highlight
        // redraws rebind cells in place instead of cross-fading.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final MyRecyclerView recycler = (MyRecyclerView) helper.getView().findViewById(R.id.recycler);
        TextView tv_notice = (TextView) helper.getView().findViewById(R.id.tv_notice);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setLayoutManager(manager);
        // Each bind gets a fresh tag, which lets the query dialog tell whether it was last loaded
        // for this bind. After any rebind the tags differ, so the time groups are reloaded.
        recycler.setTag(UUID.randomUUID().toString());
        helper.setText(R.id.date_time, video.getData());

        PlayBackVideoAdapter adapter = null;
        YunCloudDetaiWapperAdapter wrapAda = null;
        // When the front or behind list is empty, the strip is hidden and the notice is shown,
        // leaving adapter and wrapAda null.
        if (videoType == 2) {
            recycler.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.GONE);
            adapter = new PlayBackVideoAdapter(context, R.layout.activity_index_gallery_item, video.getVideos());
            wrapAda = new YunCloudDetaiWapperAdapter(adapter);
        } else if (videoType == 0) {
            if (video.frontVideos.size() > 0) {
                recycler.setVisibility(View.VISIBLE);
                tv_notice.setVisibility(View.GONE);
                adapter = new PlayBackVideoAdapter(context, R.layout.activity_index_gallery_item, video.frontVideos);
                wrapAda = new YunCloudDetaiWapperAdapter(adapter);
            } else {
                recycler.setVisibility(View.GONE);
                tv_notice.setVisibility(View.VISIBLE);
            }
        } else if (videoType == 1) {
            if (video.behindVideos.size() > 0) {
                recycler.setVisibility(View.VISIBLE);
                tv_notice.setVisibility(View.GONE);
                adapter = new PlayBackVideoAdapter(context, R.layout.activity_index_gallery_item, video.behindVideos);
                wrapAda = new YunCloudDetaiWapperAdapter(adapter);
            } else {
                recycler.setVisibility(View.GONE);
                tv_notice.setVisibility(View.VISIBLE);
            }
        }
        // Stored on the item so that click and time-dialog callbacks reach the strip built in this
        // bind; it is null when no strip was built.
        video.playBackVideoAdapter = wrapAda;
        if (queryMode) {
            if(adapter != null) {
                adapter.useTimestamp = true;
            }
            recycler.loadMoreEnabled = true;
            helper.getView(R.id.ll_query_video).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_query_video).setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.ll_query_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) recycler.getTag();
                    // The time groups are reloaded only when the dialog last served a different
                    // bind.
                    if (!tag.equals(timeSlicingDialog.getTag())) {
                        timeSlicingDialog.setTimeGroups(video.positionTimeInfoBeans);
                        timeSlicingDialog.setTag(tag);
                    }

                    // The title comes from the first entry of getVideos() whatever videoType is,
                    // so that list must be non-empty.
                    long minTiem = TimeUtils.parseToMillis(video.getVideos().get(0).getStart_time());
                    String s = TimeUtils.formatDate(minTiem);
                    timeSlicingDialog.setTitle(s);
                    // The dialog type is set to the adapter row.
                    timeSlicingDialog.setType(helper.getPosition());
                    timeSlicingDialog.show();
                    timeSlicingDialog.setOnItemClickListener(new TimeSlicingDialog.onItemClickListener() {
                        @Override
                        public void onTimeSelected(long startTime, int position) {
                            // A time chosen in the dialog goes through the same selection path as
                            // tapping a cell, then the strip scrolls to that index.
                            handleTimeSelect(position, video, video.playBackVideoAdapter, helper);
                            recycler.setSystemScroll(true);
                            recycler.smoothScrollToPosition(position);
                        }

                        @Override
                        public void onVideoClick(RecordVideoBeen.ResultBean item, int position) {

                        }

                        @Override
                        public void onVideosDeleted(String[] videoName, List<RecordVideoBeen.ResultBean> list) {
                        }
                    });
                }
            });
        }

        if (adapter != null) {
            recycler.setAdapter(wrapAda);
            // 实现回调
            adapter.setOnItemLongClickListener(new PlayBackVideoAdapter.OnItemLongClickLitener() {
                @Override
                public void onItemLongClick(View itemView, int position, PlayBackVideoAdapter adapter) {
                    if(longClickListener != null) {
                        // The row position is appended so the receiver knows which day the
                        // long-pressed cell belongs to.
                        longClickListener.onItemLongClick(itemView, position, adapter, helper.getPosition());
                    }
                }
            });;
        }

        helper.setOnClickListener(R.id.ll_btn_play, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(video.playBackVideoAdapter != null) {
                    List<CloudVideoList.ResultBean.Day1Bean> videoList = new ArrayList<>();
                    if (videoType == 2) {
                        videoList = video.getVideos();
                    } else if (videoType == 0) {
                        videoList = video.frontVideos;
                    } else if (videoType == 1) {
                        videoList = video.behindVideos;
                    }
                    // Auto-scrolling needs more than three cells; with three or fewer a toast is
                    // shown instead.
                    if(videoList.size() > 3) {
                        MyRecyclerView myRecyclerView = getRecyclerAt(helper.getPosition());
                        if (myRecyclerView != null) {
                            if (myRecyclerView.isAutoPolling()) {//当前正在自动滚动，说明要停止滚动
                                setPlayState(helper.getPosition(), false);
                            } else {
                                setPlayState(helper.getPosition(), true);
                                // Only one row auto-scrolls at a time, so starting this row pauses
                                // the previously playing one.
                                if (playingRow >= 0 && playingRow != helper.getPosition()) {
                                    setPlayState(playingRow, false);
                                }
                                // playingRow and the current* fields are recorded even if
                                // startAutoPoll did not start, so stopPlayback can later act on
                                // this row.
                                playingRow = helper.getPosition();
                                currentRecycler = myRecyclerView;
                                currentVideo = video;
                                currentHelper = helper;
                            }
                        } else {
                            LogUtils.error("myRecyclerView1 == null");
                        }
                    } else {
                        ToastUtil.show(context, context.getString(R.string.video_can_not_scroll));
                    }
                }
            }
        });
        /**
         * 设置item选中的效果
         */
        recycler.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onItemScrolled(View v, int position, View rv) {
                if (lastScrolledRecycler != rv) {
                    /**
                     * 当scroll不同的rv时，需要暂停上次的scroll
                     */
                    if (lastScrolledRecycler != null && playingRow >= 0 && playingRow != helper.getPosition()) {
                        // Skipped when the playing row is the one being scrolled, so its own
                        // auto-scroll keeps running.
                        setPlayState(playingRow, false);
                    }

                    /**
                     * 记录本次的rv，用于下次对比
                     */
                    lastScrolledRecycler = (RecyclerView) rv;
                }
                // Reports the scrolled-to cell together with the list chosen by videoType; for any
                // other videoType nothing is reported.
                if (itemChangeListener != null) {
                    if (videoType == 2) {
                        itemChangeListener.onItemChanged(video.getVideos(), position, (RecyclerView) rv);
                    } else if (videoType == 0) {
                        itemChangeListener.onItemChanged(video.frontVideos, position, (RecyclerView) rv);
                    } else if (videoType == 1) {
                        itemChangeListener.onItemChanged(video.behindVideos, position, (RecyclerView) rv);
                    }
                }
            }
        });


        if (adapter != null) {
            adapter.setOnItemClickListener(new PlayBackVideoAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Tapping a cell selects it exactly as a time chosen in the dialog does.
                    handleTimeSelect(position, video, video.playBackVideoAdapter, helper);
                }
            });
        }

        LogUtils.error("历史直播=11=helper.getPosition()==" + helper.getPosition());
        LogUtils.error("历史直播=11=clickRow==" + clickRow);
        LogUtils.error("历史直播=11=clickNum==" + clickNum);
        LogUtils.error("历史直播=11=videoPlayingPosition==" + playingPosition);
        if(adapter != null) {
            // Only row clickRow frames a cell. For example, clickRow 2 and playingPosition 5 frame
            // cell 5 in row 2, while every other row gets -1 and shows no frame.
            if (helper.getPosition() == clickRow) {
                adapter.setPlayingPosition(playingPosition);
                LogUtils.error("历史直播==videoPlayingPosition=0=" + playingPosition);
            } else {
                adapter.setPlayingPosition(-1);
            }
        }
        recycler.setCanRun(true);
    }

    /**
     * Pauses the auto-scrolling row and moves the frame to the chosen cell. It records the
     * selection in clickRow, clickNum and playingPosition so that later binds redraw it, then
     * notifies videoChangeListener.
     */
    private void handleTimeSelect(int position, RecordVideo video, YunCloudDetaiWapperAdapter wrapAda, BaseAdapterHelper helper) {
        setPlayState(playingRow, false);
        /*如果录像前后切换时，需要先将上次正在播放的图片滑动画面移除播放状态*/
        if (helper.getPosition() != clickRow) {
            // The old row is cleared here only when its view is on screen; off-screen rows get -1
            // when convert next binds them.
            MyRecyclerView targetRecyclerView = getRecyclerAt(clickRow);
            if (targetRecyclerView != null && targetRecyclerView.getAdapter() != null) {
                LogUtils.error("执行了:" + clickRow);
                YunCloudDetaiWapperAdapter wrapperAdapter = (YunCloudDetaiWapperAdapter) targetRecyclerView.getAdapter();
                PlayBackVideoAdapter tempAdapter = (PlayBackVideoAdapter) wrapperAdapter.innerAdapter;
                tempAdapter.setPlayingPosition(-1);
                wrapperAdapter.notifyDataSetChanged();
            }
        }
        // These are updated before the listener call and the redraw.
        clickRow = helper.getPosition();
        clickNum = position;
        playingPosition = position;
        LogUtils.error("==position==" + position);
        LogUtils.error("==position==item==" + video.getVideos().size());
        LogUtils.error("==position==item==f" + video.frontVideos.size());
        LogUtils.error("==position==item==b" + video.behindVideos.size());
        // videoChangeListener is called without a null check, so it must be registered before any
        // cell is selected. The logging above also needs frontVideos and behindVideos to be
        // non-null.
        if (videoType == 2) {
            videoChangeListener.onVideoChanged(video.getVideos(), position);
        } else if (videoType == 0) {
            videoChangeListener.onVideoChanged(video.frontVideos, position);
        } else if (videoType == 1) {
            videoChangeListener.onVideoChanged(video.behindVideos, position);
        }
        // setPlayingPosition already rebinds the inner adapter, and the wrapper is notified as
        // well.
        if (wrapAda != null) {
            PlayBackVideoAdapter adapter = (PlayBackVideoAdapter) wrapAda.innerAdapter;
            adapter.setPlayingPosition(position);
            wrapAda.notifyDataSetChanged();
        }
    }

    /**
     * Pauses the row last started by its play button and saves its strip's scroll position on the
     * item. It does nothing until a row has been started.
     */
    public void stopPlayback() {
        if (currentRecycler != null && currentVideo != null && currentHelper != null) {
            saveScrollPosition(currentRecycler, currentVideo);
            currentVideo.setPlaying(false);
            currentRecycler.stopAutoPoll();
            currentHelper.setImageResource(R.id.btn_play, R.mipmap.ic_play);
            playingRow = -1;
        }
    }

    /**
     * Saves the first visible cell's adapter position and left edge so the row can be restored
     * with moveToPosition.
     */
    private void saveScrollPosition(MyRecyclerView rv, RecordVideo item) {
        LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        // First visible item
        View firstEntryChild = mRecyclerViewLayoutManager.getChildAt(0);
        // With no laid-out child, nothing is saved and the item keeps its previous position and
        // offset.
        if (firstEntryChild != null) {
            item.setPosition(mRecyclerViewLayoutManager.getPosition(firstEntryChild));
            item.setOffset(firstEntryChild.getLeft());
        }
    }

    /**
     * Restores what saveScrollPosition stored: n is the adapter position and offset is the left
     * edge in pixels. The layout manager must be a LinearLayoutManager.
     */
    public void moveToPosition(RecyclerView mRecyclerView, int n, int offset) {
        LogUtils.debug("moveToPosition() position=" + n + "  offset=" + offset);
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(n, offset);
    }

    /**
     * Rebinds only the visible row whose date string equals data, by calling getView with its
     * current child view. It stops at the first match and does nothing for empty data or when no
     * visible row matches.
     */
    private void refreshItem(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();

        for (int i = start; i <= end; i++) {
            // The loop walks list positions, so the matching child index is i - start.
            RecordVideo item = (RecordVideo) listView.getItemAtPosition(i);
            if (item != null && data.equals(item.getData())) {
                int position = i;
                View view = listView.getChildAt(position - start);
                listView.getAdapter().getView(position, view, listView);
                break;
            }
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    /**
     * Clears playingRow, then rebinds the current row only if its strip is still auto-scrolling.
     * currentVideo is non-null here because it is set together with currentRecycler.
     */
    public void refreshCurrentItem() {
        if (playingRow >= 0) {
            playingRow = -1;
        }
        if (currentRecycler != null && currentRecycler.isAutoPolling()) {
            refreshItem(currentVideo.getData());
        }
    }

    public void setItemVideoChengerListener(OnItemVideoChangeListener videoChangeListener) {
        this.videoChangeListener = videoChangeListener;
    }

    /**
     * Stores the new cell index, then rebinds selectedRow if it is in range. The cell is framed
     * only when selectedRow equals clickRow, because convert highlights only that row.
     */
    public void refreshSelectedItem(int playingPosition) {
        this.playingPosition = playingPosition;
        if (selectedRow > -1 && selectedRow < getCount()) {
            refreshItem(getItem(selectedRow).getData());
        }
    }

    /**
     * Returns the adapter's backing list field directly, so changes to it change the adapter's
     * rows.
     */
    public List<RecordVideo> getVideoList() {
        return data;
    }

    /**
     * Resets the selection indices to their starting values without rebinding, and leaves
     * currentRecycler and its companion fields untouched. Rows keep their old frame until they are
     * rebound.
     */
    public void resetState() {
        playingRow = -1;
        selectedRow = 0;
        playingPosition = 0;
        lastScrolledRecycler = null;
        clickRow = 0;
        clickNum = 0;
    }

    /**
     * Pauses the auto-scrolling row and restores its play icon before rows are rebound; playingRow
     * keeps its value.
     */
    @Override
    public void notifyDataSetChanged() {
        LogUtils.error("notifyDataSetChanged：");
        setPlayState(playingRow, false);
        super.notifyDataSetChanged();
    }

}
