/*
 * Shows a full-screen bottom dialog that presents one list of recorded cloud videos in two views:
 * route groups of videos close together in time, each with start and end addresses, and day
 * sections with a multi-select delete mode. Callers supply the video list and the initial groups
 * before showing it. onStart then selects the route tab and builds both adapters. Taps and
 * deletions go back through onItemClickListener, and a delete also rebuilds the route groups from
 * the remaining videos. Address lookups run through LocationLoader, and their results are cached
 * per group until the dialog is dismissed.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.PosionTimeItemBinding;
import com.dorlanor.live.pro.model.RecordVideo;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.model.TimeCloudBean;
import com.dorlanor.live.pro.supprt.itemdecoration.TimeItemDecoration;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.location.LocationLoader;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 云记录仪时间切片
 */
public class TimeSlicingDialog extends Dialog {
    TextView titleView;

    RecyclerView cloudRecyclerView;
    RecyclerView timeRecyclerView;
    /**
     * Route groups shown by dayAdapter in cloudRecyclerView; set by setTimeGroups before showing
     * and replaced with groups rebuilt from resultBeans after a delete.
     */
    public List<List<RecordVideo.PositionTimeInfoBean>> timeGroups;
    onItemClickListener itemClickListener;
    private RadioGroup cloudRadioGroup;
    private View rootView;
    private String tag;
    private TimeCloudAdapter timeAdapter;
    private MyAdapter dayAdapter;
    /**
     * Day sections built from resultBeans by buildTimeCloudBeans on each refresh; the delete
     * handler edits these sections directly.
     */
    private List<TimeCloudBean> timeCloudBeans;
    private TimeItemDecoration timeItemDecoration;
    private ImageView backImage;
    private TextView selectAllText;
    private TextView selectText;
    /**
     * True while the day view is in multi-select mode; reset by refreshCloudList and by the select
     * toggle.
     */
    private boolean selectMode;
    /**
     * Tracks whether every video is checked; set by the select-all toggle and by the adapter's
     * onSelectionChanged callback when its count reaches 0.
     */
    private boolean allChecked;
    private ImageView deleteImage;
    private IosDialog deleteDialog;
    /**
     * Address texts per route group, filled asynchronously by AddressListener and read back when a
     * row is rebound; cleared on dismiss.
     */
    private HashMap<List<RecordVideo.PositionTimeInfoBean>, AddressInfo> addressInfoMap = new HashMap<>();

    private int type;
    private RadioButton disRadioButton;
    private RadioButton timeRadioButton;
    private Context context;
    /**
     * Videos supplied by setResultBeans; both build methods sort this same list in place, so its
     * order depends on which of them ran last.
     */
    private List<RecordVideoBeen.ResultBean> resultBeans = new ArrayList<>();
    private String title = "";
    /**
     * Groups whose address lookups have already been started, so rebinding a recycled row reads
     * the cache instead of geocoding again.
     */
    private List<List<RecordVideo.PositionTimeInfoBean>> selectedGroups = new ArrayList<>();
    /*分组的时间间隔*/
    private long groupIntervalMillis = 10 * 60 * 1000L;

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the IosDialogStyle theme; type is only stored here and returned by getType.
     */
    public TimeSlicingDialog(@NonNull Context context, int type) {
        super(context, R.style.IosDialogStyle);
        this.context = context;
        this.type = type;
    }

    public TimeSlicingDialog(@NonNull Context context) {
        this(context, 0);
        this.context = context;
    }

    /**
     * Inflates the layout and wires the views before sizing the window, so every listener exists
     * before onStart touches the radio group; the window fills the screen, anchored to the bottom,
     * with the slice animation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_slicing);
        initViews();
        initListeners();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.time_slice_dialog_animation);
    }

    private void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing: every video in every day section is unchecked, and checkedCount goes
                // back to minus the video count, the value a fresh adapter starts from when
                // nothing is checked.
                if (allChecked) {
                    allChecked = false;
                    selectAllText.setText("全选");
                    if (timeAdapter != null) {
                        for (TimeCloudBean cloudBean : timeCloudBeans) {
                            for (RecordVideoBeen.ResultBean resultBean : cloudBean.mData)
                                resultBean.setIscheck(false);

                        }
                        timeAdapter.checkedCount = 0 - resultBeans.size();
                        timeAdapter.clickToOpen = false;
                        timeAdapter.notifyDataSetChanged();
                    }
                } else {
                    allChecked = true;
                    selectAllText.setText("取消全选");
                    if (timeAdapter != null) {
                        for (TimeCloudBean cloudBean : timeCloudBeans)
                            for (RecordVideoBeen.ResultBean resultBean : cloudBean.mData)
                                resultBean.setIscheck(true);
                        // 0 is the count that this dialog's onSelectionChanged handler reads as
                        // every video checked.
                        timeAdapter.checkedCount = 0;
                        timeAdapter.clickToOpen = false;
                        timeAdapter.notifyDataSetChanged();

                    }
                }
            }
        });
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving select mode restores the header, unchecks every video, resets
                // checkedCount and sets clickToOpen back to true, the value it has only outside
                // select mode.
                if (selectMode) {
                    selectMode = false;
                    allChecked = false;
                    selectAllText.setText("全选");
                    selectText.setText("选择");
                    selectAllText.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.GONE);
                    if (timeAdapter != null) {
                        for (TimeCloudBean cloudBean : timeCloudBeans)
                            for (RecordVideoBeen.ResultBean resultBean : cloudBean.mData)
                                resultBean.setIscheck(false);
                        timeAdapter.checkedCount = 0 - resultBeans.size();
                        timeAdapter.clickToOpen = true;
                        timeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Entering select mode shows the delete and select-all controls in place of
                    // back and starts with nothing checked; checkedCount keeps its current value.
                    selectMode = true;
                    deleteImage.setVisibility(View.VISIBLE);
                    selectText.setText("取消");
                    selectAllText.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.VISIBLE);
                    if (timeAdapter != null) {
                        for (TimeCloudBean cloudBean : timeCloudBeans)
                            for (RecordVideoBeen.ResultBean resultBean : cloudBean.mData)
                                resultBean.setIscheck(false);
                        timeAdapter.clickToOpen = false;
                        timeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked videos across all day sections, keeping ids and beans in
                // matching order for onVideosDeleted.
                final List<String> ids = new ArrayList<>();
                final List<RecordVideoBeen.ResultBean> selected = new ArrayList<>();
                for (TimeCloudBean cloudBean : timeCloudBeans)
                    for (int i = 0; i < cloudBean.mData.size(); i++)
                        if (cloudBean.mData.get(i).isIscheck()) {
                            ids.add(cloudBean.mData.get(i).get_id());
                            selected.add(cloudBean.mData.get(i));
                        }

                // Nothing checked: only a toast is shown, no confirmation dialog.
                if (selected.size() == 0) {
                    ToastUtil.show(context, "请先选中要删除的视频");
                    return;
                } else {
                    // The confirm dialog is built once and reused; its listener is replaced on
                    // each tap so onConfirm works on the selection captured by this click.
                    if (deleteDialog == null) {
                        deleteDialog = new IosDialog(context, "", "确认删除选中的视频吗?", true);
                        deleteDialog.setCancelText("取消");
                    }
                    deleteDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm() {
                            // Without an adapter or a listener the confirmation does nothing, so
                            // no local data changes unless the caller can be told.
                            if (timeAdapter != null && itemClickListener != null) {
                                // Removes the selected videos from resultBeans first, because the
                                // route groups are rebuilt from that list at the end.
                                for (int j = 0; j < selected.size(); j++) {
                                    LogUtils.error("==删除id=0=" + selected.get(j).get_id());
                                    if (resultBeans.contains(selected.get(j))) {
                                        resultBeans.remove(selected.get(j));
                                    }
                                }
                                // temp is a copy of the section list, so emptied sections can be
                                // removed from timeCloudBeans in the later loop without shifting
                                // the indices being walked.
                                List<TimeCloudBean> temp = new ArrayList<>();
                                temp.addAll(timeCloudBeans);
                                for (int k = 0; k < temp.size(); k++)
                                    for (int i = 0; i < temp.get(k).mData.size(); i++) {
                                        for (RecordVideoBeen.ResultBean resultBean : selected) {
                                            // The bounds checks are repeated because remove
                                            // shrinks mData while i walks it; a match needs the
                                            // same id and the bean still being in that section.
                                            if (k < temp.size() && i < temp.get(k).mData.size() && temp.get(k).mData.get(i).get_id().equals(resultBean.get_id())
                                                    && timeCloudBeans.get(k).mData.contains(resultBean)) {
                                                LogUtils.error("==删除id=1=" + resultBean.get_id());
                                                timeCloudBeans.get(k).mData.remove(resultBean);
                                            }

                                        }
                                    }
                                // A day section left with no videos is dropped so no empty date
                                // header remains.
                                for (int k = 0; k < temp.size(); k++) {
                                    if (temp.get(k).mData.size() == 0 && timeCloudBeans.contains(temp.get(k)))
                                        timeCloudBeans.remove(temp.get(k));
                                }

                                String[] idS = ids.toArray(new String[ids.size()]);
                                LogUtils.error("==删除id==" + idS.toString());
                                // The listener receives the ids and the beans in the same order;
                                // this dialog itself only updates its own lists.
                                itemClickListener.onVideosDeleted(idS, selected);
                                timeAdapter.notifyDataSetChanged();
                                // Regrouping sorts resultBeans oldest first, while the day
                                // sections kept the newest-first order they were built in.
                                timeGroups = buildPositionGroups(resultBeans);
                                dayAdapter.setData(timeGroups);
                            }
                        }
                    });
                    deleteDialog.show();
                }
            }
        });
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);

        backImage = findViewById(R.id.img_back);
        selectAllText = findViewById(R.id.tv_all);
        selectText = findViewById(R.id.tv_select);
        deleteImage = findViewById(R.id.img_dele);
        cloudRecyclerView = findViewById(R.id.rl);
        timeRecyclerView = findViewById(R.id.rl_cloud_time);
        // Row decoration for the route list; the day list's TimeItemDecoration is handed to its
        // adapter in refreshCloudList instead.
        cloudRecyclerView.addItemDecoration(new CloudItemDecoration(1));

        cloudRadioGroup = (RadioGroup) findViewById(R.id.rg_cloud);
        disRadioButton = (RadioButton) findViewById(R.id.rbt_dis);
        timeRadioButton = (RadioButton) findViewById(R.id.rbt_time);

        // rbt_dis shows cloudRecyclerView with the route groups and rbt_time shows
        // timeRecyclerView with the day sections; the select control is visible only on the day
        // view. Each switch calls refreshCloudList, which leaves select mode and rebuilds the day
        // list.
        cloudRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbt_dis:

                        cloudRecyclerView.setVisibility(View.VISIBLE);
                        timeRecyclerView.setVisibility(View.GONE);
                        selectText.setVisibility(View.GONE);
                        refreshCloudList();
                        break;
                    case R.id.rbt_time:
                        cloudRecyclerView.setVisibility(View.GONE);
                        timeRecyclerView.setVisibility(View.VISIBLE);
                        selectText.setVisibility(View.VISIBLE);
                        refreshCloudList();

                        break;
                }
            }
        });
    }

    /**
     * Runs each time the dialog is shown. Checking rbt_dis fires the radio listener only when it
     * was not already checked, so the explicit refresh below covers the case where no change event
     * fires.
     */
    @Override
    protected void onStart() {
        super.onStart();
        disRadioButton.setChecked(true);
        titleView.setText(title);
        // The route adapter is created from timeGroups as it stands now, so setTimeGroups has to
        // be called before show.
        initRecyclerView();
        refreshCloudList();
    }


    private void initRecyclerView() {
        dayAdapter = new MyAdapter(timeGroups);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        cloudRecyclerView.setLayoutManager(linearLayoutManager);

        cloudRecyclerView.setAdapter(dayAdapter);

    }

    /**
     * Resets the day view to browse mode and rebuilds it from resultBeans with a fresh adapter, so
     * checks, select mode and the adapter's counters never carry over across a tab switch or a new
     * showing.
     */
    private void refreshCloudList() {
        selectMode = false;
        allChecked = false;
        deleteImage.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        selectAllText.setText("全选");
        selectAllText.setVisibility(View.GONE);
        selectText.setText("选择");
        for (RecordVideoBeen.ResultBean resultBean : resultBeans)
            resultBean.setIscheck(false);
        // Sorts resultBeans newest first as a side effect.
        timeCloudBeans = buildTimeCloudBeans(resultBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        timeItemDecoration = new TimeItemDecoration(20);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeRecyclerView.setLayoutManager(linearLayoutManager);
        timeAdapter = new TimeCloudAdapter(timeCloudBeans, context, timeItemDecoration);
        // The adapter counts up from minus the video count and reaching 0 means every video is
        // checked; with 3 videos it starts at -3.
        timeAdapter.checkedCount = 0 - resultBeans.size();
        timeAdapter.clickToOpen = true;
        timeRecyclerView.setAdapter(timeAdapter);

        timeAdapter.setTimeOnclick(new TimeCloudAdapter.TimeOnclick() {
            @Override
            public void onItemClick(RecordVideoBeen.ResultBean resultBean, int videoPostion) {
                // Opening a video closes the dialog first, then reports the bean and its position.
                dismiss();
                if (itemClickListener != null)
                    itemClickListener.onVideoClick(resultBean, videoPostion);
            }

            @Override
            public void onSelectionChanged(int checkedCount) {
                // Only the exact value 0 marks everything checked; any other count shows the
                // select-all label again.
                if (checkedCount == 0) {
                    allChecked = true;
                    selectAllText.setText("取消全选");
                } else {
                    allChecked = false;
                    selectAllText.setText("全选");
                }
            }
        });

    }


    /**
     * Groups shown in the route list; read when onStart builds dayAdapter, so call this before the
     * dialog is shown.
     */
    public void setTimeGroups(List<List<RecordVideo.PositionTimeInfoBean>> groups) {
        this.timeGroups = groups;
    }

    /**
     * The reference is kept as given, so sorting and deletions in this dialog change the caller's
     * list.
     */
    public void setResultBeans(List<RecordVideoBeen.ResultBean> resultBeans) {
        this.resultBeans = resultBeans;
    }


    /**
     * Route-group adapter with a single delegate, since isForViewType accepts every row.
     */
    class MyAdapter extends MultiItemTypeAdapter<List<RecordVideo.PositionTimeInfoBean>> {

        public MyAdapter(List<List<RecordVideo.PositionTimeInfoBean>> mData) {
            super(mData);
            addItemViewDelegate(new MyDelegate());
        }
    }

    /**
     * Binds one route group: thumbnail, time span between the chosen endpoints, and start and end
     * addresses.
     */
    class MyDelegate extends ItemViewDelegate<List<RecordVideo.PositionTimeInfoBean>, PosionTimeItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.posion_time_item;
        }

        @Override
        public boolean isForViewType(List<RecordVideo.PositionTimeInfoBean> item, int position) {
            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, final List<RecordVideo.PositionTimeInfoBean> positionTimeInfo, final int groupIndex) {


            LogUtils.error("==云记录仪=行程=刷新");
            // i and j end up as the first and last entries whose two coordinates are both nonzero;
            // entries with a zero coordinate are skipped as endpoints.
            int i = -1;
            int j = -1;
            for (int k = 0; k < positionTimeInfo.size(); k++) {
                if (positionTimeInfo.get(k).position.get(1) != 0 && positionTimeInfo.get(k).position.get(0) != 0) {
                    i = k;
                    break;
                }
            }

            for (int k = positionTimeInfo.size() - 1; k > -1; k--) {
                if (positionTimeInfo.get(k).position.get(1) != 0 && positionTimeInfo.get(k).position.get(0) != 0) {
                    j = k;
                    break;
                }
            }

            // If no entry has both coordinates nonzero, the first and last entries are used
            // anyway. For a group [0,0], [a,b], [c,d], [0,0] with nonzero a to d, start is entry 1
            // and end is entry 2.
            final RecordVideo.PositionTimeInfoBean infoBean;
            if (i == -1)
                infoBean = positionTimeInfo.get(0);
            else infoBean = positionTimeInfo.get(i);

            RecordVideo.PositionTimeInfoBean endInfoBean;
            if (j == -1)
                endInfoBean = positionTimeInfo.get(positionTimeInfo.size() - 1);
            else
                endInfoBean = positionTimeInfo.get(j);


            LogUtils.error("infoBean.camera====="+infoBean.camera);
            // Camera value 4 shows the bundled drawable instead of loading thumbUrl; both paths
            // fall back to a local drawable on error.
            if (context != null)
                if (infoBean.camera==4)  Glide.with(context).load(Integer.valueOf(R.drawable.xc_3d_sp))
                        .dontAnimate()
                        .error(R.drawable.xc_3d_sp)
                        .into(binding.iv);
                else Glide.with(context).load(infoBean.thumbUrl)
                        .dontAnimate()
                        .error(R.drawable.ic_photo_album3x)
                        .into(binding.iv);


            // The group is stored as each address view's tag so a late lookup result only writes
            // to a view that still shows this group after recycling.
            binding.tvStartPosition.setTag(positionTimeInfo);
            binding.tvStopPosition.setTag(positionTimeInfo);
            // The first bind of a group creates its empty cache entry and starts both lookups;
            // later binds only copy the cached text or the loading text.
            if (!selectedGroups.contains(positionTimeInfo)) {
                addressInfoMap.put(positionTimeInfo, new AddressInfo());
                loadAddress(infoBean.position.get(1), infoBean.position.get(0), infoBean.id, binding.tvStartPosition, positionTimeInfo, true);
                loadAddress(endInfoBean.position.get(1), endInfoBean.position.get(0), endInfoBean.id, binding.tvStopPosition, positionTimeInfo, false);
                selectedGroups.add(positionTimeInfo);
            } else {
                // The cached address can still be null while a lookup is in flight, so the text
                // views show the loading text until the listener fills them.
                AddressInfo addressInfo = addressInfoMap.get(positionTimeInfo);
                if (addressInfo != null) {
                    String loading = getContext().getString(R.string.getting_location_info);
                    binding.tvStartPosition.setText(addressInfo.startAddress != null ? addressInfo.startAddress : loading);
                    binding.tvStopPosition.setText(addressInfo.endAddress != null ? addressInfo.endAddress : loading);
                }
            }

            // The span uses the start times of the chosen endpoints, not of the group's first and
            // last entries.
            binding.tvTime.setText(TimeUtils.formatTime(infoBean.startTime) + "-" + TimeUtils.formatTime(endInfoBean.startTime));

            // Tapping a row closes the dialog and reports the start time and the sorted-list index
            // of the start entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClickListener != null)
                        itemClickListener.onTimeSelected(infoBean.startTime, infoBean.index);
                }
            });
        }
    }


    /**
     * Geocodes one endpoint of a group and shows the loading text until AddressListener answers;
     * convert passes position index 1 as y and index 0 as x.
     */
    public void loadAddress(double y, double x, String id, TextView textView, List<RecordVideo.PositionTimeInfoBean> positionTimeInfo, boolean isStart) {
        GeocodeSearch geocodeSearch;
        try {
            geocodeSearch = new GeocodeSearch(getContext());
        } catch (com.amap.api.services.core.AMapException e) {
            // the search SDK refuses before the privacy terms are accepted: no address
            textView.setText(R.string.get_position_fail);
            return;
        }
        LocationLoader locationLoader = new LocationLoader(geocodeSearch, textView);

        // The request index is the group's first or last entry even when the coordinates came from
        // an inner entry chosen in convert; on failure the listener steps on from this index.
        int index = isStart ? 0 : positionTimeInfo.size() - 1;
        String address = getContext().getResources().getString(R.string.getting_location_info);
        textView.setText(address);
        LocationLoader.AddressResultListener resultListener = new AddressListener(isStart, positionTimeInfo, textView, locationLoader);
        locationLoader.requestAddress(index, y, x, id, textView, resultListener);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOnItemClickListener(onItemClickListener itemOnclick) {
        this.itemClickListener = itemOnclick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface onItemClickListener {
        void onTimeSelected(long time, int position);

        void onVideoClick(RecordVideoBeen.ResultBean videoModel, int position);

        void onVideosDeleted(String[] ids, List<RecordVideoBeen.ResultBean> resultBeans);
    }

    /**
     * Clearing both caches means the next showing geocodes every group again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        selectedGroups.clear();
        addressInfoMap.clear();
    }

    /**
     * Sorts the list newest first and splits it into day sections of consecutive videos whose
     * formatted date matches. For dates D2, D2, D1 the result is [D2: a, b] and [D1: c]. A null or
     * empty list gives an empty result.
     */
    private List<TimeCloudBean> buildTimeCloudBeans(List<RecordVideoBeen.ResultBean> resultBeanList) {
        List<TimeCloudBean> sortBeens = new ArrayList<>();
        if (resultBeanList != null && !resultBeanList.isEmpty()) {

            Collections.sort(resultBeanList, new Comparator<RecordVideoBeen.ResultBean>() {
                @Override
                public int compare(RecordVideoBeen.ResultBean t0, RecordVideoBeen.ResultBean t1) {
                    return compareByTime(t0, t1);

                }

                public int compareByTime(RecordVideoBeen.ResultBean t0, RecordVideoBeen.ResultBean t1) {
                    if (TimeUtils.toMillis(t0.getCreate_time()) < TimeUtils.toMillis(t1.getCreate_time())) {
                        return 1;
                    } else if (TimeUtils.toMillis(t0.getCreate_time()) > TimeUtils.toMillis(t1.getCreate_time())) {
                        return -1;
                    } else {
                        return 0;
                    }

                }
            });
            TimeCloudBean temp = null;
            LogUtils.error("==resultBeanList.size()==" + resultBeanList.size());
            for (int i = 0; i < resultBeanList.size(); i++) {
                RecordVideoBeen.ResultBean resultBean = resultBeanList.get(i);
                String time = TimeUtils.formatDate(TimeUtils.toMillis(resultBean.getCreate_time()));
                // The first video creates the first section and is then added to it by the
                // equal-date branch.
                if (temp == null) {
                    temp = new TimeCloudBean();
                    temp.time = TimeUtils.formatDate(TimeUtils.toMillis(resultBean.getCreate_time()));
                }
                LogUtils.error("==currTime==" + time);
                LogUtils.error("==sortBeen.time==" + temp.time);
// 相邻视频时间和上一个相同
                if (time.equals(temp.time)) {
                    temp.mData.add(resultBean);
                } else {

                    // Closes the current section when the date changes and opens the next one with
                    // this video.
                    if (temp.mData.size() > 0)
                        sortBeens.add(temp);
                    temp = new TimeCloudBean();
                    temp.time = TimeUtils.formatDate(TimeUtils.toMillis(resultBean.getCreate_time()));
                    temp.mData.add(resultBean);

                }
            }

            // temp is non-null here because the list held at least one video.
            if (temp.mData.size() > 0)
                sortBeens.add(temp);
            LogUtils.error("==sortBeens.size==" + sortBeens.size());
            LogUtils.error("==sortBeens.size==" + sortBeens.toString());
        }


        return sortBeens;
    }


    /**
     * Sorts resultBeans oldest first and splits it into route groups. Each video joins the open
     * group; when its gap to the next video exceeds groupIntervalMillis, a new empty group is
     * opened for the next one. The index stored in each entry is the video's position in the
     * sorted list.
     */
    public List<List<RecordVideo.PositionTimeInfoBean>> buildPositionGroups(List<RecordVideoBeen.ResultBean> resultBeans) {

            Collections.sort(resultBeans, new Comparator<RecordVideoBeen.ResultBean>() {
                @Override
                public int compare(RecordVideoBeen.ResultBean t0, RecordVideoBeen.ResultBean t1) {
                    return compareByTime(t0, t1);

                }

                public int compareByTime(RecordVideoBeen.ResultBean t0, RecordVideoBeen.ResultBean t1) {
                    int result = 0;
                    // A video whose time converts to 0 compares equal to every other video.
                    if ((TimeUtils.toMillis(t0.getCreate_time())) != 0 && ((TimeUtils.toMillis(t1.getCreate_time())) != 0)) {
                        if ((TimeUtils.toMillis(t0.getCreate_time())) > ((TimeUtils.toMillis(t1.getCreate_time())))) {
                            result = 1;
                        } else if ((TimeUtils.toMillis(t0.getCreate_time())) < ((TimeUtils.toMillis(t1.getCreate_time())))) {
                            result = -1;
                        }
                    }

                    return result;
                }
            });
        /*
        * 根据行程时间间隔，分组
        */
            List<RecordVideo.PositionTimeInfoBean> group = null;
            List<List<RecordVideo.PositionTimeInfoBean>> groups = new ArrayList<>();
            for (int i = 0; i < resultBeans.size(); i++) {
                RecordVideoBeen.ResultBean resultBean = resultBeans.get(i);
                // With two or more videos the last one is added to the open group and the method
                // returns there; a single video forms one group in the else branch; an empty list
                // returns no groups.
                if (resultBeans.size() >= 2) {
                    if (i + 1 == resultBeans.size()) {
                        group.add(toPositionTimeInfo(resultBean, TimeUtils.toMillis(resultBean.getCreate_time()), i));
                        return groups;
                    }
                    RecordVideoBeen.ResultBean resultBean_next = resultBeans.get(i + 1);

                    long startTime = TimeUtils.toMillis(resultBean.getCreate_time());
                    long startTimeNext = TimeUtils.toMillis(resultBean_next.getCreate_time());
                    // The first video only opens the first group; its gap to the next video is not
                    // checked, so the second video always joins it.
                    if (i == 0) {
                        group = new ArrayList<>();
                        group.add(toPositionTimeInfo(resultBean, startTime, i));
                        groups.add(group);
                    } else {

                        LogUtils.error("云记录仪相差时间====" + (startTimeNext - startTime));
                        // Both tests together mean the absolute gap is at most 600000 ms, ten
                        // minutes. With times 0, 5, 30, 32 minutes: i=0 opens A; i=1 joins A and,
                        // as the gap to 30 is 25, opens B; i=2 joins B with a gap of 2; i=3 is
                        // last and joins B, giving A=[0,5] and B=[30,32].
                        if (((startTimeNext - startTime) <= groupIntervalMillis)
                                && ((startTime - startTimeNext) <= groupIntervalMillis)
                        ) {
                            group.add(toPositionTimeInfo(resultBean, startTime, i));
                        } else {
                            group.add(toPositionTimeInfo(resultBean, startTime, i));
                            group = new ArrayList<>();
                            groups.add(group);

                        }
                    }
                } else {
                    long startTime = TimeUtils.toMillis(resultBean.getCreate_time());
                    group = new ArrayList<>();
                    group.add(toPositionTimeInfo(resultBean, startTime, i));
                    groups.add(group);
                }

            }

            return groups;
        }


        /**
         * Copies the fields the route list needs; position is taken from the bean as is, and its
         * indices 1 and 0 are later read as y and x.
         */
        private RecordVideo.PositionTimeInfoBean toPositionTimeInfo(RecordVideoBeen.ResultBean resultBean, long
                startTime, int index) {
            RecordVideo.PositionTimeInfoBean positionTimeInfo = new RecordVideo.PositionTimeInfoBean();
            positionTimeInfo.id = resultBean.get_id();
            positionTimeInfo.startTime = startTime;
            positionTimeInfo.position = resultBean.getPos();
            positionTimeInfo.thumbUrl = resultBean.getUrl_thumb();
            positionTimeInfo.camera = resultBean.getCamera();
            positionTimeInfo.index = index;
            return positionTimeInfo;
        }

        /**
         * Cached address texts of one group; each stays null until its lookup finishes.
         */
        public class AddressInfo {
            public String startAddress;
            public String endAddress;
        }

        /**
         * Receives one geocoding result for a group endpoint and, on failure, retries with the
         * neighbouring entry, moving inward: forward from the start, backward from the end.
         */
        public class AddressListener implements LocationLoader.AddressResultListener {
            private boolean isStart;
            private List<RecordVideo.PositionTimeInfoBean> positionTimeInfo;
            private TextView textView;
            private LocationLoader locationLoader;

            public AddressListener(boolean isStart, List<RecordVideo.PositionTimeInfoBean> positionTimeInfo, TextView textView, LocationLoader locationLoader) {
                this.isStart = isStart;
                this.positionTimeInfo = positionTimeInfo;
                this.textView = textView;
                this.locationLoader = locationLoader;
            }

            @Override
            public void onAddressResult(boolean success, int index, String address) {
                if (!success) {
                    // For a group of 3, a failing start tries indices 0, 1 and 2; after index 2
                    // fails, index becomes 3, equal to the size, and the failure text is shown and
                    // cached.
                    if (isStart) {
                        index++;
                        if (index == positionTimeInfo.size()) {
                            showAddress(address);
                            fillAddressInfo(address, true);
                            return;
                        }
                    } else {
                        // The end lookup walks 2, 1, 0 for the same group and stops when index
                        // drops below 0.
                        index--;
                        if (index < 0) {
                            fillAddressInfo(address, false);
                            showAddress(address);
                            return;
                        }
                    }
                    // The retry reuses this listener, so the same direction and group apply to the
                    // next result.
                    RecordVideo.PositionTimeInfoBean info = positionTimeInfo.get(index);
                    locationLoader.requestAddress(index, info.position.get(1), info.position.get(0), info.id, textView, this);
                } else {
                    if (isStart) {
                        fillAddressInfo(address, true);
                    } else {
                        fillAddressInfo(address, false);
                    }
                    showAddress(address);
                }
            }

            private void showAddress(String address) {
                // Identity check against the view's tag: if the row was rebound to another group
                // meanwhile, only the cache is updated.
                if (textView.getTag() == positionTimeInfo) {
                    textView.setText(address);
                }
            }

            /**
             * Writes into the cache entry made when the lookup started; if dismiss cleared the map
             * meanwhile, the result is dropped.
             */
            private void fillAddressInfo(String address, boolean startAddress) {
                AddressInfo addressInfo = addressInfoMap.get(positionTimeInfo);
                if (addressInfo != null) {
                    if (startAddress) {
                        addressInfo.startAddress = address;
                    } else {
                        addressInfo.endAddress = address;
                    }
                }
            }
        }
    }
