/*
 * ButterKnife binder for OtherSimStreamComboActivity. bind resolves fourteen views from the source
 * by id and stores each one in the matching package-visible field of the target. unbind resets
 * those same fields to null, so the activity holds no view references until bind runs again.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class OtherSimStreamComboActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.OtherSimStreamComboActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up one id with findRequiredView, which throws, quoting the field
    // description, if the layout lacks that id. castView then converts the view to the field's
    // declared type and fails with the same description on a mismatch. A single missing view stops
    // binding of every view after it.
    view = finder.findRequiredView(source, R.id.tv_dead_time_now_start, "field 'tvDeadTimeNowStart'");
    target.tvDeadTimeNowStart = finder.castView(view, R.id.tv_dead_time_now_start, "field 'tvDeadTimeNowStart'");
    view = finder.findRequiredView(source, R.id.tv_dead_time_now, "field 'tvDeadTimeNow'");
    target.tvDeadTimeNow = finder.castView(view, R.id.tv_dead_time_now, "field 'tvDeadTimeNow'");
    view = finder.findRequiredView(source, R.id.tv_dead_time_now_end, "field 'tvDeadTimeNowEnd'");
    target.tvDeadTimeNowEnd = finder.castView(view, R.id.tv_dead_time_now_end, "field 'tvDeadTimeNowEnd'");
    view = finder.findRequiredView(source, R.id.tv_now_last, "field 'tvNowLast'");
    target.tvNowLast = finder.castView(view, R.id.tv_now_last, "field 'tvNowLast'");
    view = finder.findRequiredView(source, R.id.tv_now_total, "field 'tvNowTotal'");
    target.tvNowTotal = finder.castView(view, R.id.tv_now_total, "field 'tvNowTotal'");
    view = finder.findRequiredView(source, R.id.tv_dead_time_next_start, "field 'tvDeadTimeNextStart'");
    target.tvDeadTimeNextStart = finder.castView(view, R.id.tv_dead_time_next_start, "field 'tvDeadTimeNextStart'");
    view = finder.findRequiredView(source, R.id.tv_dead_time_next_end, "field 'tvDeadTimeNextEnd'");
    target.tvDeadTimeNextEnd = finder.castView(view, R.id.tv_dead_time_next_end, "field 'tvDeadTimeNextEnd'");
    view = finder.findRequiredView(source, R.id.tv_next_last, "field 'tvNextLast'");
    target.tvNextLast = finder.castView(view, R.id.tv_next_last, "field 'tvNextLast'");
    view = finder.findRequiredView(source, R.id.tv_next_total, "field 'tvNextTotal'");
    target.tvNextTotal = finder.castView(view, R.id.tv_next_total, "field 'tvNextTotal'");
    view = finder.findRequiredView(source, R.id.stream_content, "field 'streamContent'");
    target.streamContent = finder.castView(view, R.id.stream_content, "field 'streamContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // loopVp and rl are cast to LooperViewPager and RecyclerView, so loop_vp and rl in the layout
    // must be those classes or subclasses; the other views only need to be TextView or
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.loop_vp, "field 'loopVp'");
    target.loopVp = finder.castView(view, R.id.loop_vp, "field 'loopVp'");
    view = finder.findRequiredView(source, R.id.rl_advertisement, "field 'rlAdvertisement'");
    target.rlAdvertisement = finder.castView(view, R.id.rl_advertisement, "field 'rlAdvertisement'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set; after this, any read of them returns null until the next
    // bind.
    target.tvDeadTimeNowStart = null;
    target.tvDeadTimeNow = null;
    target.tvDeadTimeNowEnd = null;
    target.tvNowLast = null;
    target.tvNowTotal = null;
    target.tvDeadTimeNextStart = null;
    target.tvDeadTimeNextEnd = null;
    target.tvNextLast = null;
    target.tvNextTotal = null;
    target.streamContent = null;
    target.tvTitle = null;
    target.loopVp = null;
    target.rlAdvertisement = null;
    target.rl = null;
  }
}
