/*
 * Shows photos grouped by day at a zoom level set by displayMode: 0 gives three columns with a
 * location header, 1 gives ten columns and 2 gives twenty-five, both with compact headers.
 * DayDelegate binds each PhotoMomentBean and sets its header text. On first bind it gives the
 * nested RecyclerView a GridLayoutManager, and on every bind it attaches a new PhotoGridAdapter
 * over that day's pictures. PhotoDelegate sizes cells from the screen width and picks a thumbnail
 * or fixed drawable by file type and camera value. On tap it posts an EventBus message with the
 * day or month index in modes 1 and 2, or calls the shared itemClickListener in mode 0.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.FragMomentDayItemBinding;
import com.dorlanor.live.pro.databinding.PhotoItemBinding;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.ui.activity.photo.MapActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoAdapter extends MultiItemTypeAdapter<PhotoMomentBean> {
    public Context context;
    private final int screenWidth;
    /**
     * Public and read on every bind and tap, so a change applies to cells bound or tapped
     * afterwards; values other than 0, 1 and 2 leave span count and cell width unchanged.
     */
    public int displayMode;
    private PhotoItemDecoration itemDecoration;
    public ItemClickListener itemClickListener;

    public PhotoAdapter(List<PhotoMomentBean> datas, Context context, int displayMode, PhotoItemDecoration itemDecoration) {
        super(datas);
        this.context = context;
        this.displayMode = displayMode;
        addItemViewDelegate(new DayDelegate());
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.itemDecoration = itemDecoration;
    }

    /**
     * Same as the first constructor but also stores mapMode, which the first one leaves at 0; it
     * is only passed on to MapActivity.
     */
    public PhotoAdapter(List<PhotoMomentBean> datas, Context context, int displayMode, PhotoItemDecoration itemDecoration, int mapMode) {
        super(datas);
        this.context = context;
        this.displayMode = displayMode;
        this.mapMode = mapMode;
        addItemViewDelegate(new DayDelegate());
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.itemDecoration = itemDecoration;
    }

    /**
     * 计算grid每个item的宽度
     */
    private int getColumnWidth(int spanCnt) {

        // Rounds up: on a 1080 pixel screen, 3 columns give 360, 10 give 108 and 25 give
        // ceil(43.2) = 44 pixels.
        int columnWidth = (int) Math.ceil(screenWidth * 1.0f / spanCnt);

        return columnWidth;

    }

    private int mapMode;

    class DayDelegate extends ItemViewDelegate<PhotoMomentBean, FragMomentDayItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.frag_moment_day_item;
        }

        @Override
        public boolean isForViewType(PhotoMomentBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final PhotoMomentBean data, int position) {
            // Null only on a row view's first bind; otherwise setupLayoutManager does nothing, so
            // a recycled row keeps the span count of its first bind.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) binding.gridRecycler.getLayoutManager();
            if (displayMode == 0) {
                setupLayoutManager(gridLayoutManager, context, 3, itemDecoration);
            } else if (displayMode == 1) {
                setupLayoutManager(gridLayoutManager, context, 10, itemDecoration);
            } else if (displayMode == 2) {
                setupLayoutManager(gridLayoutManager, context, 25, itemDecoration);
            }
            if (displayMode == 0) {
                // A null or whitespace-only position counts as no location: the time becomes the
                // title, and the subtitle and location icon are hidden.
                if (data.position == null || TextUtils.isEmpty(data.position.trim())) {
                    binding.subtitleText.setVisibility(View.GONE);
                    binding.titleText.setText(data.time);
                    binding.locationImage.setVisibility(View.GONE);
                } else {
                    binding.subtitleText.setVisibility(View.VISIBLE);
                    binding.subtitleText.setText(data.time);
                    binding.titleText.setText(data.position);
                    binding.locationImage.setVisibility(View.VISIBLE);
                    //地图设置点击事件
                    binding.locationImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.error("====");
                            // Opens the map with this day's time and picture list, the fixed value
                            // 2 and mapMode; data is final, so the listener keeps the bean of this
                            // bind.
                            MapActivity.startWithSearchType(context, data.time, data.pictureBeans, 2,mapMode);
                        }
                    });
                }
            } else if (displayMode == 1 || displayMode == 2) {//缩小的显示
                binding.locationImage.setVisibility(View.GONE);
                binding.subtitleText.setVisibility(View.GONE);
                if (data.position == null || TextUtils.isEmpty(data.position.trim())) {
                    binding.titleText.setText(data.time);
                } else {
                    // Compact modes join both on one line: the time, a space, then the position.
                    binding.titleText.setText(data.time + " " + data.position);
                }
            }
            // A fresh inner adapter per bind, so a recycled row never shows an earlier day's
            // pictures.
            PhotoGridAdapter adapter = new PhotoGridAdapter(data.pictureBeans);
            binding.gridRecycler.setAdapter(adapter);

        }

        // Only sets a layout manager once; the decoration is applied for the 3-column grid
        private void setupLayoutManager(GridLayoutManager gridLayoutManager, Context context, int spanCount, PhotoItemDecoration decoration) {
            if (gridLayoutManager == null) {
                GridLayoutManager newLayoutManager = new GridLayoutManager(context, spanCount);
                newLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                binding.gridRecycler.setLayoutManager(null);
                if (spanCount == 3) {
                    binding.gridRecycler.addItemDecoration(decoration);
                } else {
                    binding.gridRecycler.removeItemDecoration(decoration);
                }
                binding.gridRecycler.setLayoutManager(newLayoutManager);
            }
        }
    }

    class PhotoGridAdapter extends MultiItemTypeAdapter<PictureBeen> {

        public PhotoGridAdapter(List<PictureBeen> pictureBeenList) {
            super(pictureBeenList);
            addItemViewDelegate(new PhotoDelegate());
        }

        class PhotoDelegate extends ItemViewDelegate<PictureBeen, PhotoItemBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.photo_item;
            }

            @Override
            public boolean isForViewType(PictureBeen item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final PictureBeen picture, final int position) {
                // The decoded thumbnail URL is cached on the picture; a null url_thumb leaves it
                // empty, and the check runs again on the next bind.
                if (TextUtils.isEmpty(picture.decodeUrl)) {
                    try {
                        if (picture.getUrl_thumb()!=null){
                            picture.decodeUrl = URLDecoder.decode(picture.getUrl_thumb(), "UTF-8");
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // Only logged; a malformed percent escape makes URLDecoder.decode throw
                        // IllegalArgumentException.
                        e.printStackTrace();
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.iv1.getLayoutParams();
                // The cell width uses the same span count that DayDelegate gives the grid for this
                // mode.
                if (displayMode == 0) {
                    params.width = getColumnWidth(3);
                } else if (displayMode == 1) {
                    params.width = getColumnWidth(10);
                } else if (displayMode == 2) {
                    params.width = getColumnWidth(25);
                }
                // Height is 0.5625 of the width, truncated: 360 gives 202, 108 gives 60 and 44
                // gives 24.
                params.height = (int) (params.width * 0.5625);
                binding.iv1.setLayoutParams(params);

                // Only .mp4 and .ts endings count as video, checked case-sensitively; camera 4
                // replaces the thumbnail with a fixed drawable, xc_3d_sp for video and xc_3d_pic
                // otherwise, and shows tvTimeAll.
                if (!TextUtils.isEmpty(picture.getUrl()) && (picture.getUrl().endsWith(".mp4") || picture.getUrl().endsWith(".ts"))) {//视频
                    binding.ivFlag.setVisibility(View.VISIBLE);
                    if (picture.getCamera() == 4) {//360视频
                        Glide.with(context).load(R.drawable.xc_3d_sp).asBitmap().placeholder(R.drawable.xc_3d_sp).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(context).load(ActivityUtils.decodeUrl(picture.decodeUrl)).asBitmap().placeholder(R.drawable.ic_photo_album3x).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.GONE);
                    }
                } else {//图片
                    binding.ivFlag.setVisibility(View.GONE);
                    if (picture.getCamera() == 4) {//全景
                        Glide.with(context).load(R.drawable.xc_3d_pic).asBitmap().placeholder(R.drawable.xc_3d_pic).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(context).load(ActivityUtils.decodeUrl(picture.decodeUrl)).asBitmap().placeholder(R.drawable.ic_photo_album3x).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.GONE);
                    }
                }
                // The result of parseTime is turned into a string for formatTime; the text is set
                // even when tvTimeAll is hidden.
                String time = TimeUtils.formatTime("" + TimeUtils.parseTime(picture.getCreate_time()));
                binding.tvTimeAll.setText(time);
                // Replaced on every bind; displayMode is read at tap time, so the action follows
                // the mode current when the tap happens.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (displayMode == 1) {//切换到 缩放一级   要显示某一天
                            // Code 24 carries the picture's dayPosition, and code 25 below carries
                            // its monthIndex, each wrapped with Integer.valueOf.
                            EventBus.getDefault().post(new EventBusMsg(24, Integer.valueOf(picture.dayPosition)));
                        } else if (displayMode == 2) {//切换到 缩放二级    要显示某一月
                            EventBus.getDefault().post(new EventBusMsg(25, Integer.valueOf(picture.monthIndex)));
                        } else if (displayMode == 0) {
                            if (itemClickListener != null) {//切换到 点击大图显示
                                // Only this mode needs a listener; without one, a tap in mode 0
                                // does nothing.
                                itemClickListener.onItemClick(holder.itemView, picture, picture.dayIndex, position);
                            }
                        }

                    }
                });
            }

        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called with the picture's dayIndex as the third argument and its index within the day grid
     * as the fourth, whatever the parameter names say.
     */
    public interface ItemClickListener {
        void onItemClick(View view, PictureBeen picture, int position, int positions);
    }
}
