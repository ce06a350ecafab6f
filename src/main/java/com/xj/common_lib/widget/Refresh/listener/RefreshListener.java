/*
 * Declares four no-argument callbacks, one for each named refresh stage.
 */
package com.xj.common_lib.widget.Refresh.listener;

public interface RefreshListener {
    void onRefreshStart();

    void onRefreshMove();

    void onRefreshRelease();

    void onRefreshEnd();
}
