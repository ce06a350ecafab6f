/*
 * Shows cloud recordings grouped into sections, and each outer row hosts a nested two-column grid
 * of recording entries. On every bind, the outer delegate attaches a fresh YunCloudDetailAdapter
 * for the section's resultBeen list. Each grid cell shows a date, a city taken from the location
 * text, a count and a cover image, and opens the detail activity when tapped.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.YunCloudDetailItemBinding;
import com.dorlanor.live.pro.databinding.YunCloudItemBinding;
import com.dorlanor.live.pro.model.CloudRecordBeen;
import com.dorlanor.live.pro.model.CloudRecordSortBeen;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.ui.activity.journey.YunCloudDetailActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.net.URLDecoder;
import java.util.List;

public class YunCloudAdapter extends MultiItemTypeAdapter<CloudRecordSortBeen> {

    /**
     * Shared by both delegates for Glide, the grid layout manager and starting the detail
     * activity.
     */
    private final Context context;

    public YunCloudAdapter(List<CloudRecordSortBeen> datas, Context context) {
        super(datas);
        this.context = context;
        addItemViewDelegate(new YunCloudItemDelegate());

    }

    public class YunCloudItemDelegate extends ItemViewDelegate<CloudRecordSortBeen, YunCloudItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.yun_cloud_item;
        }

        @Override
        public boolean isForViewType(CloudRecordSortBeen item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, CloudRecordSortBeen bean, int position) {

            binding.tvTitle.setVisibility(View.GONE);
            // A recycled row keeps the grid manager it already has; only a row without one gets a
            // new two-column manager.
            GridLayoutManager linearLayoutManager = (GridLayoutManager) binding.rvList.getLayoutManager();
            if (linearLayoutManager == null) {
                linearLayoutManager = new GridLayoutManager(context, 2);
                binding.rvList.setLayoutManager(linearLayoutManager);
            }
            // A new inner adapter is set on every bind, so the grid always shows this section's
            // recordings.
            binding.rvList.setAdapter(new YunCloudDetailAdapter(bean.resultBeen));
        }
    }

    /**
     * Declared as an inner class so it and its delegate use the outer adapter's context.
     */
    public class YunCloudDetailAdapter extends MultiItemTypeAdapter<CloudRecordBeen.ResultBean> {

        public YunCloudDetailAdapter(List<CloudRecordBeen.ResultBean> datas) {
            super(datas);
            addItemViewDelegate(new YunCloudDetailDelegate());
        }
    }

    public class YunCloudDetailDelegate extends ItemViewDelegate<CloudRecordBeen.ResultBean, YunCloudDetailItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.yun_cloud_detail_item;
        }

        @Override
        public boolean isForViewType(CloudRecordBeen.ResultBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final CloudRecordBeen.ResultBean bean, int position) {
            binding.tvDate.setText(bean.timeStr);
            if (bean.getLocation() != null) {
                try {
                    // The city is taken from after the province or autonomous-region marker up to
                    // the first 市, and 市 is appended. For example, "广东省深圳市南山区" splits into "广东"
                    // and "深圳市南山区", then into "深圳", giving "深圳市", while "北京市朝阳区" gives "北京市". Text
                    // with none of the markers shows 未知.
                    if (bean.getLocation().contains("省")) {
                        String[] split = bean.getLocation().split("省");
                        binding.tvNum.setText(split[1].split("市")[0] + "市");
                    } else if (bean.getLocation().contains("自治区")) {
                        String[] split = bean.getLocation().split("自治区");
                        binding.tvNum.setText(split[1].split("市")[0] + "市");
                    } else if (bean.getLocation().contains("市")) {
                        binding.tvNum.setText(bean.getLocation().split("市")[0] + "市");
                    } else {
                        binding.tvNum.setText("未知");
                    }
                } catch (Exception e) {
                    // Split results that lack the expected parts throw here, and the exception is
                    // only printed.
                    e.printStackTrace();
                }
            } else {
                binding.tvNum.setText("未知");
            }
            binding.tvVideoNum.setText("" + bean.getNum());
            String cover = bean.getCover();
            if (!TextUtils.isEmpty(bean.getCover()))
                try {
                    // The cover is decoded into a local, so the bean keeps its value and each bind
                    // decodes it the same way.
                    cover = URLDecoder.decode(bean.getCover(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Camera type 4 always shows the fixed drawable instead of the cover.
            if (bean.getCamera() == 4) {
                Glide.with(context).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.ivAlbum);
            } else {
                Glide.with(context).load(ActivityUtils.decodeUrl(cover)).error(R.drawable.ic_photo_album3x).into(binding.ivAlbum);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the recording id, its cycle start and its count to the detail screen.
                    YunCloudDetailActivity.start(context, bean.get_id(), bean.getCycle_start(), bean.getNum());

                }
            });
        }
    }

}
