/*
 * Callbacks a pull-to-refresh view can invoke when pulling starts, continues, refreshes and
 * completes.
 */
package com.dorlanor.live.pro.supprt.view.Refresh.listener;

public interface RefreshListener {

	/**
	 * 开始拉刷新
	 */
	void onPullStart();

	/**
	 * 拉刷新的代码应该在这个方法内进行。
	 */
	void onRefreshing();

	/**
	 * 正在拉动，除了展开折叠，不应该有其他操作
	 */
	void onPulling();

	/**
	 * 拉刷新的完成执行的方法
	 */
	void onRefreshComplete();

}
