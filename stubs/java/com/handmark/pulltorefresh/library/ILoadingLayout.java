// Stand-in for handmark Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout:
// the texts of a pull header/footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
