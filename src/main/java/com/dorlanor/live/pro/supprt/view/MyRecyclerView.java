/*
 * A horizontal RecyclerView that can scroll itself: startAutoPoll starts a self-reposting task
 * that moves the list 3 px per step while autoPolling and canRun hold, and stopAutoPoll ends it,
 * each posting an EventBus start or stop message. A scroll listener handles every horizontal move.
 * It reports to OnItemScrollChangeListener when the first attached child changes, and stops
 * polling once the last item is reached, clearing canRun so startAutoPoll refuses until a scroll
 * away from the end sets it again. systemScrolling mutes those reports until the list next goes
 * idle.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle ends a programmatic scroll, so clearing the flag here lets the next user
                // gesture report item changes again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && systemScrolling) {
                    // 如果不是用户手势引起的滚动
                    systemScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int position;
                // Only horizontal movement is handled; a purely vertical delta does nothing.
                if (dx != 0) {
                    // The layout manager must be a LinearLayoutManager, or this cast throws.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (loadMoreEnabled) {
                        position = layoutManager.findLastCompletelyVisibleItemPosition();
                        // position > 0 excludes an empty list (-1) and a single item (0). For
                        // example, with 10 items a last fully visible position of 9 stops polling
                        // and reports position 9 with the tracked current child.
                        if (position > 0
                                && position == getAdapter().getItemCount() - 1) {
                            stopAutoPoll();
                            canRun = false;
                            if (itemScrollChangeListener != null) {
                                itemScrollChangeListener.onItemScrolled(currentChild, position, recyclerView);
                            }
                        } else {
                            canRun = true;
                            dispatchScroll(recyclerView);
                        }
                    } else {
                        // Without load-more, the end test uses the last partially visible item and
                        // the total count from the layout manager.
                        position = layoutManager.findLastVisibleItemPosition();
                        int totalItemCount = layoutManager.getItemCount();
                        LogUtils.error("==position=lastVisibleItem=" + position);
                        LogUtils.error("==position=totalItemCount=" + totalItemCount);
                        if (position > 0) {
                            if (position == totalItemCount - 1) {
                                // The second-to-last attached child reaching the left edge means
                                // the list has scrolled as far as it goes.
                                View lastChild = getChildAt(getChildCount() - 2);
                                LogUtils.error("==position=lastChild.getLeft()=" + lastChild.getLeft());
                                if (lastChild.getLeft() <= 0) {
                                    stopAutoPoll();
                                    if (lastChild.getLeft() < 0) {
                                        // A negative left edge, say -5, scrolls back by -5 px so
                                        // that this child lines up exactly with the left edge.
                                        recyclerView.scrollBy(lastChild.getLeft(), 0);
                                    }
                                    // canRun is cleared after dispatchScroll, which sets it
                                    // back to true, so the end of the list blocks a restart.
                                    dispatchScroll(recyclerView);
                                    canRun = false;
                                } else
                                    dispatchScroll(recyclerView);
                            } else {
                                canRun = true;
                                dispatchScroll(recyclerView);
                            }
                        }
                    }

                }
            }
        });
    }

    // 是否为系统自动滚动的，not是的就是手势引起的
    private boolean systemScrolling;

    /**
     * Set this to true before a programmatic scroll to suppress item reports until the next idle
     * state.
     */
    public void setSystemScroll(boolean systemScrolling) {
        this.systemScrolling = systemScrolling;
    }

    private OnItemScrollChangeListener itemScrollChangeListener;

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener itemScrollChangeListener) {
        this.itemScrollChangeListener = itemScrollChangeListener;
    }

    private View currentChild;
    public View previousChild;


    /**
     * Chooses which end-of-list test onScrolled applies.
     */
    public boolean loadMoreEnabled;

    /**
     * Lets a caller allow startAutoPoll again after the end of the list cleared canRun.
     */
    public void setCanRun(boolean canRun) {
        this.canRun = canRun;
    }

    private boolean canRun = true;

    /**
     * Treats the first attached child as the current item, and re-enables canRun on every call.
     * The current and previous children are updated only when a listener is set and the first
     * child has changed, and the report is skipped while systemScrolling is true.
     */
    private void dispatchScroll(RecyclerView recyclerView) {
        View newChild = getChildAt(0);
        canRun = true;
        if (itemScrollChangeListener != null
                && newChild != null
                && newChild != currentChild) {
            previousChild = currentChild;
            currentChild = newChild;
            if (!systemScrolling)
                itemScrollChangeListener.onItemScrolled(currentChild, getChildAdapterPosition(currentChild), recyclerView);
        }
    }

    public interface OnItemScrollChangeListener {
        void onItemScrolled(View currentItem, int position, View parent);

    }

    /**
     * Each step waits this long before the next, and the list scrolls 3 px per step.
     */
    private static final long POLL_DELAY_MS = 10L;

    private boolean autoPolling;//是否循环滚动标记

    /**
     * A single task instance per view, so removeCallbacks in stopAutoPoll can cancel the pending
     * post.
     */
    AutoPollTask autoPollTask = new AutoPollTask(this);

    /**
     * Holds the view only weakly, and stops re-posting once the view is gone or autoPolling or
     * canRun turns false. At 3 px every 10 ms the list moves at most about 300 px per second.
     */
    static class AutoPollTask implements Runnable {
        private final WeakReference<MyRecyclerView> viewRef;

        public AutoPollTask(MyRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            MyRecyclerView view = viewRef.get();
            if (view != null && view.autoPolling && view.canRun) {
                view.scrollBy(3, 0);
                view.postDelayed(view.autoPollTask, POLL_DELAY_MS);
            }
        }
    }

    /**
     * Returns false and shows a toast without starting when the end of the list has cleared
     * canRun; otherwise it returns true.
     */
    public boolean startAutoPoll() {
        if (!canRun) {
            ToastUtil.show(getContext(), "已经到最后了");
            return canRun;
        }
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.AUTO_SCROLL_START, null));
        if (autoPolling) {
            // Removing any pending post first keeps a single chain of steps running.
            stopAutoPoll();
        }
        canRun = true;
        autoPolling = true;
        postDelayed(autoPollTask, POLL_DELAY_MS);
        return canRun;
    }

    /**
     * Clearing autoPolling also stops a step that is already running from re-posting, and the STOP
     * message is posted even when nothing was polling.
     */
    public void stopAutoPoll() {
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.AUTO_SCROLL_STOP, null));
        autoPolling = false;
        removeCallbacks(autoPollTask);
    }

    public boolean isAutoPolling() {
        return autoPolling;
    }
}
