/*
 * Shows and changes the cloud-recording switch and lens choice for the device held in CCGlobal,
 * sending control messages through UNTool. Each tap updates CCGlobal.device and the views at once,
 * then sends message 41088 for the switch or 41090 for the lens. There is no loading dialog,
 * timeout or result handling. The lens option is stored as the chooser position itself.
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

public class YunRecorderSetting extends AbsSettingFragment {
	private View rootView;
	TornerenHeadView headView;
	SettingItemView recorderToggle;
	SettingItemView cameraDirItem;
	GroupChooseLayout cameraDirGroup;
	private LinearLayout cameraDirLayout;

	private String[] cameraDirNames;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.frag_yun_cloud_set, null);
		findViews();
		refreshState();
		bindListeners();
		return rootView;
	}

	@Override
	protected String getFragmentName() {
		return null;
	}

	@Override
	public View getTopView() {
		return headView;
	}


	/**
	 * Returns without touching the views when no device is set, which leaves the layout's
	 * defaults. The lens label is set only when CCGlobal.isIndexOutBound returns false for the
	 * stored option; for example, option 1 selects position 1 and its label.
	 */
	private void refreshState() {
		if (CCGlobal.device == null) {
			return;
		}
		if (CCGlobal.device.cloudRecordOnOff == 0){
			recorderToggle.setToggleChecked(false);
			cameraDirLayout.setVisibility(View.GONE);
		}else {
			recorderToggle.setToggleChecked(true);
			cameraDirLayout.setVisibility(View.VISIBLE);
		}
		if(!CCGlobal.isIndexOutBound(cameraDirNames, CCGlobal.device.cloudRecordOption,cameraDirItem)) {
			cameraDirGroup.setSelectPosition(CCGlobal.device.cloudRecordOption);
			cameraDirItem.setSettingItemValue(cameraDirNames[CCGlobal.device.cloudRecordOption]);
		}
	}

	private void bindListeners() {
		cameraDirGroup.setVisibility(View.GONE);
		headView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		recorderToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch, the global state and the lens row all change before the message is
				// sent, so the screen never waits for the device. The payload is the new state as
				// a string, 1 or 0.
				recorderToggle.toggle();
				if (CCGlobal.device.cloudRecordOnOff== 0){
					CCGlobal.device.cloudRecordOnOff = 1;
					cameraDirLayout.setVisibility(View.VISIBLE);
					UNTool.getInstance().sendIOCtrlMsg(41088, "1");


				}else {
					CCGlobal.device.cloudRecordOnOff =0;
					cameraDirLayout.setVisibility(View.GONE);
					UNTool.getInstance().sendIOCtrlMsg(41088, "0");
				}
			}
		});
		cameraDirItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					if (cameraDirGroup.getVisibility() == View.GONE) {
						cameraDirGroup.setVisibility(View.VISIBLE);
					} else {
						cameraDirGroup.setVisibility(View.GONE);
					}
			}
		});
		cameraDirGroup.setOnItemChangeListener(new GroupChooseLayout.ItemChangeListener() {
			@Override
			public void onItemChanged(String item, int postion) {
				// The position is stored and sent unchanged, so position 2 sends 2, and it indexes
				// cameraDirNames directly for the label.
				CCGlobal.device.cloudRecordOption = postion;
				cameraDirItem.setSettingItemValue(cameraDirNames[CCGlobal.device.cloudRecordOption]);
				UNTool.getInstance().sendIOCtrlMsg(41090, ""+postion);

			}
		});
	}

	private void findViews() {
		cameraDirItem = (SettingItemView) rootView.findViewById(R.id.setting_camera_dir);
		cameraDirLayout = (LinearLayout) rootView.findViewById(R.id.ll_camera_dir);
		headView = (TornerenHeadView) rootView.findViewById(R.id.head);
		recorderToggle = (SettingItemView) rootView.findViewById(R.id.yun_cloud_recorder_set);
		cameraDirGroup = (GroupChooseLayout) rootView.findViewById(R.id.camera_dir);
		// One label array serves every device, since chooser positions are the option values
		// themselves.
		cameraDirNames = getResources().getStringArray(R.array.yun_cloud_setting);
		cameraDirGroup.setTabName(cameraDirNames);
		cameraDirGroup.setParent(this);
		cameraDirGroup.interactive = false;
		headView.setCenterDetail(getString(R.string.Cloud_recorder_settings));
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void refreshData() {

	}
}
