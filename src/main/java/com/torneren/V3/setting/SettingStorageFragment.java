/*
 * Shows storage figures for the device's card and for the phone, clears the app cache and formats
 * the card. Card figures come from CCGlobal.device and are refreshed when capacity or removal
 * replies arrive; phone figures come from Utils. The cache size is computed and the cache cleared
 * in AsyncTasks whose results are applied on the UI thread, and a non-cancelable loading dialog
 * covers clearing and formatting. A format is confirmed in a dialog, deletes local files under
 * CCGlobal.dirPath and sends a command. A 40992 reply, received through handleMessage or through
 * the EventBus subscription held from onCreateView to onDestroy, then finishes it.
 */
package com.torneren.V3.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.os.AsyncTaskCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 存储设置界面
 */
public class SettingStorageFragment extends AbsSettingFragment {

    private static final String TAG = "SettingStorageFragment";

    private TextView remainSpaceText;
    private TextView totalSpaceText;
    private TextView usedSpaceText;

    private TextView phoneAvailText;
    private ProgressBar phoneProgressBar;

    private ProgressBar sdProgressBar;
    private TextView sdAvailText;
    private TextView sdTotalText;

    private SettingItemView cacheItem;

    /**
     * Assigned in onActivityCreated and read by showFormatDialog, so it is null until the activity
     * has been created.
     */
    private MediaDownloadManager downloadManager;
    private TornerenHeadView headView;
    /**
     * Returns null until onCreateView has set headView.
     */
    @Override
    public View getTopView() {
        return headView;
    }
    private ConfirmLoadingDialog loadingDialog;

    /**
     * The latest task of each kind is kept so that a running one can be cancelled before its
     * replacement starts.
     */
    private UpdateCacheSizeTask cacheSizeTask;
    private ClearCacheTask clearCacheTask;

    private ConfirmDialog confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. The view may be created again without the
        // fragment being destroyed, so the object is registered only once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_setting_storage, container, false);

        // 剩余容量
        remainSpaceText = (TextView) view.findViewById(R.id.tv_last_space);
        // 总容量
        totalSpaceText = (TextView) view.findViewById(R.id.total_space);
        // 已用容量
        usedSpaceText = (TextView) view.findViewById(R.id.tv_space_used);

        headView = (TornerenHeadView) Views.findViewById(view, R.id.head_view);
        // 向左小箭头
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_group_storage);
        // 添加点击事件
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the activity directly; the head_left_button case in
                // onClick does nothing.
                getActivity().finish();
            }
        });

        sdTotalText = (TextView) Views.findViewById(view, R.id.sd_storage_total_text);
        sdAvailText = (TextView) Views.findViewById(view, R.id.sd_storage_avail_text);
        sdProgressBar = (ProgressBar) Views.findViewById(view, R.id.sd_storage_progressBar);
        ((TextView) Views.findViewById(view, R.id.phone_storage_total_text))
                .setText(getString(R.string.setting_storage_phone_total,
                        Utils.formatTotalStorage(getActivity())));
        phoneAvailText = (TextView) Views.findViewById(view, R.id.phone_storage_avail_text);
        phoneProgressBar = (ProgressBar) Views.findViewById(view, R.id.phone_storage_progressBar);
        // The progress set in refreshData is also divided by 1024, so the bar keeps the
        // used-to-total ratio while working with smaller numbers.
        phoneProgressBar.setMax((int) (Utils.getTotalExternalStorage() / 1024));

        Views.bindClickListener(view, R.id.setting_storage_format_item, this);

        cacheItem = (SettingItemView) Views.findViewById(view, R.id.cache_item_view);
        cacheItem.setOnItemClickListener(this);
        return view;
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
        refreshStorageInfo(true);
        phoneAvailText.setText(getString(R.string.setting_storage_avail,
                Utils.formatAvailableStorage(getActivity())));
        phoneProgressBar.setProgress((int) (Utils.getUsedExternalStorage() / 1024));
        startUpdateCacheSize();
    }

    /**
     * useEmptyValue is true only from refreshData, so opening the page offline shows zero
     * placeholders. Device replies pass false, which leaves the current text alone when the device
     * is gone.
     */
    private void refreshStorageInfo(boolean useEmptyValue) {
        if (!CCGlobal.isOffLineMode && CCGlobal.device != null) {
            long attTotal = CCGlobal.device.getTfTotalCapacity();
            long attRemain = CCGlobal.device.getTfRemainCapacity();
//           总容量
            totalSpaceText.setText("总容量:"+CCGlobal.getFileSizeInM2G(attTotal));
//            已用容量
            usedSpaceText.setText("已用:"+CCGlobal.getFileSizeInM2G(attTotal - attRemain));
//            剩余容量
            remainSpaceText.setText("剩余:"+CCGlobal.getFileSizeInM2G(attRemain));
            // Example: total 32000 and remain 12000 give used 20000, so the bar shows 20000 of
            // 32000. Both longs are cast to int.
            sdProgressBar.setMax((int) attTotal);
            sdProgressBar.setProgress((int) (attTotal - attRemain));
        } else if (useEmptyValue){
            totalSpaceText.setText("总容量:"+"0.00GB");
            usedSpaceText.setText("已用:"+"0.00GB");
            remainSpaceText.setText("剩余:"+"0.00GB");
            // A max of 100 with progress 0 shows an empty bar.
            sdProgressBar.setMax(100);
            sdProgressBar.setProgress(0);
        }
    }

    private void startUpdateCacheSize() {
        // An earlier running task is cancelled and replaced. The new task runs on the parallel
        // executor, so it is not queued behind other AsyncTasks.
        cancelTask(cacheSizeTask);
        cacheSizeTask = new UpdateCacheSizeTask();
        AsyncTaskCompat.executeParallel(cacheSizeTask);
    }

    private class UpdateCacheSizeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return computeCacheSize(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onCacheSizeReady(result);
        }

        protected String computeCacheSize(Void... params) {
            // Whether downloads are still queued is passed to ClearCacheManager along with the
            // application context.
            boolean hasTask = MediaDownloadManager.getInstance().hasQueuedFiles();
            return ClearCacheManager.calculateCacheSize(BaseApplication.getAppContext(), hasTask);
        }

        protected void onCacheSizeReady(String result) {
            super.onPostExecute(result);
            // A null or empty result leaves the old text. cacheItem is null until the view has
            // been created.
            if (!Strings.isNullOrEmpty(result)) {
                if (cacheItem != null) {
                    cacheItem.setSettingItemValue(result);
                }
            }
        }

    }

    private void cancelTask(AsyncTask<?, ?, ?> task) {
        // Only a RUNNING task is cancelled; a PENDING or FINISHED one is left as it is.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    private void startClearCache() {
        cancelTask(clearCacheTask);
        clearCacheTask = new ClearCacheTask();
        AsyncTaskCompat.executeParallel(clearCacheTask);
    }

    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the background work starts, so the loading
            // dialog appears first.
            showLoading(R.string.setting_storage_clear_cache);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return clearCacheInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onClearCacheDone(result);
        }

        protected Void clearCacheInBackground(Void... params) {
            boolean hasTask = MediaDownloadManager.getInstance().hasQueuedFiles();
            // The application context is used on the worker thread, since the fragment may be
            // detached meanwhile.
            ClearCacheManager.clearCache(BaseApplication.getAppContext(), hasTask);
            return null;
        }

        protected void onClearCacheDone(Void result) {
            super.onPostExecute(result);
            // The page may have been left while clearing; a detached fragment has no activity.
            if (!isAdded()) {
                return;
            }
            // The cache size is computed again after clearing, then the dialog closes and a toast
            // confirms success.
            startUpdateCacheSize();
            hideLoading();
            ToastUtil.showToastText(getActivity(), getString(R.string.setting_storage_clear_cache_success));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_button:
                break;
            case R.id.setting_storage_format_item:
                // No device counts as zero capacity, and zero or less is treated as no card, so
                // the toast appears instead of the format dialog.
                long attTotal = CCGlobal.device != null ? CCGlobal.device.getTfTotalCapacity() : 0L;
                if (attTotal <= 0) {
                    ToastUtil.showToastText(getActivity(), getString(R.string.setting_storage_TF_removed));
                } else {
                    showFormatDialog();
                }
                break;
            case R.id.cache_item_view:
                startClearCache();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                handleIoctrlReturn((IOCtrlReturnMsg) msg.obj);
                break;
            case 1:
                IOCtrlMessage message = (IOCtrlMessage) msg.obj;
                UNTool.getInstance().sendIOCtrlMsg(message);
                break;

            // Message 3 is posted 1000 ms after a successful format reply and closes the loading
            // dialog.
            case 3:
                hideLoading();
                break;

            default:
                break;
        }
    }

    private void showFormatDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity());
        }
        // The warning text depends on whether downloads are queued when the dialog is shown. The
        // confirm step checks again and cancels them if any remain.
        boolean hasTask = downloadManager.hasQueuedFiles();
        confirmDialog.show();
        confirmDialog.setContent(hasTask ? R.string.setting_sure_format_by_downloading : R.string.setting_sure_format_card);
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (downloadManager.hasQueuedFiles()) {
                    downloadManager.cancelAll();
                }
                showLoading(R.string.formating_device);
                // Local deletion runs on its own thread. The format command below is sent right
                // after that thread starts, without waiting for it to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String rootPath : CCGlobal.dirPath) {
                            File root = new File(rootPath);
                            if (root.exists()) {
                                // listFiles returns null when the path is not a readable
                                // directory. Only direct children are deleted, and File.delete
                                // leaves non-empty directories in place.
                                File[] file = root.listFiles();
                                if (file != null && file.length > 0) {
                                    for (int i = 0; i < file.length; i++) {
                                        file[i].delete();
                                    }
                                }
                            }
                        }
                    }
                }).start();
                sendCommand(40991, 1);
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    private void showLoading(int msg) {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmLoadingDialog(getActivity());
        }
        // The loading dialog cannot be dismissed by the user. It is closed by message 3, by a
        // format failure or by the clear-cache completion.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingDialog.setLoadingText(msg);
    }

    private void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, so each of the paths
        // that close it can call this.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void handleIoctrlReturn(IOCtrlReturnMsg msg) {
        int msgType = msg.getIOCTRLType();
        // Replies that arrive while the page is not resumed, or when there is no device, are
        // ignored.
        if (!isResumed() || CCGlobal.device == null) {
            return;
        }

        switch (msgType) {
            case 40992:
                UNIOCtrlDefs.AW_cdr_cmd_resp resp = new UNIOCtrlDefs.AW_cdr_cmd_resp(
                        msg.getData());
                int value = resp.value;

                // A zero value means success. The loading dialog closes one second later through
                // message 3; any other value closes it at once and reports the failure.
                if (value == 0) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                        onFormatFinished();
                } else {
                    hideLoading();
                    ToastUtil.showToastText(getActivity(), getString(R.string.fromat_fail));
                }

                break;
            // SD 卡空间
            case 41003:
                // The reply's remain and total are stored on the device first, so
                // refreshStorageInfo reads the new values.
                UNIOCtrlDefs.AW_cdr_tf_capacity capacity = new UNIOCtrlDefs.AW_cdr_tf_capacity(msg.getData());
                CCGlobal.device.setTfRemainCapacity(capacity.remain);
                CCGlobal.device.setTfTotalCapacity(capacity.total);
                refreshStorageInfo(false);
                break;
            // SD 卡已移除
            case 41069:
                // Only a zero value clears both capacities. A later format click then sees total 0
                // and shows the card-removed toast.
                if (new UNIOCtrlDefs.AW_cdr_cmd_resp(msg.getData()).value == 0) {
                    CCGlobal.device.setTfRemainCapacity(0);
                    CCGlobal.device.setTfTotalCapacity(0);
                    refreshStorageInfo(false);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg eventBusMsg) {
        // Unlike handleIoctrlReturn, this path has no resumed or device check. On success it asks
        // for capacity again, marks the card empty after 500 ms and closes the loading dialog at
        // 1000 ms, so onFormatFinished runs before the dialog closes.
        if (eventBusMsg.code == 40992) {
            UNIOCtrlDefs.AW_cdr_cmd_resp resp =
                    new UNIOCtrlDefs.AW_cdr_cmd_resp(((IOCtrlReturnMsg) eventBusMsg.data).getData());

            int value = resp.value;
            if (value == 0) {
                handler.sendEmptyMessageDelayed(3, 1000);
                requestStorageInfo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFormatFinished();
                    }
                }, 500);
            } else {
                hideLoading();
                ToastUtil.showToastText(getActivity(), getString(R.string.fromat_fail));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the one-time registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onFormatFinished() {
        // Remain is set equal to total, so the card shows as empty until a capacity reply says
        // otherwise.
        CCGlobal.device.setTfRemainCapacity(CCGlobal.device.getTfTotalCapacity());
        refreshStorageInfo(false);
        // Any receiver registered for the action refresh_list_filter is notified.
        Intent intentFilter=new Intent("refresh_list_filter");
        getActivity().sendBroadcast(intentFilter);
    }

    public void requestStorageInfo() {
        if (CCGlobal.device != null) {
            // The 41012 request carries no payload (null data, length 0) and is addressed with the
            // device's sid.
            IOCtrlMessage message=new IOCtrlMessage(CCGlobal.device.getSid(), 41012, null, 0);
            UNTool.getInstance().sendIOCtrlMsg(message);
        }
    }
}
