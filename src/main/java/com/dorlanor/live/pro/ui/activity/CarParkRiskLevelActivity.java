/*
 * Hosts a MapDetailFragment in the container layout and asks it to refresh every time the activity
 * resumes. ButterKnife binds the container when the activity is created and unbinds it when it is
 * destroyed.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.fragment.MapDetailFragment;

public class CarParkRiskLevelActivity extends AppCompatActivity {
    @Bind(R.id.container)
    FrameLayout container;
    private MapDetailFragment mapFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_park_risk_level_activity);
        ButterKnife.bind(this);
        // A new fragment is added on a fresh onCreate, or the restored one is looked up, and
        // mapFragment keeps a reference to it for onResume.
        if (savedInstanceState == null) {
            mapFragment = new MapDetailFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mapFragment).commit();
        } else {
            mapFragment = (MapDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onResume() {
        // mapFragment is always set in onCreate, which runs before any onResume, so it is never
        // null here.
        mapFragment.refresh();
        super.onResume();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CarParkRiskLevelActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        // Unbinding sets the bound container field back to null.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
