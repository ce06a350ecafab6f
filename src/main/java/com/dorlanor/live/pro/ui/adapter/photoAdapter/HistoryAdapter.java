/*
 * Shows a vertical list of day rows, each titled with PhotoMomentBean.time and holding a nested
 * three-column grid of that day's pictures. DayDelegate binds each day, gives its RecyclerView a
 * GridLayoutManager and the shared decoration on first bind, and attaches a new PhotoGridAdapter
 * over data.pictureBeans. PhotoDelegate sizes each cell from the screen width captured in the
 * constructor, and picks a label and image by camera value. It sends clicks and long clicks to the
 * one photoClickListener shared by all rows, with the picture's dayIndex.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.FragHistoryDayItemBinding;
import com.dorlanor.live.pro.databinding.PhotoHistoryBinding;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class HistoryAdapter extends MultiItemTypeAdapter<PhotoMomentBean> {
    public Context context;
    /**
     * Display width in pixels, read once in the constructor; every cell width comes from it, so a
     * later change in display width is not seen by this adapter.
     */
    private final int screenWidth;
    private PhotoItemDecoration itemDecoration;
    /**
     * Read when a tap happens, not at bind time, so a listener set after rows are bound still gets
     * their taps; while null, taps are ignored.
     */
    public ItemClickListener photoClickListener;

    public HistoryAdapter(List<PhotoMomentBean> datas, Context context, PhotoItemDecoration itemDecoration) {
        super(datas);
        this.context = context;
        addItemViewDelegate(new DayDelegate());
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.itemDecoration = itemDecoration;
    }

    /**
     * 计算grid每个item的宽度
     */
    private int getColumnWidth(int spanCnt) {

        // Rounds up, so a cell is never narrower than an even share: 1080 pixels over 3 columns
        // gives ceil(360.0) = 360, and 1000 pixels gives ceil(333.33) = 334.
        int columnWidth = (int) Math.ceil(screenWidth * 1.0f / spanCnt);

        return columnWidth;

    }

    class DayDelegate extends ItemViewDelegate<PhotoMomentBean, FragHistoryDayItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.frag_history_day_item;
        }

        @Override
        public boolean isForViewType(PhotoMomentBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final PhotoMomentBean data, int position) {
            // Null only on this row view's first bind, which is the only case in which
            // setupLayoutManager changes anything.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) binding.gridRecycler.getLayoutManager();
            setupLayoutManager(gridLayoutManager, context, 3, itemDecoration);
            binding.titleText.setText(data.time);
            // A new inner adapter on every bind, so a recycled row view always shows the pictures
            // of the day now bound to it.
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

        class PhotoDelegate extends ItemViewDelegate<PictureBeen, PhotoHistoryBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.photo_history;
            }

            @Override
            public boolean isForViewType(PictureBeen item, int position) {
                return true;
            }

            @Override
            public void convert(final ViewHolder holder, final PictureBeen bean, final int position) {

                // The decoded thumbnail URL is cached on the bean, so decoding runs once per
                // picture; if url_thumb is null, decodeUrl stays empty and the check repeats on
                // the next bind.
                if (TextUtils.isEmpty(bean.decodeUrl)) {
                    try {
                        if (bean.getUrl_thumb() != null) {
                            bean.decodeUrl = URLDecoder.decode(bean.getUrl_thumb(), "UTF-8");
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // URLDecoder.decode throws IllegalArgumentException on a malformed percent
                        // escape; the error is only logged and decodeUrl keeps its empty value.
                        e.printStackTrace();
                    }
                }
                if (bean.isSelect) {
                    binding.item.setVisibility(View.VISIBLE);
                } else {
                    binding.item.setVisibility(View.INVISIBLE);
                }

                // Camera 1 shows the front label and camera 2 the rear label, both hiding the
                // duration text; any other value shows the full label and makes tvTimeAll visible.
                if (bean.getCamera() == 1) {
                    binding.tvCamera.setText(R.string.front);
                    binding.tvTimeAll.setVisibility(View.GONE);
                } else if (bean.getCamera() == 2) {
                    binding.tvCamera.setText(R.string.rear);
                    binding.tvTimeAll.setVisibility(View.GONE);
                } else {
                    binding.tvCamera.setText(R.string.full);
                    binding.tvTimeAll.setVisibility(View.VISIBLE);
                }
                // The video flag needs a non-empty URL ending in .mp4, .ts or .m3u8; endsWith is
                // case-sensitive, so a name ending in .MP4 gets no flag.
                if (!TextUtils.isEmpty(bean.getUrl()) && (bean.getUrl().endsWith(".mp4") || bean.getUrl().endsWith(".ts") || bean.getUrl().endsWith(".m3u8"))) {
                    binding.ivFlag.setVisibility(View.VISIBLE);
                } else {
                    binding.ivFlag.setVisibility(View.GONE);
                }
                // The result of parseTime is made a string by concatenation before formatTime gets
                // it; the text is set even when tvTimeAll is hidden.
                String time = TimeUtils.formatTime("" + TimeUtils.parseTime(bean.getCreate_time()));
                binding.tvTimeAll.setText(time);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.iv1.getLayoutParams();
                // Always three columns here: on a 1080 pixel screen the image is 360 wide and 360
                // * 0.5625 = 202.5, truncated to 202 high.
                params.width = getColumnWidth(3);
                params.height = (int) (params.width * 0.5625);
                binding.iv1.setLayoutParams(params);
                binding.iv1.setPadding(5, 5, 5, 5);

                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) binding.item.getLayoutParams();
                itemParams.width = getColumnWidth(3);
                // Uses the image width, which equals itemParams.width here since both come from
                // getColumnWidth(3).
                itemParams.height = (int) (params.width * 0.5625);
                binding.item.setLayoutParams(itemParams);
                // Front and rear cameras load the decoded thumbnail with the album icon as
                // placeholder; any other value ignores the URL and shows the fixed xc_3d_sp
                // drawable, with asBitmap and dontAnimate giving a still image without crossfade.
                if (bean.getCamera() == 1) {
                    Glide.with(context).load(ActivityUtils.decodeUrl(bean.decodeUrl)).asBitmap().placeholder(R.drawable.ic_photo_album3x).dontAnimate().into(binding.iv1);

                } else if (bean.getCamera() == 2) {
                    Glide.with(context).load(ActivityUtils.decodeUrl(bean.decodeUrl)).asBitmap().placeholder(R.drawable.ic_photo_album3x).dontAnimate().into(binding.iv1);
                } else {
                    Glide.with(context).load(R.drawable.xc_3d_sp).asBitmap().placeholder(R.drawable.xc_3d_sp).dontAnimate().into(binding.iv1);
                }

                // Listeners are replaced on every bind, so a recycled view reports the bean and
                // position of its latest bind; position is the index within this day's grid.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoClickListener != null) {
                            photoClickListener.onItemClick(holder.itemView, bean, bean.dayIndex, position);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (photoClickListener != null) {
                            photoClickListener.onItemLongClick(holder.itemView, bean, bean.dayIndex, position);
                        }
                        // Returning true consumes the long press, so no ordinary click follows it,
                        // even when no listener is set.
                        return true;
                    }
                });
            }

        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        photoClickListener = itemClickListener;
    }

    /**
     * dayIndex is read from the picture bean, and position is the picture's index within its own
     * day grid, not within the outer list of days.
     */
    public interface ItemClickListener {
        void onItemClick(View view, PictureBeen bean, int dayIndex, int position);

        void onItemLongClick(View view, PictureBeen bean, int dayIndex, int position);
    }
}
