/*
 * Wraps another adapter and adds one footer row after its items, passing creation and binding of
 * every other position through to the inner adapter at the same index. The footer shows the
 * picture type and update time given through the chained setters, hides its info block when the
 * inner list is empty or both texts are empty, and on every footer bind reports the inner item
 * count to an optional listener. Under a GridLayoutManager the footer takes three spans.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

/**
 * photologo列表的脚步布局
 */

public class RecyclerViewWrapperAdapter extends RecyclerView.Adapter {
    /**
     * Type returned for the footer; other positions return the base RecyclerView.Adapter type, not
     * the inner adapter's, so the inner adapter is asked to create holders of that one type.
     */
    public static int FOOTER_VIEW_TYPE = 1;

    RecyclerView.Adapter innerAdapter;
    private String picType;
    private String updateTime;
    private View footerView;
    public NoticePhoto noticePhotoListener;

    public RecyclerViewWrapperAdapter(RecyclerView.Adapter innerAdapter, Context context) {
        this.innerAdapter = innerAdapter;
        // A footer view is inflated here; each footer holder created gets its own new view.
        footerView = View.inflate(context, R.layout.footer_item, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            // Each footer holder inflates its own view; the field then refers to the latest one.
            footerView = View.inflate(parent.getContext(), R.layout.footer_item, null);
            return new FooterViewHolder(footerView);
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is last, so inner positions need no shift.
        if (position != getItemCount() - 1) {
            innerAdapter.onBindViewHolder(holder, position);
        } else {
            FooterViewHolder footer = (FooterViewHolder) holder;

            // Example: an inner count of 0 gives a count of 1, so position 0 is the footer and its
            // info block is hidden.
            if (innerAdapter.getItemCount() == 0)
                footer.updateLayout.setVisibility(View.GONE);
            else
                footer.updateLayout.setVisibility(View.VISIBLE);
            if (noticePhotoListener != null) {
                // Fires on every footer bind, so the listener can get the same count more than
                // once.
                noticePhotoListener.onCountChanged(innerAdapter.getItemCount());
            }
            footer.updateTimeView.setText(updateTime);
            footer.picTypeView.setText(picType);
            // Checked after the count rule, so two empty texts hide the block even when there are
            // items.
            if (TextUtils.isEmpty(updateTime) && TextUtils.isEmpty(picType)) {
                footer.updateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + 1;
    }


    public RecyclerViewWrapperAdapter setPicType(String picType) {
        this.picType = picType;
        return this;
    }

    public RecyclerViewWrapperAdapter setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is set only if the layout manager is already on the RecyclerView when this
        // adapter is attached.
        if (manager instanceof GridLayoutManager) {
            // 脚布局占满一整行
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Three spans fill a whole row only in a grid of three columns; every other
                    // position takes one span.
                    if (position == getItemCount() - 1)
                        return 3;
                    else
                        return 1;
                }
            });
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView picTypeView;
        private TextView updateTimeView;
        private LinearLayout updateLayout;
        private ImageView defaultImage;

        public FooterViewHolder(View itemView) {
            super(itemView);
            picTypeView = (TextView) itemView.findViewById(R.id.tv_pic_type);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_update_time);
            updateLayout = (LinearLayout) itemView.findViewById(R.id.lay_update);
            defaultImage = (ImageView) itemView.findViewById(R.id.img_default);
        }
    }

    public void setNoticePhotoListener(NoticePhoto noticePhotoListener) {
        this.noticePhotoListener = noticePhotoListener;
    }

    public interface NoticePhoto {
        public void onCountChanged(int count);
    }
}
