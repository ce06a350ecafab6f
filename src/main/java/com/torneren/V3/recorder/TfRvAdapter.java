/*
 * Binds TfInfo entries into a RecyclerView of full-width cards, picking a delegate by each entry's
 * value: 3 becomes a photo card and 4 becomes a video player card. The constructor registers only
 * the photo and video delegates. Tapping a photo opens the image browser route with that single
 * URL. Video players forward full-screen, size and progress events to one OnFullScreenListen that
 * the caller sets, and all video cards share one lazily built speed popup. pauseVideos,
 * resetVideoSpeed and stopVideos act only on the first attached child of the RecyclerView.
 */
package com.torneren.V3.recorder;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.databinding.ItemPhotoTfLayoutBinding;
import com.torneren.V3.databinding.ItemVideoTfLayoutBinding;
import com.torneren.V3.databinding.ItemVideoTfallLayoutBinding;
import com.torneren.V3.util.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewTfDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTfTypeAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.View.IjkPlayerView;
import com.xj.common_lib.widget.View.VideoAllPlayerView;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.media.IjkVideoView;
import com.xj.common_lib.widget.popwindow.MultiplePopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TfRvAdapter extends MultiItemTfTypeAdapter<TfInfo> {

    /**
     * Null until setFullScreenListener is called; every forwarding callback checks for null, so
     * player events before then are dropped.
     */
    public OnFullScreenListen fullScreenListener;
    private final Activity activity;
    private RecyclerView recyclerView;
    private List<TfInfo> tfInfos;
    /**
     * Built on the first speed click and then reused by every video card, so each click rebinds
     * its size and item listener.
     */
    private MultiplePopWindow popWindow;
    /**
     * Value 3 enables the player's beishu control in both video delegates; any other value hides
     * it.
     */
    private int displayType;

    public TfRvAdapter(List<TfInfo> tfInfos, RecyclerView recyclerView, Activity activity, int displayType) {
        // The base adapter receives the same list, so this field and the base data share one list.
        super(tfInfos);
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.tfInfos = tfInfos;
        this.displayType = displayType;
        // Each delegate claims entries through isForViewType; values other than 3 and 4 match
        // neither registered delegate.
        addItemViewDelegate(new TfImageDelegate());
        addItemViewDelegate(new TfVideoDelegate());
    }

    public void pauseVideos() {
        // getChildAt(0) is the first attached child, so only the card at the top of the visible
        // area is paused. The item view's tag is expected to hold its binding, and the instanceof
        // checks skip photo cards and empty lists.
        View currView = recyclerView.getChildAt(0);
        if (currView != null && currView.getTag() instanceof ItemVideoTfLayoutBinding) {
            ((ItemVideoTfLayoutBinding) currView.getTag()).photoPlayer.pausePlayback();
        }
        if (currView != null && currView.getTag() instanceof ItemVideoTfallLayoutBinding) {
            ((ItemVideoTfallLayoutBinding) currView.getTag()).photoPlayer.pausePlay();
        }
    }

    /**
     * Puts the top video card back to normal speed; only the video layout binding has this call.
     */
    public void resetVideoSpeed() {
        View currView = recyclerView.getChildAt(0);
        if (currView != null && currView.getTag() instanceof ItemVideoTfLayoutBinding) {
            ((ItemVideoTfLayoutBinding) currView.getTag()).photoPlayer.setSpeed(1.0f);
        }
    }

    /**
     * Releases the player of the top card only, by the same tag check as pauseVideos.
     */
    public void stopVideos() {
        View currView = recyclerView.getChildAt(0);
        if (currView != null && currView.getTag() instanceof ItemVideoTfLayoutBinding) {
            ((ItemVideoTfLayoutBinding) currView.getTag()).photoPlayer.releasePlayer();
        }
        if (currView != null && currView.getTag() instanceof ItemVideoTfallLayoutBinding) {
            ((ItemVideoTfallLayoutBinding) currView.getTag()).photoPlayer.release();
        }
    }

    public void setFullScreenListener(OnFullScreenListen onFullScreenListener) {
        this.fullScreenListener = onFullScreenListener;
    }

    public class TfImageDelegate extends ItemViewTfDelegate<TfInfo, ItemPhotoTfLayoutBinding> {

        public TfImageDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_photo_tf_layout;
        }

        @Override
        public boolean isForViewType(TfInfo info, int position) {
            // Integer.valueOf boxes the value, and == with the int 3 unboxes it, so the numbers
            // are compared and not references.
            return Integer.valueOf(info.getValue()) == 3;
        }

        @Override
        public void convert(ViewHolder holder, TfInfo info, int position) {
            LogUtils.logDebug("PhotoRvBrownAdapter==img==position==" + position);
            // Loaded as a center-cropped bitmap, with the album icon shown if loading fails.
            Glide.with(holder.itemView.getContext())
                    .load(ActivityUtils.resolveUrl(info.getUrl()))
                    .asBitmap().centerCrop().error(R.drawable.ic_photo_album3x).into(binding.photoImage);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.photoImage.getLayoutParams();
            // Width comes from the stored portrait screen width, so the card keeps its portrait
            // size even when the device is rotated.
            layoutParams.width = BaseApplication.portraitScreenWidth;
            // 16:9
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            binding.photoImage.setLayoutParams(layoutParams);
            // Listener is set again on every bind, so a recycled view opens the URL of the entry
            // it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The browser gets a one-element list at position 0, so it shows only this
                    // photo and not the rest of the list.
                    List<String> urls = new ArrayList<>();
                    urls.add(ActivityUtils.resolveUrl(info.getUrl()));
                    ARouter.getInstance().build("/xj_main/ImageBrowseActivity")
                            .withInt("position", 0)
                            .withSerializable("list", (Serializable) urls)
                            .navigation();
                }
            });
        }
    }

    public class TfVideoDelegate extends ItemViewTfDelegate<TfInfo, ItemVideoTfLayoutBinding> {

        public TfVideoDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_video_tf_layout;
        }

        @Override
        public boolean isForViewType(TfInfo info, int position) {
            return Integer.valueOf(info.getValue()) == 4;
        }

        @Override
        public void convert(ViewHolder holder, TfInfo info, int position) {
            LogUtils.logDebug("PhotoRvBrownAdapter==video==position==" + position);
            LogUtils.logDebug("PhotoRvBrownAdapter==video==width==" + BaseApplication.portraitScreenWidth);
            LogUtils.logDebug("PhotoRvBrownAdapter==video==getUrl==" + info.getUrl());
            binding.photoPlayer.setVisibility(View.VISIBLE);
            // The playback path is the raw getUrl value, while the photo card passes its URL
            // through ActivityUtils.resolveUrl.
            binding.photoPlayer.setVideoPath(info.getUrl());
            binding.photoPlayer.setThumbnail(info.getThumbnailUrl());
            binding.photoPlayer.setParent(recyclerView);
            // Seek bar and fast forward are both turned off for this card.
            binding.photoPlayer.setSeekBar(false);
            binding.photoPlayer.setNeedFastForward(false);
            if (displayType == 3) {
                binding.photoPlayer.setShowBeishu(true);
            } else {
                binding.photoPlayer.setShowBeishu(false);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.photoPlayer.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            // Same 16:9 rule as the photo card; for example, width 1080 gives 1080 × 0.5625 =
            // 607.5, which the int cast cuts to 607.
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            binding.photoPlayer.setLayoutParams(layoutParams);
            // A new listener is attached on each bind, so callbacks from a recycled player refer
            // to the current card's binding.
            binding.photoPlayer.setFullScreenChangeListener(new IjkPlayerView.FullScreenChangeListener() {
                @Override
                public void onFullScreenChanged(boolean isFullScreen, FrameLayout mFlVideoView, RelativeLayout mLlBackListLayout) {
                    LogUtils.logDebug("photoPlayer====" + BaseApplication.portraitScreenWidth);
                    LogUtils.logDebug("photoPlayer====" + BaseApplication.portraitScreenHeight);
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(isFullScreen, mFlVideoView, mLlBackListLayout);
                    }
                }

                @Override
                public void onPlayStateChanged(int width, int height) {
                    if (fullScreenListener != null) {
                        fullScreenListener.onScreenSizeChanged(width, height);
                    }
                }

                @Override
                public void onSeekProgress(int duration, int currentPosition) {
                    if (fullScreenListener != null) {
                        // Duration and current position are passed on unchanged through the
                        // listener's onPlaybackSpeedChanged.
                        fullScreenListener.onPlaybackSpeedChanged(duration, currentPosition);
                    }
                }

                @Override
                public void onSpeedClicked(boolean isFullScreen, String currentSpeed, IjkVideoView videoView, TextView tvSpeed) {
                    if (popWindow == null) {
                        popWindow = new MultiplePopWindow(activity);
                    }
                    // Popup width is one third of the current display width, for example 360 px on
                    // a 1080 px wide screen.
                    popWindow.setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
                    int orientation = activity.getResources().getConfiguration().orientation;
                    // In landscape the popup spans the full display height; in portrait it matches
                    // the player's height. For other orientation values the height from the
                    // previous call is kept.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        popWindow.setHeight(activity.getResources().getDisplayMetrics().heightPixels);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        popWindow.setHeight(binding.photoPlayer.getHeight());
                    }
                    // Replaced on each click so the chosen speed goes to the videoView and tvSpeed
                    // of the player that was clicked.
                    popWindow.setItemClickListener(new MultiplePopWindow.ItemClickListener() {
                        @Override
                        public void onItemClick(String text) {
                            popWindow.setSpeed(text);
                            // Only the exact strings "0.2X" and "0.1X" slow playback; any other
                            // text, such as "1X", sets speed 1.0.
                            if ("0.2X".equals(text)) {
                                videoView.setSpeed(0.2f);
                            } else if ("0.1X".equals(text)) {
                                videoView.setSpeed(0.1f);
                            } else {
                                videoView.setSpeed(1.0f);
                            }
                            tvSpeed.setText(text);
                        }
                    });
                    // The vertical offset is the title height TfDetailActivity stored in BaseApplication.titleHeight.
                    int offsetY = BaseApplication.titleHeight;
                    // Anchored to the player's window, aligned to its top right corner and shifted
                    // down by offsetY pixels.
                    popWindow.showAtLocation(binding.photoPlayer, Gravity.RIGHT | Gravity.TOP, 0, offsetY);
                }
            });
        }
    }

    /**
     * Same value-4 match as TfVideoDelegate but uses the tfall layout. Its player takes a
     * thumbnail time and not a thumbnail URL, and forwards only full-screen changes.
     */
    public class TfVideoAllDelegate extends ItemViewTfDelegate<TfInfo, ItemVideoTfallLayoutBinding> {

        public TfVideoAllDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_video_tfall_layout;
        }

        @Override
        public boolean isForViewType(TfInfo info, int position) {
            return Integer.valueOf(info.getValue()) == 4;
        }

        @Override
        public void convert(ViewHolder holder, TfInfo info, int position) {
            LogUtils.logDebug("PhotoRvBrownAdapter==video==position==" + position);
            LogUtils.logDebug("PhotoRvBrownAdapter==video==width==" + BaseApplication.portraitScreenWidth);
            LogUtils.logDebug("PhotoRvBrownAdapter==video==getUrl==" + info.getUrl());
            binding.photoPlayer.setVisibility(View.VISIBLE);
            binding.photoPlayer.setVideoPath(info.getUrl());
            // Thumbnail is chosen by the entry's time, not by a thumbnail URL.
            binding.photoPlayer.setThumbnailTime(info.getTime());
            binding.photoPlayer.setParent(recyclerView);
            binding.photoPlayer.setSeekBar(false);
            if (displayType == 3) {
                binding.photoPlayer.setShowBeishu(true);
            } else {
                binding.photoPlayer.setShowBeishu(false);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.photoPlayer.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            binding.photoPlayer.setLayoutParams(layoutParams);
            binding.photoPlayer.setFullScreenChangeListener(new VideoAllPlayerView.FullScreenChangeListener() {
                @Override
                public void onFullScreenChanged(boolean isFullScreen, FrameLayout mFlVideoView, RelativeLayout mLlBackListLayout) {
                    LogUtils.logDebug("photoPlayer====" + BaseApplication.portraitScreenWidth);
                    LogUtils.logDebug("photoPlayer====" + BaseApplication.portraitScreenHeight);
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(isFullScreen, mFlVideoView, mLlBackListLayout);
                    }
                }
            });
        }
    }

    /**
     * One listener receives events from every video card, so the caller cannot tell which card
     * sent them.
     */
    public interface OnFullScreenListen {

        void onFullScreenChanged(boolean isFullScreen, FrameLayout mFlVideoView, RelativeLayout mLlBackListLayout);

        void onScreenSizeChanged(int width, int height);

        void onPlaybackSpeedChanged(int duration, int currentPosition);
    }

}
