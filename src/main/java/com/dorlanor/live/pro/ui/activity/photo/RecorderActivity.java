/*
 * Hosts a cloud-record screen. onCreate inflates the layout, binds views through ButterKnife,
 * styles the status area against the title bar and places a new CloudRecordFragment into the
 * fl_recorder container. The title-bar back button and the hardware Back key take the same exit
 * path: each passes an EventBusMsg with code 73 and null data to the default EventBus's d method,
 * then finishes. Any subscriber to that code therefore hears about every close by either route.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.fragment.journey.CloudRecordFragment;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

public class RecorderActivity extends AppCompatActivity {

    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_search)
    LinearLayout ll_search;
    @Bind(R.id.rl_title)
    RelativeLayout rl_itle;
    @Bind(R.id.fl_recorder)
    FrameLayout fl_recorder;

    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        // Binding must happen before initImmersionBar and initBackButton, because they read
        // rl_itle and ll_back, which are null until bound.
        ButterKnife.bind(this);

        initImmersionBar();

        initBackButton();
        if (savedInstanceState == null) {
            addRecorderFragment();
        }
    }

    private void initBackButton() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventBusMsg(73, null));
                RecorderActivity.this.finish();
            }
        });
    }

    /**
     * Returning true consumes Back, so super.onKeyDown never sees it; every other key falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventBusMsg(73, null));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addRecorderFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // A fresh fragment is created on every call. commit is asynchronous, so the fragment
        // attaches after onCreate returns.
        fragmentTransaction.add(R.id.fl_recorder, new CloudRecordFragment());
        fragmentTransaction.commit();
    }

    /**
     * Launches with a plain Intent and no extras, since this screen reads none.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RecorderActivity.class);
        context.startActivity(starter);
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rl_itle);
        ScreenUtils.adjustScreen(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
