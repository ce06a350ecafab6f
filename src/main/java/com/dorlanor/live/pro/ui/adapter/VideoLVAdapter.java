/*
 * Binds feed items (images and videos) to recycled list rows and tracks a single row that plays
 * its video inline. getView fills each row's text, counts, avatar, thumbnail and place name, and
 * wires its click handlers. It also puts a fresh video view into every row except the playing one.
 * togglePlayback and isThumbnailImage start or stop playback and record the playing row in
 * playingHolder and playingPosition. Player callbacks, the delayed hideThumbnailTask and
 * stopCurrentVideo change that shared state and call notifyDataSetChanged, so updateItemState
 * redraws every row to match. Place names come from asynchronous reverse-geocoding, once per item
 * id, and are kept in locationCache while pendingLocations marks lookups in flight.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.HotVideo;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.NetUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.image.ImageLoaderManager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.JourneyCommentActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.fragment.playback.PlaybackFragment;
import com.dorlanor.live.pro.ui.fragment.realm.RealmHotView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The Activity must be a MainActivity for a video tap made off Wi-Fi, because that click handler
 * casts it to read currentTab.
 */
public class VideoLVAdapter extends BaseAdapter {


    private static final String TAG = "VideoLVAdapter";

    /**
     * Backs getCount and getItem, and every position handed to getView, togglePlayback and
     * isThumbnailImage indexes into it; isThumbnailImage calls videos.get(position), so a started
     * position must still be in range.
     */
    public List<HotVideo.ResultBean> videos;
    private Activity activity;
    /**
     * Holder whose videoView is playing or preparing, or null when none is; it is set to a
     * non-null value only in isThumbnailImage and is read by stopCurrentVideo, hideThumbnailTask
     * and clickThumbnailIfReady.
     */
    public ViewHolder playingHolder;

    /**
     * Adapter position of the playing item, or -1 for none; getView and updateItemState compare
     * each row's position with it to decide which row shows video.
     */
    private int playingPosition = -1;
    /**
     * True from start() until onPrepared, an error or a stop; while it is true the playing row
     * keeps its thumbnail and buffering indicator visible over the video.
     */
    private boolean isPreparing = false;
    private int selectedPosition = -1;
    /**
     * Set when the first video frame renders and cleared by stopCurrentVideo;
     * clickThumbnailIfReady acts only while it is true.
     */
    public boolean isPlayerReady;

    private ListView listView;
    private IosDialog wifiDialog;
    /**
     * Place name per item id, holding the resolved name or the "unknown" string after a failed
     * lookup, so each id is geocoded at most once until clear() empties it.
     */
    private HashMap<String, String> locationCache;
    private UnBindDeviceDialog loginDialog;

    /**
     * Posted one second after rendering starts, and re-applies the playing row's visibility so the
     * thumbnail goes away once isPreparing is false; it is removed whenever a row stops or its
     * video view is replaced.
     */
    Runnable hideThumbnailTask = new Runnable() {
        @Override
        public void run() {
            if (playingPosition >= 0 && playingHolder != null) {
                updateItemState(playingHolder, playingPosition);
            }
        }
    };

    /**
     * Bound to the main looper so the delayed visibility update runs on the UI thread.
     */
    private Handler mainHandler;

    private ImageLoaderManager imageLoader;

    /**
     * Item ids whose reverse-geocode request is still running; getView does not start a second
     * lookup for these and shows "unknown" meanwhile.
     */
    private List<String> pendingLocations;

    /**
     * The login prompt is built once here and reused for every like or comment tap made without a
     * token; confirming it opens the login screen.
     */
    public VideoLVAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        locationCache = new HashMap<String, String>();
        videos = new ArrayList<>();

        pendingLocations = new ArrayList<>();
        Collections.synchronizedList(pendingLocations);

        imageLoader = ImageLoaderManager.getInstance(activity);
        mainHandler = new Handler(Looper.getMainLooper());

        loginDialog = UnBindDeviceDialog.LoginDialogFactory.create(activity);
        loginDialog.setCancelTextColor(R.color.black_2)
                .setCancelBackground(activity.getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(activity.getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                .setGravity(Gravity.CENTER);
        loginDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                LoginActivity.startLogin(activity);
            }
        });
    }

    /**
     * Appends a page of items and refreshes; appending leaves existing indexes unchanged, so a
     * playing position still points at the same item.
     */
    public void addVideos(List<HotVideo.ResultBean> videos) {
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Puts integer options into a new AVOptions and applies it to the given view, passing the
     * values to the player as written.
     */
    private void setPlayerOptions(PLVideoTextureView vv) {
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 2);
        options.setInteger("video-data-callback", 1);
        vv.setAVOptions(options);
    }

    /**
     * Empties the items and the place-name cache, then refreshes; the playback fields are left to
     * the playback methods.
     */
    public void clear() {
        videos.clear();
        locationCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    /**
     * Ids are plain positions, so they are not stable across changes to the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Rebuilds one row from its item: it gets or creates the holder and swaps the video view
     * unless this is the playing row. It fills the text and counts, starts the image and place
     * loads, and sets click handlers that capture this position, bean and holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HotVideo.ResultBean bean = videos.get(position);
        final VideoLVAdapter.ViewHolder holder;

        // The ViewHolder rides in the view's tag, so a recycled convertView skips inflation and
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_video_modify, null);
            holder = new VideoLVAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoLVAdapter.ViewHolder) convertView.getTag();
        }

        // Every row other than the playing one gets a brand-new video view, while the playing row
        // keeps its view so the frequent notifyDataSetChanged calls during playback do not
        // interrupt it.
        if (position != playingPosition) {
            // If this recycled holder was the playing one but now shows a different position,
            // playback is stopped and the shared playing state cleared first; otherwise
            // playingHolder would point at a row showing another item.
            if (holder == playingHolder) {
                stopCurrentVideo();
                isPreparing = false;
                playingPosition = -1;
                playingHolder = null;
            }
            // The old view is paused, any pending thumbnail hide is cancelled, and the view is
            // detached before its replacement is added.
            if (holder.videoView != null) {
                holder.videoView.pause();
                mainHandler.removeCallbacks(hideThumbnailTask);
                holder.contentLayout.removeView(holder.videoView);
            }
            // The video view is inflated from its own layout with the application context, then
            // taken out of that temporary parent so it can be added to this row.
            ViewGroup parentVG = (ViewGroup) LayoutInflater.from(MyLiveApplication.getInstance()).inflate(R.layout.video_view, null);
            holder.videoView = (PLVideoTextureView) parentVG.findViewById(R.id.videoView1);
            parentVG.removeView(holder.videoView);
            holder.videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            // The view is 204dp tall and centred, and adding it at index 0 draws it beneath the
            // row's later siblings such as the thumbnail and buffering indicator.
            RelativeLayout.LayoutParams vs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(activity, 204.0F));
            vs.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.videoView.setLayoutParams(vs);
            holder.contentLayout.addView(holder.videoView, 0);
        }

        LogUtils.error("征途==Nickname==" + bean.getNickname());

        // An empty or null nickname falls back to a default label string.
        if (TextUtils.isEmpty(bean.getNickname())) {
            holder.nicknameText.setText(MyLiveApplication.getInstance().getResources().getString(R.string.on_the_journey));
        } else {
            holder.nicknameText.setText(bean.getNickname());
        }

        // formatTime may return null; the text is then cleared so a recycled row does not keep the
        // previous item's time.
        String str = TimeUtils.formatTime(bean.getPub_time());
        if (str != null) {
            holder.timeText.setText(str);
        } else {
            holder.timeText.setText("");
        }
        // The watermark image comes from the address PhoneUtils supplies, with the bundled
        // watermark drawable shown while loading and on error.
        Glide.with(activity).load(PhoneUtils.getWatermarkUrl()).error(R.drawable.shuiyin).placeholder(R.drawable.shuiyin).centerCrop().into(holder.watermarkImage);
        holder.contentText.setText(bean.getContent());
        // The indicator is bound to the current videoView, which may have just been replaced
        // above.
        holder.videoView.setBufferingIndicator(holder.bufferingIndicator);
        holder.shareText.setText(R.string.share);

        // Type 2 marks a video here: it gets a play count, a play handler and its thumb_name as
        // thumbnail, while other types show file_name as a still image.
        if (bean.getType() == 2) {
            holder.playNumText.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playNumText.setText("观看次数：" + bean.getPlayed());
        } else {
            holder.playNumText.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
        }

        // showCountLabel decides whether counts get a word suffix; for example, 5 comments show as
        // "5" followed by the comment string, or as just "5".
        if (ActivityUtils.showCountLabel(activity)) {
            holder.commentText.setText(bean.getComment() + activity.getString(R.string.comment));
        } else {
            holder.commentText.setText(bean.getComment() + "");
        }

        // is_hot is 1 once the user has liked the item, and the like handler checks it before
        // sending a request.
        int isHot = bean.getIs_hot();
        if (isHot == 0) {
            holder.loveIcon.setImageResource(R.drawable.realm_bt_thumb_up3x);
        } else if (isHot == 1) {
            holder.loveIcon.setImageResource(R.drawable.realm_bt_thumb_up3x);
        }

        // The item id is set as the tag, so a late geocode result writes only into a row that
        // still shows this item.
        holder.locationText.setTag(bean.getImage_id());
        String loc = locationCache.get(bean.getImage_id());

        // A cached name shows at once. On a miss, a lookup starts only when none is pending for
        // this id and posData has two values both above 1. Index 1 is used as latitude and index 0
        // as longitude, so [116.4, 39.9] looks up lat 39.9, lng 116.4. Otherwise "unknown" is
        // shown.
        if (loc != null) {
            holder.locationText.setText(loc);
        } else {
            if (!pendingLocations.contains(bean.getImage_id())) {
                List<Double> posDataList = bean.getPosData();
                if (posDataList != null && posDataList.size() > 1 && posDataList.get(0) > 1 &&
                        posDataList.get(1) > 1) {
                    loadLocation(posDataList.get(1), posDataList.get(0), holder.locationText, bean.getImage_id());
                } else {
                    holder.locationText.setText(activity.getString(R.string.unknown));
                }
            } else {
                holder.locationText.setText(activity.getString(R.string.unknown));
            }
        }

        if (ActivityUtils.showCountLabel(activity)) {
            holder.loveText.setText(bean.getLike() + activity.getString(R.string.like));
        } else {
            holder.loveText.setText(bean.getLike() + "");
        }
        // These separate count fields always show the bare numbers, whatever showCountLabel
        // returns.
        holder.reriseCountText.setText(bean.getLike() + "");
        holder.commentCountText.setText(bean.getComment() + "");
        // The share board lists two platforms, and the link is built only after one is picked,
        // from the bean as it is at that moment.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity shareActivity = activity;
                ShareAction action = new ShareAction(activity)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // buildShareUrl writes placeholder names into the bean when its
                                // thumbnail or file name is empty.
                                String shareUrl = buildShareUrl(bean);
                                UMWeb web = new UMWeb(shareUrl);
                                web.setTitle(activity.getString(R.string.share_title));
                                web.setDescription(activity.getString(R.string.share_description));
                                web.setThumb(new UMImage(shareActivity, bean.getThumb_name()));
                                new ShareAction(shareActivity).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(new PlaybackFragment.CustomShareListener()).share();
                            }
                        });
                ShareBoardConfig config = new ShareBoardConfig();
                config.setTitleVisibility(false);
                config.setIndicatorVisibility(false);
                action.open(config);
            }
        });
        // Without a token the login prompt shows; an item already marked liked only gets a toast;
        // otherwise a like request is sent for its id.
        holder.loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.hasToken()) {
                    loginDialog.show();
                } else {
                    if (bean.getIs_hot() == 1) {
                        ToastUtil.show(activity, activity.getResources().getString(R.string.you_have_already_liked));
                        return;
                    }
                    try {
                        ApiUtils.likeVideo(bean.getImage_id(), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // The body is parsed as JSON. status_code 0 is success and "hot"
                                // is the new like count, which is stored on the bean along with
                                // is_hot = 1 so later binds keep it. Codes 27 and 28 show their
                                // toasts, other codes do nothing, and parse errors are only
                                // printed.
                                String response = new String(responseBody);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int statusCode_Like = jsonObject.getInt("status_code");
                                    if (statusCode_Like == 0) {
                                        int hot = jsonObject.getInt("hot");
                                        bean.setIs_hot(1);
                                        bean.setLike(hot);
                                        ToastUtil.show(activity, activity.getString(R.string.like_success));
                                        holder.loveText.setText(jsonObject.getInt("hot") + activity.getString(R.string.like));
                                        holder.loveIcon.setImageResource(R.drawable.realm_bt_thumb_up3x);
                                    } else if (statusCode_Like == 27) {
                                        ToastUtil.show(activity, activity.getString(R.string.you_have_already_liked));
                                    } else if (statusCode_Like == 28) {
                                        ToastUtil.show(activity, activity.getString(R.string.can_not_praise_yourself));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // A failed request is only logged, and the row stays as it was.
                                LogUtils.error("statusCode = " + statusCode + "," + "Throwable = " + error.getMessage());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Requires a token, then opens the comment screen with the item's fields, the row's player
        // position and a request to open the keyboard.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.hasToken()) {
                    loginDialog.show();
                } else {
                    Intent intent = new Intent(activity, JourneyCommentActivity.class);
                    intent.putExtra("adapterposition", position);
                    intent.putExtra("content", bean.getContent());
                    intent.putExtra("type", bean.getType());
                    intent.putExtra("from", bean.getFrom());
                    intent.putExtra("comment_count", bean.getComment());
                    intent.putExtra("pub_id", bean.getImage_id());
                    intent.putExtra("videoPath", bean.getFile_name());
                    intent.putExtra("praise", bean.getLike() + "");
                    intent.putExtra("thumbnail", bean.getThumb_name());
                    // Sent only when posData has at least two entries; index 1 is sent as lat and
                    // index 0 as lng.
                    if (bean.getPosData() != null && bean.getPosData().size() > 1) {
                        intent.putExtra("lat", bean.getPosData().get(1));
                        intent.putExtra("lng", bean.getPosData().get(0));
                    }
                    intent.putExtra("nickName", bean.getNickname());
                    intent.putExtra("headIcon", bean.getHead());
                    intent.putExtra("time", bean.getPub_time());
                    // The value comes from this row's own video view, so on a row that is not
                    // playing it is whatever that freshly created view reports.
                    intent.putExtra("playPosition", holder.videoView.getCurrentPosition());
                    intent.putExtra("openSoftInput", true);
                    activity.startActivity(intent);
                    // Stopping after startActivity releases the player while the other screen
                    // plays, and the playing row goes back to its thumbnail.
                    if (playingHolder != null) {
                        showPlayingThumbnail();
                    } else {
                        stopCurrentVideo();
                    }
                }

            }
        });
        // A tap on the row body opens the same screen without a login check or openSoftInput, then
        // stops the player; playingPosition and playingHolder are not reset by stopCurrentVideo.
        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, JourneyCommentActivity.class);
                intent.putExtra("adapterposition", position);
                intent.putExtra("content", bean.getContent());
                intent.putExtra("type", bean.getType());
                intent.putExtra("from", bean.getFrom());
                intent.putExtra("comment_count", bean.getComment());
                intent.putExtra("pub_id", bean.getImage_id());
                intent.putExtra("videoPath", bean.getFile_name());
                intent.putExtra("praise", bean.getLike() + "");
                intent.putExtra("thumbnail", bean.getThumb_name());
                if (bean.getPosData() != null && bean.getPosData().size() > 1) {
                    intent.putExtra("lat", bean.getPosData().get(1));
                    intent.putExtra("lng", bean.getPosData().get(0));
                }
                intent.putExtra("nickName", bean.getNickname());
                intent.putExtra("headIcon", bean.getHead());
                intent.putExtra("time", bean.getPub_time());
                intent.putExtra("playPosition", holder.videoView.getCurrentPosition());
                activity.startActivity(intent);
                stopCurrentVideo();
            }
        });

        LogUtils.error("征途==position==" + position);
        // The tag guards against a recycled view showing another item's portrait
        holder.portrait.setTag(bean.getHead());
        // The default head is shown at once so a recycled row does not display the previous item's
        // avatar while the new one loads.
        holder.portrait.setImageResource(R.drawable.default_head3x);
        if (holder.portrait.getTag() != null && holder.portrait.getTag().equals(bean.getHead())) {
            Glide.with(activity).load(bean.getHead()).crossFade().error(R.drawable.default_head3x)
                    .placeholder(R.drawable.default_head3x).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The load finishes later, after the row may have been rebound, so the tag is
                    // compared again before the image is applied.
                    if (bean.getHead().equals(holder.portrait.getTag())) {
                        holder.portrait.setImageDrawable(resource);
                    }
                }
            });
        }

        // Runs after the video view swap, so the kept or new view gets the visibility that matches
        // the shared playing state.
        updateItemState(holder, position);


        if (bean.getType() == 2) {

            try {
                Glide.with(activity)
                        .load(bean.getThumb_name())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.ic_photo_album3x)
                        .into(holder.thumbnailImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Playback needs a network. On Wi-Fi the tap toggles at once. Off Wi-Fi with
            // MainActivity's currentTab at 0, a confirmation dialog comes first, unless this row's
            // view is already playing, which toggles it off directly. On other tabs it toggles
            // without asking.
            holder.thumbnailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkAvailable(activity)) {
                        if ("NETWORK_WIFI".equals(NetUtils.getNetworkType(activity))) {
                            togglePlayback(holder, bean.getFile_name(), position, bean.getImage_id());
                            LogUtils.error("==position=wifi" + position);
                        } else {
                            LogUtils.error("==position=4g0==" + position);
                            LogUtils.error("==((MainActivity)mActivity).currentSelectTab==" + ((MainActivity) activity).currentTab);
                            if (((MainActivity) activity).currentTab == 0) {
                                // The dialog is created once and its listener replaced on every
                                // tap, so confirming acts on the row tapped last.
                                if (wifiDialog == null) {
                                    wifiDialog = new IosDialog(activity, "", activity.getString(R.string.not_connect_wifi), true);
                                }
                                wifiDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                                    @Override
                                    public void onConfirm() {
                                        LogUtils.error("==position=4g1==" + position);
                                        togglePlayback(holder, bean.getFile_name(), position, bean.getImage_id());
                                    }
                                });

                                if (holder.videoView != null && holder.videoView.isPlaying()) {
                                    togglePlayback(holder, bean.getFile_name(), position, bean.getImage_id());
                                } else {
                                    wifiDialog.show();
                                }

                            } else {
                                togglePlayback(holder, bean.getFile_name(), position, bean.getImage_id());
                            }
                        }
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.network_disable));
                    }
                }
            });
        } else {
            // Non-video rows drop any play handler left by a recycled video row and hide the
            // playback controls.
            holder.thumbnailImage.setOnClickListener(null);
            holder.bufferingIndicator.setVisibility(View.GONE);
            holder.playerImage.setVisibility(View.GONE);

            try {
                Glide.with(activity)
                        .load(bean.getFile_name())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.ic_photo_album3x)
                        .into(holder.thumbnailImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Taps on the content area are forwarded to the thumbnail's handler; for non-video rows
        // that handler is null, so nothing happens.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.thumbnailImage.performClick();
            }
        });

        return convertView;
    }

    /**
     * Sets a row's visibility from the shared state. The playing row shows its video, plus the
     * thumbnail and indicator while it is preparing. Every other row shows its thumbnail and play
     * button with the video hidden. A null holder is ignored.
     */
    private void updateItemState(VideoLVAdapter.ViewHolder holder, int position) {
        if (holder != null) {
            if (position == playingPosition) {
                holder.playerImage.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);
                if (isPreparing) {
                    LogUtils.error("playing prepareing");
                    holder.bufferingIndicator.setVisibility(View.VISIBLE);
                    holder.thumbnailImage.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.error("playing hide image");
                    holder.bufferingIndicator.setVisibility(View.GONE);
                    holder.thumbnailImage.setVisibility(View.GONE);
                }
            } else {
                holder.thumbnailImage.setVisibility(View.VISIBLE);
                holder.playerImage.setVisibility(View.VISIBLE);
                holder.bufferingIndicator.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the share query: lng and lat from posData indexes 0 and 1 when it has at least two
     * entries, then thumb and url as Base64 of the thumbnail and file names. Empty names are first
     * replaced on the bean itself, so this call changes the bean.
     */
    private String buildShareUrl(HotVideo.ResultBean bean) {
        boolean hasLocation = false;
        if (bean.getPosData() != null) {
            hasLocation = bean.getPosData().size() > 1;
        }

        RequestParams params = new RequestParams();
        if (hasLocation) {
            params.put("lng", bean.getPosData().get(0));
            params.put("lat", bean.getPosData().get(1));
        }
        if (TextUtils.isEmpty(bean.getThumb_name())) {
            bean.setThumb_name("default_no_thumbUrl");
        }
        // The Base64 text is put without line breaks and URL-encoded, since RequestParams.toString
        // does not encode values.
        params.put("thumb", Uri.encode(new String(Base64.encode(bean.getThumb_name().getBytes(), Base64.NO_WRAP))));
        if (TextUtils.isEmpty(bean.getFile_name())) {
            bean.setFile_name("default_no_url");
        }
        params.put("url", Uri.encode(new String(Base64.encode(bean.getFile_name().getBytes(), Base64.NO_WRAP))));
        // The query text from RequestParams is appended to a fixed share page address.
        String t = "http://share.example/WeixinPage/CloudRecordShare.aspx?" + params.toString();
        LogUtils.error("shareUrl = " + t);
        return t;
    }

    /**
     * 播放操作
     */
    public void togglePlayback(VideoLVAdapter.ViewHolder holder, String url, int position, String pub_id) {
        // With nothing playing, this row starts. Tapping the playing row stops it. Tapping another
        // row stops the playing one through playingHolder, then starts this one. Each start is
        // reported to the server, and any manual toggle clears RealmHotView.autoPlay.
        LogUtils.error("onPlayOrPause() url=" + url + " position=" + position);
        RealmHotView.autoPlay = false;
        if (playingPosition >= 0) {

            // Example: with row 3 playing, tapping row 3 stops it and leaves playingPosition at
            // -1, while tapping row 5 stops row 3, starts row 5 and reports row 5's id.
            if (playingPosition == position) {
                isThumbnailImage(true, holder, null, playingPosition);
            } else {
                isThumbnailImage(true, playingHolder, null, playingPosition);
                isThumbnailImage(false, holder, url, position);
                reportPlayback(pub_id);
            }
        } else {
            isThumbnailImage(false, holder, url, position);
            reportPlayback(pub_id);
        }
    }

    /**
     * Records one play of the item on the server; the outcome is only logged.
     */
    private void reportPlayback(String pub_id) {
        ApiUtils.recordVideoPlayed(pub_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e(TAG, "statusCode:" + statusCode + "," + "responseBody:" + new String(responseBody));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e(TAG, "RequestURI=" + getRequestURI());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.debug("statusCode:" + statusCode + "," + "Throwable:" + error.getMessage());

            }
        });
    }

    /**
     * Stops the playing row and returns it to its thumbnail, and does nothing when no row is
     * playing.
     */
    public void showPlayingThumbnail() {
        if (playingHolder != null) {
            isThumbnailImage(true, playingHolder, null, playingPosition);
        }
    }

    /**
     * With true, it shows the thumbnail and stops playback, resetting the playing state. With
     * false, it makes this holder the playing one, attaches player listeners, sets the url and
     * starts. Both paths end in a redraw that updateItemState turns into row visibility.
     */
    public void isThumbnailImage(boolean isThumbImage, final VideoLVAdapter.ViewHolder holder, String url, final int position) {
        LogUtils.error("isThumbnailImage() isImage=" + isThumbImage + " position=" + position);
        holder.thumbnailImage.setVisibility(isThumbImage ? View.VISIBLE : View.GONE);
        holder.bufferingIndicator.setVisibility(isThumbImage ? View.GONE : View.VISIBLE);
        holder.videoView.setVisibility(isThumbImage ? View.GONE : View.VISIBLE);
        holder.playerImage.setVisibility(isThumbImage ? View.VISIBLE : View.GONE);
        if (!isThumbImage) {
            // The playing state is recorded before starting, so the listeners, hideThumbnailTask
            // and the redraws below all treat this row as playing.
            this.playingHolder = holder;
            this.playingPosition = position;

            final HotVideo.ResultBean bean = videos.get(position);
            // The thumbnail stays over the video until rendering begins, overriding the GONE set
            // just above.
            holder.thumbnailImage.setVisibility(View.VISIBLE);

            try {
                Glide.with(activity)
                        .load(bean.getThumb_name())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.ic_photo_album3x)
                        .into(holder.thumbnailImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When rendering starts, the player is marked ready, EventBus message 11 is posted,
            // and hideThumbnailTask is rescheduled for one second later, with any earlier run
            // removed so only one is queued.
            holder.videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {
                    switch (what) {
                        case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                            holder.bufferingIndicator.setVisibility(View.VISIBLE);
                            break;
                        case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                            holder.bufferingIndicator.setVisibility(View.GONE);
                            break;
                        case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                            isPlayerReady = true;
                            EventBus.getDefault().post(new EventBusMsg(11, null));
                            mainHandler.removeCallbacks(hideThumbnailTask);
                            mainHandler.postDelayed(hideThumbnailTask, 1000);
                            updateItemState(playingHolder, playingPosition);
                            notifyDataSetChanged();
                            break;
                    }

                }
            });

            // Preparation clears isPreparing, so the next updateItemState, from hideThumbnailTask
            // or a redraw, hides the thumbnail.
            holder.videoView.setOnPreparedListener(new PLOnPreparedListener() {
                @Override
                public void onPrepared(int preparedTime) {
                    LogUtils.error("isThumbnailImage onPrepared()");
                    isPreparing = false;
                }
            });

            // At the end of the video, the position is cleared and the player stopped, then rows
            // redraw as thumbnails; playingHolder keeps its value here.
            holder.videoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    LogUtils.error("isThumbnailImage onCompletion()");
                    playingPosition = -1;
                    stopCurrentVideo();
                    notifyDataSetChanged();
                }
            });

            // An error cancels the pending thumbnail hide, clears the preparing and playing state,
            // shows a message for the code, stops the player and redraws the list.
            holder.videoView.setOnErrorListener(new PLOnErrorListener() {
                @Override
                public boolean onError(int errorCode) {
                    mainHandler.removeCallbacks(hideThumbnailTask);
                    isPreparing = false;
                    playingPosition = -1;
                    showPlayError(errorCode);
                    stopCurrentVideo();
                    notifyDataSetChanged();
                    return true;
                }
            });

            // A failure in setVideoPath is only printed, and start() is still called afterwards.
            try {
                holder.videoView.setVideoPath(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.error("征途==url==" + url);
            holder.videoView.start();
            // isPreparing is set after start(), and the redraw that follows keeps the thumbnail
            // and indicator up until the prepare and render callbacks arrive.
            isPreparing = true;

            notifyDataSetChanged();
        } else {
            // Listeners are removed from the given holder, while stopCurrentVideo pauses and stops
            // playingHolder's view; then all playing state is reset before the redraw.
            mainHandler.removeCallbacks(hideThumbnailTask);
            holder.videoView.setOnPreparedListener(null);
            holder.videoView.setOnCompletionListener(null);
            holder.videoView.setOnErrorListener(null);
            stopCurrentVideo();
            isPreparing = false;
            playingPosition = -1;
            playingHolder = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears isPlayerReady and posts EventBus message 12 even when nothing plays, then pauses and
     * stops playingHolder's view if there is one; callers reset playingPosition and playingHolder
     * themselves.
     */
    private void stopCurrentVideo() {
        isPlayerReady = false;
        EventBus.getDefault().post(new EventBusMsg(12, null));
        if (playingHolder != null && playingHolder.videoView != null) {
            playingHolder.videoView.pause();
            playingHolder.videoView.stopPlayback();
        }
    }

    /**
     * Maps each listed player error code to a toast string; -1 and any unlisted code are only
     * logged.
     */
    private void showPlayError(int errorCode) {
        switch (errorCode) {
            case -3:
                ToastUtil.show(activity, R.string.io_error);
                break;
            case -4:
                ToastUtil.show(activity, R.string.uri_not_drag);
                break;
            case -5:
                ToastUtil.show(activity, R.string.Preloading_not);
                break;
            case -1:
                LogUtils.error("MEDIA_ERROR_UNKNOWN");
                break;
            case -2:
                ToastUtil.show(activity, R.string.invalid_url);
                break;
            case -4410:
                ToastUtil.show(activity, R.string.playstart_not);
                break;
            case -2003:
                ToastUtil.show(activity, R.string.hw_decode_failure);
                break;
            case -2008:
                ToastUtil.show(activity, R.string.play_out);
                break;
            case -9527:
                ToastUtil.show(activity, R.string.so_not);
                break;
            default:
                LogUtils.error("MEDIA_ERROR_UNKNOWN");
                break;
        }
    }

    /**
     * Holds a row's views, found once when the row is inflated; videoView is not looked up here
     * because getView puts in a new one for every bind of a non-playing row.
     */
    public static class ViewHolder {
        private LinearLayout mainContainer;
        LinearLayout playNumLayout;
        TextView playNumText;
        RelativeLayout contentLayout;
        CircleImageView portrait;
        public TextView nicknameText;
        public TextView timeText;
        public TextView contentText;
        public TextView locationText;
        public TextView shareText;
        public TextView commentText;
        public TextView loveText;

        PLVideoTextureView videoView;

        public ImageView bufferingIndicator;
        public ImageView thumbnailImage;
        public ImageView playerImage;

        LinearLayout loveLayout;
        LinearLayout shareLayout;
        ImageView loveIcon;
        LinearLayout commentLayout;
        public TextView commentCountText;
        public TextView reriseCountText;
        public ImageView playIcon;
        ImageView watermarkImage;

        public ViewHolder(View convertView) {
            mainContainer = (LinearLayout) convertView.findViewById(R.id.main_container);
            playNumLayout = (LinearLayout) convertView.findViewById(R.id.ll_play_num);
            playNumText = (TextView) convertView.findViewById(R.id.tv_play_num);
            contentLayout = (RelativeLayout) convertView.findViewById(R.id.layoutContent);
            portrait = (CircleImageView) convertView.findViewById(R.id.iv_portrait);
            nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            timeText = (TextView) convertView.findViewById(R.id.time);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
            locationText = (TextView) convertView.findViewById(R.id.tv_location);
            shareText = (TextView) convertView.findViewById(R.id.tv_share);
            commentText = (TextView) convertView.findViewById(R.id.tv_comment);
            loveText = (TextView) convertView.findViewById(R.id.tv_love);
            bufferingIndicator = (ImageView) convertView.findViewById(R.id.buffering_indicator);
            thumbnailImage = (ImageView) convertView.findViewById(R.id.thumbnail_image);
            playerImage = (ImageView) convertView.findViewById(R.id.player_image);
            loveLayout = (LinearLayout) convertView.findViewById(R.id.ll_love);
            shareLayout = (LinearLayout) convertView.findViewById(R.id.ll_share);
            loveIcon = (ImageView) convertView.findViewById(R.id.iv_love);
            commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            commentCountText = (TextView) convertView.findViewById(R.id.tv_commemt_num);
            reriseCountText = (TextView) convertView.findViewById(R.id.tv_rerise_num);
            playIcon = (ImageView) convertView.findViewById(R.id.img_play);
            watermarkImage = (ImageView) convertView.findViewById(R.id.shui_yin);
        }
    }

    /**
     * Returns -1 when nothing is playing.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    GeocodeSearch geocodeSearch = null;

    /**
     * Starts one asynchronous reverse-geocode with its own GeocodeSearch; building the loader
     * marks the id pending, so if creating the search throws, the error is printed and nothing is
     * marked pending.
     */
    private void loadLocation(double lat, double lng, TextView locationText, String pub_id) {
        try {
        LocationLoader locationLoader = new LocationLoader(new GeocodeSearch(activity), lat, lng, locationText, pub_id);
        locationLoader.startSearch();
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * One place-name lookup: the coordinates, the text view to fill, and the item id, which serves
     * both as cache key and as the tag to match.
     */
    class LocationLoader {
        GeocodeSearch geocoder;
        double latitude;
        double longitude;
        TextView locationView;
        String cacheKey;

        public LocationLoader(GeocodeSearch geocoder, double latitude, double longitude,
                              TextView locationView, String cacheKey) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.locationView = locationView;
            this.cacheKey = cacheKey;
            this.geocoder = geocoder;

            // An id already pending is not added a second time.
            if (!pendingLocations.contains(cacheKey)) {
                pendingLocations.add(cacheKey);
            }
        }

        public void startSearch() {
            // The listener is set before the query is sent, so the result cannot arrive unhandled.
            geocoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // On success the text is the city, joined to the street by "·" when a street
                    // is present, so city A with street B gives "A·B", and it is cached only while
                    // the activity is alive. On failure "unknown" is cached, so the id is not
                    // looked up again. Either way the id leaves the pending list.
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        String loc = regeocodeResult.getRegeocodeAddress().getCity();
                        if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet())) {
                            loc = loc + "·" + regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                        }
                        // locationView may by now belong to a recycled row showing another item,
                        // so it is written only while its tag still matches this id.
                        if (DeviceUtils.isActivityAlive(activity) && locationView != null) {
                            if (cacheKey != null && cacheKey.equals(locationView.getTag())) {
                                locationView.setText(loc);
                            }
                            locationCache.put(cacheKey, loc);
                        }
                    } else {
                        if (locationView != null) {
                            locationCache.put(cacheKey, activity.getString(R.string.unknown));
                            if (cacheKey != null && cacheKey.equals(locationView.getTag())) {
                                locationView.setText(activity.getString(R.string.unknown));
                            }
                        }
                    }
                    pendingLocations.remove(cacheKey);
                }
            });
            LatLonPoint point = new LatLonPoint(latitude, longitude);

            // Queries around the point with a radius of 200 and the given coordinate-type string.
            RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
            geocoder.getFromLocationAsyn(query);
        }
    }

    /**
     * Once a video has rendered, simulates a tap on the playing row's thumbnail, which runs the
     * same network checks and toggle as a user's tap.
     */
    public void clickThumbnailIfReady() {
        if (isPlayerReady) {
            playingHolder.thumbnailImage.performClick();
        }
    }
}
