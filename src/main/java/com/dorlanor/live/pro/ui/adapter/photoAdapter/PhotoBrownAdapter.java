/*
 * Shows picture thumbnails in a row of cells, each drawn by one delegate that decodes the
 * thumbnail URL, flags pictures of type 4 and reports taps by data position to an optional
 * listener. The inner wrapper adapter puts a spacer cell before and after the pictures, sizes each
 * spacer to half the screen width less 40dp, and shifts positions by one when it forwards to this
 * adapter. The first measured picture width and the first spacer width are kept in the public
 * fields itemWidth and tempWidth for outside code to read.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.PhotoBrowmItemBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.image.ImageLoaderManager;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.net.URLDecoder;
import java.util.List;

/**
 * 图片浏览Adapter
 */

public class PhotoBrownAdapter extends MultiItemTypeAdapter<PictureInfo> {
    /**
     * View type the wrapper returns for its two spacer positions; picture positions get the base
     * RecyclerView.Adapter type instead.
     */
    private static final int TEMP_VIEW_TYPE = 1;
    private final Context context;
    private int screenWidth;
    /**
     * Width of the first bound picture cell; stays 0 until a picture has been bound.
     */
    public int itemWidth;
    /**
     * Width set on the first spacer bound; stays 0 until a spacer has been bound.
     */
    public int tempWidth;
    /**
     * Starts at -1 and is written only by setSelectedPosition in this class.
     */
    private int selectedPosition = -1;
    public ItemClickListener itemClickListener;

    public PhotoBrownAdapter(List<PictureInfo> data, Context context) {
        super(data);
        this.context = context;
        // Read once at construction and used for every spacer width.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        addItemViewDelegate(new PhotoBrownDelegate());
    }


    /**
     * 在列表首尾各加一个占位项
     */
    public class PhotoBrownWrapperAdapter extends RecyclerView.Adapter {
        public PhotoBrownAdapter adapter;

        /**
         * As an inner class, the wrapper uses the enclosing instance's context, screenWidth and
         * tempWidth, not fields of the adapter passed in.
         */
        public PhotoBrownWrapperAdapter(PhotoBrownAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TEMP_VIEW_TYPE) {
                return new TempViewHolder(View.inflate(context, R.layout.photo_temp, null));
            } else {
                return adapter.createViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions 0 and the last are spacers: with 3 pictures the count is 5, spacers sit at
            // 0 and 4, and positions 1 to 3 bind pictures 0 to 2.
            if (position == 0 || position == getItemCount() - 1) {
                TempViewHolder tempViewHolder = (TempViewHolder) holder;
                android.view.ViewGroup.LayoutParams layoutParams = tempViewHolder.tempView.getLayoutParams();
                // Example: a 1080px screen at density 3 turns 80dp into 240px, so the width is 540
                // - 120 = 420px.
                layoutParams.width = screenWidth / 2 - ScreenUtils.dp2px(context,80) / 2;
                if (tempWidth == 0) {
                    tempWidth = layoutParams.width;
                }
                // Spacers get the same 0.9 vertical scale as picture cells.
                tempViewHolder.itemView.setScaleY(0.9f);
                tempViewHolder.tempView.setLayoutParams(layoutParams);
            } else {
                // Subtracts the leading spacer so the delegate sees data positions.
                adapter.onBindViewHolder((ViewHolder) holder, position - 1);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return TEMP_VIEW_TYPE;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Two spacers are always added, so an empty list still gives 2 cells.
            return adapter.getItemCount() + 2;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class PhotoBrownDelegate extends ItemViewDelegate<PictureInfo, PhotoBrowmItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.photo_browm_item;
        }

        @Override
        public boolean isForViewType(PictureInfo item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final PictureInfo s, final int position) {
            // The position captured here is the data index, not the wrapper position, and it stays
            // as it was at bind time until the cell is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            // The decoded URL is kept in a local, so the bean keeps its original value and each
            // rebind decodes it exactly once.
            String thumbnailUrl = s.thumbnailUrl;
            // On a malformed or empty URL the undecoded value is used.
            if (!TextUtils.isEmpty(s.thumbnailUrl)) {
                try {
                    thumbnailUrl = URLDecoder.decode(s.thumbnailUrl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (itemWidth == 0) {
                // Passing 0 for both specs measures unspecified, which gives the cell's wrapped
                // width; this runs only until itemWidth is set.
                holder.itemView.measure(0, 0);
                itemWidth = holder.itemView.getMeasuredWidth();
            }
            holder.itemView.setScaleY(0.9f);
            // The flag is set on every bind, because a recycled cell may still show the flag of an
            // earlier item.
            if (Integer.valueOf(s.pictureType) == 4) {
                binding.ivFlag.setVisibility(View.VISIBLE);
            } else {
                binding.ivFlag.setVisibility(View.GONE);
            }
            ImageLoaderManager.getInstance(context).loadAlbumImage(binding.ivPhoto, thumbnailUrl);
        }

    }

    public class TempViewHolder extends RecyclerView.ViewHolder {
        private View tempView;


        public TempViewHolder(View itemView) {
            super(itemView);
            tempView = itemView.findViewById(R.id.view);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
