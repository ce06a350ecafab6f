/*
 * Lets a scrollable child be overpulled by scrolling this layout itself: a negative scrollY
 * reveals the header laid out above the content, and a positive scrollY reveals the footer below
 * it. When the child reaches an edge, dispatchTouchEvent replays the gesture as CANCEL then DOWN.
 * onInterceptTouchEvent claims moves past touchSlop as a refresh or load-more pull. onTouchEvent
 * scrolls by half the finger travel and, on release, settles at that side's height and enters
 * REFRESHING. smoothScrollBy drives a Scroller stepped by computeScroll, and it ends a refresh
 * once the offset drops below that height. The header and footer must be set before attach, when
 * initView adds them.
 */
package com.dorlanor.live.pro.supprt.view.Refresh;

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

import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.Refresh.listener.RefreshListener;

public class PullToRefreshLayout extends LinearLayout {

    private String tag = "PullToRefreshLayout";

    // 滑动方向
    public enum ScrollDirection {
        UP, DOWN;
    }

    // 刷新状态
    public enum HeaderStatus {
        /**
         * REFRESH and LOADMORE are request types passed to setRefreshOrLoadMore. The other values
         * are the ones this class passes to setStatus, which forwards them to the header or
         * footer.
         */
        IDLE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, REFRESH_COMPLETE, REFRESH, LOADMORE;
    }

    // 刷新状态
    private HeaderStatus status = HeaderStatus.IDLE;

    /**
     * Created in initView on each attach. smoothScrollBy starts it, and computeScroll applies its
     * position every frame.
     */
    private Scroller scroller;

    // 滑动最小距离
    private ViewConfiguration viewConfiguration;
    /**
     * Minimum travel in pixels before a move counts as a drag. onInterceptTouchEvent also uses it
     * to decide when lastX and lastY move forward.
     */
    private int touchSlop;

    // 点ID
    private int pointerId;

    // 滑动有效pointerId
    private int activePointerId;

    // 最后依次触接屏幕X坐标
    private float lastX;

    // 最后依次触接屏幕Y坐标
    private float lastY;

    // 刷新控件的头部的高度
    private int headerHeight;

    // 刷新控件的尾部的高度
    private int footerHeight;

    private Handler handler = new Handler();

    // 拦截触屏事件包括子控件
    private boolean interceptEnabled = true;

    // 滑动方向
    private ScrollDirection scrollDirection;

    /**
     * Mutually exclusive flags, set by setRefreshOrLoadMore, that record which side the current
     * pull opened. setStatus notifies the footer when loadMorePending is set, otherwise the header
     * when refreshPending is set. ACTION_UP enters REFRESHING only for the matching side.
     */
    private boolean refreshPending, loadMorePending;

    // 刷新控件的头控件
    private RefreshHeader header;

    // 刷新控件的尾控件
    private RefreshFooter footer;

    // 无效的滑动点ID
    private int invalidPointerId = -1;

    // 刷新事件回调函数
    private RefreshListener refreshListener;

    // 子控件是否滑动到最顶端
    private boolean atTopEdge;

    // 子控件是否滑动到最底端
    private boolean atBottomEdge;

    // 下拉刷新是否进行时
    private boolean isPulling;

    // 触屏拦截着处理后触屏事件是否转发给子控件
    // 涉及的情况为当下拉刷新正在进行时由子控件拦截触屏事件、快速滑动刷新视图时也会涉及此情况
    private boolean eventRedirected;
    private ListView listView;
    private PullAbleView pullableView;
    private TextView statusText;

    private RelativeLayout headerContainer, footerContainer;

    /**
     * When true, a footer released past its height springs back to 0 instead of staying open and
     * starting load-more.
     */
    private boolean footerElasticity;
    /**
     * Limit on pulling. Once the offset is past 1.5 × the header height (up) or 1.5 × the footer
     * height (down), vertical scrollBy stops moving further out. A 100px header stops near -150.
     */
    private float overScrollRatio = 1.5f;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * Runs on every attach. The header and footer views are added only if they have no parent, so
     * a second attach does not add them twice. The footer goes to index 2, after the header and
     * the content child.
     */
    private void initView() {

        scroller = new Scroller(getContext());
        viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();


        if (header != null && header.getContentView().getParent() == null) {
            addView(header.getContentView(), 0);
        }
        if (footer != null && footer.getContentView().getParent() == null) {
            addView(footer.getContentView(), 2);
        }

        int childCount = getChildCount();

        // If several children implement PullAbleView, the last one wins.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof PullAbleView) {
                pullableView = (PullAbleView) child;
            }
        }

        // dispatchTouchEvent and scrollTo call pullableView with no null check, so attaching fails
        // here instead.
        if (pullableView == null) {
            throw new RuntimeException("must have a child view implements PullAbleView");
        }
    }

    /**
     * 获取头部和尾部高度
     */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The heights are cached here and again in onMeasure. They set the thresholds used in
        // onTouchEvent, smoothScrollBy and scrollBy.
        if (header != null) {
            headerHeight = header.getContentViewHeight();
        }
        if (footer != null) {
            footerHeight = footer.getContentViewHeight();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        // initView runs before super, so the header and footer are already children when the first
        // measure and layout happen.
        initView();
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (pullableView != null) {
            // The content child's height is forced to this layout's height from the spec. It then
            // fills the visible area exactly, and the header and footer stay outside it until they
            // are scrolled in.
            ViewGroup.LayoutParams lp = ((View) pullableView).getLayoutParams();
            lp.height = height;
            ((View) pullableView).setLayoutParams(lp);
        }

        if (header != null) {
            headerHeight = header.getContentViewHeight();
        }

        if (footer != null) {
            footerHeight = footer.getContentViewHeight();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header is placed at negative y, directly above the visible area, so a scrollY of
        // -headerHeight shows all of it. This cast, like the footer's, needs the header and footer
        // implementations to be View subclasses.
        if (header != null) {
            ((View) header).layout(0, -header.getContentViewHeight(), getWidth(), 0);
        }

        if (pullableView != null) {
            ((View) pullableView).layout(0, 0, getWidth(), getHeight());
        }

        // The footer sits just below the bottom edge and uses the cached footerHeight, whereas the
        // header calls getContentViewHeight each time.
        if (footer != null) {
            ((View) footer).layout(0, getHeight(), getWidth(), getHeight() + footerHeight);
        }

    }


    /**
     * 分发触屏事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {

            // A new touch aborts any running settle animation, which freezes the offset where it
            // is. The first pointer's position becomes the reference point for later moves.
            case MotionEvent.ACTION_DOWN:

                activePointerId = event.getPointerId(0);

                try {
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // A stale pointer index makes getY throw. The error is printed and the event goes
                // on to normal dispatch.
                try {
                    if (activePointerId == invalidPointerId) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                    }
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    // Measured from the last reference point, not from the previous event. The
                    // replayed DOWN below resets that point to the current finger position.
                    float moveY = event.getY(pointerIndex) - lastY;
                    // scrollDirection is what getScrollDirection returns; zero travel counts as
                    // UP.
                    if (moveY > 0) {
                        scrollDirection = ScrollDirection.DOWN;
                    } else {
                        scrollDirection = ScrollDirection.UP;
                    }
                    // The child is at its top and the finger moves down. The CANCEL goes through
                    // the ACTION_CANCEL case, which ends the child's gesture and clears
                    // interceptEnabled. The same event, replayed as DOWN, then restarts dispatch
                    // so onInterceptTouchEvent can claim the next move. Because interceptEnabled
                    // is now false, this branch does not fire again until ACTION_UP, or a move
                    // past touchSlop in onInterceptTouchEvent, sets it back.
                    if (moveY > 0 && pullableView.canPullDown() && interceptEnabled) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(event);
                        event.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(event);
                    }

                    // After onTouchEvent has handed the gesture to the child (eventRedirected), a
                    // finger moving up while the child is still at its top restarts the gesture.
                    // interceptEnabled is set again between the CANCEL and the DOWN replay.
                    if (moveY < 0 && eventRedirected && pullableView.canPullDown()) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(event);
                        event.setAction(MotionEvent.ACTION_DOWN);
                        interceptEnabled = true;
                        return dispatchTouchEvent(event);
                    }

                    // The child is at its bottom and the finger moves up. The same
                    // CANCEL-then-DOWN restart lets the pull start on the footer side.
                    if (moveY < 0 && pullableView.canPullUp() && interceptEnabled) {
                        isPulling = true;
                        eventRedirected = false;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(event);
                        event.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A second finger takes over as the active pointer. onTouchEvent's ACTION_POINTER_DOWN
            // then moves the reference point to it.
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(event.getActionIndex());
                break;

            // The synthetic CANCELs above also reach this case, and that is what disables
            // interception before each replay.
            case MotionEvent.ACTION_CANCEL:
                interceptEnabled = false;
                eventRedirected = false;
                isPulling = false;
                break;
            // Outside a refresh, the layout starts returning to 0. When this layout handles the
            // gesture itself, onTouchEvent's ACTION_UP runs later inside super.dispatchTouchEvent,
            // and any smoothScrollBy call there replaces this target.
            case MotionEvent.ACTION_UP:
                if (status != HeaderStatus.REFRESHING) {
                    smoothScrollBy(-getScrollY());
                    interceptEnabled = true;
                }
                // Resetting to -1 lets the next MOVE adopt whichever pointer is down.
                activePointerId = invalidPointerId;
                eventRedirected = false;
                isPulling = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 触屏拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_MOVE:


                LogUtils.error("==shux==");

                try {
                    if (activePointerId == invalidPointerId) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                    }
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    // lastX/lastY are held until the travel reaches touchSlop, so touchSlop is
                    // tested against the travel since then, not one move event's.
                    float deltaX = event.getX(pointerIndex) - lastX;
                    float deltaY = event.getY(pointerIndex) - lastY;
                    if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                        lastX = event.getX(pointerIndex);
                        lastY = event.getY(pointerIndex);
                    }

                    // A downward drag past touchSlop, more vertical than horizontal, with the
                    // child at its top, is claimed as a refresh pull. With touchSlop 8, deltaY 10
                    // and deltaX 3 pass, while deltaY 10 and deltaX 12 do not. Clearing
                    // interceptEnabled keeps dispatchTouchEvent from replaying the gesture during
                    // this pull.
                    if (deltaY > 0 && deltaY >= touchSlop && Math.abs(deltaY) > Math.abs(deltaX) && pullableView.canPullDown()) {
                        setRefreshOrLoadMore(HeaderStatus.REFRESH);
                        isPulling = true;
                        interceptEnabled = false;
                        return true;
                    }

                    // A finger moving up while the header is partly shown keeps the gesture here,
                    // with no slop check, so the header can be pushed back.
                    if (deltaY < 0 && getScrollY() < 0 && pullableView.canPullDown()) {
                        isPulling = true;
                        return true;
                    }

                    // The upward counterpart: with the child at its bottom, this starts a
                    // load-more pull and leaves interceptEnabled unchanged.
                    if (deltaY < 0 && Math.abs(deltaY) >= touchSlop && Math.abs(deltaY) > Math.abs(deltaX) && pullableView.canPullUp()) {
                        setRefreshOrLoadMore(HeaderStatus.LOADMORE);
                        isPulling = true;
                        return true;
                    }

                    // A finger moving down while the footer is shown keeps the gesture here so the
                    // footer can be pushed back.
                    if (deltaY > 0 && getScrollY() > 0 && pullableView.canPullUp()) {
                        isPulling = true;
                        return true;
                    }

                    // During a refresh, every nonzero vertical move is claimed, so the child does
                    // not scroll under an open header or footer.
                    if ((deltaY > 0 || deltaY < 0) && status == HeaderStatus.REFRESHING) {
                        isPulling = true;
                        return true;
                    }

                    // When nothing is claimed, a vertical move past touchSlop re-enables the
                    // replay branches in dispatchTouchEvent.
                    if (Math.abs(deltaY) > touchSlop) {
                        interceptEnabled = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Both cases fall through to default, and the flags are cleared before the next
            // gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                eventRedirected = false;
                isPulling = false;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_MOVE:
                // 此处为滑动总控制函数

                try {
                    if (activePointerId == invalidPointerId) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                    }
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    // Incremental while pulling, because lastX and lastY move to this event at the
                    // end of each pulled move.
                    float moveY = event.getY(pointerIndex) - lastY;

                    if (isPulling) {
                        // The cast applies to -moveY before the halving, so the travel is
                        // truncated and then halved. A 25 px downward move scrolls by -12,
                        // revealing 12 more pixels of header. scrollBy goes on to scrollTo, which
                        // clamps by edge and sets atTopEdge or atBottomEdge.
                        scrollBy(0, (int) -moveY / 2);

                        if (status != HeaderStatus.REFRESHING) {
                            // The release state needs the offset to reach the height of the side
                            // being shown: the header when pulling down, the footer when pulling up.
                            if (getScrollY() < 0 ? -getScrollY() >= headerHeight : getScrollY() >= footerHeight) {
                                setStatus(HeaderStatus.RELEASE_TO_REFRESH);
                            } else {
                                setStatus(HeaderStatus.PULL_TO_REFRESH);
                            }

                        }

                        // Both branches hand the gesture back to the child once this layout's
                        // offset is back at 0 (atBottomEdge or atTopEdge) and the child can scroll
                        // the other way. eventRedirected stops this from repeating until the flag
                        // is cleared. The DOWN replay through dispatchTouchEvent resets the
                        // reference point and lets the children receive the gesture again.
                        if (moveY > 0) {

                            if (pullableView.canPullUp() && atBottomEdge && !pullableView.canPullDown() && !eventRedirected) {
                                eventRedirected = true;
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                onTouchEvent(event);
                                event.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(event);
                                interceptEnabled = true;
                            }
                        } else {
                            // When the header has been pushed back to 0, status also returns to
                            // IDLE, so the header is notified of it.
                            if (atTopEdge && pullableView.canPullDown() && !pullableView.canPullUp() && !eventRedirected) {
                                eventRedirected = true;
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                onTouchEvent(event);
                                event.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(event);
                                setStatus(HeaderStatus.IDLE);
                                interceptEnabled = true;

                            }
                        }

                        lastX = event.getX(pointerIndex);
                        lastY = event.getY(pointerIndex);
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    eventRedirected = false;
                    isPulling = false;

                    // scrollDistance is positive when the header is shown. With scrollY -150 and
                    // headerHeight 100 it is 150, so smoothScrollBy(50) ends at -100 with the
                    // header fully open.
                    int scrollDistance = -getScrollY();
                    if (status != HeaderStatus.REFRESHING) {
                        if (getScrollY() <= -headerHeight) {
                            // With no pending refresh, no scroll starts here, so the return to 0
                            // already started by dispatchTouchEvent's ACTION_UP stands.
                            if (refreshPending) {
                                smoothScrollBy(scrollDistance - headerHeight);
                                if (status != HeaderStatus.REFRESHING && refreshListener != null) {
                                    refreshListener.onPullStart();
                                }
                                setStatus(HeaderStatus.REFRESHING);
                            }
                        } else if (getScrollY() >= footerHeight) {
                            // A footer released at or past its height: with scrollY 130 and
                            // footerHeight 100, smoothScrollBy(-30) ends at 100, and onPulling
                            // starts the load-more.
                            if (loadMorePending) {
                                if (footerElasticity) {
                                    smoothScrollBy(-getScrollY());
                                } else {
                                    smoothScrollBy(footerHeight - getScrollY());
                                    if (status != HeaderStatus.REFRESHING && refreshListener != null) {
                                        refreshListener.onPulling();
                                    }
                                    setStatus(HeaderStatus.REFRESHING);
                                }
                            }
                        } else {
                            // Released short of both heights: the layout returns to 0 with no
                            // callback.
                            smoothScrollBy(-getScrollY());
                        }
                    } else {
                        // During a refresh, the open side is kept at its height or collapsed.
                        // Collapsing from below the height lets smoothScrollBy end the refresh:
                        // with scrollY -60 and headerHeight 100, it calls onRefreshing and sets
                        // IDLE.
                        if (getScrollY() <= -headerHeight) {

                            smoothScrollBy(scrollDistance - headerHeight);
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
            // Only the reference point moves here; dispatchTouchEvent has already made the new
            // finger the active pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                try {
                    int i = event.getActionIndex();
                    lastY = event.getY(i);
                    lastX = event.getX(i);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:

                try {
                    int i = event.getActionIndex();
                    pointerId = event.getPointerId(i);
                    // When the active finger lifts, the other of the first two pointers takes over
                    // and becomes the reference point, so the next move does not jump.
                    if (pointerId == activePointerId) {
                        int newPointerIndex = i == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // Always consumes the event, so once a pull is claimed the rest of the gesture keeps
        // arriving here.
        return true;
    }

    /**
     * Notifies only the side whose pull is pending, checking the footer first. With neither
     * pending, the new status is stored without notifying anyone. The header or footer that gets
     * notified must have been set.
     */
    public void setStatus(HeaderStatus status) {
        this.status = status;
        if (loadMorePending) {
            footer.onStatusChanged(this.status);
        } else if (refreshPending) {
            header.onStatusChanged(this.status);
        }
    }

    /**
     * pullUp is a y delta relative to the current scrollY, not a target position.
     */
    public void smoothScrollBy(int pullUp) {
        // While REFRESHING and no finger is down, an offset under the shown side's height ends the
        // refresh. A positive offset calls onRefreshComplete, otherwise onRefreshing is called.
        // Status goes back to IDLE only if a listener is set.
        if (!isPulling && status == HeaderStatus.REFRESHING && (getScrollY() < 0 ? -getScrollY() < headerHeight : getScrollY() < footerHeight)) {
            if (getScrollY() > 0) {
                if (refreshListener != null) {
                    refreshListener.onRefreshComplete();
                    setStatus(HeaderStatus.IDLE);
                }
            } else {
                if (refreshListener != null) {
                    refreshListener.onRefreshing();
                    interceptEnabled = true;
                    setStatus(HeaderStatus.IDLE);
                }
            }
        }

        // scroller is null until the first attach. The immediate computeScrollOffset and
        // invalidate start computeScroll, which applies one step per frame until the Scroller
        // finishes.
        if (scroller != null) {
            scroller.startScroll(0, getScrollY(), 0, pullUp);
            scroller.computeScrollOffset();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // This goes through the overridden scrollTo, so the edge clamp also applies to animated
        // settling.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    // the names the screens call when their load ends
    public void finishRefresh() {
        onRefreshComplete();
    }

    /**
     * smoothScrollBy runs while status is still REFRESHING. From a side settled at its height, the
     * offset equals that height, so no end callback fires. setStatus comes before the pending
     * flags are cleared; in the other order, no header or footer would receive REFRESH_COMPLETE.
     */
    public void onRefreshComplete() {
        smoothScrollBy(-getScrollY());
        setStatus(HeaderStatus.REFRESH_COMPLETE);
        setRefreshOrLoadMore(HeaderStatus.IDLE);
    }

    /**
     * The parameter named scroller shadows the field. The limit is checked before the move, so one
     * step can overshoot: with headerHeight 100 at -148, a delta of -12 lands at -160, and after
     * that every negative delta becomes 0. The header side stops at exactly -150, while the footer
     * side stops only past 150.
     */
    @Override
    public void scrollBy(int pullUp,int scroller) {

        // The second parameter is the y delta. Only it is dropped past the limit, and only when it
        // points further out; x always passes through.
        super.scrollBy(pullUp,(getScrollY() <= -headerHeight * overScrollRatio && scroller < 0) || (getScrollY() > footerHeight * overScrollRatio && scroller > 0) ? 0 : scroller);


    }

    /**
     * Called by scrollBy and computeScroll. With the child only at its top, y is clamped to 0 or
     * below, and atTopEdge records whether it is at 0. With the child only at its bottom, y is
     * clamped to 0 or above, and atBottomEdge is set the same way. If the child is at both ends or
     * at neither, y passes unchanged and both flags keep their values. For example, with the child
     * at its top only, a target of 20 becomes 0.
     */
    @Override
    public void scrollTo(int x, int y) {

        if (pullableView.canPullDown() && !pullableView.canPullUp()) {
            y = y > 0 ? 0 : y;
            atTopEdge = y == 0;
        } else if (pullableView.canPullUp() && !pullableView.canPullDown()) {
            y = y <= 0 ? 0 : y;
            atBottomEdge = y == 0;
        }
        super.scrollTo(x, y);
    }

    public void setRefreshHeader(RefreshHeader header) {
        this.header = header;
    }

    public void setRefreshFooter(RefreshFooter footer) {
        this.footer = footer;
    }

    /**
     * Any other value, such as REFRESHING, leaves both flags unchanged.
     */
    private void setRefreshOrLoadMore(HeaderStatus requestType) {
        if (requestType == HeaderStatus.REFRESH) {
            refreshPending = true;
            loadMorePending = false;
        } else if (requestType == HeaderStatus.LOADMORE) {
            refreshPending = false;
            loadMorePending = true;
        } else if (requestType == HeaderStatus.IDLE) {
            refreshPending = false;
            loadMorePending = false;
        }
    }

    /**
     * Direction of the last MOVE seen by dispatchTouchEvent, or null before any move.
     */
    public ScrollDirection getScrollDirection() {
        return scrollDirection;
    }

    /**
     * True while content remains below the visible end. On API 14 and up,
     * ViewCompat.canScrollVertically with direction 1 decides. For older AbsListViews, the last
     * visible position is compared with the adapter count, and the last child's bottom with the
     * bottom padding.
     */
    public boolean canChildScrollDown(View view) {

        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0 &&
                        (absListView.getAdapter() != null) &&
                        (absListView.getLastVisiblePosition() < absListView.getAdapter().getCount() - 1 ||
                                absListView.getChildAt(absListView.getChildCount() - 1).getBottom() >
                                        absListView.getHeight() - absListView.getPaddingBottom());
            } else {
                return ViewCompat.canScrollVertically(view, 1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, 1);
        }
    }

    /**
     * The same check toward the top: true when the first visible position is past 0, when the
     * first child sits above the top padding, or when canScrollVertically with -1 says so.
     */
    public boolean canChildScrollUp(View view) {

        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0 &&
                        (absListView.getFirstVisiblePosition() > 0 ||
                                absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

    public void setFooterElasticity(boolean footerElasticity) {
        this.footerElasticity = footerElasticity;
    }
}
