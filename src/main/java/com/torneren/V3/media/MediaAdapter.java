/*
 * Shows media files grouped into titled sections, each section holding its own two-column grid.
 * MediaDelegate binds one TfInfoSort per outer row and builds a fresh MediaGridAdapter for that
 * row's grid, passing it the group index and the shared group list. MediaGridDelegate binds each
 * TfInfo cell and handles its clicks. A jumpable file is reported to the Onclick listener as an
 * index counted across all groups. Any other file toggles its check flag and reports the running
 * selectedCount. Callers register the listener with setOnclick, and every callback checks it for
 * null.
 */
package com.torneren.V3.media;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torneren.V3.R;
import com.torneren.V3.databinding.GridItemBinding;
import com.torneren.V3.databinding.MediaItemBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xj.common_lib.widget.Utils.Utils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfInfoSort;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends MultiItemTypeAdapter<TfInfoSort> {
    private MediaGridAdapter gridAdapter = null;
    private Context context;
    private MediaDecoration decoration;
    private List<TfInfoSort> sorts;


    private List<Integer> selectedPositions = new ArrayList<>();

    private int itemCount = 0;
    /**
     * Public running total of checked files across every inner grid; the shown code changes it by
     * exactly one per toggle click and never resets it.
     */
    public int selectedCount = 0;
    private int spanCount;

    public Onclick clickListener;

    public void setOnclick(Onclick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks raised from inner grid cells: onItemClick gets a position counted across all
     * groups, onSelectionChanged gets the updated selectedCount, and onLastItemBound runs whenever
     * a grid binds its final cell.
     */
    public interface Onclick {
        void onItemClick(int index);

        void onSelectionChanged(int count);

        void onLastItemBound();
    }

    /**
     * The same list backs the outer rows and is kept in sorts so inner grids can sum earlier group
     * sizes at click time; changing the list changes those computed indices.
     */
    public MediaAdapter(List<TfInfoSort> tfInfoSorts, Context context, MediaDecoration decoration) {
        super(tfInfoSorts);
        this.context = context;
        this.sorts = tfInfoSorts;
        this.decoration = decoration;
        addItemViewDelegate(new MediaDelegate());
    }


    public class MediaDelegate extends ItemViewDelegate<TfInfoSort, MediaItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.media_item;
        }

        @Override
        public boolean isForViewType(TfInfoSort item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final TfInfoSort infoSort, final int groupPosition) {
            binding.title.setText(infoSort.title);
            // Shared across all groups and overwritten on each bind; the last-item check in the
            // inner grid uses its own adapter's count instead.
            itemCount = infoSort.data.size();
            // Span count 2 matches MediaDecoration, which places items by even and odd position.
            GridLayoutManager mediaLayoutManager = new GridLayoutManager(context, 2);
            // Removing before adding keeps a recycled row from collecting the same decoration
            // twice, which would double its item offsets.
            binding.grid.removeItemDecoration(decoration);
            binding.grid.addItemDecoration(decoration);
            binding.grid.setLayoutManager(mediaLayoutManager);
            // A new inner adapter is built on every bind, so gridAdapter only refers to the most
            // recently bound group.
            gridAdapter = new MediaGridAdapter(infoSort.data, groupPosition, sorts, binding.grid);
            binding.grid.setAdapter(gridAdapter);

        }
    }

    class MediaGridAdapter extends MultiItemTypeAdapter<TfInfo> {
        private int sortIndex;
        private List<TfInfoSort> sorts;
        private RecyclerView recyclerView;
        private boolean editable;

        public MediaGridAdapter(List<TfInfo> tfInfos, int sortIndex, List<TfInfoSort> sorts, RecyclerView recyclerView) {
            super(tfInfos);
            this.sortIndex = sortIndex;
            this.sorts = sorts;
            this.recyclerView = recyclerView;
            addItemViewDelegate(new MediaGridDelegate());
        }

        class MediaGridDelegate extends ItemViewDelegate<TfInfo, GridItemBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.grid_item;
            }

            @Override
            public boolean isForViewType(TfInfo item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final TfInfo info, final int position) {
                if (!TextUtils.isEmpty(info.getSize())) {
                    // The size is read as a byte count: "3145728" gives 3145728 / 1024 / 1024 =
                    // 3.0 before formatting; a non-numeric string makes parseDouble throw
                    // NumberFormatException.
                    binding.sizeText.setText(Utils.formatDouble2(Double.parseDouble(info.getSize()) / 1024 / 1024) + "M");//以M为单位
                }
                binding.timeText.setText(info.dayTime);
                if (info.getValue() == 4) {//如果是视频
                    binding.imageVideo.setVisibility(View.VISIBLE);
                    // The match is case-sensitive and may occur anywhere in the name, so any name
                    // containing lowercase 3d gets the fixed drawable instead of a loaded image.
                    if (info.getFileName().contains("3d")) {//如果是3d的文件
                        Glide.with(context).load(R.drawable.xc_3d_sp).placeholder(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imageBackground);
                    } else {
                        // Videos load from the thumbnail URL and pictures from the file URL;
                        // nothing is kept in Glide's disk cache for either.
                        Glide.with(context).load(info.getThumbnailUrl()).placeholder(R.mipmap.bg_video_show_offline).error(R.mipmap.bg_video_show_offline).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imageBackground);
                    }
                } else {//图片
                    binding.imageVideo.setVisibility(View.GONE);
                    if (info.getFileName().contains("3d")) {//如果是3d的图片
                        Glide.with(context).load(R.drawable.xc_3d_pic).placeholder(R.drawable.xc_3d_pic).error(R.drawable.xc_3d_pic).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imageBackground);
                    } else {
                        Glide.with(context).load(info.getUrl()).placeholder(R.mipmap.bg_video_show_offline).error(R.mipmap.bg_video_show_offline).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imageBackground);
                    }
                }

                if (info.isIscheck()) {
                    binding.imageCheck.setVisibility(View.VISIBLE);
                } else {
                    binding.imageCheck.setVisibility(View.GONE);
                }
                // Cell width is half the portrait screen width minus 80 px, and height is 0.5265
                // of that: a 1080-wide screen gives 460 by (int) 242.19 = 242.
                binding.relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth / 2 - 80, (int) (0.5265 * (BaseApplication.portraitScreenWidth / 2 - 80))));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.isJump()) {
                            // 累加前面分组的文件数，得到全局位置
                            int index = 0;
                            // Sums the current sizes of all earlier groups: with groups of 3 and 5
                            // files before this one, position 1 becomes index 9.
                            for (int i = 0; i < sortIndex; i++) {
                                index += sorts.get(i).data.size();
                            }
                            if (clickListener != null) {
                                clickListener.onItemClick(position + index);
                            }
                        } else {
                            // The view and the model flag change first, then notifyDataSetChanged
                            // rebinds this grid from the flag; selectedCount moves by one in the
                            // same direction.
                            if (info.isIscheck()) {
                                binding.imageCheck.setVisibility(View.GONE);
                                info.setIscheck(false);
                                notifyDataSetChanged();
                                selectedCount--;
                            } else {
                                binding.imageCheck.setVisibility(View.VISIBLE);
                                info.setIscheck(true);
                                notifyDataSetChanged();
                                selectedCount++;
                            }
                            if (clickListener != null) {
                                clickListener.onSelectionChanged(selectedCount);
                            }
                        }
                    }
                });
                // Compared with this grid's own count, so it fires once per grid each time its
                // last cell binds, including rebinds after a toggle.
                if (position == MediaGridAdapter.this.getItemCount() - 1) {
                    if (clickListener != null) {
                        clickListener.onLastItemBound();
                    }
                }
            }
        }


    }
}
