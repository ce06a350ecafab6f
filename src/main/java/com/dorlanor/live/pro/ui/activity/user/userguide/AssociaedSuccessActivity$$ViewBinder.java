/*
 * ButterKnife view binder for AssociaedSuccessActivity. bind looks up each required view by id in
 * the source and assigns it to the matching annotated field. unbind sets those fields back to
 * null. findRequiredView fails when the id is missing from the layout, and castView fails when the
 * view's type does not match the field.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

/**
 * The generic bound lets the same binder serve AssociaedSuccessActivity and its subclasses.
 */
public class AssociaedSuccessActivity$$ViewBinder<T extends AssociaedSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.ivVoice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_voice, "field 'ivVoice'"), R.id.iv_voice, "field 'ivVoice'");
        target.llMoreOption = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_more_option, "field 'llMoreOption'"), R.id.ll_more_option, "field 'llMoreOption'");
        target.optionContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.option_container, "field 'optionContainer'"), R.id.option_container, "field 'optionContainer'");
        // The view with id register is stored in the field knowBtn; the quoted field name is used
        // only in error messages.
        target.knowBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.register, "field 'knowBtn'"), R.id.register, "field 'knowBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clears the references so the views can be collected once the activity releases its
        // binding.
        target.ivVoice = null;
        target.llMoreOption = null;
        target.optionContainer = null;
        target.knowBtn = null;
    }
}
