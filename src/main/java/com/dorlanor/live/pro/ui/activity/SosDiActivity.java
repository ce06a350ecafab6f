/*
 * Shows an SOS screen whose only wired action, tvKaitong, opens SosTravelActivity while this
 * screen stays on the back stack. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so it keeps receiving messages even while in the background, and it
 * closes itself when a message with code MSG_155 arrives.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.SosDisDialog;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/xj_main/SosDiActivity")
public class SosDiActivity extends AppCompatActivity {

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.tv_kaitong)
    TextView tvKaitong;
    private SosDisDialog disDialog;
    @Bind(R.id.tv_12)
    TextView tv12;
    private EditeCar editeCar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_di);
        // Registration needs at least one public @Subscribe method on this class, which onEventMsg
        // provides.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initViews();
        bindClickListeners();
    }

    private void initViews() {

    }

    private void bindClickListeners() {
        tvKaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosTravelActivity.start(SosDiActivity.this);
            }
        });
    }

    /**
     * Every EventBusMsg is logged, but only code MSG_155 finishes the screen; any other code is
     * ignored.
     */
    @Subscribe
    public void onEventMsg(EventBusMsg msg) {
        LogUtils.log("==code==" + msg.code);
        if (msg.code == EventBusMsg.MSG_155) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SosDiActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Pairs with the register call in onCreate; without it the default bus would keep a
        // reference to this destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }
}
