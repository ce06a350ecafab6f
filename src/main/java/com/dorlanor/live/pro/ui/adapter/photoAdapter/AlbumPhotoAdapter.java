/*
 * Binds a list of AlbumInfo records into album cards, each sized from BaseApplication.screenWidth
 * and styled by its numeric albumType. getView inflates or reuses a card through PhotoViewHolder,
 * decodes the thumbnail URL when the album has items, and switches between the empty and filled
 * layouts. It then hands off to bindSpecialAlbum or bindNormalAlbum, depending on the albumType
 * group. Those binders set sizes, load the cover with Glide, choose background and icon drawables,
 * and show a red dot from static flags in BaseApplication. Each card's click listener checks and
 * sets the static BaseApplication.isAlbumOpening flag, clears the matching red-dot flag, starts
 * that album's activity and posts an EventBus message.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.AlbumInfo;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView;
import com.dorlanor.live.pro.ui.activity.HistoryLiveNewActivity;
import com.dorlanor.live.pro.ui.activity.LocalDownloadsActivity;
import com.dorlanor.live.pro.ui.activity.MomentActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAlumActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoDetailActivity;
import com.dorlanor.live.pro.ui.activity.photo.RecorderActivity;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows are recycled, so every bind must reset each view property an earlier row may have changed.
 * That is why colors, visibilities and click listeners are set on every call rather than only when
 * a row is inflated.
 */
public class AlbumPhotoAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference; getCount and getView read it directly, so it must not
     * be null once the adapter is attached.
     */
    private List<AlbumInfo> albums;
    /**
     * Used to inflate rows, read colors, scope Glide requests and start the album activities.
     */
    private Context context;//上下文
    private boolean editMode;

    private HashMap<Integer, List<ViewGroup.LayoutParams>> layoutParamsCache = new HashMap<>();

    /**
     * Expects a non-null list, because getCount calls size() on it without a check.
     */
    public AlbumPhotoAdapter(List<AlbumInfo> albums, Context mContext) {
        this.context = mContext;
        this.albums = albums;
    }

    /**
     * Swaps the backing list and redraws at once; the same non-null rule as the constructor
     * applies.
     */
    public void setAlbums(List<AlbumInfo> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final PhotoViewHolder viewHolder;
        // On first use of a row, inflate it with parent so the layout params resolve, but with
        // attachToRoot false because the list attaches the view itself. Then cache every child in
        // a holder stored as the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.album_photo_item, parent, false);
            viewHolder = new PhotoViewHolder();

            viewHolder.layItem = (RelativeLayout) view.findViewById(R.id.lay_item);

            viewHolder.layRed = (RelativeLayout) view.findViewById(R.id.lay_red);
            viewHolder.layPhotoEmpty = (LinearLayout) view.findViewById(R.id.lay_photo_empty);

            viewHolder.layPhoto = (LinearLayout) view.findViewById(R.id.lay_photo);
            viewHolder.ivAlbumEmpty = (ImageView) view.findViewById(R.id.iv_ablum_empty);

            viewHolder.ivAlbum = (CustomRoundAngleImageView) view.findViewById(R.id.iv_ablum);
            viewHolder.imgAlbum = (ImageView) view.findViewById(R.id.img_album);
            viewHolder.tvAlbumNameEmpty = (TextView) view.findViewById(R.id.tv_album_name_empty);
            viewHolder.tvAlbumNumEmpty = (TextView) view.findViewById(R.id.tv_album_num_empty);
            viewHolder.tvAlbumName = (TextView) view.findViewById(R.id.tv_album_name);
            viewHolder.tvAlbumNum = (TextView) view.findViewById(R.id.tv_album_num);
            viewHolder.tvPositionRed = (TextView) view.findViewById(R.id.tv_position_red);
            viewHolder.rlMap = (RelativeLayout) view.findViewById(R.id.rl_map);
            viewHolder.imgBg = (CustomRoundAngleImageView) view.findViewById(R.id.img_bg);//背景
            viewHolder.imgMap = (ImageView) view.findViewById(R.id.imag_map);//前景
            viewHolder.tvNum = (TextView) view.findViewById(R.id.tv_num);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) view.getTag();
        }

        final AlbumInfo info = albums.get(position);
        // thumbnailUrl stays "" for an empty album, when thumb is empty, or when decoding fails;
        // the catch only prints the stack trace.
        String thumbnailUrl = "";
        // info.num must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException on anything else. A count above zero shows the filled layout; zero
        // or less shows the empty one.
        if (Integer.valueOf(info.num) > 0) {
            if (!TextUtils.isEmpty(info.thumb)) {
                try {
                    // Percent-decodes the stored thumb: for example "a%2Fb.jpg" becomes "a/b.jpg",
                    // and a '+' becomes a space.
                    thumbnailUrl = URLDecoder.decode(info.thumb, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewHolder.layPhotoEmpty.setVisibility(View.GONE);
            viewHolder.layPhoto.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layPhotoEmpty.setVisibility(View.VISIBLE);
            viewHolder.layPhoto.setVisibility(View.GONE);
        }

        // Types 8, 2, 15, 11 and 14 get the square special card, while 0, 10, 13 and 12 get the
        // taller normal card. Both groups hide rlMap and show ivAlbum before binding. Any other
        // albumType calls neither binder.
        if (info.albumType == 8 || info.albumType == 2 || info.albumType == 15 || info.albumType == 11 || info.albumType == 14) {//特殊相册

            viewHolder.rlMap.setVisibility(View.GONE);
            viewHolder.ivAlbum.setVisibility(View.VISIBLE);
            bindSpecialAlbum(viewHolder, info, view, thumbnailUrl);

        } else if (info.albumType == 0 || info.albumType == 10 || info.albumType == 13 || info.albumType == 12) {//普通相册

            viewHolder.rlMap.setVisibility(View.GONE);
            viewHolder.ivAlbum.setVisibility(View.VISIBLE);
            bindNormalAlbum(viewHolder, info, view, thumbnailUrl);

        }

        return view;
    }

    /**
     * Sizes the card as a square with side screenWidth/2*6/7, and makes the cover 7/10 of that
     * height. With screenWidth 1080 the steps are 1080/2=540, then 540*6=3240, then 3240/7=462
     * after integer division. That gives a 462x462 card and a 462x323 cover. The method also
     * installs the row's click listener.
     */
    public void bindSpecialAlbum(PhotoViewHolder viewHolder, final AlbumInfo info, View view, String thumbnailUrl) {

        // Each cast must match the parent type of that view in album_photo_item; if a parent
        // changes there, the cast here throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.layPhotoEmpty.getLayoutParams();
        params.width = BaseApplication.screenWidth / 2 * 6 / 7;
        params.height = BaseApplication.screenWidth / 2 * 6 / 7;
        viewHolder.layPhotoEmpty.setLayoutParams(params);

        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) viewHolder.layPhoto.getLayoutParams();
        photoParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        photoParams.height = BaseApplication.screenWidth / 2 * 6 / 7;
        viewHolder.layPhoto.setLayoutParams(photoParams);

        LinearLayout.LayoutParams albumParams = (LinearLayout.LayoutParams) viewHolder.ivAlbum.getLayoutParams();
        albumParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        albumParams.height = BaseApplication.screenWidth / 2 * 6 / 7 * 7 / 10;
        viewHolder.ivAlbum.setLayoutParams(albumParams);

        RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams) viewHolder.layRed.getLayoutParams();
        redParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        redParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.layRed.setLayoutParams(redParams);

        // Glide starts only when the URL differs from the one tagged on ivAlbum under key
        // R.string.albun, so rebinding a row with the same URL skips the reload. On the first bind
        // of an empty album, "" is compared with a null tag; they differ, so Glide is asked once
        // to load "" and the tag becomes "".
        if (!TextUtils.equals(thumbnailUrl, (String) viewHolder.ivAlbum.getTag(R.string.albun))) {
            LogUtils.log("==相册属性==" + info.albumType);
            viewHolder.ivAlbum.setTag(R.string.albun, thumbnailUrl);
            viewHolder.ivAlbum.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(thumbnailUrl).dontAnimate().placeholder(R.drawable.ic_photo_album32x).error(R.drawable.ic_photo_album32x).centerCrop().into(viewHolder.ivAlbum);
        }

        // Defaults come first: both name views, a count of "0" on the empty layout, visible icons
        // and dark text. The type branches below override only what differs, so a recycled row
        // never keeps the white text or hidden icon of the previous album.
        viewHolder.tvAlbumName.setText(info.name);
        viewHolder.tvAlbumNameEmpty.setText(info.name);
        viewHolder.tvAlbumNum.setText(info.num);
        viewHolder.tvAlbumNumEmpty.setText("0");
        viewHolder.ivAlbumEmpty.setVisibility(View.VISIBLE);
        viewHolder.tvAlbumNameEmpty.setVisibility(View.VISIBLE);
        viewHolder.tvAlbumNum.setVisibility(View.VISIBLE);

        viewHolder.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.black_3));
        viewHolder.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.black_6));
        viewHolder.tvAlbumName.setTextColor(context.getResources().getColor(R.color.black_3));
        viewHolder.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.black_6));
        // The cloud-recording card never shows a red dot. It uses white text on the all_yun
        // background and hides the empty-layout icon.
        if (info.albumType == 8) {//云端录制
            viewHolder.tvPositionRed.setVisibility(View.GONE);
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_yun);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_yun);

            viewHolder.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvAlbumName.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.white));

            viewHolder.ivAlbumEmpty.setVisibility(View.GONE);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_recorder);
        } else if (info.albumType == 2) {//直播历史
            // The red dot follows BaseApplication.showLiveRedDot, which the click handler below
            // clears.
            if (BaseApplication.showLiveRedDot) {
                viewHolder.tvPositionRed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPositionRed.setVisibility(View.GONE);
            }
            viewHolder.tvAlbumNameEmpty.setText(info.name);
            // Replaces the default "0" on the empty layout with info.num, but only when infos is
            // present and non-empty.
            if (info.infos != null && info.infos.size() > 0) {
                viewHolder.tvAlbumNumEmpty.setText(info.num);
            }
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_live);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_live);

            viewHolder.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvAlbumName.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.white));

            viewHolder.ivAlbumEmpty.setVisibility(View.GONE);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_live);
        } else if (info.albumType == 15) {//SOS图片
            // SOS cards never show a red dot.
            viewHolder.tvPositionRed.setVisibility(View.GONE);
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_white);
            viewHolder.ivAlbumEmpty.setBackgroundResource(R.drawable.icon_photo_sos);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_sos);
        } else if (info.albumType == 11) {//精彩图片
            // The dot follows showImageRedDot, which opening this album clears.
            if (BaseApplication.showImageRedDot) {
                viewHolder.tvPositionRed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPositionRed.setVisibility(View.GONE);
            }
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_white);
            viewHolder.ivAlbumEmpty.setBackgroundResource(R.drawable.icon_photo_img);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_img);
        } else if (info.albumType == 14) {//精彩小视频--行车取证
            // This flag is shared with type 13 in bindNormalAlbum, so opening either album clears
            // the dot on both cards the next time they bind.
            if (BaseApplication.showCarParkRedDot) {
                viewHolder.tvPositionRed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPositionRed.setVisibility(View.GONE);
            }

            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_white);
            viewHolder.ivAlbumEmpty.setBackgroundResource(R.drawable.icon_photo_car);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_car);
        }

        // The listener is replaced on every bind and captures this row's info, so a reused view
        // never opens the previous album. isAlbumOpening is a static guard, and this adapter only
        // ever sets it to true, so taps do nothing until something resets it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isAlbumOpening) {
                    BaseApplication.isAlbumOpening = true;
                    if (info.albumType == 2) {//直播历史
                        // Clearing the flag before starting the activity hides the dot the next
                        // time getView binds this row; nothing here calls notifyDataSetChanged.
                        BaseApplication.showLiveRedDot = false;
                        HistoryLiveNewActivity.start(context);
                    } else if (info.albumType == 8) {//云端录制
                        RecorderActivity.start(context);
                    } else if (info.albumType == 15) {

                        PhotoAlumActivity.start(context, 15);

                    } else if (info.albumType == 14) {

                        BaseApplication.showCarParkRedDot = false;
                        PhotoAlumActivity.start(context, 14);

                    } else if (info.albumType == 11) {

                        BaseApplication.showImageRedDot = false;
                        PhotoAlumActivity.start(context, 11);

                    } else {//加载detail
                        PhotoDetailActivity.launch(context, info.albumType, "", 0);
                    }
                    // Posted with code 66 and no payload after whichever screen was started.
                    EventBus.getDefault().post(new EventBusMsg(66, null));
                }
            }
        });
    }

    /**
     * Follows the same flow as bindSpecialAlbum, but uses a taller card and also sizes the rlMap
     * frame and its images. With screenWidth 1080 the base width is 462, giving a card height of
     * 462*382/300=588 and a cover and frame height of 462*292/300=449. The imgMap is 462*4/5=369
     * wide and 462*1/2=231 high.
     */
    public void bindNormalAlbum(PhotoViewHolder viewHolder, final AlbumInfo info, View view, String thumbnailUrl) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.layPhotoEmpty.getLayoutParams();
        params.width = BaseApplication.screenWidth / 2 * 6 / 7;
        params.height = BaseApplication.screenWidth / 2 * 6 / 7 * 382 / 300;
        viewHolder.layPhotoEmpty.setLayoutParams(params);

        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) viewHolder.layPhoto.getLayoutParams();
        photoParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        photoParams.height = BaseApplication.screenWidth / 2 * 6 / 7 * 382 / 300;
        viewHolder.layPhoto.setLayoutParams(photoParams);

        LinearLayout.LayoutParams albumParams = (LinearLayout.LayoutParams) viewHolder.ivAlbum.getLayoutParams();
        albumParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        albumParams.height = BaseApplication.screenWidth / 2 * 6 / 7 * 292 / 300;
        viewHolder.ivAlbum.setLayoutParams(albumParams);

        RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams) viewHolder.layRed.getLayoutParams();
        redParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        redParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.layRed.setLayoutParams(redParams);

        //占位图
        LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) viewHolder.rlMap.getLayoutParams();
        mapParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        mapParams.height = BaseApplication.screenWidth / 2 * 6 / 7 * 292 / 300;
        viewHolder.rlMap.setLayoutParams(mapParams);

        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) viewHolder.imgBg.getLayoutParams();
        bgParams.width = BaseApplication.screenWidth / 2 * 6 / 7;
        bgParams.height = BaseApplication.screenWidth / 2 * 6 / 7 * 292 / 300;
        viewHolder.imgBg.setLayoutParams(bgParams);

        RelativeLayout.LayoutParams mapImageParams = (RelativeLayout.LayoutParams) viewHolder.imgMap.getLayoutParams();
        mapImageParams.width = BaseApplication.screenWidth / 2 * 6 / 7 * 4 / 5;
        mapImageParams.height = BaseApplication.screenWidth / 2 * 6 / 7 * 1 / 2;
        viewHolder.imgMap.setLayoutParams(mapImageParams);

        // Uses the same URL-tag check as the special binder, but also loads imgMap with its own
        // placeholder, so both images reload together or not at all.
        if (!TextUtils.equals(thumbnailUrl, (String) viewHolder.ivAlbum.getTag(R.string.albun))) {
            LogUtils.log("==相册属性==" + info.albumType);
            viewHolder.ivAlbum.setTag(R.string.albun, thumbnailUrl);
            viewHolder.ivAlbum.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(thumbnailUrl).dontAnimate().placeholder(R.drawable.ic_photo_album32x).error(R.drawable.ic_photo_album32x).centerCrop().into(viewHolder.ivAlbum);
            Glide.with(context).load(thumbnailUrl).dontAnimate().placeholder(R.drawable.ic_photo_album31x).error(R.drawable.ic_photo_album31x).centerCrop().into(viewHolder.imgMap);
        }

        // tvNum mirrors the same item count as tvAlbumNum.
        viewHolder.tvNum.setText(info.num);
        viewHolder.tvAlbumName.setText(info.name);
        viewHolder.tvAlbumNameEmpty.setText(info.name);
        viewHolder.tvAlbumNum.setText(info.num);
        viewHolder.tvAlbumNumEmpty.setText("0");
        viewHolder.ivAlbumEmpty.setVisibility(View.VISIBLE);
        viewHolder.tvAlbumNameEmpty.setVisibility(View.VISIBLE);
        viewHolder.tvAlbumNum.setVisibility(View.VISIBLE);

        // Dark default colors are reapplied because a recycled view may come from a special card
        // with white text.
        viewHolder.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.black_3));
        viewHolder.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.black_6));
        viewHolder.tvAlbumName.setTextColor(context.getResources().getColor(R.color.black_3));
        viewHolder.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.black_6));
        if (info.albumType == 0) {//精彩瞬间
            // The dot follows showMomentRedDot, which opening this album clears.
            if (BaseApplication.showMomentRedDot) {
                viewHolder.tvPositionRed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPositionRed.setVisibility(View.GONE);
            }
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_white);
            viewHolder.ivAlbumEmpty.setBackgroundResource(R.drawable.icon_photo_cloud);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_cloud);
        } else if (info.albumType == 12) {//本地下载
            // Local-download cards never show a red dot.
            viewHolder.tvPositionRed.setVisibility(View.GONE);
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_white);
            viewHolder.ivAlbumEmpty.setBackgroundResource(R.drawable.icon_photo_local);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_local);
        } else if (info.albumType == 10) {//精彩短视频
            // The dot follows showVideoRedDot, which opening this album clears.
            if (BaseApplication.showVideoRedDot) {
                viewHolder.tvPositionRed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPositionRed.setVisibility(View.GONE);
            }
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_white);
            viewHolder.ivAlbumEmpty.setBackgroundResource(R.drawable.icon_photo_video);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_video);
        } else if (info.albumType == 13) {//超级公园
            // Reads the same showCarParkRedDot flag as type 14 in bindSpecialAlbum.
            if (BaseApplication.showCarParkRedDot) {
                viewHolder.tvPositionRed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPositionRed.setVisibility(View.GONE);
            }
            viewHolder.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
            viewHolder.layPhoto.setBackgroundResource(R.drawable.all_white);
            viewHolder.ivAlbumEmpty.setBackgroundResource(R.drawable.icon_photo_park);
            viewHolder.imgAlbum.setBackgroundResource(R.drawable.icon_photo_park);
        }

        // Types 0, 12, 13 and 10 each open their own screen; the guard flag and the EventBus post
        // work as in bindSpecialAlbum.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isAlbumOpening) {
                    BaseApplication.isAlbumOpening = true;
                    if (info.albumType == 0) {//精彩瞬间
                        BaseApplication.showMomentRedDot = false;
                        MomentActivity.start(context);

                    } else if (info.albumType == 12) {//本地下载
                        LocalDownloadsActivity.start(context);

                    } else if (info.albumType == 13) {//超级公园
                        BaseApplication.showCarParkRedDot = false;
                        PhotoAlumActivity.start(context, 13);

                    } else if (info.albumType == 10) {//精彩短视频
                        BaseApplication.showVideoRedDot = false;
                        PhotoAlumActivity.start(context, 10);

                    }
                    EventBus.getDefault().post(new EventBusMsg(66, null));
                }
            }
        });
    }

    private void bindPlaceholder(PhotoViewHolder viewHolder, final AlbumInfo info, View view, String thumbnailUrl) {


    }

    /**
     * Converts dp to pixels using the display density, rounding half up by adding 0.5 before the
     * int cast: 10dp at density 2.75 gives 27.5, plus 0.5 is 28.0, so the result is 28.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Holds a row's child views, looked up once per inflated row and stored as its tag. Each id
     * must exist in album_photo_item, or the field stays null and the bind throws
     * NullPointerException.
     */
    class PhotoViewHolder {
        private RelativeLayout layItem;
        private RelativeLayout layRed;
        /**
         * Empty and filled variants of the card; getView shows exactly one of them based on the
         * item count.
         */
        private LinearLayout layPhotoEmpty;

        private LinearLayout layPhoto;
        private ImageView ivAlbumEmpty;

        private ImageView imgAlbum;
        private CustomRoundAngleImageView ivAlbum;
        private TextView tvAlbumNameEmpty;
        private TextView tvAlbumNumEmpty;
        private TextView tvAlbumName;//相册名称
        private TextView tvAlbumNum;//相册的数量
        private TextView tvPositionRed;


        //占位图
        private RelativeLayout rlMap;//框图
        private CustomRoundAngleImageView imgBg;//背景
        private ImageView imgMap;//前景
        private TextView tvNum;//文字
    }
}
