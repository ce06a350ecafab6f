/*
 * Shows media items grouped by day. An outer list has one row per TfInfoSort group, with a title
 * and a nested two-column grid. Each grid cell shows a file's thumbnail, size, time and two marker
 * icons. Every outer bind builds a new MediaGridAdapter for that group and passes it the group
 * index and the whole group list, so a cell can turn its in-group position into a flat index
 * across all groups. Clicks and last-cell binds leave through the one Onclick listener set on the
 * outer adapter, which the inner grid adapters read directly.
 */
package com.torneren.V3.media;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torneren.V3.R;
import com.torneren.V3.databinding.GridItemBinding;
import com.torneren.V3.databinding.MediaItemBinding;
import com.torneren.V3.util.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.bumptech.glide.Glide;
import com.xj.common_lib.widget.Utils.Utils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfInfoSort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TfLiveAdapter extends MultiItemTypeAdapter<TfInfoSort> {


    private Context context ;
    private List<TfInfoSort> sorts;
    /**
     * Refers only to the grid adapter made by the latest outer bind. Each row's grid keeps its own
     * adapter through setAdapter.
     */
    private MediaGridAdapter gridAdapter=null;
    private List<Integer> selectedIndexes = new ArrayList<Integer>();
    private int lastGroupSize = 0 ;
    private MediaDecoration decoration ;
    private int lastPosition ;

    public TfLiveAdapter(final List<TfInfoSort> sorts , final Context context , MediaDecoration decoration) {
        super(sorts);
        this.context = context;
        this.sorts = sorts;
        this.decoration = decoration;
        addItemViewDelegate(new MediaDelegate());
    }

    public class MediaDelegate extends ItemViewDelegate<TfInfoSort,MediaItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.media_item;
        }

        @Override
        public boolean isForViewType(TfInfoSort item, int position) {
            // A single delegate handles every group, so every row uses the media_item layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder,final TfInfoSort item ,final int position) {

            binding.title.setText(item.title);
            // Holds the size of the most recently bound group only, not the group each grid
            // belongs to.
            lastGroupSize = item.data.size();
            // A fresh two-span manager is set on each bind, so a recycled row view never keeps the
            // manager from the group it showed before.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            //添加分隔线
            binding.grid.removeItemDecoration(decoration);
            // One decoration instance is shared by all rows. Removing it first means a recycled
            // row view that is bound again holds one copy of it, not a stacked second one.
            binding.grid.addItemDecoration(decoration);
            binding.grid.setLayoutManager(layoutManager);


            // Here position is the group's index in sorts. The grid uses it to sum the sizes of
            // earlier groups when it reports a click.
            gridAdapter = new MediaGridAdapter(item.data, position,sorts, binding.grid);
            binding.grid.setAdapter(gridAdapter);
        }
    }


     class MediaGridAdapter extends MultiItemTypeAdapter<TfInfo> {
        private int groupIndex ;
        private List<TfInfoSort> sorts ;
        private RecyclerView recyclerView ;

        private boolean selectable ;

        public MediaGridAdapter(List<TfInfo> data, int groupIndex, List<TfInfoSort> sorts , RecyclerView recyclerView) {
            super(data);
            this.groupIndex = groupIndex ;
            this.sorts = sorts;
            this.recyclerView = recyclerView ;
            addItemViewDelegate(new MediaGridDelegate());
        }

        class MediaGridDelegate extends ItemViewDelegate<TfInfo,GridItemBinding>{

            @Override
            public int getItemViewLayoutId() {
                return R.layout.grid_item;
            }

            @Override
            public boolean isForViewType(TfInfo item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final TfInfo item, final int position) {
                //计算文件大小

                if(!TextUtils.isEmpty(item.getSize())){
                    // The size text is taken as a byte count and divided by 1024 twice. For
                    // example, "3145728" gives 3.0 before formatting with an "M" suffix. An empty
                    // or null size skips this step and leaves the text view as it was.
                    binding.sizeText.setText(Utils.formatDouble2(Double.parseDouble(item.getSize())/1024/1024)+"M");
                }



                try {
                    // A file name containing "3d" gets a fixed drawable instead of its thumbnail.
                    // The first drawable is used when getValue() is 4, the same value that shows
                    // imageVideo below, and the second drawable otherwise.
                    if(item.getFileName().contains("3d")){
                        if(item.getValue() ==4){
                            Glide.with(context)
                                    .load(R.drawable.xc_3d_sp)
                                    .placeholder(R.drawable.xc_3d_sp)  .error(R.drawable.xc_3d_sp)
                                    .into(binding.imageBackground);
                        }else{
                            Glide.with(context)
                                    .load(R.drawable.xc_3d_pic)
                                    .placeholder(R.drawable.xc_3d_pic)  .error(R.drawable.xc_3d_pic)
                                    .into(binding.imageBackground);

                        }
                    }else{
                        // Other files load their thumbnail path as a local file URI, and Glide
                        // shows the offline image while loading or when loading fails.
                        Glide.with(context)
                                .load(Uri.fromFile(new File(item.getThumbnailUrl()))) //加载图片
                                .placeholder(R.mipmap.bg_video_show_offline)
                                .error(R.mipmap.bg_video_show_offline)
                                .into(binding.imageBackground);


                    }

                } catch (Exception e) {
                    // An exception thrown while building the request falls back to the same
                    // offline image. For example, a null file name or a null thumbnail path throws
                    // NullPointerException.
                    e.printStackTrace();
                    binding.imageBackground.setImageResource(R.mipmap.bg_video_show_offline);
                    LogUtils.logError("图片===="+e.getMessage());
                }

                binding.timeText.setText(item.dayTime);

                if (item.getValue() == 4) {
                    binding.imageVideo.setVisibility(View.VISIBLE);
                } else {
                    binding.imageVideo.setVisibility(View.GONE);
                }

                if (item.isIscheck()) {
                    binding.imageCheck.setVisibility(View.VISIBLE);
                } else {
                    binding.imageCheck.setVisibility(View.GONE);
                }

                // Each cell is half the portrait screen width minus 80 px wide, with a height of
                // 0.5265 times that width. For a width of 1080, that gives 460 wide and (int)
                // 242.19 = 242 high.
                binding.relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth / 2 -80, (int) (0.5265 * (BaseApplication.portraitScreenWidth / 2 -80))));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flat index is the sum of the sizes of all earlier groups plus this
                        // cell's position. With group sizes 3 and 5, cell 2 of group 1 reports 3 +
                        // 2 = 5.
                        int last = 0;
                        for(int i= 0 ; i < groupIndex;i++){
                            TfInfoSort video = sorts.get(i);
                            last = last + video.data.size();
                        }

                        if (onclickListener != null) {
                            onclickListener.onItemClick(last+ position);
                        }
                    }
                });

                // Fires whenever the last item of this grid's group is bound, and again on
                // rebinds, not only once at the end of the last group.
                if (position == sorts.get(groupIndex).data.size()-1) {
                    if(onclickListener != null){
                        onclickListener.onLastItemReached();
                    }

                }

            }
        }



    }

    /**
     * onItemClick receives the flat index across all groups. onLastItemReached runs when a group's
     * last cell is bound.
     */
    public interface Onclick{
        void onLastItemReached() ;
        void onItemClick(int position) ;
    }

    /**
     * One listener serves every grid of this adapter. It is read at click and bind time, so
     * setting it after the adapter is attached still covers later events.
     */
    public Onclick onclickListener ;
    public void setOnclickListener(Onclick onclickListener) {
        this.onclickListener = onclickListener;
    }

}
