/*
 * Offers two paths and three ways out. One layout opens GuideNotActivity, the other opens
 * NoviceBindActivity for the screen-device type. The not-connect text, the title bar's left button
 * and the back key all mark first use as done and finish; the text also navigates to
 * /xj_main/MainActivity with goToJinJie set. The activity stays registered on the default EventBus
 * from onCreate until onDestroy and finishes on either of two event codes.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoviceGuideActivity extends AppCompatActivity {

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.lay_not_ping)
    LinearLayout layNotPing;
    @Bind(R.id.lay_you_ping)
    LinearLayout layYouPing;
    @Bind(R.id.tv_not_connect)
    TextView tvNotConnect;

    private IosDialog exitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_novice_guide);
        ButterKnife.bind(this);
        setupListeners();
    }


    private void setupListeners() {
        layNotPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path leaves the first-use flag unchanged; only the exit actions clear it.
                GuideNotActivity.launch(NoviceGuideActivity.this);

            }
        });
        layYouPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the screen-device type explicitly, because NoviceBindActivity defaults to
                // the car-device type when no extra is given.
                NoviceBindActivity.start(NoviceGuideActivity.this, NoviceBindActivity.BindType.TYPE_SCREEN_DEVICE);
            }
        });
        tvNotConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.setFirstUseApp(NoviceGuideActivity.this, false);
                // The flag is cleared before navigating, and finish then removes this screen from
                // the back stack.
                ARouter.getInstance().build("/xj_main/MainActivity").withBoolean("goToJinJie", true).navigation();
                finish();
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.setFirstUseApp(NoviceGuideActivity.this, false);
                finish();
            }
        });

    }

    @Subscribe
    public void onEventMessage(EventBusMsg event) {
        if (event.code == EventBusMsg.MSG_52) {
            finish();
        }
        if(event.code == EventBusMsg.MSG_143){
            finish();
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, NoviceGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns true, so the default back handling does not also run;
        // other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            PreferencesUtils.setFirstUseApp(NoviceGuideActivity.this, false);
            finish();
            return true;
        }
        //继续执行父类其他点击事件
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
