/*
 * Unzips a license archive on its own thread: it signals onUnZipFileing, calls
 * PacketBuilder.unzipLicense with zipPath and a target made by joining unzipDir directly to
 * fileSuffix, then reports onUnZipFileFinish with the returned path or onUnZipFileFailed.
 */
package com.renvenix.golo.diagnosesdk;

import com.renvenix.golo.diagnosesdk.handler.PacketBuilder;

class UnZipThread extends Thread {

    final String zipPath;
    final String unzipDir;
    final String fileSuffix;
    final UnZipFileCallBack callBack;
    UnZipThread(DiagnoseSDK sdk, UnZipFileCallBack callBack, String zipPath, String unzipDir, String fileSuffix) {
        this.callBack = callBack;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.fileSuffix = fileSuffix;
    }

    @Override
    public void run() {
        callBack.onUnZipFileing();
        try {
            String unZipPath = PacketBuilder.unzipLicense(zipPath, unzipDir+fileSuffix);
            // A null result, an empty string or the text "null" in any letter case counts as
            // failure.
            if (unZipPath !=null && !unZipPath.equalsIgnoreCase("null") && unZipPath.length()>0) {
                callBack.onUnZipFileFinish(zipPath, unZipPath);
            } else {
                callBack.onUnZipFileFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onUnZipFileFailed();
        }
    }
}
