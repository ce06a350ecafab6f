package com.xj.common_lib.widget.Refresh;

/**
 * Asks a scrollable child whether a pull down or up may start.
 */
public interface PullAbleView {
    boolean canPullDown();
    boolean canPullUp();
}
