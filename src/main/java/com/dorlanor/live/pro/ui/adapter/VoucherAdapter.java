/*
 * Shows a list of strings through the shared multi-item adapter, registering a single delegate
 * that claims every item and lays it out with the voucher item layout.
 */
package com.dorlanor.live.pro.ui.adapter;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.VoucherItemLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;

import java.util.List;

public class VoucherAdapter extends MultiItemTypeAdapter<String> {
    public VoucherAdapter(List datas) {
        super(datas);
        addItemViewDelegate(new VoucherDelegate());
    }

    /**
     * Returns true for every item and position, so every row goes to this delegate and its voucher
     * layout.
     */
    class VoucherDelegate extends ItemViewDelegate<String, VoucherItemLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.voucher_item_layout;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, String o, int position) {

        }
    }
}
