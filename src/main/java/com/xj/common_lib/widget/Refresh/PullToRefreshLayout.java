/*
 * Hosts a child that implements PullAbleView and reveals a header above it or a footer below it by
 * scrolling this layout's own content: a negative scrollY shows the header and a positive one
 * shows the footer. dispatchTouchEvent sees each gesture first; at the edges it cancels the
 * child's gesture and replays the event as a fresh DOWN. onInterceptTouchEvent then claims the
 * drag, and onTouchEvent scrolls by half the finger travel and moves headerStatus through
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. smoothScrollBy and computeScroll settle the
 * offset, and finishRefresh closes a refresh. The header and footer views become children only in
 * initViews, which runs on attach.
 */
package com.xj.common_lib.widget.Refresh;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.xj.common_lib.widget.Refresh.listener.RefreshListener;

/**
 * 下拉刷新和上拉加载更多
 */


public class PullToRefreshLayout extends LinearLayout {
    private String tag = PullToRefreshLayout.class.getSimpleName();
    /**
     * Shared by all touch handlers. REFRESHING changes the UP settle rules and lets
     * onInterceptTouchEvent claim any vertical move.
     */
    private HeaderStatus headerStatus = HeaderStatus.IDLE;
    private int touchSlop;
    private RelativeLayout headerLayout;
    private TextView statusView;
    private int headerHeight;
    private RelativeLayout footerLayout;
    private int footerHeight;
    private ListView listView;
    private float lastY;
    private Handler handler = new Handler();
    /**
     * Pointer whose Y is compared with lastY; invalidPointerId (-1) means none, and each MOVE
     * handler then adopts the pointer at the event's action index.
     */
    private int activePointerId;
    /**
     * Allows dispatchTouchEvent to cancel and replay the gesture. The CANCEL case clears it, so
     * one replay does not start another on the next MOVE. UP, a large unclaimed move or an ended
     * refresh set it again.
     */
    private boolean interceptEnabled = true;
    private ViewConfiguration viewConfiguration;
    private float lastX;
    private int invalidPointerId = -1;
    private int pointerId;
    private RefreshListener refreshListener;
    private Scroller scroller;
    /**
     * Set when onInterceptTouchEvent claims the gesture. onTouchEvent scrolls only while it is
     * true, and smoothScrollBy reports a refresh end only while it is false.
     */
    private boolean isDragging;
    private ScrollDirection scrollDirection;
    /**
     * Written by scrollTo: true while only pull-down applies and the offset is at zero, which
     * tells onTouchEvent to hand an upward drag back to the child.
     */
    private boolean refreshEnabled;
    /**
     * Mirror of refreshEnabled for the pull-up-only case.
     */
    private boolean loadMoreEnabled;
    /**
     * Set once onTouchEvent has handed the gesture back to the child, so the handback happens once
     * per gesture; UP and CANCEL clear it.
     */
    private boolean cancelDispatched;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    /**
     * Decide whether setHeaderStatus informs the header or the footer; only setRefreshOrLoadMore
     * changes them.
     */
    private boolean isRefreshMode;
    private boolean isLoadMoreMode;
    /**
     * Multiplier on the header or footer height that caps the pull in scrollBy: a 300px header
     * stops the offset near -450.
     */
    private float elasticity = 1.5f;
    /**
     * When true, a release past the footer springs back to zero instead of starting a load.
     */
    private boolean footerElasticity;
    private PullAbleView pullableView;

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews inserts the header at index 0 and the footer at index 2, so the vertical order
        // is header, child, footer when both are set.
        setOrientation(LinearLayout.VERTICAL);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs on each attach. A header or footer view that already has a parent is not added again.
     * If several children implement PullAbleView, the last one wins. It throws when there is none,
     * because the touch handlers and scrollTo call pullableView.
     */
    private void initViews() {
        scroller = new Scroller(getContext());
        viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        if (refreshHeader != null && refreshHeader.getContentView().getParent() == null) {
            addView(refreshHeader.getContentView(), 0);
        }
        if (refreshFooter != null && refreshFooter.getContentView().getParent() == null) {
            addView(refreshFooter.getContentView(), 2);
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof PullAbleView) {
                pullableView = (PullAbleView) view;
            }
        }
        if (pullableView == null) {
            throw new RuntimeException("must have a child view implements PullAbleView");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The heights come from the header and footer objects, not from measuring them. They set
        // the release thresholds in onTouchEvent and smoothScrollBy.
        if (refreshHeader != null) {
            headerHeight = refreshHeader.getContentViewHeight();
        }
        if (refreshFooter != null) {
            footerHeight = refreshFooter.getContentViewHeight();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        initViews();
        super.onAttachedToWindow();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (pullableView != null) {
            // The child gets this layout's full height, so it fills the viewport while the header
            // and footer stay off screen until scrolled in.
            ViewGroup.LayoutParams layoutParams = ((View) pullableView).getLayoutParams();
            layoutParams.height = height;
            ((View) pullableView).setLayoutParams(layoutParams);
        }
        if (refreshHeader != null) {
            headerHeight = refreshHeader.getContentViewHeight();
        }
        if (refreshFooter != null) {
            footerHeight = refreshFooter.getContentViewHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Places the children by hand instead of using the LinearLayout flow: the header runs from
     * minus its height to 0 above the top, the child covers the area, and the footer starts at the
     * bottom edge. Scrolling then brings either into view. The casts expect the header and footer
     * objects to be Views themselves, as the shown implementations are.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (refreshHeader != null) {
            ((View) refreshHeader).layout(0, -refreshHeader.getContentViewHeight(), getWidth(), 0);
        }
        if (pullableView != null) {
            ((View) pullableView).layout(0, 0, getWidth(), getHeight());
        }
        if (refreshFooter != null) {
            ((View) refreshFooter).layout(0, getHeight(), getWidth(), getHeight() + footerHeight);
        }
    }


    /**
     * Runs before interception on every event. On DOWN it records the pointer and aborts a running
     * settle so the finger catches the content. The MOVE restarts send CANCEL and then DOWN back
     * through this method. The CANCEL case clears interceptEnabled, cancelDispatched and
     * isDragging. The DOWN case resets lastX and lastY, so the replayed gesture starts at the
     * current point.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                try {
                    lastX = e.getX(0);
                    lastY = e.getY(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Starts a settle to zero. If onTouchEvent also receives this UP, its
                // smoothScrollBy restarts the Scroller from the same, still unchanged offset, and
                // its target replaces this one.
                if (headerStatus != HeaderStatus.REFRESHING) {
                    smoothScrollBy(-getScrollY());
                    interceptEnabled = true;
                }
                activePointerId = invalidPointerId;
                cancelDispatched = false;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    if (activePointerId == invalidPointerId) {
                        activePointerId = e.getPointerId(e.getActionIndex());
                    }
                    // findPointerIndex gives -1 when the pointer is not in this event, and getY
                    // then throws. The catch lets the event continue to the normal dispatch.
                    final float y = e.getY(e.findPointerIndex(activePointerId)) - lastY;
                    // A zero move counts as UP.
                    if (y > 0) {
                        scrollDirection = ScrollDirection.DOWN;
                    } else {
                        scrollDirection = ScrollDirection.UP;
                    }
                    // Example: the list can be pulled down, the finger is 20px below lastY, and
                    // interceptEnabled is true. The child's gesture is cancelled and replayed from
                    // here. Because interceptEnabled is now false, the next MOVE goes on to the
                    // normal dispatch, where onInterceptTouchEvent can claim the pull.
                    if (y > 0 && pullableView.canPullDown() && interceptEnabled) {
                        // Return down and listView can pull down the user operation
                        e.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(e);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(e);
                    } else if (y < 0 && cancelDispatched && pullableView.canPullDown()) {
                        // Return up and listView can pull down Handling
                        e.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(e);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        // Re-arms interceptEnabled after the CANCEL cleared it, so later downward
                        // moves can restart the gesture again.
                        interceptEnabled = true;
                        return dispatchTouchEvent(e);
                    } else if (y < 0 && pullableView.canPullUp() && interceptEnabled) {
                        // Return up and listView can pull the user operation
                        isDragging = true;
                        // Same restart on the footer side, for an upward move when the child can
                        // be pulled up.
                        cancelDispatched = false;
                        e.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(e);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(e);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                interceptEnabled = false;
                cancelDispatched = false;
                isDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A newly pressed finger becomes the tracked pointer; onTouchEvent re-bases lastX
                // and lastY on it.
                activePointerId = e.getPointerId(e.getActionIndex());
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Claims the gesture from the child by returning true on MOVE. A downward move past touchSlop
     * that is more vertical than horizontal, on a child that can be pulled down, enters refresh
     * mode. The upward mirror enters load-more mode. A move back toward zero while the header or
     * footer is out, or any vertical move while refreshing, is also claimed so the shown part can
     * be pushed back.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercepted = false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    if (activePointerId == invalidPointerId) {
                        activePointerId = e.getPointerId(e.getActionIndex());
                    }

                    final int pointerIndex = e.findPointerIndex(activePointerId);
                    // lastX and lastY are held until the travel reaches touchSlop or the gesture is
                    // taken, so touchSlop is tested against the travel since then, not one event's.
                    final float x = e.getX(pointerIndex) - lastX;
                    final float y = e.getY(pointerIndex) - lastY;

                    if (y > 0 && Math.abs(y) >= touchSlop && Math.abs(y) > Math.abs(x) && pullableView.canPullDown()) {
                        setRefreshOrLoadMore(HeaderStatus.REFRESH);
                        isDragging = true;
                        intercepted = true;
                        // Keeps dispatchTouchEvent from replaying a gesture this layout has just
                        // claimed.
                        interceptEnabled = false;
                    } else if (y < 0 && getScrollY() < 0 && pullableView.canPullDown()) {
                        isDragging = true;
                        intercepted = true;
                    } else if (y < 0 && Math.abs(y) >= touchSlop && Math.abs(y) > Math.abs(x) && pullableView.canPullUp()) {
                        setRefreshOrLoadMore(HeaderStatus.LOADMORE);
                        isDragging = true;
                        intercepted = true;
                    } else if (y > 0 && getScrollY() > 0 && pullableView.canPullUp()) {
                        isDragging = true;
                        intercepted = true;
                    } else if ((y > 0 || y < 0) && headerStatus == HeaderStatus.REFRESHING) {
                        //大于0 是下拉 小于0 是上拉
                        isDragging = true;
                        intercepted = true;
                    } else if (Math.abs(y) > touchSlop) {
                        interceptEnabled = true;
                    }
                    if (intercepted || Math.abs(x) >= touchSlop || Math.abs(y) >= touchSlop) {
                        lastX = e.getX(pointerIndex);
                        lastY = e.getY(pointerIndex);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelDispatched = false;
                isDragging = false;
                break;
            default:
        }
        return intercepted || super.onInterceptTouchEvent(e);
    }

    /**
     * Always returns true, so the rest of a claimed gesture keeps arriving here. MOVE scrolls and
     * updates the status; UP picks the settle target and may start a refresh or a load.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    if (activePointerId == invalidPointerId) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                    }
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    final float y = event.getY(pointerIndex) - lastY;

                    if (isDragging) {
                        // The cast applies to -y before the integer division, which truncates
                        // toward zero. A 30px move down scrolls by -15 and reveals 15px more
                        // header; a 1px move scrolls nothing. scrollBy and scrollTo then cap and
                        // clamp the step.
                        scrollBy(0, (int) -y / 2);

                        if (headerStatus != HeaderStatus.REFRESHING) {
                            // RELEASE_TO_REFRESH needs the offset to reach the height of the side
                            // being shown: the header when pulling down, the footer when pulling up.
                            if (getScrollY() < 0 ? -getScrollY() >= headerHeight : getScrollY() >= footerHeight) {
                                setHeaderStatus(HeaderStatus.RELEASE_TO_REFRESH);
                            } else {
                                setHeaderStatus(HeaderStatus.PULL_TO_REFRESH);
                            }
                        }

                        // The finger moves down while only the footer side applies, and scrollTo
                        // has clamped the offset back to zero (loadMoreEnabled). With the footer
                        // gone, the gesture goes back to the child: CANCEL to this handler, then a
                        // DOWN through dispatchTouchEvent.
                        if (y > 0) {
                            if (pullableView.canPullUp() && loadMoreEnabled && !pullableView.canPullDown() && !cancelDispatched) {
                                cancelDispatched = true;
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                onTouchEvent(event);
                                event.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(event);
                                interceptEnabled = true;
                            }
                        } else {
                            // Mirror for the header: once it is pushed back to zero while only
                            // pull-down applies, the gesture goes back to the child and the status
                            // drops to IDLE.
                            if (refreshEnabled && pullableView.canPullDown() && !pullableView.canPullUp() && !cancelDispatched) {
                                cancelDispatched = true;
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                onTouchEvent(event);
                                event.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(event);
                                setHeaderStatus(HeaderStatus.IDLE);
                                interceptEnabled = true;
                            }
                        }
                        // The baseline moves on every drag step, so y here is the travel of one
                        // event, unlike the held baseline in onInterceptTouchEvent.
                        lastX = event.getX(pointerIndex);
                        lastY = event.getY(pointerIndex);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                try {
                    int newPointerIndex = event.getActionIndex();
                    // Re-bases on the new finger, so its first MOVE does not jump by the distance
                    // between the fingers.
                    lastY = event.getY(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                try {
                    int pointerIndex = event.getActionIndex();
                    pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the tracked finger lifts, index 0 hands over to index 1 and any
                        // other index hands over to index 0. The baseline moves to that finger for
                        // the same reason.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    cancelDispatched = false;
                    isDragging = false;

                    // Depth of the revealed header, positive when pulled down.
                    int currentScrollY = -getScrollY();

                    if (headerStatus != HeaderStatus.REFRESHING) {
                        //headHeight
                        if (getScrollY() <= -headerHeight) {
                            // Example: headerHeight 300 and release at scrollY -400.
                            // currentScrollY is 400 and dy is 100, so the header settles at
                            // exactly -300 and stays open. isDragging was cleared above and the
                            // status is not yet REFRESHING, so smoothScrollBy fires no end
                            // callback.
                            smoothScrollBy(currentScrollY - headerHeight);
                            if (headerStatus != HeaderStatus.REFRESHING && refreshListener != null) {
                                refreshListener.onRefreshStart();
                            }
                            setHeaderStatus(HeaderStatus.REFRESHING);

                            // footHeight
                        } else if (getScrollY() >= footerHeight) {
                            // With footerElasticity the footer only springs back. Otherwise, for a
                            // footerHeight of 300 and a release at 350, dy is -50 and the footer
                            // rests at 300, while onRefreshMove signals the load.
                            if (footerElasticity) {
                                smoothScrollBy(-getScrollY());
                            } else {
                                smoothScrollBy(footerHeight - getScrollY());
                                if (headerStatus != HeaderStatus.REFRESHING && refreshListener != null) {
                                    refreshListener.onRefreshMove();
                                }
                                setHeaderStatus(HeaderStatus.REFRESHING);
                            }

                        } else {
                            // Short of both heights: back to zero.
                            smoothScrollBy(-getScrollY());
                        }
                    } else {
                        // While refreshing, the same targets apply without new start callbacks. A
                        // release short of the shown part's height goes to zero, and
                        // smoothScrollBy then reports onRefreshRelease on the header side or
                        // onRefreshEnd on the footer side.
                        if (getScrollY() <= -headerHeight) {
                            smoothScrollBy(currentScrollY - headerHeight);
                        } else if (getScrollY() >= footerHeight) {
                            smoothScrollBy(footerHeight - getScrollY());
                        } else {
                            smoothScrollBy(-getScrollY());
                        }
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 设置头部文案
     */
    public void setHeaderStatus(HeaderStatus status) {
        // Stores the status and passes it to the footer in load-more mode or to the header in
        // refresh mode. With neither mode set, it is only stored. The part for the active mode
        // must have been set.
        headerStatus = status;
        if (isLoadMoreMode) {
            refreshFooter.onStatusChanged(headerStatus);
        } else if (isRefreshMode) {
            refreshHeader.onStatusChanged(headerStatus);
        }
    }

    public void smoothScrollBy(int dy) {
        // While refreshing and not dragging, a settle that starts short of the height of the shown
        // header or footer ends the refresh. A positive scrollY reports onRefreshEnd, otherwise
        // onRefreshRelease. The status goes back to IDLE only when a listener is set.
        if (!isDragging && headerStatus == HeaderStatus.REFRESHING && (getScrollY() < 0 ? -getScrollY() < headerHeight : getScrollY() < footerHeight)) {
            if (getScrollY() > 0) {
                if (refreshListener != null) {
                    refreshListener.onRefreshEnd();
                    setHeaderStatus(HeaderStatus.IDLE);
                }
            } else {
                if (refreshListener != null) {
                    refreshListener.onRefreshRelease();
                    interceptEnabled = true;
                    setHeaderStatus(HeaderStatus.IDLE);
                }
            }
        }
        if (scroller != null) {
            // startScroll begins at the current offset and replaces any settle in progress.
            // computeScroll applies each frame through scrollTo, so the same clamps hold during
            // the animation.
            scroller.startScroll(0, getScrollY(), 0, dy);
            scroller.computeScrollOffset();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each call moves to the Scroller's current position and requests
        // another frame until the Scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    // 设置刷新监听
    public void setOnRefreshListener(RefreshListener listener) {
        // Without a listener no callbacks fire, and smoothScrollBy leaves the status at REFRESHING
        // when a refresh ends.
        this.refreshListener = listener;
    }

    /**
     * Settles to zero first: while the header or footer is still fully out, smoothScrollBy sees it
     * at full height and fires no end callback. REFRESH_COMPLETE is delivered before the modes are
     * cleared, so it still reaches the part that was in use.
     */
    public void finishRefresh() {
        smoothScrollBy(-getScrollY());
        setHeaderStatus(HeaderStatus.REFRESH_COMPLETE);
        setRefreshOrLoadMore(HeaderStatus.IDLE);
    }

    @Override
    public void scrollBy(int dx, int dy) {
        // The test uses the position before this step, so the final step may end a little past the
        // limit. Only a step further out is dropped.
        if ((getScrollY() <= -headerHeight * elasticity && dy < 0) || (getScrollY() > footerHeight * elasticity && dy > 0)) {
            // Example: headerHeight 300 gives a limit of -450. From -440 a step of -15 lands at
            // -455, and from there further pulling is dropped while pushing back still moves.
            dy = 0;
        }
        super.scrollBy(dx, dy);
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy goes through scrollTo, so drags and settles both pass here. While only
        // pull-down applies, positive offsets clamp to 0 so no footer shows, and refreshEnabled
        // records whether the offset sits at zero. The pull-up-only case mirrors this with
        // loadMoreEnabled. When both or neither apply, nothing is clamped.
        if (pullableView.canPullDown() && !pullableView.canPullUp()) {
            if (y > 0) {
                y = 0;
            }
            refreshEnabled = y == 0;
        } else if (pullableView.canPullUp() && !pullableView.canPullDown()) {
            if (y <= 0) {
                y = 0;
            }
            loadMoreEnabled = y == 0;
        }
        super.scrollTo(x, y);
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public void setRefreshFooter(RefreshFooter refreshFooter) {
        this.refreshFooter = refreshFooter;
    }

    private void setRefreshOrLoadMore(HeaderStatus headerStatus) {
        // Only REFRESH, LOADMORE and IDLE change the modes; any other status leaves them as they
        // are.
        if (headerStatus == HeaderStatus.REFRESH) {
            isRefreshMode = true;
            isLoadMoreMode = false;
        } else if (headerStatus == HeaderStatus.LOADMORE) {
            isRefreshMode = false;
            isLoadMoreMode = true;
        } else if (headerStatus == HeaderStatus.IDLE) {
            isRefreshMode = false;
            isLoadMoreMode = false;
        }
    }

    /**
     * Mixes display states, which setHeaderStatus delivers, with REFRESH and LOADMORE, which only
     * select a mode in setRefreshOrLoadMore; IDLE serves both.
     */
    public enum HeaderStatus {
        IDLE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        REFRESH_COMPLETE,
        REFRESH,
        LOADMORE
    }

    public enum ScrollDirection {
        UP,
        DOWN
    }

    public ScrollDirection getScrollDirection() {
        // Reflects the last MOVE seen by dispatchTouchEvent and is null until then.
        return scrollDirection;
    }

    public boolean canScrollDown(View view) {
        // Tells whether the content can scroll further toward its end. From API 14 on this is
        // canScrollVertically with direction 1. Below that, an AbsListView counts when it has
        // children and an adapter, and either has items past the last visible one or a last child
        // whose bottom passes the bottom padding. Example: 20 items, last visible position 19,
        // last child bottom 1000 in a 1000px list without padding gives false.
        boolean result = false;
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                result = absListView.getChildCount() > 0 && absListView.getAdapter() != null
                        && (absListView.getLastVisiblePosition() < absListView.getAdapter().getCount() - 1 || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            } else {
                result = ViewCompat.canScrollVertically(view, 1)
                        || view.getScrollY() > 0;
            }
        } else {
            result = ViewCompat.canScrollVertically(view, 1);
        }
        return result;
    }

    public boolean canScrollUp(View view) {
        // Mirror toward the start, with direction -1. Below API 14 a list counts when items lie
        // above the first visible one or the first child's top is above the top padding. A list
        // with no children gives false.
        boolean result = true;
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                result = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                result = ViewCompat.canScrollVertically(view, -1)
                        || view.getScrollY() > 0;
            }
        } else {
            result = ViewCompat.canScrollVertically(view, -1);
        }
        return result;
    }

    public void setFooterElasticity(boolean flag) {
        footerElasticity = flag;
    }

}
