/*
 * Horizontal carousel that tracks its own cumulative scroll offset to work out the current page,
 * and scales the centre item and its two neighbours vertically as the user scrolls. The centre
 * shrinks toward minScale while the neighbour being approached grows back to full size. Item width
 * and page count come lazily from the PhotoBrownWrapperAdapter on the first focus change, which
 * also assumes the carousel starts on page 1. centerItem starts a Scroller animation, and
 * computeScroll turns it into scrollBy steps. Those steps come back through onScrolled, so
 * animated scrolls also update the page and the scaling.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.dorlanor.live.pro.ui.adapter.photoAdapter.PhotoBrownAdapter;

/**
 * 手机模式轮播图控件
 *
 */

public class CustomRecycleView extends RecyclerView {
    private static final String TAG = CustomRecycleView.class.getSimpleName();

    private LinearLayoutManager layoutManager;

    /**
     * Built only from the dx values in onScrolled, not read from the layout manager, so it is
     * correct only after onFocusChanged seeds it with one item width.
     */
    private int scrollX = 0;
    /**
     * Previous Scroller x position, used to turn the Scroller's absolute positions into per-frame
     * deltas.
     */
    private int lastScrollX = 0;
    private int lastOffset = 0;
    private float ratio = 0;
    private int currentPage = 0;
    /**
     * Vertical scale of items that are fully off-centre.
     */
    private float minScale = 0.9f;
    private boolean pageChanged;

    private int itemWidth;
    private int itemOffset;
    private boolean scrollingForward;
    private int centerX;
    private int pageCount;

    private int pendingScroll;

    private Scroller scroller;

    public CustomRecycleView(Context context) {
        super(context);
        init(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        // Uses half the screen width rather than half this view's width, so centring assumes the
        // view spans the screen.
        centerX = context.getResources().getDisplayMetrics().widthPixels / 2;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollX += dx;
                updateCurrentPage();
                applyScaleEffect();
            }
        });
    }

    /**
     * The page changes only after the scroll has moved a full item width away from the current
     * page's start, and the new page is scrollX / itemWidth rounded toward zero. With itemWidth
     * 200 on page 1, scrollX 390 keeps page 1, while 400 gives page 2 with scrollingForward set.
     */
    private void updateCurrentPage() {
        if (itemWidth > 0) {
            pageChanged = false;
            if (Math.abs(scrollX - currentPage * itemWidth) >= itemWidth) {
                pageChanged = true;
            }
            if (pageChanged) {
                int oldPage = currentPage;
                currentPage = scrollX / itemWidth;
                if (currentPage > oldPage) {
                    scrollingForward = true;
                } else {
                    scrollingForward = false;
                }
            }
        }
    }

    private void applyScaleEffect() {
        // Fraction of the way to the next page, 0 to 1; e.g. itemWidth 200, scrollX 250, page 1
        // gives 0.25. Divides by itemWidth, so it is skipped until itemWidth is known.
        if (itemWidth <= 0) {
            return;
        }
        float ratio = (float) Math.abs((scrollX - currentPage * itemWidth)) * 1.0f / itemWidth * 1.0f;
        // Neighbours are looked up by adapter position. Any that are not laid out come back null
        // and are skipped.
        View leftView = getLayoutManager().findViewByPosition(currentPage - 1);
        View centerView = getLayoutManager().findViewByPosition(currentPage);
        View rightView = getLayoutManager().findViewByPosition(currentPage + 1);
        if (leftView != null) {
            // As ratio goes from 0 to 1, the neighbour being scrolled toward grows from minScale
            // to 1, and the centre shrinks from 1 to minScale. With minScale 0.9 and ratio 0.5,
            // both are 0.95. The trailing neighbour uses the shrinking formula, but at ratio 0 it
            // is held at minScale.
            if (!scrollingForward) {
                leftView.setScaleY(ratio * (1 - minScale) + minScale);
            } else {
                if (ratio == 0) {
                    leftView.setScaleY(minScale);
                } else {
                    leftView.setScaleY(ratio * (minScale - 1) + 1);
                }
            }
        }
        if (centerView != null) {
            centerView.setScaleY(ratio * (minScale - 1) + 1);
        }
        if (rightView != null) {
            if (scrollingForward) {
                rightView.setScaleY(ratio * (1 - minScale) + minScale);
            } else {
                if (ratio == 0) {
                    rightView.setScaleY(minScale);
                } else {
                    rightView.setScaleY(ratio * (minScale - 1) + 1);
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        // The Scroller reports absolute positions, so the change since the last frame is applied
        // with scrollBy. postInvalidate keeps computeScroll running each frame until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            //跳好几屏
            int difX = lastScrollX - scroller.getCurrX();
            scrollBy(difX, 0);
            lastScrollX = scroller.getCurrX();
            postInvalidate();
        }
    }

    /**
     * Acts only when index is currently visible, and finds its child at index minus the first
     * visible position. For example, with centerX 540, a child at left 100 and width 200 has its
     * centre at 200, giving dif 340. The Scroller then moves 100 to 440, and the negative deltas
     * shift the content right by 340 over 600 ms.
     */
    public void centerItem(int index) {

        int cur = getWidth();
        int count = getChildCount();
        int left = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int right = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        if (index >= left && index <= right) {
            View child = getChildAt(index - left);
            int childWidth = child.getWidth();
            int childLeft = child.getLeft();

            if (childLeft + childWidth / 2 < centerX) {
                int dif = centerX - child.getLeft() - childWidth / 2;
                lastScrollX = child.getLeft();
                scroller.startScroll(child.getLeft(), 0, dif, 0, 600);
                postInvalidate();

            } else {
                // For a child right of centre, dif is how far its centre lies past centerX, and
                // the Scroller runs backward by that amount.
                int dif = child.getLeft() - centerX + childWidth / 2;
                lastScrollX = child.getLeft();
                scroller.startScroll(child.getLeft(), 0, -dif, 0, 600);
                postInvalidate();
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The adapter must be a PhotoBrownAdapter.PhotoBrownWrapperAdapter, or this cast throws.
        // Starting at page 1 with scrollX equal to one item width keeps scrollX / itemWidth
        // consistent with currentPage.
        if (itemWidth == 0 || pageCount == 0) {
            PhotoBrownAdapter.PhotoBrownWrapperAdapter wrapperAdapter = (PhotoBrownAdapter.PhotoBrownWrapperAdapter) getAdapter();
            itemWidth = wrapperAdapter.adapter.itemWidth;
            scrollX = itemWidth;
            currentPage = 1;
            pageCount = wrapperAdapter.adapter.getItemCount();
        }
    }
}
