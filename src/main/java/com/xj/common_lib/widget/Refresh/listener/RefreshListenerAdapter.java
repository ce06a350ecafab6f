package com.xj.common_lib.widget.Refresh.listener;

/**
 * A RefreshListener with nothing to implement: a pull down past the header (onRefreshStart)
 * calls onRefresh, a pull up past the footer (onRefreshMove) calls onLoadMore. Override what you
 * need.
 */
public abstract class RefreshListenerAdapter implements RefreshListener {

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    @Override
    public void onRefreshStart() {
        onRefresh();
    }

    @Override
    public void onRefreshMove() {
        onLoadMore();
    }

    @Override
    public void onRefreshRelease() {
    }

    @Override
    public void onRefreshEnd() {
    }
}
