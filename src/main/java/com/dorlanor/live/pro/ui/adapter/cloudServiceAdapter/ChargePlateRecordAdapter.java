/*
 * Shows a list of charge records with one row layout chosen by the cat argument: 2 uses the
 * stream-record layout, 1 and 5 use the plate-record layout, and any other value adds no delegate.
 * The chosen delegate accepts every item, so it renders every row. Each row gets an optional date
 * header, a title, a price and an order number from its record; the stream row adds an iccid line.
 */
package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import android.text.TextUtils;
import android.view.View;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.ItemChagePlateRecorderLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemStearmRecorderLayoutBinding;
import com.dorlanor.live.pro.model.ChargePlateRecorderBeen;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.util.List;

public class ChargePlateRecordAdapter extends MultiItemTypeAdapter<ChargePlateRecorderBeen> {

    public ChargePlateRecordAdapter(List<ChargePlateRecorderBeen> chargePlateRecordBeen, int cat) {
        super(chargePlateRecordBeen);
        if (cat == 2) {
            addItemViewDelegate(new ChargeSteamRecordDelegate());
        } else if (cat == 1) {
            addItemViewDelegate(new ChargePlateRecordDelegate());
        } else if (cat == 5) {
            addItemViewDelegate(new ChargePlateRecordDelegate());
        }
    }

    class ChargePlateRecordDelegate extends ItemViewDelegate<ChargePlateRecorderBeen, ItemChagePlateRecorderLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chage_plate_recorder_layout;
        }

        @Override
        public boolean isForViewType(ChargePlateRecorderBeen item, int position) {
            // Returns true for every item, since the adapter registers just this one delegate.
            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, ChargePlateRecorderBeen chargePlateRecorderBeen, int position) {
            // The date header shows only on records flagged as starting a new group; its month and
            // year texts are set either way, so a recycled row stays right when the header shows
            // again.
            if (chargePlateRecorderBeen.isNewGroup) {
                binding.timeLayout.setVisibility(View.VISIBLE);
            } else {
                binding.timeLayout.setVisibility(View.GONE);
            }
            binding.monthText.setText(chargePlateRecorderBeen.getMainTitle());
            binding.yearText.setText(chargePlateRecorderBeen.getSubTitle());
            // A null or empty title falls back to the unknown string.
            if (TextUtils.isEmpty(chargePlateRecorderBeen.getTitle())) {
                binding.orderContentText.setText(MyLiveApplication.getAppContext().getString(R.string.unknown));
            } else {
                binding.orderContentText.setText(chargePlateRecorderBeen.getTitle());
            }
            if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
                binding.orderMoneyText.setText(chargePlateRecorderBeen.getPrice() / 100 + MyLiveApplication.getAppContext().getString(R.string.yuan));
            } else {
                binding.orderMoneyText.setText("\uffe5" + chargePlateRecorderBeen.getPrice() / 100);
            }
            binding.orderNumText.setText(MyLiveApplication.getAppContext().getString(R.string.order_number) + ":" + chargePlateRecorderBeen.getOrder_id());
        }
    }


    /**
     * Row for cat 2 records; it fills the same fields as the plate row under other binding names,
     * plus the iccid line.
     */
    class ChargeSteamRecordDelegate extends ItemViewDelegate<ChargePlateRecorderBeen, ItemStearmRecorderLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_stearm_recorder_layout;
        }

        @Override
        public boolean isForViewType(ChargePlateRecorderBeen item, int position) {
            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, ChargePlateRecorderBeen chargePlateRecorderBeen, int position) {
            if (chargePlateRecorderBeen.isNewGroup) {
                binding.timeLayout.setVisibility(View.VISIBLE);
            } else {
                binding.timeLayout.setVisibility(View.GONE);
            }
            binding.monthText.setText(chargePlateRecorderBeen.getMainTitle());
            binding.yearText.setText(chargePlateRecorderBeen.getSubTitle());
            if (TextUtils.isEmpty(chargePlateRecorderBeen.getTitle())) {
                binding.oderContentText.setText(MyLiveApplication.getAppContext().getString(R.string.unknown));
            } else {
                binding.oderContentText.setText(chargePlateRecorderBeen.getTitle());
            }
            // A null or empty iccid shows the unknown string, as the title does.
            if (TextUtils.isEmpty(chargePlateRecorderBeen.iccid)) {
                binding.iccidNumText.setText(MyLiveApplication.getAppContext().getString(R.string.unknown));
            } else {
                binding.iccidNumText.setText(chargePlateRecorderBeen.iccid);
            }
            // Same price rule as the plate row: divided by 100, then suffixed or prefixed by
            // locale.
            if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
                binding.oderMoneyText.setText(chargePlateRecorderBeen.getPrice() / 100 + MyLiveApplication.getAppContext().getString(R.string.yuan));
            } else {
                binding.oderMoneyText.setText("\uffe5" + chargePlateRecorderBeen.getPrice() / 100);
            }
            binding.oderNumText.setText(MyLiveApplication.getAppContext().getString(R.string.order_number) + ":" + chargePlateRecorderBeen.getOrder_id());
        }
    }
}
