/*
 * Binds a list of PictureBeen items into a RecyclerView as capture cards, each holding up to two
 * media views: one for camera 1 and one for camera 2. The constructor registers an image delegate
 * for mtype 1 and a video delegate for mtype 2. Each convert call sizes both views to the portrait
 * screen width at a 16:9 ratio, picks which views show from the clip count and the item's camera,
 * then feeds each PhotoTwoBean into the view matching its camera. Video players report full-screen
 * changes through the listener set by setFullScreenListener. The public close and pause methods
 * act only on the RecyclerView's child at index 0, reading its binding from that view's tag.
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
import com.dorlanor.live.pro.databinding.ItemVideoBrownallLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoBrowntwoLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewTfDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTfTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.View.VideoAllPlayerView;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.util.ArrayList;
import java.util.List;

public class PhotoAllBrownAdapter extends MultiItemTfTypeAdapter<PictureBeen> {
    private boolean fullScreen;
    /**
     * Context the image click handlers pass to ImageBrowseActivity.start.
     */
    private final Activity activity;
    /**
     * Receives every full-screen change forwarded by the video players. The forwarding listeners
     * call it without a null check, so it has to be set before any player can toggle full screen.
     */
    public OnFullScreenListen fullScreenListener;
    /**
     * Supplied by the caller and shared by every binding: players get it as their parent, and the
     * close and pause methods read its child at index 0.
     */
    private RecyclerView recyclerView;

    /**
     * Registers the image delegate for mtype 1 and PhotoAllVideoDelegate for mtype 2.
     * PhotoBrownVideoDelegate also matches mtype 2 but is not added here.
     */
    public PhotoAllBrownAdapter(List<PictureBeen> data,RecyclerView recyclerView, Activity activity) {
        super(data);
        this.recyclerView=recyclerView;
        this.activity = activity;
        addItemViewDelegate(new PhotoBrownImageDelegate());
        addItemViewDelegate(new PhotoAllVideoDelegate());
    }

    /**
     * Binds an mtype 1 item. It shows two still images with their labels, plus location and time
     * text, and puts a tap handler on each image that opens it in ImageBrowseActivity.
     */
    public class PhotoBrownImageDelegate extends ItemViewTfDelegate<PictureBeen, ItemPhotoBrowntwoLayoutBinding> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_photo_browntwo_layout;
        }

        @Override
        public boolean isForViewType(PictureBeen item, int position) {
            // Only items whose mtype is exactly 1 bind through this delegate.
            return item.getMtype()==1;
        }



        @Override
        public void convert(ViewHolder holder, final PictureBeen bean, int position) {
            LogUtils.error("PhotoRvBrownAdapter==img==position==" + position);
            // TextView.setWidth takes pixels, so the text spans the portrait width less 50; for
            // example, 1080 gives 1030.
            binding.positionText.setWidth(BaseApplication.portraitScreenWidth - 50);
            // A null or empty address falls back to the fixed unknown-location text; the time
            // check below uses the same rule.
            if (bean.getAddress()!=null&&!"".equals(bean.getAddress())){
                binding.positionText.setText("拍摄位置："+bean.getAddress());
            }else {
                binding.positionText.setText("拍摄位置：未知");
            }
            if (bean.getCreate_time()!=null&&!"".equals(bean.getCreate_time())){
                // The create time is turned into a timestamp and formatted back to text. The + ""
                // converts the numeric timestamp into the String that formatTimestamp is given.
                String time = TimeUtils.formatTimestamp(TimeUtils.toTimestamp(bean.getCreate_time()) + "");
                binding.timeText.setText("拍摄时间："+time);
            }else {
                binding.timeText.setText("拍摄时间：未知");
            }
            // Height is width times 0.5625, a 16:9 frame: a 1080-pixel width gives 607.5, which
            // the int cast truncates to 607. The cast requires the image's parent in the layout to
            // be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.frontImage.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            binding.frontImage.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) binding.behindImage.getLayoutParams();
            behindParams.width = BaseApplication.portraitScreenWidth;
            behindParams.height = (int) (behindParams.width * 0.5625);
            binding.behindImage.setLayoutParams(behindParams);

            // The list must be non-null because its size is read directly. An empty list falls
            // through to the camera branches and loads nothing into either image.
            List<PhotoTwoBean> photoTwoBeans = bean.getPhotoTwoBeans();
            LogUtils.error("PhotoBrownAdapter==img==photoTwoBeans.size()==" + photoTwoBeans.size());
            // Visibility is set in every branch, so a recycled holder does not keep the previous
            // card's layout. Two clips show all four views. With one clip the item's own camera
            // picks the set: 1 shows frontImage with behindLabel, and any other value shows
            // behindImage with frontLabel.
            if (photoTwoBeans.size()==2){
                binding.frontImage.setVisibility(View.VISIBLE);
                binding.behindLabel.setVisibility(View.VISIBLE);
                binding.behindImage.setVisibility(View.VISIBLE);
                binding.frontLabel.setVisibility(View.VISIBLE);
            }else if (bean.getCamera()==1){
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
            // One label is drawn in system_color and the other in white. Camera 1 highlights
            // behindLabel; any other value highlights frontLabel.
            if(bean.getCamera()==1){
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            }else {
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
            }
            // Each clip goes to the view for its camera: 1 to front, 2 to behind. Other camera
            // values are skipped. If two clips share a camera, the later one replaces the earlier
            // image and click handler.
            for (PhotoTwoBean s : photoTwoBeans) {
                if (s.getCamera()==1){
                    binding.frontImage.fillWidth = false;
                    // Glide loads the decoded URL and shows ic_photo_album3x if the load fails.
                    Glide.with(holder.itemView.getContext())
                            .load(ActivityUtils.decodeUrl(s.getUrl()))
                            .error(R.drawable.ic_photo_album3x)
                            .into(binding.frontImage);
                    // The raw URL is captured for the click handler, which decodes it again and
                    // opens ImageBrowseActivity with a one-item list at index 0.
                    String url = s.getUrl();
                    binding.frontImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            List<String> imgeLst = new ArrayList<>();
                            imgeLst.add(ActivityUtils.decodeUrl(url));
                            LogUtils.error("车辆报警==url==" + url);
                            ImageBrowseActivity.start(activity, imgeLst, 0);
                        }
                    });
                }
                if (s.getCamera()==2){
                    binding.behindImage.fillWidth = false;
                    Glide.with(holder.itemView.getContext())
                            .load(ActivityUtils.decodeUrl(s.getUrl()))
                            .error(R.drawable.ic_photo_album3x)
                            .into(binding.behindImage);
                    String url = s.getUrl();
                    binding.behindImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> imgeLst = new ArrayList<>();
                            imgeLst.add(ActivityUtils.decodeUrl(url));
                            LogUtils.error("车辆报警==url==" + url);
                            ImageBrowseActivity.start(activity, imgeLst, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds an mtype 2 item using BrownPlayerView players, each given its clip's thumbnail URL
     * with fast-forward enabled. Sizing, visibility, colouring and text rules mirror the image
     * delegate, except each player is paired with its own label.
     */
    public class PhotoBrownVideoDelegate extends ItemViewTfDelegate<PictureBeen, ItemVideoBrowntwoLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_video_browntwo_layout;
        }

        @Override
        public boolean isForViewType(PictureBeen item, int position) {
            // Matches the same mtype 2 items as PhotoAllVideoDelegate.
            return item.getMtype()==2;
        }

        @Override
        public void convert(ViewHolder holder, PictureBeen bean, int position) {
            LogUtils.error("PhotoRvBrownAdapter==video==position==" + position);
            LogUtils.error("PhotoRvBrownAdapter==video==width==" + BaseApplication.portraitScreenWidth);
            List<PhotoTwoBean> photoTwoBeans = bean.getPhotoTwoBeans();
            LogUtils.error("PhotoBrownAdapter==video==photoTwoBeans.size()==" + photoTwoBeans.size());

            //设置宽高比例
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.photoPlayerFront.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            // Same 0.5625 ratio as the image cards; for example, 720 wide gives 405 high.
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            binding.photoPlayerFront.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) binding.photoPlayerBehind.getLayoutParams();
            behindParams.width = BaseApplication.portraitScreenWidth;
            behindParams.height = (int) (behindParams.width * 0.5625);
            binding.photoPlayerBehind.setLayoutParams(behindParams);

            // With one clip, camera 1 shows the front player and its label, and any other value
            // shows the behind pair.
            if (photoTwoBeans.size()==2){
                binding.photoPlayerFront .setVisibility(View.VISIBLE);
                binding.tvPlayerFront .setVisibility(View.VISIBLE);
                binding.photoPlayerBehind.setVisibility(View.VISIBLE);
                binding.tvPlayerBehind.setVisibility(View.VISIBLE);
            }else if (bean.getCamera()==1){
                binding.photoPlayerFront  .setVisibility(View.VISIBLE);
                binding.tvPlayerFront  .setVisibility(View.VISIBLE);
                binding.photoPlayerBehind.setVisibility(View.GONE);
                binding.tvPlayerBehind.setVisibility(View.GONE);

            }else {
                binding.photoPlayerFront  .setVisibility(View.GONE);
                binding.tvPlayerFront  .setVisibility(View.GONE);
                binding.photoPlayerBehind.setVisibility(View.VISIBLE);
                binding.tvPlayerBehind.setVisibility(View.VISIBLE);
            }

            // The label of the item's camera is drawn in system_color and the other in white.
            if(bean.getCamera()==1){
                binding.tvPlayerFront.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
                binding.tvPlayerBehind.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            }else {
                binding.tvPlayerFront.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                binding.tvPlayerBehind.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
            }


            // Each player gets its clip's thumbnail and video path, the RecyclerView as its
            // parent, and a listener that passes full-screen changes unchanged to
            // fullScreenListener. That field is read when the change happens, not when binding.
            for (PhotoTwoBean s : photoTwoBeans) {
                if (s.getCamera()==1){
                    binding.photoPlayerFront.fillWidth = false;
                    binding.photoPlayerFront.setThumbnail(s.getUrl_thumb());
                    binding.photoPlayerFront.setVideoPath(s.getUrl());
                    binding.photoPlayerFront.setParent(recyclerView);
                    binding.photoPlayerFront.setNeedFastForward(true);
                    binding.photoPlayerFront.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean isFullScreen, FrameLayout mPlayerContainer, RelativeLayout mRvContainer ) {
                            fullScreenListener.onFullScreenChanged( isFullScreen,   mPlayerContainer,   mRvContainer);
                        }
                    });
                }
                if (s.getCamera()==2){
                    binding.photoPlayerBehind.fillWidth = false;
                    binding.photoPlayerBehind.setThumbnail(s.getUrl_thumb());
                    binding.photoPlayerBehind.setVideoPath(s.getUrl());
                    binding.photoPlayerBehind.setParent(recyclerView);
                    binding.photoPlayerBehind.setNeedFastForward(true);
                    binding.photoPlayerBehind.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean isFullScreen, FrameLayout mPlayerContainer, RelativeLayout mRvContainer) {
                            fullScreenListener.onFullScreenChanged( isFullScreen,   mPlayerContainer,   mRvContainer);
                        }
                    });
                }
            }


            // Same 50-pixel inset and unknown-value fallbacks as the image delegate.
            binding.tvPosition.setWidth(BaseApplication.portraitScreenWidth - 50);
            if (bean.getAddress()!=null&&!"".equals(bean.getAddress())){
                binding.tvPosition.setText("拍摄位置："+bean.getAddress());
            }else {
                binding.tvPosition.setText("拍摄位置：未知");
            }
            if (bean.getCreate_time()!=null&&!"".equals(bean.getCreate_time())){
                String time = TimeUtils.formatTimestamp(TimeUtils.toTimestamp(bean.getCreate_time()) + "");
                binding.tvTime.setText("拍摄时间："+time);
            }else {
                binding.tvTime.setText("拍摄时间：未知");
            }

        }
    }

    /**
     * The video delegate registered for mtype 2. It uses VideoAllPlayerView players, whose
     * full-screen state is read per instance through isFullScreen rather than from a class-wide
     * flag.
     */
    public class PhotoAllVideoDelegate extends ItemViewTfDelegate<PictureBeen, ItemVideoBrownallLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_video_brownall_layout;
        }

        @Override
        public boolean isForViewType(PictureBeen item, int position) {
            return item.getMtype()==2;
        }

        @Override
        public void convert(ViewHolder holder, PictureBeen bean, int position) {
            LogUtils.error("PhotoRvBrownAdapter==video==position==" + position);
            LogUtils.error("PhotoRvBrownAdapter==video==width==" + BaseApplication.portraitScreenWidth);
            List<PhotoTwoBean> photoTwoBeans = bean.getPhotoTwoBeans();
            LogUtils.error("PhotoBrownAdapter==video==photoTwoBeans.size()==" + photoTwoBeans.size());

            //设置宽高比例
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.frontPlayer.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            // Same 16:9 sizing as the other cards: width 1080 gives height 607 after truncation.
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            binding.frontPlayer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) binding.behindPlayer.getLayoutParams();
            behindParams.width = BaseApplication.portraitScreenWidth;
            behindParams.height = (int) (behindParams.width * 0.5625);
            binding.behindPlayer.setLayoutParams(behindParams);

            // Two clips show both players and labels. With one clip, camera 1 shows the front pair
            // and any other value shows the behind pair.
            if (photoTwoBeans.size()==2){
                binding.frontPlayer .setVisibility(View.VISIBLE);
                binding.frontLabel .setVisibility(View.VISIBLE);
                binding.behindPlayer.setVisibility(View.VISIBLE);
                binding.behindLabel.setVisibility(View.VISIBLE);
            }else if (bean.getCamera()==1){
                binding.frontPlayer  .setVisibility(View.VISIBLE);
                binding.frontLabel  .setVisibility(View.VISIBLE);
                binding.behindPlayer.setVisibility(View.GONE);
                binding.behindLabel.setVisibility(View.GONE);

            }else {
                binding.frontPlayer  .setVisibility(View.GONE);
                binding.frontLabel  .setVisibility(View.GONE);
                binding.behindPlayer.setVisibility(View.VISIBLE);
                binding.behindLabel.setVisibility(View.VISIBLE);
            }

            // The label of the item's camera is drawn in system_color and the other in white.
            if(bean.getCamera()==1){
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            }else {
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
            }


            // Clips map to players by camera value, 1 to front and 2 to behind; other values are
            // skipped, and a later clip for the same camera overwrites the earlier one.
            for (PhotoTwoBean s : photoTwoBeans) {
                if (s.getCamera()==1){
                    binding.frontPlayer.fillWidth = false;
                    // No thumbnail URL is passed to this player type; it receives the item's
                    // create time instead.
                    binding.frontPlayer.setThumbnailTime(bean.getCreate_time());
                    binding.frontPlayer.setVideoPath(s.getUrl());
                    binding.frontPlayer.setParent(recyclerView);
                    // Forwards the player's full-screen change with its two containers to
                    // fullScreenListener.
                    binding.frontPlayer.setFullScreenChangeListener(new VideoAllPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean isFullScreen, FrameLayout mPlayerContainer, RelativeLayout mRvContainer ) {
                            fullScreenListener.onFullScreenChanged( isFullScreen,   mPlayerContainer,   mRvContainer);
                        }
                    });
                }
                if (s.getCamera()==2){
                    binding.behindPlayer.fillWidth = false;
                    binding.behindPlayer.setThumbnailTime(bean.getCreate_time());
                    binding.behindPlayer.setVideoPath(s.getUrl());
                    binding.behindPlayer.setParent(recyclerView);
                    binding.behindPlayer.setFullScreenChangeListener(new VideoAllPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean isFullScreen, FrameLayout mPlayerContainer, RelativeLayout mRvContainer) {
                            fullScreenListener.onFullScreenChanged( isFullScreen,   mPlayerContainer,   mRvContainer);
                        }
                    });
                }
            }

            // Same 50-pixel inset and unknown-value fallbacks as the image delegate.
            binding.positionText.setWidth(BaseApplication.portraitScreenWidth - 50);
            if (bean.getAddress()!=null&&!"".equals(bean.getAddress())){
                binding.positionText.setText("拍摄位置："+bean.getAddress());
            }else {
                binding.positionText.setText("拍摄位置：未知");
            }
            if (bean.getCreate_time()!=null&&!"".equals(bean.getCreate_time())){
                String time = TimeUtils.formatTimestamp(TimeUtils.toTimestamp(bean.getCreate_time()) + "");
                binding.timeText.setText("拍摄时间："+time);
            }else {
                binding.timeText.setText("拍摄时间：未知");
            }

        }
    }



    /**
     * Callback for full-screen toggles from either player type. It carries the new state and the
     * two containers the player view supplies.
     */
    public interface OnFullScreenListen{
        void onFullScreenChanged(boolean isFullScreen, FrameLayout mPlayerContainer, RelativeLayout mRvContainer);
    }

    /**
     * Replaces any earlier listener. Players already bound forward through this field when a
     * change happens, so they reach the new listener too.
     */
    public void setFullScreenListener( OnFullScreenListen fullScreenListener) {
        this.fullScreenListener=fullScreenListener;
    }



    /**
     * Returns true only if it closed a full-screen player in the RecyclerView's child at index 0,
     * so a caller can tell whether anything was handled. For a BrownPlayerView card it tests the
     * class-wide BrownPlayerView.fullScreen flag and exits full screen on both players. For a
     * VideoAllPlayerView card it checks each player's isFullScreen and calls restoreLayout on
     * those that are set. A null child, another tag type, or no full-screen player returns false.
     */
    public boolean tryCloseFullScreen() {
        LogUtils.error("关闭全屏====");
        // The tag must hold the item's binding object; any other tag fails both instanceof tests.
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild != null && firstChild.getTag() instanceof ItemVideoBrowntwoLayoutBinding &&( BrownPlayerView.fullScreen|| BrownPlayerView.fullScreen)) {
            ItemVideoBrowntwoLayoutBinding binding = (ItemVideoBrowntwoLayoutBinding) firstChild.getTag();
            if ( BrownPlayerView.fullScreen)binding.photoPlayerFront.exitFullScreen();
            if ( BrownPlayerView.fullScreen)binding.photoPlayerBehind.exitFullScreen();
            return true;
        }else if (firstChild != null && firstChild.getTag() instanceof ItemVideoBrownallLayoutBinding){
            ItemVideoBrownallLayoutBinding binding = (ItemVideoBrownallLayoutBinding) firstChild.getTag();
            if (binding.frontPlayer. isFullScreen||binding.behindPlayer. isFullScreen) {
                if (  binding.frontPlayer. isFullScreen)binding.frontPlayer.restoreLayout();
                if (  binding.behindPlayer. isFullScreen)binding.behindPlayer.restoreLayout();
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the same checks and actions as tryCloseFullScreen but does not report whether
     * anything was closed.
     */
    public void closeFullScreen() {
        LogUtils.error("关闭全屏====");
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild != null && firstChild.getTag() instanceof ItemVideoBrowntwoLayoutBinding &&( BrownPlayerView.fullScreen|| BrownPlayerView.fullScreen)) {
            ItemVideoBrowntwoLayoutBinding binding = (ItemVideoBrowntwoLayoutBinding) firstChild.getTag();
            if ( BrownPlayerView.fullScreen)binding.photoPlayerFront.exitFullScreen();
            if ( BrownPlayerView.fullScreen)binding.photoPlayerBehind.exitFullScreen();
        }else if (firstChild != null && firstChild.getTag() instanceof ItemVideoBrownallLayoutBinding){
            ItemVideoBrownallLayoutBinding binding = (ItemVideoBrownallLayoutBinding) firstChild.getTag();
            if (binding.frontPlayer. isFullScreen||binding.behindPlayer. isFullScreen) {
                if (  binding.frontPlayer. isFullScreen)binding.frontPlayer.restoreLayout();
                if (  binding.behindPlayer. isFullScreen)binding.behindPlayer.restoreLayout();
            }
        }
    }

    /**
     * Calls release on both players of the child at index 0, whichever player type its binding
     * holds, hidden or not. Children further down the list are not touched.
     */
    public void pauseVideos() {
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild != null && firstChild.getTag() instanceof ItemVideoBrowntwoLayoutBinding) {
            ItemVideoBrowntwoLayoutBinding binding = (ItemVideoBrowntwoLayoutBinding) firstChild.getTag();
            binding.photoPlayerFront.release();
            binding.photoPlayerBehind.release();
        }
        if (firstChild != null && firstChild.getTag() instanceof ItemVideoBrownallLayoutBinding) {
            ItemVideoBrownallLayoutBinding binding = (ItemVideoBrownallLayoutBinding) firstChild.getTag();
            binding.frontPlayer.release();
            binding.behindPlayer.release();
        }
    }
}
