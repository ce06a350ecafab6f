/*
 * Fills RecorderActivity's five @Bind fields from the inflated layout. bind looks up each id in
 * source with findRequiredView and casts it to the field's type with castView, going field by
 * field. The quoted field name is what ButterKnife shows in its error when a view is missing or
 * has another type.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class RecorderActivity$$ViewBinder<T extends RecorderActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder,
                               final T target,
                               Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
        target.ll_back = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'll_back'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
        target.ll_search = (LinearLayout) finder.castView(view, R.id.ll_search, "field 'll_search'");
        // The rl_title view is stored in the field spelled rl_itle, and the quoted name matches
        // that spelling as it stands.
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_itle'");
        target.rl_itle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rl_itle'");
        view = finder.findRequiredView(source, R.id.fl_recorder, "field 'fl_recorder'");
        target.fl_recorder = (FrameLayout) finder.castView(view, R.id.fl_recorder, "field 'fl_recorder'");
    }

    /**
     * Nulls exactly the fields bind set, so the activity's view references are empty again
     * afterwards.
     */
    @Override public void unbind(T target) {
        target.ll_back = null;
        target.tv_title = null;
        target.ll_search = null;
        target.rl_itle = null;
        target.fl_recorder = null;
    }
}
