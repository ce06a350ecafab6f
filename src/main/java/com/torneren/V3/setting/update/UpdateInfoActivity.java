/*
 * Shows the details of one pending update, downloads its package and then either installs the app
 * or pushes firmware to the connected device. The entity from the intent sets updateType, the
 * target directory and file name, and whether the package already exists. Downloads run on a
 * worker thread, and the listener callbacks are forwarded as messages to the handler, which drives
 * the progress dialog and the packageDownloaded flag that picks the button's action. If the phone
 * is on the recorder's Wi-Fi, it first rejoins a saved network and polls until one is available. A
 * device update serves the firmware file over a local socket and sends the device a control
 * message with this phone's address and port.
 */
package com.torneren.V3.setting.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torneren.V3.TornerenBaseActivity;
import com.torneren.V3.R;
import com.torneren.V3.adas.AdasFileUploadManager;
import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.provider.dao.entity.FacturerVersionEntity;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.util.FileUtils;
import com.torneren.V3.util.ThreadUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.download.UNDLFile;
import com.meltelin.un.tool.download.UNDLRunnable;
import com.meltelin.un.tool.download.UNDLRunnableListener;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;

public class UpdateInfoActivity extends TornerenBaseActivity implements View.OnClickListener, UNDLRunnableListener {

    public static final String UPDATE_INFO_KEY = "UpdateInfoActivity.update.info";
    /**
     * Private message codes, handled next to the download listener's own type values, which
     * downloadRtn uses directly as message what codes.
     */
    private static final int MSG_PACKAGE_DOWNLOADED = 0x1234;
    private static final int MSG_WAIT_NETWORK = 0x1235;
    private static final int MSG_UPLOAD_DONE = 0x1236;

    private TextView currentVersionText;
    private TextView newestVersionText;
    private TextView updateContentText;
    private Button downloadButton;
    private TextView packageFileInfoText;
    private TornerenHeadView headView;
    private UpdateInfoEntity.UpdateInfo updateInfo;
    private FacturerVersionEntity versionEntity;
    private String downloadPath;
    private String apkFileName;
    private boolean packageDownloaded = false;
    private DownLoadingDialog downloadingDialog;
    private ConfirmDialog wifiDialog;
    private ConfirmDialog otaConfirmDialog;
    private ConfirmLoadingDialog loadingDialog;
    private TornerenWifiManager wifiManager;
    // 下载任务
    private UNDLRunnable downloadTask;
    //升级类型. 1:app;2:device
    private int updateType = 0;
    //下载目标目录
    private String downloadDir;

    /**
     * Created as a field while the activity is constructed, so it handles messages on the main
     * looper; all UI changes from the download and upload threads go through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PACKAGE_DOWNLOADED:
                    dismissDownloadDialog();
                    packageFileInfoText.setText(R.string.update_info_package_downloaded);
                    // Becomes true only once the delayed message arrives, and from then on the
                    // button installs or updates instead of downloading.
                    packageDownloaded = true;
                    // For the app the installer opens at once; for a device the user must press
                    // the button again to start the firmware update.
                    if (updateType == 1) {
                        installApk();
                        downloadButton.setText(R.string.update_info_install_app);
                    } else {
                        downloadButton.setText(R.string.update_info_update_device);
                    }
                    break;

                // 下载完成
                case 100:
                    downloadingDialog.setProgress(1f);
                    downloadTask = null;
                    // Leaves the dialog at 100% for one second before the completed state is
                    // applied.
                    sendEmptyMessageDelayed(MSG_PACKAGE_DOWNLOADED, 1000);
                    break;

                // 下载中断
                case 101:
                case 102:
                    // An interrupted download leaves packageDownloaded false, so the button still
                    // starts a download.
                    dismissDownloadDialog();
                    downloadTask = null;
                    break;

                // 下载开始
                case 103:
                    showDownloadDialog();
                    break;

                // 下载进度
                case 104:
                    UNDLFile file = (UNDLFile) msg.obj;
                    // Progress is read from the file object that downloadRtn attaches as msg.obj.
                    downloadingDialog.setProgress(file.getProgress());
                    break;

                case MSG_WAIT_NETWORK:
                    // Checks once a second after a reconnect. When a network is up, it starts the
                    // upload manager and resumes the download. Otherwise it reschedules only while
                    // the loading dialog is still showing, so dismissing that dialog stops the
                    // polling.
                    if (wifiManager.isNetworkAvailable(UpdateInfoActivity.this)) {
                        dismissLoadingDialog();
                        AdasFileUploadManager.getInstance(UpdateInfoActivity.this).startUpload();
                        if (updateType == 1) {
                            // startDownload checks the recorder Wi-Fi again, so if the reconnect
                            // lands back on it the Wi-Fi dialog appears again.
                            startDownload(apkFileName, downloadDir, updateInfo);
                        } else {
                            startDownload("full_img.fex", downloadDir, updateInfo);
                        }
                    } else if (loadingDialog != null && loadingDialog.isShowing()) {
                        sendEmptyMessageDelayed(MSG_WAIT_NETWORK, 1000);
                    }
                    break;

                case MSG_UPLOAD_DONE:
                    dismissLoadingDialog();
                    ToastUtil.showToastText(UpdateInfoActivity.this, getString(R.string.update_info_ota_upload_success));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        setupWindow();
        setupHomeListener();
        wifiManager = TornerenWifiManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending network check so the poll does not run on after the activity is
        // destroyed.
        handler.removeMessages(MSG_WAIT_NETWORK);
        super.onDestroy();
    }

    private void setupWindow() {
        headView = (TornerenHeadView) Views.findViewById(this, R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_update_version_info);
        headView.setLeftClickListener(this);

        currentVersionText = (TextView) Views.findViewById(this, R.id.update_current_version);
        newestVersionText = (TextView) Views.findViewById(this, R.id.update_newest_version);
        updateContentText = (TextView) Views.findViewById(this, R.id.update_info_content);
        downloadButton = (Button) Views.findViewById(this, R.id.download_package_btn);
        packageFileInfoText = (TextView) Views.findViewById(this, R.id.package_file_info);
        downloadButton.setOnClickListener(this);
    }


    private void setupHomeListener() {
        // Reads the entity put there by SettingUpdateFragment.openUpdateInfo; without it the
        // activity finishes at once.
        versionEntity = (FacturerVersionEntity) getIntent().getSerializableExtra(UPDATE_INFO_KEY);

        if (versionEntity != null) {
            updateType = versionEntity.getType();
            if (updateType == 1) {
                headView.setCenterDetail(R.string.setting_version_app);
                downloadButton.setText(R.string.update_info_download_app);
            }
            UpdateInfoEntity.UpdateInfo info = versionEntity.getUpdateInfo();
            if (versionEntity != null && info != null) {
                newestVersionText.setText(info.getVersion_name());
                updateContentText.setText(info.getDesc());
                //升级文件默认存放目录
                String dlPath = CCGlobal.DOWNLOAD_DIR;
                if (updateType == 1) {
                    currentVersionText.setText(versionEntity.getVersion());
                    // App packages go straight into the default directory and are named by version
                    // code, so code 42 gives CDR_V3_42.apk. An existing file there counts as
                    // already downloaded.
                    apkFileName = "CDR_V3_" + info.getVersion_code() + ".apk";
                    packageDownloaded = FileUtils.fileExists(dlPath + File.separator + apkFileName);
                } else if (updateType == 2) {
                    currentVersionText.setText(versionEntity.getVersion() + "-" + Utils.formatTimestampDate(versionEntity.getBuildtime()));
                    // Device firmware goes into a per-manufacturer, per-version subdirectory as
                    // full_img.fex. buildDownloadPath also stores that path in downloadPath, which
                    // startOtaUpload later reads.
                    dlPath = buildDownloadPath();
                    packageDownloaded = FileUtils.fileExists(dlPath + File.separator + "full_img.fex");
                }
                // Any other type keeps the default directory and leaves packageDownloaded false.
                downloadDir = dlPath;
                updateInfo = info;
                updateSizeInfo(info.getSize());
            }
        } else {
            finish();
        }
    }

    /**
     * 创建下载文件目录路径. {下载目录}/{厂家}_{版本号}
     */
    private String buildDownloadPath() {
        StringBuilder sb = new StringBuilder(CCGlobal.DOWNLOAD_DIR);
        sb.append(File.separator);
        sb.append(versionEntity.getManufacturer());
        sb.append("_");
        sb.append(versionEntity.getVersion());
        downloadPath = sb.toString();
        return sb.toString();
    }

    private void updateSizeInfo(long totalSize) {
        // The size is shown only while the package is missing. Once the package is present, the
        // line reports it as downloaded and the button is relabelled for install or device update.
        if (packageDownloaded) {
            packageFileInfoText.setText(R.string.update_info_package_downloaded);
            if (updateType == 1) {
                downloadButton.setText(R.string.update_info_install_app);
            } else {
                downloadButton.setText(R.string.update_info_update_device);
            }
        } else {
            packageFileInfoText.setText(getString(R.string.update_info_package_undownload_size, CCGlobal.getFileSizeInByte2M(totalSize)));
        }
    }

    private void showDownloadDialog() {
        if (downloadingDialog == null) {
            downloadingDialog = new DownLoadingDialog(this);
        }
        // The calls below come after show() because the dialog only builds its views when it is
        // first created.
        downloadingDialog.show();
        // Back and outside touches do not close it, so the cancel button is the only way to stop
        // the download from here.
        downloadingDialog.setCancelable(false);
        downloadingDialog.setProgress(0);
        downloadingDialog.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the running task and drops the reference before closing. The dialog is
                // reused, so this listener is set again on each show.
                if (downloadTask != null) {
                    downloadTask.cancelDownload();
                    downloadTask = null;
                }
                downloadingDialog.dismiss();
            }
        });
    }

    private void dismissDownloadDialog() {
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.head_left_button) {
            finish();
        } else if (vId == R.id.download_package_btn) {
            // One button covers three actions: download when the package is missing, install the
            // APK for the app, or start the device update.
            if (packageDownloaded) {
                if (updateType == 1) {
                    installApk();
                } else {
                    updateDevice();
                }
            } else {
                if (updateType == 1) {
                    startDownload(apkFileName, downloadDir, updateInfo);
                } else {
                    startDownload("full_img.fex", downloadDir, updateInfo);
                }
            }
        }
    }

    /**
     * 下载FilePackageInfo对应的文件包
     *
     * @param fileName 下载的文件名
     * @param dir      文件存储目录
     * @param info     升级信息
     */
    private void startDownload(String fileName, String dir, UpdateInfoEntity.UpdateInfo info) {
        // A null info or an empty URL returns without any message. On the recorder's Wi-Fi the
        // user is asked to switch networks. With any other network, a UNDLRunnable is started on
        // its own thread with this activity as listener; with no network, a toast is shown.
        if (info != null) {
            String url = info.getDownload_url();
            if (Strings.isNullOrEmpty(url)) {
                return;
            }
            if (wifiManager.isOnRecorderWifi()) {
                showWifiDialog();
            } else if (wifiManager.isNetworkAvailable(this)) {
                // 可用网络环境
                UNDLFile file = new UNDLFile(fileName, url, dir, info.getSize());
                downloadTask = new UNDLRunnable(file, UpdateInfoActivity.this);
                ThreadUtils.startThread(downloadTask);
            } else {
                ToastUtil.showToastText(this, getString(R.string.net_work_unavailable));
            }
        }
    }

    private void showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new ConfirmDialog(this);
        }
        wifiDialog.show();
        wifiDialog.setCancelable(true);
        wifiDialog.setContent(R.string.wifi_current_device_tips);
        wifiDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiDialog.dismiss();
                // Shows a cancelable loading dialog, asks the Wi-Fi manager to rejoin a saved
                // network, then schedules the first availability check one second later.
                showLoadingDialog(R.string.wifi_change_device_to_net);
                wifiManager.reconnectSavedNetwork(v.getContext());
                handler.sendEmptyMessageDelayed(MSG_WAIT_NETWORK, 1000);
            }
        });
        wifiDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiDialog.dismiss();
            }
        });
    }

    private void showLoadingDialog(int msgId) {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmLoadingDialog(this);
        }
        loadingDialog.show();
        // Cancelable, so dismissing it ends the MSG_WAIT_NETWORK polling.
        loadingDialog.setCancelable(true);
        loadingDialog.setLoadingText(msgId);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // Always looks in the default download directory, where setupHomeListener placed the app
        // package; if the file is missing, nothing happens.
        String apkFilePath = CCGlobal.DOWNLOAD_DIR + File.separator + apkFileName;
        File file = new File(apkFilePath);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setAction(Intent.ACTION_VIEW);

            Uri data;
            // From API 24, a file URI handed to another app throws FileUriExposedException, so a
            // FileProvider content URI is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
                data = FileProvider.getUriForFile(this, "com.dorlanor.live.pro.fileprovider", file);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 升级设备
     */
    private void updateDevice() {
        // The device must be online, initialized and known before the firmware is offered.
        if (!CCGlobal.isOffLineMode && CCGlobal.isInitDevice && CCGlobal.device != null) {
            if (isSameDevice()) {
                showOtaDialog();
            } else {
                ToastUtil.showToastText(this, getString(R.string.update_info_ota_change_device));
            }
        } else {
            ToastUtil.showToastText(this, getString(R.string.update_info_ota_device_offline));
        }
    }

    private boolean isSameDevice() {
        // Requires an exact match of the manufacturer and stored version with the connected
        // device's manufacturer and firmware version, so the package goes only to the device it
        // was listed for.
        return versionEntity != null && versionEntity.getManufacturer().equals(CCGlobal.device.getManufacturer())
                && versionEntity.getVersion().equals(CCGlobal.device.getFirmwareVersion());
    }

    private boolean isSameFirmwareSeries(String ver1, String ver2) {
        boolean b = false;
        if (!Strings.isNullOrEmpty(ver1) && !Strings.isNullOrEmpty(ver2)) {
            String[] sver1 = ver1.split("-");
            String[] sver2 = ver2.split("-");
            if (sver1.length >= 2 && sver2.length >= 2) {
                sver1[1].replace("V", "").replace(".", "");
                b = sver1[0].equals(sver2[0]);
            }
        }
        return b;
    }

    /**
     * The dialog is reused; its warning text and listeners are set again on each show, and only
     * confirming starts the upload.
     */
    private void showOtaDialog() {
        if (otaConfirmDialog == null) {
            otaConfirmDialog = new ConfirmDialog(this);
        }
        otaConfirmDialog.show();
        otaConfirmDialog.setContent(R.string.update_info_ota_warning);
        otaConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otaConfirmDialog.dismiss();
                startOtaUpload();
            }
        });
        otaConfirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otaConfirmDialog.dismiss();
            }
        });
    }

    private void startOtaUpload() {
        // downloadPath is set only by buildDownloadPath, which runs for device updates in
        // setupHomeListener.
        String zipFilePath = downloadPath + File.separator + "full_img.fex";
        if (new File(zipFilePath).exists()) {
            showLoadingDialog(R.string.setting_update_uploading_file);
            // Serves the firmware over a TCP server on port 8888 from a background thread. It
            // blocks in accept until the device connects, streams the whole file in 1 KB chunks,
            // closes the connection and the server socket, then posts MSG_UPLOAD_DONE.
            new Thread() {
                @Override
                public void run() {
                    ServerSocket serverSocket = null;
                    try {
                        serverSocket = new ServerSocket(8888);
                        while (true) {
                            Socket socket = serverSocket.accept();
                            InputStream inputStream = null;
                            try {
                                if (socket.isConnected() && !socket.isClosed()) {
                                    BufferedOutputStream stream = new BufferedOutputStream(socket.getOutputStream());
                                    File file = new File(zipFilePath);
                                    inputStream = new FileInputStream(file);
                                    byte[] buffer = new byte[1024];
                                    int read_Len;
                                    while ((read_Len = inputStream.read(buffer)) != -1) {
                                        stream.write(buffer, 0, read_Len);
                                    }
                                    stream.flush();
                                }
                            } finally {
                                // Closes the file stream first and then the socket, even when the
                                // copy fails.
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                } finally {
                                    socket.close();
                                }
                            }
                            // Once the server socket is closed, the next accept throws and the
                            // thread exits through the catch blocks.
                            serverSocket.close();
                            handler.sendEmptyMessage(MSG_UPLOAD_DONE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (serverSocket != null) {
                            try {
                                serverSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();

            byte[] bytesIp = null;
            byte[] bytesPort = null;
            try {
                // The phone's own Wi-Fi address and the port go into the control message as UTF-8
                // text, so the device can connect back to the server started above.
                bytesIp = intToIp(wifiManager.getConnectionInfo().getIpAddress()).getBytes("UTF-8");
                bytesPort = "8888".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IOCtrlMessage message = new IOCtrlMessage(
                    CCGlobal.device.getSid(),
                    41067,
                    UNIOCtrlDefs.AW_cdr_ota_adress.combindContent(bytesIp, bytesPort),
                    UNIOCtrlDefs.AW_cdr_ota_adress.getTotalSize());
            // Sent right after the server thread is started; the device connecting back is what
            // releases the blocked accept.
            UNTool.getInstance().sendIOCtrlMsg(message);
        } else {
            ToastUtil.showToast(this, R.string.update_info_ota_packege_unexist);
        }
    }

    /**
     * int类型转ip地址
     */
    private String intToIp(int ipInt) {
        // The int holds the first octet in its lowest byte, so bytes are read from low to high:
        // 0x0100A8C0 gives 192.168.0.1. Masking each byte with 0xFF keeps the sign from the shift
        // out of the result.
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


    /**
     * 下载结果返回
     */
    @Override
    public void downloadRtn(int type, UNDLRunnable run) {
        // Forwards each listener callback to the handler, with the type as what and the download
        // file as obj, so the UI is only touched on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = type;
        msg.obj = run.getDlFile();
        msg.sendToTarget();
    }
}
