/*
 * Lists purchased storage packages, one row per item, through a single delegate that accepts every
 * item. Each row shows the package size in G or M, start and expiry texts, and a recharge time
 * converted from an ISO-style timestamp. Packages with some usage that does not exceed the total
 * get darker text and a different background from all others.
 */
package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.databinding.CloudStatusPlateItemLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CloudStatusAdapter extends MultiItemTypeAdapter<UserBuyPlatePackageBeen> {
    /**
     * Output pattern for the recharge time, minutes precision; shared by every call of formatTime.
     */
    public  static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * The one delegate is registered here, so every row uses it.
     */
    public CloudStatusAdapter(List<UserBuyPlatePackageBeen> mDatas) {
         super(mDatas);
         addItemViewDelegate(new CloudStatusDelegate());
    }


/**
 * Binds one package row from cloud_status_plate_item_layout.
 */
public  class  CloudStatusDelegate extends ItemViewDelegate<UserBuyPlatePackageBeen,CloudStatusPlateItemLayoutBinding>{
        @Override
        public int getItemViewLayoutId() {
            return R.layout.cloud_status_plate_item_layout;
        }

        @Override
        public boolean isForViewType(UserBuyPlatePackageBeen item, int position) {
            // Accepts every item, which is why a single delegate covers the whole list.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, UserBuyPlatePackageBeen been, int position) {
            // 根据使用量设置文字颜色和背景
            if(been.getUsed() >0&&been.getUsed()<= been.getTotal()){
                binding.tvStartTime.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_2));
                binding.tvEndTime.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_2));
                binding.tvComboNum.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_2));
                binding.llComboContainer.setBackground( holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_half_cicle_system));
             }else{
                binding.tvStartTime.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_9));
                binding.tvEndTime.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_9));
                binding.tvComboNum.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_9));
                binding.llComboContainer.setBackground( holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_half_circle_grey));
             }
            // At 1024 or more the total is divided by 1024 and truncated, so 1536 shows "1G" and
            // 2048 shows "2G"; below 1024 the total is shown as is with M.
            if(been.getTotal()>=1024){
                int g = (int) (been.getTotal() * 1f / 1024);
                binding.tvComboNum.setText(g+"G");
            }else{
                binding.tvComboNum.setText( been.getTotal()+"M");
            }
             binding.tvStartTime.setText( MyLiveApplication.getInstance().getString(R.string.start_time)+"："+been.getStart_time_show());
             binding.tvEndTime.setText( MyLiveApplication.getInstance().getString(R.string.Expire_date)+"："+been.getExpire_time_show());
             binding.tvBuyTime.setText(  MyLiveApplication.getInstance().getString(R.string.Recharge_time)+"："+formatTime(been.getCreate_time())  );

        }


    }
    /**
     * Parses a timestamp of the form date T time with milliseconds and returns it in the shared
     * output pattern; it returns an empty string when parsing fails.
     */
    public String formatTime(String at){
        String time = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        try {
            // Each "Z" becomes " UTC" so the zone token in the pattern can read it; a null input
            // throws, since only ParseException is caught.
            Date date = formatter.parse(at.replace("Z", " UTC"));
            time = dateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}
