/*
 * Shows and edits the connected recorder's settings: resolution, record duration, exposure, white
 * balance, G-sensor sensitivity, three on/off toggles and a factory reset. Values are read from
 * the shared CCGlobal.device cache in refreshData and from full config replies in
 * handleIOCtrlReturn. User edits update that cache and the item labels, and send a numbered
 * command through sendCommand or UNTool. Device replies, outgoing messages, portrait-dialog
 * choices and the end of a reset all reach handleMessage as handler messages. A factory reset runs
 * as a chain: a confirm dialog, a non-cancelable loading dialog, a delayed message, then a restart
 * prompt that clears the static isResetting flag.
 */
package com.torneren.V3.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.StatisticsManager;
import com.torneren.V3.V3MainActivity;
import com.torneren.V3.recorder.RecorderContentFragment;
import com.torneren.V3.recorder.wifi.RecorderWifiManager;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.Views;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseLayout;
import com.torneren.V3.widget.SettingItemView;
import com.torneren.V3.widget.TopToast;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.torneren.V3.widget.dialog.PortraitSettingDialog;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.widget.time_selector.widget.OnWheelScrollListener;
import com.xj.common_lib.widget.widget.time_selector.widget.WheelView;

/**
 * handler, sendCommand, checkDeviceReady and notifyResult are not declared here and come from the
 * AbsSettingFragment hierarchy.
 */
public class SettingRecorderFragment extends AbsSettingFragment {

    private static final String TAG = "SettingRecorderFragment";
    private SettingItemView resolutionItem;//分辨率
    private SettingItemView durationItem;//录像时长
    private SettingItemView exposureItem;//曝光
    private SettingItemView whiteBalanceItem;//白平衡
    private SettingItemView watermarkItem;//水印
    private SettingItemView relatedItem;
    private SettingItemView procntRecorderItem;//前镜头录像
    private SettingItemView sensitivityItem;
    /**
     * Each wheel is shown or hidden by tapping its item. A finished scroll applies the centred
     * index as the new setting.
     */
    private WheelView exposureWheel, balanceWheel;
    private ConfirmDialog restartDialog;
    private TornerenHeadView headView;//标题栏
    /**
     * At most one of these three layouts is visible at a time. All start hidden, and opening one
     * in onClick hides the other two.
     */
    private GroupChooseLayout sensitiveLayout, durationLayout, resolutionLayout;
    private View rootView;
    private PortraitSettingDialog portraitDialog;
    private ConfirmDialog resetConfirmDialog;
    private ConfirmLoadingDialog resetLoadingDialog;
    /**
     * Static, so every instance shares it. It is true from the moment the reset command is sent
     * until the restart prompt is confirmed.
     */
    public static boolean isResetting = false;
    private TextView levelText;

    @Override
    public View getTopView() {
        return headView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_setting_recorder, container, false);
        headView = (TornerenHeadView) Views.findViewById(rootView, R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_group_recorder);
        headView.setLeftClickListener(this);
        exposureWheel = (WheelView) Views.findViewById(rootView, R.id.wheel_exposure);
        balanceWheel = (WheelView) Views.findViewById(rootView, R.id.wheel_balance);

        resolutionItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_recorder_resolution_item);
        resolutionItem.setOnItemClickListener(this);
        durationItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_recorder_durtion_item);
        durationItem.setOnItemClickListener(this);
        exposureItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_recorder_exposure_item);
        exposureItem.setOnItemClickListener(this);
        whiteBalanceItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_recorder_white_balance_item);
        whiteBalanceItem.setOnItemClickListener(this);
        watermarkItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_recorder_watermark_item);
        watermarkItem.setOnItemClickListener(this);
        relatedItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_recorder_related_item);
        relatedItem.setOnItemClickListener(this);
        procntRecorderItem = (SettingItemView) Views.findViewById(rootView, R.id.setting_recorder_procnt_recorder);
        // The procnt and sensitivity items use setOnClickListener while the others use
        // setOnItemClickListener; both routes end in onClick, dispatched by view id.
        procntRecorderItem.setOnClickListener(this);
        sensitivityItem = (SettingItemView) Views.findViewById(rootView, R.id.Vibration_video_lock_sensitivity);
        sensitivityItem.setOnClickListener(this);
        levelText = (TextView) Views.findViewById(rootView, R.id.tv_level);
        Views.bindClickListener(rootView, R.id.setting_recorder_factory_item, this);
        // Runs last because its listeners write labels into the item fields assigned above.
        initChooseLayouts();
        return rootView;
    }

    /**
     * 初始化选框
     */
    private void initChooseLayouts() {
        // Each choose layout is filled with the same string array its item label is read from, so
        // a chosen position is also the label index.
        sensitiveLayout = (GroupChooseLayout) Views.findViewById(rootView, R.id.sensitive_layout);
        sensitiveLayout.setTabName(getStringArray(R.array.array_setting_safety_sensitivity));
        sensitiveLayout.setParent(this);
        durationLayout = (GroupChooseLayout) Views.findViewById(rootView, R.id.recode_time_layout);
        durationLayout.setTabName(getStringArray(R.array.array_setting_recorder_duration));
        durationLayout.setParent(this);
        resolutionLayout = (GroupChooseLayout) Views.findViewById(rootView, R.id.resolution_layout);
        resolutionLayout.setTabName(getStringArray(R.array.array_setting_recorder_resolution));
        resolutionLayout.setParent(this);
        // pos is the index into the resolution array. It is cached only if a device exists, but
        // the label and command 40961 are applied even without one.
        resolutionLayout.setOnItemChangeListener(new GroupChooseLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String value, int pos) {
                if (CCGlobal.device != null) {
                    CCGlobal.device.setRecordQuality(pos);
                }
                setItemValue(resolutionItem, value);
                sendCommand(40961, pos);
            }
        });
        sensitiveLayout.setOnItemChangeListener(new GroupChooseLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String value, int pos) {

            }
        });
        // A new duration also zeroes the cached current record time. The label and command 40963
        // are applied whether or not a device is cached.
        durationLayout.setOnItemChangeListener(new GroupChooseLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String value, int pos) {
                if (CCGlobal.device != null) {
                    CCGlobal.device.setRecordDuration(pos);
                    CCGlobal.device.setCurRecordTime(0);
                }
                setItemValue(durationItem, value);
                sendCommand(40963, pos);
            }
        });
        // Wheel positions map one-to-one onto these arrays, so a wheel index can be passed
        // straight to setItemValueFromArray.
        String[] exposureArray = getResources().getStringArray(R.array.array_setting_recorder_exposure);
        GroupChooseLayout.NormalWheelAdapter exposureAdapter = new GroupChooseLayout.NormalWheelAdapter(getActivity());
        exposureAdapter.setItems(exposureArray);
        exposureWheel.setViewAdapter(exposureAdapter);
        String[] whiteBalanceArray = getResources().getStringArray(R.array.array_setting_recorder_white_balance);
        GroupChooseLayout.NormalWheelAdapter whiteBalanceAdapter = new GroupChooseLayout.NormalWheelAdapter(getActivity());
        whiteBalanceAdapter.setItems(whiteBalanceArray);
        balanceWheel.setViewAdapter(whiteBalanceAdapter);
        // This listener is what shows or hides the white-balance wheel; the onClick branch for
        // this item's id has an empty body.
        whiteBalanceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (balanceWheel.getVisibility() == View.VISIBLE) {
                    balanceWheel.setVisibility(View.GONE);
                } else {
                    balanceWheel.setVisibility(View.VISIBLE);
                }
            }
        });
        balanceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Only the side effects of checkDeviceReady matter here; its result does not stop
                // the scroll.
                checkDeviceReady();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The label changes even without a device, but the cache and command only when
                // CCGlobal.device exists. Example: stopping on index 3 shows the fourth
                // white-balance string and sends 40967 with 3.
                setItemValueFromArray(whiteBalanceItem, R.array.array_setting_recorder_white_balance, wheel.getCurrentItem());
                if (CCGlobal.device != null) {
                    CCGlobal.device.setWhiteBalance(wheel.getCurrentItem());
                    sendCommand(40967, wheel.getCurrentItem());
                }
            }
        });
        // As with white balance, this listener toggles the exposure wheel, and the finished scroll
        // sends 40969 with the wheel index.
        exposureItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exposureWheel.getVisibility() == View.VISIBLE) {
                    exposureWheel.setVisibility(View.GONE);
                } else {
                    exposureWheel.setVisibility(View.VISIBLE);
                }
            }
        });
        exposureWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                checkDeviceReady();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setItemValueFromArray(exposureItem, R.array.array_setting_recorder_exposure, wheel.getCurrentItem());
                if (CCGlobal.device != null) {
                    CCGlobal.device.setExposure(wheel.getCurrentItem());
                    sendCommand(40969, wheel.getCurrentItem());
                }
            }
        });

        // pos indexes the sensitivity array. Unlike the other settings, the command goes straight
        // to UNTool with the position as a decimal string, so position 2 is sent as "2".
        sensitiveLayout.setOnItemChangeListener(new GroupChooseLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String value, int pos) {
                // Like the wheel listeners, this checks CCGlobal.device for null before writing to
                // it.
                if (CCGlobal.device != null) {
                    CCGlobal.device.setGSensorSensitivity(pos);
                }
                sensitivityItem.setSettingItemValue(getStringArray(R.array.array_setting_safety_sensitivity)[pos]);
                UNTool.getInstance().sendIOCtrlMsg(40985, pos + "");
            }
        });
        // Hidden at start so that the show-one-hide-others toggling in onClick keeps only one
        // layout open.
        resolutionLayout.setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        sensitiveLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void refreshData() {
        // Toggle listeners are detached while the toggles are set from cached state and reattached
        // at the end, so these programmatic changes are not handled as user changes that send
        // commands.
        watermarkItem.setToggleBtnCheckedListener(null);
        relatedItem.setToggleBtnCheckedListener(null);
        procntRecorderItem.setToggleBtnCheckedListener(null);
        // Cached values are shown only when online with a device. The stored positions must be
        // valid indices into their arrays, or the lookups throw ArrayIndexOutOfBoundsException.
        if (!CCGlobal.isOffLineMode && CCGlobal.device != null) {
            int resPos = CCGlobal.device.getRecordQuality();
            setItemValue(resolutionItem, getStringArray(R.array.array_setting_recorder_resolution)[resPos]);
            resolutionLayout.setSelectPosition(CCGlobal.device.getRecordQuality());
            int durPos = CCGlobal.device.getRecordDuration();
            setItemValue(durationItem, getStringArray(R.array.array_setting_recorder_duration)[durPos]);
            durationLayout.setSelectPosition(CCGlobal.device.getRecordDuration());
            int expPos = CCGlobal.device.getExposure();
            setItemValueFromArray(exposureItem,
                    R.array.array_setting_recorder_exposure, expPos);
            // Wheels and choose layouts are moved to the cached positions, so the next open starts
            // at the current setting.
            exposureWheel.setCurrentItem(CCGlobal.device.getExposure());
            int whitePos = CCGlobal.device.getWhiteBalance();
            setItemValueFromArray(whiteBalanceItem,
                    R.array.array_setting_recorder_white_balance, whitePos);
            LogUtils.logDebug("CCGlobal.device.getgSensor_sensitivity():" + CCGlobal
                    .device.getGSensorSensitivity());
            sensitivityItem.setSettingItemValue(getStringArray(R.array
                    .array_setting_safety_sensitivity)[CCGlobal.device.getGSensorSensitivity()]);
            sensitiveLayout.setSelectPosition(CCGlobal.device.getGSensorSensitivity());
            balanceWheel.setCurrentItem(CCGlobal.device.getWhiteBalance());
            // Watermark and related count as on for any positive value. Procnt counts as on only
            // above 1, because that setting uses 2 for on and 1 for off.
            watermarkItem.setToggleChecked(CCGlobal.device.getWatermark() > 0);
            relatedItem.setToggleChecked(CCGlobal.device.getShortRecord() > 0);
            procntRecorderItem.setToggleChecked(CCGlobal.device.getFontRecord() > 1
            );
        } else {
            // Offline or without a device, labels are blanked and watermark and related are shown
            // on. The procnt toggle keeps whatever state it had.
            resolutionItem.setSettingItemValue("");
            durationItem.setSettingItemValue("");
            exposureItem.setSettingItemValue("");
            whiteBalanceItem.setSettingItemValue("");
            watermarkItem.setToggleChecked(true);
            relatedItem.setToggleChecked(true);
        }
        watermarkItem.setToggleBtnCheckedListener(watermarkListener);
        relatedItem.setToggleBtnCheckedListener(relatedListener);
        procntRecorderItem.setToggleBtnCheckedListener(procntListener);
    }

    /**
     * Looks up the label by index. pos must lie within the array, so a device value of 0 picks the
     * first entry.
     */
    private void setItemValueFromArray(SettingItemView item, int
            array3Id, int pos) {
        item.setSettingItemValue(getStringArray(array3Id)[pos]);
    }

    @NonNull
    private String[] getStringArray(int arrayId) {
        return getResources().getStringArray(arrayId);
    }

    private void setItemValue(SettingItemView item,
                              String value) {
        item.setSettingItemValue(value);
    }

    @Override
    public void onClick(View v) {
        // Read before the branches, so the statistics events below can use it.
        final Context context = getContext();
        final int id = v.getId();
        if (id == R.id.left_button) {
            // The head view's left button finishes the whole hosting activity.
            getActivity().finish();
        } else if (id == R.id.setting_recorder_resolution_item) {
            // Tapping an open layout closes it. Tapping a closed one opens it and hides the other
            // two, keeping at most one open.
            if (resolutionLayout.getVisibility() == View.VISIBLE) {
                resolutionLayout.setVisibility(View.GONE);
            } else {
                resolutionLayout.setVisibility(View.VISIBLE);
                durationLayout.setVisibility(View.GONE);
                sensitiveLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.setting_recorder_durtion_item) {
            if (durationLayout.getVisibility() == View.VISIBLE) {
                durationLayout.setVisibility(View.GONE);
            } else {
                durationLayout.setVisibility(View.VISIBLE);
                resolutionLayout.setVisibility(View.GONE);
                sensitiveLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.Vibration_video_lock_sensitivity) {
            LogUtils.logDebug("点击了");
            if (sensitiveLayout.getVisibility() == View.VISIBLE) {
                sensitiveLayout.setVisibility(View.GONE);
            } else {
                durationLayout.setVisibility(View.GONE);
                resolutionLayout.setVisibility(View.GONE);
                sensitiveLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.setting_recorder_exposure_item) {
            // 曝光

        } else if (id == R.id.setting_recorder_white_balance_item) {
            // 白平衡

        } else if (id == R.id.setting_recorder_watermark_item) {
            // 水印
            if (checkDeviceReady()) {
                // toggle() flips the switch, and the cache is written from the new state, 1 for on
                // and 0 for off. A success reply to the watermark command writes it again from the
                // toggle.
                watermarkItem.toggle();
                if (watermarkItem.getToggleStatus()) {
                    CCGlobal.device.setWatermark(1);
                } else {
                    CCGlobal.device.setWatermark(0);
                }
            }
        } else if (id == R.id.setting_recorder_related_item) {
            // 联动拍照
            if (checkDeviceReady()) {
                // Only the toggle flips here; the cached short-record value changes when a success
                // reply arrives.
                relatedItem.toggle();
            }
            // The event is reported even when the device is not ready.
            StatisticsManager.reportEvent(context, "click_set_recorder_related_event");
        } else if (id == R.id.setting_recorder_factory_item) {
            // 恢复出厂设置
            if (checkDeviceReady())
                showResetConfirm();
            // The reset confirm is shown only for a ready device, but the click is counted either
            // way.
            StatisticsManager.reportEvent(context, "click_set_recorder_factory_event");
        }
    }

    private void backToParent() {
        // Resets the parent's tab to index 0 for either of the two known parent types. With no
        // parent, or any other type, nothing happens.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof SettingContentFragment) {
                ((SettingContentFragment) parent).selectTab(0);
            } else if (parent instanceof RecorderContentFragment) {
                ((RecorderContentFragment) parent).setCurrentTab(0);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // what codes: 0 is a device reply in an IOCtrlReturnMsg, 1 an IOCtrlMessage to send, 4 a
        // portrait-dialog choice with the value in arg1 and the command type in arg2, and 7 the
        // delayed end of a reset. msg.obj must match the cast for its code.
        switch (msg.what) {
            case 0:
                // 响应信令消息。
                handleIOCtrlReturn((IOCtrlReturnMsg) msg.obj);
                break;
            case 1:
                // 发送IO信令
                UNTool.getInstance().sendIOCtrlMsg((IOCtrlMessage) msg.obj);
                break;
            case 4:
                // 选择竖屏
                applyDeviceSetting(msg.arg1, msg.arg2);
                break;
            case 7:
                // 恢复出厂设置完成
                dismissResetLoading();
                showRestartDialog();
                break;
            default:
                break;
        }
    }

    private void showPortraitDialog(int arrayId, int selectIndex, int
            resType) {
        // Builds the dialog lazily, shows it, then fills it with the array strings with
        // selectIndex marked. Whatever type the dialog reports to dialogListener becomes the
        // command type in applyDeviceSetting.
        TopToast.dismiss();
        ensurePortraitDialog();
        portraitDialog.show();
        portraitDialog.showItemsWithSelection(getResources()
                        .getStringArray(arrayId),
                selectIndex, resType);
    }

    private void ensurePortraitDialog() {
        // Created once per fragment and reused; the select listener is attached only at creation.
        if (portraitDialog == null) {
            portraitDialog = new PortraitSettingDialog(getActivity());
            portraitDialog.setSelectListener(dialogListener);
        }
    }

    private void showResetConfirm() {
        TopToast.dismiss();
        // The dialog object is reused, but its content and both listeners are set again on every
        // show.
        if (resetConfirmDialog == null) {
            resetConfirmDialog = new ConfirmDialog(getActivity());
        }
        resetConfirmDialog.show();
        resetConfirmDialog.setContent(R.string.setting_sure_reset_device);
        resetConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before startReset so that only the loading dialog remains on screen.
                resetConfirmDialog.dismiss();
                startReset();
            }
        });
        resetConfirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetConfirmDialog.dismiss();
            }
        });
    }

    /**
     * To Reset the Device.
     */
    private void startReset() {
        TopToast.dismiss();
        // The loading dialog cannot be cancelled, so the user waits until message 7, posted 3000
        // ms after the reset command, dismisses it and opens the restart prompt.
        if (resetLoadingDialog == null) {
            resetLoadingDialog = new ConfirmLoadingDialog(getActivity());
        }
        resetLoadingDialog.setCancelable(false);
        resetLoadingDialog.show();
        resetLoadingDialog.setContent(R.string.reseting_device);

        // Order: the reset command goes out first, then the shared flag is raised, then the
        // delayed end-of-reset message is queued.
        sendCommand(41044, 1);
        isResetting = true;
        handler.sendEmptyMessageDelayed(7, 3000L);
    }

    private void dismissResetLoading() {
        // Dismisses only a dialog that exists and is showing, so the delayed message has no effect
        // if none is open.
        if (resetLoadingDialog != null && resetLoadingDialog.isShowing()) {
            resetLoadingDialog.dismiss();
        }
    }

    private void showRestartDialog() {
        // Reused like the other dialogs. It is not cancelable, so it can only leave through its
        // confirm button, which runs the clean-up below.
        if (restartDialog == null) {
            restartDialog = new ConfirmDialog(getActivity());
        }
        restartDialog.show();
        restartDialog.setCancelable(false);
        restartDialog.setContent(R.string.reseting_success_restart_app);
        restartDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm: return the parent to tab 0, store a fixed Wi-Fi password for the
                // recorder, re-register the activity's home listener, then clear isResetting.
                restartDialog.dismiss();
                backToParent();
                RecorderWifiManager.savePassword(getContext(), "12345678");
                // The host must be a V3MainActivity or the cast throws. A null activity casts
                // without error and is skipped by the check.
                V3MainActivity activity = (V3MainActivity) getActivity();
                if (activity != null) {
                    activity.setupHomeListener();
                }
                isResetting = false;
            }
        });
    }

    /**
     * 设置设备
     */
    private void applyDeviceSetting(int value, int ioctrlType) {

        // Reached only through message 4. For the four known types it writes the cache without a
        // null check, so CCGlobal.device must be set, and value must index the matching array.
        // Example: type 40967 with value 2 stores white balance 2, shows the third label and sends
        // 40967 with 2.
        switch (ioctrlType) {
            case 40961:
                CCGlobal.device.setRecordQuality(value);
                setItemValueFromArray(resolutionItem,
                        R.array.array_setting_recorder_resolution, value);
                break;
            case 40963:
                CCGlobal.device.setRecordDuration(value);
                CCGlobal.device.setCurRecordTime(0);
                setItemValueFromArray(durationItem,
                        R.array.array_setting_recorder_duration, value);
                break;
            case 40967:
                CCGlobal.device.setWhiteBalance(value);
                setItemValueFromArray(whiteBalanceItem,
                        R.array.array_setting_recorder_white_balance, value);
                break;
            case 40969:
                CCGlobal.device.setExposure(value);
                setItemValueFromArray(exposureItem,
                        R.array.array_setting_recorder_exposure, value);
                break;
            default:
                break;
        }
        // Any type except -1 is sent, including types with no case above, which only skip the
        // cache and label update.
        if (ioctrlType != -1)
            sendCommand(ioctrlType, value);
    }

    /**
     * 处理前端的返回
     */
    private void handleIOCtrlReturn(IOCtrlReturnMsg m) {

        final int type = m.getIOCTRLType();
        // Replies that arrive while the fragment is not resumed, or when no device is cached, are
        // dropped without touching views or the cache.
        if (isResumed() && CCGlobal.device != null) {
            switch (type) {
                case 40962:
                case 40964:
                case 40968:
                case 40970:
                    // For these four types the decoded value only goes to notifyResult; the cache
                    // is not changed here.
                    notifyResult(new UNIOCtrlDefs.AW_cdr_cmd_resp(m.getData()).value);
                    break;
                case 40990: {
                    int value = new UNIOCtrlDefs.AW_cdr_cmd_resp(m.getData()).value;
                    if (value == 0) {//返回成功设置
                        // The device replied success to a watermark toggle, so the cached flag is
                        // taken from the toggle's current state.
                        int tag = watermarkItem.getToggleStatus() ? 1 : 0;
                        CCGlobal.device.setWatermark(tag);
                    }
                    notifyResult(value);
                    break;
                }
                case 41060: {
                    int value = new UNIOCtrlDefs.AW_cdr_cmd_resp(m.getData()).value;
                    if (value == 0) {
                        // On success, flips the cached short-record flag: any positive value
                        // becomes 0, and 0 or below becomes 1.
                        int tag = CCGlobal.device.getShortRecord() > 0 ? 0 : 1;
                        CCGlobal.device.setShortRecord(tag);
                    }
                    notifyResult(value);
                    break;
                }
                case 41073: {
                    int value = new UNIOCtrlDefs.AW_cdr_cmd_resp(m.getData()).value;
                    if (value == 0) {
                        // On success, flips the cached procnt value between 2 and 1: a value above
                        // 1 becomes 1, otherwise 2. This matches procntListener's 2 for on and 1
                        // for off.
                        int tag = CCGlobal.device.getFontRecord() > 1 ? 1 : 2;
                        CCGlobal.device.setFontRecord(tag);
                    }
                    notifyResult(value);
                    break;
                }
                case 41045:
                    if (new UNIOCtrlDefs.AW_cdr_cmd_resp(m.getData()).value == 0) {
                    }
                    break;
                case 41013:
                    // isResumed() is already checked above; this adds isAdded so getResources works
                    // when the array labels are looked up.
                    if (isAdded() && isResumed()) {
                        // The reply carries the whole recorder config, and each field is used as
                        // an index into its label array.
                        UNIOCtrlDefs.AW_cdr_net_config_cdr config = new
                                UNIOCtrlDefs.AW_cdr_net_config_cdr
                                (m.getData());
                        if (config != null) {
                            // Only the item labels and toggles change here; the cached device
                            // fields and wheel positions stay as they were.
                            setItemValueFromArray(resolutionItem,
                                    R.array
                                            .array_setting_recorder_resolution,
                                    config.record_quality);
                            setItemValueFromArray(durationItem,
                                    R.array
                                            .array_setting_recorder_duration,
                                    config.record_duration);
                            setItemValueFromArray(exposureItem,
                                    R.array
                                            .array_setting_recorder_exposure,
                                    config.exposure);
                            setItemValueFromArray(whiteBalanceItem,
                                    R.array.array_setting_recorder_white_balance,
                                    config.white_balance);
                            // As in refreshData, the toggle listeners are detached around the
                            // state changes, so applying the device's config sends no commands
                            // back.
                            watermarkItem.setToggleBtnCheckedListener(null);
                            relatedItem.setToggleBtnCheckedListener(null);
                            procntRecorderItem
                                    .setToggleBtnCheckedListener(null);
                            watermarkItem
                                    .setToggleChecked(config.watermark > 0);
                            relatedItem
                                    .setToggleChecked(config.shotRecord > 0);
                            // Like updateItemsFromDevice, front record counts as on only when the
                            // value is above 1.
                            procntRecorderItem.setToggleChecked(config.font_reord > 1
                            );
                            watermarkItem
                                    .setToggleBtnCheckedListener(watermarkListener);
                            relatedItem
                                    .setToggleBtnCheckedListener(relatedListener);
                            procntRecorderItem.setToggleBtnCheckedListener
                                    (procntListener);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends 40989 with 1 for on and 0 for off. The cache is not written here; the click handler
     * and the success reply do that.
     */
    private CompoundButton.OnCheckedChangeListener watermarkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean
                isChecked) {
            final int checkStatus = isChecked ? 1 : 0;
            sendCommand(40989,
                    checkStatus);
        }
    };
    /**
     * Sends 41059 with 1 for on and 0 for off. The cached flag flips only on a success reply.
     */
    private CompoundButton.OnCheckedChangeListener relatedListener = new
            CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    final int checkStatus = isChecked ? 1 : 0;
                    // the "isChecked" represents the result which is that the
                    // corresponding functions are/are not going to be
                    // performed.
                    sendCommand(41059,
                            checkStatus);
                }
            };
    /**
     * Sends 40991 with 2 for on and 1 for off, the same encoding the cache and the success-reply
     * handler use.
     */
    private CompoundButton.OnCheckedChangeListener procntListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            final int checkStatus = isChecked ? 2 : 1;
            sendCommand(40991,
                    checkStatus);
        }
    };

    /**
     * Posts the choice to the handler as message 4 instead of applying it directly, so
     * applyDeviceSetting runs from handleMessage with the value in arg1 and the type in arg2.
     */
    private PortraitSettingDialog.PorSettingDialogListener dialogListener = new
            PortraitSettingDialog.PorSettingDialogListener() {

                @Override
                public void onItemSelected(int value, int type) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.arg1 = value;
                    msg.arg2 = type;
                    handler.sendMessage(msg);
                }
            };

}
