/*
 * Shows the settings home page: the connected device's Wi-Fi name and password, a toggle for
 * automatic loading on a network whose state is kept in shared preferences, and rows that open the
 * other settings pages. onCreateView binds the rows and loads the saved toggle state, and
 * refreshData fills the Wi-Fi values from the global device state. onClick routes each row id
 * either to a page index defined by SettingContentFragment or to the help web page. Each handled
 * click also reports a named statistics event.
 */
package com.torneren.V3.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.torneren.V3.TornerenWebActivity;
import com.torneren.V3.R;
import com.torneren.V3.StatisticsManager;
import com.torneren.V3.util.Views;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.meltelin.un.tool.util.CCGlobal;

/**
 * Aidrive设置主页SettingMainFragment<br>
 */

public class SettingMainFragment extends AbsSettingFragment {

    /** 类名 */
    private static final String TAG = "SettingMainFragment";

    /**（WIFI SSID）*/
    private SettingItemView wifiSsidItem;

    /**（WIFI 密码）*/
    private SettingItemView wifiPwdItem;

    /**（联网自动加载Toggle按钮）*/
    private SettingItemView autoLoadingItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_main, container, false);

        TornerenHeadView headView = (TornerenHeadView) Views.findViewById(rootView, R.id.head_view);
        headView.setCenterDetail(R.string.torneren_tab_more);
        //SSID
        wifiSsidItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_wifi_ssid_item);
        //密码
        wifiPwdItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_wifi_pwd_item);
        // Only the password row gets a click listener; the SSID row is display only, and no branch
        // in onClick handles it.
        wifiPwdItem.setOnItemClickListener(this);
        //记录仪设置
        Views.bindClickListener(rootView, R.id.setting_recorder_item, this);
        //安全设置
        Views.bindClickListener(rootView, R.id.setting_safety_item, this);
        //版本更新
        Views.bindClickListener(rootView, R.id.setting_version_update_item, this);
        //存储管理
        Views.bindClickListener(rootView, R.id.setting_storage_item, this);
        //用户帮助
        Views.bindClickListener(rootView, R.id.setting_help_item, this);
        //关于
        Views.bindClickListener(rootView, R.id.setting_about_item, this);

        //联网自动加载开关
        autoLoadingItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_auto_loading_item);
        // The checked listener is attached before the saved value is applied below, and this
        // listener is the only place the preference is written.
        autoLoadingItem.setToggleBtnCheckedListener(autoLoadCheckedListener);
        // A tap anywhere on the row also reaches onClick as setting_auto_loading_item, which flips
        // the toggle.
        autoLoadingItem.setOnItemClickListener(this);
        //读取配置
        autoLoadingItem.setToggleChecked(TornerenSharePreManager.isWifiAutoDownload(rootView.getContext()));

        return rootView;
    }

    /**
     * 联网自动加载CheckedChange回调
     */
    private CompoundButton.OnCheckedChangeListener autoLoadCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Saves the new state with the activity as context; onCreateView reads this value back
            // the next time the page is built.
            TornerenSharePreManager.setWifiAutoDownload(getActivity(), isChecked);
        }
    };

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void refreshData() {
        // Device values are shown only when the app is not in offline mode and a device object
        // exists; for example, offline mode with a device still set shows empty fields.
        if (!CCGlobal.isOffLineMode && CCGlobal.device != null) {
            wifiSsidItem.setSettingItemValue(CCGlobal.device.getSsid());
            wifiPwdItem.setSettingItemValue(CCGlobal.device.getPassword());
        } else {//未连接不显示WIFI名称以及密码
            // Both rows are overwritten with empty strings, so values from an earlier connection
            // do not stay on screen.
            wifiSsidItem.setSettingItemValue("");
            wifiPwdItem.setSettingItemValue("");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        final int id = v.getId();
        // The Wi-Fi password and recorder pages require checkDeviceReady to pass, but their
        // statistics event is reported even when it fails and no page opens.
        if (id == R.id.setting_wifi_pwd_item) {
            if (checkDeviceReady()) {
                selectTab(SettingContentFragment.TAB_WIFI_PWD);
            }
            StatisticsManager.reportEvent(context, "click_set_wifi_pwd_event");
        } else if (id == R.id.setting_recorder_item) {
            if (checkDeviceReady()) {
                selectTab(SettingContentFragment.TAB_RECORDER);
            }
            // The recorder item reports its event by a named event like the others.
            StatisticsManager.reportEvent(context, "click_set_recorder_event");
        } else if (id == R.id.setting_safety_item) {
            // Safety, update, storage and about open without a device check.
            selectTab(SettingContentFragment.TAB_SAFETY);
            StatisticsManager.reportEvent(context, "click_set_safety_event");
        } else if (id == R.id.setting_auto_loading_item) {
            // This branch saves nothing itself; the preference is written only in
            // autoLoadCheckedListener.
            autoLoadingItem.toggle();
            StatisticsManager.reportEvent(context, "click_set_auto_load_event");
        } else if (id == R.id.setting_version_update_item) {
            selectTab(SettingContentFragment.TAB_UPDATE);
            StatisticsManager.reportEvent(context, "click_set_update_event");
        } else if (id == R.id.setting_storage_item) {
            selectTab(SettingContentFragment.TAB_STORAGE);
            StatisticsManager.reportEvent(context, "click_set_storage_event");
        } else if (id == R.id.setting_help_item) {
            // Help is a separate activity rather than a tab in SettingContentFragment, so it is
            // launched instead of selected.
            openHelpPage();
            StatisticsManager.reportEvent(context, "click_set_help_event");
        } else if (id == R.id.setting_about_item) {
            selectTab(SettingContentFragment.TAB_ABOUT);
            StatisticsManager.reportEvent(context, "click_set_about_event");
        }
    }

    /**
     * 用户帮助页面.
     */
    private void openHelpPage() {
        Intent intent = new Intent(getActivity(), TornerenWebActivity.class);
        // With CLEAR_TOP, if a TornerenWebActivity is already in the back stack, the activities
        // above it are finished before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The title is passed as a resource id, so the receiving activity reads it as an int; the
        // extra keys must match what TornerenWebActivity reads.
        intent.putExtra("TornerenWebActivity.web.title", R.string.setting_group_help);
        // The help content is a bundled asset loaded through a file URL, not a remote page.
        intent.putExtra("TornerenWebActivity.web.url", "file:///android_asset/torneren_help.html");
        startActivity(intent);
    }

}
