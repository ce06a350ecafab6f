/*
 * Connects FlowCardActivity's view fields to the views in its layout, and later releases them.
 * bind looks up each required view in source by its resource id, casts it to the field's type and
 * stores it on the target. It also gives the tv_smrz view a click listener that forwards to the
 * target's onViewClicked. unbind nulls the same thirteen fields, so the activity keeps no view
 * references after teardown. bind must run before any of these fields is read. A layout that lacks
 * one of the ids makes findRequiredView throw instead of leaving the field null.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlanor.live.pro.R;

public class FlowCardActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.user.FlowCardActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_imei, "field 'tvImei'");
        target.tvImei = finder.castView(view, R.id.tv_imei, "field 'tvImei'");
        view = finder.findRequiredView(source, R.id.tv_iccid, "field 'tvIccid'");
        target.tvIccid = finder.castView(view, R.id.tv_iccid, "field 'tvIccid'");
        view = finder.findRequiredView(source, R.id.tv_sim, "field 'tvSim'");
        target.tvSim = finder.castView(view, R.id.tv_sim, "field 'tvSim'");
        view = finder.findRequiredView(source, R.id.tv_wifi, "field 'tvWifi'");
        target.tvWifi = finder.castView(view, R.id.tv_wifi, "field 'tvWifi'");
        view = finder.findRequiredView(source, R.id.tv_ll, "field 'tvLl'");
        target.tvLl = finder.castView(view, R.id.tv_ll, "field 'tvLl'");
        view = finder.findRequiredView(source, R.id.tv_tc_type, "field 'tvTcType'");
        target.tvTcType = finder.castView(view, R.id.tv_tc_type, "field 'tvTcType'");
        view = finder.findRequiredView(source, R.id.tv_tc_time, "field 'tvTcTime'");
        target.tvTcTime = finder.castView(view, R.id.tv_tc_time, "field 'tvTcTime'");
        // The description names both the field and the click method, so an error for a missing
        // tv_smrz view reports both of its uses.
        view = finder.findRequiredView(source, R.id.tv_smrz, "field 'tvSmrz' and method 'onViewClicked'");
        target.tvSmrz = finder.castView(view, R.id.tv_smrz, "field 'tvSmrz'");
        // The debouncing listener ignores a second click that arrives before it re-enables itself,
        // so a quick double tap opens the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
        target.sv = finder.castView(view, R.id.sv, "field 'sv'");
        view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
        target.pb = finder.castView(view, R.id.pb, "field 'pb'");
        view = finder.findRequiredView(source, R.id.web, "field 'web'");
        target.web = finder.castView(view, R.id.web, "field 'web'");
        view = finder.findRequiredView(source, R.id.lay_web, "field 'layWeb'");
        target.layWeb = finder.castView(view, R.id.lay_web, "field 'layWeb'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    }

    /**
     * Clears every field that bind set, in the same order, so the views can be released while the
     * activity object still exists.
     */
    @Override public void unbind(T target) {
        target.tvImei = null;
        target.tvIccid = null;
        target.tvSim = null;
        target.tvWifi = null;
        target.tvLl = null;
        target.tvTcType = null;
        target.tvTcTime = null;
        target.tvSmrz = null;
        target.sv = null;
        target.pb = null;
        target.web = null;
        target.layWeb = null;
        target.titleBar = null;
    }
}
