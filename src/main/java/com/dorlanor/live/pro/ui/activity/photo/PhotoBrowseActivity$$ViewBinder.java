/*
 * Fills the activity's @Bind fields by looking up each view id in the layout and casting it to the
 * field's declared type, and clears them again on unbind. ButterKnife.bind in onCreate reaches
 * bind, and ButterKnife.unbind in onDestroy reaches unbind.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.DetailPlayerView;
import com.xj.common_lib.widget.View.WGallery;

/**
 * Bounded by PhotoBrowseActivity, so the same binder can fill those fields on any subclass of the
 * activity.
 */
public class PhotoBrowseActivity$$ViewBinder<T extends PhotoBrowseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local reused for each lookup; each found view is assigned straight into its field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
        view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
        target.ivShare = (RelativeLayout) finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view = (View) finder.findRequiredView(source, R.id.iv_love, "field 'ivLove'");
        target.ivLove = (RelativeLayout) finder.castView(view, R.id.iv_love, "field 'ivLove'");
        view = (View) finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
        target.ivDownload = (RelativeLayout) finder.castView(view, R.id.iv_download, "field 'ivDownload'");
        view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = (RelativeLayout) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        // The gallery and player fields use this app's own view classes, so the layout must
        // declare exactly those types for the cast to succeed.
        view = (View) finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
        target.gallery = (WGallery) finder.castView(view, R.id.gallery, "field 'gallery'");
        view = (View) finder.findRequiredView(source, R.id.detail_player, "field 'playerView'");
        target.playerView = (DetailPlayerView) finder.castView(view, R.id.detail_player, "field 'playerView'");
        view = (View) finder.findRequiredView(source, R.id.parent, "field 'parent'");
        target.parent = (RelativeLayout) finder.castView(view, R.id.parent, "field 'parent'");
        view = (View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = (LinearLayout) finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
        view = (View) finder.findRequiredView(source, R.id.rl_pic, "field 'rlPic'");
        target.rlPic = (RelativeLayout) finder.castView(view, R.id.rl_pic, "field 'rlPic'");
        view = (View) finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
        target.rlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'rlContainer'");
        view = (View) finder.findRequiredView(source, R.id.real_iv_love, "field 'realIvLove'");
        target.realIvLove = (ImageView) finder.castView(view, R.id.real_iv_love, "field 'realIvLove'");
        view = (View) finder.findRequiredView(source, R.id.real_iv_download, "field 'realIvDownload'");
        target.realIvDownload = (ImageView) finder.castView(view, R.id.real_iv_download, "field 'realIvDownload'");
        // The pager RecyclerView is bound last; initRecyclerView later attaches its layout manager
        // and adapter.
        view = (View) finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = (RecyclerView) finder.castView(view, R.id.rl, "field 'rl'");
    }

    @Override
    public void unbind(T target) {
        target.llBack = null;
        target.tvTitle = null;
        target.rlTitle = null;
        target.iv = null;
        target.ivShare = null;
        target.ivLove = null;
        target.ivDownload = null;
        target.ivDelete = null;
        target.gallery = null;
        target.playerView = null;
        target.parent = null;
        target.rlBottom = null;
        target.rlPic = null;
        target.rlContainer = null;
        target.realIvLove = null;
        target.realIvDownload = null;
        target.rl = null;
    }
}
