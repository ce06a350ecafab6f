/*
 * Shows and edits three safety settings of the connected device, each as a SettingItemView whose
 * text is the entry of a string array at the index the device reports. Tapping one of these items
 * opens a single shared PortraitSettingDialog with that array, a numeric key and the current
 * index. The dialog's choice comes back through dialogListener to onSettingChanged, which stores
 * the index on CCGlobal.device, updates the item text and sends the key and index through
 * sendCommand. Replies arrive through handleMessage: a configuration reply refreshes all three
 * items, and the per-setting replies go to notifyResult. A fourth item opens the camera's web
 * page.
 */
package com.torneren.V3.setting;

import com.xj.common_lib.widget.application.BaseApplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneren.V3.TornerenWebActivity;
import com.torneren.V3.R;
import com.torneren.V3.StatisticsManager;
import com.torneren.V3.util.Views;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.torneren.V3.widget.TopToast;
import com.torneren.V3.widget.dialog.PortraitSettingDialog;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.recorder.RecorderShowFragment;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;

/**
 * @description 安全设置界面
 */
public class SettingSafetyFragment extends AbsSettingFragment {

    private static final String TAG = "SettingSafetyFragment";

    private SettingItemView avatarItem;
    private SettingItemView gravityItem;
    private SettingItemView collisionWarningItem;

    private PortraitSettingDialog portraitDialog;
    /**
     * The dialog's position is handed over as the item and its value as the key, so
     * onSettingChanged matches the value against the keys passed to showSettingDialog in onClick.
     */
    private PortraitSettingDialog.PorSettingDialogListener dialogListener = new PortraitSettingDialog.PorSettingDialogListener() {
        @Override
        public void onItemSelected(int position, int value) {
            onSettingChanged(position, value);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_safety, null, false);

        TornerenHeadView headView = (TornerenHeadView) Views.findViewById(view, R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_group_safety);
        headView.setLeftClickListener(this);

        avatarItem = (SettingItemView) Views.findViewById(view, R.id.setting_safety_avatar_item);
        avatarItem.setOnItemClickListener(this);

        gravityItem = (SettingItemView) Views.findViewById(view, R.id.setting_safety_gravity_item);
        gravityItem.setOnItemClickListener(this);

        collisionWarningItem = (SettingItemView) Views.findViewById(view, R.id.setting_safety_collision_warning_item);
        collisionWarningItem.setOnItemClickListener(this);

        // The video item has no field; only its click is bound, and onClick opens the web page for
        // it.
        Views.bindClickListener(view, R.id.setting_safety_video_play_item, this);
        return view;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void refreshData() {
        // When offline or without a device, the items keep whatever text they already had.
        if (!CCGlobal.isOffLineMode && CCGlobal.device != null) {
            setItemValue(avatarItem, R.array.array_setting_safety_avatar, CCGlobal.device.getSmartDetect());
            setItemValue(gravityItem, R.array.array_setting_safety_sensitivity, CCGlobal.device.getGSensorSensitivity());
            setItemValue(collisionWarningItem, R.array.array_setting_safety_sensitivity, CCGlobal.device.getCrashSensitivity());
        }
    }

    /**
     * The third argument is an index into the array, not a resource id: value 2 picks the third
     * string. A value outside the array throws ArrayIndexOutOfBoundsException.
     */
    private void setItemValue(SettingItemView itemView, int arrayResId, int resId) {
        itemView.setSettingItemValue(getResources().getStringArray(arrayResId)[resId]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_button:
                finishWithResult(0);
                break;
            case R.id.setting_safety_avatar_item:
                // checkDeviceReady comes before CCGlobal.device is read for the current selection.
                if (checkDeviceReady()) {
                    showSettingDialog(R.array.array_setting_safety_avatar, 40981, CCGlobal.device.getSmartDetect());
                }
                // Unlike the other two items, this event is reported on every tap, even when the
                // device is not ready.
                StatisticsManager.reportEvent(getContext(), "click_set_safety_avatar_event");
                break;
            case R.id.setting_safety_gravity_item:
                if (checkDeviceReady()) {
                    showSettingDialog(R.array.array_setting_safety_sensitivity, 40985, CCGlobal.device.getGSensorSensitivity());
                }
                break;
            case R.id.setting_safety_collision_warning_item:
                if (checkDeviceReady()) {
                    showSettingDialog(R.array.array_setting_safety_sensitivity, 40983, CCGlobal.device.getCrashSensitivity());
                }
                break;
            case R.id.setting_safety_video_play_item:
                openVideoPlayback();
                break;
            default:
                break;
        }
    }

    private void openVideoPlayback() {
        Intent intent = new Intent(getActivity(), TornerenWebActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if TornerenWebActivity is already in the task, the
        // activities above it are closed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TornerenWebActivity.web.title", R.string.setting_safety_video);
        // The host is read from BaseApplication.cameraHost on each call, and port 80 is given
        // explicitly.
        intent.putExtra("TornerenWebActivity.web.url", "http://" + BaseApplication.cameraHost + ":80");
        startActivity(intent);
    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // what 0 carries a reply from the device and what 1 carries an outgoing IOCtrlMessage
            // that is sent from here.
            case 0:
                handleIoctrlReturn((IOCtrlReturnMsg) msg.obj);
                break;
            case 1:
                IOCtrlMessage message = (IOCtrlMessage) msg.obj;
                UNTool.getInstance().sendIOCtrlMsg(message);
                break;
            default:
                break;
        }
    }

    private void showSettingDialog(int arrayResId, int arrayIndex, int selection) {
        // Any top toast is closed first. The dialog is shown before its items and selection are
        // set.
        TopToast.dismiss();
        ensureDialog();
        portraitDialog.show();
        portraitDialog.showItemsWithSelection(getResources().getStringArray(arrayResId), arrayIndex,
                selection);
    }

    /**
     * The dialog is built once and reused by all three items, so dialogListener serves every
     * setting.
     */
    private void ensureDialog() {
        if (portraitDialog == null) {
            portraitDialog = new PortraitSettingDialog(getActivity());
            portraitDialog.setSelectListener(dialogListener);
        }
    }

    /**
     * Example: choosing the second entry in the gravity dialog gives item 1 and key 40985, so the
     * G-sensor sensitivity becomes 1, the item shows index 1 of the sensitivity array, and
     * sendCommand(40985, 1) follows. The local value and text change before any reply arrives.
     */
    private void onSettingChanged(int item, int key) {
        switch (key) {
            case 40985:
                CCGlobal.device.setGSensorSensitivity(item);
                setItemValue(gravityItem, R.array.array_setting_safety_sensitivity, item);
                break;
            case 40981:
                CCGlobal.device.setSmartDetect(item);
                setItemValue(avatarItem, R.array.array_setting_safety_avatar, item);
                break;
            case 40983:
                CCGlobal.device.setCrashSensitivity(item);
                setItemValue(collisionWarningItem, R.array.array_setting_safety_sensitivity, item);
                break;
            default:
                break;
        }
        if (key != -1) {
            StatisticsManager.reportRecorderEvent(getContext(), String.valueOf(item), RecorderShowFragment.isPortraitUi);
            sendCommand(key, item);
        }
    }

    private void handleIoctrlReturn(IOCtrlReturnMsg msg) {
        int msgType = msg.getIOCTRLType();
        // Replies that arrive while the page is not resumed, or when there is no device, are
        // dropped and change nothing on screen.
        if (!isResumed() || CCGlobal.device == null) {
            return;
        }

        switch (msgType) {
            case 41013:
                if (this.isAdded() && isResumed()) {
                    // One configuration reply fills all three items at once, from fields parsed
                    // out of the reply data.
                    UNIOCtrlDefs.AW_cdr_net_config_cdr cdrInfo = new UNIOCtrlDefs.AW_cdr_net_config_cdr(msg.getData());
                    if (cdrInfo != null) {
                        setItemValue(avatarItem, R.array.array_setting_safety_avatar, cdrInfo.smart_detect);
                        setItemValue(gravityItem, R.array.array_setting_safety_sensitivity, cdrInfo.impact_sensitivity);
                        setItemValue(collisionWarningItem, R.array.array_setting_safety_sensitivity, cdrInfo.frontcar_crash_sensitivity);
                    }
                }
                break;
            // Each of these types is one above a key sent from onSettingChanged. Only the response
            // value is used, and it is passed to notifyResult.
            case 40982:
            case 40984:
            case 40986:
                UNIOCtrlDefs.AW_cdr_cmd_resp resp = new UNIOCtrlDefs.AW_cdr_cmd_resp(
                        msg.getData());
                notifyResult(resp.value);
                break;
            default:
                break;
        }
    }
}
