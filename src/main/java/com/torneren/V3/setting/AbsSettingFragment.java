/*
 * Base class for the settings screens: it sets up the status bar, refreshes data when the screen
 * is visible, and gives subclasses two ways to reach the device. Device replies (what = 0) and
 * outgoing IOCtrl messages (what = 1) are both posted to one Handler, and that Handler hands each
 * one to the subclass's handleMessage. The JSON senders each build the same six- or seven-key
 * command object and send it with videoclient.DPMsgSend to BaseApplication.cameraHost. They do so
 * only while the phone is on the recorder's Wi-Fi and the camera config has been loaded; otherwise
 * they return without sending. isFragmentVisible, which setUserVisibleHint sets, decides whether
 * onResume calls refreshData.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.torneren.V3.TornerenBaseFragment;
import com.torneren.V3.R;
import com.torneren.V3.recorder.RecorderShowFragment;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.dp.recvvideo.videoclient;
import com.gyf.barlibrary.ImmersionBar;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsSettingFragment extends TornerenBaseFragment implements View.OnClickListener {


	/**
	 * A Handler made with no arguments is bound to the Looper of the thread that creates the
	 * fragment. Everything posted here is therefore delivered on that thread, and the subclass
	 * tells the kinds apart by msg.what.
	 */
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AbsSettingFragment.this.handleMessage(msg);
		}
	};

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The status bar is set up after the view exists, because getTopView returns a view taken
		// from the inflated layout.
		setupImmersionBar();
	}

	private ImmersionBar immersionBar;
	/**
	 * This defaults to true so that a fragment which never gets setUserVisibleHint, because it is
	 * not in a pager, still refreshes on resume.
	 */
	protected boolean isFragmentVisible = true;
	private void setupImmersionBar(){
		immersionBar = ImmersionBar.with(this);
		immersionBar.titleBar(getTopView()).statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
		ScreenUtils.adjustScreen(getActivity());
	}

	public View getTopView(){
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFragmentVisible){
			refreshData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isFragmentVisible = isVisibleToUser;
		// setUserVisibleHint can be called before the fragment is attached; the isAdded check
		// keeps refreshData from running without a host.
		if (isVisibleToUser && isAdded()){
			refreshData();
		}
	}

	/** Closes the hosting screen with that result. */
	protected void finishWithResult(int resultCode) {
		if (getActivity() != null) {
			getActivity().setResult(resultCode);
			getActivity().finish();
		}
	}

	protected void selectTab(int tabIndex) {
		// The parent is cast without a check, so this only works when the parent fragment is a
		// SettingContentFragment; when there is no parent, the call does nothing.
		SettingContentFragment contentFragment = (SettingContentFragment) getParentFragment();
		if ( contentFragment != null ) {
			contentFragment.selectTab(tabIndex);
		}
	}

	protected abstract void refreshData();

	protected abstract void handleMessage(Message msg);

	protected void notifyResult(int success) {
		if (isAdded()){
			// A code of 0 shows the success text; any other value shows the failure text.
			showResultToast(success == 0 ? R.string.set_success : R.string.set_fail, success);
		}
	}

	public boolean checkDeviceReady(){
		if (CCGlobal.isOffLineMode) {
			// The offline check comes first, so a device that is both offline and uninitialised
			// shows only the offline message.
			ToastUtil.showToastText(getActivity(), getString(R.string.device_offline));
			return false;
		} else if (!CCGlobal.isInitDevice) {
			ToastUtil.showToastText(getActivity(), getString(R.string.device_is_preparing));
			return false;
		}
		return true;
	}

	private void showResultToast(int resId, int code) {
		// In portrait layout the app's ToastUtil is used; otherwise a plain Toast is shown.
		if (RecorderShowFragment.isPortraitUi) {
			ToastUtil.showToast(getActivity(), resId);
		} else {
			Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	protected void sendCommand(int cmd, int arg) {
		// Without a device there is no session id, so the command is dropped.
		if (CCGlobal.device != null) {
			IOCtrlMessage message = new IOCtrlMessage(CCGlobal.device.getSid(), cmd,
					UNIOCtrlDefs.AW_cdr_set_cmd.combindContent(arg),UNIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
			sendIOCtrlMessage(message);
		}
	}

	protected void sendIOCtrlMessage(IOCtrlMessage message){
		if (message == null) {
			return ;
		}
		Message uiMessage = handler.obtainMessage();
		uiMessage.obj = message;
		// what = 1 marks an outgoing message; onIOCtrlReturnMsg uses 0 for replies, and subclasses
		// rely on these two values to tell them apart.
		uiMessage.what = 1;
		handler.sendMessage(uiMessage);
	}

	@Override
	public void onIOCtrlReturnMsg(IOCtrlReturnMsg message) {
		// The reply is not handled here but is posted to the handler, so the subclass's
		// handleMessage runs on the handler's thread.
		Message uiMessage = handler.obtainMessage();
		uiMessage.what = 0;
		uiMessage.obj = message;
		handler.sendMessage(uiMessage);
	}


	private TornerenWifiManager wifiManager;

	public void sendCameraCommand(int cmdId, String cmdName, int dataToDevice, int index) {
		wifiManager = TornerenWifiManager.getInstance(getContext());
		// This guard is repeated in every JSON sender. If the phone is not on the recorder's Wi-Fi
		// or the camera config is not loaded, the command is dropped with no feedback to the user.
		if (!wifiManager.isOnRecorderWifi() || !BaseApplication.cameraConfigLoaded) {
			if( getActivity() != null ){
			}
			return;
		}
		// Fields the command does not use are filled with "" or -1. For example, cmdId 5, name "x"
		// and value 2 give intDatatoDevice 2, StingDatatoDevice "", intDatatoApp -1, plus camearId
		// for this method.
		JSONObject object = new JSONObject();
		try {
			object.put("cmdid", cmdId);
			object.put("cmd", cmdName);
			object.put("StingDatatoDevice", "");
			object.put("intDatatoDevice", dataToDevice);
			object.put("StingDatatoApp", "");
			object.put("intDatatoApp", -1);
			object.put("camearId", index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = object.toString();
		LogUtils.log("预览ip：" + BaseApplication.cameraHost);
		// Every JSON sender in this class uses the same fixed message type, 20110, and the same
		// host.
		videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);
	}

	/**
	 * Overload for an int payload; it only forwards to sendIntCommand.
	 */
	public void sendCommand(int cmdId, String cmdName, int dataToDevice) {
		sendIntCommand(cmdId, cmdName, dataToDevice);
	}

	/**
	 * Overload for a string payload; it forwards to sendStringValueCommand.
	 */
	public void sendCommand(int cmdId, String cmdName, String toDeviceStr) {
		sendStringValueCommand(cmdId, cmdName, toDeviceStr);
	}

	public void sendIntCommand(int cmdId, String cmdName, int dataToDevice) {
		wifiManager = TornerenWifiManager.getInstance(getContext());
		if (!wifiManager.isOnRecorderWifi() || !BaseApplication.cameraConfigLoaded) {
			if( getActivity() != null ){
			}
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("cmdid", cmdId);
			object.put("cmd", cmdName);
			object.put("StingDatatoDevice", "");
			object.put("intDatatoDevice", dataToDevice);
			object.put("StingDatatoApp", "");
			object.put("intDatatoApp", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = object.toString();
		LogUtils.log("预览ip：" + BaseApplication.cameraHost);
		videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);

	}

	public void sendDeviceCommand(int cmdId, String cmdName, int dataToDevice, String toDeviceStr) {
		wifiManager = TornerenWifiManager.getInstance(getContext());
		if (!wifiManager.isOnRecorderWifi() || !BaseApplication.cameraConfigLoaded) {
			if( getActivity() != null ){
			}
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("cmdid", cmdId);
			object.put("cmd", cmdName);
			object.put("StingDatatoDevice", toDeviceStr);
			object.put("intDatatoDevice", dataToDevice);
			object.put("StingDatatoApp", "");
			object.put("intDatatoApp", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = object.toString();
		LogUtils.log("预览ip：" + BaseApplication.cameraHost);
		videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);

	}

	/**
	 * The string goes under the intDatatoDevice key and StingDatatoDevice stays empty, which is
	 * different from sendDeviceStringCommand. This variant does not log the host.
	 */
	public void sendStringValueCommand(int cmdId, String cmdName, String toDeviceStr) {
		wifiManager = TornerenWifiManager.getInstance(getContext());
		if (!wifiManager.isOnRecorderWifi() || !BaseApplication.cameraConfigLoaded) {
			if( getActivity() != null ){
			}
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("cmdid", cmdId);
			object.put("cmd", cmdName);
			object.put("StingDatatoDevice", "");
			object.put("intDatatoDevice", toDeviceStr);
			object.put("StingDatatoApp", "");
			object.put("intDatatoApp", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = object.toString();
		videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);
	}

	/**
	 * The string goes under StingDatatoDevice and intDatatoDevice is -1. It is the same as
	 * sendDeviceStringCommandWithLog except that it does not log.
	 */
	public void sendDeviceStringCommand(int cmdId, String cmdName, String toDeviceStr) {
		wifiManager = TornerenWifiManager.getInstance(getContext());
		if (!wifiManager.isOnRecorderWifi() || !BaseApplication.cameraConfigLoaded) {
			if( getActivity() != null ){
			}
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("cmdid", cmdId);
			object.put("cmd", cmdName);
			object.put("StingDatatoDevice", toDeviceStr);
			object.put("intDatatoDevice", -1);
			object.put("StingDatatoApp", "");
			object.put("intDatatoApp", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = object.toString();
		videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);
	}

	public void sendDeviceStringCommandWithLog(int cmdId, String cmdName, String toDeviceStr) {
		wifiManager = TornerenWifiManager.getInstance(getContext());
		if (!wifiManager.isOnRecorderWifi() || !BaseApplication.cameraConfigLoaded) {
			if( getActivity() != null ){
			}
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("cmdid", cmdId);
			object.put("cmd", cmdName);
			object.put("StingDatatoDevice", toDeviceStr);
			object.put("intDatatoDevice", -1);
			object.put("StingDatatoApp", "");
			object.put("intDatatoApp", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = object.toString();
		LogUtils.log("预览ip：" + BaseApplication.cameraHost);
		videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);
	}

	/**
	 * The string is placed in StingDatatoApp; both int fields are -1 and StingDatatoDevice is
	 * empty.
	 */
	public void sendAppStringCommand(int cmdId, String cmdName, String toAppStr) {
		wifiManager = TornerenWifiManager.getInstance(getContext());
		if (!wifiManager.isOnRecorderWifi() || !BaseApplication.cameraConfigLoaded) {
			if( getActivity() != null ){
			}
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("cmdid", cmdId);
			object.put("cmd", cmdName);
			object.put("StingDatatoDevice", "");
			object.put("intDatatoDevice", -1);
			object.put("StingDatatoApp", toAppStr);
			object.put("intDatatoApp", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = object.toString();
		LogUtils.log("预览ip：" + BaseApplication.cameraHost);
		videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);
	}

	@Override
	public void onDestroy() {
		// Pending messages are cleared first, so no queued reply or command reaches handleMessage
		// after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (immersionBar != null) {
			immersionBar.destroy();
		}
	}
}
