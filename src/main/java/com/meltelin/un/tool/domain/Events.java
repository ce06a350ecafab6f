/*
 * Defines integer event codes, grouped by a name prefix for each screen or feature, and a small
 * holder object that carries one code. Values repeat across groups, so the same number, such as 0,
 * stands for many different events. A code is only unique within its prefix group, and a receiver
 * must already know which group it is reading.
 */
package com.meltelin.un.tool.domain;

/**
 * Each instance carries exactly one code in eventCode; the constants say what that code means.
 */
public class Events {
	/**
	 * WIFI_ codes run from 0 to 5 and overlap the INFO_, GET_ and MAIN_ groups numerically.
	 */
	public final static int WIFI_SCAN=0;
	public final static int WIFI_CHECK_CONNECT=1;
	public final static int WIFI_CONNECT_CHANGE_TIPS=2;
	public final static int WIFI_DISMISS_AND_ENTER_MAIN=3;
	
	/**
	 * These two codes form a true/false pair, 4 and 5, inside the WIFI_ group rather than a
	 * separate flag.
	 */
	public final static int WIFI_REABLE_TRUE=4;
	public final static int WIFI_REABLE_FALSE=5;

	/**
	 * INFO_ codes restart at 0, so INFO_REFRESH_LOADING_DIALOG and WIFI_SCAN share the value 0.
	 */
	public final static int INFO_REFRESH_LOADING_DIALOG=0;
	public final static int INFO_REFRESH_LATEST_APK_MSG=1;
	public final static int INFO_REFRESH_ERROR=2;
	public final static int INFO_SHOW_TIPS_UPLOAD_FW=3;
	
	public final static int INFO_INSTALL_NEW_APK=4;
	
	public final static int INFO_HANDLE_UPLOADFILE=5;
	public final static int INFO_HANDLE_UPLOADFILE_SUCCESS=6;
	/**
	 * GET_WIFI and GET_WIFI_DIRECT restart at 0 as a separate two-value group.
	 */
	public final static int GET_WIFI=0;
	public final static int GET_WIFI_DIRECT=1;
	
	/*刷新界面*/
	public final static int SETTING_VIEW_REFRESH_UI=0;
	/*发送IOCTRL命令*/
	public final static int SETTING_VIEW_SEND_IOCT_MSG=1;
	/*退出程序*/
	public final static int SETTING_VIEW_SEND_EXIT_APP=2;
	/*格式化对话框消失*/
	public final static int SETTING_VIEW_DISMISS_FORMAT_DIALOG=3;
	/*dialog回调*/
	public final static int SETTING_VIEW_DIALOG_CALLBACK=4;
	/**
	 * This uncommented code takes 5, between the dialog callback (4) and the factory-dialog
	 * dismissal (6).
	 */
	public final static int SETTING_VIEW_REFRESH_VALUES=5;
	/*恢复出厂设置对话框消失*/
	public final static int SETTING_VIEW_DISMISS_FACTORY_DIALOG=6;
	/*恢复出厂设置成功弹出对话框*/
	public final static int SETTING_VIEW_RESET_DEV_SUCCESS_DIALOG=7;
	/*SD卡格式化成功后重新刷新*/
	public final static int SETTING_VIEW_REFRESH_TFCARD_AGAIN=8;
	/*wifi设置完成，断开连接*/
	public final static int SETTING_VIEW_WIFI_SET_DISMISS_DIALOG=9;
	
	/*wifi设置对话框消失*/
	public final static int WIFI_SET_DISMISS_DIALOG=1;
	/**
	 * Within WIFI_SET_, sending the command is 0 and dismissing the dialog is 1.
	 */
	public final static int WIFI_SET_SEND_IOCT_MSG=0;
	
	/*获取语言设置*/
	public final static int LANGUAGE_SEND_IOCT_MSG=0;
	/*获取分辨率*/
	public final static int VIDEO_SIZE_SEND_IOCT_MSG=0;
	
	
	/**
	 * MAIN_ codes run 0 to 4 with no gaps.
	 */
	public final static int MAIN_WIFI_CHANGE=0;
	//重置返回次数
	public final static int MAIN_RESET_BACK_CNT=1;
	//显示功能不允许
	public final static int MAIN_SHOW_NOT_PERMITTED_VIEW=2;
	//打开方向感应
	public final static int MAIN_OPEN_ORIENTATION_ECVENT=3;
	//只打开方向感应器
	public final static int MAIN_OPEN_ORIENTATION_ONLY=4;
	
	/**
	 * FILE_DEV_ codes cover 0 through 11 without repeats, but 3 is declared further down as
	 * FILE_DEV_GET_DL_URL.
	 */
	public final static int FILE_DEV_REFRESH_LIST=0;
	public final static int FILE_DEV_SEND_IOCT_MSG=1;
	public final static int FILE_DEV_REFRESH_MSG_CALLBACK=2;
	/*打开删除等待框*/
	public final static int FILE_DEV_DELETE_FILE=4;
	/*关闭删除等待框*/
	public final static int FILE_DEV_DELETE_FILE_END=5;
	/*获取设备根Url*/
	public final static int FILE_DEV_GET_BASE_URL=6;
	/*获取下载路径*/
	public final static int FILE_DEV_GET_DL_URL=3;
	/*显示吐司*/
	public final static int FILE_DEV_SHOW_TOAST=7;
	/*设备适配器改变*/
	public final static int FILE_DEV_ADAPTER_CHANGE=8;
	/*下载SOS文件*/
	public final static int FILE_DEV_DOWNLOAD_SOS_FILE=9;
	/*载入最新的视频文件*/
	public final static int FILE_DEV_LOADING_LATEST_FILE=10;
	/*下载所有文件*/
	public final static int FILE_DEV_ALLFILE_DOWNLOAD=11;
	
	/*删除文件*/
	public final static int FILE_LOCAL_DELETE_FILE=1;
	/*文件删除完成*/
	public final static int FILE_LOCAL_DELETE_FILE_END=2;
	/*适配器改变*/
	public final static int FILE_LOCAL_REFRESH_LIST=0;
	
	/*初始化文件夹*/
	public final static int FILE_INIT_DIRS=0;
	
	/**
	 * MP4_ codes run 0 to 4 across this block.
	 */
	public final static int MP4_REFRESH_PRE_SEC=0;
	/*退出播放*/
	public final static int MP4_TOTAL_EXIT_VIEW=1;
	/*播放完毕*/
	public final static int MP4_PLAYEND_RESET_VIEW=2;
	/*文件准备播放*/
	public final static int MP4_VIDEO_READY_PLAY=3;
	
	public final static int MP4_VIDEO_RESET_PLAY=4;
	/**
	 * Each of these single-command groups uses 0, so they differ only by name.
	 */
	public final static int EXPOSURE_SEND_IOCT_MSG=0;
	
	/*视频画质设置*/
	public final static int VIDEOQUALITY_SEND_IOCT_MSG=0;
	/*白平衡*/
	public final static int WHITEBALANCE_SEND_IOCT_MSG=0;
	
	/**
	 * PHOTOS_ uses 0 to 2, while the PHOTO_, RECORD_ groups that follow each reuse 0.
	 */
	public final static int PHOTOS_REFRESH_UI=0 ;
	public final static int PHOTOS_DISMISS_VIEW=1;
	public final static int PHOTOS_SHOW_VIEW=2;
	/*拍照*/
	public final static int PHOTO_QT_SEND_IOCT_MSG=0;
	/*录像质量*/
	public final static int RECORD_QT_SEND_IOCT_MSG=0;
	/*录像时长*/
	public final static int RECORD_DUR_SEND_IOCT_MSG=0;
	/*延迟摄像*/
	public final static int RECORD_DEALYTIME_SEND_IOCT_MSG=0;
	/**
	 * VIDEO_ codes are declared out of order but cover 0 through 16 once each, for example 2 and 3
	 * for portrait and landscape.
	 */
	public final static int VIDEO_VIEW_SEND_IOCT_MSG=4;
	public final static int VIDEO_VIEW_REFRESH_UI=5;
	public final static int VIDEO_CONNECT_OVER_TM=6;
	/*超时扫描设备*/
	public final static int VIDEO_SEARCH_DEVICE=7;
	
	public final static int VIDEO_VIEW_CHANGE_POR=2;
	public final static int VIDEO_VIEW_CHANGE_LAN=3;
	public final static int VIDEO_START_VIDEOSTREAM=0;
	public final static int VIDEO_STOP_VIDEOSTREAM=1;
	/*显示竖屏的所有操作选项*/
	public final static int VIDEO_SHOW_POR_OPT_VIEW=8;
	/*显示截图*/
	public final static int VIDEO_SHOW_SHOT_CUT=9;
	/*清除截图*/
	public final static int VIDEO_CLEAR_SHOT_CUT=10;
	/*刷新拍照计时*/
	public final static int VIDEO_REFRESH_COUNTER_TXT=11;
	/*刷新录像计时*/
	public final static int VIDEO_REFRESH_VIDEO_COUNTER_TXT=12;
	/*开始视频动画*/
	public final static int VIDEO_START_VIDEO_ANIM=13;
	/*暂停视频动画*/
	public final static int VIDEO_STOP_VIDEO_ANIM=14;
	/*下载文件*/
	public final static int VIDEO_DOWN_LOAD_FILE=15;
	/*检查wifi状态*/
	public final static int VIDEO_CHECK_WIFI_STATUE=16;
	public final static int GO_LOGIN=0;
	/**
	 * 101 and 100 sit well above every other code here, so they cannot collide with the 0 to 16
	 * values.
	 */
	public static final int WIFI_CHANGE_RE_CONNECTED_DEVICE = 101;
	/*横屏到竖屏*/
	public static final int INFO_LANDSCAPE_TO_PORTRAIT = 100;
	
	/**
	 * Stores the given code directly with no range check.
	 */
	public Events(int i){
		eventCode=i;
	}
	/**
	 * Leaves eventCode at the int default 0, which matches many codes such as WIFI_SCAN and
	 * GET_LOGIN-style zero values.
	 */
	public Events(){
		
	}
	/**
	 * Public and mutable, so any holder can read or overwrite the code after construction.
	 */
	public int eventCode;
}
