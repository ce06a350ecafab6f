/*
 * Lists usage entries, one row each, with a title and a formatted amount, through a single
 * delegate that accepts every entry.
 */
package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.ComboUserDetailItemLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.ui.activity.cloud_service.UserComboUseInfo;

import java.util.List;

public class ComboUseDetailAdapter extends MultiItemTypeAdapter<UserComboUseInfo> {


    public ComboUseDetailAdapter(List<UserComboUseInfo> dataList) {
        super(dataList);
         addItemViewDelegate(new ComboUseDetailDelegate());
    }

    public  class  ComboUseDetailDelegate extends ItemViewDelegate<UserComboUseInfo,ComboUserDetailItemLayoutBinding>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.combo_user_detail_item_layout;
        }

        @Override
        public boolean isForViewType(UserComboUseInfo item, int position) {
            // Accepts every entry, so this delegate binds all rows.
            return  true;
        }

        @Override
        public void convert(ViewHolder holder, UserComboUseInfo userComboUseInfo, int position) {
            binding.contentText.setText(userComboUseInfo.title);
            // The time string is parsed as a float before formatting, so a non-numeric value
            // throws NumberFormatException and a null throws NullPointerException.
            binding.usedText.setText(Utils.formatSize(Float.valueOf(userComboUseInfo.time)));
        }
    }
}
