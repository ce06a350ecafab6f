// Stand-in for the Umeng share SDK's com.umeng.socialize.shareboard.ShareBoardConfig (look of the
// share board).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public boolean titleVisible = true;
    public boolean indicatorVisible = true;

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }
}
