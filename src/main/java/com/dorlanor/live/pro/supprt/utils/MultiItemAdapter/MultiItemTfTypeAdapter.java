/*
 * RecyclerView adapter in which each item picks its own layout and binder through a
 * MultiItemTfManager. onCreateViewHolder inflates the layout of the delegate whose key is the view
 * type and wraps it in a holder with a data binding. onBindViewHolder finds the delegate again
 * from the item, lends it the holder's binding and calls convert. Delegates must be added before
 * the list first lays out, since an item no delegate claims makes the view-type lookup throw.
 */
package com.dorlanor.live.pro.supprt.utils.MultiItemAdapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiItemTfTypeAdapter<T> extends RecyclerView.Adapter {

    private final String tag = MultiItemTypeAdapter.class.getSimpleName();
    public MultiItemTfManager<T> manager = new MultiItemTfManager<>();
    private List<T> data;
    private ItemClickListener itemClickListener;

    public MultiItemTfTypeAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public MultiItemTfTypeAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = manager.getItemViewDelegate(viewType).getItemViewLayoutId();
        // Inflated with the parent only for its layout params and not attached, since RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MultiItemTfTypeAdapter.ViewHolder(itemView);
    }

    public void bindItem(final MultiItemTfTypeAdapter.ViewHolder holder, final int position) {
        // Recomputes the view type from the item instead of reading the holder's, then fetches
        // that delegate.
        int viewType = manager.getItemViewType(data.get(position), position);
        ItemViewTfDelegate delegate = manager.getItemViewDelegate(viewType);
        //注意 当绑定databinding时 需要在这里将ViewHolder中的binding绑定给dataBinding的delegate
        holder.bindDelegate(delegate);
        // The listener is read at bind time, so rows bound before setItemClickListener get no
        // click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(data.get(position), position, holder.itemView);
                }
            });
        }
        delegate.convert(holder, data.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MultiItemTfTypeAdapter.ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return manager.getItemViewType(data.get(position), position);
    }

    /**
     * 数据添加item
     */
    public void addItemViewDelegate(ItemViewTfDelegate delegate) {
        manager.addItemViewDelegate(delegate);
    }

    /**
     * item 点击事件
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item, int position, View view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewDataBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            // The binding is made once per holder and reused on every bind; getTag on the row view
            // returns it.
            binding = DataBindingUtil.bind(itemView);
            itemView.setTag(binding);
        }

        //item的字绑定
        private void bindDelegate(ItemViewTfDelegate delegate) {
            // All holders of one type share a delegate, so its binding refers to the current row
            // only during that convert call.
            delegate.binding = binding;
        }
    }
}
