/*
 * Shows the signed-in user's history videos in a pull-to-refresh grid, loaded page by page from
 * the server, and lets the user select or delete them. initView wires the grid, the empty/loading
 * overlay and the listeners, and initData then decides whether to load at all. The fragment's
 * public videos list is the adapter's backing data, so loads, deletes and clicks all read or
 * change that one list. Taps are passed to an optional IHistroyItemClick listener, and long
 * presses open a confirm dialog that deletes the video on the server. A pull from the top also
 * asks the server whether to show a plate-combo purchase notice.
 */
package com.dorlanor.live.pro.ui.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CloudVideoList;
import com.dorlanor.live.pro.model.HistoryVideo;
import com.dorlanor.live.pro.model.HistoryVideoList;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.image.ImageLoaderManager;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.supprt.view.dialog.NoticeBuyPlateComboDialog;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史视频列表
 */
public class HistoryFragment extends BaseFragment {

    /**
     * Runs in both directions: a pull from the start reloads page 1, and a pull from the end
     * requests the next page.
     */
    private PullToRefreshGridView videoGridView;

    private MyAdapter adapter;

    private EmptyViewLayout emptyViewLayout;

    private Button actionButton;

    private LinearLayout emptyView;

    /**
     * The 1-based page index sent to the server. It is incremented before a load-more request and
     * decremented again when that request fails or returns nothing, so the next pull asks for the
     * same page again.
     */
    private int page = 1;

    private NoticeBuyPlateComboDialog noticeDialog;

    // 删除给提示框
    private IosDialog deleteDialog;
    private LoadingDialog deletingDialog;

    /**
     * The onConfirm callback reads this field rather than a captured position, because the delete
     * dialog is built once and reused. This way it always acts on the item pressed most recently.
     */
    private int longClickPosition;     //长按的时候保存的视频位置

    /**
     * The success callback reads this flag to decide whether to clear the list first. It holds the
     * value from the most recent loadVideos call.
     */
    private boolean refreshFromStart;

    public List<HistoryVideo> videos = new ArrayList<>();

    String deletingId = null;

    private IHistroyItemClick itemClickListener;

    /**
     * Set only by a tap on the grid. getSelectedVideoBean indexes videos with it.
     */
    private int selectedPosition;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView() {

        //重新尝试
        actionButton = (Button) rootView.findViewById(R.id.but_action);
        // The retry button in the empty view is always visible. Its click handler is attached
        // later, in loadVideos, when a first-page load returns no videos.
        actionButton.setVisibility(View.VISIBLE);

        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        videoGridView = (PullToRefreshGridView) rootView.findViewById(R.id.videoList);
        adapter = new HistoryFragment.MyAdapter(getActivity());
        videoGridView.setAdapter(adapter);
        videoGridView.setMode(PullToRefreshBase.Mode.BOTH);
        emptyViewLayout = new EmptyViewLayout(getActivity(), videoGridView);
        // The loading state stays up until a load callback switches the overlay to content or
        // error.
        emptyViewLayout.showLoading();
        emptyViewLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyViewLayout.showLoading();
                loadVideos(true);
            }
        });

        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // getItem returns the element of the shared videos list at this position.
                HistoryVideo video = (HistoryVideo) adapter.getItem(position);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(video);
                }

                // This only sets the adapter's highlight and rebuilds the rows; the listener above
                // has already received the video.
                adapter.setSelectedPosition(position);
            }
        });

        videoGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // getCurrentMode tells which end the user pulled from. Only a pull from the start
                // resets paging and triggers the purchase notice check.
                if (videoGridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    loadVideos(true);
                    checkBuyPlateCombo();
                } else {
                    page = page + 1;
                    loadVideos(false);
                }
            }
        });

        // 长按视频删除
        videoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                longClickPosition = position;

                // The dialog and its listener are created on the first long press and kept for
                // later ones.
                if (deleteDialog == null) {
                    deleteDialog = new IosDialog(getActivity(), "", getString(R.string.Confirm_delete_the_video), true);
                    deleteDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm() {
                            if (deletingDialog == null) {
                                deletingDialog = new LoadingDialog(getActivity());
                            }
                            deletingDialog.showLoading(getString(R.string.Video_deletion));

                            // Reads the item at the shared longClickPosition when the user
                            // confirms, not the position captured at the press.
                            HistoryVideo video = (HistoryVideo) adapter.getItem(longClickPosition);
                            deleteVideo(video.get_id());
                        }
                    });

                }
                deleteDialog.show();
                // Returning true consumes the long press, so a normal item click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Deletes one video on the server, using the "1" argument shown here. On a zero status_code it
     * removes the first local entry with the same id and redraws the grid. A non-zero code,
     * unparsable JSON or a network failure only shows a failure toast.
     */
    private void deleteVideo(final String videoId) {
        deletingId = videoId;
        ApiUtils.deleteVideo(deletingId, "1", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.debug("删除返回数据:" + new String(responseBody));
                JSONObject object = null;
                try {
                    object = new JSONObject(new String(responseBody));
                    if (object.getInt("status_code") == 0) {
                        ToastUtil.show(getContext(), getString(R.string.delete_success));

                        // break must follow the removal. Carrying on with this for-each loop after
                        // changing the list would throw ConcurrentModificationException.
                        for (HistoryVideo video : videos) {
                            if (video.get_id().equals(videoId)) {
                                videos.remove(video);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        ToastUtil.show(getContext(), getString(R.string.delete_fail));
                    }

                } catch (JSONException e) {
                    ToastUtil.show(getContext(), getString(R.string.delete_fail));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(getContext(), getContext().getString(R.string.delete_fail));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // deletingDialog is created in onConfirm before deleteVideo runs, so it already
                // exists when this callback fires.
                deletingDialog.hideLoading();
            }
        });
    }

    /**
     * Asks the server about the plate combo. The notice dialog is shown only when status_code is 0
     * and result is 2, and one dialog instance is reused. A null or empty body, JSON errors and
     * failures are all ignored.
     */
    private void checkBuyPlateCombo() {
        ApiUtils.checkPlateCombo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.debug("返回值:" + (responseBody == null ? null : new String(responseBody)));

                if (responseBody != null && responseBody.length > 0) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(new String(responseBody));
                        if (object.getInt("status_code") == 0 && object.getInt("result") == 2) {
                            if (noticeDialog == null) {
                                noticeDialog = new NoticeBuyPlateComboDialog(getActivity());
                            }
                            noticeDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected void initData() {
        // No user token shows the not-logged-in text. A token with no mirror IMEI shows the
        // not-bound text. Only when both exist does a refresh load start. page is not reset here,
        // so the callers below set it to 1 first.
        if (TextUtils.isEmpty(PhoneUtils.getUserToken())) {
            //未登录
            emptyViewLayout.setEmptyText(getString(R.string.unlogin)); //中间显示空布局
            emptyViewLayout.showEmpty();
        } else {
            LogUtils.debug("getMirrorImei:" + PhoneUtils.getMirrorImei());
            if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                //未绑定
                emptyViewLayout.setEmptyText(getString(R.string.unbind));
                emptyViewLayout.showEmpty();
            } else {
                //获取视频列表
                emptyViewLayout.showLoading();
                loadVideos(true);
            }
        }
    }

    @Override
    public void onAuthSuccess() {
        // Resets paging so that initData reloads from the first page.
        page = 1;
        initData();
    }

    @Override
    public void onAuthFailure() {
        //绑定陈宫要刷新列表
        LogUtils.debug("收到绑定陈宫的广播");
        // This also resets paging to 1 and reruns initData, so the list is rebuilt from the first
        // page.
        page = 1;
        initData();
    }

    /**
     * Requests the current page. refresh=true marks a load from the start, which replaces the
     * list. false appends to it. A null body is treated as an empty string before Gson parses it.
     */
    private void loadVideos(final boolean refresh) {

        refreshFromStart = refresh;
        ApiUtils.getHistoryVideos(page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                emptyViewLayout.showContent();
                String responseString = responseBody == null ? "" : new String(responseBody);
                LogUtils.debug("statusCode:" + statusCode + ",responseBody:" + responseString);
                // Stops the pull indicator on every success, whether or not the response contains
                // videos.
                videoGridView.onRefreshComplete();
                try {
                    Gson gson = new Gson();
                    HistoryVideoList historyVideoList = gson.fromJson(responseString, HistoryVideoList.class);

                    // A page counts as loaded only when it parses, has status_code 0 and has at
                    // least one result. Anything else goes to the empty branch below.
                    if (historyVideoList != null && historyVideoList.getStatus_code() == 0 && historyVideoList.getResult() != null
                            && historyVideoList.getResult().size() > 0) {    //保存视频返回列表

                        if (refreshFromStart) {
                            //刷新情况下清空原始数据
                            adapter.clearVideos();
                        }

                        adapter.addVideos(historyVideoList.getResult());
                        emptyViewLayout.showContent();
                        emptyView.setVisibility(View.GONE);
                    } else {    //返回数据为空
                        // An empty first page on a refresh shows the empty view. Its button hides
                        // the view again and reloads page 1.
                        if (refreshFromStart && page == 1) {
                            emptyViewLayout.showContent();
                            actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyView.setVisibility(View.GONE);
                                    emptyViewLayout.showLoading();
                                    page = 1;
                                    loadVideos(refresh);
                                }
                            });
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty load-more page rolls page back. For example, page 3 came
                            // back empty, so page returns to 2 and the next pull asks for 3 again.
                            page--;
                        }
                    }

                } catch (JsonParseException e) {
                    e.printStackTrace();
                    emptyViewLayout.showContent();
                    // Malformed JSON shows the empty view without changing page.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.error("statusCode:" + statusCode + ",Throwable:" + error.getMessage());
                videoGridView.onRefreshComplete();
                // A failed refresh shows the error state and sets an empty-button handler that
                // reloads page 1. A failed load-more keeps the current content and undoes the page
                // increment.
                if (refresh) {
                    emptyViewLayout.showError();
                    emptyViewLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.setVisibility(View.GONE);
                            emptyViewLayout.showLoading();
                            page = 1;
                            loadVideos(refresh);
                        }
                    });
                } else {
                    emptyViewLayout.showContent();
                    if (!refresh && page >= 1) {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * Builds a new Day1Bean from the selected history video. Only the thumbnail URL, position data
     * and id are copied, and the bean's other fields keep their defaults.
     */
    public CloudVideoList.ResultBean.Day1Bean getSelectedVideoBean() {
        HistoryVideo video = videos.get(selectedPosition);
        CloudVideoList.ResultBean.Day1Bean day1Bean = new CloudVideoList.ResultBean.Day1Bean();
        day1Bean.setThumbUrl(video.getThumbUrl());
        day1Bean.setPosData(video.getPosData());
        day1Bean.set_id(video.get_id());
        return day1Bean;
    }

    /**
     * Updates only the adapter's highlight. The fragment's own selectedPosition, which
     * getSelectedVideoBean reads, is left unchanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Grid adapter over the fragment's videos list. addVideos and clearVideos change that list
     * directly and then redraw, and one position at a time is highlighted.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * -1 matches no row, so nothing is highlighted until a position is set.
         */
        int selectedPosition = -1;

        ImageLoaderManager imageLoader;
        int screenWidth;
        int spacing;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoaderManager.getInstance(context);

            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = getResources().getDisplayMetrics();

            // The full display width in pixels. getView splits it into three columns.
            screenWidth = dm.widthPixels;
            LogUtils.error("width1=" + screenWidth);
            // The gap taken off each thumbnail's width, 4 dp converted to pixels.
            spacing = ScreenUtils.dp2px(getActivity(), 4.0F);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }


        public void addVideos(List<HistoryVideo> videos) {
            HistoryFragment.this.videos.addAll(videos);
            notifyDataSetChanged();
        }

        public void clearVideos() {
            HistoryFragment.this.videos.clear();
            notifyDataSetChanged();
        }

        public List<HistoryVideo> getVideos() {
            return videos;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_grideview_layout,
                        null);

                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_gridView_item);
                // Thumbnails are a third of the screen width less the spacing, and a sixth of the
                // width tall. For example, a width of 1080 with 12 px of spacing gives 348 by 180
                // px. This size is set only when a row view is first inflated.
                holder.imageView.getLayoutParams().width = screenWidth / 3 - spacing;
                holder.imageView.getLayoutParams().height = screenWidth / 6;
                holder.timeText = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);

                holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set a background, because a recycled row may still carry the highlight
            // from the row it showed before.
            if (position == selectedPosition) {
                holder.itemLayout.setBackgroundColor(HistoryFragment.this.getResources().getColor(R.color.blue_03));
            } else {
                holder.itemLayout.setBackgroundColor(HistoryFragment.this.getResources().getColor(R.color.transparent));
            }
            imageLoader.loadAlbumImage(holder.imageView, videos.get(position).getThumbUrl());

            // getStart is in seconds, so it is multiplied by 1000 to get milliseconds, and the
            // long literal keeps the product from overflowing an int. It is formatted in the
            // default time zone. For example, 45296 becomes 45,296,000 ms, which shows as 12:34:56
            // when that zone is UTC.
            String result = new SimpleDateFormat("HH:mm:ss").format(videos.get(position).getStart() * 1000L);
            holder.timeText.setText(result);
            return convertView;
        }
    }

    /**
     * Caches one row's child views in the row's tag, so findViewById runs only when the row is
     * inflated.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView timeText;    //时间
        public FrameLayout itemLayout;
    }

    /**
     * Optional. When no listener is set, a tap only moves the highlight.
     */
    public void setItemClickListener(IHistroyItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface IHistroyItemClick {
        void onItemClick(HistoryVideo video);
    }
}
