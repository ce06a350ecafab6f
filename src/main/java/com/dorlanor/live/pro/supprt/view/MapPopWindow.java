/*
 * Builds a focusable bottom popup that lists PictureBeen items. It shows a count header and one
 * row per item, with either a fixed local cover or the item's thumbnail, and with a tap on an
 * image reporting the item and its index to the listener before dismissing. The constructor runs
 * initView, bindData and bindListeners in that order, because the binding created in initView is
 * used by the other two. The list is read only at construction, and the listener can be set
 * afterwards because it is checked at tap time.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.LayoutMapPopwindowBinding;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.util.List;

public class MapPopWindow extends PopupWindow {


    private Context context;

    private View rootView;
    private LayoutMapPopwindowBinding binding;
    private List<PictureBeen> pictures;
    private ItemClickListener itemClickListener;


    public MapPopWindow(Context context, List<PictureBeen> pictures) {

        super(context);

        this.context = context;

        this.pictures = pictures;

        initView();
        bindData();
        bindListeners();

    }

    private void initView() {
        //加载弹窗布局
        rootView = View.inflate(context, R.layout.layout_map_popwindow, null);

        // Binds the already inflated root, so binding and rootView refer to the same views.
        binding = (LayoutMapPopwindowBinding) DataBindingUtil.bind(rootView);
        //测量弹窗大小
        rootView.measure(0, 0);
        //设置弹窗的视图
        setContentView(rootView);
        //设置窗口焦点
        setFocusable(true);
        //设置点击外边窗口消失
        setOutsideTouchable(true);
        //设置动画
        setAnimationStyle(R.style.style_bottom_window_animation);
        //设置背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindData() {

        if (pictures != null) {
            // A null list shows a count of 0 and adds no rows.
            binding.tvNum.setText("影像列表（共" + pictures.size() + "个）");
        } else {
            binding.tvNum.setText("影像列表（共" + 0 + "个）");
        }

        // The container is cleared before the rows are added.
        binding.layListMap.removeAllViews();

        if (pictures != null && pictures.size() > 0) {

            for (int i = 0; i < pictures.size(); i++) {
                final PictureBeen picture = pictures.get(i);
                final int position = i;
                addPictureItem(picture, position);
            }

        }

    }

    private void addPictureItem(final PictureBeen picture, final int position) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.map_item_list, null, false);
        ImageView imageView = itemView.findViewById(R.id.imag_map_info);

        ImageView iv_flag = itemView.findViewById(R.id.iv_flag);
        TextView tv_time = itemView.findViewById(R.id.tv_time_all);

        // A flag icon shows for every mtype other than 1.
        if (picture.getMtype() == 1) {
            iv_flag.setVisibility(View.GONE);
        } else {
            iv_flag.setVisibility(View.VISIBLE);
        }

        //计算图片或者视频大小
        final int width = BaseApplication.portraitScreenWidth / 2 - BaseApplication.dpToPx(context, 20);
        final int height = (int) (width * 0.5625); //计算视频高度（视频 16：9）
        //设置视频尺寸
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // For camera 4, a fixed cover is chosen by the .ts/.mp4 suffix of getUrl() and a friendly
        // creation date is shown. All other items load getUrl_thumb and hide the date.
        if (picture.getCamera() == 4) {
            if (picture.getUrl().endsWith(".ts") || picture.getUrl().endsWith(".mp4")) {
                //视频播放时的封面
                Glide.with(context)
                        .load(R.drawable.xc_3d_sp)
                        .placeholder(R.drawable.xc_3d_sp)
                        .error(R.drawable.xc_3d_sp)
                        .into(imageView);
            } else {
                //图片显示时候的封面
                Glide.with(context)
                        .load(R.drawable.xc_3d_pic)
                        .placeholder(R.drawable.xc_3d_pic)
                        .error(R.drawable.xc_3d_pic)
                        .into(imageView);
            }

            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(TimeUtils.formatFriendlyDate(picture.getCreate_time()));
        } else {
            Glide.with(context).load(picture.getUrl_thumb()).placeholder(R.mipmap.bg_video_show_offline)
                    .error(R.mipmap.bg_video_show_offline).into(imageView);

            tv_time.setVisibility(View.GONE);
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a listener, the tap does nothing and the popup stays open.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(picture, position);
                    dismiss();
                }
            }
        });

        binding.layListMap.addView(itemView);

    }

    private void bindListeners() {
        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void setItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(PictureBeen picture, int position);
    }

}
