/*
 * Fills ShareActivity's eight @Bind fields from the inflated layout. bind walks them in
 * declaration order: findRequiredView looks up each id in source, and castView casts the result to
 * the field's declared type. The quoted field name is what ButterKnife puts in its error when a
 * view is missing or has another type. unbind nulls the same eight fields, leaving the activity's
 * view references empty again.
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

public class ShareActivity$$ViewBinder<T extends ShareActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder,
                               final T target,
                               Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
        // The RecyclerView sits under the id rl and is stored in the field of the same name.
        // ShareActivity hides it whenever a PictureInfo is present.
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = (RecyclerView) finder.castView(view, R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = (TextView) finder.castView(view, R.id.tv_share, "field 'tvShare'");
        view = finder.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'");
        target.tvShareTitle = (TextView) finder.castView(view, R.id.tv_share_title, "field 'tvShareTitle'");
        view = finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo'");
        target.ivVideo = (ImageView) finder.castView(view, R.id.iv_video, "field 'ivVideo'");
        // This is the bar ShareActivity passes to ImmersionBar.setTitleBar in initImmersionBar, so it must
        // be bound before that call runs.
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    }

    /**
     * Clears exactly the fields bind assigned, in the same order.
     */
    @Override public void unbind(T target) {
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
