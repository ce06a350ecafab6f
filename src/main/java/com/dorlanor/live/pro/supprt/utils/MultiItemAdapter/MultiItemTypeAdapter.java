/*
 * RecyclerView adapter in which each item picks its own layout and binder through a
 * MultiItemManager. onCreateViewHolder inflates the layout of the delegate whose key is the view
 * type and wraps it in a holder that carries a data binding. onBindViewHolder finds the delegate
 * again from the item, lends it the holder's binding and calls its convert. Delegates must be
 * added before the list first lays out, since an item no delegate claims makes the view-type
 * lookup throw.
 */
package com.dorlanor.live.pro.supprt.utils.MultiItemAdapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {

    private final String tag = MultiItemTypeAdapter.class.getSimpleName();
    public MultiItemManager<T> manager = new MultiItemManager<>();
    private List<T> data;
    private ItemClickListener itemClickListener;

    public MultiItemTypeAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public MultiItemTypeAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = manager.getItemViewDelegate(viewType).getItemViewLayoutId();
        // Inflated against the parent without attaching, so the root's width from the layout file
        // applies; the height wraps the row, as the roots' match_parent heights would make each row
        // as tall as the list.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new MultiItemTypeAdapter.ViewHolder(itemView);
    }

    public void bindItem(final MultiItemTypeAdapter.ViewHolder holder, final int position) {
        // Recomputes the view type from the item instead of reading the holder's, then fetches
        // that delegate.
        int viewType = manager.getItemViewType(data.get(position), position);
        ItemViewDelegate delegate = manager.getItemViewDelegate(viewType);
        //注意 当绑定databinding时 需要在这里将ViewHolder中的binding绑定给dataBinding的delegate
        holder.bindDelegate(delegate);
        // Rows bound while no listener is set get no click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, so clearing the listener later silences
                    // rows already bound.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(data.get(position), position, holder.itemView);
                    }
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
        bindItem((MultiItemTypeAdapter.ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IllegalArgumentException for an item that no registered delegate claims.
        return manager.getItemViewType(data.get(position), position);
    }

    /**
     * 数据添加item
     */
    public void addItemViewDelegate(ItemViewDelegate delegate) {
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
        private void bindDelegate(ItemViewDelegate delegate) {
            // All holders of one type share a delegate, so its binding refers to the current row
            // only during that convert call.
            delegate.binding = binding;
        }
    }
}
