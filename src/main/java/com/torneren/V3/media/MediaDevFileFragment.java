/*
 * Lists the files stored on the connected recorder device for one mode and lets the user download
 * or delete the selected ones. loadFiles asks RefreshFileListManager to refresh, and
 * onFileListRefreshed stores the result and posts message 8 so refreshListView updates the views
 * through the handler. Deletion runs on a worker thread that queues one device command per
 * selected file through the handler, then schedules onDeleteFinished. Device replies enter through
 * postIOCtrlReturn, and an ACTION_REFRESH_LIST broadcast reloads the current mode. The receiver
 * and the manager listener are added in onActivityCreated and removed in onDestroy.
 */
package com.torneren.V3.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torneren.V3.R;
import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.media.refresh.RefreshFileListManager;
import com.torneren.V3.model.X1File;
import com.torneren.V3.recorder.RecorderShowFragment;
import com.torneren.V3.util.ThreadUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.widget.TornerenLoadingLayout;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

public class MediaDevFileFragment extends AbsMediaFileFragment implements RefreshFileListManager.OnRefreshListListener {
    public static final String ACTION_REFRESH_LIST = "refresh_list_filter";
    private static final String TAG = "MediaDevFileFragment";
    public static final int MAX_FILE_COUNT = 100;
    private BroadcastReceiver refreshReceiver;
    private RefreshFileListManager refreshManager = RefreshFileListManager.getInstance();

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment. Codes: 1 sends a device command, 2 handles a reply, 5 finishes a
     * delete, 7 shows a toast, 8 redraws the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UNTool.getInstance().sendIOCtrlMsg((IOCtrlMessage) msg.obj);
                    break;
                case 2:
                    handleIOCtrlReturn((IOCtrlReturnMsg) msg.obj);
                    break;
                case 5:
                    onDeleteFinished();
                    break;
                case 7:
                    ToastUtil.showToastText(getActivity(), (String) msg.obj);
                    break;
                case 8:
                    refreshListView();
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable sendFilesRunnable = new Runnable() {

        @Override
        public void run() {
            // send the selected files to the device for deletion
            for (X1File item : selectedFiles) {
                if (item != null) {
                    try {
                        byte[] bytes = item.getLocation().getBytes("UTF-8");
                        // Each file's location goes out as UTF-8 bytes in command 41004; a file
                        // whose encoding fails is logged and skipped, and the rest are still sent.
                        IOCtrlMessage message = new IOCtrlMessage(CCGlobal.device.getSid(), 41004, UNIOCtrlDefs.AW_cdr_handle_file
                                .combindContent(bytes), UNIOCtrlDefs.AW_cdr_handle_file.getTotalSize());
                        sendIOCtrlMessage(message);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // onDeleteFinished runs a fixed 1000 ms after the last command is queued, without
            // waiting for any device reply.
            handler.sendEmptyMessageDelayed(5, 1000);
        }
    };


    public static MediaDevFileFragment newInstance(int type) {
        MediaDevFileFragment fragment = new MediaDevFileFragment();
        Bundle args = new Bundle();
        args.putInt("AbsMediaFileLockFragment.file.type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setLoadingLayout(TornerenLoadingLayout loadingLayout) {
        if (loadingLayout != null) {
            loadingLayout.setErrorImageResource(R.mipmap.icon_recorder_file_empty);
            loadingLayout.setErrorTipsResource(R.string.file_list_empty_for_recorder);
        }
    }

    private void clearEditing() {
        if (files == null) {
            files = Lists.newArrayList();
        } else {
            files.clear();
        }
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action reloads whatever mode is current at that moment.
                loadFiles(mode);
            }
        };
        IntentFilter intentFilter = new IntentFilter(ACTION_REFRESH_LIST);
        getActivity().registerReceiver(refreshReceiver, intentFilter);

    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerRefreshReceiver();
        // The key is taken from mode at this moment, so it carries the _video or _photo suffix of
        // the starting mode.
        refreshManager.addListener(getListenerKey(), this);
        adapter.setShowDownload(true);
        clearEditing();
    }

    /**
     * Clears the view when the device has nothing to read, otherwise starts a refresh for type;
     * the result arrives later through onFileListRefreshed.
     */
    @Override
    public void loadFiles(int type) {
        // get recorder has not storage
        if (CCGlobal.isOffLineMode || !CCGlobal.isInitDevice || (CCGlobal.device != null && CCGlobal.device.getTotal() <= 0l)) {
            // Offline mode, an uninitialised device, or a device reporting zero total storage all
            // end here with an empty view and pull-to-refresh disabled; a null device skips only
            // the storage test.
            if (adapter != null) {
                adapter.clearItems();
            }
            clearEditing();
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            showEmpty();
            return;
        }

        // The loading view appears only on a mode switch or an empty list, so refreshing the same
        // mode keeps the current files on screen.
        if (mode != type || isListEmpty()) {
            showLoading();
        }
        // mode is updated before the refresh starts so that the type == mode check in
        // onFileListRefreshed accepts the result.
        mode = type;
        RefreshFileListManager.getInstance().startRefresh(type);
    }

    private void refreshListView() {
        adapter.replaceItems(files);
        refreshLayout.setRefreshing(false);
        // An empty list shows the error view, which setLoadingLayout set up with the
        // empty-recorder image and text, and disables pull-to-refresh.
        if (Utils.isListEmpty(files)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoadErrorView(null);
            gridView.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
        } else {
            gridView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    protected void deleteSelectedFiles() {
        if (!Utils.isListEmpty(selectedFiles)) {
            ThreadUtils.startThread(sendFilesRunnable);
        }
    }

    /**
     * This queues the selected files for download after sorting them by name; the selection is
     * cleared only when the storage check passes, and otherwise it stays as it was.
     */
    @Override
    protected void showContent() {
        if (!Utils.isListEmpty(selectedFiles)) {
            Collections.sort(selectedFiles, fileNameComparator);
            boolean checkStorageEnough = checkStorageEnough();
            if (checkStorageEnough) {
                MediaDownloadManager.getInstance().enqueueAll(selectedFiles);
                ToastUtil.showToast(getActivity(), R.string.file_add_to_download_list);
                selectedFiles.clear();
            }
        }
    }

    /**
     * Adds file sizes one by one and fails once the running total reaches available external
     * storage minus a 104857600-byte (100 MiB) reserve. With 500 MiB free, files of 300 and 150
     * MiB give 300 < 400, then 450 >= 400, so it returns false. The toast is requested on each
     * iteration at or over the limit.
     */
    private boolean checkStorageEnough() {
        boolean flag = true;
        long totalSizes = 0;
        for (int i = 0; i < selectedFiles.size(); i++) {
            totalSizes += selectedFiles.get(i).getSize();
            if (totalSizes >= Long.valueOf(Utils.getAvailableExternalStorage()) - 104857600L) {
                flag = false;
                showToastMessage(getString(R.string.file_download_fail_storage_unenough), false);
            }
        }
        return flag;
    }

    /**
     * removeAll drops entries that equal selected files; the selection is cleared, the toast shown
     * and the parent notified even when files was already empty.
     */
    private void onDeleteFinished() {
        if (!Utils.isListEmpty(files)) {
            files.removeAll(selectedFiles);
            if (files.size() == 0) {
                showEmpty();
            }
            adapter.replaceItems(files);
        }
        clearSelection();
        ToastUtil.showToast(getActivity(), R.string.file_delete_success);
        notifyParentRefresh();
    }

    /**
     * Handing the send to the handler makes commands built on the delete thread go out from the
     * handler's thread; a null command is ignored.
     */
    private void sendIOCtrlMessage(IOCtrlMessage obj) {
        if (obj != null) {
            Message msg = handler.obtainMessage();
            msg.obj = obj;
            msg.what = 1;
            msg.sendToTarget();
        }
    }

    /**
     * Entry point for device replies; sendToTarget may be called from any thread, and the reply is
     * handled on the handler's thread.
     */
    public void postIOCtrlReturn(IOCtrlReturnMsg msg) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = msg;
        message.sendToTarget();
    }

    private void handleIOCtrlReturn(IOCtrlReturnMsg obj) {
        switch (obj.getIOCTRLType()) {
            // 41003 carries capacity: the stored remain and total are updated, then a zero total
            // empties the list.
            case 41003:
                UNIOCtrlDefs.AW_cdr_tf_capacity capacity = new UNIOCtrlDefs.AW_cdr_tf_capacity(obj.getData());
                CCGlobal.device.setRemain(capacity.remain);
                CCGlobal.device.setTotal(capacity.total);

                handleNoStorage();
                break;
            // For 41069, a response value of 0 shows the empty view; any other value reloads if
            // the list is empty, or else just reveals the grid.
            case 41069:
                UNIOCtrlDefs.AW_cdr_cmd_resp re = new UNIOCtrlDefs.AW_cdr_cmd_resp(obj.getData());
                if (re.value == 0) {
                    showEmpty();
                } else {
                    if (isListEmpty()) {
                        loadFiles(mode);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handleNoStorage() {
        // 判断存储空间
        if (CCGlobal.device.getTotal() <= 0l) {
            //没有存储空间不能显示。
            clearEditing();
            // show empty view
            showEmpty();
        }
    }

    private void showToastMessage(String value, boolean err) {
        // Toasts are queued only in portrait UI; arg1 records the error flag, but case 7 does not
        // read it.
        if (RecorderShowFragment.isPortraitUi) {
            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.obj = value;
            msg.arg1 = err ? 1 : 0;
            msg.sendToTarget();
        }
    }

    @Override
    protected boolean isLocalFile() {
        return false;
    }

    protected String getListenerKey() {
        // A mode below 3 gives "MediaDevFileFragment_video", and any other mode gives
        // "MediaDevFileFragment_photo".
        return TAG + (mode < 3 ? "_video" : "_photo");
    }

    @Override
    public void onFileListRefreshed(int type, List<X1File> fileList) {
        // Results for other modes are dropped; files now refers to the list passed in, and message
        // 8 redraws on the handler's thread.
        if (type == mode) {
            files = fileList;
            handler.sendEmptyMessage(8);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onActivityCreated.
        unregisterRefreshReceiver();
        refreshManager.removeListener(this);
        super.onDestroy();
    }
}
