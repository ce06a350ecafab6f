/*
 * Connects the fields of SosTravelActivity to views in its inflated layout and clears them again.
 * bind looks up each required id through the finder and casts it into the matching field. unbind
 * sets the same seven fields to null, and the activity triggers it from onDestroy.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;

import com.dorlanor.live.pro.R;

public class SosTravelActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.SosTravelActivity>
        implements butterknife.ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // Each view is looked up as required; the text names the field for the error raised when
        // the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.img_photo_travel, "field 'imgPhotoTravel'");
        target.imgPhotoTravel = finder.castView(view, R.id.img_photo_travel, "field 'imgPhotoTravel'");
        view = finder.findRequiredView(source, R.id.img_paizhao, "field 'imgPaizhao'");
        target.imgPaizhao = finder.castView(view, R.id.img_paizhao, "field 'imgPaizhao'");
        view = finder.findRequiredView(source, R.id.tv_travel_next, "field 'tvTravelNext'");
        target.tvTravelNext = finder.castView(view, R.id.tv_travel_next, "field 'tvTravelNext'");
        view = finder.findRequiredView(source, R.id.tv_travel_chongpai, "field 'tvTravelChongpai'");
        target.tvTravelChongpai = finder.castView(view, R.id.tv_travel_chongpai, "field 'tvTravelChongpai'");
        view = finder.findRequiredView(source, R.id.tv_travel_error, "field 'tvTravelError'");
        target.tvTravelError = finder.castView(view, R.id.tv_travel_error, "field 'tvTravelError'");
        view = finder.findRequiredView(source, R.id.tv_travel_success, "field 'tvTravelSuccess'");
        target.tvTravelSuccess = finder.castView(view, R.id.tv_travel_success, "field 'tvTravelSuccess'");
    }

    @Override
    public void unbind(T target)
    {
        // After this, the activity's late network callbacks find null views, which its failure
        // paths check for.
        target.titleBar = null;
        target.imgPhotoTravel = null;
        target.imgPaizhao = null;
        target.tvTravelNext = null;
        target.tvTravelChongpai = null;
        target.tvTravelError = null;
        target.tvTravelSuccess = null;
    }
}
