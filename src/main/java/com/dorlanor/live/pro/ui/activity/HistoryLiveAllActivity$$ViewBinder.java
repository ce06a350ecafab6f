/*
 * Binds the views of HistoryLiveAllActivity for ButterKnife. bind looks up each view by its
 * resource id in the given source, casts it to the field's type and stores it in the activity's
 * package-visible field. unbind sets the same fields back to null. Both methods name the same set
 * of fields, so a new Bind field in the activity needs a lookup pair here and a matching null
 * assignment in unbind.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

/**
 * T is bounded by the activity, so this binder also serves its subclasses, and each field
 * assignment is type-checked against the activity's declared field types.
 */
public class HistoryLiveAllActivity$$ViewBinder<T extends HistoryLiveAllActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder decides how source is searched, for example an activity's window or a view.
     * findRequiredView throws when an id is absent, and castView throws when the found view is not
     * of the field's type. Lookups run in order, so the first missing or mistyped view stops
     * binding and the fields after it stay unassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the target field and appears only in the error text. The
        // local view variable is reused for every lookup.
        view = finder.findRequiredView(source, R.id.player, "field 'player'");
        target.player = finder.castView(view, R.id.player, "field 'player'");
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
        target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
        view = finder.findRequiredView(source, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
        target.tvBelowRefersh = finder.castView(view, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.img_refersh, "field 'imgRefersh'");
        target.imgRefersh = finder.castView(view, R.id.img_refersh, "field 'imgRefersh'");
        view = finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
        target.momentEmptyLayout = finder.castView(view, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
        view = finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'");
        target.llPullLayout = finder.castView(view, R.id.ll_pull_layout, "field 'llPullLayout'");
        view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
        target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
        view = finder.findRequiredView(source, R.id.video_play_all, "field 'videoPlayAll'");
        target.videoPlayAll = finder.castView(view, R.id.video_play_all, "field 'videoPlayAll'");
        view = finder.findRequiredView(source, R.id.thumbnail_all, "field 'thumbnailAll'");
        target.thumbnailAll = finder.castView(view, R.id.thumbnail_all, "field 'thumbnailAll'");
        view = finder.findRequiredView(source, R.id.buffering_indicator_all, "field 'bufferingIndicatorAll'");
        target.bufferingIndicatorAll = finder.castView(view, R.id.buffering_indicator_all, "field 'bufferingIndicatorAll'");
        view = finder.findRequiredView(source, R.id.text_camera_all, "field 'textCameraAll'");
        target.textCameraAll = finder.castView(view, R.id.text_camera_all, "field 'textCameraAll'");
        // The ids and field names here keep their mixed capitalisation; the description has to
        // match the field name for the error text to point at the right member.
        view = finder.findRequiredView(source, R.id.TimeLineBarAll, "field 'TimeLineBarAll'");
        target.TimeLineBarAll = finder.castView(view, R.id.TimeLineBarAll, "field 'TimeLineBarAll'");
        view = finder.findRequiredView(source, R.id.TimeBarall, "field 'TimeBarall'");
        target.TimeBarall = finder.castView(view, R.id.TimeBarall, "field 'TimeBarall'");
        view = finder.findRequiredView(source, R.id.play_all, "field 'playAll'");
        target.playAll = finder.castView(view, R.id.play_all, "field 'playAll'");
        view = finder.findRequiredView(source, R.id.control_liveall, "field 'controlLiveall'");
        target.controlLiveall = finder.castView(view, R.id.control_liveall, "field 'controlLiveall'");
        view = finder.findRequiredView(source, R.id.switch_screen_all, "field 'switchScreenAll'");
        target.switchScreenAll = finder.castView(view, R.id.switch_screen_all, "field 'switchScreenAll'");
        view = finder.findRequiredView(source, R.id.tv_moden_all, "field 'tvModenAll'");
        target.tvModenAll = finder.castView(view, R.id.tv_moden_all, "field 'tvModenAll'");
        view = finder.findRequiredView(source, R.id.controller_bj_all, "field 'controllerBjAll'");
        target.controllerBjAll = finder.castView(view, R.id.controller_bj_all, "field 'controllerBjAll'");
        view = finder.findRequiredView(source, R.id.iv_all_play, "field 'ivAllPlay'");
        target.ivAllPlay = finder.castView(view, R.id.iv_all_play, "field 'ivAllPlay'");
        view = finder.findRequiredView(source, R.id.tv_address_all, "field 'tvAddressAll'");
        target.tvAddressAll = finder.castView(view, R.id.tv_address_all, "field 'tvAddressAll'");
        view = finder.findRequiredView(source, R.id.tv_camera_all, "field 'tvCameraAll'");
        target.tvCameraAll = finder.castView(view, R.id.tv_camera_all, "field 'tvCameraAll'");
        view = finder.findRequiredView(source, R.id.rl_container_all, "field 'rlContainerAll'");
        target.rlContainerAll = finder.castView(view, R.id.rl_container_all, "field 'rlContainerAll'");
        view = finder.findRequiredView(source, R.id.layoutContentAll, "field 'layoutContentAll'");
        target.layoutContentAll = finder.castView(view, R.id.layoutContentAll, "field 'layoutContentAll'");
        view = finder.findRequiredView(source, R.id.tv_time_all, "field 'tvTimeAll'");
        target.tvTimeAll = finder.castView(view, R.id.tv_time_all, "field 'tvTimeAll'");
    }

    /**
     * Clears every view reference that bind assigned, so the activity no longer holds the view
     * tree. Listeners, animations and other state already set on those views are left as they are.
     */
    @Override public void unbind(T target) {
        target.player = null;
        target.rl = null;
        target.ivPic = null;
        target.tvBelowRefersh = null;
        target.tvContent = null;
        target.imgRefersh = null;
        target.momentEmptyLayout = null;
        target.llPullLayout = null;
        target.llParent = null;
        target.videoPlayAll = null;
        target.thumbnailAll = null;
        target.bufferingIndicatorAll = null;
        target.textCameraAll = null;
        target.TimeLineBarAll = null;
        target.TimeBarall = null;
        target.playAll = null;
        target.controlLiveall = null;
        target.switchScreenAll = null;
        target.tvModenAll = null;
        target.controllerBjAll = null;
        target.ivAllPlay = null;
        target.tvAddressAll = null;
        target.tvCameraAll = null;
        target.rlContainerAll = null;
        target.layoutContentAll = null;
        target.tvTimeAll = null;
    }
}
