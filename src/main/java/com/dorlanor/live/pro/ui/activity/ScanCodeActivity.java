/*
 * Hosts a MapDetailFragment and closes itself when an EventBus message with code 22 arrives. The
 * fragment is added in onCreate with its locationShown and visible flags set, and it is refreshed
 * on each resume once it is attached. Umeng analytics calls are paired with pause and resume.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.fragment.MapDetailFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/xj_main/ScanCodeActivity")
public class ScanCodeActivity extends AppCompatActivity {
    private MapDetailFragment mapFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so the bus stops
        // delivering to a finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_scan_code);
        ButterKnife.bind(this);
        addMapFragment();
    }

    private void addMapFragment() {
        mapFragment = new MapDetailFragment();
        mapFragment.locationShown = true;
        mapFragment.visible = true;
        // commitAllowingStateLoss lets the add go through even after state was saved, but the add
        // is then not kept in that saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.flow_view, mapFragment).commitAllowingStateLoss();
    }

    private ImmersionBar immersionBar;

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        // getHost is null until the fragment is attached, so the refresh runs only once it is.
        if (mapFragment.getHost() != null) {
            mapFragment.refresh();
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        switch (msg.code) {
            // Code 22 finishes the screen; other codes do nothing here.
            case 22:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

}
