/*
 * Shows two seek bars for the connected device's volume and brightness and pushes each new value
 * to the device. When the view is created, the fields are looked up, the listeners are wired, and
 * the bars are filled from the shared device object in CCGlobal. Each value is sent only when the
 * user lifts a finger from a bar and only if the base class's checkDeviceReady passes. The stored
 * value in CCGlobal.device is updated before the command goes out, so the next time the screen
 * opens it shows that value.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.torneren.V3.R;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNTool;

public class AJustSettingFragment extends AbsSettingFragment {

	TornerenHeadView headView;
	SettingItemView muteItem;
	AppCompatSeekBar muteSeekBar;

	SettingItemView brightnessItem;
	AppCompatSeekBar brightnessSeekBar;

	private View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root takes no layout params from the
		// container. The calls that follow must keep this order: the listeners and value loading
		// both read the fields that initViews fills.
		rootView = View.inflate(getActivity(), R.layout.frag_ajust, null);
		initViews();
		bindListeners();
		loadDeviceValues();
		return rootView;
	}

	@Override
	public View getTopView() {
		return headView;
	}

	/**
	 * With no device object, the bars and subtitles keep whatever values the layout gives them.
	 */
	private void loadDeviceValues(){
		if (CCGlobal.device == null) {
			return;
		}
		muteSeekBar.setProgress(CCGlobal.device.volumeValue);
		muteItem.setSubTitle(""+CCGlobal.device.volumeValue);

		brightnessSeekBar.setProgress(CCGlobal.device.brightnessValue);
		brightnessItem.setSubTitle(""+CCGlobal.device.brightnessValue);
	}

	private void bindListeners() {
		headView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		muteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The subtitle is updated even when the device check fails, so the label can show
				// a value that was never sent.
				muteItem.setSubTitle(seekBar.getProgress()+"");

				// checkDeviceReady shows its own toast and returns false when the app is offline
				// or the device is not yet initialised; in that case the stored value is left
				// unchanged.
				if (checkDeviceReady()) {
					// 保存并同步到设备
					CCGlobal.device.volumeValue = seekBar.getProgress();
					// The progress is sent as a decimal string; for example, a bar at 7 sends "7"
					// with command id 41092.
					UNTool.getInstance().sendIOCtrlMsg(41092, seekBar.getProgress()+"");
				}
			}
		});
		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				brightnessItem.setSubTitle(seekBar.getProgress()+"");
				if (checkDeviceReady()) {
					// 保存并同步到设备
					CCGlobal.device.brightnessValue = seekBar.getProgress();
					// Same flow as the volume bar, but with command id 41094.
					UNTool.getInstance().sendIOCtrlMsg(41094, seekBar.getProgress()+"");
				}
			}
		});
	}

	private void initViews() {
		headView = rootView.findViewById(R.id.head);
		muteItem = rootView.findViewById(R.id.mute);
		muteSeekBar = rootView.findViewById(R.id.seek_mute);
		brightnessItem = rootView.findViewById(R.id.brightness);
		brightnessSeekBar = rootView.findViewById(R.id.seek_brightness);

		headView.setCenterDetail("调节设置");
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected String getFragmentName() {
		return null;
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {

	}
}
