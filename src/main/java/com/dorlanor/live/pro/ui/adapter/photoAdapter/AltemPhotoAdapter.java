/*
 * Shows album tiles in two shapes in a multi-type list. Each AlbumInfo goes by its albumType to a
 * square or a rectangular delegate. The delegate sizes the tile from
 * BaseApplication.portraitScreenWidth, loads a thumbnail through Glide, sets colours, icons and a
 * red badge for that type, and sets a tap that opens the matching screen. Both delegates share
 * static flags on BaseApplication: the notice flags drive the badges and a tap clears them, and
 * isAlbumTileOpening blocks further taps until other code resets it. Each handled tap ends by
 * posting EventBusMsg code 66.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.AlbumInfo;
import com.dorlanor.live.pro.databinding.RectangleItemAlBinding;
import com.dorlanor.live.pro.databinding.SquareItemAlBinding;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.ui.activity.HistoryLiveAllActivity;
import com.dorlanor.live.pro.ui.activity.LocalDownloadsActivity;
import com.dorlanor.live.pro.ui.activity.MomentActivity;
import com.dorlanor.live.pro.ui.activity.photo.MapNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAlumNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoDetailActivity;
import com.dorlanor.live.pro.ui.activity.photo.RecorderActivity;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The square types are 0, 8, 2, 11, 10 and 14, and the rectangle types are 13, 15, 1 and 12. The
 * two sets share no value, so at most one delegate matches an item.
 */
public class AltemPhotoAdapter extends MultiItemTypeAdapter<AlbumInfo> {
    /**
     * Holds the list most recently passed to setData, and the same list is handed to the base
     * adapter.
     */
    private List<AlbumInfo> albumList;
    private HashMap<Integer, List<ViewGroup.LayoutParams>> layoutParamsCache = new HashMap<>();
    private boolean editable;
    /**
     * Used by every Glide load, every colour lookup and every activity start in both delegates.
     */
    private Context context;

    /**
     * Stores the list, gives it to the base adapter, and then calls notifyDataSetChanged so every
     * visible row binds again against the new data.
     */
    @Override
    public void setData(List<AlbumInfo> albumList) {
        this.albumList = albumList;
        super.setData(albumList);
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    /**
     * Scales dp by the display density and adds 0.5 before the int cast, which rounds a positive
     * result to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
     * the result is 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }




    /**
     * The base adapter receives the initial list before the delegates are registered. Square is
     * registered before rectangle, but their type sets don't overlap, so the order doesn't change
     * which delegate binds an item.
     */
    public AltemPhotoAdapter(List<AlbumInfo> list, Context context) {
        super(list);
        this.context = context;
        addItemViewDelegate(new SquareDelegate());
        addItemViewDelegate(new RectangleDelegate());
    }

    // 方形
    class SquareDelegate extends ItemViewDelegate<AlbumInfo, SquareItemAlBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.square_item_al;
        }

        /**
         * Lists the types drawn as square tiles. A type added here must also get a branch below,
         * or the tile keeps whatever badge and background the recycled view had before.
         */
        @Override
        public boolean isForViewType(AlbumInfo item, int position) {
            return item.albumType == 0 || item.albumType == 8 || item.albumType == 2 || item.albumType == 11
                    || item.albumType == 10 || item.albumType == 14;
        }

        /**
         * Sizes the tile, loads the thumbnail only when it changes, sets the texts, colours, badge
         * and icons for the type, and sets the tap handler. The holder is recycled, so every view
         * state set in one branch must be set again on the next bind.
         */
        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, final AlbumInfo album, int position) {
            String thumb = "";
            // album.num must hold a decimal integer string, because Integer.valueOf throws on
            // anything else. A count above zero shows the filled layout, and zero or a negative
            // count shows the empty layout.
            if (Integer.valueOf(album.num) > 0) {
                if (!TextUtils.isEmpty(album.thumb)) {
                    try {
                        // The thumb is URL-decoded before use. If decoding throws, the exception
                        // is printed and thumb stays "", so Glide falls back to the placeholder.
                        thumb = URLDecoder.decode(album.thumb, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                binding.layPhotoEmpty.setVisibility(View.GONE);
                binding.layPhoto.setVisibility(View.VISIBLE);
            } else {
                binding.layPhotoEmpty.setVisibility(View.VISIBLE);
                binding.layPhoto.setVisibility(View.GONE);
                // An empty album always binds with thumb "", so the tag check below compares it
                // against "".
                thumb = "";
            }
            binding.imgBg.setVisibility(View.GONE);
            binding.ivAblum.setVisibility(View.VISIBLE);

            //==方形==/明暗按钮
            RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) binding.layPhotoEmpty.getLayoutParams();
            // Integer maths runs left to right, so precision is lost at each division. For a 1080
            // px width: 1080 / 2 = 540, 540 * 6 = 3240, 3240 / 7 = 462. Every square part uses
            // this 462 px width, and the outer layouts also use it as their height.
            emptyParams.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            emptyParams.height = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            binding.layPhotoEmpty.setLayoutParams(emptyParams);
            RelativeLayout.LayoutParams paramsZhu = (RelativeLayout.LayoutParams) binding.layPhoto.getLayoutParams();
            paramsZhu.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            paramsZhu.height = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            binding.layPhoto.setLayoutParams(paramsZhu);
            //==方形==/图
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivAblum.getLayoutParams();
            params.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            // The image keeps 7/10 of the tile width as its height. For a 1080 px width: 462 * 7 =
            // 3234, and 3234 / 10 = 323 px.
            params.height = (BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 7 / 10);
            binding.ivAblum.setLayoutParams(params);
            //==方形==/黑底
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) binding.layName.getLayoutParams();
            nameParams.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            // The name strip takes the tile width but wraps its own height.
            nameParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layName.setLayoutParams(nameParams);

            // The tag under R.string.albun holds the thumb last loaded into this recycled
            // ImageView. A fresh view has a null tag, which never equals a string, so its first
            // bind always loads. Later binds reload only when the decoded thumb differs. As a
            // result, the 3D artwork and the tvTimeAll text are also updated only when the thumb
            // changes.
            if (!TextUtils.equals(thumb, (String) binding.ivAblum.getTag(R.string.albun))) {
                LogUtils.error("==相册属性==" + album.albumType);
                binding.ivAblum.setTag(R.string.albun, thumb);
                binding.ivAblum.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //==设置时间，3d设置3d图对号
                if (album.camera == 4) {
                    if (album.albumType == 2 || thumb.contains(".mp4") || thumb.contains(".ts")) {
                        Glide.with(context).load(R.drawable.xc_3d_sp).dontAnimate().placeholder(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).centerCrop().into(binding.ivAblum);
                    } else {
                        Glide.with(context).load(R.drawable.xc_3d_pic).dontAnimate().placeholder(R.drawable.xc_3d_pic).error(R.drawable.xc_3d_pic).centerCrop().into(binding.ivAblum);
                    }
                    binding.tvTimeAll.setVisibility(View.VISIBLE);
                    String timeText = null;
                    // Type 12 shows its time string unchanged. Other types pass album.time through
                    // TimeUtils.parseTimestamp, turn the result into a string, and reformat it
                    // with formatTimestamp.
                    if (album.albumType == 12) {
                        timeText = album.time;
                    } else {
                        timeText = TimeUtils.formatTimestamp("" + TimeUtils.parseTimestamp(album.time));
                    }
                    binding.tvTimeAll.setText(timeText);
                } else {
                    binding.tvTimeAll.setVisibility(View.GONE);
                    Glide.with(context).load(thumb).dontAnimate().placeholder(R.drawable.ic_photo_album32x).error(R.drawable.ic_photo_album32x).centerCrop().into(binding.ivAblum);
                }
            }
            // The names and counts are set on every bind, outside the tag check, so a recycled row
            // never shows the previous album's text.
            binding.tvAlbumNameEmpty.setText(album.name);
            binding.tvAlbumName.setText(album.name);
            binding.tvAlbumNum.setText(album.num);
            // The empty-state count shows "0" by default. For type 2 the branch below replaces it
            // with num when infos is non-empty.
            binding.tvAlbumNumEmpty.setText("" + "0");

            // These visibilities and dark colours are reset on every bind because the type 8 and
            // type 2 branches hide imgAlbum and switch the text to white. Without the reset, a
            // recycled view would keep those changes for another type.
            binding.imgAlbum.setVisibility(View.VISIBLE);
            binding.tvAlbumName.setVisibility(View.VISIBLE);
            binding.tvAlbumNum.setVisibility(View.VISIBLE);

            binding.tvAlbumName.setTextColor(context.getResources().getColor(R.color.black_3));
            binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.black_6));
            binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.black_3));
            binding.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.black_6));

            // Each type shows its red badge from its own BaseApplication notice flag and sets the
            // backgrounds and icons for both the filled and the empty layouts. Type 8 never shows
            // the badge and uses no flag.
            if (album.albumType == 0) {
                if (BaseApplication.hasMomentNotice) {
                    binding.layRed.setVisibility(View.VISIBLE);
                } else {
                    binding.layRed.setVisibility(View.GONE);
                }

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_cloud);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_cloud);
            } else if (album.albumType == 8) {// 录播
                binding.layRed.setVisibility(View.GONE);
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_yun);
                binding.layPhoto.setBackgroundResource(R.drawable.all_yun);
                binding.tvAlbumName.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.white));

                binding.imgAlbum.setVisibility(View.GONE);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_recorder);
            } else if (album.albumType == 2) {// 直播
                if (BaseApplication.hasLiveHistoryNotice) {
                    binding.layRed.setVisibility(View.VISIBLE);
                } else {
                    binding.layRed.setVisibility(View.GONE);
                }
                binding.tvAlbumName.setText(album.name);
                // A live album shows its real count in the empty layout only when infos holds at
                // least one entry. Otherwise the default "0" stays.
                if (album.infos != null && album.infos.size() > 0) {
                    binding.tvAlbumNumEmpty.setText(album.num);
                }

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_live);
                binding.layPhoto.setBackgroundResource(R.drawable.all_live);
                binding.tvAlbumName.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.white));

                binding.imgAlbum.setVisibility(View.GONE);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_live);
            } else if (album.albumType == 11) {
                if (BaseApplication.hasLongPhotoNotice) {
                    binding.layRed.setVisibility(View.VISIBLE);
                } else {
                    binding.layRed.setVisibility(View.GONE);
                }

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_img);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_img);
            } else if (album.albumType == 14) {
                if (BaseApplication.hasShockNotice) {
                    binding.layRed.setVisibility(View.VISIBLE);
                } else {
                    binding.layRed.setVisibility(View.GONE);
                }

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_car);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_car);
            } else if (album.albumType == 10) {
                if (BaseApplication.hasLongVideoNotice) {
                    binding.layRed.setVisibility(View.VISIBLE);
                } else {
                    binding.layRed.setVisibility(View.GONE);
                }

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_video);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_video);
            }
            // A new listener is attached on each bind, so it captures the album now bound to this
            // recycled row and not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAlbumTileOpening works as a single-entry latch. The first tap sets it, and
                    // later taps do nothing until other code resets it. This keeps a double tap
                    // from opening two activities.
                    if (!BaseApplication.isAlbumTileOpening) {
                        BaseApplication.isAlbumTileOpening = true;
                        // The switcher tag is set before the target screen starts, on every
                        // handled tap.
                        PhoneUtils.setSwitcherTag(BaseApplication.switchTypeAlbum);

                        // Each branch clears its notice flag before starting the screen, so the
                        // badge is hidden the next time the row binds. Types 14, 11 and 10 open
                        // the same album screen, told apart only by the type number they pass.
                        if (album.albumType == 0) {
                            BaseApplication.hasMomentNotice = false;
                            MomentActivity.start(context);
                        } else if (album.albumType == 2) {
                            BaseApplication.hasLiveHistoryNotice = false;
                            // 直播
                            HistoryLiveAllActivity.start(context);
                        } else if (album.albumType == 8) {
                            RecorderActivity.start(context);
                        } else if (album.albumType == 14) {
                            BaseApplication.hasShockNotice = false;
                            PhotoAlumNewActivity.start(context, 14);
                        } else if (album.albumType == 11) {
                            BaseApplication.hasLongPhotoNotice = false;
                            PhotoAlumNewActivity.start(context, 11);
                        } else if (album.albumType == 10) {
                            BaseApplication.hasLongVideoNotice = false;
                            PhotoAlumNewActivity.start(context, 10);
                        } else {
                            // Any other type opens the detail screen with that type, an empty
                            // string and 0.
                            PhotoDetailActivity.launch(context, album.albumType, "", 0);
                        }
                        // Posted after every handled tap, whichever screen was opened.
                        EventBus.getDefault().post(new EventBusMsg(66, null));
                    }
                }
            });
        }
    }

    // 长方形
    class RectangleDelegate extends ItemViewDelegate<AlbumInfo, RectangleItemAlBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.rectangle_item_al;
        }

        @Override
        public boolean isForViewType(AlbumInfo item, int position) {
            // Lists the types drawn as tall rectangular tiles, each of which has a front image and
            // a back layer with a map.
            return item.albumType == 13 || item.albumType == 15 || item.albumType == 1 || item.albumType == 12;
        }

        /**
         * Follows the same steps as the square delegate and adds sizes for the back-face views and
         * a tvNum count. The type branches here differ: two types never show a badge, and two
         * other types share one flag.
         */
        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, final AlbumInfo album, int position) {
            //==长方形==/正面
            String thumb = "";
            // The same rule as the square tile applies: num must parse as an integer, and a
            // positive count selects the filled layout.
            if (Integer.valueOf(album.num) > 0) {
                if (!TextUtils.isEmpty(album.thumb)) {
                    try {
                        // If decoding fails, thumb stays "", so the placeholder image is used.
                        thumb = URLDecoder.decode(album.thumb, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                binding.layPhotoEmpty.setVisibility(View.GONE);
                binding.layPhoto.setVisibility(View.VISIBLE);
            } else {
                binding.layPhotoEmpty.setVisibility(View.VISIBLE);
                binding.layPhoto.setVisibility(View.GONE);
                // An empty album binds with thumb "", so the tag check compares it against "".
                thumb = "";
            }

            binding.imgBg.setVisibility(View.GONE);
            binding.ivAblum.setVisibility(View.VISIBLE);
            //==长方形==/明暗按钮
            RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) binding.layPhotoEmpty.getLayoutParams();
            emptyParams.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            // The outer layouts are 382/300 of the tile width tall. For a 1080 px width: 462 * 382
            // = 176484, and 176484 / 300 = 588 px.
            emptyParams.height = (BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 382 / 300);
            binding.layPhotoEmpty.setLayoutParams(emptyParams);
            RelativeLayout.LayoutParams paramsZhu = (RelativeLayout.LayoutParams) binding.layPhoto.getLayoutParams();
            paramsZhu.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            paramsZhu.height = (BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 382 / 300);
            binding.layPhoto.setLayoutParams(paramsZhu);
            //==长方形==/图
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivAblum.getLayoutParams();
            params.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            // The front image is 292/300 of the width tall. For a 1080 px width: 462 * 292 =
            // 134904, and 134904 / 300 = 449 px.
            params.height = (BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 292 / 300);
            binding.ivAblum.setLayoutParams(params);
            //==长方形==/黑底
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) binding.layName.getLayoutParams();
            nameParams.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            nameParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layName.setLayoutParams(nameParams);
            //==背面===================================
            //==长方形==/背面图
            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) binding.imgBg.getLayoutParams();
            // The back image uses exactly the front image's size, so the two faces line up when
            // either is shown.
            bgParams.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            bgParams.height = (BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 292 / 300);
            binding.imgBg.setLayoutParams(bgParams);
            //==长方形==/黑底
            RelativeLayout.LayoutParams mapImageParams = (RelativeLayout.LayoutParams) binding.imagMap.getLayoutParams();
            mapImageParams.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7;
            // The map image also uses the 292/300 height, which is 449 px for a 1080 px width.
            mapImageParams.height = (BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 292 / 300);
            binding.imagMap.setLayoutParams(mapImageParams);
            //==长方形==/背面按钮
            RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) binding.rlMap.getLayoutParams();
            // The map button is four fifths of the tile wide and half of it high. For a 1080 px
            // width: 462 * 4 / 5 = 369 px wide, and 462 / 2 = 231 px high.
            mapParams.width = BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 4 / 5;
            mapParams.height = (BaseApplication.portraitScreenWidth / 2 * 6 / 7 * 1 / 2);
            binding.rlMap.setLayoutParams(mapParams);
            //==长方形结束===================================

            if (!TextUtils.equals(thumb, (String) binding.ivAblum.getTag(R.string.albun))) {
                // Logged only when the thumb changes and the image is reloaded, not on every bind.
                LogUtils.error("==相册属性==" + album.albumType);
                LogUtils.error("==相册url==" + thumb);
                LogUtils.error("==相册url==" + album.time);
                LogUtils.error("==相册url==" + album.camera);
                binding.ivAblum.setTag(R.string.albun, thumb);
                binding.ivAblum.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //==设置时间，3d设置3d图对号
                if (album.camera == 4) {
                    if (album.albumType == 2 || thumb.contains(".mp4") || thumb.contains(".ts")) {
                        Glide.with(context).load(R.drawable.xc_3d_sp).dontAnimate().placeholder(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).centerCrop().into(binding.ivAblum);
                    } else {
                        Glide.with(context).load(R.drawable.xc_3d_pic).dontAnimate().placeholder(R.drawable.xc_3d_pic).error(R.drawable.xc_3d_pic).centerCrop().into(binding.ivAblum);
                    }
                    binding.tvTimeAll.setVisibility(View.VISIBLE);
                    String timeText = null;
                    // Only type 12 shows album.time unchanged. Every other type has its time
                    // parsed and reformatted through TimeUtils.
                    if (album.albumType == 12) {
                        timeText = album.time;
                    } else {
                        timeText = TimeUtils.formatTimestamp("" + TimeUtils.parseTimestamp(album.time));
                    }
                    binding.tvTimeAll.setText(timeText);
                } else {
                    binding.tvTimeAll.setVisibility(View.GONE);
                    Glide.with(context).load(thumb).dontAnimate().placeholder(R.drawable.ic_photo_album32x).error(R.drawable.ic_photo_album32x).centerCrop().into(binding.ivAblum);
                }
            }

            // tvNum exists only in the rectangular layout and always shows the raw count, even
            // when that count is zero.
            binding.tvNum.setText(album.num);
            binding.tvAlbumNameEmpty.setText(album.name);
            binding.tvAlbumName.setText(album.name);
            binding.tvAlbumNum.setText(album.num);
            // The empty-state count is always "0" here, because no rectangular branch replaces it.
            binding.tvAlbumNumEmpty.setText("0");

            // These defaults are reset before the type branch because recycled views may keep
            // state from an earlier bind.
            binding.imgAlbum.setVisibility(View.VISIBLE);
            binding.tvAlbumName.setVisibility(View.VISIBLE);
            binding.tvAlbumNum.setVisibility(View.VISIBLE);

            binding.tvAlbumName.setTextColor(context.getResources().getColor(R.color.black_3));
            binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.black_6));
            binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.black_3));
            binding.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.black_6));

            // Types 12 and 15 never show the badge. Types 13 and 1 both follow
            // hasShockNotice, the same flag as square type 14.
            if (album.albumType == 12) {// 本地文件
                // Local-files tiles never show the red badge.
                binding.layRed.setVisibility(View.GONE);
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_local);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_local);
            } else if (album.albumType == 15) {// sos事件
                // SOS tiles never show the red badge either.
                binding.layRed.setVisibility(View.GONE);
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_sos);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_sos);
            } else if (album.albumType == 13) {
                // The park tile follows hasShockNotice, the same flag used by square type 14 and
                // rectangular type 1, so clearing the flag from any of them hides all three
                // badges.
                if (BaseApplication.hasShockNotice) {
                    binding.layRed.setVisibility(View.VISIBLE);
                } else {
                    binding.layRed.setVisibility(View.GONE);
                }

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_park);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_park);
            } else if (album.albumType == 1) {//  区域
                if (BaseApplication.hasShockNotice) {
                    binding.layRed.setVisibility(View.VISIBLE);
                } else {
                    binding.layRed.setVisibility(View.GONE);
                }

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.imgAlbum.setBackgroundResource(R.drawable.xc_map_ic_40);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.xc_map_ic_40);
            }
            // The listener is reattached on each bind so it acts on the album now shown in this
            // recycled row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same latch as on square tiles: the first tap sets it, and later taps do
                    // nothing until other code resets it.
                    if (!BaseApplication.isAlbumTileOpening) {
                        BaseApplication.isAlbumTileOpening = true;
                        PhoneUtils.setSwitcherTag(BaseApplication.switchTypeAlbum);
                        // Local files and SOS events clear no notice flag, which matches their
                        // badge always being hidden.
                        if (album.albumType == 12) {
                            LocalDownloadsActivity.start(context);
                        } else if (album.albumType == 1) {
                            // The area tile clears hasShockNotice, the flag its own badge uses.
                            BaseApplication.hasShockNotice = false;
                            // 区域
                            MapNewActivity.start(context);
                        } else if (album.albumType == 13) {
                            // Clearing this shared flag also hides the badges on square type 14
                            // and rectangular type 1.
                            BaseApplication.hasShockNotice = false;
                            PhotoAlumNewActivity.start(context, 13);
                        } else if (album.albumType == 15) {
                            // SOS events open the shared album screen with type 15.
                            PhotoAlumNewActivity.start(context, 15);
                        }
                        // Posted after every handled rectangular tap, the same as on square tiles.
                        EventBus.getDefault().post(new EventBusMsg(66, null));
                    }
                }
            });
        }
    }


}
