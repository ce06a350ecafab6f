/*
 * LinearLayoutManager that installs a PagerSnapHelper on the RecyclerView given to d. Through m it
 * reports the snapped item's position to a listener, and g returns a flag so scrolling can be
 * turned off. A child attach listener checks the item at lastPosition and, when its TfInfo value
 * is 4, calls i() on the attached holder's photoPlayer. When a type-4 item's view is detached, it
 * calls j() on that view's photoPlayer. d must run before m and the listener, since they use the
 * snap helper and RecyclerView it stores.
 */
package com.torneren.V3.recorder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.torneren.V3.databinding.ItemVideoTfLayoutBinding;
import com.torneren.V3.util.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.xj.common_lib.widget.bean.TfInfo;

public class PhotoTfLinearLayoutManager extends LinearLayoutManager {

    /**
     * Returned by canScrollHorizontally and changed only through setScrollEnabled.
     */
    private boolean scrollEnabled = true;
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Keeps its last value when the snap helper finds no view.
     */
    private int snappedPosition = RecyclerView.NO_POSITION;
    private OnSelectPositionChangedListener mOnSelectListener;
    private RecyclerView mRecyclerView;
    /**
     * Last position handed to the listener. The attach listener acts only on the view at this
     * position.
     */
    private int lastPosition = 0;


    public PhotoTfLinearLayoutManager(Context context) {
        super(context);
    }
    /**
     * Seeds lastPosition so the attach listener looks at the starting item before any position has
     * been reported.
     */
    public PhotoTfLinearLayoutManager(Context context,int lastPosition) {
        super(context);
        this.lastPosition = lastPosition;
    }


    public PhotoTfLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PhotoTfLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LogUtils.logError("==精选=state="+state);

        // mPagerSnapHelper is created in d, so this assumes d has already run.
        View view = mPagerSnapHelper.findSnapView(this);
        if (null != view){
            snappedPosition = getPosition(view);
        }
        // The listener is told only when state is 0 or the snapped position is 0. For example,
        // state 2 at position 3 returns here, while state 0 at position 3 reports 3.
        if (state != 0 && snappedPosition != 0){
            return;
        }
        if (null != view) {
            snappedPosition = getPosition(view);
            LogUtils.logError("==精选=lastPosition="+lastPosition);
            LogUtils.logError("==精选=position="+snappedPosition);

            // lastPosition moves only when a listener is set, so without one the attach listener
            // keeps using the initial value.
            if(mOnSelectListener != null){
                mOnSelectListener.onPositionSelected(snappedPosition);
                lastPosition = snappedPosition;
            }
            LogUtils.logError("position:" + snappedPosition);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (mPagerSnapHelper != null) {
            mPagerSnapHelper.attachToRecyclerView(null);
            this.mRecyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        }
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(view);
        this.mRecyclerView = view;
        // The attach listener needs mRecyclerView, which is assigned just before it is registered.
        this.mRecyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    public void setOnSelectPositionChangedListener(OnSelectPositionChangedListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }
    public interface OnSelectPositionChangedListener {
        void onPositionSelected(int position);
    }


    private RecyclerView.OnChildAttachStateChangeListener childAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    try {
                        // Only the view at the last reported position is handled, using its own
                        // item type.
                        int position = getPosition(view);
                        LogUtils.logError("相册详情=="+"position=="+position);
                        if (position != lastPosition) {
                            return;
                        }
                        // The TfInfo value string is parsed as an int. A non-numeric value or an
                        // out-of-range index throws, which the catch below logs.
                        int pictureType = Integer.valueOf(((TfRvAdapter) mRecyclerView.getAdapter()).getData().get(position).getValue());
                        // 4 为视频类型
                        if (pictureType == 4) {
                            LogUtils.logError("相册详情==" + "position=VIDEO=4");
                            MultiItemTypeAdapter.ViewHolder viewHolder = (MultiItemTypeAdapter.ViewHolder) mRecyclerView.getChildViewHolder(view);
                            if (viewHolder.binding instanceof ItemVideoTfLayoutBinding) {
                                LogUtils.logError("相册详情==" + "position=binding=");
                                ((ItemVideoTfLayoutBinding) viewHolder.binding).photoPlayer.startPlayback();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    try {
                        // Unlike the attach path, this uses the detached view's own position from
                        // e(view).
                        int position = getPosition(view);
                        LogUtils.logError("相册详情==" + "position=1=" + position);
                        LogUtils.logError("相册详情==" + "lastPosition=1=" + lastPosition);
                        TfRvAdapter photoListAdapter = (TfRvAdapter) mRecyclerView.getAdapter();
                        LogUtils.logError("相册详情==" + "getData()-1=1=" + (photoListAdapter.getData().size() - 1));
                        if (photoListAdapter != null) {
                            // The data list is read only for positions inside it; larger positions
                            // are ignored.
                            if (position <= photoListAdapter.getData().size() - 1) {

                                TfInfo pictureInfo = photoListAdapter.getData().get(position);
                                LogUtils.logError("相册详情==" + "pictureInfo.pictureType=1=" + pictureInfo.getValue());
                                int pictureType = Integer.valueOf(pictureInfo.getValue());
                                if (pictureType == 4) {
                                    MultiItemTypeAdapter.ViewHolder viewHolder = (MultiItemTypeAdapter.ViewHolder) mRecyclerView.getChildViewHolder(view);
                                    if (viewHolder.binding instanceof ItemVideoTfLayoutBinding) {
                                        ((ItemVideoTfLayoutBinding) viewHolder.binding).photoPlayer.pausePlayback();
                                    }
                                }

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
}
