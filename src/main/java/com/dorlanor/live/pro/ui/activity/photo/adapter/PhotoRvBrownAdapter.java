/*
 * Shows a list of PictureInfo items as full-width cards. The constructor registers an image
 * delegate for pictureType 3 and a video delegate for pictureType 4. Both delegates fill a
 * location line and a capture-time line, show "未知" when that data is blank, and size the media to
 * the screen's short side at a 16:9 ratio. The host controls video through dismissFullScreenVideo,
 * closeFullScreen and stopVideo, which all act on the RecyclerView's first child. Full-screen
 * changes reach the host through OnFullScreenListen, which must be set via setFullScreenListen
 * before any player toggles.
 */
package com.dorlanor.live.pro.ui.activity.photo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.ItemPhotoBrownLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoBrownLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewTfDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTfTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册多类型Item Adapter
 */
public class PhotoRvBrownAdapter
    extends MultiItemTfTypeAdapter<PictureInfo> {

  private final Activity activity;
  /**
   * The list that holds these items; the control methods read its first child, and each video
   * player receives it as its parent.
   */
  private RecyclerView recyclerView;
  public OnFullScreenListen fullScreenListen;

  private boolean fullScreen;

  /**
   * The image delegate is registered first, then the video delegate; each delegate's isForViewType
   * decides which layout an item gets.
   */
  public PhotoRvBrownAdapter(List<PictureInfo> data,
      RecyclerView recyclerView,
      Activity activity) {
    super(data);
    this.recyclerView = recyclerView;
    this.activity = activity;
    // 注册图片条目
    addItemViewDelegate(new PhotoBrownImageDelegate());
    // 注册视频条目
    addItemViewDelegate(new PhotoBrownVideoDelegate());
  }

  /**
   * Treats the RecyclerView's child at index 0 as the current item and expects its tag to be that
   * item's binding. If the binding is a video whose player is full screen, it exits full screen
   * and returns true. With no child, an image item, or a player not in full screen, it returns
   * false so the caller knows nothing was handled.
   */
  public boolean dismissFullScreenVideo() {
    LogUtils.error("关闭全屏====");
    View currentOreackView = recyclerView.getChildAt(0);
    if (currentOreackView != null && currentOreackView.getTag() instanceof
        ItemVideoBrownLayoutBinding) {
      ItemVideoBrownLayoutBinding brownVideoBinding =
          (ItemVideoBrownLayoutBinding) currentOreackView.getTag();
      if (brownVideoBinding.playerView.fullScreen) {
        brownVideoBinding.playerView.exitFullScreen();
        return true;
      }
    }
    return false;
  }

  /**
   * Uses the same lookup and exit as dismissFullScreenVideo, for callers that do not need to know
   * whether anything changed.
   */
  public void closeFullScreen() {
    LogUtils.error("关闭全屏====");
    View currentOreackView = recyclerView.getChildAt(0);
    if (currentOreackView != null && currentOreackView.getTag() instanceof
        ItemVideoBrownLayoutBinding) {
      ItemVideoBrownLayoutBinding brownVideoBinding =
          (ItemVideoBrownLayoutBinding) currentOreackView.getTag();
      if (brownVideoBinding.playerView.fullScreen) {
        brownVideoBinding.playerView.exitFullScreen();
      }
    }
  }

  /**
   * Releases the first child's player if that child is a video item, whatever its full-screen
   * state; image items and an empty list are left alone.
   */
  public void stopVideo(){
    View currentOreackView = recyclerView.getChildAt(0);
    if (currentOreackView != null && currentOreackView.getTag() instanceof
        ItemVideoBrownLayoutBinding) {
      ItemVideoBrownLayoutBinding brownVideoBinding =
          (ItemVideoBrownLayoutBinding) currentOreackView.getTag();
      brownVideoBinding.playerView.release();
    }
  }

  public void setFullScreenListen(
      OnFullScreenListen fullScreenListen) {
    this.fullScreenListen = fullScreenListen;
  }

  public class PhotoBrownImageDelegate
      extends ItemViewTfDelegate<PictureInfo, ItemPhotoBrownLayoutBinding> {
    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_photo_brown_layout;
    }

    @Override
    public boolean isForViewType(PictureInfo item, int position) {
      // Matches items whose pictureType converts to 3; the video delegate takes 4, so these are
      // the only two values this adapter gives a layout.
      return Integer.valueOf(item.pictureType) == 3;
    }

    @Override
    public void convert(ViewHolder holder, final PictureInfo info, int position) {
      LogUtils.error("PhotoRvBrownAdapter==img==position==" + position);
      // Leaves a 50 px margin on the text: with a short side of 1080 px the line is 1030 px wide.
      binding.positionText.setWidth(BaseApplication.portraitScreenWidth - 50);
      if (info.address != null && !"".equals(info.address)) {
        binding.positionText.setText("拍摄位置：" + info.address);
      }else{
        binding.positionText.setText("拍摄位置：未知");
      }
      // Capture time arrives as an ISO string; it is parsed to milliseconds, turned back into a
      // decimal string, and then formatted as a Chinese date-time.
      if(info.origin_timeStamp != null && !"".equals(info.origin_timeStamp)){
        String time = TimeUtils.formatMillisChineseDateTime("" + TimeUtils
          .parseIsoToMillis(info
            .origin_timeStamp));
        binding.timeText.setText("拍摄时间：" + time);
      }else{
        binding.timeText.setText("拍摄时间：未知");
      }
      Glide.with(holder.itemView.getContext())
          .load(ActivityUtils.decodeUrl(info.fileUrl))
          .error(R.drawable.ic_photo_album3x)
          .into(binding.image);

      // Width is the screen's short side and height is 0.5625 of it, i.e. 16:9; for 1080 px that
      // gives 607 px, because the int cast drops the .5.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.image.getLayoutParams();
      params.width = BaseApplication.portraitScreenWidth;
      params.height = (int) (params.width * 0.5625);
      binding.image.setLayoutParams(params);

      // Tapping the card opens the browser with a one-element list, so index 0 is always this
      // image's decoded URL.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          List<String> photoList = new ArrayList<>();
          photoList.add(ActivityUtils.decodeUrl(info.fileUrl));
          LogUtils.error("车辆报警==url==" + info.fileUrl);
          ImageBrowseActivity.start(activity, photoList, 0);
        }
      });
    }
  }

  /**
   * 视频---条目布局类型实现类
   */
  public class PhotoBrownVideoDelegate
      extends ItemViewTfDelegate<PictureInfo, ItemVideoBrownLayoutBinding> {
    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_video_brown_layout;
    }

    @Override
    public boolean isForViewType(PictureInfo item, int position) {
      return Integer.valueOf(item.pictureType) == 4;
    }

    @Override
    public void convert(ViewHolder holder, PictureInfo item, int position) {
      LogUtils.error("PhotoRvBrownAdapter==video==position==" + position);
      LogUtils.error(
          "PhotoRvBrownAdapter==video==width==" + BaseApplication.portraitScreenWidth);

      // The player gets the thumbnail, the file URL and the RecyclerView; unlike the image path,
      // fileUrl is passed here without decodeUrl.
      binding.playerView.setThumbnail(item.thumbnailUrl);
      binding.playerView.setVideoPath(item.fileUrl);
      binding.playerView.setParent(recyclerView);

      binding.playerView.setNeedFastForward(true);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.playerView
          .getLayoutParams();
      layoutParams.width = BaseApplication.portraitScreenWidth;
      layoutParams.height = (int) (layoutParams.width * 0.5625);
      binding.playerView.setLayoutParams(layoutParams);
      binding.positionText.setWidth(BaseApplication.portraitScreenWidth - 50);
      if (item.address != null && !"".equals(item.address)) {
        binding.positionText.setText("拍摄位置：" + item.address);
      }else{
        binding.positionText.setText("拍摄位置：未知");
      }
      if(item.origin_timeStamp != null && !"".equals(item.origin_timeStamp)){
        String time = TimeUtils.formatMillisChineseDateTime("" + TimeUtils
          .parseIsoToMillis(item
            .origin_timeStamp));
        binding.timeText.setText("拍摄时间：" + time);
      }else{
        binding.timeText.setText("拍摄时间：未知");
      }
      // Every bind installs a fresh listener, so a recycled view always forwards to the adapter's
      // current fullScreenListen with the container views the player supplies.
      binding.playerView.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener
          () {
        @Override
        public void onFullScreenChanged(boolean fullScreen, FrameLayout fullScreenContainer,
            RelativeLayout mplayerContainer) {
          fullScreenListen.onFullScreenChanged(fullScreen, fullScreenContainer,
              mplayerContainer);
        }
      });


    }
  }

  /**
   * Receives the new full-screen flag together with the player's full-screen and in-list
   * containers, exactly as BrownPlayerView reports them.
   */
  public interface OnFullScreenListen {
    void onFullScreenChanged(boolean fullScreen, FrameLayout fullScreenContainer,
        RelativeLayout mplayerContainer);
  }
}
