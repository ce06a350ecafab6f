/*
 * Shows the same day-grouped, two-column media layout, with a click flow that blocks the user
 * while a switch completes. Clicking a cell opens a non-cancelable loading dialog and, 100 ms
 * later, reports the cell's flat index across all groups to the Onclick listener. Binding the last
 * cell of any group closes that dialog and shows a toast. The dialog lives in one field of the
 * outer adapter that every nested grid shares, so the click in one grid and the last-cell bind in
 * another coordinate through it.
 */
package com.torneren.V3.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torneren.V3.R;
import com.torneren.V3.databinding.GridDetailItemBinding;
import com.torneren.V3.databinding.MediaDetailItemBinding;
import com.torneren.V3.util.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.bumptech.glide.Glide;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.Utils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfInfoSort;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TfLiveDtailAdapter extends MultiItemTypeAdapter<TfInfoSort> {


    private Context context ;
    private List<TfInfoSort> sorts;
    private MediaGridAdapter gridAdapter=null;
    private List<Integer> selectedIndexes = new ArrayList<Integer>();
    private int lastGroupSize = 0 ;
    private int lastPosition ;
    /**
     * Non-null only from a click until the next bind of some group's last cell, which dismisses it
     * and sets it back to null. Every grid adapter shares this field.
     */
    private LoadingDialog loadingDialog ;
    /**
     * A no-argument Handler attaches to the Looper of the thread that builds this adapter, so the
     * delayed click report runs on that thread.
     */
    private Handler handler = new Handler() ;

    public TfLiveDtailAdapter(final List<TfInfoSort> sorts , final Context context ) {
        super(sorts);
        this.context = context;
        this.sorts = sorts;
        addItemViewDelegate(new MediaDelegate());
    }

    public class MediaDelegate extends ItemViewDelegate<TfInfoSort,MediaDetailItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.media_detail_item;
        }

        @Override
        public boolean isForViewType(TfInfoSort item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder,final TfInfoSort item ,final int position) {

            binding.title.setText(item.title);
            lastGroupSize = item.data.size();
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            //添加分隔线
            if (binding.grid.getLayoutManager() == null) {
                binding.grid.addItemDecoration(new MediaDecoration(0));
            }
            binding.grid.setLayoutManager(layoutManager);


            // Here position is the group's index in sorts. The click handler uses it to add up the
            // sizes of earlier groups.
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

        class MediaGridDelegate extends ItemViewDelegate<TfInfo,GridDetailItemBinding>{

            @Override
            public int getItemViewLayoutId() {
                return R.layout.grid_detail_item;
            }

            @Override
            public boolean isForViewType(TfInfo item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final TfInfo item, final int position) {
                //计算文件大小

                if(!TextUtils.isEmpty(item.getSize())){
                    // The size text is taken as bytes and divided by 1024 twice. For example,
                    // "1048576" becomes 1.0 before the "M" suffix. An empty or null size leaves
                    // the text view untouched.
                    binding.sizeText.setText(Utils.formatDouble2(Double.parseDouble(item.getSize())/1024/1024)+"M");
                }



                try {
                    // A name containing "3d" shows a fixed drawable: one when getValue() is 4,
                    // which is also the value that shows imageVideo, and another otherwise. Other
                    // files load their thumbnail from a local file path.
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
                        Glide.with(context)
                                .load(Uri.fromFile(new File(item.getThumbnailUrl()))) //加载图片
                                .placeholder(R.mipmap.bg_video_show_offline)
                                .error(R.mipmap.bg_video_show_offline)
                                .into(binding.imageBackground);


                    }

                } catch (Exception e) {
                    // An exception while building the image request, such as a null name or a null
                    // path, falls back to the offline image.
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

                // In this layout the checked flag controls imageSystem, not a check mark.
                if (item.isIscheck()) {
                    binding.imageSystem.setVisibility(View.VISIBLE);
                } else {
                    binding.imageSystem.setVisibility(View.GONE);
                }

                // Each cell is a full half of the portrait screen width, with a height of 0.5265
                // times that width plus 20. For a width of 1080, that gives 540 wide and (int)
                // 304.31 = 304 high.
                binding.relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth / 2 , (int) (0.5265 * (BaseApplication.portraitScreenWidth / 2) + 20.0)));
                // Binding the last cell of this group closes a dialog left open by an earlier
                // click and shows the confirmation toast. The dialog is then cleared, so later
                // binds of that cell do nothing until the next click.
                if(position == sorts.get(groupIndex).data.size()-1){
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                        ToastUtil.showToastText(context,"切换成功");
                        loadingDialog = null;
                    }

                }
                // A listener is set on every bind, so a recycled view always reports the group and
                // position of its current item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The dialog is created when none is open. It is made non-cancelable so the
                        // user cannot interact again until the last cell of a group is rebound.
                        if(loadingDialog==null)loadingDialog = new LoadingDialog(context);
                        loadingDialog.toggled = true ;
                        // Tapping outside the dialog or pressing back cannot close it. Only the
                        // last-cell bind path above dismisses it.
                        loadingDialog.setCancelable(false);
                        loadingDialog.showWithMessage("正在切换中");

                        // Each click posts its own runnable 100 ms after asking the dialog to
                        // show. The index is worked out and reported when the runnable runs, not
                        // at the moment of the tap.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flat index is the sizes of all earlier groups plus the
                                // position. With group sizes 4 and 2, cell 1 of group 1 reports 4
                                // + 1 = 5.
                                int last = 0;
                                for(int i= 0 ; i < groupIndex;i++){
                                    TfInfoSort video = sorts.get(i);
                                    last = last + video.data.size();
                                }

                                if (onclickListener != null) {
                                    onclickListener.onItemClick(last+ position);
                                }
                            }
                        },100);

                    }
                });

            }
        }



    }

    /**
     * This adapter has no last-item callback, because it closes its own dialog when a group's last
     * cell is bound.
     */
    public interface Onclick{
        void onItemClick(int position) ;
    }

    /**
     * Read inside the delayed runnable, so the listener in place 100 ms after the tap is the one
     * called.
     */
    public Onclick onclickListener ;
    public void setOnclickListener(Onclick onclickListener) {
        this.onclickListener = onclickListener;
    }

}
