/*
 * Binds a list of PictureBeen records into a RecyclerView, using an image layout for mtype 1 and a
 * video layout for mtype 2 through two delegates registered in the constructor. Each record
 * carries its PhotoTwoBean media entries, which are routed by their camera value: 1 goes to the
 * front view and 2 to the behind view. Each row is sized to the screen width at a 16:9 ratio.
 * Video rows pass player full-screen changes to the one OnFullScreenListen held by the adapter.
 * The outer methods reach into the list's first child to exit full screen or to release its two
 * players.
 */
package com.dorlanor.live.pro.ui.activity.photo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.ItemPhotoBrowntwoLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoBrowntwoLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewTfDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTfTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrownAdapter extends MultiItemTfTypeAdapter<PictureBeen> {

    /**
     * Used only as the launch context for ImageBrowseActivity when an image is tapped.
     */
    private final Activity activity;
    private boolean fullScreen;
    /**
     * The list this adapter feeds. The full-screen and release helpers read its first child, and
     * each video player is handed it through setParent.
     */
    private RecyclerView recyclerView;
    /**
     * Single receiver for full-screen changes from the front and behind players of every video
     * row.
     */
    public OnFullScreenListen fullScreenListener;
    /**
     * Registers the image delegate, then the video delegate; each delegate's isForViewType picks
     * rows by mtype.
     */
    public PhotoBrownAdapter(List<PictureBeen> data
            , RecyclerView recyclerView, Activity activity) {
        super(data);
        this.recyclerView=recyclerView;
        this.activity=activity;
        addItemViewDelegate(new PhotoBrownImageDelegate());
        addItemViewDelegate(new PhotoBrownVideoDelegate());
    }

    /**
     * Looks only at child 0 of the RecyclerView and acts only when that view's tag is a video
     * binding, so an empty list or an image row yields false. Returns true when either player was
     * full screen and exitFullScreen was called on it, which tells the caller whether anything was
     * closed.
     */
    public boolean closeFullScreenIfShowing() {
        LogUtils.error("关闭全屏====");
        View child = recyclerView.getChildAt(0);
        if (child != null && child.getTag() instanceof ItemVideoBrowntwoLayoutBinding) {
            ItemVideoBrowntwoLayoutBinding videoBinding = (ItemVideoBrowntwoLayoutBinding) child.getTag();
            // 检查BrownPlayerView是否全屏，并关闭
            if (videoBinding.photoPlayerFront.fullScreen || videoBinding.photoPlayerBehind.fullScreen) {
                // The two players are checked separately, so if both report full screen, both are
                // exited.
                if (videoBinding.photoPlayerFront.fullScreen) {
                    videoBinding.photoPlayerFront.exitFullScreen();
                }
                if (videoBinding.photoPlayerBehind.fullScreen) {
                    videoBinding.photoPlayerBehind.exitFullScreen();
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same checks and exit steps as closeFullScreenIfShowing, but reports nothing back to the
     * caller.
     */
    public void closeFullScreen() {
        LogUtils.error("关闭全屏====");
        View child = recyclerView.getChildAt(0);
        if (child != null && child.getTag() instanceof ItemVideoBrowntwoLayoutBinding) {
            ItemVideoBrowntwoLayoutBinding videoBinding = (ItemVideoBrowntwoLayoutBinding) child.getTag();
            // 检查BrownPlayerView是否全屏，并关闭
            if (videoBinding.photoPlayerFront.fullScreen || videoBinding.photoPlayerBehind.fullScreen) {
                if (videoBinding.photoPlayerFront.fullScreen) {
                    videoBinding.photoPlayerFront.exitFullScreen();
                }
                if (videoBinding.photoPlayerBehind.fullScreen) {
                    videoBinding.photoPlayerBehind.exitFullScreen();
                }
            }
        }
    }
    /**
     * Releases both players of the first child only when it is a video row; players bound in other
     * attached rows are not touched here.
     */
    public void releaseVideoPlayers() {
        View child = recyclerView.getChildAt(0);
        if (child != null && child.getTag() instanceof ItemVideoBrowntwoLayoutBinding) {
            ItemVideoBrowntwoLayoutBinding videoBinding = (ItemVideoBrowntwoLayoutBinding) child.getTag();
            videoBinding.photoPlayerFront.release();
            videoBinding.photoPlayerBehind.release();
        }
    }
    /**
     * Image row binding: it writes the location and time text, sizes both images, sets which image
     * and label show, then loads each media entry into the view that matches its camera value.
     */
    public class PhotoBrownImageDelegate extends ItemViewTfDelegate<PictureBeen, ItemPhotoBrowntwoLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_photo_browntwo_layout;
        }

        @Override
        public boolean isForViewType(PictureBeen item, int position) {
            return item.getMtype() == 1;
        }

        @Override
        public void convert(ViewHolder holder, PictureBeen item, int position) {
            LogUtils.error("PhotoRvBrownAdapter==img==position==" + position);
            int width = BaseApplication.screenWidth;
            // setWidth takes pixels, so the text box is the screen width minus 50 pixels; for
            // example, 1080 becomes 1030.
            binding.positionText.setWidth(width-50);
            // A null address and an empty address both fall back to the unknown text.
            if (item.getAddress()!=null  && !"".equals(item.getAddress())) {
                binding.positionText.setText("拍摄位置：" + item.getAddress());
            }else {
                binding.positionText.setText("拍摄位置：未知");
            }
            if (item.getCreate_time()!=null  && !"".equals(item.getCreate_time())) {
                // The raw create_time string is turned into milliseconds, and that number, as a
                // string, is formatted for display; a null or empty value skips parsing and shows
                // the unknown text.
                long createTime=TimeUtils.toMillis(item.getCreate_time());
                String dateStr=TimeUtils.formatMillis(""+createTime);
                binding.timeText.setText("拍摄时间：" + dateStr);
            }else {
                binding.timeText.setText("拍摄时间：未知");
            }
            RelativeLayout.LayoutParams frontParams = (RelativeLayout.LayoutParams) binding.frontImage.getLayoutParams();
            frontParams.width = BaseApplication.screenWidth;
            // 0.5625 is 9/16, which gives a 16:9 box; with a 1080-pixel screen the height is
            // 607.5, which the int cast truncates to 607.
            frontParams.height = (int) (frontParams.width * 0.5625);
            binding.frontImage.setLayoutParams(frontParams);

            RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) binding.behindImage.getLayoutParams();
            behindParams.width = BaseApplication.screenWidth;
            behindParams.height = (int) (behindParams.width * 0.5625);
            binding.behindImage.setLayoutParams(behindParams);
            List<PhotoTwoBean> photoTwoBeans = item.getPhotoTwoBeans();
            LogUtils.error("PhotoBrownAdapter==img==photoTwoBeans.size()=="+photoTwoBeans.size());
            // Exactly two entries show both images and both labels. With any other count, the
            // record's own camera field decides: camera 1 shows frontImage with behindLabel and
            // hides behindImage and frontLabel, and any other value shows behindImage with
            // frontLabel and hides the rest.
            if (photoTwoBeans.size() ==2) {
                binding.frontImage.setVisibility(View.VISIBLE);
                binding.behindLabel.setVisibility(View.VISIBLE);
                binding.behindImage.setVisibility(View.VISIBLE);
                binding.frontLabel.setVisibility(View.VISIBLE);
            } else if(item.getCamera() == 1){
                binding.frontImage.setVisibility(View.VISIBLE);
                binding.behindLabel.setVisibility(View.VISIBLE);
                binding.behindImage.setVisibility(View.GONE);
                binding.frontLabel.setVisibility(View.GONE);
            }else {
                binding.frontImage.setVisibility(View.GONE);
                binding.behindLabel.setVisibility(View.GONE);
                binding.behindImage.setVisibility(View.VISIBLE);
                binding.frontLabel.setVisibility(View.VISIBLE);
            }
            // Label colors follow only the record's camera field, not the entry count: camera 1
            // puts system_color on behindLabel and white on frontLabel, and otherwise the two
            // colors swap.
            if (item.getCamera() == 1) {
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            } else {
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
            }
            // Entries with camera 1 fill frontImage and entries with camera 2 fill behindImage;
            // other camera values are skipped. If two entries share a camera, the later one's load
            // and click handler replace the earlier ones.
            for (PhotoTwoBean bean :photoTwoBeans) {
                if (bean.getCamera() == 1) {
                    binding.frontImage.fillWidth = false;
                    // Glide loads the decoded URL and shows ic_photo_album3x if loading fails.
                    Glide.with(holder.itemView.getContext())
                            .load(ActivityUtils.decodeUrl(bean.getUrl()))
                            .error(R.drawable.ic_photo_album3x)
                            .into(binding.frontImage);
                    // The raw URL is captured for the click handler and decoded only on tap, so
                    // the browser opens a one-item list starting at index 0.
                    String url=bean.getUrl();
                    binding.frontImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> list=new ArrayList<>();
                            list.add(ActivityUtils.decodeUrl(url));
                            LogUtils.error("车辆报警==url=="+url);
                            ImageBrowseActivity.start(activity, list,0);
                        }
                    });

                }
                if (bean.getCamera() == 2) {
                    binding.behindImage.fillWidth = false;
                    Glide.with(holder.itemView.getContext())
                            .load(ActivityUtils.decodeUrl(bean.getUrl()))
                            .error(R.drawable.ic_photo_album3x)
                            .into(binding.behindImage);
                    String url=bean.getUrl();
                    binding.behindImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> list=new ArrayList<>();
                            list.add(ActivityUtils.decodeUrl(url));
                            LogUtils.error("车辆报警==url=="+url);
                            ImageBrowseActivity.start(activity, list,0);
                        }
                    });

                }
            }

        }
    }

    /**
     * Video row binding: it sizes both players, sets visibility and label colors as the image row
     * does, configures each player from its entry, then fills the location and time text.
     */
    public class PhotoBrownVideoDelegate extends ItemViewTfDelegate<PictureBeen, ItemVideoBrowntwoLayoutBinding> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_video_browntwo_layout;
        }

        @Override
        public boolean isForViewType(PictureBeen item, int position) {
            return item.getMtype() == 2;
        }

        @Override
        public void convert(ViewHolder holder, PictureBeen item, int position) {
            LogUtils.error("PhotoRvBrownAdapter==video==position==" + position);
            LogUtils.error("PhotoRvBrownAdapter==video==width==" + BaseApplication.screenWidth);
            List<PhotoTwoBean> photoTwoBeans = item.getPhotoTwoBeans();
            LogUtils.error("PhotoBrownAdapter==video==photoTwoBeans.size()==" + photoTwoBeans.size());
            RelativeLayout.LayoutParams frontParams = (RelativeLayout.LayoutParams) binding.photoPlayerFront.getLayoutParams();
            frontParams.width = BaseApplication.screenWidth;
            frontParams.height = (int) (frontParams.width * 0.5625);
            binding.photoPlayerFront.setLayoutParams(frontParams);

            RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) binding.photoPlayerBehind.getLayoutParams();
            behindParams.width = BaseApplication.screenWidth;
            behindParams.height = (int) (behindParams.width * 0.5625);
            binding.photoPlayerBehind.setLayoutParams(behindParams);
            // Same visibility rule as the image row, except that camera 1 shows the front player
            // with tvPlayerFront, and the other case shows the behind player with tvPlayerBehind.
            if (photoTwoBeans.size() == 2) {
                binding.photoPlayerFront.setVisibility(View.VISIBLE);
                binding.tvPlayerFront.setVisibility(View.VISIBLE);
                binding.photoPlayerBehind.setVisibility(View.VISIBLE);
                binding.tvPlayerBehind.setVisibility(View.VISIBLE);
            } else if (item.getCamera() == 1) {
                binding.photoPlayerFront.setVisibility(View.VISIBLE);
                binding.tvPlayerFront.setVisibility(View.VISIBLE);
                binding.photoPlayerBehind.setVisibility(View.GONE);
                binding.tvPlayerBehind.setVisibility(View.GONE);
            } else {
                binding.photoPlayerFront.setVisibility(View.GONE);
                binding.tvPlayerFront.setVisibility(View.GONE);
                binding.photoPlayerBehind.setVisibility(View.VISIBLE);
                binding.tvPlayerBehind.setVisibility(View.VISIBLE);
            }

            // Camera 1 gives tvPlayerFront system_color and leaves tvPlayerBehind white; otherwise
            // the two colors swap.
            if (item.getCamera() == 1) {
                binding.tvPlayerFront.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
                binding.tvPlayerBehind.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            } else {
                binding.tvPlayerFront.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                binding.tvPlayerBehind.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
            }
            for (PhotoTwoBean bean :photoTwoBeans) {
                if (bean.getCamera() == 1) {
                    binding.photoPlayerFront.fillWidth = false;
                    // The thumbnail comes from url_thumb and playback from url; fast forward is
                    // turned on for each configured player.
                    binding.photoPlayerFront.setThumbnail(bean.getUrl_thumb());
                    binding.photoPlayerFront.setVideoPath(bean.getUrl());
                    binding.photoPlayerFront.setParent(recyclerView);
                    binding.photoPlayerFront.setNeedFastForward(true);
                    // The listener forwards straight to the adapter's fullScreenListener, so
                    // setFullScreenListener must have been called before any player changes its
                    // full-screen state.
                    binding.photoPlayerFront.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean isFullScreen,FrameLayout frameLayout,RelativeLayout bottom) {
                            fullScreenListener.onFullScreenChanged(isFullScreen,frameLayout,bottom);
                        }
                    });


                }
                // The behind camera mirrors the front setup on photoPlayerBehind, with its own
                // forwarding listener to the same adapter-level receiver.
                if (bean.getCamera() == 2) {
                    binding.photoPlayerBehind.fillWidth = false;
                    binding.photoPlayerBehind.setThumbnail(bean.getUrl_thumb());
                    binding.photoPlayerBehind.setVideoPath(bean.getUrl());
                    binding.photoPlayerBehind.setParent(recyclerView);
                    binding.photoPlayerBehind.setNeedFastForward(true);
                    binding.photoPlayerBehind.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean isFullScreen,FrameLayout frameLayout,RelativeLayout bottom) {
                            fullScreenListener.onFullScreenChanged(isFullScreen,frameLayout,bottom);
                        }
                    });

                }

            }
            // Location and time are filled after the players here, with the same 50-pixel margin
            // and the same unknown fallbacks as the image row.
            int width = BaseApplication.screenWidth-50;
            binding.tvPosition.setWidth(width);
            if (item.getAddress()!=null  && !"".equals(item.getAddress())) {
                binding.tvPosition.setText("拍摄位置：" + item.getAddress());
            }else {
                binding.tvPosition.setText("拍摄位置：未知");
            }
            if (item.getCreate_time()!=null  && !"".equals(item.getCreate_time())) {
                long createTime=TimeUtils.toMillis(item.getCreate_time());
                String dateStr=TimeUtils.formatMillis(""+createTime);
                binding.tvTime.setText("拍摄时间：" + dateStr);
            }else {
                binding.tvTime.setText("拍摄时间：未知");
            }

        }
    }
    /**
     * Callback carrying the new full-screen state plus the FrameLayout and bottom RelativeLayout
     * passed along by BrownPlayerView.
     */
    public interface OnFullScreenListen{
         void onFullScreenChanged(boolean isFullScreen,FrameLayout frameLayout,RelativeLayout bottom);
    }
    /**
     * Replaces any earlier listener. Rows bound before this call also reach the new one, because
     * their forwarding code reads the field when the event fires.
     */
    public void setFullScreenListener(PhotoBrownAdapter.OnFullScreenListen fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }
}
