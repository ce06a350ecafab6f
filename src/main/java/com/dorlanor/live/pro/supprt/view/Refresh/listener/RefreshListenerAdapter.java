package com.dorlanor.live.pro.supprt.view.Refresh.listener;

/**
 * A RefreshListener for screens that only want the two outcomes: a released header pull
 * (onPullStart) asks for a refresh, a released footer pull (onPulling) asks for the next page.
 */
public abstract class RefreshListenerAdapter implements RefreshListener {

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    @Override
    public void onPullStart() {
        onRefresh();
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onPulling() {
        onLoadMore();
    }

    @Override
    public void onRefreshComplete() {
    }
}
