package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.xj.common_lib.widget.application.BaseApplication;

/**
 * The launcher. On the first run it opens the guide (GuideActivity), which then routes on; after
 * that it opens MainActivity. MyReceiver starts it with the extra "re_start_app" ("-3"/"-4"/"-5"),
 * which is handed on to MainActivity with the other extras.
 * Like GuideActivity it hands MainActivity "isVersion" and "switch_type" and sets BaseApplication.splashPassed.
 */
public class SplashActivity extends Activity {

    private static final String PREFS = "splash";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        Intent intent;
        if (!prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class).putExtra("isVersion", true).putExtra("switch_type",
                    PhoneUtils.isLogin() && PhoneUtils.isBindCar() ? PhoneUtils.getSwitcherTag() : BaseApplication.switchTypeHome);
            BaseApplication.splashPassed = true;
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        }
        startActivity(intent);
        finish();
    }
}
