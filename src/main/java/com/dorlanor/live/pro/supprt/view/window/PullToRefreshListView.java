/*
 * ListView with a load-more footer that also tells a pull-to-refresh container whether it may be
 * pulled. When scrolling stops with the footer fully visible and no load running, the view shows
 * the spinner, sets loading and calls loadMoreListener. The caller must call finishLoading to
 * clear that flag, or no further load is started. The view's own scroll listener slot is used for
 * this, so scroll events are passed on to an optional MyOnScrollListener.
 */
package com.dorlanor.live.pro.supprt.view.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.ProgressDrawable;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleView;

public class PullToRefreshListView extends ListView implements PullAbleView {

    private View footerView;
    private ImageView progressIcon;
    private TextView statusText;
    private ProgressDrawable progressDrawable;
    private boolean loadMoreEnabled = true;
    /**
     * Set when a load starts and cleared only by finishLoading; while it is true, reaching the
     * bottom again does not start another load.
     */
    private boolean loading;

    private MyOnScrollListener scrollListener;

    private LoadMoreListener loadMoreListener;

    public PullToRefreshListView(Context context) {
        super(context);
        initFooter(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initFooter(Context context) {
        footerView = View.inflate(context, R.layout.common_refresh_footer, null);
        progressIcon = (ImageView) footerView.findViewById(R.id.iv_progress);
        statusText = (TextView) footerView.findViewById(R.id.tv_status);
        // Added here, so getCount counts the footer and isAtBottom is really testing whether the
        // footer itself is fully on screen.
        addFooterView(footerView);
        // Calling setOnScrollListener again would replace this listener and stop load-more;
        // outside code should use setMyOnScrollListener.
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling settles, so a fling that passes the bottom triggers
                // a single load after it stops.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!loading && isAtBottom()) {
                        progressIcon.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.loading);
                        progressDrawable.start();
                        loading = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
                if (scrollListener!=null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            // Scroll positions are only forwarded; load-more is decided in the state callback
            // above.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener!=null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // The drawable is created after the listener is registered, but it is used only in the
        // idle-state branch, which runs on a later scroll-state change.
        progressDrawable = new ProgressDrawable();
        progressIcon.setImageDrawable(progressDrawable);
    }

    public boolean isFirstItemAtTop() {
        // True only when row 0 is shown and its top edge is exactly at the list top, meaning the
        // list is not scrolled even slightly.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0;
    }

    public boolean isAtBottom() {
        if (getLastVisiblePosition() == (getCount() - 1)) {
            // getChildAt counts only the rows on screen, so the index is last minus first: with
            // positions 5 to 9 visible, the bottom row is child 4.
            final View bottomChildView = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            // That row's bottom at or above the list height means it is fully visible.
            return (getHeight() >= bottomChildView.getBottom());
        }
        return false;
    }

    @Override
    public boolean canPullDown() {
        return isFirstItemAtTop();
    }

    @Override
    public boolean canPullUp() {
        // Pulling up is allowed only while a load started by the scroll listener is still running
        // and the list is at the bottom.
        return loading && isAtBottom();
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    /**
     * With a message, the spinner is hidden and the text replaced. It stays hidden until the next
     * load sets it visible again. With no argument, only the flag and the animation are reset.
     */
    public void finishLoading(String... msg) {
        if (msg.length > 0) {
            progressIcon.setVisibility(GONE);
            statusText.setText(msg[0]);
        }
        loading = false;
        progressDrawable.stop();
    }

    public void setMyOnScrollListener(MyOnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface MyOnScrollListener {
        void onScrollStateChanged (AbsListView view, int scrollState);

        void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
