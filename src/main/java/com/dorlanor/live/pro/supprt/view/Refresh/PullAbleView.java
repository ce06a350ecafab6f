/*
 * Edge checks that a pull-to-refresh container asks of its scrollable child.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

public interface PullAbleView {

   /**
    * 能否下拉
    */
    boolean canPullDown();

    /**
     * 能否上拉
     */
    boolean canPullUp();
}
