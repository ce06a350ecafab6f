/*
 * Binds a list of combo offers to rows of one layout. Each row shows the price, the total flow and
 * the flow per stream, the two validity periods from one shared MaiBaoCardValidTime, and a fixed
 * bonus line. The single StreamDelegate accepts every item, so all rows use the same layout, and
 * only the first three positions get their own title and background colour. Tapping a row opens
 * PurchaseDetailsActivity with that row's combo, its position and the shared validity times.
 */
package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.MaiBaoCardValidTime;
import com.dorlanor.live.pro.databinding.OtherComboItemBinding;
import com.dorlanor.live.pro.supprt.utils.Alipay.SpannableStringUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.ui.activity.cloud_service.PurchaseDetailsActivity;

import java.util.List;

public class OtherSimStreamComboAdapter extends MultiItemTypeAdapter<ComboInfoBeen> {

    /**
     * Shared by all rows. It supplies both time ranges in every row and goes unchanged into each
     * purchase intent. convert reads it without a null check.
     */
    private MaiBaoCardValidTime cardValidTime;


    /**
     * Serves both as the Intent context and as the starter of the purchase screen.
     */
    private Activity activity;

    public OtherSimStreamComboAdapter(List<ComboInfoBeen> models, MaiBaoCardValidTime cardValidTime, Activity activity) {
        super(models);
        this.cardValidTime = cardValidTime;
        this.activity = activity;
        // This delegate's isForViewType returns true for every item, so every row is bound through
        // it.
        addItemViewDelegate(new StreamDelegate());
    }

    public class StreamDelegate extends ItemViewDelegate<ComboInfoBeen, OtherComboItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.other_combo_item;
        }

        @Override
        public boolean isForViewType(ComboInfoBeen item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final ComboInfoBeen combo, final int position) {
            // Positions 0 to 2 each pick a title and a background colour, and only position 0 also
            // sets the icon. Rows at position 3 or above get none of these set here, so they keep
            // whatever the bound view already shows.
            switch (position) {
                case 0:
                    binding.ivComboType.setImageResource(R.drawable.list_ic_experience3x);
                    binding.tvComboType.setText("云记录仪豪华包");
                    binding.llComboContainer.setBackgroundColor(MyLiveApplication.getInstance().getResources().getColor(R.color.orange_87));
                    break;
            }

            switch (position) {
                case 1:
                    binding.tvComboType.setText("云记录仪尊贵包");
                    binding.llComboContainer.setBackgroundColor(MyLiveApplication.getInstance().getResources().getColor(R.color.yellow_f0));
                    break;
            }

            switch (position) {
                case 2:
                    binding.tvComboType.setText("云记录仪旗舰包");
                    binding.llComboContainer.setBackgroundColor(MyLiveApplication.getInstance().getResources().getColor(R.color.purple_9c));
                    break;
            }


            // Flow is in megabytes. The total and the sale space use formatFlow, and each stream
            // gets half through formatHalfFlow. For example, a flow of 4096 gives "4G" for both
            // totals and "2G" for each stream.
            binding.tvPrice.setText(combo.getMoney() + "元");
            binding.tvTotal.setText(formatFlow((float) combo.getFlow()));
            binding.tvStreamOne.setText(formatHalfFlow((float) combo.getFlow()));
            binding.tvStreamTwo.setText(formatHalfFlow((float) combo.getFlow()));
            //time
            binding.tvStreamOneTime.setText(cardValidTime.getFirstStart() + "-" + cardValidTime.getFirstEnd());
            binding.twoTime.setText(cardValidTime.getSecondStart() + "-" + cardValidTime.getSecondEnd());
            binding.tvSpaceNumSale.setText(formatFlow((float) combo.getFlow()));

            binding.tvDaySale.setText(SpannableStringUtils.colorize("赠送45天云存储空间", R.color.blue_03));


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PurchaseDetailsActivity.class);
                    // Card type is fixed at 1 for this adapter. The combo type is the row
                    // position, so the receiver gets the same index that chose the title above.
                    intent.putExtra(PurchaseDetailsActivity.cardTypeKey, 1);
                    intent.putExtra(PurchaseDetailsActivity.comboTypeKey, position);
                    // Both objects are passed as extras, so their types must be Serializable or
                    // Parcelable for these putExtra calls to compile.
                    intent.putExtra("ComboInfoBeen", combo);
                    intent.putExtra("maiBaoCardValidTime", cardValidTime);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Halves a flow in megabytes, then shows the half in whole G when it is an exact multiple of
     * 1024, otherwise in M. Example: 4096 gives "2G"; 3072 gives "1536M"; 1536 gives "768M"; 3
     * gives "1M".
     */
    public static String formatHalfFlow(float flow) {
        String yu;
        int size;
        float half = flow / 2;
        if (half >= 1024 && half % 1024 == 0) {
            yu = "G";
            size = (int) (half * 1f / 1024);
        } else {
            yu = "M";
            size = (int) half;
        }

        return size + yu;
    }

    /**
     * Unlike formatHalfFlow, this switches to G at any value of 1024 or more and truncates the
     * remainder: 1536 gives "1G", 2048 gives "2G" and 1000 gives "1000M". Fractions are dropped in
     * both branches.
     */
    private String formatFlow(float flow) {
        String yu;
        int size;
        if (flow >= 1024) {
            yu = "G";
            size = (int) (flow * 1f / 1024);
        } else {
            yu = "M";
            size = (int) flow;
        }
        return size + yu;
    }
}
