/*
 * Binds vehicle records to cards that show a type label, an address looked up from the record's
 * position, a read or unread background and the local creation time. File names ending in .mp4 or
 * .ts are labelled collision video and all others, including an empty name, alarm photo. Tapping a
 * card opens the detail screen for that record.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.VehicleItemBinding;
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.ui.activity.live.VehicleDetailActivity;
import com.xj.common_lib.widget.Utils.location.LocationLoader;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.util.List;

public class VehicleAdapter extends MultiItemTypeAdapter<VerhicleBeen> {

    private LoadingDialog loadingDialog;
    private Context context;

    public VehicleAdapter(List<VerhicleBeen> datas, Context context) {
        super(datas);
        this.context = context;
        addItemViewDelegate(new VehicleDelegate());
        loadingDialog = new LoadingDialog(context);
    }

    public class VehicleDelegate extends ItemViewDelegate<VerhicleBeen, VehicleItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.vehicle_item;
        }

        @Override
        public boolean isForViewType(VerhicleBeen item, int position) {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, final VerhicleBeen s, final int position) {
            // The cell layout's root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            RelativeLayout item_view = (RelativeLayout) holder.itemView;
            LogUtils.error("==类型=="+s.getMtype());
            LogUtils.error("==类型=="+s.getFile_name());
            if (!TextUtils.isEmpty(s.getFile_name())&&(s.getFile_name().endsWith(".mp4")||s.getFile_name().endsWith(".ts"))) {
                binding.tvType.setText("类型:"+"碰撞视频");
            }else {
                binding.tvType.setText("类型:"+"报警照片");
            }
            if (null == null) {
                try {
                // A new GeocodeSearch and LocationLoader are made on every bind; if creating the
                // search throws AMapException, the error is printed and the address text stays as
                // it was.
                GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                LocationLoader locationLoader = new LocationLoader(geocoderSearch, binding.tvPosition);
                // getPos() must hold at least two entries; index 1 is passed first and index 0
                // second.
                locationLoader.showAddressOnly(s.getPos().get(1), s.getPos().get(0));
                } catch (com.amap.api.services.core.AMapException e) {
                    e.printStackTrace();
                }
            }
            // An isRead of "1" gives card_7 and any other value card_2; getIsRead() must not be
            // null, since equals is called on it.
            if (s.getIsRead().equals("1")) {
                Glide.with(context).load(R.drawable.card_7).into(binding.bg);
            } else {
                Glide.with(context).load(R.drawable.card_2).into(binding.bg);
            }
            LogUtils.error("==Create_time=Gmt=" + s.getCreate_time());
            // The creation time is turned into a local timestamp and passed as a decimal string to
            // the formatter.
            long localTime = TimeUtils.toLocalTimestamp(s.getCreate_time());
            String currentTimeStamp = TimeUtils.formatTimestamp("" + localTime);
            binding.tvTime.setText(currentTimeStamp);

            // The record captured at bind time is the one passed to the detail screen.
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VehicleDetailActivity.start(context, s);
                }
            });
        }
    }
}
