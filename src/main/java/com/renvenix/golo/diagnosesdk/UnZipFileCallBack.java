package com.renvenix.golo.diagnosesdk;

/**
 * 解压回调
 */

public interface UnZipFileCallBack {
    /**
     * 解压中......
     *
     */
     public void onUnZipFileing();

    /**
     * 解压成功
     *
     * @param zipLicensePath zip文件路径
     * @param zipDecodePath  解压后文件路径
     */
    public void onUnZipFileFinish(String zipLicensePath, String zipDecodePath);


    /**
     * 解压失败
     */
    public void onUnZipFileFailed();
}
