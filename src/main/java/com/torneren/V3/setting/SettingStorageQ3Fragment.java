/*
 * Shows TF-card and phone storage on a settings page, lets the user format the TF card in a
 * connected recorder, and clears the app's cache. refreshData fills the TF figures from
 * BaseApplication.deviceInfo and the phone figures from Utils, then starts a background count of
 * the cache size. Taps on the format item lead to a confirmation dialog and a format command, and
 * taps on the cache item start a background clear. The recorder reports format progress as
 * EventBus messages. onMessageEvent shows them in one reused status dialog and sets 60-second
 * timeouts on statusHandler, while the dialogEnabled flag decides whether later status dialogs may
 * appear.
 */
package com.torneren.V3.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.os.AsyncTaskCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingStorageQ3Fragment extends AbsSettingFragment {
	private static final String TAG = "SettingStorageFragment";

	private TextView sdTotalText;
	private TextView sdAvailText;
	private ProgressBar sdProgressBar;

	private TextView phoneAvailText;
	private ProgressBar phoneProgressBar;
	private SettingItemView cacheItemView;

	/**
	 * Each refresh keeps the newest cache-size task here, so the next refresh can cancel it if it
	 * is still running.
	 */
	private UpdateCacheSizeTask cacheSizeTask;
	private ClearCacheTask clearCacheTask;

	private ConfirmLoadingDialog loadingDialog;
	private ConfirmDialog formatDialog;
	private TornerenHeadView headView;
	private TextView totalSpaceText;
	private TextView usedSpaceText;
	private TextView remainSpaceText;

	private MediaDownloadManager downloadManager;
	private TornerenWifiManager wifiManager;
	private UnBindDeviceDialog unbindDialog;
	/**
	 * Set to false when the user dismisses a status dialog that is not a progress state (2 or 3),
	 * which stops further status dialogs. Set back to true only when a new format is confirmed.
	 */
	private boolean dialogEnabled = true;

	/**
	 * Runs the delayed cancelled/failed runnables that end a format the recorder never finishes
	 * reporting.
	 */
	public Handler statusHandler = new Handler();

	@Override
	public View getTopView() {
		return headView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The isRegistered guard matters because onCreateView can run again on the same instance,
		// and EventBus rejects a second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.fragment_q3setting_storage, container, false);
		remainSpaceText = (TextView) view.findViewById(R.id.tv_last_space);
		totalSpaceText = (TextView) view.findViewById(R.id.total_space);
		usedSpaceText = (TextView) view.findViewById(R.id.tv_space_used);
		headView = Views.findViewById(view, R.id.head_view);
		headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_group_storage);

		headView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		sdTotalText = Views.findViewById(view, R.id.sd_storage_total_text);
		sdAvailText = Views.findViewById(view, R.id.sd_storage_avail_text);
		sdProgressBar = Views.findViewById(view, R.id.sd_storage_progressBar);

		TextView phoneTotalText = Views.findViewById(view, R.id.phone_storage_total_text);
		phoneTotalText.setText(getString(R.string.setting_storage_phone_total, Utils.formatTotalStorage(getActivity())));
		phoneAvailText = Views.findViewById(view, R.id.phone_storage_avail_text);
		phoneProgressBar = Views.findViewById(view, R.id.phone_storage_progressBar);
		// Max and progress are both divided by 1024, so they use the same unit and the bar's ratio
		// stays right.
		phoneProgressBar.setMax((int) (Utils.getTotalExternalStorage() / 1024));

		Views.bindClickListener(view, R.id.setting_storage_format_item, this);

		cacheItemView = Views.findViewById(view, R.id.cache_item_view);
		cacheItemView.setOnItemClickListener(this);
		wifiManager = TornerenWifiManager.getInstance(getContext());
		return view;
	}

	/**
	 * Reuses one dialog. If it is already showing, only its text, buttons and listener change and
	 * show() is skipped. For example, status 2 followed by status 3 swaps the text in place.
	 * States 2 and 3 hide both buttons so the user cannot dismiss them, and every other handled
	 * code hides only the confirm button.
	 */
	private void showStatusDialog(int status) {
		if (unbindDialog == null){
			unbindDialog = UnBindDeviceDialog.LoginDialogFactory.create(getActivity());
		}
		unbindDialog.updateCancelText(getResources().getString(R.string.confirm));
		unbindDialog.setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys));
		if (status == -10) {
			unbindDialog.updateContent("请先插入TF卡！");
			unbindDialog.setHideConfirm(true);
		}else if (status == -1) {
			unbindDialog.updateContent("TF卡格式化操作已经取消！");
			unbindDialog.setHideConfirm(true);
		} else if (status == 0) {
			unbindDialog.updateContent("TF卡格式化操作失败！");
			unbindDialog.setHideConfirm(true);
		} else if (status == 1) {
			unbindDialog.updateContent("TF卡格式化成功！");
			unbindDialog.setHideConfirm(true);
		} else if (status == 2) {
			unbindDialog.updateContent("请在小记录仪上按确认/取消键执行TF卡格式化操作！");
			unbindDialog.setHideBoth(true);
		} else if (status == 3) {
			unbindDialog.updateContent("TF卡格式化操作正在执行中，请不要拔出TF卡...");
			unbindDialog.setHideBoth(true);
		}else if (status == 4){
			unbindDialog.updateContent("TF卡格式化失败");
			unbindDialog.setHideConfirm(true);
		}
		// The listener is replaced on every call, so it always captures the status that was shown
		// last.
		unbindDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
			@Override
			public void onClick() {
				// After a successful format, the storage figures are refreshed. Passing false
				// keeps the current text if no device data is loaded.
				if (status == 1){
					updateStorageInfo(false);
				}
				if (status == 2 || status == 3){
				}else {
					dialogEnabled = false;
				}
			}
		});
		// Both conditions must hold: once the user has closed a final-state dialog, later events
		// still update the text but never reopen it until the next confirmed format.
		if (!unbindDialog.isShowing() && dialogEnabled)
			unbindDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		downloadManager = MediaDownloadManager.getInstance();
	}

	@Override
	protected String getFragmentName() {
		return TAG;
	}

	@Override
	protected void refreshData() {
		updateStorageInfo(true);

		// Phone storage is read from the device itself, whereas the TF figures come from data
		// already loaded from the recorder.
		phoneAvailText.setText(getString(R.string.setting_storage_avail, Utils.formatAvailableStorage(getActivity())));
		phoneProgressBar.setProgress((int) (Utils.getUsedExternalStorage() / 1024));

		updateCacheSize();
	}

	/**
	 * The TF figures come from BaseApplication.deviceInfo, and only while cameraConfigLoaded is true.
	 * isShow0 chooses whether to reset to zeros when there is no data, or to keep what is on
	 * screen.
	 */
	private void updateStorageInfo(boolean isShow0) {
		if (BaseApplication.cameraConfigLoaded && BaseApplication.deviceInfo != null) {
			long total = BaseApplication.deviceInfo.getTf_total_capacity();
			long remain = BaseApplication.deviceInfo.getTf_remain_capacity();
			totalSpaceText.setText("总容量:" +CCGlobal.getFileSizeInM2G(total));

			long used = total - remain;
			usedSpaceText.setText("已用:" + CCGlobal.getFileSizeInM2G(used));

			remainSpaceText.setText("剩余:" + CCGlobal.getFileSizeInM2G(remain));

			// Progress is the used space. For example, total 1000 and remain 400 gives progress
			// 600 of 1000.
			sdProgressBar.setMax((int) total);
			sdProgressBar.setProgress((int) (total - remain));
		} else if (isShow0){
			totalSpaceText.setText("总容量:0.00GB");
			usedSpaceText.setText("已用:0.00GB");
			remainSpaceText.setText("剩余:0.00GB");
			sdProgressBar.setMax(100);
			sdProgressBar.setProgress(0);
		}
	}

	private void updateCacheSize() {
		// A task that is still running is cancelled before the new one starts, so an older result
		// does not overwrite a newer one.
		cancelTask(cacheSizeTask);
		cacheSizeTask = new UpdateCacheSizeTask();
		AsyncTaskCompat.executeParallel(cacheSizeTask);
	}

	private void cancelTask(AsyncTask<?, ?, ?> task) {
		// Only RUNNING tasks are cancelled; a PENDING or FINISHED task is left alone. cancel(true)
		// also interrupts the background thread.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	private void clearCache() {
		cancelTask(clearCacheTask);
		clearCacheTask = new ClearCacheTask();
		AsyncTaskCompat.executeParallel(clearCacheTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_left_button:
				finishWithResult(Activity.RESULT_CANCELED);
				break;
			case R.id.setting_storage_format_item:
				// If deviceInfo is null this check is skipped, and the Wi-Fi/config check below
				// decides what happens.
				if (BaseApplication.deviceInfo != null && BaseApplication.deviceInfo.getTf_total_capacity() <= 0){
					ToastUtil.showToastText(getActivity(),getString(R.string.setting_storage_TF_removed));
					return;
				}
				// Formatting needs both the recorder's Wi-Fi and its loaded config; otherwise a
				// toast asks the user to check the connection.
				if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded){
					showFormatDialog();
				}else {
					ToastUtil.showToastText(getActivity(),"请检查wifi或设备连接状态");
				}

				break;
			case R.id.cache_item_view:
				clearCache();
				break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			// Message 3 only dismisses the loading dialog.
			case 3:
				hideLoading();
				break;
		}
	}

	private void showFormatDialog() {
		if (formatDialog == null) {
			formatDialog = new ConfirmDialog(getActivity());
		}
		// When downloads are queued, the confirmation text changes to warn about them; the format
		// itself goes ahead the same way.
		boolean isDownloading = downloadManager.hasQueuedFiles();
		formatDialog.show();
		formatDialog.setContent(isDownloading ? R.string.setting_sure_format_by_downloading
				: R.string.setting_sure_format_card);
		formatDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				formatDialog.dismiss();
				// Confirming a new format turns status dialogs back on, in case an earlier
				// dismissal turned them off.
				dialogEnabled = true;
				sendCommand(CmdType.STORAGE_FORMAT, "storage_format", 1);
			}
		});
		formatDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				formatDialog.dismiss();
			}
		});
	}

	private void showLoading(int resId) {
		if (loadingDialog == null) {
			loadingDialog = new ConfirmLoadingDialog(getActivity());
		}
		// The dialog cannot be cancelled, so back presses cannot dismiss it while the cache is
		// being cleared.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadingDialog.setLoadingText(resId);
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	/**
	 * Fires 60 s after status 2 if no later status arrived, and shows the cancelled state. The
	 * activity check avoids opening a dialog on a finished page.
	 */
	private Runnable cancelledRunnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() != null && !getActivity().isDestroyed()){
				showStatusDialog(-1);
			}
		}
	};
	private Runnable failedRunnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() != null && !getActivity().isDestroyed()){
				showStatusDialog(0);
			}
		}
	};

	@Subscribe
	public void onMessageEvent(EventBusMsg msg) {
		// Code 119 carries an int status in data. Every final status (-10, -1, 0, 1) removes both
		// pending timeouts before showing its dialog.
		if (msg.code == 119){
			int status = (int) msg.data;
			if (status == -10 ) {
				statusHandler.removeCallbacks(failedRunnable);
				statusHandler.removeCallbacks(cancelledRunnable);
				showStatusDialog(-10);
			} else if (status == -1) {
				//取消
				statusHandler.removeCallbacks(failedRunnable);
				statusHandler.removeCallbacks(cancelledRunnable);
				showStatusDialog(-1);
			} else if (status == 0) {
				//失败
				statusHandler.removeCallbacks(failedRunnable);
				statusHandler.removeCallbacks(cancelledRunnable);
				showStatusDialog(0);
			} else if (status == 1) {
				//成功
				statusHandler.removeCallbacks(failedRunnable);
				statusHandler.removeCallbacks(cancelledRunnable);
				showStatusDialog(1);
			} else if (status == 2) {
				//用户未操作
				statusHandler.removeCallbacks(cancelledRunnable);
				// Waiting for the user restarts the 60 s cancellation timeout, so each repeated
				// status 2 pushes it back.
				statusHandler.postDelayed(cancelledRunnable, 60 * 1000);
				showStatusDialog(2);
			} else if (status == 3) {
				//操作中
				statusHandler.removeCallbacks(cancelledRunnable);
				statusHandler.removeCallbacks(failedRunnable);
				// Once the format is running, the cancellation timeout is dropped and a 60 s
				// failure timeout replaces it.
				statusHandler.postDelayed(failedRunnable, 60 * 1000);
				showStatusDialog(3);
			}
		}else if (msg.code == 121) {
			statusHandler.removeCallbacks(failedRunnable);
			statusHandler.removeCallbacks(cancelledRunnable);
			showStatusDialog(4);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView, so events stop reaching this fragment once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	private class UpdateCacheSizeTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return loadCacheSize(params);
		}

		/**
		 * Runs on a background thread and uses the application context, since the fragment may
		 * have detached by then.
		 */
		protected String loadCacheSize(Void... params) {
			boolean isDownloading = MediaDownloadManager.getInstance().hasQueuedFiles();
			return ClearCacheManager.calculateCacheSize(BaseApplication.getAppContext(), isDownloading);
		}

		@Override
		protected void onPostExecute(String result) {
			showCacheSize(result);
		}

		protected void showCacheSize(String result) {
			super.onPostExecute(result);
			// A null or empty result leaves the value already on screen. The view check covers a
			// result that arrives before the view exists.
			if (!Strings.isNullOrEmpty(result) && cacheItemView != null) {
				cacheItemView.setSettingItemValue(result);
			}
		}
	}

	private class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before the background work starts, so the loading
			// dialog is up while clearing.
			showLoading(R.string.setting_storage_clear_cache);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return clearInBackground(params);
		}

		protected Void clearInBackground(Void... params) {
			boolean isDownloading = MediaDownloadManager.getInstance().hasQueuedFiles();
			ClearCacheManager.clearCache(BaseApplication.getAppContext(), isDownloading);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onClearFinished(result);
		}

		protected void onClearFinished(Void result) {
			super.onPostExecute(result);
			// The page may have been left while clearing; a detached fragment has no activity.
			if (!isAdded()) {
				return;
			}
			// The size is counted again after clearing, so the item shows the new value. That
			// recount runs as its own background task.
			updateCacheSize();
			hideLoading();

			ToastUtil.showToastText(getActivity(), getString(R.string.setting_storage_clear_cache_success));
		}
	}
}
