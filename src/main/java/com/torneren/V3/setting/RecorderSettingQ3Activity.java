/*
 * Q3 version of the recorder settings screen. start stores an integer type in the "type" extra.
 * onCreate inflates the Q3 layout, and initFragment then builds one AbsSettingFragment for that
 * type and adds it to R.id.recorder_container. The type set differs from the other settings
 * screen: 5 has no constant, and 10 to 13 add the video page, the FM page and the two pages marked
 * as fill light.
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

@Route(path = "/xj_recorder/RecorderSettingQ3Activity")
public class RecorderSettingQ3Activity extends AppCompatActivity {
    private AbsSettingFragment fragment;
    private int type = 0;
    private ImmersionBar immersionBar;

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RecorderSettingQ3Activity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    public static final int TYPE_RECORDER = 0;
    public static final int TYPE_WIFI_PWD = 1;
    public static final int TYPE_EDOG = 2;
    public static final int TYPE_PARK_MONITOR = 3;
    public static final int TYPE_YUN_RECORDER = 4;
    /**
     * No constant is defined for 5, so initFragment sends it, like any other unlisted value, to
     * the fallback branch.
     */
    public static final int TYPE_SIM = 6;
    public static int TYPE_VERSION = 7;
    public static int TYPE_GPS_INFO = 8;
    public static final int TYPE_STORAGE = 9;
    public static final int TYPE_VIDEO = 10;  //视频设置
    public static final int TYPE_FM = 11;  //FM设置
    public static final int TYPE_FILL_FIGHT = 12;  //补光灯
    public static final int TYPE_FILL_SOUND = 13;  //补光灯声音


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q3_recorder_setting);
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        // A missing extra gives 2, and the final else also builds EDogSettingQ3Fragment, so absent
        // and unknown types land on the same page; for example, type 5 opens
        // EDogSettingQ3Fragment.
        type = getIntent().getIntExtra("type", 2);
        if (type == TYPE_RECORDER) {
            fragment = new SettingRecorderQ3Fragment();
        } else if (type == TYPE_WIFI_PWD) {
            fragment = new SettingWifiPwdQ3Fragment();
        } else if (type == TYPE_EDOG) {
            fragment = new EDogSettingQ3Fragment();
        } else if (type == TYPE_PARK_MONITOR) {
            fragment = new ParkMonitorQ3Fragment();
        } else if (type == TYPE_YUN_RECORDER) {
            fragment = new YunRecorderQ3Setting();
        } else if (type == TYPE_SIM) {
            fragment = new SIMQ3Fragment();
        } else if (type == TYPE_VERSION) {
            fragment = new VersionQ3Fragment();
        } else if (type == TYPE_GPS_INFO) {
            // The GPS page is the shared GPSInfoFragment, not a Q3-specific class.
            fragment = new GPSInfoFragment();
        } else if (type == TYPE_STORAGE) {
            fragment = new SettingStorageQ3Fragment();
        } else if (type == TYPE_VIDEO) {
            fragment = new VideoQ3Setting();
        } else if (type == TYPE_FM) {
            fragment = new FmSetQ3Setting();
        } else if (type == TYPE_FILL_FIGHT) {
            fragment = new FillFightSetQ3Setting();
        } else if (type == TYPE_FILL_SOUND) {
            fragment = new FillSoundSetQ3Fragment();
        } else {
            fragment = new EDogSettingQ3Fragment();
        }
        // fragment is always assigned at this point, because the final else covers every remaining
        // type; commit then runs asynchronously.
        getSupportFragmentManager().beginTransaction().add(R.id.recorder_container, fragment).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
