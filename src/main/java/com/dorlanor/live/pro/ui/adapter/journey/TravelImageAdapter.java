/*
 * Shows the images and videos of a journey, one per row, and uses the file suffix to decide
 * whether a row shows a Glide-loaded image or an inline video player with play and full-screen
 * controls. Rows share state: the static playingPosition and videoPlaying fields and the
 * adapter-wide expanded flag are read and written from the row click handlers. The context must be
 * a TravelImageActivity. setRecyclerView must be called before releasePlayer or a full-screen exit
 * runs, because both use the list directly.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.TravelImageItemBinding;
import com.dorlanor.live.pro.model.TravelImageBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.view.JourneyPlayerView;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ShareDialog;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.activity.journey.TravelImageActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TravelImageAdapter extends MultiItemTypeAdapter<TravelImageBeen.ResultBean> {
    public int position = 0;
    /**
     * Cast from the constructor's context, so any other Context type throws ClassCastException.
     */
    private final TravelImageActivity activity;
    private RecyclerView recyclerView;
    /**
     * Kept in a field so callers can reach the delegate, for example to call isVideoPlaying.
     */
    public final TravelImageDelegate delegate;
    /**
     * Shared by all rows: true while a video is in full screen, toggled by the full-screen button.
     */
    public boolean expanded;
    private ShareDialog shareDialog;

    public TravelImageAdapter(List<TravelImageBeen.ResultBean> datas, Context context) {
        super(datas);
        activity = (TravelImageActivity) context;
        delegate = new TravelImageDelegate();
        addItemViewDelegate(delegate);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Releases only the player of the first attached child, and only when that child's tag holds a
     * row binding.
     */
    public void releasePlayer() {
        View child = recyclerView.getChildAt(0);
        if (child != null && child.getTag() instanceof TravelImageItemBinding) {
            ((TravelImageItemBinding) child.getTag()).playerView.releasePlayer();
        }
    }

    /**
     * Static, so every adapter instance shares it and it outlives any one adapter; set true when
     * playback starts.
     */
    public static boolean videoPlaying = false;
    /**
     * Position of the row whose play button was last tapped; -1 means none, and the full-screen
     * exit checks for it before scrolling.
     */
    public static int playingPosition = -1;

    public class TravelImageDelegate extends ItemViewDelegate<TravelImageBeen.ResultBean, TravelImageItemBinding> {

        public boolean isVideoPlaying() {
            return videoPlaying;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.travel_image_item;
        }

        @Override
        public boolean isForViewType(TravelImageBeen.ResultBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final TravelImageBeen.ResultBean bean, final int position) {
            // The row binding is read from the item view's tag rather than from the delegate's
            // binding field.
            final TravelImageItemBinding itemBinding = (TravelImageItemBinding) holder.itemView.getTag();
            try {
                // Both names are URL-decoded only when both are present, and the decoded values
                // are written back into the bean.
                if (!TextUtils.isEmpty(bean.getFile_name()) && !TextUtils.isEmpty(bean.getThumb_name())) {
                    bean.setThumb_name(URLDecoder.decode(bean.getThumb_name(), "UTF-8"));
                    bean.setFile_name(URLDecoder.decode(bean.getFile_name(), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Filled for the share dialog with the row's thumbnail, file and id; its type and
            // coordinates are set further down.
            final PictureInfo info = new PictureInfo();
            info.thumbnailUrl = bean.getThumb_name();
            info.fileUrl = bean.getFile_name();
            info.dataId = "" + bean.getImage_id();
            // A file name ending in mp4 selects the video layout; anything else, including an
            // empty name, goes to the image branch.
            if (!TextUtils.isEmpty(bean.getFile_name()) && bean.getFile_name().endsWith("mp4")) {
                itemBinding.playerView.setVisibility(View.VISIBLE);
                itemBinding.playerView.setThumbnail(bean.getThumb_name());
                itemBinding.playerView.setVideoPath(bean.getFile_name());
                itemBinding.playerView.fillParentWidth = false;
                itemBinding.ivImage.setVisibility(View.GONE);
                itemBinding.ivFullScreen.setVisibility(View.VISIBLE);
                // Clears any image-browse click left on a recycled row, so tapping a video row
                // does not open the image browser.
                holder.itemView.setOnClickListener(null);
                //分享
                info.pictureType = "4";
                itemBinding.playerView.setShowFullScreenBtn(true);
                itemBinding.playerView.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before toggling so a later full-screen exit can scroll back to
                        // this row.
                        playingPosition = position;
                        if (!itemBinding.playerView.isPlaying) {
                            itemBinding.playerView.startPlayback();
                            videoPlaying = true;
                        } else {
                            itemBinding.playerView.pausePlayback();
                        }
                        // Called after every tap, whether playback started or paused.
                        activity.pauseIfPlaying();
                    }
                });

                // The full-screen icon follows the player's controls, appearing and hiding with
                // them.
                itemBinding.playerView.setListener(new JourneyPlayerView.OnAnimationChangeListener() {
                    @Override
                    public void onShow() {
                        itemBinding.ivFullScreen.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHide() {
                        itemBinding.ivFullScreen.setVisibility(View.GONE);

                    }
                });


                itemBinding.ivFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering full screen hides the share icon and moves the player into the
                        // row's video layout; exiting reverses this and resets the list to screen
                        // width by 185dp.
                        if (!expanded) {
                            expanded = true;

                            itemBinding.ivShare.setVisibility(View.GONE);
                            itemBinding.playerView.enterFullScreen(itemBinding.videoParent, itemBinding.videoLayout);
                        } else {
                            expanded = false;
                            itemBinding.ivShare.setVisibility(View.VISIBLE);
                            itemBinding.playerView.exitContainerFullScreen(itemBinding.videoParent, itemBinding.videoLayout);
                            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                            params.width = activity.getResources().getDisplayMetrics().widthPixels;
                            params.height = DensityUtil.dp2px(185);
                            recyclerView.setLayoutParams(params);
                            // Scrolls to the playing row at once and again 30 ms later, after the
                            // new list size has been laid out.
                            if (playingPosition != -1) {
                                recyclerView.smoothScrollToPosition(playingPosition);
                            }

                            activity.uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (playingPosition != -1) {
                                        recyclerView.smoothScrollToPosition(playingPosition);
                                    }
                                }
                            }, 30);
                        }

                    }
                });
            } else {
                // The file name is decoded again with ActivityUtils.decodeUrl before loading, and
                // load errors show the album placeholder.
                Glide.with(activity).load(ActivityUtils.decodeUrl(bean.getFile_name())).error(R.drawable.ic_photo_album3x).into(itemBinding.ivImage);
                itemBinding.ivFullScreen.setVisibility(View.GONE);
                itemBinding.playerView.setVisibility(View.GONE);
                itemBinding.ivImage.setVisibility(View.VISIBLE);
                info.pictureType = "3";
                // Opens the image browser with this one image at index 0.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> url = new ArrayList<>();
                        url.add(ActivityUtils.decodeUrl(bean.getFile_name()));
                        ImageBrowseActivity.start(activity, url, 0);
                    }
                });

            }
            itemBinding.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share dialog is created once and then reused for every row.
                    if (shareDialog == null)
                        shareDialog = new ShareDialog(activity);
                    // posData holds longitude then latitude, so index 1 becomes lat and index 0
                    // becomes lon; for example, [113.9, 22.5] gives lat "22.5" and lon "113.9".
                    // Null or any other size shares "0" for both.
                    if (bean.getPosData() != null && bean.getPosData().size() == 2) {
                        info.lat = "" + bean.getPosData().get(1);
                        info.lon = "" + bean.getPosData().get(0);
                    } else {
                        info.lat = "0";
                        info.lon = "0";
                    }
                    LogUtils.error("分享====" + info.toString());
                    shareDialog.setShareInfo(info, 0);
                    shareDialog.show();
                }
            });

        }
    }


}
