/*
 * Hosts the parking list screen. onCreate sets the layout, sets up a header with a back button and
 * a fixed title, styles the status bar around that header, wires the back button to finish, and
 * adds a ParkFragment into the fl_park container. The header has to be found first, because the
 * status bar setup and the listener binding both use it.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.torneren.V3.widget.TornerenHeadView;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.ui.fragment.photo.ParkFragment;

/**
 * 停车列表
 */

public class ParkActivity extends AppCompatActivity {

    private TornerenHeadView headView;
    private ImmersionBar immersionBar;
    private FrameLayout parkContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);
        initHeadView();
        initImmersionBar();
        bindListeners();
        if (savedInstanceState == null) {
            showParkFragment();
        }
    }

    private void initHeadView() {
        parkContainer = (FrameLayout) findViewById(R.id.fl_park);
        headView = (TornerenHeadView) findViewById(R.id.head_view);
        headView.hideRightDetail();
        headView.setLeftDetail(R.drawable.selector_return_btn);
        headView.setCenterDetail("停车列表");
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.adaptScreen(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ParkActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds a new ParkFragment to fl_park with a plain add and commit and no back-stack entry.
     * Pressing back therefore finishes the activity rather than removing the fragment.
     */
    private void showParkFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_park,new ParkFragment());
        fragmentTransaction.commit();
    }

}
