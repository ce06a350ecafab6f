/*
 * Wraps another RecyclerView adapter and appends one footer row after its items. The inner adapter
 * creates and binds every position except the last. The last position uses the footer view type
 * and a FooterViewHolder whose footer is narrowed to the screen width minus 110dp.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

public class YunCloudDetaiWapperAdapter extends RecyclerView.Adapter {
    public RecyclerView.Adapter innerAdapter;
    private View footerView;
    /**
     * Non-last positions report the base adapter's default type, so the inner adapter's own
     * getItemViewType is never consulted.
     */
    private int footerViewType = 1;

    public YunCloudDetaiWapperAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {

            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.yun_cloud_footer_layout, null));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 最后一项是底部占位，不交给内部适配器绑定
        if (position != getItemCount() - 1)
            innerAdapter.onBindViewHolder(holder, position);

    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty inner adapter still yields a single footer row.
        return innerAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return footerViewType;
        }

        return super.getItemViewType(position);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private View footer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footer = itemView.findViewById(R.id.footer);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footer.getLayoutParams();
            // For example, a 1080px-wide screen at density 3 gives 1080 − 330 = 750px; the cast
            // requires the footer to sit inside a LinearLayout.
            layoutParams.width = itemView.getContext().getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(itemView.getContext(), 110);
            footer.setLayoutParams(layoutParams);
        }
    }
}
