/*
 * Binds recorded-video entries into a list in which each row shows a thumbnail, a camera label and
 * a formatted time, and keeps one row's camera badge highlighted. The selection lives in
 * selectPosition. Clicks, scroll callbacks and setSelectPosition move it, then repaint the old and
 * new rows through updateItemBackground, which only reaches attached child views; convert repaints
 * each row from selectPosition whenever it is bound. A click also drives the owning activity: it
 * shows the matching pager page, plays the video and locates coordinates, borrowing a neighbour's
 * when the entry's own are zero. currentBinding keeps the last highlighted row so its badge can be
 * cleared after it scrolls out of range.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.YunCloudItemDetailBinding;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.MyRecyclerView;
import com.dorlanor.live.pro.ui.activity.journey.YunCloudDetailActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.util.List;

public class YunCloudDetailAdapter extends MultiItemTypeAdapter<RecordVideoBeen.ResultBean> {

    private final MyRecyclerView recyclerView;
    /**
     * Adapter position of the highlighted row; both convert and the click handler compare against
     * it.
     */
    public int selectPosition = 0;
    public int lastSelectPosition = 0;
    /**
     * Set by a click and reset to -1 by the first scroll that lands elsewhere, so
     * onScrolledToPosition can skip repainting a row the click already painted.
     */
    public int clickedPosition = 0;
    private final YunCloudDetailActivity activity;

    /**
     * Highlights the given child view directly and unhighlights the view MyRecyclerView reports as
     * previousChild, without the visible-range lookup that updateItemBackground does.
     */
    public void selectItemView(int position, View view, MyRecyclerView recyclerView) {
        lastSelectPosition = selectPosition;
        selectPosition = position;
        YunCloudItemDetailBinding binding = (YunCloudItemDetailBinding) ((MultiItemTypeAdapter.ViewHolder) recyclerView.getChildViewHolder(view)).binding;
        binding.tvCamera
                .setBackground(activity
                        .getResources().getDrawable(R.drawable.shape_cicle_2a));
        //如果之前有选中的view就把背景设置为之前的背景（不选中）
        if (recyclerView.previousChild != null) {
            ((YunCloudItemDetailBinding) ((MultiItemTypeAdapter.ViewHolder) recyclerView.getChildViewHolder(recyclerView.previousChild)).binding).tvCamera.setBackground(activity
                    .getResources().getDrawable(R.drawable.shape_circle_49));
        }
    }

    private List<RecordVideoBeen.ResultBean> dataList;

    public void onScrolledToPosition(int position) {
        // Example with clickedPosition 3: a scroll landing on 3 leaves the colours alone, while a
        // scroll landing on 5 sets clickedPosition to -1, clears row 3 and highlights row 5.
        lastSelectPosition = selectPosition;
        selectPosition = position;
        // A scroll landing on the item just clicked, before any other scroll, does not recolor
        // anything, because the click handler already highlighted it.
        if (clickedPosition != position) {
            clickedPosition = -1;
            updateItemBackground(recyclerView, lastSelectPosition, false);
            updateItemBackground(recyclerView, selectPosition, true);
        }
        // Only true when at least two items follow the position; with 10 items, position 7 passes
        // and position 8 does not.
        if (position < recyclerView.getAdapter().getItemCount() - 2) {
            recyclerView.setCanRun(true);
        }
    }

    public void setSelectPosition(int position) {
        lastSelectPosition = selectPosition;
        selectPosition = position;
        LogUtils.error("云记录==lastSlectPosition==" + lastSelectPosition);
        LogUtils.error("云记录==selectPosition==" + selectPosition);
        // Re-selecting the current position repaints nothing.
        if (lastSelectPosition != selectPosition) {
            updateItemBackground(recyclerView, lastSelectPosition, false);
            updateItemBackground(recyclerView, selectPosition, true);
        }

    }

    public YunCloudDetailAdapter(List<RecordVideoBeen.ResultBean> datas, Context context, MyRecyclerView recyclerView) {
        super(datas);
        this.recyclerView = recyclerView;
        // The context must be a YunCloudDetailActivity or this cast throws; the activity supplies
        // resources and the pager, playback and map callbacks.
        activity = (YunCloudDetailActivity) context;
        this.dataList = datas;
        // Only one delegate is registered, and its isForViewType accepts everything, so every row
        // uses the same layout.
        addItemViewDelegate(new YunCloudDetailDelegate());
    }


    public interface ItemClickListener {
        void onItemLongClick(RecordVideoBeen.ResultBean bean, int position);
    }

    public ItemClickListener itemClickListener;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Last binding that was highlighted (or the first one ever bound); updateItemBackground falls
     * back to clearing it when the target row is not visible.
     */
    private YunCloudItemDetailBinding currentBinding;
    private MyRecyclerView visibleRecyclerView;


    class YunCloudDetailDelegate extends ItemViewDelegate<RecordVideoBeen.ResultBean, YunCloudItemDetailBinding> {


        @Override
        public int getItemViewLayoutId() {
            return R.layout.yun_cloud_item_detail;
        }

        @Override
        public boolean isForViewType(RecordVideoBeen.ResultBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final RecordVideoBeen.ResultBean bean, final int position) {
            if (bean == null) {
                return;
            }
            // Camera value 4 shows a fixed drawable instead of a thumbnail; other values load the
            // decoded thumbnail URL, falling back to a placeholder on error.
            if (bean.getCamera() == 4) {
                Glide.with(activity).load(Integer.valueOf(R.drawable.xc_3d_sp)).error(R.drawable.xc_3d_sp).into(binding.ivIcon);

            } else {
                Glide.with(activity).load(ActivityUtils.decodeUrl(bean.getUrl_thumb())).error(R.drawable.ic_photo_album3x).into(binding.ivIcon);

            }

            LogUtils.error("云记录仪===1");
            LogUtils.error("云记录仪===1=position=" + position);
            LogUtils.error("云记录仪===1=selectPosition=" + selectPosition);
            // Values other than 1, 2 and 4 leave the label text untouched.
            if (bean.getCamera() == 1) {//前数据
                binding.tvCamera.setText(R.string.front);
            } else if (bean.getCamera() == 2) {
                binding.tvCamera.setText(R.string.rear);
            } else if (bean.getCamera() == 4) {
                binding.tvCamera.setText(R.string.full);
            }

            if (position == selectPosition) {
                binding.tvCamera
                        .setBackground(activity
                                .getResources().getDrawable(R.drawable.shape_cicle_2a));
            } else {
                binding.tvCamera.setBackground(activity
                        .getResources().getDrawable(R.drawable.shape_circle_49));
            }
            if (currentBinding == null) {
                currentBinding = binding;
            }
            binding.tvTime.setText(TimeUtils.formatTime(TimeUtils.parseTime(bean.getCreate_time())));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更新背景颜色
                    LogUtils.error("云记录仪===0");
                    LogUtils.error("云记录仪===0=position=" + position);
                    LogUtils.error("云记录仪===0=selectPosition=" + selectPosition);
                    LogUtils.error("云记录仪===0=mData.size()=" + dataList.size());
                    // The old row is cleared before selectPosition changes, because
                    // updateItemBackground looks the row up by the position it is given.
                    updateItemBackground(recyclerView, selectPosition, false);
                    selectPosition = position;
                    clickedPosition = position;
                    updateItemBackground(recyclerView, selectPosition, true);
                    activity.showPagerItem(position);
                    // Rebinds all rows; selectPosition is already updated, so convert repaints any
                    // row the direct recolouring could not reach.
                    notifyDataSetChanged();
                    activity.playVideo(bean, position);
                    // A zero in either coordinate starts a search for the nearest entry with both
                    // coordinates nonzero, first backward from this position and then forward.
                    if (bean.getPos().get(1) == 0 || bean.getPos().get(0) == 0) {
                        int i = position;
                        for (; i > -1; i--) {
                            if (dataList.get(i).getPos().get(1) != 0 && dataList.get(i).getPos().get(0) != 0) {
                                break;
                            }
                        }
                        // The backward loop ends at -1 only when no earlier entry, including this
                        // one, had both coordinates set. Example: entries 0 and 1 with (0,0) and
                        // (3,4); clicking 0 finds nothing backward, so the forward loop stops at
                        // j=1 and (3,4) is used.
                        if (i == -1) {//前面都是0，往下走
                            int j = position;
                            for (; j < dataList.size(); j++) {
                                if (dataList.get(j).getPos().get(1) != 0 && dataList.get(j).getPos().get(0) != 0) {
                                    break;
                                }
                            }
                            // No entry in the whole list has usable coordinates, so the clicked
                            // entry's own zero values are passed on.
                            if (j == dataList.size()) {
                                activity.locateAddress(bean.getPos().get(1), bean.getPos().get(0));
                            } else {
                                activity.locateAddress(dataList.get(j).getPos().get(1), dataList.get(j).getPos().get(0));

                            }
                        } else {
                            activity.locateAddress(dataList.get(i).getPos().get(1), dataList.get(i).getPos().get(0));
                        }
                    } else {
                        activity.locateAddress(bean.getPos().get(1), bean.getPos().get(0));
                    }


                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(bean, position);

                    }
                    // Returning true consumes the long press, so the click handler does not also
                    // run for the same touch.
                    return true;
                }
            });
        }


    }

    /**
     * Finds the row by offset from the first visible item, e.g. position 7 with first visible 5
     * reads child 2; this assumes attached children follow adapter order. Highlighting also
     * records that binding in currentBinding.
     */
    private void updateItemBackground(MyRecyclerView recyclerView, int position, boolean highlight) {
        try {
            LogUtils.error("云记录仪===2");
            LogUtils.error("云记录仪===2=position=" + position);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();


            LogUtils.error("云记录仪===2=firstVisibleItemPosition=" + firstVisibleItemPosition);
            LogUtils.error("云记录仪===2=lastVisibleItemPosition=" + lastVisibleItemPosition);
            if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
                YunCloudItemDetailBinding currentBindItem = (YunCloudItemDetailBinding) ((MultiItemTypeAdapter.ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(position - firstVisibleItemPosition))).binding;
                if (highlight) {
                    currentBindItem.tvCamera.setBackground(activity.getResources().getDrawable(R.drawable.shape_cicle_2a));
                    visibleRecyclerView = recyclerView;
                    firstVisiblePosition = firstVisibleItemPosition;
                    lastVisiblePosition = lastVisibleItemPosition;
                    currentBinding = currentBindItem;
                } else {
                    currentBindItem.tvCamera.setBackground(activity.getResources().getDrawable(R.drawable.shape_circle_49));
                }

            } else {
                // The target row is off screen, so currentBinding is cleared instead; this path
                // always unhighlights, even when highlight is true.
                if (currentBinding != null) {
                    LogUtils.error("云记录仪===2=currentBindItem=notnull");
                    currentBinding.tvCamera.setBackground(activity.getResources().getDrawable(R.drawable.shape_circle_49));
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void highlightItem(MyRecyclerView recyclerView, int position) {
        LogUtils.error("云记录仪===New");
        LogUtils.error("云记录仪===New=position=" + position);

        // The argument is passed straight to getChildAt, so it is treated as an index among
        // attached children, not as an adapter position.
        YunCloudItemDetailBinding itemView = (YunCloudItemDetailBinding) ((MultiItemTypeAdapter.ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(position))).binding;
        // 将当前选中项的背景颜色更改为选中状态的颜色
        itemView.tvCamera.setBackground(activity.getResources().getDrawable(R.drawable.shape_cicle_2a));
        currentBinding = itemView;

    }

    public void restoreSelection() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // 判断第一个可见项的位置是否与选中项的位置不同
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // When the selected row is no longer first visible, its highlight is removed, or
        // currentBinding's is when it is off screen; selectPosition itself is kept.
        if (firstVisibleItemPosition != selectPosition) {
            // 将选中项的背景颜色恢复
            updateItemBackground(recyclerView, selectPosition, false);
        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
