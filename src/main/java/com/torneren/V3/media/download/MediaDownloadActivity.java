/*
 * Shows the shared download queue as a list and lets the user pick and remove entries. On resume
 * it registers with the single MediaDownloadManager under TAG, draws the queue and starts the next
 * download; on pause it unregisters, so manager callbacks reach it only while it is in the
 * foreground. The header's right button toggles an edit mode in which row taps toggle selection.
 * Selection is kept in two places at once: each file's selected flag, which the adapter draws, and
 * the selectedFiles list, which deletion reads. Deleting the file that is downloading now needs a
 * confirmation in a dialog first.
 */
package com.torneren.V3.media.download;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.torneren.V3.TornerenBaseActivity;
import com.torneren.V3.R;
import com.torneren.V3.StatisticsManager;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.TornerenLoadingLayout;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.meltelin.un.tool.download.UNDLTool;
import com.xj.common_lib.widget.Utils.ToastUtil;

import java.util.List;

/**
 * 文件下载列表
 */
public class MediaDownloadActivity extends TornerenBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MediaDownloadManager.DownloadStatusChangedListener{

    /**
     * Key under which this screen registers with the manager; the manager keeps one listener per
     * key, so registering again with the same key replaces the earlier entry.
     */
    private static final String TAG = MediaDownloadActivity.class.getName();

    //header
    private TornerenHeadView headView;

    private ListView listView;

    private MediaDownloadAdapter adapter;
    private TornerenLoadingLayout loadingLayout;
    private Button selectButton;

    //全选状态
    private boolean allSelected = false;
    //编辑状态
    private boolean editMode = false;

    /**
     * Files chosen in edit mode; must stay in step with each file's selected flag, since the
     * adapter draws the flag while deletion acts on this list.
     */
    private List<X1File> selectedFiles;
    private MediaDownloadManager downloadManager;

    /**
     * Created on the first delete that needs it and reused after that.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_download);

        // Views, adapter and selectedFiles are all created here, before onResume reads them.
        setupWindow();
        setupHomeListener();
        // getInstance is static, so this yields the process-wide manager that other screens share.
        downloadManager = downloadManager.getInstance();
    }
    
    private void setupWindow() {
        headView = (TornerenHeadView) Views.findViewById(this, R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.file_download_list);
        headView.setLeftClickListener(this);
        headView.setRightClickListener(this);

        listView = (ListView) Views.findViewById(this, R.id.download_listview);
        adapter = new MediaDownloadAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadingLayout = (TornerenLoadingLayout) Views.findViewById(this, R.id.loading_layout);

        selectButton = (Button) Views.findViewById(this, R.id.file_select_button);
        selectButton.setOnClickListener(this);
        Views.bindClickListener(this, R.id.file_delete_button, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before drawing and starting means a list change or low-storage event raised
        // by startNextDownload already reaches this screen.
        downloadManager.addListener(TAG, this);
        // getQueue hands back the manager's own list object, not a snapshot.
        showFileList(downloadManager.getQueue());
        downloadManager.startNextDownload();
        UNDLTool.getInstance().onResumeDownload();
    }

    private void showFileList(List<X1File> queue) {
        // An empty or null queue hides the edit button and the list and shows the loading layout
        // in its error state; a non-empty queue leaves the bottom bar as it is, since edit mode
        // decides its visibility.
        if(Utils.isListEmpty(queue)) {
            headView.hideRightDetail();
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoadError();
            listView.setVisibility(View.GONE);
            Views.setVisibilityById(this, R.id.download_bottom_layout, View.GONE);
        }else {
            headView.setRightDetail(R.string.file_download_edit);
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.replaceItems(queue);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress and list updates are not delivered while the screen is hidden; onResume redraws
        // from the queue to catch up.
        downloadManager.removeListener(TAG);
    }

    @Override
    public void onDownloadListChanged(List<X1File> files) {
        // Drops selections of files that have left the queue, such as a finished one, so a later
        // delete does not act on them; when the new list is empty the selection is left as it was.
        if(!Utils.isListEmpty(files) && !Utils.isListEmpty(selectedFiles)) {
            selectedFiles.retainAll(files);
        }
        showFileList(files);
    }

    @Override
    public void onDownloadProgress(String currentFileName, float progress, float speed) {
        if(adapter != null) {
            String speedStr = formatSpeed(speed);
            adapter.setDownloadProgress(currentFileName, progress, speedStr);
        }
    }

    private String formatSpeed(float speed) {
        // Speed arrives in KB; 1024 or more is divided by 1024 and passed to the M string, so 2048
        // is passed as 2.0, while 512 goes to the KB string as 512.
        return speed >= 1024 ? getString(R.string.file_download_speed_M, speed/1024) :
                            getString(R.string.file_download_speed_KB, speed);
    }

    @Override
    public void onStorageInsufficient() {
        ToastUtil.showToast(this, R.string.file_download_storage_unenough);
    }

    /**
     * 初始化selectedFiles
     */
    private void setupHomeListener() {
        // Reuses the existing list object when there is one, so the same call creates the
        // selection in onCreate and empties it later from resetSelectionState.
        if(selectedFiles == null) {
            selectedFiles = Lists.newArrayList();
        }else {
            selectedFiles.clear();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.head_left_button) {
            onHeadLeftClick();

        }else if(id == R.id.head_right_tv ) {
            onHeadRightClick();

        }else if(id == R.id.file_select_button) {
            // allSelected is set only by selectAll, deselectAll and exitEditMode; ticking every
            // row by hand does not set it, so the button then still offers select-all.
            if(allSelected) {
                deselectAll();
            }else {
                selectAll();
            }
        }else if(id == R.id.file_delete_button) {
            onDeleteClick();
        }
    }

    private void onHeadLeftClick() {
        if(editMode) {
            exitEditMode();
        }else {
            finish();
        }
    }

    /**
     * 选择下载队列中的全部文件
     */
    private void selectAll() {
        List<X1File> queue = downloadManager.getQueue();
        // A null queue leaves the selection, the flags and the button text unchanged.
        if(queue != null) {
            for (X1File file : queue) {
                file.setSelected(true);
            }
            // Clears first, so files picked one by one before this appear only once in selectedFiles.
            selectedFiles.clear();
            selectedFiles.addAll(queue);
            selectButton.setText(R.string.file_download_not_select_all);
            adapter.replaceItems(queue);
            allSelected = true;
        }
    }

    private void deselectAll() {
        List<X1File> queue = downloadManager.getQueue();
        if(queue != null) {
            for (X1File file : queue) {
                file.setSelected(false);
            }
            selectedFiles.clear();
            selectButton.setText(R.string.file_download_select_all);
            adapter.replaceItems(queue);
            allSelected = false;
        }
    }

    /**
     * 当前下载文件处于选中状态
     */
    private boolean isCurrentFileSelected() {
        X1File currentFile = downloadManager.getCurrentFile();
        // Compared by equals against the manager's current file, which is only set once the
        // download tool reports that a transfer started.
        return currentFile != null && selectedFiles.contains(currentFile);
    }

    /**
     * 删除下载文件
     */
    private void onDeleteClick() {
        // When the running download is among the selection the user must confirm first, since
        // removing it also stops the transfer in the manager.
        if(!Utils.isListEmpty(selectedFiles)) {
            if(isCurrentFileSelected()) { //当前文件正在下载，无法删除
                showCancelDialog();
            }else {
                downloadManager.removeFiles(selectedFiles);
                exitEditMode();
            }
        }else {
            ToastUtil.showToast(this, R.string.file_delete_list_empty);
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        headView.setRightDetail(R.string.file_download_edit);
        Views.setVisibilityById(this, R.id.download_bottom_layout, View.GONE);
        // Clears both the selection list and every queued file's flag; the list is redrawn because
        // setEditMode(false) below notifies the adapter when the mode changes.
        resetSelectionState();
        allSelected = false;
        selectButton.setText(R.string.file_download_select_all);
        adapter.setEditMode(false);
        editMode = false;
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        headView.setRightDetail(R.string.file_select_cancel);
        Views.setVisibilityById(this, R.id.download_bottom_layout, View.VISIBLE);
        adapter.setEditMode(true);
        editMode = true;
    }

    /**
     * head view 右上角 编辑按钮点击事件
     */
    private void onHeadRightClick() {
        //列表为空时，取消编辑
        if(Utils.isListEmpty(downloadManager.getQueue())) {
            // With nothing queued the screen is forced out of edit mode, the button is reset and
            // no statistics event is reported.
            editMode = false;
            headView.setRightDetail(R.string.file_download_edit);
            ToastUtil.showToast(this, R.string.file_downloading_list_empty);
        }else {
            if(editMode) {//退出编辑模式
                exitEditMode();

            }else {//进入编辑模式
                enterEditMode();
            }
            StatisticsManager.reportEvent(this, "click_edit_download_event");
        }
    }

    /**
     * 重置选中状态
     */
    private void resetSelectionState() {
        // Empties selectedFiles in place rather than replacing it.
        setupHomeListener();
        List<X1File> queue = downloadManager.getQueue();
        if(queue != null) {
            for (X1File file : queue) {
                file.setSelected(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(editMode) {
            // The flag and the list are toggled together so they stay in step;
            // notifyDataSetChanged then redraws the checkbox.
            X1File item = (X1File) adapterView.getItemAtPosition(i);

            // onCreate already creates the list, so this only covers the case where it was never
            // made.
            if(selectedFiles == null) {
                selectedFiles = Lists.newArrayList();
            }
            if(item.isSelected()) {
                item.setSelected(false);
                selectedFiles.remove(item);

            }else {
                item.setSelected(true);
                selectedFiles.add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode Back only leaves edit mode and returns false without calling the
        // superclass, so the screen stays open; otherwise normal Back handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            exitEditMode();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCancelDialog() {
        if(confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        // Both listeners are set again on every show and read the selectedFiles field, so confirm
        // acts on whatever is selected when it is pressed.
        confirmDialog.show();
        confirmDialog.setCancelable(false);
        confirmDialog.setContent(R.string.file_download_cancel_tips);
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Removes the whole selection, running file included, which makes the manager stop
                // the tool's transfer before dropping the files from the queue.
                downloadManager.removeFiles(selectedFiles);
                exitEditMode();
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Cancel keeps every file and only clears the selection by leaving edit mode.
                exitEditMode();
            }
        });
    }
}
