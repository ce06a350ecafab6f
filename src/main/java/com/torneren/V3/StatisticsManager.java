/*
 * Collects usage-statistics event names as public string constants and offers static report
 * methods for tabs, file lists, recorder orientation, pages, types and plain labels. Private
 * helpers turn a tab position, a file-list type, a portrait flag or a media type into a localized
 * label read through the given Context's string resources. The class keeps no fields other than
 * constants, so its methods can be called in any order from any screen that holds a Context.
 */
package com.torneren.V3;

import android.content.Context;

public class StatisticsManager {
  //--------------------------------------录制页---------------------------------------
  /** 点击ADAS按钮 */
  public static final String CLICK_ADAS_BUTTON_EVENT = "click_adas_button_event";
  /** 切换前后摄像头 */
  public static final String CLICK_CHANGE_CAMERA_EVENT = "click_change_carmera_event";
  /** 切换全屏还是普通屏事件 */
  public static final String CLICK_CHANGE_SCREEN_EVENT = "click_change_screen_event";
  /** 切换视频角度事件 */
  public static final String SLIDE_VIDEO_ANGLE_EVENT = "slide_video_angle_event";
  /** 切换视频声音事件 */
  public static final String CLICK_CHANGE_VIDEO_VOICE_EVENT = "click_change_video_voice_event";
  /** 拍照 */
  public static final String CLICK_TAKE_PHOTO_EVENT = "click_take_photo_event";
  /** 录像 */
  public static final String CLICK_VIDEO_RECORD_EVENT = "click_video_record_event";

  /** 选择一个选择文件 */
  public static final String CLICK_FILE_SELECT_EVENT = "click_file_select_event";
  /** 删除文件 */
  public static final String CLICK_FILE_DELETE_EVENT = "click_file_delete_event";
  /** 下载文件 */
  public static final String CLICK_FILE_DOWNLOAD_EVENT = "click_file_download_event";
  /**点击文件列表页面的编辑按钮*/
  public static final String CLICK_EDIT_DOWNLOAD_EVENT = "click_edit_download_event";

  /** 修改记录仪Wifi密码点击次数*/
  public static final String CLICK_SET_WIFI_PWD_EVENT = "click_set_wifi_pwd_event";
  /** 提交修改wifi密码 */
  public static final String CLICK_SUBMIT_WIFI_PWD_EVENT = "click_submit_wifi_pwd_event";
  /** 进入记录仪参数页面次数 */
  public static final String CLICK_SET_RECORDER_EVENT = "click_set_recorder_event";
  /** 记录仪设置-视频质量 */
  public static final String CLICK_SET_RECORDER_QUALITY_EVENT = "click_set_recorder_quality_event";
  /** 记录仪设置-视频时长  */
  public static final String CLICK_SET_RECORDER_DURATION_EVENT = "click_set_recorder_duration_event";
  /** 记录仪设置-曝光 */
  public static final String CLICK_SET_RECORDER_EXPOSURE_EVENT = "click_set_recorder_exposure_event";

  /** 记录仪设置-白平衡 */
  public static final String CLICK_SET_RECORDER_WB_EVENT = "click_set_recorder_wb_event";
  /** 记录仪设置-视频水印 */
  public static final String CLICK_SET_RECORDER_WATERMARK_EVENT = "click_set_recorder_watermark_event";
  /** 记录仪设置-关联App */
  public static final String CLICK_SET_RECORDER_RELATED_EVENT = "click_set_recorder_related_event";
  /** 记录仪设置-恢复出厂设置  */
  public static final String CLICK_SET_RECORDER_FACTORY_EVENT = "click_set_recorder_factory_event";

  /** 安全设置 */
  public static final String CLICK_SET_SAFETY_EVENT = "click_set_safety_event";
  /** 点击头像弹出框 */
  public static final String CLICK_SET_SAFETY_AVATAR_EVENT = "click_set_safety_avatar_event";
  /** 选择头像 */
  public static final String CLICK_SET_SAFETY_AVATAR_VALUE_EVENT = "click_set_safety_avatar_value_event";

  /** 开机自动连接 */
  public static final String CLICK_SET_AUTO_LOAD_EVENT = "click_set_auto_load_event";
  /** 版本升级 */
  public static final String CLICK_SET_UPDATE_EVENT = "click_set_update_event";
  /** 内存设置 */
  public static final String CLICK_SET_STORAGE_EVENT = "click_set_storage_event";
  /** 硬盘格式化 */
  public static final String CLICK_SET_STORAGE_FORMAT_EVENT = "click_set_storage_format_event";
  /** 帮助反馈 */
  public static final String CLICK_SET_HELP_EVENT = "click_set_help_event";
  /** 关于我们 */
  public static final String CLICK_SET_ABOUT_EVENT = "click_set_about_event";

  //------------------首页-----------------
  /** 底部导航栏 */
  private static final String CLICK_MAIN_TAB_EVENT = "click_main_tab_event";
  /**
   * Called by the main screen's tab listener with the chosen bottom-tab index, which is handed on
   * to getTabTitle.
   */
  public static void reportTabSelected(Context context, int position) {
    getTabTitle(context, position);
  }

  /**
   * Reads the string resource on every call, so the title follows the locale in effect at that
   * moment.
   */
  private static String getTabTitle(Context context, int position) {
    String name;
    // Positions 0 to 3 each select their own tab title resource; any other value, for example -1
    // or 4, falls through to default and gets the same recorder title as position 0.
    switch (position) {
      case 0:
        name = context.getString(R.string.torneren_tab_recorder);
        break;
      case 1:
        name = context.getString(R.string.torneren_tab_video);
        break;
      case 2:
        name = context.getString(R.string.torneren_tab_photo);
        break;
      case 3:
        name = context.getString(R.string.torneren_tab_more);
        break;
      default:
        name = context.getString(R.string.torneren_tab_recorder);
        break;
    }
    return name;
  }

  //-----------------文件选择-----------------
  /** 文件分类 */
  private static final String CLICK_FILE_CATEGORY_EVENT = "click_file_category_event";

  public static void reportFileEvent(Context context, int selectedType) {
  }

  /**
   * Maps a file-list type to the localized title of that list, again reading the resource on each
   * call.
   */
  private static String getFileListTitle(Context context, int selectedType) {
    String title;
    // Types 0 to 3 select the all, wonderful, warn and download list titles in that order; any
    // other value, such as 7, gets the same title as type 0.
    switch (selectedType) {
      case 0:
        title = context.getString(R.string.file_all_list);
        break;
      case 1:
        title = context.getString(R.string.file_wonderful_list);
        break;
      case 2:
        title = context.getString(R.string.file_warn_list);
        break;
      case 3:
        title = context.getString(R.string.file_download_list);
        break;
      default:
        title = context.getString(R.string.file_all_list);
    }
    return title;
  }

  //-------------------记录仪----------------------
  public static void reportRecorderEvent(Context context, String label, boolean isPortrait) {
    getOrientationLabel(context, isPortrait);
  }

  /**
   * Two cases only: true yields the vertical label and false the landscape label, both read from
   * the Context's resources.
   */
  private static String getOrientationLabel(Context context, boolean isPortrait) {
    String name;
    if (isPortrait) {
      name = context.getString(R.string.statistics_vertical_label);
    } else {
      name = context.getString(R.string.statistics_landscape_label);
    }
    return name;
  }

  public static void reportPageEvent(Context context, int page) {
  }

  public static void reportTypeEvent(Context context, int type) {
  }

  //---------------公用-----------------------
  private static String getMediaTypeLabel(Context context, int fileType) {
    // Only a fileType of exactly 4097 yields the photo tab text; every other value, including 0
    // and negative numbers, yields the video tab text, so callers must pass that exact code for
    // photos.
    return fileType == 4097
        ? context.getString(R.string.torneren_tab_photo)
        : context.getString(R.string.torneren_tab_video);
  }

  public static void reportEvent(Context context, String label) {
  }
  public static void reportEventWithValue(Context context, String label, String value) {
  }
  public static void reportEventWithCode(Context context, String label, int value) {
  }
}
