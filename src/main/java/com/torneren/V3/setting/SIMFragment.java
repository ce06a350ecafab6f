/*
 * Shows the SIM state held in the shared CCGlobal.device object and lets the user switch mobile
 * data and pick the network info type. onCreateView inflates the layout, then initViews finds the
 * widgets, bindListeners wires the clicks and loadData fills in the values; both later steps
 * depend on the views found first. Each user change is written back into CCGlobal.device and sent
 * to the device through UNTool.sendIOCtrlMsg, as a command code plus a string argument.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torneren.V3.R;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseLayout;
import com.torneren.V3.widget.SettingItemView;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNTool;

public class SIMFragment extends AbsSettingFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.frag_sim, null);
        initViews();
        bindListeners();
        loadData();
        return rootView;
    }

    @Override
    public View getTopView() {
        return headView;
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Root of the inflated frag_sim layout; every lookup in initViews searches it.
     */
    private View rootView;
    TornerenHeadView headView;
    SettingItemView iccidInfoView;
    SettingItemView operatorInfoView;
    SettingItemView netInfoView;
    SettingItemView netInfoTypeView;
    GroupChooseLayout groupChooseLayout;
    private String[] settingNames;
    private String[] operatorNames;
    /**
     * Row holding the network type chooser; its visibility follows CCGlobal.device.netOnOff,
     * shown when that value is non-zero.
     */
    private LinearLayout netInfoTypeLayout;


    private void initViews() {
        netInfoTypeLayout = rootView.findViewById(R.id.ll_net_info_type);
        headView = (TornerenHeadView) rootView.findViewById(R.id.head);
        iccidInfoView = (SettingItemView) rootView.findViewById(R.id.iccid_info);
        operatorInfoView = (SettingItemView) rootView.findViewById(R.id.operator_info);
        netInfoView = (SettingItemView) rootView.findViewById(R.id.net_info);
        netInfoTypeView = (SettingItemView) rootView.findViewById(R.id.net_info_type);
        groupChooseLayout = (GroupChooseLayout) rootView.findViewById(R.id.net_info_group);
        groupChooseLayout.interactive = false;
        headView.setCenterDetail(getString(R.string.SIM));
    }

    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        netInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen switch flips first and the shared flag flips separately below, so
                // the two stay in step only if they agreed when loadData ran.
                netInfoView.toggle();
                // Only 0 counts as off. For example, netSwitch 1 takes the else branch: it becomes
                // 0, the type row is hidden and "0" is sent with code 41100.
                if (CCGlobal.device.netOnOff == 0) {
                    CCGlobal.device.netOnOff = 1;
                    netInfoTypeLayout.setVisibility(View.VISIBLE);
                    UNTool.getInstance().sendIOCtrlMsg(41100, "1");
                } else {
                    netInfoTypeLayout.setVisibility(View.GONE);
                    CCGlobal.device.netOnOff = 0;
                    UNTool.getInstance().sendIOCtrlMsg(41100, "0");
                }
                LogUtils.logError("==当前网络信号==" + CCGlobal.device.netOnOff);
            }
        });
        groupChooseLayout.setOnItemChangeListener(new GroupChooseLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String title, int position) {
                // The chosen title is shown, its index is stored in CCGlobal.device.netValue
                // and the index is sent as a decimal string with code 41102; for example, position
                // 2 sends "2".
                netInfoTypeView.setSettingItemValue(title);
                CCGlobal.device.netValue = position;
                UNTool.getInstance().sendIOCtrlMsg(41102, position + "");
            }
        });
    }

    private void loadData() {
        settingNames = getResources().getStringArray(R.array.sim_setting);
        operatorNames = getResources().getStringArray(R.array.sim_operator);
        groupChooseLayout.setParent(this);
        groupChooseLayout.setTabName(settingNames);
        if (CCGlobal.device == null) {
            return;
        }
        // A null or empty ICCID shows the unKnow string instead.
        iccidInfoView.setSettingItemValue(TextUtils.isEmpty(CCGlobal.device.simIccid) ? getString(R.string.unKnow) : CCGlobal.device.simIccid);
        // The operator name is looked up only when CCGlobal.isIndexOutBound returns false for
        // simOperator against operatorNames, which keeps the array access guarded; the view is
        // passed to that check as well.
        if (!CCGlobal.isIndexOutBound(operatorNames, CCGlobal.device.simOperator, operatorInfoView)) {
            operatorInfoView.setSettingItemValue(operatorNames[CCGlobal.device.simOperator]);
        }
        if (CCGlobal.device.netOnOff == 0) {
            netInfoView.setToggleChecked(false);
            netInfoTypeLayout.setVisibility(View.GONE);
        } else {
            netInfoView.setToggleChecked(true);
            netInfoTypeLayout.setVisibility(View.VISIBLE);
        }
        // The same guard covers netInfoType, which is both the label index into settingNames and
        // the chooser's selected tab, so the label and the selection start out matching.
        if (!CCGlobal.isIndexOutBound(settingNames, CCGlobal.device.netValue, netInfoTypeView)) {
            netInfoTypeView.setSettingItemValue(settingNames[CCGlobal.device.netValue]);
            groupChooseLayout.setSelectPosition(CCGlobal.device.netValue);
        }
    }
}
