/*
 * A LinearLayoutManager that makes its RecyclerView page item by item with a PagerSnapHelper and
 * reports the snapped position to OnSelectPositionChangedListener. The report is made when
 * scrolling goes idle, or on any state change while position 0 is snapped. A child attach listener
 * looks up each view's item in a PhotoBrownAdapter, and for type-2 items calls showThumbnail on
 * the player views when the view attaches and reset when it detaches. The snap helper and
 * RecyclerView fields come from onAttachedToWindow, which must therefore run before any scroll
 * state change is handled. Exceptions inside the attach listener, including wrong adapter or
 * holder types, are printed and ignored.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dorlanor.live.pro.databinding.ItemVideoBrownLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoBrowntwoLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTfTypeAdapter;
import com.dorlanor.live.pro.ui.activity.photo.adapter.PhotoBrownAdapter;
import com.xj.common_lib.widget.bean.PictureBeen;

public class PhotoBrownLinearLayoutManager extends LinearLayoutManager{
    /**
     * Read by canScrollHorizontally; setting it to false stops user drags and programmatic
     * horizontal scrolls.
     */
    private boolean scrollEnabled = true;

    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private OnSelectPositionChangedListener positionListener;
    /**
     * Holds -1 until the first snap view is seen.
     */
    private int selectedPosition = -1;

    public PhotoBrownLinearLayoutManager(Context context)
    {
        super(context);
    }

    /**
     * Seeded by the two-argument constructor and overwritten only after a listener has been told
     * the new position.
     */
    private int lastPosition = 0;

    public PhotoBrownLinearLayoutManager(Context context, int lastPosition)
    {
        super(context);
        this.lastPosition = lastPosition;
    }

    public PhotoBrownLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    public PhotoBrownLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
            int heightSpec)
    {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    /**
     * Every state change records the snapped position, but the listener is called only at idle or
     * when that position is 0. For example, resting on item 0 and starting a drag reports 0 at
     * once, and again on settling and at idle.
     */
    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);
        LogUtils.error("==精选=state=" + state);
        LogUtils.error("==精选=canScroll=" + recyclerView.canScrollHorizontally(-1));
        // Null when no child is laid out; selectedPosition then keeps its previous value.
        View view = snapHelper.findSnapView(this);
        if (view != null)
            selectedPosition = getPosition(view);

        // The position-0 case reports even while dragging or settling, not just at rest.
        if (state == RecyclerView.SCROLL_STATE_IDLE || selectedPosition == 0)
        {
            if (view != null)
            {
                selectedPosition = getPosition(view);
                LogUtils.error("==精选=lastPosition=" + lastPosition);
                LogUtils.error("==精选=position=" + selectedPosition);
                if (null != positionListener)
                {
                    positionListener.onPositionChanged(selectedPosition);
                    lastPosition = selectedPosition;
                }
                LogUtils.error("position:" + selectedPosition);
            }
        }
    }

    /**
     * Ignores orientation and reflects only the flag.
     */
    @Override
    public boolean canScrollHorizontally()
    {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean flag)
    {
        scrollEnabled = flag;
    }

    /**
     * The old helper is detached first, because a PagerSnapHelper will not attach to a
     * RecyclerView that already carries a fling listener.
     */
    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);

        if (snapHelper != null)
            snapHelper.attachToRecyclerView(null);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public void setOnSelectPositionChangedListener(OnSelectPositionChangedListener listener)
    {
        positionListener = listener;
    }

    public interface OnSelectPositionChangedListener
    {
        void onPositionChanged(int position);
    }

    /**
     * Lets a video item's player views show a thumbnail while the item is on screen and reset once
     * it leaves.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener()
            {
                @Override
                public void onChildViewAttachedToWindow(View view)
                {
                    try
                    {
                        // The data item is looked up by the attached view's own position.
                        int position = getPosition(view);
                        LogUtils.error("相册详情==position==" + position);
                        PhotoBrownAdapter adapter = (PhotoBrownAdapter) recyclerView.getAdapter();
                        // A null adapter skips the lookup; an index beyond the data throws and is
                        // caught.
                        if (adapter != null)
                            if (adapter.getData().get(position) != null)
                            {
                                PictureBeen pictureInfo = adapter.getData().get(position);
                                // A type of 2 marks a video item; its player views in whichever
                                // binding layout it uses receive showThumbnail() when attached.
                                if (pictureInfo.getMtype() == 2)
                                {
                                    LogUtils.error(
                                            "相册详情==position=VIDEO=" + pictureInfo.getMtype());
                                    // The holder type must match MultiItemTfTypeAdapter.ViewHolder
                                    // so its binding can be inspected.
                                    MultiItemTfTypeAdapter.ViewHolder holder =
                                            (MultiItemTfTypeAdapter.ViewHolder) recyclerView.getChildViewHolder(view);
                                    // The two-player layout has both players show a thumbnail.
                                    if (holder.binding instanceof ItemVideoBrowntwoLayoutBinding)
                                    {
                                        LogUtils.error("相册详情==position=binding=");
                                        ItemVideoBrowntwoLayoutBinding mBinding =
                                                (ItemVideoBrowntwoLayoutBinding) holder.binding;
                                        mBinding.photoPlayerFront.showThumbnail();
                                        mBinding.photoPlayerBehind.showThumbnail();
                                    }
                                    // The one-player layout has its single player show a
                                    // thumbnail.
                                    if (holder.binding instanceof ItemVideoBrownLayoutBinding)
                                    {
                                        LogUtils.error("相册详情==position=binding=");
                                        ItemVideoBrownLayoutBinding mBinding =
                                                (ItemVideoBrownLayoutBinding) holder.binding;
                                        mBinding.playerView.showThumbnail();
                                    }
                                }
                            }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view)
                {
                    try
                    {
                        // The detached view's position is checked against the current data size
                        // before use.
                        int position = getPosition(view);

                        LogUtils.error("相册详情==position=1=" + position);
                        LogUtils.error("相册详情==lastPosition=1=" + lastPosition);
                        PhotoBrownAdapter adapter = (PhotoBrownAdapter) recyclerView.getAdapter();
                        LogUtils.error(
                                "相册详情==getData()-1=1=" + (adapter.getData().size() - 1));
                        // With 5 items, positions 0 to 4 continue and anything larger is skipped.
                        if (adapter != null &&
                                position <= adapter.getData().size() - 1)
                            if (adapter.getData().get(position) != null)
                            {
                                PictureBeen pictureInfo = adapter.getData().get(position);
                                LogUtils.error("相册详情==pictureInfo.pictureType=1=" +
                                        pictureInfo.getMtype());
                                if (pictureInfo.getMtype() == 2)
                                {
                                    MultiItemTfTypeAdapter.ViewHolder holder =
                                            (MultiItemTfTypeAdapter.ViewHolder) recyclerView.getChildViewHolder(view);
                                    if (holder.binding instanceof ItemVideoBrowntwoLayoutBinding)
                                    {
                                        ItemVideoBrowntwoLayoutBinding mBinding =
                                                (ItemVideoBrowntwoLayoutBinding) holder.binding;
                                        // Mirrors the attach branch: video players of the detached
                                        // item receive reset().
                                        mBinding.photoPlayerFront.reset();
                                        mBinding.photoPlayerBehind.reset();
                                    }
                                    // The single-player layout resets its one player.
                                    if (holder.binding instanceof ItemVideoBrownLayoutBinding)
                                    {
                                        ItemVideoBrownLayoutBinding mBinding =
                                                (ItemVideoBrownLayoutBinding) holder.binding;
                                        mBinding.playerView.reset();
                                    }
                                }
                            }

                    } catch (Exception e)
                    {
                        // A failed lookup or cast while detaching is only printed.
                        e.printStackTrace();
                    }
                }
            };
}
