package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import android.view.View;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.databinding.CloudComboItemLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudLiveItemLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudPlateItemLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.util.List;

public class CloudComboAdapter extends MultiItemTypeAdapter<ComboInfoBeen> {
    private final int comboType;
    /**
     * The plate row writes this before each use, so no value carries over between rows.
     */
    private String volumeText;

    public CloudComboAdapter(List<ComboInfoBeen> mlist, int comboType) {
        super(mlist);
        this.comboType = comboType;
        switch (this.comboType) {
            case 0:
                this.addItemViewDelegate(new StreamDelegate());
                break;
            case 1:
                this.addItemViewDelegate(new LiveDelegate());
                break;
            case 2:
                this.addItemViewDelegate(new PlateDelegate());
                break;
        }
    }

    /**
     * Divides the input by 7.5; results above 60 are divided by 60 and shown as whole hours,
     * others as whole minutes. Example: 900 gives 120, shown as 2 with the hours suffix; 450 gives
     * exactly 60, which is not above 60, so it shows 60 minutes; 100 gives 13.33, truncated to 13.
     */
    public String formatVideoDuration(float giftDuration) {
        int minute;
        int hour;
        float totalHour = (float) (giftDuration / 7.5);
        if (totalHour > 60) {
            hour = (int) (totalHour / 60);
            return hour + "小时的视频";
        } else {
            minute = (int) totalHour;
            return minute + "分钟的视频";
        }
    }

    public class StreamDelegate extends ItemViewDelegate<ComboInfoBeen, CloudComboItemLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.cloud_combo_item_layout;
        }

        @Override
        public boolean isForViewType(ComboInfoBeen item, int position) {

            // There is one delegate per adapter, so it accepts every item.
            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, ComboInfoBeen comboInfoBeen, int position) {
            binding.tvComboUseTime.setText(holder.itemView.getContext().getResources().getString(R.string.Period_of_use) + comboInfoBeen.getValid_time() + holder.itemView.getContext().getResources().getString(R.string.month_2));
            // The count text and the gift space text are both formatted from the same flow value.
            binding.tvComboNum.setText(Utils.formatFlow(comboInfoBeen.getFlow()));
            if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
                binding.tvComboPrice.setText(comboInfoBeen.getMoney() + holder.itemView.getContext().getResources().getString(R.string.yuan));
            } else {
                binding.tvBuy.setVisibility(View.GONE);
                binding.tvComboPrice.setText("\uffe5" + comboInfoBeen.getMoney());
            }
            binding.tvGiveSpace.setText(Utils.formatFlow(comboInfoBeen.getFlow()));
            // Positions 0, 1 and 2 map to the experience, talent and extreme package styles; other
            // positions get no label or background from this method.
            if (position == 0) {
                binding.background.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.experience_package_bg3x));
                binding.tvStreamType.setText(holder.itemView.getContext().getResources().getString(R.string.Experience_package));
            }
            if (position == 1) {
                binding.background.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.talent_package_bg3x));
                binding.tvStreamType.setText(holder.itemView.getContext().getResources().getString(R.string.Daren_package));
            }
            if (position == 2) {
                binding.tvStreamType.setText(holder.itemView.getContext().getResources().getString(R.string.Extreme_package));
                binding.background.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.supreme_package_bg3x));
            }

        }
    }


    public class LiveDelegate extends ItemViewDelegate<ComboInfoBeen, CloudLiveItemLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.cloud_live_item_layout;
        }

        @Override
        public boolean isForViewType(ComboInfoBeen item, int position) {

            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, ComboInfoBeen comboInfoBeen, int position) {
            // Same position styling as the stream row; setText with a resource id resolves the
            // string itself.
            if (position == 0) {
                binding.tvStreamType.setText(R.string.Experience_package);
                binding.background.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.experience_package_bg3x));
            }
            if (position == 1) {
                binding.tvStreamType.setText(R.string.Daren_package);
                binding.background.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.talent_package_bg3x));
            }
            if (position == 2) {
                binding.tvStreamType.setText(R.string.Extreme_package);
                binding.background.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.supreme_package_bg3x));
            }
            binding.tvComboUseTime.setText(holder.itemView.getContext().getString(R.string.Period_of_use) + comboInfoBeen.getValid_time() + holder.itemView.getContext().getString(R.string.month_2));
            // The minute count is the package time followed by the min string.
            binding.tvComboNum.setText(comboInfoBeen.getTime() + holder.itemView.getContext().getString(R.string.min));
            if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
                binding.tvComboPrice.setText(comboInfoBeen.getMoney() + holder.itemView.getContext().getString(R.string.yuan));
            } else {
                binding.tvBuy.setVisibility(View.GONE);
                binding.tvComboPrice.setText("\uffe5" + comboInfoBeen.getMoney());
            }
        }
    }

    public class PlateDelegate extends ItemViewDelegate<ComboInfoBeen, CloudPlateItemLayoutBinding> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.cloud_plate_item_layout;
        }

        @Override
        public boolean isForViewType(ComboInfoBeen item, int position) {

            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, ComboInfoBeen comboInfoBeen, int position) {
            // The period text is set only when the valid type equals "M"; a null valid type throws
            // NullPointerException here.
            if (comboInfoBeen.getValid_type().equals("M")) {
                binding.tvComboUseTime.setText(holder.itemView.getContext().getResources().getString(R.string.Period_of_use) + comboInfoBeen.getValid_time() + holder.itemView.getContext().getResources().getString(R.string.month));
            }
            if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
                binding.tvComboPrice.setText(comboInfoBeen.getMoney() + holder.itemView.getContext().getResources().getString(R.string.yuan));
            } else {
                binding.tvBuy.setVisibility(View.GONE);
                binding.tvComboPrice.setText("\uffe5" + comboInfoBeen.getMoney());
            }
            // Volumes above 1024 are shown in whole G by truncating division, others in M: 2048
            // gives 2G, 1536 gives 1G, and 1024 gives 1024M.
            if (comboInfoBeen.getVolume() > 1024) {
                volumeText = (int) (comboInfoBeen.getVolume() * 1.0f / 1024) + "G";
            } else {
                volumeText = comboInfoBeen.getVolume() + "M";
            }
            binding.tvComboNum.setText(volumeText);
        }
    }
}
