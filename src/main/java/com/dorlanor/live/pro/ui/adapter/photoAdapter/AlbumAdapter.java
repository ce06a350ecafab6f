/*
 * Binds a list of album tiles, choosing one of two tile shapes by AlbumInfo.albumType: a square
 * tile for types 8, 2, 1, 4, 10 and 14, and a taller rectangle for types 0, 13, 11 and 12. Each
 * delegate's convert sorts the album's pictures newest first and loads the first thumbnail as the
 * cover with Glide. It then sizes the tile from BaseApplication.portraitScreenWidth and sets
 * colours, icons and a red marker for the type. The markers read static notice flags on
 * BaseApplication, and a tap clears the matching flag before starting that type's screen. Taps on
 * both shapes pass through the shared BaseApplication.isAlbumTileOpening gate and post an EventBus
 * message afterwards.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.AlbumInfo;
import com.dorlanor.live.pro.databinding.RectangleItemBinding;
import com.dorlanor.live.pro.databinding.SquareItemBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.ui.activity.HistoryLiveActivity;
import com.dorlanor.live.pro.ui.activity.LocalDownloadsActivity;
import com.dorlanor.live.pro.ui.activity.MomentActivity;
import com.dorlanor.live.pro.ui.activity.photo.MapActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAlumActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoDetailActivity;
import com.dorlanor.live.pro.ui.activity.photo.RecorderActivity;
import com.xj.common_lib.widget.View.CornerTransform;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumAdapter extends MultiItemTypeAdapter<AlbumInfo> {
    /**
     * Used for Glide, for colour and string lookups, for dpToPx, and as the context passed to
     * every activity start on tap.
     */
    private final Context context;
    private boolean editMode;
    private HashMap<Integer, List<ViewGroup.LayoutParams>> layoutParamsCache = new HashMap<>();

    /**
     * The list goes to the base adapter as given. Each bind later sorts an album's infos in place,
     * so binding reorders the caller's picture lists too. The two delegates are registered in this
     * order, and each matches its own set of types.
     */
    public AlbumAdapter(List<AlbumInfo> mDatas, Context context) {
        super(mDatas);
        this.context = context;
        addItemViewDelegate(new SquareDelegate());
        addItemViewDelegate(new RectangleDelegate());
    }
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
    /**
     * Renders square_item tiles. It reuses one view layout for six album types, so convert must
     * reset any state that some types change.
     */
    class SquareDelegate extends ItemViewDelegate<AlbumInfo, SquareItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.square_item;
        }

        @Override
        public boolean isForViewType(AlbumInfo item, int position) {
            // The types here and in RectangleDelegate.isForViewType must not overlap. A type listed in
            // neither has no delegate to render it.
            return item.albumType == 8
                    || item.albumType == 2
                    || item.albumType == 1
                    || item.albumType == 4
                    || item.albumType == 10
                    || item.albumType == 14;
        }

        @Override
        public void convert(ViewHolder holder, final AlbumInfo albumInfo, int position) {
            // Stays empty when the album has no pictures, the newest picture has no thumbnail, or
            // decoding throws.
            String cover_url = "";
            if (albumInfo.infos != null && albumInfo.infos.size() > 0) {
                // Newest picture first; its thumbnail becomes the cover
                Collections.sort(albumInfo.infos, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        PictureInfo info0 = (PictureInfo) arg0;
                        PictureInfo info1 = (PictureInfo) arg1;
                        return compareByTime(info0, info1);
                    }

                    // Returns -1 when info0 is later, so larger parsed timestamps sort first. For
                    // example, stamps 300, 100, 200 become 300, 200, 100. Collections.sort is
                    // stable, so pictures with equal stamps keep their list order. Each call may
                    // parse both stamps twice.
                    public int compareByTime(PictureInfo info0, PictureInfo info1) {
                        if (TimeUtils.parseTimestamp(info0.origin_timeStamp) > TimeUtils.parseTimestamp(info1.origin_timeStamp)) {
                            return -1;
                        } else if (TimeUtils.parseTimestamp(info0.origin_timeStamp) < TimeUtils.parseTimestamp(info1.origin_timeStamp)) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                PictureInfo info = albumInfo.infos.get(0);
                // URLDecoder turns %xx escapes and '+' into characters. For example, "a%20b+c"
                // becomes "a b c".
                if (!TextUtils.isEmpty(info.thumbnailUrl)) {
                    try {
                        cover_url = URLDecoder.decode(info.thumbnailUrl, "UTF-8");
                    } catch (Exception e) {

                        // Catches UnsupportedEncodingException and also IllegalArgumentException
                        // from a malformed escape such as a trailing '%'. cover_url keeps its
                        // empty value, and binding carries on.
                        e.printStackTrace();
                    }
                }
                // Exactly one of the two containers is visible. layPhoto shows whenever the album
                // has at least one picture, even if the cover could not be decoded; otherwise
                // layPhotoEmpty shows.
                binding.layPhotoEmpty.setVisibility(View.GONE);
                binding.layPhoto.setVisibility(View.VISIBLE);
            } else {
                binding.layPhotoEmpty.setVisibility(View.VISIBLE);
                binding.layPhoto.setVisibility(View.GONE);
            }


            // Item width is 6/7 of half the screen's short side
            RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) binding.layPhotoEmpty.getLayoutParams();
            // Integer division truncates at each step. With a width of 1080: 1080/2 = 540, 540*6 =
            // 3240, and 3240/7 = 462 px for both sides.
            emptyParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7;
            emptyParams.height = (BaseApplication.portraitScreenWidth / 2 * 6) / 7;
            binding.layPhotoEmpty.setLayoutParams(emptyParams);
            RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) binding.layPhoto.getLayoutParams();
            photoParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7;
            photoParams.height = (BaseApplication.portraitScreenWidth / 2 * 6) / 7;
            binding.layPhoto.setLayoutParams(photoParams);



            // These casts assume the parent types in square_item. If a parent in the layout
            // changes, the cast throws ClassCastException at bind time.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.ivAblum.getLayoutParams();
            layoutParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7;
            // Evaluated left to right as ((w/2*6)/7)*7/10. For a width of 1080: 462*7 = 3234, then
            // /10 = 323 px.
            layoutParams.height = (BaseApplication.portraitScreenWidth / 2 * 6) / 7 * 7/10;
            binding.ivAblum.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams) binding.layRed.getLayoutParams();
            redParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7;
            // The marker strip matches the tile's width and wraps its content in height.
            redParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layRed.setLayoutParams(redParams);

            // A new transform is built on every bind. Its radius is 10 dp in pixels, for example
            // 30 px at density 3.
            CornerTransform  transformation = new CornerTransform(context, dpToPx(context, 10.0F));
            transformation.setSquareCorners(false,false,true,true);

            // The same drawable serves as placeholder while loading and on error. Loading into
            // ivAblum replaces any earlier request for that view, so a reused tile switches to
            // this album's cover.
            Glide.with(context)
                    .load(cover_url)
                    .asBitmap()
                    .error(R.drawable.ic_photo_album31x)
                    .placeholder(R.drawable.ic_photo_album31x)
                    .transform(new Transformation[]{transformation})
                    .into(binding.ivAblum);

            // Both name views get the name, so whichever container is visible shows it. The empty
            // count starts at "0".
            binding.tvAlbumName.setText(albumInfo.name);
            binding.tvAlbumNameEmpty.setText(albumInfo.name);
            binding.tvAlbumNum.setText(albumInfo.num);
            binding.tvAlbumNumEmpty.setText("0");
            // These defaults are reset on every bind because the views are reused across all six
            // square types. Types 2 and 8 hide ivAblumEmpty and switch the text to white. Without
            // this reset, a later bind of type 1, 4, 10 or 14 would keep that styling.
            binding.ivAblumEmpty.setVisibility(View.VISIBLE);
            binding.tvAlbumNameEmpty.setVisibility(View.VISIBLE);
            binding.tvAlbumNum.setVisibility(View.VISIBLE);
            binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.black_3));
            binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.black_6));
            binding.tvAlbumName.setTextColor(context.getResources().getColor(R.color.black_3));
            binding.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.black_6));
            // Every branch below sets tvPositionRed and the backgrounds of layPhoto, layPhotoEmpty
            // and imgAlbum, so none of these carry over from a previous bind.
            if (albumInfo.albumType == 2) {
                // The red marker is shown while hasLiveHistoryNotice is set, and that flag is cleared
                // when this album is opened.
                if (BaseApplication.hasLiveHistoryNotice) {
                    binding.tvPositionRed.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPositionRed.setVisibility(View.GONE);
                }
                binding.tvAlbumNameEmpty.setText(albumInfo.name);
                // The empty-state count shows num only when the album has pictures; otherwise it
                // keeps the "0" set above.
                if (albumInfo.infos != null && albumInfo.infos.size() > 0) {
                    binding.tvAlbumNumEmpty.setText(albumInfo.num);
                }
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_live);
                binding.layPhoto.setBackgroundResource(R.drawable.all_live);

                binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumName.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.white));
                binding.ivAblumEmpty.setVisibility(View.GONE);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_live);
            } else if (albumInfo.albumType == 8) {
                // Type 8 has no notice flag, so its marker is always hidden.
                binding.tvPositionRed.setVisibility(View.GONE);
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_yun);
                binding.layPhoto.setBackgroundResource(R.drawable.all_yun);

                binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumName.setTextColor(context.getResources().getColor(R.color.white));
                binding.tvAlbumNum.setTextColor(context.getResources().getColor(R.color.white));
                binding.ivAblumEmpty.setVisibility(View.GONE);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_recorder);
            }  else if (albumInfo.albumType == 14) {
                // The marker follows hasShockNotice, which the tap handler clears for type 14.
                if (BaseApplication.hasShockNotice) {
                    binding.tvPositionRed.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPositionRed.setVisibility(View.GONE);
                }
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_car);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_car);
            } else if (albumInfo.albumType == 1) {
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_map);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_map);

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);

                // Type 1 never shows a marker.
                binding.tvPositionRed.setVisibility(View.GONE);
            } else if (albumInfo.albumType == 4) {
                binding.tvPositionRed.setVisibility(View.GONE);

                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);

                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_love);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_love);
            } else if (albumInfo.albumType == 10) {
                // The marker follows hasLongVideoNotice, which is cleared when this tile is
                // tapped.
                if (BaseApplication.hasLongVideoNotice) {
                    binding.tvPositionRed.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPositionRed.setVisibility(View.GONE);
                }
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);

                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_video);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_video);
            }
            // A new listener is attached on every bind and captures this albumInfo. It replaces
            // the old listener on a reused item view, so a tap acts on the album currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAlbumTileOpening acts as a one-shot gate: the first tap sets it and opens a
                    // screen, and later taps do nothing until other code clears it again. The flag
                    // is set before starting the activity, so a quick double tap cannot open two
                    // screens.
                    if (!BaseApplication.isAlbumTileOpening){

                        BaseApplication.isAlbumTileOpening = true;

                        if (albumInfo.albumType == 2) {
                            // Clearing the flag does not rebind this tile. The marker stays
                            // visible until the item is bound again, and then the check above
                            // hides it.
                            BaseApplication.hasLiveHistoryNotice = false;
                            HistoryLiveActivity.start(context);
                        } else if (albumInfo.albumType == 8) {
                            RecorderActivity.start(context);
                        } else if (albumInfo.albumType == 1) {
                            MapActivity.start(context);
                        } else if (albumInfo.albumType == 14) {
                            // Types 14 (here) and 13 (rectangle delegate) share
                            // hasShockNotice. Opening either one clears the red marker on
                            // both.
                            BaseApplication.hasShockNotice = false;
                            PhotoAlumActivity.start(context, 14);
                        } else if (albumInfo.albumType == 10) {
                            BaseApplication.hasLongVideoNotice = false;
                            PhotoAlumActivity.start(context, 10);
                        } else if (albumInfo.albumType == 11) {
                            BaseApplication.hasLongPhotoNotice = false;
                            PhotoAlumActivity.start(context, 11);
                        } else {
                            // Type 4 is the only square type without its own branch, so it arrives
                            // here and is launched with an empty string and 0.
                            PhotoDetailActivity.launch(context, albumInfo.albumType,"",0);
                        }
                        // Posted once per accepted tap, after whichever screen was started, with
                        // code 66 and no payload on the default bus.
                        EventBus.getDefault().post(new EventBusMsg(66,null));
                    }


                }
            });
        }
    }
    /**
     * Renders the taller rectangle_item tiles for types 0, 13, 11 and 12, using the same cover,
     * sizing and tap pattern as the square delegate.
     */
    class RectangleDelegate extends ItemViewDelegate<AlbumInfo, RectangleItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.rectangle_item;
        }

        @Override
        public boolean isForViewType(AlbumInfo item, int position) {
            return item.albumType == 0
                    || item.albumType == 13
                    || item.albumType == 11
                    || item.albumType == 12;
        }

        @Override
        public void convert(ViewHolder holder, final AlbumInfo albumInfo, int position) {
            String cover_url = "";
            if (albumInfo.infos != null && albumInfo.infos.size() > 0) {
                // Newest picture first; its thumbnail becomes the cover
                Collections.sort(albumInfo.infos, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        PictureInfo info0 = (PictureInfo) arg0;
                        PictureInfo info1 = (PictureInfo) arg1;
                        return compareByTime(info0, info1);
                    }

                    // Same newest-first ordering as the square delegate: a larger parsed timestamp
                    // gives -1, so that picture comes first.
                    public int compareByTime(PictureInfo info0, PictureInfo info1) {
                        if (TimeUtils.parseTimestamp(info0.origin_timeStamp) > TimeUtils.parseTimestamp(info1.origin_timeStamp)) {
                            return -1;
                        } else if (TimeUtils.parseTimestamp(info0.origin_timeStamp) < TimeUtils.parseTimestamp(info1.origin_timeStamp)) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                PictureInfo info = albumInfo.infos.get(0);
                if (!TextUtils.isEmpty(info.thumbnailUrl)) {
                    try {
                        // The same decoding as the square tile. On any exception cover_url stays
                        // empty, and the tile still shows layPhoto because it has pictures.
                        cover_url = URLDecoder.decode(info.thumbnailUrl, "UTF-8");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                binding.layPhotoEmpty.setVisibility(View.GONE);
                binding.layPhoto.setVisibility(View.VISIBLE);
            } else {
                binding.layPhotoEmpty.setVisibility(View.VISIBLE);
                binding.layPhoto.setVisibility(View.GONE);
            }


            // Item width is 6/7 of half the screen's short side
            RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) binding.layPhotoEmpty.getLayoutParams();
            emptyParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7 ;
            // Height is width*382/300, with multiplication before division. For a width of 1080:
            // 462*382 = 176484, then /300 = 588 px.
            emptyParams.height = (BaseApplication.portraitScreenWidth / 2 * 6) / 7 * 382/300;
            binding.layPhotoEmpty.setLayoutParams(emptyParams);
            RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) binding.layPhoto.getLayoutParams();
            photoParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7 ;
            photoParams.height = (BaseApplication.portraitScreenWidth / 2 * 6) / 7 * 382/300;
            binding.layPhoto.setLayoutParams(photoParams);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.ivAblum.getLayoutParams();
            layoutParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7;
            // The cover height is width*292/300. For a width of 1080: 462*292 = 134904, then /300
            // = 449 px, which leaves room under the cover inside the 588 px tile.
            layoutParams.height = (BaseApplication.portraitScreenWidth / 2 * 6) / 7  * 292/300;
            binding.ivAblum.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams) binding.layRed.getLayoutParams();
            redParams.width = (BaseApplication.portraitScreenWidth / 2 * 6) / 7 ;
            redParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layRed.setLayoutParams(redParams);

            CornerTransform  transformation = new CornerTransform(context, dpToPx(context, 10.0F));
            transformation.setSquareCorners(false,false,true,true);

            Glide.with(context)
                    .load(cover_url)
                    .asBitmap()
                    .error(R.drawable.ic_photo_album31x)
                    .placeholder(R.drawable.ic_photo_album31x)
                    .transform(new Transformation[]{transformation})
                    .into(binding.ivAblum);

            binding.tvAlbumName.setText(albumInfo.name);
            binding.tvAlbumNameEmpty.setText(albumInfo.name);
            binding.tvAlbumNum.setText(albumInfo.num);
            binding.tvAlbumNumEmpty.setText("0");
            binding.ivAblumEmpty.setVisibility(View.VISIBLE);
            binding.tvAlbumNameEmpty.setVisibility(View.VISIBLE);
            binding.tvAlbumNum.setVisibility(View.VISIBLE);
            binding.tvAlbumNameEmpty.setTextColor(context.getResources().getColor(R.color.black_3));
            // Unlike the square delegate, tvAlbumName and tvAlbumNum colours are not set here and
            // no branch below sets them, so they keep the layout's colours.
            binding.tvAlbumNumEmpty.setTextColor(context.getResources().getColor(R.color.black_6));

            // Each of the four rectangle types has a branch, and every branch sets the marker and
            // the container and icon backgrounds.
            if (albumInfo.albumType == 0) {
                // The red marker follows hasMomentNotice, and that flag is cleared on click, so the
                // marker shows until the album is first opened.
                if (BaseApplication.hasMomentNotice) {
                    binding.tvPositionRed.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPositionRed.setVisibility(View.GONE);
                }
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_cloud);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_cloud);
            } else if (albumInfo.albumType == 13) {
                // The marker follows hasShockNotice, cleared when a type 13 tile is tapped.
                if (BaseApplication.hasShockNotice) {
                    binding.tvPositionRed.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPositionRed.setVisibility(View.GONE);
                }
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_park);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_park);
            } else if (albumInfo.albumType == 11) {
                // The marker follows hasLongPhotoNotice, which the tap below clears.
                if (BaseApplication.hasLongPhotoNotice) {
                    binding.tvPositionRed.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPositionRed.setVisibility(View.GONE);
                }
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_img);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_img);
            } else if (albumInfo.albumType == 12) {
                // Type 12 has no notice flag, and its marker is always hidden.
                binding.tvPositionRed.setVisibility(View.GONE);
                binding.layPhotoEmpty.setBackgroundResource(R.drawable.all_white);
                binding.layPhoto.setBackgroundResource(R.drawable.all_white);
                binding.ivAblumEmpty.setBackgroundResource(R.drawable.icon_photo_local);
                binding.imgAlbum.setBackgroundResource(R.drawable.icon_photo_local);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same static gate as in the square delegate, so an accepted tap
                    // on either tile shape blocks taps on both shapes.
                    if (!BaseApplication.isAlbumTileOpening) {

                        BaseApplication.isAlbumTileOpening = true;

                        if (albumInfo.albumType == 0) {
                            BaseApplication.hasMomentNotice = false;
                            MomentActivity.start(context);
                        } else if (albumInfo.albumType == 13) {
                            BaseApplication.hasShockNotice = false;
                            PhotoAlumActivity.start(context, 13);
                        } else if (albumInfo.albumType == 11) {
                            BaseApplication.hasLongPhotoNotice = false;
                            // Passes the long_photo string and 0, where the square delegate's
                            // fallback passes an empty string.
                            PhotoDetailActivity.launch(context, albumInfo.albumType, context.getResources().getString(R.string.long_photo),0);
                        } else if (albumInfo.albumType == 12) {
                            // No flag is cleared because type 12 never shows a marker.
                            LocalDownloadsActivity.start(context);
                        }
                        EventBus.getDefault().post(new EventBusMsg(66,null));
                    }
                }
            });
        }
    }

    /**
     * Converts dp to whole pixels by scaling with the display density and adding 0.5 before the
     * int cast, which rounds non-negative results to nearest. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, so 28 rather than the truncated 27. For negative dp the cast
     * truncates toward zero: -10 dp at density 3 gives -29.5, so -29.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
