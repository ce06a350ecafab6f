/*
 * Sets up the header (back arrow, title, no right item) and the system bar colours, then adds a
 * VehicleFragment into the fl_vehicle container once. The ImmersionBar instance is kept so
 * onDestroy can release it.
 */
package com.dorlanor.live.pro.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.fragment.live.VehicleFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.torneren.V3.widget.TornerenHeadView;

/**
 * Vehicle alarm records (the recorder screens' alarm entry): a header with a back button over a
 * VehicleFragment, as ParkActivity hosts the parking list.
 */
@Route(path = "/xj_main/VehicleAlarmActivity")
public class VehicleAlarmActivity extends AppCompatActivity {

    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_alarm);
        TornerenHeadView headView = (TornerenHeadView) findViewById(R.id.head_view);
        headView.hideRightDetail();
        headView.setLeftDetail(R.drawable.selector_return_btn);
        headView.setCenterDetail(getString(R.string.vehicle_alarm));
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just finishes; nothing is returned to the caller.
                finish();
            }
        });
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView).statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
        // After a recreate the fragment manager restores the earlier fragment itself, so adding
        // one again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_vehicle, new VehicleFragment());
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ImmersionBar bound to this activity before the activity itself is torn
        // down.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }
}
