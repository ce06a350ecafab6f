/*
 * Looks up Android data-binding objects for inflated layouts. getLayoutId turns a root view's tag
 * string, such as "layout/photo_item_0", into a layout resource id. getDataBinder(component, view,
 * id) switches on that id and calls the matching binding class's static bind with the same view
 * and component. convertBrIdToString turns a BR id into a property name through a one-entry table.
 * The two switches have to agree: an id that a tag case returns but the layout switch lacks gives
 * a null binding. Ids come from the app's R and the V3 R class, and the binding classes are
 * imported from three packages.
 */
package android.databinding;

import android.view.View;

import com.torneren.V3.databinding.GridDetailItemBinding;
import com.torneren.V3.databinding.GridItemBinding;
import com.torneren.V3.databinding.ItemPhotoTfLayoutBinding;
import com.torneren.V3.databinding.ItemVideoTfLayoutBinding;
import com.torneren.V3.databinding.ItemVideoTfallLayoutBinding;
import com.torneren.V3.databinding.MediaDetailItemBinding;
import com.torneren.V3.databinding.MediaItemBinding;
import com.torneren.V3.databinding.PhotoTfItemBinding;
import com.torneren.V3.databinding.VoiceOptionItemLayoutBinding;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.AblumItemBinding;
import com.dorlanor.live.pro.databinding.ActivityVoucherBinding;
import com.dorlanor.live.pro.databinding.AlbumMapItemLayoutBinding;
import com.dorlanor.live.pro.databinding.AllVideoListItemBinding;
import com.dorlanor.live.pro.databinding.AreaVideoListItemBinding;
import com.dorlanor.live.pro.databinding.CloudComboItemLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudComboLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudItemBinding;
import com.dorlanor.live.pro.databinding.CloudLiveItemLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudPlateItemLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudPlateRedLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudStatusPlateItemLayoutBinding;
import com.dorlanor.live.pro.databinding.CloudStreamActivityBinding;
import com.dorlanor.live.pro.databinding.ComboDetailItemLayoutBinding;
import com.dorlanor.live.pro.databinding.ComboUserDetailItemLayoutBinding;
import com.dorlanor.live.pro.databinding.FragHistoryDayItemBinding;
import com.dorlanor.live.pro.databinding.FragMomentDayItemBinding;
import com.dorlanor.live.pro.databinding.FragTimeCloudItemBinding;
import com.dorlanor.live.pro.databinding.FragmentCurrentBinding;
import com.dorlanor.live.pro.databinding.FragmentLiveBinding;
import com.dorlanor.live.pro.databinding.FragmentUserBinding;
import com.dorlanor.live.pro.databinding.HistorySearchItemBinding;
import com.dorlanor.live.pro.databinding.HistorySearchItemTempBinding;
import com.dorlanor.live.pro.databinding.ItemChagePlateRecorderLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemComboDetailLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemMapBrowntwoLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemPhotoBrownLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemPhotoBrowntwoLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemStearmRecorderLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemTextColorLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoBrownLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoBrownallLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoBrowntwoLayoutBinding;
import com.dorlanor.live.pro.databinding.ItemVideoMapLayoutBinding;
import com.dorlanor.live.pro.databinding.LayoutLivePlayerBinding;
import com.dorlanor.live.pro.databinding.LayoutMapPopwindowBinding;
import com.dorlanor.live.pro.databinding.LayoutPrvoincePopwindowBinding;
import com.dorlanor.live.pro.databinding.LayoutPublishPopwindowBinding;
import com.dorlanor.live.pro.databinding.MapItemListBinding;
import com.dorlanor.live.pro.databinding.MapNearItemLayoutBinding;
import com.dorlanor.live.pro.databinding.OtherComboItemBinding;
import com.dorlanor.live.pro.databinding.ParkItemBinding;
import com.dorlanor.live.pro.databinding.PhotoBrowmItemBinding;
import com.dorlanor.live.pro.databinding.PhotoHistoryBinding;
import com.dorlanor.live.pro.databinding.PhotoItemBinding;
import com.dorlanor.live.pro.databinding.PhotoSelectItemBinding;
import com.dorlanor.live.pro.databinding.PhotoTempBinding;
import com.dorlanor.live.pro.databinding.PlayerLayoutBinding;
import com.dorlanor.live.pro.databinding.PosionTimeItemBinding;
import com.dorlanor.live.pro.databinding.PurchaseDetailPlateBinding;
import com.dorlanor.live.pro.databinding.PurchaseDetailsLiveBinding;
import com.dorlanor.live.pro.databinding.PurchaseDetailsMaibaBinding;
import com.dorlanor.live.pro.databinding.PurchaseDetailsStreamBinding;
import com.dorlanor.live.pro.databinding.RectangleItemAlBinding;
import com.dorlanor.live.pro.databinding.RectangleItemBinding;
import com.dorlanor.live.pro.databinding.ScoreItemLayoutBinding;
import com.dorlanor.live.pro.databinding.SharePhotoItemBinding;
import com.dorlanor.live.pro.databinding.SnapDailyItemBinding;
import com.dorlanor.live.pro.databinding.SnapShortItemBinding;
import com.dorlanor.live.pro.databinding.SquareItemAlBinding;
import com.dorlanor.live.pro.databinding.SquareItemBinding;
import com.dorlanor.live.pro.databinding.TaocanLayoutBinding;
import com.dorlanor.live.pro.databinding.TravelImageItemBinding;
import com.dorlanor.live.pro.databinding.VehicleItemBinding;
import com.dorlanor.live.pro.databinding.VoiceOptionMirrorBinding;
import com.dorlanor.live.pro.databinding.VoucherItemLayoutBinding;
import com.dorlanor.live.pro.databinding.YunCloudDetailItemBinding;
import com.dorlanor.live.pro.databinding.YunCloudItemBinding;
import com.dorlanor.live.pro.databinding.YunCloudItemDetailBinding;
import com.xj.common_lib.databinding.ActivityBaseBinding;
import com.xj.common_lib.databinding.ActivityLiveBinding;
import com.xj.common_lib.databinding.LayoutApnPopwindowBinding;
import com.xj.common_lib.databinding.LayoutLifePopwindowBinding;
import com.xj.common_lib.databinding.LayoutMultiplePopwindowBinding;
import com.xj.common_lib.databinding.LayoutRecordPopwindowBinding;
import com.xj.common_lib.databinding.LayoutSimplerPopwindowBinding;

class DataBinderMapper {
    /**
     * A static final int set from a literal is a compile-time constant, so Java copies its value
     * into any class that reads it; a change here only reaches those readers when they are
     * recompiled.
     */
    final static int TARGET_MIN_SDK = 19;

    /**
     * The class has no instance fields, and each method works only from its arguments and the
     * static table at the end, so one instance gives the same answers to every caller.
     */
    public DataBinderMapper() {
    }

    // Creates the binding for a single inflated root view of the given layout id
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case body only assigns this local and breaks, so at most one bind call runs per
        // call and no case falls into the next.
        ViewDataBinding binding = null;
        // Case labels must be compile-time constants and distinct, so two R fields with the same
        // value here would fail to compile. Ids come from two R classes: the app's R and
        // com.torneren.V3.R. Any layout id with no case falls through and the method returns null.
        switch (layoutId) {
            // Worked path: a layoutId equal to R.layout.ablum_item picks this case.
            // AblumItemBinding.bind gets the same view and component passed in, break leaves the
            // switch, and that binding is returned. Every other case has this shape with its own
            // binding class.
            case R.layout.ablum_item: {
                binding = AblumItemBinding.bind(view, bindingComponent);
                break;
            }
            // The id is taken from com.torneren.V3.R while the binding class is in
            // com.xj.common_lib. The tag mapping for "layout/activity_base_0" returns this same
            // id, so the two must be changed together.
            case com.torneren.V3.R.layout.activity_base: {
                binding = ActivityBaseBinding.bind(view, bindingComponent);
                break;
            }
            // Pairs the same way as activity_base: a V3 R id chooses a binding class from the
            // common library imports, and the "layout/activity_live_0" tag case returns this
            // qualified id, so all three places change together.
            case com.torneren.V3.R.layout.activity_live: {
                binding = ActivityLiveBinding.bind(view, bindingComponent);
                break;
            }
            // Cases are ordered by layout name. Java matches the switch value against each
            // distinct constant, so the order has no effect on which binding is built.
            case R.layout.activity_voucher: {
                binding = ActivityVoucherBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.album_map_item_layout: {
                binding = AlbumMapItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.all_video_list_item: {
                binding = AllVideoListItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.area_video_list_item: {
                binding = AreaVideoListItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_combo_item_layout: {
                binding = CloudComboItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_combo_layout: {
                binding = CloudComboLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_item: {
                binding = CloudItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_live_item_layout: {
                binding = CloudLiveItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_plate_item_layout: {
                binding = CloudPlateItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_plate_red_layout: {
                binding = CloudPlateRedLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_status_plate_item_layout: {
                binding = CloudStatusPlateItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.cloud_stream_activity: {
                binding = CloudStreamActivityBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.combo_detail_item_layout: {
                binding = ComboDetailItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.combo_user_detail_item_layout: {
                binding = ComboUserDetailItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.frag_history_day_item: {
                binding = FragHistoryDayItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.frag_moment_day_item: {
                binding = FragMomentDayItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.frag_time_cloud_item: {
                binding = FragTimeCloudItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.fragment_current: {
                binding = FragmentCurrentBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.fragment_live: {
                binding = FragmentLiveBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.fragment_user: {
                binding = FragmentUserBinding.bind(view, bindingComponent);
                break;
            }
            // The id comes from the app's R, but GridDetailItemBinding is imported from the V3
            // databinding package. The tag "layout/grid_detail_item_0" returns this same app id,
            // so both switches resolve this layout through the app's R.
            case R.layout.grid_detail_item: {
                binding = GridDetailItemBinding.bind(view, bindingComponent);
                break;
            }
            // grid_item uses the same split: an app R id with a binding class from the V3
            // databinding package.
            case R.layout.grid_item: {
                binding = GridItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.history_search_item: {
                binding = HistorySearchItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.history_search_item_temp: {
                binding = HistorySearchItemTempBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_chage_plate_recorder_layout: {
                binding = ItemChagePlateRecorderLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_combo_detail_layout: {
                binding = ItemComboDetailLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_map_browntwo_layout: {
                binding = ItemMapBrowntwoLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_photo_brown_layout: {
                binding = ItemPhotoBrownLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_photo_browntwo_layout: {
                binding = ItemPhotoBrowntwoLayoutBinding.bind(view, bindingComponent);
                break;
            }
            // Another app R id paired with a binding class from the V3 databinding package. The
            // video TF layouts below and photo_tf_item have the same pairing, and their tag cases
            // also return app R ids.
            case R.layout.item_photo_tf_layout: {
                binding = ItemPhotoTfLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_stearm_recorder_layout: {
                binding = ItemStearmRecorderLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_text_color_layout: {
                binding = ItemTextColorLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_video_brown_layout: {
                binding = ItemVideoBrownLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_video_brownall_layout: {
                binding = ItemVideoBrownallLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_video_browntwo_layout: {
                binding = ItemVideoBrowntwoLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_video_map_layout: {
                binding = ItemVideoMapLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_video_tf_layout: {
                binding = ItemVideoTfLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.item_video_tfall_layout: {
                binding = ItemVideoTfallLayoutBinding.bind(view, bindingComponent);
                break;
            }
            // These popup-window ids also come from com.torneren.V3.R. Their tag cases return the
            // same qualified ids, so an id moved to another R class must be moved in both
            // switches.
            case com.torneren.V3.R.layout.layout_apn_popwindow: {
                binding = LayoutApnPopwindowBinding.bind(view, bindingComponent);
                break;
            }
            case com.torneren.V3.R.layout.layout_life_popwindow: {
                binding = LayoutLifePopwindowBinding.bind(view, bindingComponent);
                break;
            }
            // Unlike the V3 popup ids on either side, this id comes from the app's R, and its tag
            // case returns R.layout.layout_live_player, so both switches use the same constant.
            case R.layout.layout_live_player: {
                binding = LayoutLivePlayerBinding.bind(view, bindingComponent);
                break;
            }
            // layout_map_popwindow, layout_prvoince_popwindow and layout_publish_popwindow are app
            // R ids whose binding classes come from the app's own databinding package, even though
            // they sit among the V3 popup cases.
            case R.layout.layout_map_popwindow: {
                binding = LayoutMapPopwindowBinding.bind(view, bindingComponent);
                break;
            }
            // layout_multiple_popwindow, layout_record_popwindow and layout_simpler_popwindow are
            // V3 R ids too. Their binding classes come from the common library imports, like those
            // of the other V3 cases.
            case com.torneren.V3.R.layout.layout_multiple_popwindow: {
                binding = LayoutMultiplePopwindowBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.layout_prvoince_popwindow: {
                binding = LayoutPrvoincePopwindowBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.layout_publish_popwindow: {
                binding = LayoutPublishPopwindowBinding.bind(view, bindingComponent);
                break;
            }
            case com.torneren.V3.R.layout.layout_record_popwindow: {
                binding = LayoutRecordPopwindowBinding.bind(view, bindingComponent);
                break;
            }
            case com.torneren.V3.R.layout.layout_simpler_popwindow: {
                binding = LayoutSimplerPopwindowBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.map_item_list: {
                binding = MapItemListBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.map_near_item_layout: {
                binding = MapNearItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            // media_detail_item and media_item follow the grid item pattern: app R ids with
            // binding classes from the V3 databinding package.
            case R.layout.media_detail_item: {
                binding = MediaDetailItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.media_item: {
                binding = MediaItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.other_combo_item: {
                binding = OtherComboItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.park_item: {
                binding = ParkItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.photo_browm_item: {
                binding = PhotoBrowmItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.photo_history: {
                binding = PhotoHistoryBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.photo_item: {
                binding = PhotoItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.photo_select_item: {
                binding = PhotoSelectItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.photo_temp: {
                binding = PhotoTempBinding.bind(view, bindingComponent);
                break;
            }
            // photo_tf_item is again an app R id bound through a class from the V3 databinding
            // package.
            case R.layout.photo_tf_item: {
                binding = PhotoTfItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.player_layout: {
                binding = PlayerLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.posion_time_item: {
                binding = PosionTimeItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.purchase_detail_plate: {
                binding = PurchaseDetailPlateBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.purchase_details_live: {
                binding = PurchaseDetailsLiveBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.purchase_details_maiba: {
                binding = PurchaseDetailsMaibaBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.purchase_details_stream: {
                binding = PurchaseDetailsStreamBinding.bind(view, bindingComponent);
                break;
            }
            // rectangle_item and rectangle_item_al are separate layouts with their own ids and
            // binding classes. Their tags differ by the "_al" part of the name, so each tag leads
            // to its own case. The square items below work the same way.
            case R.layout.rectangle_item: {
                binding = RectangleItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.rectangle_item_al: {
                binding = RectangleItemAlBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.score_item_layout: {
                binding = ScoreItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.share_photo_item: {
                binding = SharePhotoItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.snap_daily_item: {
                binding = SnapDailyItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.snap_short_item: {
                binding = SnapShortItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.square_item: {
                binding = SquareItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.square_item_al: {
                binding = SquareItemAlBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.taocan_layout: {
                binding = TaocanLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.travel_image_item: {
                binding = TravelImageItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.vehicle_item: {
                binding = VehicleItemBinding.bind(view, bindingComponent);
                break;
            }
            // voice_option_item_layout binds through a class from the V3 databinding package,
            // while voice_option_mirror uses the app's own package. Both ids come from the app's
            // R.
            case R.layout.voice_option_item_layout: {
                binding = VoiceOptionItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.voice_option_mirror: {
                binding = VoiceOptionMirrorBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.voucher_item_layout: {
                binding = VoucherItemLayoutBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.yun_cloud_detail_item: {
                binding = YunCloudDetailItemBinding.bind(view, bindingComponent);
                break;
            }
            case R.layout.yun_cloud_item: {
                binding = YunCloudItemBinding.bind(view, bindingComponent);
                break;
            }
            // Last case. A layoutId that matches nothing above falls out of the switch with
            // binding still null.
            case R.layout.yun_cloud_item_detail: {
                binding = YunCloudItemDetailBinding.bind(view, bindingComponent);
                break;
            }
        }
        // Returns what the matched bind produced, or null. Android resource ids are never 0, so
        // the 0 that getLayoutId returns for an unknown tag always ends here as null.
        return binding;
    }

    // No layout here has multiple root views
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for every argument, whatever the views array holds. A caller gets no
        // binding this way even for ids that the single-view overload handles.
        return null;
    }

    // Maps a layout root tag to its layout id, 0 if unknown
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException in Java, so null is checked first
        // and reported as 0, the same result as a tag that matches nothing.
        if (tag == null) {
            return 0;
        }
        // A String switch matches by equals after hashing, so the tag has to be the full text,
        // with the "layout/" prefix and the "_0" suffix. "layout/photo_item" or
        // "layout/photo_item_1" returns 0. These cases are ordered differently from the layout
        // switch, which has no effect on the result.
        switch (tag) {
            // Example: a root view tagged "layout/photo_browm_item_0" returns
            // R.layout.photo_browm_item, and getDataBinder then builds PhotoBrowmItemBinding for
            // it.
            case "layout/photo_browm_item_0":
                return R.layout.photo_browm_item;
            case "layout/history_search_item_temp_0":
                return R.layout.history_search_item_temp;
            case "layout/item_photo_browntwo_layout_0":
                return R.layout.item_photo_browntwo_layout;
            case "layout/activity_voucher_0":
                // Each tag is the layout name between "layout/" and "_0". Renaming a layout file
                // means changing this string, the R reference and the case label in getDataBinder.
                return R.layout.activity_voucher;
            case "layout/history_search_item_0":
                return R.layout.history_search_item;
            case "layout/photo_history_0":
                return R.layout.photo_history;
            case "layout/item_photo_tf_layout_0":
                return R.layout.item_photo_tf_layout;
            case "layout/rectangle_item_al_0":
                return R.layout.rectangle_item_al;
            case "layout/cloud_stream_activity_0":
                return R.layout.cloud_stream_activity;
            case "layout/voucher_item_layout_0":
                return R.layout.voucher_item_layout;
            case "layout/share_photo_item_0":
                return R.layout.share_photo_item;
            case "layout/cloud_plate_item_layout_0":
                return R.layout.cloud_plate_item_layout;
            case "layout/posion_time_item_0":
                return R.layout.posion_time_item;
            case "layout/ablum_item_0":
                return R.layout.ablum_item;
            case "layout/item_video_browntwo_layout_0":
                return R.layout.item_video_browntwo_layout;
            case "layout/photo_item_0":
                // The returned constant is the value getDataBinder switches on, so the R class
                // named here has to be the same one named in that case label.
                return R.layout.photo_item;
            case "layout/score_item_layout_0":
                return R.layout.score_item_layout;
            case "layout/fragment_live_0":
                return R.layout.fragment_live;
            case "layout/purchase_detail_plate_0":
                return R.layout.purchase_detail_plate;
            case "layout/snap_daily_item_0":
                return R.layout.snap_daily_item;
            case "layout/taocan_layout_0":
                return R.layout.taocan_layout;
            case "layout/layout_map_popwindow_0":
                return R.layout.layout_map_popwindow;
            case "layout/cloud_item_0":
                return R.layout.cloud_item;
            case "layout/other_combo_item_0":
                return R.layout.other_combo_item;
            case "layout/grid_detail_item_0":
                return R.layout.grid_detail_item;
            case "layout/purchase_details_maiba_0":
                return R.layout.purchase_details_maiba;
            case "layout/photo_select_item_0":
                return R.layout.photo_select_item;
            case "layout/photo_temp_0":
                return R.layout.photo_temp;
            case "layout/frag_time_cloud_item_0":
                return R.layout.frag_time_cloud_item;
            case "layout/fragment_user_0":
                return R.layout.fragment_user;
            case "layout/fragment_current_0":
                return R.layout.fragment_current;
            case "layout/item_combo_detail_layout_0":
                return R.layout.item_combo_detail_layout;
            case "layout/player_layout_0":
                return R.layout.player_layout;
            case "layout/cloud_status_plate_item_layout_0":
                return R.layout.cloud_status_plate_item_layout;
            case "layout/area_video_list_item_0":
                return R.layout.area_video_list_item;
            case "layout/vehicle_item_0":
                return R.layout.vehicle_item;
            case "layout/item_video_brownall_layout_0":
                return R.layout.item_video_brownall_layout;
            case "layout/item_text_color_layout_0":
                return R.layout.item_text_color_layout;
            case "layout/map_near_item_layout_0":
                return R.layout.map_near_item_layout;
            // map_item_list and map_near_item_layout have distinct tags and distinct ids, and
            // neither tag is a prefix match for the other, because equality is exact.
            case "layout/map_item_list_0":
                return R.layout.map_item_list;
            case "layout/item_video_map_layout_0":
                return R.layout.item_video_map_layout;
            case "layout/layout_life_popwindow_0":
                // Returns the qualified V3 id, the same constant the LayoutLifePopwindowBinding
                // case uses. If this returned an app R id with a different value, the view would
                // reach no case and get a null binding.
                return com.torneren.V3.R.layout.layout_life_popwindow;
            case "layout/layout_prvoince_popwindow_0":
                return R.layout.layout_prvoince_popwindow;
            case "layout/rectangle_item_0":
                return R.layout.rectangle_item;
            case "layout/layout_apn_popwindow_0":
                // The same qualified V3 id as the layout_apn_popwindow case label in
                // getDataBinder.
                return com.torneren.V3.R.layout.layout_apn_popwindow;
            case "layout/voice_option_item_layout_0":
                return R.layout.voice_option_item_layout;
            case "layout/cloud_combo_item_layout_0":
                return R.layout.cloud_combo_item_layout;
            case "layout/cloud_live_item_layout_0":
                return R.layout.cloud_live_item_layout;
            case "layout/activity_base_0":
                // activity_base resolves through the V3 R class in both switches.
                return com.torneren.V3.R.layout.activity_base;
            case "layout/item_chage_plate_recorder_layout_0":
                return R.layout.item_chage_plate_recorder_layout;
            case "layout/activity_live_0":
                // activity_live also returns its V3 id, matching the ActivityLiveBinding case
                // label.
                return com.torneren.V3.R.layout.activity_live;
            case "layout/photo_tf_item_0":
                return R.layout.photo_tf_item;
            case "layout/media_detail_item_0":
                return R.layout.media_detail_item;
            case "layout/cloud_plate_red_layout_0":
                return R.layout.cloud_plate_red_layout;
            case "layout/item_map_browntwo_layout_0":
                return R.layout.item_map_browntwo_layout;
            case "layout/layout_multiple_popwindow_0":
                // layout_multiple_popwindow returns its V3 id, the constant that selects
                // LayoutMultiplePopwindowBinding.
                return com.torneren.V3.R.layout.layout_multiple_popwindow;
            case "layout/yun_cloud_item_0":
                return R.layout.yun_cloud_item;
            case "layout/layout_live_player_0":
                return R.layout.layout_live_player;
            case "layout/yun_cloud_detail_item_0":
                return R.layout.yun_cloud_detail_item;
            // grid_item returns the app R id, not a V3 one, matching its case label even though
            // its binding class lives in the V3 databinding package.
            case "layout/grid_item_0":
                return R.layout.grid_item;
            case "layout/item_stearm_recorder_layout_0":
                return R.layout.item_stearm_recorder_layout;
            case "layout/purchase_details_stream_0":
                return R.layout.purchase_details_stream;
            case "layout/frag_moment_day_item_0":
                return R.layout.frag_moment_day_item;
            case "layout/item_video_tf_layout_0":
                return R.layout.item_video_tf_layout;
            case "layout/layout_publish_popwindow_0":
                return R.layout.layout_publish_popwindow;
            case "layout/park_item_0":
                return R.layout.park_item;
            case "layout/yun_cloud_item_detail_0":
                return R.layout.yun_cloud_item_detail;
            case "layout/square_item_0":
                return R.layout.square_item;
            case "layout/item_photo_brown_layout_0":
                return R.layout.item_photo_brown_layout;
            case "layout/media_item_0":
                return R.layout.media_item;
            case "layout/purchase_details_live_0":
                return R.layout.purchase_details_live;
            // item_video_tfall_layout returns an app R id. Which R class holds the id is decided
            // per layout, not by the binding class's package.
            case "layout/item_video_tfall_layout_0":
                return R.layout.item_video_tfall_layout;
            case "layout/cloud_combo_layout_0":
                return R.layout.cloud_combo_layout;
            case "layout/voice_option_mirror_0":
                return R.layout.voice_option_mirror;
            case "layout/item_video_brown_layout_0":
                return R.layout.item_video_brown_layout;
            case "layout/combo_detail_item_layout_0":
                return R.layout.combo_detail_item_layout;
            case "layout/album_map_item_layout_0":
                return R.layout.album_map_item_layout;
            case "layout/all_video_list_item_0":
                return R.layout.all_video_list_item;
            case "layout/square_item_al_0":
                return R.layout.square_item_al;
            case "layout/combo_user_detail_item_layout_0":
                return R.layout.combo_user_detail_item_layout;
            // frag_history_day_item and frag_moment_day_item are separate tags and ids. A tag
            // naming one never yields the other.
            case "layout/frag_history_day_item_0":
                return R.layout.frag_history_day_item;
            case "layout/snap_short_item_0":
                return R.layout.snap_short_item;
            case "layout/travel_image_item_0":
                return R.layout.travel_image_item;
            case "layout/layout_simpler_popwindow_0":
                // The last two tags also return V3 ids. Every layout whose binding class comes
                // from the common library imports gets a com.torneren.V3.R id from its tag case.
                return com.torneren.V3.R.layout.layout_simpler_popwindow;
            case "layout/layout_record_popwindow_0":
                return com.torneren.V3.R.layout.layout_record_popwindow;
        }
        // Reached for any non-null tag with no matching case. Because resource ids are never 0,
        // callers can use 0 as the not-found value, and getDataBinder turns it into null.
        return 0;
    }

    // Maps a BR id to its property name, null if out of range
    String convertBrIdToString(int id) {
        // Both bounds are checked before indexing, so a negative id, or one at or past the array
        // length, returns null instead of throwing ArrayIndexOutOfBoundsException. With this
        // one-entry table only id 0 passes: -1 and 1 both give null.
        if (id < 0 || id >= InnerBrLookup.a.length) {
            return null;
        }
        // For id 0 this returns "_all", the only name in the table.
        return InnerBrLookup.a[id];
    }

    /**
     * This is a static nested holder, so Java initializes it, and builds the array, only on the
     * first access from convertBrIdToString.
     */
    private static class InnerBrLookup {
        /**
         * Each array index is a BR id. Entry 0 is "_all", the only property name this mapper
         * knows, so any new name has to go at the index equal to its BR id, or lookups will return
         * the wrong string.
         */
        static String[] a = new String[]{
            "_all"};
    }
}
