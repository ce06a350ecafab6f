/*
 * Connects each @Bind field of JourneyActivity to its view: bind looks up every id in the inflated
 * layout through the ButterKnife Finder and stores the cast view in the target's field, and unbind
 * clears them all. ButterKnife.bind(this) in onCreate runs bind and ButterKnife.unbind(this) in
 * onDestroy runs unbind, so the fields hold views only between those two calls.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.CartDriveHexagon;

    /**
     * The type parameter lets the binder accept JourneyActivity or any subclass of it.
     */
    public class JourneyActivity$$ViewBinder<T extends JourneyActivity> implements ButterKnife.ViewBinder<T> {
        @Override
        public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails with the quoted field name in its message if the id is absent
        // from the layout, and castView checks the view against the field's type, so a layout
        // lacking any of these ids cannot be bound.
        target.llBack = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field \'llBack\'"), R.id.ll_back, "field \'llBack\'");
        target.rlTitle = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_title, "field \'rlTitle\'"), R.id.rl_title, "field \'rlTitle\'");
        target.map = (MapView)finder.castView((View)finder.findRequiredView(source, R.id.map, "field \'map\'"), R.id.map, "field \'map\'");
        target.tvScore = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_score, "field \'tvScore\'"), R.id.tv_score, "field \'tvScore\'");
        target.tvEvaluate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_evaluate, "field \'tvEvaluate\'"), R.id.tv_evaluate, "field \'tvEvaluate\'");
        target.tvTotalDistance = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_total_distance, "field \'tvTotalDistance\'"), R.id.tv_total_distance, "field \'tvTotalDistance\'");
        target.tvTotalTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_total_time, "field \'tvTotalTime\'"), R.id.tv_total_time, "field \'tvTotalTime\'");
        target.tvAvgSpeed = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_avg_speed, "field \'tvAvgSpeed\'"), R.id.tv_avg_speed, "field \'tvAvgSpeed\'");
        target.hexagonr = (CartDriveHexagon)finder.castView((View)finder.findRequiredView(source, R.id.hexagonr, "field \'hexagonr\'"), R.id.hexagonr, "field \'hexagonr\'");
        target.tvPlayBack =(TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_play_back, "field \'tvPlayBack\'"), R.id.tv_play_back, "field \'tvPlayBack\'");
    }

        /**
         * Setting map to null here is why JourneyActivity destroys the MapView before unbinding;
         * afterwards the field no longer reaches the view.
         */
        @Override
        public void unbind(T target) {         target.llBack = null;         target.rlTitle = null;         target.map = null;         target.tvScore = null;         target.tvEvaluate = null;         target.tvTotalDistance = null;         target.tvTotalTime = null;         target.tvAvgSpeed = null;         target.hexagonr = null;         target.tvPlayBack=null;
    }
    }
