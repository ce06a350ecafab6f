package com.test.ad.flutter.plugin_golo;

/**
 * 解压结果回调函数
 */

public interface UnZipFileCallBack {

    /**
     * 解压中
     */
    void onUnZipFileing();

    /**
     * 完成解压回调
     *
     * @param sourceFile
     * @param unZipfileName
     */
    void onUnZipFileFinish(String sourceFile, String unZipfileName);

    /**
     * 解压失败
     */
    void onUnZipFileFailed();

}
