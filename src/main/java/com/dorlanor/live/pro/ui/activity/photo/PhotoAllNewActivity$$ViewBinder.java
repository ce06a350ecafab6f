/*
 * Fills each @Bind field of PhotoAllNewActivity with its view and clears them again. bind looks up
 * every id in the source and casts the found view to the field's declared type. A missing id makes
 * findRequiredView fail with a message naming the field, so the layout must contain all fifteen
 * ids. unbind sets the same fifteen fields to null, which is why the activity must not touch them
 * after onDestroy.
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
import com.xj.common_lib.widget.View.WGallery;

public class PhotoAllNewActivity$$ViewBinder<T extends PhotoAllNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup: the view is found by id, then cast and stored
        // before the next lookup.
        View view;
        // The text passed with each lookup names the field, so an error points to it.
        view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
        target.ivShare = (RelativeLayout) finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view = (View) finder.findRequiredView(source, R.id.iv_love, "field 'ivLove'");
        target.ivLove = (RelativeLayout) finder.castView(view, R.id.iv_love, "field 'ivLove'");
        view = (View) finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
        target.ivDownload = (RelativeLayout) finder.castView(view, R.id.iv_download, "field 'ivDownload'");
        view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = (RelativeLayout) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view = (View) finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
        target.gallery = (WGallery) finder.castView(view, R.id.gallery, "field 'gallery'");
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
        view = (View) finder.findRequiredView(source, R.id.rl, "field 'rl'");
        // The rl field receives the RecyclerView that the activity uses as the pager.
        target.rl = (RecyclerView) finder.castView(view, R.id.rl, "field 'rl'");
    }

    @Override
    public void unbind(T target) {
        // Setting the references to null lets the views be freed after onDestroy; any activity
        // code that runs later sees null.
        target.llBack = null;
        target.tvTitle = null;
        target.rlTitle = null;
        target.ivShare = null;
        target.ivLove = null;
        target.ivDownload = null;
        target.ivDelete = null;
        target.gallery = null;
        target.parent = null;
        target.rlBottom = null;
        target.rlPic = null;
        target.rlContainer = null;
        target.realIvLove = null;
        target.realIvDownload = null;
        target.rl = null;
    }
}
