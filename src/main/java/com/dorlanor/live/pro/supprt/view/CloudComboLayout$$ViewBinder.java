/*
 * Wires CloudComboLayout's child views into its fields and clears them again, following Butter
 * Knife's binder contract. bind looks up each id in the source view, requires it to be present,
 * casts it to the field's declared type and assigns it directly to the package-private field.
 * unbind sets the same fields back to null. The field list mirrors the @Bind annotations in
 * CloudComboLayout one for one, so each field there has exactly one lookup and one reset here.
 */
package com.dorlanor.live.pro.supprt.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

// Generated code from Butter Knife. Do not modify!
public class CloudComboLayout$$ViewBinder<T extends com.dorlanor.live.pro.supprt.view.CloudComboLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when CloudComboLayout's constructor calls ButterKnife.bind on its inflated root. Target
   * and source are that same view, so every lookup searches the layout inflated into it. All
   * fields are filled before any setter or refresh call on the layout can touch them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable reused for each lookup before it is cast and stored.
    View view;
    // A required lookup fails with an error, instead of leaving the field null, when the id is
    // absent from the layout. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_all_title, "field 'tvAllTitle'");
    // castView converts the found view to the field's declared type, TextView here. A layout view
    // of another type makes the bind fail at this step rather than later in use.
    target.tvAllTitle = finder.castView(view, R.id.tv_all_title, "field 'tvAllTitle'");
    view = finder.findRequiredView(source, R.id.tv_all_content, "field 'tvAllContent'");
    target.tvAllContent = finder.castView(view, R.id.tv_all_content, "field 'tvAllContent'");
    view = finder.findRequiredView(source, R.id.tv_last_title, "field 'tvLastTitle'");
    target.tvLastTitle = finder.castView(view, R.id.tv_last_title, "field 'tvLastTitle'");
    view = finder.findRequiredView(source, R.id.tv_last_content, "field 'tvLastContent'");
    target.tvLastContent = finder.castView(view, R.id.tv_last_content, "field 'tvLastContent'");
    view = finder.findRequiredView(source, R.id.tv_plate_content, "field 'tvPlateContent'");
    target.tvPlateContent = finder.castView(view, R.id.tv_plate_content, "field 'tvPlateContent'");
    view = finder.findRequiredView(source, R.id.rl_plate, "field 'rlPlate'");
    target.rlPlate = finder.castView(view, R.id.rl_plate, "field 'rlPlate'");
    view = finder.findRequiredView(source, R.id.tv_time_dead, "field 'tvTimeDead'");
    target.tvTimeDead = finder.castView(view, R.id.tv_time_dead, "field 'tvTimeDead'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.iv_state, "field 'ivState'");
    view = finder.findRequiredView(source, R.id.tv_look_plate, "field 'tvLookPlate'");
    target.tvLookPlate = finder.castView(view, R.id.tv_look_plate, "field 'tvLookPlate'");
    view = finder.findRequiredView(source, R.id.rl_look_plate, "field 'rlLookPlate'");
    target.rlLookPlate = finder.castView(view, R.id.rl_look_plate, "field 'rlLookPlate'");
    view = finder.findRequiredView(source, R.id.tv_dead_line_title, "field 'tvDeadLineTitle'");
    target.tvDeadLineTitle = finder.castView(view, R.id.tv_dead_line_title, "field 'tvDeadLineTitle'");
    view = finder.findRequiredView(source, R.id.ll_rl, "field 'llRl'");
    target.llRl = finder.castView(view, R.id.ll_rl, "field 'llRl'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.ll_combo_detail, "field 'llComboDetail'");
    target.llComboDetail = finder.castView(view, R.id.ll_combo_detail, "field 'llComboDetail'");
    view = finder.findRequiredView(source, R.id.rl_combo_detail, "field 'rlComboDetail'");
    target.rlComboDetail = finder.castView(view, R.id.rl_combo_detail, "field 'rlComboDetail'");
    view = finder.findRequiredView(source, R.id.rl_my_combo, "field 'rlMyCombo'");
    target.rlMyCombo = finder.castView(view, R.id.rl_my_combo, "field 'rlMyCombo'");
    view = finder.findRequiredView(source, R.id.tv_combo_content, "field 'tvComboContent'");
    target.tvComboContent = finder.castView(view, R.id.tv_combo_content, "field 'tvComboContent'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = finder.castView(view, R.id.main_container, "field 'mainContainer'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    // No cast is needed: viewGrayLine is declared as plain View, so the found view is assigned as
    // is.
    view = finder.findRequiredView(source, R.id.view_gray_line, "field 'viewGrayLine'");
    target.viewGrayLine = view;
    view = finder.findRequiredView(source, R.id.tv_combo_use_content, "field 'tvComboUseContent'");
    target.tvComboUseContent = finder.castView(view, R.id.tv_combo_use_content, "field 'tvComboUseContent'");
    view = finder.findRequiredView(source, R.id.iv_use_arrow, "field 'ivUseArrow'");
    target.ivUseArrow = finder.castView(view, R.id.iv_use_arrow, "field 'ivUseArrow'");
    view = finder.findRequiredView(source, R.id.ll_combo_use_detail, "field 'llComboUseDetail'");
    target.llComboUseDetail = finder.castView(view, R.id.ll_combo_use_detail, "field 'llComboUseDetail'");
    view = finder.findRequiredView(source, R.id.tv_can_use_time, "field 'tvCanUseTime'");
    target.tvCanUseTime = finder.castView(view, R.id.tv_can_use_time, "field 'tvCanUseTime'");
    view = finder.findRequiredView(source, R.id.tv_last_can_use_time, "field 'tvLastCanUseTime'");
    target.tvLastCanUseTime = finder.castView(view, R.id.tv_last_can_use_time, "field 'tvLastCanUseTime'");
    view = finder.findRequiredView(source, R.id.iv_third, "field 'ivThird'");
    target.ivThird = finder.castView(view, R.id.iv_third, "field 'ivThird'");
    view = finder.findRequiredView(source, R.id.iv_second, "field 'ivSecond'");
    target.ivSecond = finder.castView(view, R.id.iv_second, "field 'ivSecond'");
    // The last binding. Like viewGrayLine, viewCover is a plain View and is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.view_cover, "field 'viewCover'");
    target.viewCover = view;
  }

  /**
   * Nulls every field bound above, so after unbinding the target no longer holds its child views
   * through these fields. Any later use of a field through the target would then see null.
   */
  @Override public void unbind(T target) {
    target.tvAllTitle = null;
    target.tvAllContent = null;
    target.tvLastTitle = null;
    target.tvLastContent = null;
    target.tvPlateContent = null;
    target.rlPlate = null;
    target.tvTimeDead = null;
    target.ivState = null;
    target.tvLookPlate = null;
    target.rlLookPlate = null;
    target.tvDeadLineTitle = null;
    target.llRl = null;
    target.ivArrow = null;
    target.llComboDetail = null;
    target.rlComboDetail = null;
    target.rlMyCombo = null;
    target.tvComboContent = null;
    target.mainContainer = null;
    target.vp = null;
    target.viewGrayLine = null;
    target.tvComboUseContent = null;
    target.ivUseArrow = null;
    target.llComboUseDetail = null;
    target.tvCanUseTime = null;
    target.tvLastCanUseTime = null;
    target.ivThird = null;
    target.ivSecond = null;
    target.viewCover = null;
  }
}
