/*
 * Opens the recorder settings screen and shows exactly one settings page, chosen by an integer
 * type. Callers launch it through start, which puts the type in the "type" extra. onCreate sets
 * the layout, then initFragment reads that extra, builds the matching AbsSettingFragment and adds
 * it to R.id.recorder_container.
 */
package com.torneren.V3.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.torneren.V3.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/xj_recorder/RecorderSettingActivity")
public class RecorderSettingActivity extends AppCompatActivity {
    private AbsSettingFragment fragment;
    private int type = 0;
    private ImmersionBar immersionBar;

    /**
     * The int goes into the extra unchanged, so pass one of the TYPE_ constants below; for example
     * TYPE_SIM (6) shows SIMFragment.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RecorderSettingActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * initFragment compares the extra against these values, and each of 0 to 9 selects one
     * fragment class; any other value opens EDogSettingFragment, as a missing extra does.
     */
    public static final int TYPE_RECORDER = 0;
    public static final int TYPE_WIFI_PWD = 1;
    public static final int TYPE_EDOG = 2;
    public static final int TYPE_PARK_MONITOR = 3;
    public static final int TYPE_YUN_RECORDER = 4;
    public static final int TYPE_AJUST = 5;
    public static final int TYPE_SIM = 6;
    public static int TYPE_VERSION = 7;
    public static int TYPE_GPS_INFO = 8;
    public static final int TYPE_STORAGE = 9;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xj_recorder_setting);
        // This must run after setContentView, because the fragment is added into
        // R.id.recorder_container, which comes from that layout.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        // A missing extra gives 2, so launching without a type opens EDogSettingFragment.
        type = getIntent().getIntExtra("type", 2);
        if (type == TYPE_RECORDER) {
            fragment = new SettingRecorderFragment();
        } else if (type == TYPE_WIFI_PWD) {
            fragment = new SettingWifiPwdFragment();
        } else if (type == TYPE_EDOG) {
            fragment = new EDogSettingFragment();
        } else if (type == TYPE_PARK_MONITOR) {
            fragment = new ParkMonitorFragment();
        } else if (type == TYPE_AJUST) {
            fragment = new AJustSettingFragment();
        } else if (type == TYPE_YUN_RECORDER) {
            fragment = new YunRecorderSetting();
        } else if (type == TYPE_SIM) {
            fragment = new SIMFragment();
        } else if (type == TYPE_VERSION) {
            fragment = new VersionFragment();
        } else if (type == TYPE_GPS_INFO) {
            fragment = new GPSInfoFragment();
        } else if (type == TYPE_STORAGE) {
            fragment = new SettingStorageFragment();
        } else {
            fragment = new EDogSettingFragment();
        }
        // commit is asynchronous, so the fragment's views are created after onCreate returns, not
        // during this call.
        getSupportFragmentManager().beginTransaction().add(R.id.recorder_container, fragment).commit();
    }


}
