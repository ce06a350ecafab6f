/*
 * Lets the user view and change the park-monitor settings of the device held in CCGlobal.device:
 * an on/off toggle, a sensitivity chooser and a recording toggle. onCreateView inflates the
 * layout, looks up the views, attaches the listeners and then copies the current device values
 * into them, in that order, because refreshState and the listeners use the views found by
 * initViews. Each listener writes the new value straight into CCGlobal.device and sends it with
 * UNTool.sendIOCtrlMsg as a command code plus a string value. The shared device object therefore
 * holds what was last sent; no reply is awaited.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torneren.V3.R;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseLayout;
import com.torneren.V3.widget.SettingItemView;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNTool;

public class ParkMonitorFragment extends AbsSettingFragment {
    private View rootView;
    private TornerenHeadView headView;
    private GroupChooseLayout sensitiveGroup;
    private SettingItemView parkMonitorItem;
    private SettingItemView sensitiveItem;
    private SettingItemView recorderItem;
    private LinearLayout sensitiveLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the inflater and container arguments are not
        // used.
        rootView = View.inflate(getActivity(), R.layout.frag_park_monitor, null);
        initViews();
        bindListeners();
        // When CCGlobal.device is null, refreshState returns at once and the views keep their
        // layout defaults.
        refreshState();
        return rootView;
    }

    @Override
    public View getTopView() {
        return headView;
    }

    /**
     * A parkMonitorStatus of 0 means off and hides the sensitivity and recorder rows. Any other
     * value counts as on. The recorder toggle and the chooser selection are set in both cases, so
     * they are already correct when the mode is switched on later.
     */
    private void refreshState() {
        if (CCGlobal.device == null) {
            return;
        }
        if (CCGlobal.device.parkMonitorStatus == 0) {//非停车监控模式
            parkMonitorItem.setToggleChecked(false);
            sensitiveLayout.setVisibility(View.GONE);
            recorderItem.setVisibility(View.GONE);

        } else {//停车监控模式
            parkMonitorItem.setToggleChecked(true);
            // While the mode is on, the chooser starts collapsed and only opens when sensitiveItem
            // is clicked.
            sensitiveGroup.setVisibility(View.GONE);
            sensitiveLayout.setVisibility(View.VISIBLE);
            recorderItem.setVisibility(View.VISIBLE);
        }
        if (CCGlobal.device.timeLapseRecordStatus == 0) {//报警视频不录像
            recorderItem.setToggleChecked(false);
        } else {
            recorderItem.setToggleChecked(true);
        }
        // The stored sensitivity is used directly as a tab position in
        // array_setting_notice_sensitivity.
        sensitiveGroup.setSelectPosition(CCGlobal.device.parkMonitorSensitivity);

    }


    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        recorderItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored status between 0 and 1, treating any non-zero value as on, and
                // sends command 41078 with "1" or "0". toggle() then flips the switch, which
                // assumes the switch already matched the old status.
                if (CCGlobal.device.timeLapseRecordStatus == 0) {
                    CCGlobal.device.timeLapseRecordStatus = 1;//进行录像
                    UNTool.getInstance().sendIOCtrlMsg(41078, "1");
                } else {
                    CCGlobal.device.timeLapseRecordStatus = 0;//不进行录像
                    UNTool.getInstance().sendIOCtrlMsg(41078, "0");
                }
                recorderItem.toggle();
            }
        });

        parkMonitorItem.setOnItemClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Same flip pattern with command 41074. It also shows or hides the sensitivity and
                // recorder rows, and the chooser always ends up collapsed.
                if (CCGlobal.device.parkMonitorStatus == 0) {//停车监控模式需要打开
                    CCGlobal.device.parkMonitorStatus = 1;
                    UNTool.getInstance().sendIOCtrlMsg(41074, "1");
                    sensitiveGroup.setVisibility(View.GONE);
                    sensitiveLayout.setVisibility(View.VISIBLE);
                    recorderItem.setVisibility(View.VISIBLE);
                } else {//关闭停车监控模式
                    CCGlobal.device.parkMonitorStatus = 0;
                    UNTool.getInstance().sendIOCtrlMsg(41074, "0");
                    sensitiveGroup.setVisibility(View.GONE);
                    sensitiveLayout.setVisibility(View.GONE);
                    recorderItem.setVisibility(View.GONE);
                }
                parkMonitorItem.toggle();


            }
        });

        sensitiveGroup.setOnItemChangeListener(new GroupChooseLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String itemName, int index) {
                // The chosen index is stored and sent with 41076 as a decimal string. For example,
                // the third tab gives index 2, which is sent as "2".
                sensitiveItem.setSettingItemValue(itemName);
                CCGlobal.device.parkMonitorSensitivity = index;
                UNTool.getInstance().sendIOCtrlMsg(41076, "" + index);
            }
        });
        sensitiveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking the sensitivity row expands or collapses the chooser below it.
                if (sensitiveGroup.getVisibility() == View.GONE) {
                    sensitiveGroup.setVisibility(View.VISIBLE);
                } else {
                    sensitiveGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        sensitiveLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting_park_monitor_sensitive);

        headView = (TornerenHeadView) rootView.findViewById(R.id.head_view);
        parkMonitorItem = (SettingItemView) rootView.findViewById(R.id.setting_park_monitor_item);
        sensitiveItem = (SettingItemView) rootView.findViewById(R.id.setting_park_monitor_sensitive);
        recorderItem = (SettingItemView) rootView.findViewById(R.id.setting_park_monitor_recorder);
        sensitiveGroup = (GroupChooseLayout) rootView.findViewById(R.id.sensitive_group);
        headView.setCenterDetail(getString(R.string.parking_monitor));

        String[] sensitiveItems = getResources().getStringArray(R.array.array_setting_notice_sensitivity);
        sensitiveGroup.setTabName(sensitiveItems);
        sensitiveGroup.setParent(this);


    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected String getFragmentName() {
        return null;
    }

}
