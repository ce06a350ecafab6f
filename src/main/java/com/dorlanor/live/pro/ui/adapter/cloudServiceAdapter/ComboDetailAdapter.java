/*
 * Lists one row per package, showing its size in G or M, whether it was a gift or a purchase, and
 * its expiry text, through a single delegate that accepts every item.
 */
package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.databinding.ComboDetailItemLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;

import java.util.List;

public class ComboDetailAdapter extends MultiItemTypeAdapter<UserBuyPlatePackageBeen> {
    public ComboDetailAdapter(List<UserBuyPlatePackageBeen> dataList) {
        super(dataList);
        addItemViewDelegate(new ComboDetailDelegate());
    }


    public   class ComboDetailDelegate extends ItemViewDelegate<UserBuyPlatePackageBeen,ComboDetailItemLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.combo_detail_item_layout;
        }

        @Override
        public boolean isForViewType(UserBuyPlatePackageBeen item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, UserBuyPlatePackageBeen been, int position) {
            // Payment methods 3 and 4 are marked as gifts (赠送) and 1 and 2 as purchases (购买); any
            // other value leaves the text as it was.
            if(been.getPayment_method() == 3 ||been.getPayment_method() == 4 ){
                binding.contentText.setText(formatSize(been.getTotal())+"(赠送)");
            } else if(been.getPayment_method() == 1 || been.getPayment_method() == 2){
                binding.contentText.setText(formatSize(been.getTotal())+"(购买)");
            }
            binding.deadTimeText.setText(been.getExpire_time_show());

        }
    }
    /**
     * Values of 1024 or more become whole G by truncation, so 2560 gives "2G"; smaller values are
     * cut to an int, so 300.7 gives "300M".
     */
    private String formatSize(float value){
        if(value>=1024){
            int g = (int) (value * 1f / 1024);
            return  g+"G";
        }else{
            return  (int)value+"M";
        }
    }
}
