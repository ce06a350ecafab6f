/*
 * Standalone activity that offers the binding options. The scan-code row starts NoviceBindActivity
 * with the argument 1. The Wi-Fi row opens the Wi-Fi selection screen through ARouter, guarded by
 * touchLocked until the next onResume. The activity registers on the default EventBus in onCreate
 * and unregisters in onDestroy. It finishes itself when an EventBusMsg with code MSG_52 or MSG_143
 * arrives.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuideNotActivity extends AppCompatActivity {
    @Bind(R.id.titleBar)
    CommonTitleBar titleBar;
    @Bind(R.id.bind_scan_code)
    LinearLayout bindScanCode;
    @Bind(R.id.bind_wifi)
    LinearLayout bindWifi;
    private IosDialog dialog;
    /**
     * Set by a Wi-Fi tap and cleared in onResume, so taps made while the Wi-Fi screen is opening
     * are ignored.
     */
    private boolean touchLocked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first thing so events are received for the whole life of the activity;
        // onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_not_guide);
        // Fills the @Bind fields through the generated binder; initViews depends on them and must
        // run afterwards.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        bindScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoviceBindActivity.start(GuideNotActivity.this, 1);
            }
        });
        bindWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("==isToch=wifi=" + touchLocked);
                if (touchLocked) {
                    return;
                }
                touchLocked = true;
                // Resets the shared application flag before the Wi-Fi flow starts.
                BaseApplication.isWifiBinding = false;
                try {
                    ARouter.getInstance().build("/xj_recorder/WiFiSelectActivity").withBoolean("isLogin", !TextUtils.isEmpty(PhoneUtils.getToken())).withBoolean("isShouldGotoWifiBind", false).navigation();
                } catch (Exception e) {
                    // A failed navigation is only printed, and touchLocked stays true until
                    // onResume.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        touchLocked = false;
    }

    /**
     * Starts the activity with a plain explicit intent and no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, GuideNotActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void onEventMessage(EventBusMsg eventBusMsg) {
        if (eventBusMsg.code == EventBusMsg.MSG_52) {
            finish();
        }
        if (eventBusMsg.code == EventBusMsg.MSG_143) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
