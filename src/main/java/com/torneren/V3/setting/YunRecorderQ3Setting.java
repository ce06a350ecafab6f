/*
 * Shows and changes a device's cloud-recording switch and recording-lens choice. It reads state
 * from the shared BaseApplication.deviceInfo and sends changes through the inherited
 * sendDeviceCommand and sendCommand. A tap never updates the switch or the lens directly. When the
 * phone is on the recorder's Wi-Fi with camera config loaded, a tap opens a non-cancelable loading
 * dialog and arms a ten-second timeout. Results arrive as EventBus messages with code 109 or 110,
 * which close the dialog, cancel the timeout and redraw from deviceInfo; the fragment registers
 * with EventBus on view creation and unregisters in onDestroy.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseQ3Layout;
import com.torneren.V3.widget.SettingItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.TfLiveDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.IosDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YunRecorderQ3Setting extends AbsSettingFragment {
	private View rootView;
	TornerenHeadView headView;
	SettingItemView recorderToggle;
	SettingItemView cameraDirItem;
	GroupChooseQ3Layout cameraDirGroup;
	private LinearLayout cameraDirLayout;

	/**
	 * Lens labels for the chooser. They come from the panorama array when the device supports a
	 * panorama camera and from the plain array otherwise. Positions 0 to 2 are indexed directly,
	 * so the chosen array must hold at least three entries.
	 */
	private String[] cameraDirNames;
	private LoadingDialog loadingDialog;
	private TfLiveDialog tfLiveDialog;
	private IosDialog iosDialog;
	private TornerenWifiManager wifiManager;

	/**
	 * Text of the tip dialog shown before cloud recording is enabled for the first time.
	 */
	private String tipMessage ="云记录仪上传会使用你的云记录仪时间";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.frag_yun_q3cloud_set, null);
		// Results of commands sent from this screen reach onCloudEvent only while registered; this
		// is balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);
		// findViews must run before refreshCloudState, which indexes cameraDirNames and uses the
		// views it assigns.
		findViews();
		refreshCloudState();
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
	 * Draws the switch and the lens choice from deviceInfo. The stored option maps to a chooser
	 * position that depends on panorama support: with panorama, 5 gives 0, 1 gives 1 and 4 gives
	 * 2; without it, 3 gives 0, 1 gives 1 and 2 gives 2. Any other value falls back to position 0.
	 * For example, a device without panorama and with option 2 selects position 2 and its label.
	 */
	private void refreshCloudState() {
		if (BaseApplication.deviceInfo.getCloud_record_on_off() == 0){
			recorderToggle.setToggleChecked(false);
			cameraDirLayout.setVisibility(View.GONE);
		}else {
			recorderToggle.setToggleChecked(true);
			cameraDirLayout.setVisibility(View.VISIBLE);
		}

		if (BaseApplication.deviceInfo != null){
			// A device with neither a rear nor a panorama camera shows position 1, whatever option
			// is stored.
			if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0){ //后摄和全景都不支持
				cameraDirGroup.setSelectPosition(1);
				cameraDirItem.setSettingItemValue(cameraDirNames[1]);
			}else {
				if (BaseApplication.deviceInfo.getSupport_quanjing_camera() ==1){
					if (BaseApplication.deviceInfo.getCloud_record_option() == 5){
						cameraDirGroup.setSelectPosition(0);
						cameraDirItem.setSettingItemValue(cameraDirNames[0]);
					}else if (BaseApplication.deviceInfo.getCloud_record_option() == 1){
						cameraDirGroup.setSelectPosition(1);
						cameraDirItem.setSettingItemValue(cameraDirNames[1]);
					}else if (BaseApplication.deviceInfo.getCloud_record_option() == 4){
						cameraDirGroup.setSelectPosition(2);
						cameraDirItem.setSettingItemValue(cameraDirNames[2]);
					}else {
						cameraDirGroup.setSelectPosition(0);
						cameraDirItem.setSettingItemValue(cameraDirNames[0]);
					}

				}else {
					if (BaseApplication.deviceInfo.getCloud_record_option() == 3){
						cameraDirGroup.setSelectPosition(0);
						cameraDirItem.setSettingItemValue(cameraDirNames[0]);
					}else if (BaseApplication.deviceInfo.getCloud_record_option() == 1){
						cameraDirGroup.setSelectPosition(1);
						cameraDirItem.setSettingItemValue(cameraDirNames[1]);
					}else if (BaseApplication.deviceInfo.getCloud_record_option() == 2){
						cameraDirGroup.setSelectPosition(2);
						cameraDirItem.setSettingItemValue(cameraDirNames[2]);
					}else {
						cameraDirGroup.setSelectPosition(0);
						cameraDirItem.setSettingItemValue(cameraDirNames[0]);
					}
				}
			}
		}

	}

	private void bindListeners() {
		// The chooser starts hidden and is revealed only by tapping the lens item.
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
				// Clearing cloudRecordAskedFromPreview lets a later result of 23 open the purchase dialog in
				// onCloudEvent.
				BaseApplication.cloudRecordAskedFromPreview = false;
				// The switch is not flipped here; it changes only when a code-109 result with
				// state 0 arrives. The requested state is kept in
				// BaseApplication.cloudRecordState, 1 to enable and 0 to disable.
				if ( BaseApplication.deviceInfo.getCloud_record_on_off()== 0){

					BaseApplication.cloudRecordState = 1;
					// The tip dialog appears only while the stored flag is unset, and the flag is
					// set as soon as the dialog is built, so later enables go straight to sending.
					// On this first-enable path the command is sent only from onConfirm.
					if (!PhoneUtils.isYunCloudEnabled()){  //是否已经开通过开关
						PhoneUtils.setYunCloudEnabled(true);
						tfLiveDialog = new TfLiveDialog(getActivity());
						tfLiveDialog.setContent(tipMessage);
						tfLiveDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
							@Override
							public void onConfirm() {
								// The lens string sent with the switch command comes from the
								// current option: 1 is front, 2 rear, 3 frontandrear, 4 full, 5
								// frontandfull, and any other value frontandrearandfull. A device
								// without rear and panorama cameras always sends front. For
								// example, option 4 on a panorama device sends full.
								String  cameraInit="";
								if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0){ //后摄和全景都不支持
									cameraInit ="front";
								}else {
									if (BaseApplication.deviceInfo.getCloud_record_option() == 1){
										cameraInit = "front";
									}else if (BaseApplication.deviceInfo.getCloud_record_option() == 2){
										cameraInit ="rear";
									}else if (BaseApplication.deviceInfo.getCloud_record_option() == 3){
										cameraInit = "frontandrear";
									}else if (BaseApplication.deviceInfo.getCloud_record_option() == 4){
										cameraInit = "full";
									}else if (BaseApplication.deviceInfo.getCloud_record_option() == 5){
										cameraInit ="frontandfull";
									}else {
										cameraInit = "frontandrearandfull";
									}
								}
								sendDeviceCommand(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordState, cameraInit);

								// The loading dialog and timeout are armed only on the recorder's
								// Wi-Fi with camera config loaded; otherwise the command is still
								// sent, but nothing waits for its result.
								if (wifiManager.isOnRecorderWifi() &&BaseApplication.cameraConfigLoaded){
									loadingDialog.showWithMessage("正在设置");
									// Removing before posting keeps at most one pending timeout,
									// so a repeated tap restarts the ten seconds instead of
									// stacking timers.
									handler.removeCallbacks(timeoutRunnable);
									handler.postDelayed(timeoutRunnable, 10000);
								}

							}
						});
						tfLiveDialog.show();
					}else {
						// Same option-to-lens-string mapping as on the first-enable path, but sent
						// at once without the tip dialog.
						String  cameraInit;
						if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0){ //后摄和全景都不支持
							cameraInit = "front";
						}else {
							if (BaseApplication.deviceInfo.getCloud_record_option() == 1){
								cameraInit = "front";
							}else if (BaseApplication.deviceInfo.getCloud_record_option() == 2){
								cameraInit ="rear";
							}else if (BaseApplication.deviceInfo.getCloud_record_option() == 3){
								cameraInit= "frontandrear";
							}else if (BaseApplication.deviceInfo.getCloud_record_option() == 4){
								cameraInit = "full";
							}else if (BaseApplication.deviceInfo.getCloud_record_option() == 5){
								cameraInit ="frontandfull";
							}else {
								cameraInit = "frontandrearandfull";
							}
						}
						sendDeviceCommand(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordState,cameraInit);
						if (wifiManager.isOnRecorderWifi() &&BaseApplication.cameraConfigLoaded){
							loadingDialog.showWithMessage("正在设置");
							handler.removeCallbacks(timeoutRunnable);
							handler.postDelayed(timeoutRunnable, 10000);
						}
					}
				} else {

					// Disabling uses the same option-to-lens-string mapping and never shows the
					// tip dialog.
					String cameraInit = "";
					if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0){ //后摄和全景都不支持
						cameraInit = "front";
					}else {
						if (BaseApplication.deviceInfo.getCloud_record_option() == 1){
							cameraInit = "front";
						}else if (BaseApplication.deviceInfo.getCloud_record_option() == 2){
							cameraInit ="rear";
						}else if (BaseApplication.deviceInfo.getCloud_record_option() == 3){
							cameraInit = "frontandrear";
						}else if (BaseApplication.deviceInfo.getCloud_record_option() == 4){
							cameraInit = "full";
						}else if (BaseApplication.deviceInfo.getCloud_record_option() == 5){
							cameraInit ="frontandfull";
						}else {
							cameraInit = "frontandrearandfull";
						}
					}
					BaseApplication.cloudRecordState = 0;
					sendDeviceCommand(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordState, cameraInit);
					if (wifiManager.isOnRecorderWifi() &&BaseApplication.cameraConfigLoaded){
						loadingDialog.showWithMessage("正在设置");
						handler.removeCallbacks(timeoutRunnable);
						handler.postDelayed(timeoutRunnable, 10000);
					}
				}
			}
		});
		cameraDirItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the lens item only shows or hides the chooser. On a device with neither
				// a rear nor a panorama camera it shows a toast instead. A null deviceInfo skips
				// the toast and toggles the chooser.
				if (BaseApplication.deviceInfo!= null && BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0){
					ToastUtil.showToastText(getActivity(),"该设备不支持后摄和全景");
				} else {
					if (cameraDirGroup.getVisibility() == View.GONE) {
						cameraDirGroup.setVisibility(View.VISIBLE);
					} else {
						cameraDirGroup.setVisibility(View.GONE);
					}
				}

			}
		});
		cameraDirGroup.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
			@Override
			public void onItemChanged(String item, int postion) {
				if(BaseApplication.deviceInfo.getSupport_quanjing_camera()==1){
					if (postion == 0){
						BaseApplication.cloudRecordOption= 5;
						sendCommand(CmdType.commandCode41090, "cloud_record_option", 5);
					}else if (postion == 1){
						BaseApplication.cloudRecordOption = 1;
						sendCommand(CmdType.commandCode41090, "cloud_record_option", 1);
					}else if (postion ==2){
						BaseApplication.cloudRecordOption = 4;
						sendCommand(CmdType.commandCode41090, "cloud_record_option", 4);
					}
				}else {
					if (postion == 0){
						BaseApplication.cloudRecordOption= 3;
						sendCommand(CmdType.commandCode41090, "cloud_record_option", 3);
					}else if (postion == 1){
						BaseApplication.cloudRecordOption = 1;
						sendCommand(CmdType.commandCode41090, "cloud_record_option", 1);
					}else if (postion ==2){
						BaseApplication.cloudRecordOption = 2;
						sendCommand(CmdType.commandCode41090, "cloud_record_option", 2);
					}
				}


				if(wifiManager.isOnRecorderWifi()&&BaseApplication.cameraConfigLoaded){   //有wifi并且正在连接状态
					loadingDialog.showWithMessage("正在设置");
					handler.removeCallbacks(timeoutRunnable);
					handler.postDelayed(timeoutRunnable, 10000);
				}

			}
		});
	}

	/**
	 * Fires ten seconds after the latest command unless a code-109 or code-110 result removes it
	 * first. It closes the loading dialog and shows an error toast.
	 */
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			loadingDialog.dismiss();
			ToastUtil.showToastText(getActivity(), "操作异常");
		}
	};

	private void findViews() {
		cameraDirItem = (SettingItemView) rootView.findViewById(R.id.setting_camera_dir);
		cameraDirLayout = (LinearLayout) rootView.findViewById(R.id.ll_camera_dir);
		headView = (TornerenHeadView) rootView.findViewById(R.id.head);
		recorderToggle = (SettingItemView) rootView.findViewById(R.id.yun_cloud_recorder_set);
		cameraDirGroup = (GroupChooseQ3Layout) rootView.findViewById(R.id.camera_dir);
		// The panorama flag chooses the label array here and also decides the position-to-option
		// mapping used by the listeners and by onCloudEvent.
		if(BaseApplication.deviceInfo.getSupport_quanjing_camera()==1){
			cameraDirNames=getResources().getStringArray(R.array.yun_cloudAll_setting);
		}else {
			cameraDirNames = getResources().getStringArray(R.array.yun_cloud_setting);
		}
		cameraDirGroup.setTabName(cameraDirNames);
		cameraDirGroup.setParent(this);
		cameraDirGroup.interactive = false;
		headView.setCenterDetail("云记录设置");
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.toggled=true;
		loadingDialog.setCancelable(false); //是否可以取消
		wifiManager = TornerenWifiManager.getInstance(getContext());
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void refreshData() {

	}


	/**
	 * Handles command results posted on EventBus, ignoring any other code. Code 109 carries the
	 * switch result as an int state. State 0 flips the switch from its current look and sets the
	 * lens row's visibility from deviceInfo. State 23 opens the purchase dialog unless
	 * cloudRecordAskedFromPreview is set, and any other state shows an error toast. Code 110
	 * redraws the lens choice from deviceInfo with the same mapping as refreshCloudState. Both
	 * codes close the dialog and cancel the timeout first.
	 */
	@Subscribe
	public void onCloudEvent(EventBusMsg msg){
		if (msg.code == 109) { //云记录开关结果
			// msg.data is cast straight to int, so a code-109 message must carry an Integer.
			int  state =(int)msg.data;
			loadingDialog.dismiss();
			handler.removeCallbacks(timeoutRunnable);

			if (state ==0){ //开启关闭成功
				recorderToggle.toggle();
				if(BaseApplication.deviceInfo.getCloud_record_on_off()==0){
					cameraDirLayout.setVisibility(View.GONE);
				}else {
					cameraDirLayout.setVisibility(View.VISIBLE);
				}

			}else if (state == 23){
				if (!BaseApplication.cloudRecordAskedFromPreview){
					showBuyDialog();
				}
			}else {
				ToastUtil.showToastText(getActivity(), "操作异常");
			}
		}else if (msg.code ==110){ //云记录镜头选项结果
			loadingDialog.dismiss();
			handler.removeCallbacks(timeoutRunnable);

			if (BaseApplication.deviceInfo.getSupport_quanjing_camera() ==1){
				if (BaseApplication.deviceInfo.getCloud_record_option() == 5){
					cameraDirGroup.setSelectPosition(0);
					cameraDirItem.setSettingItemValue(cameraDirNames[0]);
				}else if (BaseApplication.deviceInfo.getCloud_record_option() == 1){
					cameraDirGroup.setSelectPosition(1);
					cameraDirItem.setSettingItemValue(cameraDirNames[1]);
				}else if (BaseApplication.deviceInfo.getCloud_record_option() == 4){
					cameraDirGroup.setSelectPosition(2);
					cameraDirItem.setSettingItemValue(cameraDirNames[2]);
				}else {
					cameraDirGroup.setSelectPosition(0);
					cameraDirItem.setSettingItemValue(cameraDirNames[0]);
				}

			}else {
				if (BaseApplication.deviceInfo.getCloud_record_option() == 3){
					cameraDirGroup.setSelectPosition(0);
					cameraDirItem.setSettingItemValue(cameraDirNames[0]);
				}else if (BaseApplication.deviceInfo.getCloud_record_option() == 1){
					cameraDirGroup.setSelectPosition(1);
					cameraDirItem.setSettingItemValue(cameraDirNames[1]);
				}else if (BaseApplication.deviceInfo.getCloud_record_option() == 2){
					cameraDirGroup.setSelectPosition(2);
					cameraDirItem.setSettingItemValue(cameraDirNames[2]);
				}else {
					cameraDirGroup.setSelectPosition(0);
					cameraDirItem.setSettingItemValue(cameraDirNames[0]);
				}
			}
		}
	}



	//	dialog 提醒用户购买套餐服务
	public void showBuyDialog() {
		// Returns early when the fragment is detached, since the dialog needs an Activity.
		if (getActivity() == null) {
			return;
		}
		// A fresh dialog is built on each call, and an analytics event is logged each time.
		// Confirming logs a second event and opens the package page through ARouter with type 1.
		iosDialog = new IosDialog(getActivity(), "", "云记录仪时间已用完，请充值！",  true);
		iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
			@Override
			public void onConfirm() {
				MobclickAgent.onEvent(getActivity(), "live_buy");
				ARouter.getInstance().build("/xj_main/CloudTaoCanActivity").withInt("type", 1).navigation();
			}
		});
		MobclickAgent.onEvent(getActivity(), "live_not_time");
		if (!iosDialog.isShowing()) {
			iosDialog.show();
		}
	}

	@Override
	public void onClick(View view) {

	}
	@Override
	public void onDestroy() {
		// Unregistering stops new results from reaching a destroyed fragment. Removing the
		// callbacks keeps a pending timeout from touching the dialog or the Activity afterwards.
		EventBus.getDefault().unregister(this);
		handler.removeCallbacks(timeoutRunnable);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * Built with the no-argument constructor, so it is tied to the looper of the thread that
	 * creates the fragment; it runs timeoutRunnable.
	 */
	public Handler handler = new Handler();
}
