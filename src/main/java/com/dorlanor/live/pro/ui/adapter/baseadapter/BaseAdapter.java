/*
 * Provides a generic RecyclerView adapter that shows a list of items and, when load-more is
 * enabled, one trailing slot holding a swappable footer view, or an empty view when there is no
 * data. Subclasses supply the item layout and fill each holder through convert, while
 * getItemViewType and createHolder choose among item, footer, empty and placeholder types. On
 * attach, the adapter widens the footer across grid spans. If a load-more listener is already set,
 * it also adds a scroll listener that calls the listener when the last slot becomes visible. The
 * footer slot is one shared RelativeLayout whose single child is replaced by addHeaderView,
 * addFooterView and setLoadMoreRetryView.
 */
package com.dorlanor.live.pro.ui.adapter.baseadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 100001;
    public static final int TYPE_LOAD_MORE_FOOTER = 100002;
    public static final int TYPE_EMPTY = 100003;
    public static final int TYPE_PLACEHOLDER = 100004;
    protected Context context;
    protected List<T> data;

    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListeners<T> itemClickListener;

    /**
     * headerView, footerView and retryView share the one footer container, and only the last one
     * set is shown; headerView also marks the state in which scrolling may request more data.
     */
    private View headerView, footerView, emptyView, retryView;
    private RelativeLayout footerContainer;
    /**
     * Starts true, so the first onScrolled call either requests data, if the last slot is already
     * visible, or clears the flag; after that, only an idle stop at the end makes a request.
     */
    private boolean loadingMore = true;
    private boolean loadMoreEnabled;

    public BaseAdapter(Context context, List<T> data, boolean loadMoreEnabled) {
        this.context = context;
        // A null list is replaced by an empty one, so data is never null; a non-null list is kept
        // by reference, so outside changes to it show here but need a notify call.
        this.data = data == null ? new ArrayList<T>() : data;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                holder = ViewHolder.create(context, getItemLayoutId(), parent);
                break;
            case TYPE_LOAD_MORE_FOOTER:
                // The footer holder wraps the shared container, created here if no footer content
                // was set yet, so its content can later be swapped without rebinding.
                if (footerContainer == null) {
                    footerContainer = new RelativeLayout(context);
                }
                holder = ViewHolder.create(footerContainer);
                break;
            case TYPE_EMPTY:
                // getItemViewType picks this type only while emptyView is non-null.
                holder = ViewHolder.create(emptyView);
                break;
            case TYPE_PLACEHOLDER:
                // A bare View fills the single load-more slot when there is no data and no empty
                // view, so nothing visible appears there.
                View v = new View(context);
                holder = ViewHolder.create(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only real items are bound; footer, empty and placeholder holders show their views as
        // they are.
        switch (holder.getItemViewType()) {
            case TYPE_ITEM: bindItem(holder, position); break;
        }
    }

    private void bindItem(RecyclerView.ViewHolder holder, final int position){
        ViewHolder viewHolder = (ViewHolder)holder;
        convert(viewHolder, data.get(position));
        // The listener is replaced on every bind and reads the position fixed at that bind, so it
        // reports the item that sat at that index when bound.
        viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(viewHolder, data.get(position), position);
                }
            }
        });
    }

    /**
     * List 与 Holder 绑定
     */
    protected abstract void convert(ViewHolder holder, T item);

    /**
     * 获取布局ID
     */
    protected abstract int getItemLayoutId();

    @Override
    public int getItemCount() {
        // With load-more on, one extra slot follows the data: 10 items give 11 slots, and an empty
        // list still gives 1.
        return data.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: an empty list with an empty view shows it; otherwise the last slot
        // is the footer; otherwise an empty list means placeholder. Example: load-more on, no
        // data, no empty view gives a count of 1, which is not above 1, so slot 0 is a
        // placeholder. With 3 items, slot 3 is the footer.
        return data.isEmpty() && emptyView != null ? TYPE_EMPTY :
                isLoadMorePosition(position) ? TYPE_LOAD_MORE_FOOTER :
                        data.isEmpty() ? TYPE_PLACEHOLDER : TYPE_ITEM;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    private boolean isLoadMorePosition(int position) {
        // Requiring more than one slot keeps the lone slot of an empty list from counting as the
        // footer.
        return loadMoreEnabled && getItemCount() > 1 && position >= getItemCount() - 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so the footer is widened through its layout params
        // as it appears.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes the whole row and every other slot takes one span; this
                    // lookup replaces any set on the manager before attaching.
                    return isLoadMorePosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
        // The scroll listener is added only here, so setOnLoadMoreListener must be called before
        // the adapter is attached, or scrolling never requests data.
        addLoadMoreScrollListener(recyclerView, layoutManager);
    }

    /**
     * 添加加载更多监听器
     */
    private void addLoadMoreScrollListener(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        if (loadMoreEnabled && loadMoreListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    super.onScrollStateChanged(rv, newState);
                    // When scrolling stops with the last slot visible, more data is requested. The
                    // -1 returned for other layout managers never matches, because the count is at
                    // least 1 with load-more on.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        loadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // While the flag is set, a scroll that ends at the last slot requests data;
                    // any other scroll clears the flag.
                    if (loadingMore && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        loadMore();
                    } else if (loadingMore) {
                        loadingMore = false;
                    }
                }
            });
        }
    }

    private void loadMore() {
        // A request is made only while the container's child is the view given to addHeaderView,
        // not the footer or retry view; false marks it as a scroll request, unlike the retry
        // click.
        if (footerContainer.getChildAt(0) == headerView) {
            loadMoreListener.onLoadMore(false);
        }
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the manager allocate one entry per span; the largest entry is the
            // last visible position.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions((int[]) null);
            return findMax(lastPositions);
        }
        return -1;
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            // Keeps the running maximum: for {4, 7, 5}, max goes 4, 7, 7.
            value = value <= max ? max : value;
            max = value;
        }
        return max;
    }

    private void clearFooterContainer() {
        footerContainer.removeAllViews();
    }

    private void setFooterContainerView(View footerView) {
        // A null view is ignored and leaves the current footer content in place.
        if (footerView != null) {
            if (footerContainer == null) {
                footerContainer = new RelativeLayout(context);
            }
            // Clearing first keeps exactly one child, which loadMore compares at index 0.
            clearFooterContainer();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            footerContainer.addView(footerView, lp);
        }
    }

    public void addData(List<T> list) {
        int oldCount = data.size();
        data.addAll(list);
        // The range from oldCount onward is notified. For example, with 10 old items and 5
        // new ones, positions from 10 are affected. A null list fails at addAll.
        // When the list was empty with load-more, the single slot changes type, so all is refreshed.
        if (oldCount == 0 && loadMoreEnabled) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldCount, list.size());
        }
    }

    public void addDataToFront(List<T> list){
        // Inserting at the front shifts every position, so the whole list is refreshed.
        data.addAll(0, list);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> list) {
        data.clear();
        // Passing data itself would clear it before addAll, leaving it empty.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        setFooterContainerView(this.headerView);
    }

    public void addHeaderLayout(int id) {
        // An id of 0 or less inflates nothing; the null is stored as headerView, but the container
        // keeps its current child.
        addHeaderView(inflateView(id));
    }

    public void setLoadMoreRetryView(View retryView) {
        if (retryView != null) {
            this.retryView = retryView;
            setFooterContainerView(this.retryView);
            // Setting the retry view shows it at once, replacing the current footer content. A
            // click puts the headerView back and calls onLoadMore(true), so loadMoreListener must
            // be set by then.
            this.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterContainerView(headerView);
                    loadMoreListener.onLoadMore(true);
                }
            });
        }
    }

    public void setLoadMoreRetryLayout(int resId) {
        setLoadMoreRetryView(inflateView(resId));
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        setFooterContainerView(this.footerView);
    }

    public void addFooterLayout(int id) {
        addFooterView(inflateView(id));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public int getLoadMoreCount() {
        return loadMoreEnabled ? 1 : 0;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListeners<T> listener){
        itemClickListener = listener;
    }

    private View inflateView(int id) {
        View result = null;
        if (id > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return inflater.inflate(id, null);
        }
        return result;
    }
}
