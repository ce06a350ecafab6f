/*
 * Lays out a horizontal RecyclerView with the anchor item centered in the padded area and its
 * neighbors placed left and right until the edges are covered. Each item's height shrinks by up to
 * 20% as it moves away from the center. A scroll first clamps the delta so the first or last item
 * cannot pass the center line, then rescales, recycles and adds children, and finally shifts them
 * all. attachToRecyclerView installs the manager, adds a LinearSnapHelper and records the snapped
 * item as anchorPosition, which the next full layout centers again.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class CenterScaleLayoutManager extends RecyclerView.LayoutManager {

    private OrientationHelper orientationHelper;
    /**
     * Adapter position the next full layout centers; updated when scrolling settles and clamped to
     * the last item in onLayoutChildren.
     */
    private int anchorPosition = 0;
    /**
     * 保存所有子view rect 数组
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * Created on the first smooth scroll and only retargeted afterwards.
     */
    private CenterScaleSmoothScroller smoothScroller;
    /**
     * item间的间隔
     */
    private int itemSpacing = 10;
    private RecyclerView recyclerView;
    private SnapHelper snapHelper;
    private String TAG = "CenterScale";
    /**
     * 第一个孩子的postion
     */
    private int firstPosition;
    /**
     * 最后一个孩子的postion
     */
    private int lastPosition;

    public CenterScaleLayoutManager() {
        ensureOrientationHelper();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items wrap their width and fill the height.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // state.isPreLayout() is checked first. When it is true, no layout happens.
        if (state.isPreLayout()) {
            return;
        }
        // With no items, views are only detached or scrapped via detachAndScrapAttachedViews, and nothing is laid
        // out.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
        } else {
            itemRects.clear();
            // A shrunken data set pulls the anchor back into range: with 10 items, an anchor of 12
            // becomes 9.
            anchorPosition = Math.min(anchorPosition, getItemCount() - 1);
            detachAndScrapAttachedViews(recycler);
            fillLayout(recycler, state);
        }
    }

    public void fillLayout(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Everything is scrapped again so the fill starts from an empty child list and child order
        // matches position order from left to right.
        detachAndScrapAttachedViews(recycler);

        int start = orientationHelper.getStartAfterPadding();
        int end = orientationHelper.getEndAfterPadding();

        int cursorLeft;
        int cursoralignCenter;

        // 初始化摆放第一个item
        int position = anchorPosition;
        View child = recycler.getViewForPosition(position);
        addView(child);
        // measure(0, 0) passes UNSPECIFIED specs, so the child takes its own desired size, unlike
        // the measureChildWithMargins call used when filling during a scroll.
        child.measure(0, 0);
        int w, h;
        // Example for the centering below: width 1080, no padding and a 300 px anchor give left
        // 390, so the anchor spans 390 to 690 and its center is on the 540 px midline.
        w = getDecoratedMeasuredWidth(child);
        h = getDecoratedMeasuredHeight(child);
        //将锚点放在中间
        cursorLeft = (int) (getPaddingLeft() + (getContentWidth() - w) * 1.0f / 2.0f);
        //头部Rect数据
        cursoralignCenter = 0;
        Rect rect = new Rect();
        rect.set(cursorLeft, cursoralignCenter, cursorLeft + w, cursoralignCenter + h);
        layoutDecorated(child, rect.left, rect.top, rect.right, rect.bottom);

        Rect itemRect = itemRects.get(position);
        if (itemRect == null) {
            itemRects.put(position, itemRect);
        }
        lastPosition = position;
        firstPosition = position;

        int anchorLeft = getDecoratedLeft(child);
        int anchorRight = getDecoratedRight(child);

        // Neighbors are filled outward from the anchor's edges: leftward until the cursor reaches
        // the start edge, rightward until it passes the end edge.
        fillLeft(recycler, anchorPosition - 1, anchorLeft, start);
        fillRight(recycler, anchorPosition + 1, anchorRight, end);

        // The offset is 0 here, so each height reflects the child's laid-out distance from the
        // midline.
        for (int j = 0; j < getChildCount(); j++) {
            updateItemScale(getChildAt(j), 0);
        }

    }

    /**
     * 从左边开始摆放item
     */
    private void fillRight(RecyclerView.Recycler recycler, int position, int cursor, int bottomEdge) {
        Rect itemRect;
        Rect rect = new Rect();
        int w;
        int h;
        // The last item placed starts at or before the end edge and may extend past it.
        while (position < getItemCount() && cursor <= bottomEdge) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            child.measure(0, 0);
            w = getDecoratedMeasuredWidth(child);
            h = getDecoratedMeasuredHeight(child);
            // The spacing is taken from the item's own width rather than added after it: from the
            // 390-690 anchor with spacing 10, a 300 px item spans 700 to 990, and the next item
            // starts from 990.
            rect.set(cursor + itemSpacing, 0, cursor + w, h);

            layoutDecorated(child, rect.left, rect.top, rect.right, rect.bottom);

            cursor = rect.right;
            itemRect = itemRects.get(position);
            if (itemRect == null) {
                itemRects.put(position, rect);
            } else {
                itemRects.get(position).set(rect);
            }
            lastPosition = position;
            position++;
        }
    }

    /**
     * 从右边开始摆放item
     */
    private void fillLeft(RecyclerView.Recycler recycler, int position, int cursorRight, int topEdge) {
        Rect itemRect;
        Rect rect = new Rect();
        // The loop ends after position 0 or once the left cursor reaches the start edge.
        while (position >= 0 && cursorRight > topEdge) {
            View child = recycler.getViewForPosition(position);
            // Inserted at index 0 so child indices stay in left-to-right position order, which
            // getChildAt(0) and the scroll code rely on.
            addView(child, 0);
            child.measure(0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // The computed rect lays the child out but is not stored here.
            rect.set(cursorRight - w, 0, cursorRight - itemSpacing, h);
            layoutDecorated(child, rect.left, rect.top, rect.right, rect.bottom);
            itemRect = itemRects.get(position);
            if (itemRect == null) {
                itemRects.put(position, itemRect);
            } else {
                itemRects.get(position).set(itemRect);
            }
            // The cursor moves by the full measured width, so the gap comes out of this item's
            // slot: left of 390, a 300 px item spans 90 to 380, and the next one ends at 80.
            cursorRight -= w;
            firstPosition = position;
            position--;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing is consumed for an empty adapter or a zero delta.
        if (getItemCount() == 0 || dx == 0) {
            return 0;
        }
        // realOffset is the shift applied to the children, opposite in sign to dx; its negation is
        // returned as the distance consumed.
        int realOffset = -dx;

        View startView;
        View endView;
        // midValue is the center of the padded area, the line the first and last items may not
        // cross.
        int midValue;
        //右滑越界
        midValue = (orientationHelper.getEndAfterPadding() - orientationHelper.getStartAfterPadding()) / 2 + orientationHelper.getStartAfterPadding();
        if (dx > 0) {
            // Scrolling toward later items is limited only while the last adapter item is the
            // rightmost child: its center may move no further than the midline.
            if (getPosition(getChildAt(getChildCount() - 1)) == getItemCount() - 1) {
                endView = getChildAt(getChildCount() - 1);
                int viewMid = endView.getLeft() + ((endView.getRight() - endView.getLeft()) / 2);
                int distanceToCenter = viewMid - midValue;

                // Example: midline 540, last item center 700 and dx 200 give 160 consumed; a
                // center already at or left of the midline gives 0.
                int absDt = Math.max(0, Math.min(dx, distanceToCenter));
                realOffset = -absDt;
            }
        }
        //左滑越界
        else if (dx < 0) {
            // Mirror case for the first item. Example: midline 540, first center 400 and dx -200
            // give max(-200, -140) = -140 consumed; a center at or right of the midline consumes
            // 0.
            if (firstPosition == 0) {
                startView = getChildAt(0);
                int viewMid = startView.getLeft() + ((startView.getRight() - startView.getLeft()) / 2);
                int distanceToCenter = viewMid - midValue;

                int absDt = Math.min(0, Math.max(dx, distanceToCenter));
                realOffset = -absDt;
            }
        }

        //更新item的缩放
        for (int i = 0; i < getChildCount(); i++) {
            // Scaling and recycling run before the children move, so both subtract the pending
            // shift to work on the positions the children will have after
            // offsetChildrenHorizontal. Views that recycleAndFillItems adds are not scaled in this
            // pass.
            updateItemScale(getChildAt(i), -realOffset);

        }
        recycleAndFillItems(recycler, -realOffset);
        offsetChildrenHorizontal(realOffset);

        return -realOffset;
    }

    /**
     * 更新item的显示比例
     */
    private void updateItemScale(View child, int realOffset) {
        /**
         * 居中item按100%显示，左右按比例显示
         */
        int valueAnimatorMaxDistance = (orientationHelper.getEndAfterPadding() - orientationHelper.getStartAfterPadding()) / 2 + orientationHelper.getStartAfterPadding();
        // The rate is the signed distance from the midline in item widths, clamped to -1..1. With
        // a 300 px child and midline 540, a center of 540 gives scale 1.0, a center of 690 gives
        // rate 0.5 and scale 0.9, and any center a full width or more away gives 0.8.
        float scaleRate = Math.max(-1f, Math.min(1f, (float) (child.getWidth() / 2 + child.getLeft() - realOffset - valueAnimatorMaxDistance) / child.getWidth()));
        // A centered pivot keeps the shrunken item vertically centered in its row; only the Y
        // scale changes.
        child.setPivotX(child.getWidth() / 2);
        child.setPivotY(child.getHeight() / 2);
        child.setScaleY((float) (1 - 0.2 * Math.abs(scaleRate)));
    }

    private void recycleAndFillItems(RecyclerView.Recycler recycler, int realOffset) {
        // With no children there is no edge to fill from, so nothing is added.
        if (getChildCount() <= 0) {
            return;
        }
        int position;
        Rect itemRect;
        int start = 0;
        int end = 0;
        //view的左边界在屏幕中的位置
        int viewLeft;
        //view的右边界在屏幕中的位置
        int viewRight;
        //回收越界子view
        start = orientationHelper.getStartAfterPadding();
        end = orientationHelper.getEndAfterPadding();

        if (getChildCount() > 0) {
            // realOffset here is the consumed dx: when it is positive the children will move left,
            // so the left side is checked for items leaving and the right side for items entering.
            // The other branch also runs for 0 and checks every child from the right without
            // stopping early.
            if (realOffset > 0) {
                // 满屏之后 ， 在滑动时，左边缘开始，依次检测，是否有即将滑出屏幕的item。
                //如果有，则移除
                for (int i = 0, removed = 0; i - removed < getChildCount(); i++) {
                    View scanView = getChildAt(i - removed);
                    //当view的右边界移出了屏幕，移除并更新第一个显示的position
                    if (getDecoratedRight(scanView) - realOffset < start) {
                        removeAndRecycleView(scanView, recycler);
                        firstPosition++;
                        //索引减去已回收的数量，指向被删除item的右邻居
                        removed++;
                    } else {
                        //如果当前不回收，则后续的item，也不需要回收
                        break;
                    }
                }
            } else {

                // 满屏之后 ， 在滑动时，右边缘开始，依次检测，是否有滑出屏幕的item。
                //如果有，则移除
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View scanView = getChildAt(i);
                    //当view的左边界移出了屏幕，移除并更新最后一个显示的position
                    if (getDecoratedLeft(scanView) - realOffset > end) {
                        removeAndRecycleView(scanView, recycler);
                        lastPosition--;
                    }
                }
            }

        }

        // New items are appended after the rightmost child while its right edge stays within the
        // end edge plus the shift, which is in view once the children move.
        if (realOffset > 0) {
            //为新增的Item进行布局
            View leftItem = getChildAt(getChildCount() - 1);
            int startPosition = getPosition(leftItem) + 1;
            position = startPosition;
            viewRight = getDecoratedRight(leftItem);

            while (position < getItemCount() && viewRight <= end + realOffset) {
                itemRect = itemRects.get(position);
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);

                if (itemRect == null) {
                    itemRect = new Rect();
                    itemRects.put(position, itemRect);
                }
                int w = getDecoratedMeasuredWidth(child);
                int h = getDecoratedMeasuredHeight(child);

                // When the reference right edge is -1 and the new position is 0, the item is
                // centered in the content area; otherwise it follows the previous item with the
                // same slot rule as fillRight.
                if ((viewRight == -1) && startPosition == 0) {
                    int left;
                    int top;
                    left = getPaddingLeft() + (getContentWidth() - w) / 2;
                    top = 0;
                    itemRect.set(left, top, left + w, top + h);
                } else {
                    itemRect.set(viewRight + itemSpacing, 0, viewRight + w, h);
                }
                // The Rect for a position is taken from itemRects or created once, so the map
                // holds the latest bounds placed here for every item.
                layoutDecorated(child, itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
                viewRight = itemRect.right;
                lastPosition = position;
                position++;
            }
        } else {
            //为新增的Item进行布局
            View leftItem = getChildAt(0);
            position = getPosition(leftItem) - 1;
            viewLeft = getDecoratedLeft(leftItem);
            // realOffset is 0 or negative here, so the threshold sits left of the start edge by
            // the shift: with start 0 and a shift of -50, items are added while the left edge is
            // greater than -50.
            while (position >= 0 && viewLeft > start + realOffset) {
                itemRect = itemRects.get(position);
                View child = recycler.getViewForPosition(position);
                // Like the right-side fill, the child is measured with measureChildWithMargins(child, 0,
                // 0) before layoutDecorated.
                addView(child, 0);
                measureChildWithMargins(child, 0, 0);

                if (itemRect == null) {
                    itemRect = new Rect();
                    itemRects.put(position, itemRect);
                }
                int w = getDecoratedMeasuredWidth(child);
                int h = getDecoratedMeasuredHeight(child);
                // The same slot rule as fillLeft applies: the gap comes from this item's right
                // side, and the next item ends at this item's left edge minus the spacing.
                itemRect.set(viewLeft - w, 0, viewLeft - itemSpacing, h);
                layoutDecorated(child, itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
                //更新左边界
                viewLeft = itemRect.left;
                firstPosition = position;
                position--;
            }
        }
    }


    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is off, so calculateDistanceY returns 0 and smooth scrolls move only
        // horizontally.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    public void ensureOrientationHelper() {
        if (orientationHelper == null) {
            // The helper is created only once, in the constructor, from OrientationHelper.createHorizontalHelper(this).
            orientationHelper = OrientationHelper.createHorizontalHelper(this);
        }
    }

    /**
     * 除去左右内边距后的可用宽度
     */
    private int getContentWidth() {
        // Example: width 1080 with 20 px padding on each side gives 1040.
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * Installing through this method sets the recyclerView field that scrollToItem needs, makes
     * this the view's layout manager and attaches a LinearSnapHelper that centers the nearest item
     * when a fling or drag ends.
     */
    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        snapHelper = new LinearSnapHelper();
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取targetView
                    View targetView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (targetView != null) {
                        // The snapped position is kept as the anchor for the next layout.
                        anchorPosition = recyclerView.getLayoutManager().getPosition(targetView);
                    }
                }
            }
        });
    }

    public void scrollToItem(int position) {
        // Goes through RecyclerView, which calls smoothScrollToPosition below;
        // attachToRecyclerView must have run first.
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothScroller == null) {
            smoothScroller = new CenterScaleSmoothScroller(recyclerView.getContext());
        }
        // Each request retargets the shared scroller and starts it again.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

    /**
     * Smooth scroller that moves the target item's center onto the center of the padded area once
     * the target is laid out.
     */
    private class CenterScaleSmoothScroller extends LinearSmoothScroller {

        public CenterScaleSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Returns 0 when there is no layout manager or it cannot scroll horizontally.
         */
        public int calculateDistanceX(View targetView) {
            int targetViewLeft;
            int targetViewRight;
            int targetViewMeasuredWidth;
            int boxLeft;
            int boxRight;
            int boxWidth;

            int finalDx = 0;
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null || !layoutManager.canScrollHorizontally()) return finalDx;

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) targetView.getLayoutParams();

            //获得targetView 含装饰和外边距的左边界
            targetViewLeft = layoutManager.getDecoratedLeft(targetView) - layoutParams.leftMargin;

            //获得targetView 含装饰和外边距的右边界
            targetViewRight = layoutManager.getDecoratedRight(targetView) + layoutParams.rightMargin;
            targetViewMeasuredWidth = targetViewRight - targetViewLeft;

            // Example: padding 0 and width 1080 give a box center of 540; a target spanning 690 to
            // 990 has center 840, so finalDx is -300 and the action scrolls by 300. Halves are
            // truncated, so a 301 px target counts 150 as its half width.
            boxLeft = layoutManager.getPaddingLeft();
            boxRight = layoutManager.getWidth() - layoutManager.getPaddingRight();
            boxWidth = boxRight - boxLeft;

            //找到targetView 的中心点和boxView的中心点的间距，这个间距就是我们需要滑动的距离
            finalDx = boxLeft + Float.valueOf(boxWidth / 2f).intValue()
                    - (Float.valueOf(targetViewMeasuredWidth / 2f).intValue() + targetViewLeft);
            return finalDx;
        }

        /**
         * Always returns 0 with this layout manager, because canScrollVertically is false.
         */
        public int calculateDistanceY(View targetView) {
            int targetViewLeft;
            int targetViewRight;
            int targetViewMeasuredHeight;

            int boxLeft;
            int boxRight;
            int boxHeight;

            int finalDy = 0;
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null || !layoutManager.canScrollVertically()) return finalDy;

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) targetView.getLayoutParams();

            //获得targetView 含装饰和外边距的上边界
            targetViewLeft = layoutManager.getDecoratedTop(targetView) - layoutParams.topMargin;

            //获得targetView 含装饰和外边距的下边界
            targetViewRight = layoutManager.getDecoratedBottom(targetView) + layoutParams.bottomMargin;
            targetViewMeasuredHeight = targetViewRight - targetViewLeft;

            boxLeft = layoutManager.getPaddingTop();
            boxRight = layoutManager.getHeight() - layoutManager.getPaddingBottom();
            boxHeight = boxRight - boxLeft;

            //找到targetView 的中心点和boxView的中心点的间距，这个间距就是我们需要滑动的距离
            finalDy = Float.valueOf(boxHeight / 2f).intValue()
                    - (Float.valueOf(targetViewMeasuredHeight / 2f).intValue() + targetViewLeft);
            return finalDy;
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
            // With dy always 0 here, the distance computed below equals the absolute horizontal
            // distance.
            int dx = calculateDistanceX(targetView);
            int dy = calculateDistanceY(targetView);
            //dx 横向排列的布局时，和dy 互斥，反之，互斥。
            double distance = Math.sqrt(dx * dx + dy * dy);
            // calculateTimeForDeceleration turns the distance into a duration. A duration of 0 means no update is
            // issued.
            int time = calculateTimeForDeceleration((int) distance);
            if (time > 0) {
                // The signs are flipped because the calculate methods measure distance toward
                // center, while the action takes the scroll delta. mDecelerateInterpolator is passed as the
                // interpolator argument.
                action.update(-dx, -dy, time, mDecelerateInterpolator);
            }
        }
    }
}
