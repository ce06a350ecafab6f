/*
 * Lists recorded cloud videos grouped by hour: each outer row is a TimeCloudBean whose hour label
 * sits above a three-column grid of its videos, and every bind builds a new inner grid adapter for
 * that row. Tapping a video either sends it to the TimeOnclick listener or, when clickToOpen is
 * false, flips its check flag, moves the shared checkedCount and reports the new total. Thumbnail
 * sizes come from the screen width read in the constructor. clickToOpen and checkedCount are
 * public and shared by every grid, and nothing in this class resets the count.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.CloudItemBinding;
import com.dorlanor.live.pro.databinding.FragTimeCloudItemBinding;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.model.TimeCloudBean;
import com.dorlanor.live.pro.supprt.itemdecoration.TimeItemDecoration;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 云视频筛选
 */
public class TimeCloudAdapter extends MultiItemTypeAdapter<TimeCloudBean> {
    public Context context;
    /**
     * Running total of checked videos across all groups; it changes only on taps in selection mode
     * and is never reset here.
     */
    public int checkedCount = 0;
    /**
     * True means a tap opens the video through onItemClick; false means a tap toggles its
     * selection instead.
     */
    public  boolean clickToOpen = true;
    /**
     * One decoration instance is shared by every inner grid.
     */
    private  TimeItemDecoration itemDecoration ;
    private List<TimeCloudBean> dataList ;
    /**
     * Read once at construction, so thumbnail widths do not follow later changes in screen width.
     */
    private final int screenWidth;
    public TimeOnclick timeOnclick;
    public TimeCloudAdapter(List<TimeCloudBean> data, Context context, TimeItemDecoration itemDecoration) {
        super(data);
        this.context = context;
        dataList = data ;
        // Only one delegate is registered and it accepts every item, so every row uses the
        // hour-group layout.
        addItemViewDelegate(new TimeCloudDelegate());
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.itemDecoration = itemDecoration ;
    }

    class TimeCloudDelegate extends ItemViewDelegate<TimeCloudBean, FragTimeCloudItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.frag_time_cloud_item;
        }

        @Override
        public boolean isForViewType(TimeCloudBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, TimeCloudBean data, int position) {
            LogUtils.error("==rlGrid=1=" + data.mData.size());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            // Removing before adding keeps a recycled grid from collecting a second copy of the
            // same decoration when it is bound again.
            binding.gridRecycler.removeItemDecoration(itemDecoration);
            binding.gridRecycler.addItemDecoration(itemDecoration);
            binding.gridRecycler.setLayoutManager(gridLayoutManager);
            // The hour value is shown with ":00" appended, so a time of 14 reads "14:00".
            binding.subtitleText.setText(data.time+":00");
            // The inner adapter wraps the group's own list, so check flags live on the bean
            // objects and survive the adapter being rebuilt.
            binding.gridRecycler.setAdapter(new CloudGridAdapter(data.mData));
        }
    }
    /**
     * 计算item实际宽度
     */

    private int calculateItemWidth(int column) {
        // Rounds the share of the screen up, e.g. 1080 px over 3 columns gives 360 and 1081 px
        // gives 361.
        return (int) Math.ceil(screenWidth * 1.0f / column);
    }

    /**
     * 云视频adapter
     */
    class CloudGridAdapter extends MultiItemTypeAdapter<RecordVideoBeen.ResultBean> {
        private List<RecordVideoBeen.ResultBean> items ;
        public CloudGridAdapter(List<RecordVideoBeen.ResultBean> data) {
            super(data);
            this.items = data ;
            addItemViewDelegate(new CloudDelegate());
        }

        class CloudDelegate extends ItemViewDelegate<RecordVideoBeen.ResultBean, CloudItemBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.cloud_item;
            }

            @Override
            public boolean isForViewType(RecordVideoBeen.ResultBean item, int position) {
                return true;
            }

            @Override
            public void convert(final ViewHolder holder, final RecordVideoBeen.ResultBean data, final int position) {
                LogUtils.error("==rlGrid=2=" + items.size());
                // When the video has no url, the URL-decoded thumbnail address is stored as its
                // url; on a decode error the trace is printed and the url stays empty.
                if (TextUtils.isEmpty(data.getUrl())){
                    try {
                        if (data.getUrl_thumb() != null) {
                            data.setUrl(URLDecoder.decode(data.getUrl_thumb(), "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)binding.imageView1.getLayoutParams();
                // Width is the column width less 20 px and height is 9/16 of that, e.g. 360 - 20 =
                // 340 wide and 340 * 0.5625 = 191.25, which truncates to 191 tall.
                layoutParams.width = calculateItemWidth(3) - 20;
                layoutParams.height = (int) (layoutParams.width * 0.5625);
                binding.imageView1.setLayoutParams(layoutParams);

                binding.timeText.setText(TimeUtils.formatTime(TimeUtils.parseTime(data.getCreate_time())));
                // Camera type 4 shows a fixed drawable instead of loading the thumbnail.
                if (data.getCamera()==4){
                    Glide.with(context).load(Integer.valueOf(R.drawable.xc_3d_sp)).error(R.drawable.xc_3d_sp).dontAnimate().into(binding.imageView1);
                }else{
                    Glide.with(context).load(data.getUrl_thumb()).error(R.drawable.ic_photo_album3x).dontAnimate().into(binding.imageView1);
                }
                // Both branches set visibility because a recycled view keeps whatever state it had
                // before.
                if (data.isIscheck()){
                    binding.imgSelect.setVisibility(View.VISIBLE);
                }else{
                    binding.imgSelect.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickToOpen){
                            if (timeOnclick!=null){
                                timeOnclick.onItemClick(data,position);
                            }
                        }else{
                            // The checkmark is updated at once, and then the outer adapter is
                            // refreshed, which rebinds every group and rebuilds its grid from the
                            // updated flags.
                            if (data.isIscheck()){
                                binding.imgSelect.setVisibility(View.GONE);
                                data.setIscheck(false);
                                TimeCloudAdapter.this.notifyDataSetChanged();
                                // The count changes before the listener is called, so with two
                                // videos checked, checking a third reports 3.
                                checkedCount--;
                            }else{
                                binding.imgSelect.setVisibility(View.VISIBLE);
                                data.setIscheck(true);
                                TimeCloudAdapter.this.notifyDataSetChanged();
                                checkedCount++;
                            }
                            if (timeOnclick!=null){
                                timeOnclick.onSelectionChanged(checkedCount);
                            }
                        }
                    }
                });
            }
        }


    }
    /**
     * onItemClick gets the video and its position inside its own group in open mode;
     * onSelectionChanged gets the running total in selection mode.
     */
    public interface TimeOnclick {
        //click录像文件
       void onItemClick(RecordVideoBeen.ResultBean bean,int position);
       //选择录像文件
       void onSelectionChanged(int checkedCount);
    }

    /**
     * May be left null, since both call sites check for null before calling.
     */
    public void setTimeOnclick(TimeOnclick timeOnclick) {
        this.timeOnclick = timeOnclick;
    }
}
