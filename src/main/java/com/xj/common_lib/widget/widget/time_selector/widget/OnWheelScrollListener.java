package com.xj.common_lib.widget.widget.time_selector.widget;

/**
 * Told when a WheelView starts scrolling and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
