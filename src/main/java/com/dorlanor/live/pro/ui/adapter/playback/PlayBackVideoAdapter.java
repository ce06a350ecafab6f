/*
 * Binds a horizontal strip of video entries. Each cell gets a thumbnail, a start-time label and a
 * frame that is shown only on the cell whose index equals playingPosition. Taps and long presses
 * on a cell are forwarded to listeners set by the owning code, and setPlayingPosition moves the
 * frame by rebinding every cell.
 */
package com.dorlanor.live.pro.ui.adapter.playback;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CloudVideoList;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PlayBackVideoAdapter extends CommonAdapter<CloudVideoList.ResultBean.Day1Bean> {
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The base class binds the cell first. The listeners set afterwards report the position
        // captured at this bind and replace those of any earlier bind of the recycled view.
        super.onBindViewHolder(holder, position);
        // 注册回调
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getConvertView(), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(holder.getConvertView(), position, PlayBackVideoAdapter.this);
                }
                // Consumes the long press even when no listener is registered, so no click follows
                // it.
                return true;
            }
        });
    }

    /**
     * When false, start_time is passed to DateUtils.formatUtcDateTime; when true, it is parsed as
     * a long.
     */
    public boolean useTimestamp;

    /**
     * Cell whose frame is visible; -1 or any out-of-range value hides every frame.
     */
    int playingPosition = 0;

    private int mode = 1;

    public void setPlayingPosition(int playingPosition) {
        int former = this.playingPosition;
        this.playingPosition = playingPosition;
        // Rebinds all cells so that both the old and the new framed cell are redrawn.
        notifyDataSetChanged();
    }

    private OnItemLongClickLitener itemLongClickListener;
    private OnItemClickLitener itemClickListener;

    public void setOnItemLongClickListener(OnItemLongClickLitener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemLongClickLitener {
        void onItemLongClick(View itemView, int position, PlayBackVideoAdapter adapter);
    }

    public interface OnItemClickLitener {
        void onItemClick(View itemView, int position);
    }

    public PlayBackVideoAdapter(Context context, int layoutId, List<CloudVideoList.ResultBean.Day1Bean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CloudVideoList.ResultBean.Day1Bean bean, int position) {
        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.id_index_gallery_item_image);
        FrameLayout item = (FrameLayout) holder.getConvertView().findViewById(R.id.item);
        LogUtils.error("历史直播==position==" + position);
        LogUtils.error("历史直播==playingPosition==" + playingPosition);
        if (position == playingPosition) {
            item.setVisibility(View.VISIBLE);
        } else {
            item.setVisibility(View.INVISIBLE);
        }
        String thumbUrl = bean.getThumbUrl();
        Glide.with(mContext).load(thumbUrl)
                .placeholder(new ColorDrawable(0xff000000))
                .into(imageView);
        if (!useTimestamp) {
            // Keeps the second space-separated token of the formatted value, which is its time
            // part when it reads date then time; a result without a space throws
            // ArrayIndexOutOfBoundsException.
            holder.setText(R.id.id_index_gallery_item_text, DateUtils.formatUtcDateTime(bean.getStart_time()).split(" ")[1]);
        } else {
            // Throws NumberFormatException if start_time is not numeric.
            holder.setText(R.id.id_index_gallery_item_text, DateUtils.formatHourMinute(Long.parseLong(bean.getStart_time())));
        }
    }
}
