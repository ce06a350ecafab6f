package com.torneren.V3;

import com.xj.common_lib.widget.application.BaseApplication;

import com.torneren.V3.model.X1File;

import java.util.List;

/**
 * 通用常量
 */
public class TornerenConstants {

    /** 帮助网址 */
    public static final String HELP_VIDEO_URL = "http://v.qq.com/boke/page/t/0/v/t0151i0mnqv.html";

    /** 行车记录本地基础URL */
    public static final String DEVICE_BASE_URL = "http://" + BaseApplication.cameraHost + ":80";

    /** 行车记录本地SD卡URL */
    public static final String DEVICE_SD_URL = "http://" + BaseApplication.cameraHost + ":80/mnt/extsd";

    /** X1 OTA更新URL */
    public static final String OTA_UPDATE_URL = "http://api.vendor.example/awclient/ota_up?";

    /** App更新URL */
    public static final String APP_UPDATE_URL = "http://api.vendor.example/awclient/app_up?";

    /** App Client 信息URL */
    public static final String CLIENT_INFO_URL = "http://api.vendor.example/awclient/client_info?";

    /** 高清完整照片文件名 */
    public static final String FULL_IMAGE_FILE_NAME = "full_img.fex";

    /** X1 文件列表 */
    public static List<X1File> x1FileList;

    /** 文件前缀 */
    public static final String FILE_PREFIX = "CDR_V3_";
    
}
