/*
 * Shows a list of captured media records, each drawn as one row with front and back camera slots:
 * image records (type 1) load pictures with Glide, and video records (type 2) fill two
 * BrownPlayerView players. The constructor registers one delegate per type, and each delegate's
 * convert binds a row, sizes both slots to 16:9 of the portrait screen width, and fills the
 * capture time and a place name that arrives asynchronously through showLocation.
 * tryCloseFullScreen, closeFullScreen and pauseVideos act only on the RecyclerView's first
 * attached child, and only when that view's tag is a video row binding. Player full-screen changes
 * are passed on to the listener set through setFullScreenListener.
 */
package com.dorlanor.live.pro.ui.activity.photo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.ItemMapBrowntwoLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoMapLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewTfDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTfTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class MapBrownAdapter extends MultiItemTfTypeAdapter<PictureBeen> {
    /**
     * Serves as the context for address lookups and as the host from which ImageBrowseActivity is
     * started when a picture is tapped.
     */
    private final Activity activity;
    public OnFullScreenListen fullScreenListener;
    /**
     * Used to find the first attached row for the full-screen and pause calls, and handed to each
     * player as its parent.
     */
    private RecyclerView recyclerView;
    private boolean fullScreenEnabled;

    /**
     * The image delegate is registered first and the video delegate second; each claims items by
     * getMtype, 1 or 2.
     */
    public MapBrownAdapter(List<PictureBeen> data, RecyclerView alarmsRv, Activity activity) {
        super(data);
        this.recyclerView = alarmsRv;
        this.activity = activity;
        addItemViewDelegate(new PhotoBrownImageDelegate());
        addItemViewDelegate(new PhotoBrownVideoDelegate());
    }

    /**
     * Returns true only if it actually took a player out of full screen, so a caller can use the
     * result to decide whether it consumed the event itself. An empty list, a first child that is
     * not a video row, or no player in full screen all give false.
     */
    public boolean tryCloseFullScreen() {
        LogUtils.error("关闭全屏====");
        // getChildAt counts attached views, so index 0 is the topmost row currently laid out, not
        // adapter position 0; video rows further down are never checked.
        View firstView = recyclerView.getChildAt(0);
        if (firstView == null) return false;
        // The instanceof test also rejects a null tag, and it keeps image rows, whose tag is a
        // different binding type, from reaching the cast.
        if (!(firstView.getTag() instanceof ItemVideoMapLayoutBinding)) return false;
        ItemVideoMapLayoutBinding firstBinding = (ItemVideoMapLayoutBinding) firstView.getTag();
        if (!firstBinding.photoPlayerFront.fullScreen && !firstBinding.photoPlayerBehind.fullScreen)
            return false;

        // Each player is checked on its own, because in principle either one, or both, can be in
        // full screen.
        if (firstBinding.photoPlayerFront.fullScreen) firstBinding.photoPlayerFront.exitFullScreen();
        if (firstBinding.photoPlayerBehind.fullScreen) firstBinding.photoPlayerBehind.exitFullScreen();
        return true;
    }
    /**
     * Same steps as tryCloseFullScreen, but for callers that do not need to know whether anything
     * changed.
     */
    public void closeFullScreen() {
        LogUtils.error("关闭全屏====");
        View firstView = recyclerView.getChildAt(0);
        if (firstView == null) return ;
        if (!(firstView.getTag() instanceof ItemVideoMapLayoutBinding)) return ;
        ItemVideoMapLayoutBinding firstBinding = (ItemVideoMapLayoutBinding) firstView.getTag();
        if (!firstBinding.photoPlayerFront.fullScreen && !firstBinding.photoPlayerBehind.fullScreen)
            return ;

        if (firstBinding.photoPlayerFront.fullScreen) firstBinding.photoPlayerFront.exitFullScreen();
        if (firstBinding.photoPlayerBehind.fullScreen) firstBinding.photoPlayerBehind.exitFullScreen();
    }

    /**
     * Releases both players of the top row without checking which of them was visible or playing;
     * a missing child or a non-video row makes this a no-op.
     */
    public void pauseVideos() {
        View firstView = recyclerView.getChildAt(0);
        if (firstView == null) return;
        if (!(firstView.getTag() instanceof ItemVideoMapLayoutBinding)) return;
        ItemVideoMapLayoutBinding firstBinding = (ItemVideoMapLayoutBinding) firstView.getTag();
        firstBinding.photoPlayerFront.release();
        firstBinding.photoPlayerBehind.release();
    }

    /**
     * Receives each player's full-screen switch, together with the FrameLayout and RelativeLayout
     * the player passes along, so the host screen can react to the change.
     */
    public interface OnFullScreenListen {
        void onFullScreenChanged(boolean isFullScreen, FrameLayout screen, RelativeLayout parent);
    }

    /**
     * A new AdressUtil is made on every bind and stored as the TextView's tag. Its callback writes
     * into the TextView only while that tag is still the same lookup, so a recycled row is not
     * overwritten by a stale result.
     */
    public void showLocation(Context context, double lat, double lng, TextView textView) {
        AdressUtil adressUtil = new AdressUtil();
        textView.setTag(adressUtil);
        // The lookup is started before the callback is attached; the tag set just above is what
        // later lets the callback tell whether the row still wants this result.
        adressUtil.requestAddress(lat, lng,context);
        adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
            @Override
            public void onAddress(String address) {
                if (textView.getTag() != adressUtil) return;
                // A result equal to this fixed sentinel text is shown as an unknown location
                // instead of being printed literally.
                if (!"未获取到地理位置".equals(address)) {
                    textView.setText("拍摄位置：" + address);
                }else{
                    textView.setText("拍摄位置：未知");
                }
            }
        });
    }

    /**
     * Must be set before any bound player changes full-screen state, since both player callbacks
     * call this field directly.
     */
    public void setFullScreenListener(OnFullScreenListen fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Binds a video record to the two-player row layout.
     */
    public class PhotoBrownVideoDelegate extends ItemViewTfDelegate<PictureBeen, ItemVideoMapLayoutBinding> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_video_map_layout;
        }

        @Override
        public boolean isForViewType(PictureBeen item, int position) {
            return item.getMtype() == 2;
        }

        @Override
        public void convert(ViewHolder holder, PictureBeen video, int position) {
            LogUtils.error("PhotoRvBrownAdapter==video==position==" + position);
            LogUtils.error("PhotoRvBrownAdapter==video==width==" + BaseApplication.portraitScreenWidth);
            // The number of entries decides the layout: two entries show both players, and any
            // other count shows only the slot named by the record's own camera value.
            List<PhotoTwoBean> photoTwoBeans = video.getPhotoTwoBeans();
            LogUtils.error("PhotoBrownAdapter==video==photoTwoBeans.size()==" + photoTwoBeans.size());
            // 16:9 aspect ratio
            RelativeLayout.LayoutParams frontParams = (RelativeLayout.LayoutParams) binding.photoPlayerFront.getLayoutParams();
            // The height is 9/16 of the width; for example a 1080-pixel screen gives 1080 × 0.5625
            // = 607.5, truncated to 607.
            frontParams.width = BaseApplication.portraitScreenWidth;
            frontParams.height = (int) (frontParams.width * 0.5625);
            binding.photoPlayerFront.setLayoutParams(frontParams);
            RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) binding.photoPlayerBehind.getLayoutParams();
            behindParams.width = BaseApplication.portraitScreenWidth;
            behindParams.height = (int) (behindParams.width * 0.5625);
            binding.photoPlayerBehind.setLayoutParams(behindParams);
            if (photoTwoBeans.size() == 2) {
                binding.photoPlayerFront.setVisibility(View.VISIBLE);
                binding.tvPlayerFront.setVisibility(View.VISIBLE);
                binding.photoPlayerBehind.setVisibility(View.VISIBLE);
                binding.tvPlayerBehind.setVisibility(View.VISIBLE);
            } else {
                // Camera 1 keeps the front player and its label; any other value keeps the back
                // pair. Slots are set to GONE rather than INVISIBLE, so the hidden one takes no
                // space.
                if (video.getCamera() == 1) {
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
            }
            // The label for the record's own camera gets the system colour and the other label
            // gets white.
            if (video.getCamera() == 1) {
                binding.tvPlayerFront.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
                binding.tvPlayerBehind.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            } else {
                binding.tvPlayerFront.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                binding.tvPlayerBehind.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
            }
            // Entries are matched by camera number, 1 for the front player and 2 for the back one;
            // entries with other values are skipped, and if two entries share a number, the later
            // one overwrites the earlier one.
            for (PhotoTwoBean playTwoBrown : photoTwoBeans) {
                if (playTwoBrown.getCamera() == 1) {
                    binding.photoPlayerFront.fillWidth = false;
                    binding.photoPlayerFront.setThumbnail(playTwoBrown.getUrl_thumb());
                    binding.photoPlayerFront.setVideoPath(playTwoBrown.getUrl());
                    // The player receives the RecyclerView as its parent, the same view the
                    // adapter searches when leaving full screen.
                    binding.photoPlayerFront.setParent(recyclerView);
                    binding.photoPlayerFront.setNeedFastForward(true);
                    binding.photoPlayerFront.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean state, FrameLayout intoView, RelativeLayout outView) {
                            fullScreenListener.onFullScreenChanged(state, intoView, outView);
                        }
                    });
                }
                if (playTwoBrown.getCamera() == 2) {
                    binding.photoPlayerBehind.fillWidth = false;
                    binding.photoPlayerBehind.setThumbnail(playTwoBrown.getUrl_thumb());
                    binding.photoPlayerBehind.setVideoPath(playTwoBrown.getUrl());
                    binding.photoPlayerBehind.setParent(recyclerView);
                    binding.photoPlayerBehind.setNeedFastForward(true);
                    binding.photoPlayerBehind.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
                        @Override
                        public void onFullScreenChanged(boolean state, FrameLayout intoView, RelativeLayout outView) {
                            fullScreenListener.onFullScreenChanged(state, intoView, outView);
                        }
                    });
                }
            }
            // The location text is made 50 pixels narrower than the screen.
            binding.tvPosition.setWidth(BaseApplication.portraitScreenWidth - 50);
            // Position index 1 is passed as latitude and index 0 as longitude, so a record's pos
            // list holds longitude first.
            showLocation(activity,video.getPos().get(1),video.getPos().get(0),binding.tvPosition);
            // A null or empty create_time gives the fixed unknown text; otherwise the value is
            // converted to milliseconds and the long is passed to formatDate as a string.
            if(video.getCreate_time() != null && !"".equals(video.getCreate_time())) {
                long s = TimeUtils.toMillis(video.getCreate_time());
                String time = TimeUtils.formatDate(s + "");
                binding.tvTime.setText("拍摄时间：" + time);
            }else{
                binding.tvTime.setText("拍摄时间：未知");
            }

        }
    }

    /**
     * Binds an image record to the two-picture row layout.
     */
    public class PhotoBrownImageDelegate extends ItemViewTfDelegate<PictureBeen, ItemMapBrowntwoLayoutBinding> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_map_browntwo_layout;
        }

        @Override
        public boolean isForViewType(PictureBeen item, int position) {
            return item.getMtype() == 1;
        }

        @Override
        public void convert(ViewHolder holder, PictureBeen image, int position) {
            LogUtils.error("PhotoRvBrownAdapter==img==position==" + position);
            // The position and time are filled before the pictures, using the same width,
            // coordinate order and time handling as the video rows.
            binding.positionText.setWidth(BaseApplication.portraitScreenWidth - 50);
            showLocation(activity,image.getPos().get(1),image.getPos().get(0),binding.positionText);
            if(image.getCreate_time() != null && !"".equals(image.getCreate_time())) {
                long s = TimeUtils.toMillis(image.getCreate_time());
                String time = TimeUtils.formatDate(s + "");
                binding.timeText.setText("拍摄时间：" + time);
            }else{
                binding.timeText.setText("拍摄时间：未知");
            }
            // 16:9 aspect ratio
            RelativeLayout.LayoutParams frontParams = (RelativeLayout.LayoutParams) binding.frontImage.getLayoutParams();
            // Same 9/16 sizing as the video players, so image and video rows have equal height at
            // the same screen width.
            frontParams.width = BaseApplication.portraitScreenWidth;
            frontParams.height = (int) (frontParams.width * 0.5625);
            binding.frontImage.setLayoutParams(frontParams);
            RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) binding.behindImage.getLayoutParams();
            behindParams.width = BaseApplication.portraitScreenWidth;
            behindParams.height = (int) (behindParams.width * 0.5625);
            binding.behindImage.setLayoutParams(behindParams);
            List<PhotoTwoBean> photoTwoBeans = image.getPhotoTwoBeans();
            LogUtils.error("PhotoBrownAdapter==img==photoTwoBeans.size()==" + photoTwoBeans.size());
            // Two entries show both pictures and both labels; otherwise the record's camera value
            // chooses the pair. Camera 1 shows frontImage together with behindLabel, and any other
            // value shows behindImage together with frontLabel.
            if (photoTwoBeans.size() == 2) {
                binding.frontImage.setVisibility(View.VISIBLE);
                binding.behindLabel.setVisibility(View.VISIBLE);
                binding.behindImage.setVisibility(View.VISIBLE);
                binding.frontLabel.setVisibility(View.VISIBLE);
            } else {
                if (image.getCamera() == 1) {
                    binding.frontImage.setVisibility(View.VISIBLE);
                    binding.behindLabel.setVisibility(View.VISIBLE);
                    binding.behindImage.setVisibility(View.GONE);
                    binding.frontLabel.setVisibility(View.GONE);
                } else {
                    binding.frontImage.setVisibility(View.GONE);
                    binding.behindLabel.setVisibility(View.GONE);
                    binding.behindImage.setVisibility(View.VISIBLE);
                    binding.frontLabel.setVisibility(View.VISIBLE);

                }
            }
            // With camera 1 behindLabel gets the system colour and frontLabel gets white; any
            // other value swaps them.
            if (image.getCamera() == 1) {
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            } else {
                binding.behindLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                binding.frontLabel.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.system_color));
            }
            // As in the video rows, camera 1 fills frontImage, camera 2 fills behindImage, and
            // other values are ignored.
            for (PhotoTwoBean photoTwoBean : photoTwoBeans) {
                if (photoTwoBean.getCamera() == 1) {
                    // The view's loaded flag is reset before every new load, because rows are
                    // recycled and may still carry the previous record's state.
                    binding.frontImage.loaded=false;
                    // The stored URL is passed through ActivityUtils.decodeUrl before loading; if
                    // the load fails, the album placeholder drawable is shown.
                    Glide.with(holder.itemView.getContext())
                            .load(ActivityUtils.decodeUrl(photoTwoBean.getUrl()))
                            .error(R.drawable.ic_photo_album3x)
                            .into(binding.frontImage);
                    // The raw URL is captured for the click handler and decoded again only when
                    // the picture is tapped.
                    String name = photoTwoBean.getUrl();
                    binding.frontImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap opens the browser with a one-item list starting at index 0,
                            // so only the tapped picture can be viewed, not its paired camera
                            // picture.
                            List<String> imgs = new ArrayList<>();
                            imgs.add(ActivityUtils.decodeUrl(name));
                            LogUtils.error("车辆报警==url==" + name);
                            ImageBrowseActivity.start(activity, imgs, 0);
                        }
                    });
                }
                if (photoTwoBean.getCamera() == 2){
                    // Same handling as the front slot, applied to the back image view.
                    binding.behindImage.loaded=false;
                    Glide.with(holder.itemView.getContext())
                            .load(ActivityUtils.decodeUrl(photoTwoBean.getUrl()))
                            .error(R.drawable.ic_photo_album3x)
                            .into(binding.behindImage);
                    String name = photoTwoBean.getUrl();
                    binding.behindImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the same single-item list for the back picture, decoded from
                            // the URL captured at bind time.
                            List<String> imgs = new ArrayList<>();
                            imgs.add(ActivityUtils.decodeUrl(name));
                            LogUtils.error("车辆报警==url==" + name);
                            ImageBrowseActivity.start(activity, imgs, 0);
                        }
                    });
                }
            }
        }
    }
}
