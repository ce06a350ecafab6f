/*
 * Fills ShareNewActivity's view fields from its layout and clears them again. bind looks up each
 * id in source through the finder with a required lookup, casts the view to the field's type and
 * stores it on target. unbind sets the same eight fields back to null.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class ShareNewActivity$$ViewBinder<T extends ShareNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field that the finder reports when the id is missing or
        // the view has another type.
        view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
        view = (View) finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = (RecyclerView) finder.castView(view, R.id.rl, "field 'rl'");
        view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = (TextView) finder.castView(view, R.id.tv_share, "field 'tvShare'");
        view = (View) finder.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'");
        target.tvShareTitle = (TextView) finder.castView(view, R.id.tv_share_title, "field 'tvShareTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo'");
        target.ivVideo = (ImageView) finder.castView(view, R.id.iv_video, "field 'ivVideo'");
        view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    }

    /**
     * Must clear every field that bind sets; a field left out would keep holding its view after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.llBack = null;
        target.tvTitle = null;
        target.etContent = null;
        target.rl = null;
        target.tvShare = null;
        target.tvShareTitle = null;
        target.ivVideo = null;
        target.rlTitle = null;
    }
}
