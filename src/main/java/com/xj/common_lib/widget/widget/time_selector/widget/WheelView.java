/*
 * A vertical picker that draws a private LinearLayout of adapter views, shifted by
 * scrollingOffset, behind two lines marking the middle slot. Drags go through a GestureDetector
 * straight to doScroll. Flings and animated moves run a Scroller that the scrollStep runnable
 * steps through doScroll; when the Scroller finishes, justify settles on the nearest item and the
 * end of scrolling is reported. doScroll turns each whole itemHeight of offset into a change of
 * currentItem and rebuilds the items around it. itemHeight comes from onMeasure, so before the
 * first measure scrolling only accumulates offset and drawing is skipped.
 */
package com.xj.common_lib.widget.widget.time_selector.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.xj.common_lib.widget.widget.time_selector.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems items of its adapter around the current one, which
 * sits in the middle between two lines. Dragging or flinging scrolls it; when it stops it settles
 * on the nearest item. Changing listeners hear every change of the current item, scrolling
 * listeners the start of a scroll and its end.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SETTLE_MS = 300;
    /**
     * Tag for placeholder views that fill slots outside the adapter's range. They are never handed
     * back to the adapter for reuse.
     */
    private static final Object EMPTY_ITEM = new Object();

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight;
    /**
     * Pixel shift of the items from rest; a positive value moves them down, toward earlier items.
     * doScroll keeps it under one item except for bounded overscroll at the ends.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private final LinearLayout itemsLayout;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller Y read by scrollStep, used to compute each delta. It is reset to 0 before each
     * fling or startScroll, since those start from 0.
     */
    private int lastScrollY;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // The delta is negated, so a startScroll by +d lowers scrollingOffset by d. For
                // example, a justify scroll of -10 raises the offset by 10.
                int delta = lastScrollY - y;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                // Reposts itself until the Scroller finishes.
                post(this);
            } else if (Math.abs(scrollingOffset) > 1 && itemHeight > 0) {
                // A fling that ended off-centre is settled by justify, which starts a short scroll
                // that this runnable then steps.
                justify();
            } else {
                // Settled: a leftover offset of at most 1 px is dropped before the scrolling
                // listeners hear the end.
                scrollingOffset = 0;
                invalidate();
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or settle so the finger takes over.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // The fling is unbounded in Y; doScroll limits the overscroll at the ends instead.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                post(scrollStep);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        // At least one item is always shown.
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to item index (kept inside the adapter's range); animated moves scroll there. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped; for example, 12 with 10 items becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) {
            return;
        }
        // Animated moves need a measured itemHeight. Before the first measure, the jump happens at
        // once.
        if (animated && itemHeight > 0) {
            startScrolling();
            lastScrollY = 0;
            // Scrolls by (index - currentItem) items. The changing listeners hear each item as
            // doScroll passes it, not here.
            scroller.startScroll(0, 0, 0, (index - currentItem) * itemHeight, SETTLE_MS);
            post(scrollStep);
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        notifyChangingListeners(old, currentItem);
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Notifies from a copy, so a listener may add listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void startScrolling() {
        // The start is reported once per scroll, however many drags and flings it spans, until
        // finishScrolling clears the flag.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Moves the wheel by delta pixels, changing the current item for every whole item passed. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        if (itemHeight <= 0) {
            return;
        }
        // Counts whole items passed, keeping the sign. For example, with itemHeight 40 and offset
        // 95, count is 2, item 5 becomes 3 and 15 px remain.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = itemsCount();
        // Past either end, the step stops at the first or last item, and the surplus offset is
        // left to the clamp below.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
            rebuildItems();
        }
        scrollingOffset = offset - count * itemHeight;
        // At the first or last item, the overscroll is held to one and a half items.
        int max = itemHeight / 2 + itemHeight;
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == itemCount - 1 && scrollingOffset < 0)) {
            scrollingOffset = Math.max(-max, Math.min(max, scrollingOffset));
        }
        invalidate();
    }

    /** Settles on the nearest item. */
    private void justify() {
        int offset = scrollingOffset;
        // An offset beyond half an item settles on the neighbour. For example, with itemHeight 40
        // and offset 30, the scroll is -10, and doScroll turns the resulting offset of 40 into the
        // previous item with offset 0.
        if (Math.abs(offset) > itemHeight / 2) {
            offset += offset < 0 ? itemHeight : -itemHeight;
        }
        // At the ends, the overscroll is scrolled back fully onto the edge item instead of moving
        // past it.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == itemsCount() - 1 && scrollingOffset < 0)) {
            offset = scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, offset, SETTLE_MS);
        post(scrollStep);
    }

    /** Fills the items layout with the visible items around the current one. */
    private void rebuildItems() {
        int total = itemsCount();
        // If the adapter shrank, the current item is pulled back to the last one and the changing
        // listeners are told.
        if (total > 0 && currentItem >= total) {
            int old = currentItem;
            currentItem = total - 1;
            notifyChangingListeners(old, currentItem);
        }
        // Only real item views are offered back to the adapter as views to reuse; placeholders are
        // built anew.
        List<View> recycled = new ArrayList<>();
        for (int c = 0; c < itemsLayout.getChildCount(); c++) {
            if (itemsLayout.getChildAt(c).getTag() != EMPTY_ITEM) {
                recycled.add(itemsLayout.getChildAt(c));
            }
        }
        itemsLayout.removeAllViews();
        // Builds visibleItems/2 + 1 views on each side, one more than is shown, so a neighbour is
        // ready to slide in. For example, 5 visible items give half = 3 and 7 views, for items
        // current-3 to current+3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = null;
            if (viewAdapter != null && i >= 0 && i < itemsCount()) {
                view = viewAdapter.getItemView(i, recycled.isEmpty() ? null : recycled.remove(0), itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
                view.setTag(EMPTY_ITEM);
                // Placeholders take the item height so slots stay evenly spaced. Before the first
                // measure this height is 0, and onMeasure corrects it.
                view.setMinimumHeight(itemHeight);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure builds the items if none exist yet.
        if (itemsLayout.getChildCount() == 0) {
            rebuildItems();
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact width, the widest item plus padding sets the width, capped under
            // AT_MOST.
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int wanted = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The tallest child sets the step that scrolling, settling and drawing all use.
        itemHeight = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        boolean resized = false;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Placeholders are stretched to itemHeight and the layout is measured again, so the
            // slots line up.
            if (child.getTag() == EMPTY_ITEM && child.getMeasuredHeight() != itemHeight) {
                child.setMinimumHeight(itemHeight);
                resized = true;
            }
        }
        if (resized) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // By default the view is exactly visibleItems slots tall; for example, 5 × 40 = 200 px.
        int wanted = itemHeight * visibleItems;
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                ? Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec)) : wanted;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        itemsLayout.layout(0, 0, right - left, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        int half = visibleItems / 2 + 1;
        float center = getHeight() / 2f;
        canvas.save();
        // The first child is item current-half, so shifting the layout up by half items plus half
        // a slot centres the current item on the view, then moves it by scrollingOffset.
        float top = center - itemHeight / 2f - half * itemHeight + scrollingOffset;
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored when the view is disabled or has no adapter.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (getParent() != null) {
            // Stops scrolling parents from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // After a lift with no fling running, a drag is settled by justify, and a tap moves to the
        // tapped item.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            if (isScrollingPerformed) {
                justify();
            } else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
                // Rounds the distance from the centre to whole items. For example, with itemHeight
                // 40, a tap 70 px below the centre gives (70+20)/40 = 2 items down.
                int distance = (int) (event.getY() - getHeight() / 2f);
                int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
                if (items != 0) {
                    setCurrentItem(currentItem + items, true);
                }
            }
        }
        // Always returns true, so the view keeps receiving the rest of the gesture.
        return handled || true;
    }
}
