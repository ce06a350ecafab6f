/*
 * Gives subclasses a shared screen frame with a CommonTitleBar above a container that holds their
 * own layout. onCreate sets the common layout, inflates getLayoutId into the container, binds
 * ButterKnife, sets the title from getTitleText, then calls initViews and initData in that order;
 * subclasses only implement these hooks.
 */
package com.dorlanor.live.pro.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

public abstract class CommonTitleBarBaseActivity extends AppCompatActivity {

    FrameLayout container;

    public CommonTitleBar titleBar;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_common_title_bar);
        // The subclass layout must be in the container before ButterKnife.bind, or its bound views
        // would not be found.
        findViews();
        ButterKnife.bind(this);
        initTitleBar();

        initViews();
        initData();
    }

    private void initTitleBar() {
        // getTitleText is called once here; later title changes go through titleBar directly.
        titleBar.setTitle(getTitleText());
    }

    private void findViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        container = (FrameLayout) findViewById(R.id.container);
        View contentView = View.inflate(this, getLayoutId(), null);
        container.addView(contentView);
    }
    @Override
    protected void onDestroy() {
        // Unbinding happens before super.onDestroy so the bound fields are released while the
        // activity is still being torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
    public abstract String getTitleText();

    public abstract void initViews();

    public abstract void initData();
}
