/*
 * Holds the named integer codes used as command and reply identifiers, each a public static int
 * with no methods or state. Every value lies between 0xA001 and 0xA0E6. Names beginning NAT_ hold
 * 0xA001 to 0xA071 plus one pair at 0xA0D9, and names beginning NET_ hold 0xA072 and up. Most
 * commands have a _RESP partner exactly one higher.
 */
package com.elraro.xj_dp_video_plugin;

/**
 * Nothing here ties a name to its value except the declaration, so any new code has to be checked
 * by hand against every value already listed to keep values unique.
 */
public class CmdType {


    /**
     * The declarations are not sorted by value; this block runs 0xA042 to 0xA071, each request
     * followed by its reply one higher.
     */
    public static int NAT_CMD_SLOW_RECORD_ON_OFF = 0xa046;
    public static int NAT_CMD_SLOW_RECORD_ON_OFF_RESP = 0xa047;
    public static int NAT_CMD_SET_RECORDER_BITRATE = 0xa042;
    public static int NAT_CMD_SET_RECORDER_BITRATE_RESP = 0xa043;
    public static int NAT_CMD_SET_RECORDER_DELAY_TIME = 0xa044;
    public static int NAT_CMD_SET_RECORDER_DELAY_TIME_RESP = 0xa045;
    public static int NAT_CMD_GET_THUMBNAIL = 0xa048;
    public static int NAT_CMD_GET_THUMBNAIL_RESP = 0xa049;
    /**
     * 0xA04C and 0xA04E come after 0xA048 here, while 0xA04A is declared further down with the
     * slow record size pair.
     */
    public static int NAT_CMD_TIME_TAKE_PHOTO = 0xa04c;
    public static int NAT_CMD_TIME_TAKE_PHOTO_RESP = 0xa04d;
    public static int NAT_CMD_AUTO_TIME_TAKE_PHOTO = 0xa04e;
    public static int NAT_CMD_AUTO_TIME_TAKE_PHOTO_RESP = 0xa04f;
    public static int NAT_CMD_SLOW_RECORD_VEDIO_SIZE = 0xa04a;
    public static int NAT_CMD_SLOW_RECORD_VEDIO_SIZE_RESP = 0xa04b;
    public static int NAT_CMD_LED_FREQ = 0xa050;
    public static int NAT_CMD_LED_FREQ_RESP = 0xa051;
    public static int NAT_CMD_LED_ON_OFF = 0xa052;
    public static int NAT_CMD_LED_ON_OFF_RESP = 0xa053;
    public static int NAT_CMD_FACTORY_RESET = 0xa054;
    public static int NAT_CMD_FACTORY_RESET_RESP = 0xa055;
    public static int NAT_CMD_LIST_IMAGE_ROTATION = 0xa056;
    public static int NAT_CMD_LIST_IMAGE_ROTATION_RESP = 0xa057;
    public static int NAT_CMD_MOTION_TAKE_PHOTO = 0xa058;
    public static int NAT_CMD_MOTION_TAKE_PHOTO_RESP = 0xa059;
    /**
     * These two adjacent codes, 0xA05A and 0xA05B, are separate entries with no _RESP partner.
     */
    public static int NAT_CMD_INSERT_TF_CARD = 0xa05a;
    public static int NAT_CMD_REMOVE_TF_CARD = 0xa05b;
    public static int NAT_CMD_STOP_NET_RECORD_PREVIEW = 0xa05c;
    public static int NAT_CMD_STOP_NET_RECORD_PREVIEW_RESP = 0xa05d;
    public static int NAT_CMD_START_NET_RECORD_PREVIEW = 0xa05e;
    public static int NAT_CMD_START_NET_RECORD_PREVIEW_RESP = 0xa05f;
    /**
     * Three consecutive codes in one family: the request, its reply one higher, and a second
     * reply, FINISH_RESP, two higher.
     */
    public static int NAT_CMD_SHOT_RECORD = 0xa060;
    public static int NAT_CMD_SHOT_RECORD_RESP = 0xa061;
    public static int NAT_CMD_SHOT_RECORD_FINISH_RESP = 0xa062;
    public static int NAT_CMD_SHOW_RECORD_SWITCH = 0xa063;
    public static int NAT_CMD_SHOW_RECORD_SWITCH_RESP = 0xa064;
    public static int NAT_CMD_BEGIN_DOWNLOAD = 0xa065;
    public static int NAT_CMD_BEGIN_DOWNLOAD_RESP = 0xa066;
    /**
     * 0xA067 through 0xA06A are standalone codes without reply partners.
     */
    public static int NAT_SOS_IMPACT_OCCUR = 0xa067;
    public static int NAT_SOS_IMPACT_FILE_DOWN = 0xa068;
    public static int NAT_AWMD_RECORD_START = 0xa069;
    public static int NAT_AWMD_RECORD_STOP = 0xa06a;
    public static int NAT_CMD_UPDATE_CDR = 0xa06b;
    public static int NAT_CMD_UPDATE_CDR_RESP = 0xa06c;
    /**
     * A reply code with no request partner declared under the same stem.
     */
    public static int NAT_CMD_TFCARD_ISMOUNT_RESP = 0xa06d;
    public static int NAT_CMD_DELETE_DATAFILE = 0xa06e;
    public static int NAT_CMD_DELETE_DATAFILE_RESP = 0xa06f;
    /**
     * 0xA070 and 0xA071 close the NAT_ range; the next value, 0xA072, is NET_CMD_SET_MODE further
     * down.
     */
    public static int NAT_CMD_CDR_SHUTDOWN = 0xa070;
    public static int NAT_CMD_DBINIT_END = 0xa071;
    /**
     * Reply to NET_CMD_TY_TAKE_PICTURE (0xA0BF), one higher, declared apart from it and under the
     * ET_ prefix instead of NET_.
     */
    public static int ET_CMD_TY_TAKE_PICTURE_RESP = 0xa0c0;

    /**
     * Hex digits are case-insensitive in Java, so 0xA00a and 0xa00a are the same value; this file
     * mixes both spellings freely.
     */
    public static int NAT_CMD_SET_EXPOSURE = 0xA009;
    public static int NAT_CMD_SET_EXPOSURE_RESP = 0xA00a;

    /**
     * Start of the low block, 0xA001 to 0xA041, again out of value order; 0xA001 is declared
     * several lines below 0xA007.
     */
    public static int NAT_CMD_SET_WHITE_BALANCE = 0xA007;//设置白平衡
    public static int NAT_CMD_SET_WHITE_BALANCE_RESP = 0xA008;
    public static int NAT_CMD_SET_RECORDER_DURATION = 0xA003;//设置视频分段时长
    public static int NAT_CMD_SET_RECORDER_DURATION_RESP = 0xA004;
    public static int NAT_CMD_SET_PHOTO_QUALITY = 0xA005;//拍照质量
    public static int NAT_CMD_SET_PHOTO_QUALITY_RESP = 0xA006;
    public static int NAT_CMD_SET_RECORDER_QUALITY = 0xA001;//视频质量
    public static int NAT_CMD_SET_RECORDER_QUALITY_RESP = 0xA002;
    public static int NAT_CMD_SET_BOOT_RECORDER = 0xa00b;
    public static int NAT_CMD_SET_BOOT_RECORDER_RESP = 0xa00c;
    public static int NAT_CMD_SET_MUTE = 0xa00d;
    public static int NAT_CMD_SET_MUTE_RESP = 0xa00e;
    public static int NAT_CMD_SET_REAR_VIEW_MIRROR = 0xa00f;
    public static int NAT_CMD_SET_REAR_VIEW_MIRROR_RESP = 0xa010;
    /**
     * 0xA013 is declared before 0xA011; the pairing still holds, each reply one above its request.
     */
    public static int NAT_CMD_SET_LANGUAGE = 0xa013;
    public static int NAT_CMD_SET_LANGUAGE_RESP = 0xa014;
    public static int NAT_CMD_SET_TIME = 0xa011;
    public static int NAT_CMD_SET_TIME_RESP = 0xa012;
    public static int NAT_CMD_SET_SMART_DETECT = 0xa015;
    public static int NAT_CMD_SET_SMART_DETECT_RESP = 0xa016;
    public static int NAT_CMD_SET_FRONTCAR_CRASH_SENSITIVITY = 0xa017;
    public static int NAT_CMD_SET_FRONTCAR_CRASH_SENSITIVITY_RESP = 0xa018;
    public static int NAT_CMD_SET_IMPACT_SENSITIVITY = 0xa019;
    /**
     * Same as 0xa01a; only the spelling differs.
     */
    public static int NAT_CMD_SET_IMPACT_SENSITIVITY_RESP = 0xA01A;
    public static int NAT_CMD_SET_MOTION_DETECT = 0xA01B;
    public static int NAT_CMD_SET_MOTION_DETECT_RESP = 0xA01C;
    public static int NAT_CMD_SET_WATERMARK = 0xA01D;
    public static int NAT_CMD_SET_WATERMARK_RESP = 0xA01E;
    public static int NAT_CMD_SCREEN_SLEEP = 0xA021;
    public static int NAT_CMD_SCREEN_SLEEP_RESP = 0xA022;
    public static int NAT_CMD_PLAY_RECORDER = 0xA023;
    public static int NAT_CMD_PLAY_RECORDER_RESP = 0xA024;
    /**
     * The request-file family adds a third code, FINISH at 0xA029, two above the request and
     * without its own reply.
     */
    public static int NAT_CMD_GET_FILE_LIST = 0xA025;
    public static int NAT_CMD_GET_FILE_LIST_RESP = 0xA026;
    public static int NAT_CMD_REQUEST_FILE = 0xA027;
    public static int NAT_CMD_REQUEST_FILE_RESP = 0xA028;
    public static int NAT_CMD_REQUEST_FILE_FINISH = 0xA029;
    public static int NAT_CMD_DELETE_FILE = 0xA02c;
    public static int NAT_CMD_DELETE_FILE_RESP = 0xA02d;
    /**
     * The TF card check pair (0xA02A, 0xA02B) sits numerically between REQUEST_FILE_FINISH and
     * DELETE_FILE, though declared after the latter.
     */
    public static int NAT_CMD_CHECK_TF_CARD = 0xA02a;
    public static int NAT_CMD_CHECK_TF_CARD_RESP = 0xA02b;
    public static int NAT_CMD_RECORD_CTL = 0xA02e;
    public static int NAT_CMD_RECORD_CTL_RESP = 0xA02f;
    /**
     * 0xA030 and 0xA031 each stand alone without a _RESP partner.
     */
    public static int NAT_CMD_TURN_OFF_WIFI = 0xA030;
    public static int NAT_CMD_SET_WIFI_PWD = 0xA031;
    public static int NAT_CMD_SET_SYNC_FILE = 0xA032;
    public static int NAT_CMD_SET_SYNC_FILE_RESP = 0xA033;
    public static int NAT_CMD_GET_CONFIG = 0xA034;
    public static int NAT_CMD_GET_CONFIG_RESP = 0xA035;
    public static int NAT_CMD_CHANGE_CAM = 0xA036;
    public static int NAT_CMD_CHANGE_CAM_RESP = 0xA037;
    public static int NAT_CMD_TAKE_PHOTO = 0xA038;
    public static int NAT_CMD_TAKE_PHOTO_RESP = 0xA039;
    public static int NAT_CMD_RECORD_ON_OFF = 0xA03a;
    public static int NAT_CMD_RECORD_ON_OFF_RESP = 0xA03b;
    public static int NAT_CMD_SET_VIDEO_SIZE = 0xA03c;
    /**
     * Partner of SET_VIDEO_SIZE, one higher, but named _ACK instead of _RESP.
     */
    public static int NAT_CMD_SET_VIDEO_SIZE_ACK = 0xA03d;
    public static int NAT_CMD_NET_CONNECT_STATE = 0xA03e;
    public static int NAT_CMD_NET_CONNECT_STATE_RESP = 0xA03f;
    /**
     * 0xA041 is declared before 0xA040; neither has a reply partner.
     */
    public static int NAT_CMD_UVC_DISCONNECT = 0xA041;
    public static int NAT_CMD_EVENT_SOS_FILE = 0xA040;//碰撞后紧急录像


    /**
     * Fills the gap at 0xA01F and 0xA020 left in the earlier low block.
     */
    public static int NAT_CMD_FORMAT_TF_CARD = 0xa01f;
    public static int NAT_CMD_FORMAT_TF_CARD_RESP = 0xa020;

    /**
     * NET_ codes start here; 0xA08C through 0xA095 pair up in the usual way, declared out of
     * order.
     */
    public static int NET_CMD_GPS_INFO = 0xa094;
    public static int NET_CMD_GPS_INFO_RESP = 0xa095;
    public static int NET_CMD_BINDING_DEVICE_ON_OFF = 0xa092;
    public static int NET_CMD_BINDING_DEVICE_ON_OFF_RESP = 0xa093;
    public static int NET_CMD_SIM_ON_OFF = 0xa08c;
    public static int NET_CMD_SIM_ON_OFF_RESP = 0xa08d;
    public static int NET_CMD_NETWORK_SIGNAL_TYPE = 0xa08e;
    public static int NET_CMD_NETWORK_SIGNAL_TYPE_RESP = 0xa08f;
    public static int NET_CMD_STORAGE_FORMAT = 0xa090;
    public static int NET_CMD_STORAGE_FORMAT_RESP = 0xa091;
    /**
     * Its reply is ET_CMD_TY_TAKE_PICTURE_RESP at 0xA0C0, declared in the first block.
     */
    public static int NET_CMD_TY_TAKE_PICTURE = 0xa0bf;
    public static int NET_CMD_TY_TAKE_VIDEO = 0xa0c1;
    public static int NET_CMD_TY_TAKE_VIDEO_RESP = 0xa0c2;

    /**
     * 0xA072 through 0xA08B, listed from high to low in small groups, every one paired with a
     * reply one higher.
     */
    public static int NET_CMD_VOLUME_VALUE = 0xa084;
    public static int NET_CMD_VOLUME_VALUE_RESP = 0xa085;
    public static int NET_CMD_BRIGHTNESS_VALUE = 0xa086;
    public static int NET_CMD_BRIGHTNESS_VALUE_RESP = 0xa087;
    public static int NET_CMD_NET_VALUE = 0xa088;
    public static int NET_CMD_NET_VALUE_RESP = 0xa089;
    public static int NET_CMD_RESET = 0xa08a;
    public static int NET_CMD_RESET_RESP = 0xa08b;
    public static int NET_CMD_CLOUD_RECORD_ON = 0xa080;
    public static int NET_CMD_CLOUD_RECORD_ON_RESP = 0xa081;
    public static int NET_CMD_CLOUD_RECORD_OPTION = 0xa082;
    public static int NET_CMD_CLOUD_RECORD_OPTION_RESP = 0xa083;
    public static int NET_CMD_EDOG_ON_OFF = 0xa078;
    public static int NET_CMD_EDOG_ON_OFF_RESP = 0xa079;
    public static int NET_CMD_EDOG_MUTE_SPEED_VALUE = 0xa07a;
    public static int NET_CMD_EDOG_MUTE_SPEED_VALUE_RESP = 0xa07b;
    public static int NET_CMD_EDOG_OVER_SPEED_VALUE = 0xa07c;
    public static int NET_CMD_EDOG_OVER_SPEED_VALUE_RESP = 0xa07d;
    public static int NET_CMD_EDOG_OFFSET_SPEED_VALUE = 0xa07e;
    public static int NET_CMD_EDOG_OFFSET_SPEED_VALUE_RESP = 0xa07f;
    public static int NET_CMD_PARK_MONITOR_SENSITIVITY = 0xa074;
    public static int NET_CMD_PARK_MONITOR_SENSITIVITY_RESP = 0xa075;
    public static int NET_CMD_TIME_LAPSE_RECORD_ON = 0xa076;
    public static int NET_CMD_TIME_LAPSE_RECORD_ON_RESP = 0xa077;
    public static int NET_CMD_SET_MODE = 0xa072;
    public static int NET_CMD_SET_MODE_RESP = 0xa073;
    /**
     * 0xA0B1 to 0xA0BE: six request and reply pairs, declared out of strict order.
     */
    public static int NET_CMD_AUTOSCREEN_ONOFF = 0xa0b3;
    public static int NET_CMD_AUTOSCREEN_ONOFF_RESP = 0xa0b4;
    public static int NET_CMD_HOTSPOT_ONOFF = 0xa0b1;
    public static int NET_CMD_HOTSPOT_ONOFF_RESP = 0xa0b2;
    public static int NET_CMD_KEYCLICK_ONOFF = 0xa0b5;
    public static int NET_CMD_KEYCLICK_ONOFF_RESP = 0xa0b6;
    public static int NET_CMD_START_VIDEOSERVER = 0xa0b7;
    public static int NET_CMD_START_VIDEOSERVER_RESP = 0xa0b8;
    public static int NET_CMD_STOP_VIDEOSERVER = 0xa0b9;
    public static int NET_CMD_STOP_VIDEOSERVER_RESP = 0xa0ba;
    public static int NET_CMD_SET_APN = 0xa0bb;
    public static int NET_CMD_SET_APN_RESP = 0xa0bc;
    public static int NET_CMD_SET_ECMMASSSTRAGE = 0xa0bd;
    public static int NET_CMD_SET_ECMMASSSTRAGE_RESP = 0xa0be;
    /**
     * 0xA09D to 0xA0B0 in ascending order, mostly paired.
     */
    public static int NET_CMD_TAKE_PICTURE = 0xa09d;
    public static int NET_CMD_TAKE_PICTURE_RESP = 0xa09e;
    public static int NET_CMD_TAKE_VIDEO = 0xa09f;
    public static int NET_CMD_TAKE_VIDEO_RESP = 0xa0a0;
    public static int NET_CMD_WECHAT_BIND_INFO = 0xa0a1;
    public static int NET_CMD_WECHAT_BIND_INFO_RESP = 0xa0a2;
    public static int NET_CMD_WECHAT_JPG = 0xa0a3;
    public static int NET_CMD_WECHAT_JPG_RESP = 0xa0a4;
    /**
     * 0xA0A5 has no reply and the next pair starts at 0xA0A6.
     */
    public static int NET_CMD_WECHAT_UNBIND = 0xa0a5;
    public static int NET_CMD_LOCK_VIDEO = 0xa0a6;
    public static int NET_CMD_LOCK_VIDEO_RESP = 0xa0a7;
    public static int NET_CMD_LIVE_STATUS = 0xa0a8;
    public static int NET_CMD_LIVE_STATUS_RESP = 0xa0a9;
    /**
     * 0xA0AA is another standalone code; the OTA pairs then run 0xA0AB to 0xA0B0.
     */
    public static int NET_CMD_TF_STATUS = 0xa0aa;
    public static int NET_CMD_OTA_CHECKVERSION = 0xa0ab;
    public static int NET_CMD_OTA_CHECKVERSION_RESP = 0xa0ac;
    public static int NET_CMD_OTA_DOWNLOAD = 0xa0ad;
    public static int NET_CMD_OTA_DOWNLOAD_RESP = 0xa0ae;
    public static int NET_CMD_OTA_UPDATE = 0xa0af;
    public static int NET_CMD_OTA_UPDATE_RESP = 0xa0b0;
    /**
     * 0xA0C3 to 0xA0CE are all request and reply pairs; 0xA0C5 and 0xA0C6 belong to no name here.
     */
    public static int NET_CMD_SET_FLV_STATE = 0xa0c3;
    public static int NET_CMD_SET_FLV_STATE_RESP = 0xa0c4;
    public static int NET_CMD_SET_QUANJING_DEVICE_MODE = 0xa0c7;
    public static int NET_CMD_SET_QUANJING_DEVICE_MODE_RESP = 0xa0c8;
    public static int NET_CMD_SET_FM_ON_OFF = 0xa0c9;
    public static int NET_CMD_SET_FM_ON_OFF_RESP = 0xa0ca;
    public static int NET_CMD_SET_FM_TUNETOCH = 0xa0cb;
    public static int NET_CMD_SET_FM_TUNETOCH_RESP = 0xa0cc;
    public static int NET_CMD_SET_SUB_STREAM_SIZE = 0xa0cd;
    public static int NET_CMD_SET_SUB_STREAM_SIZE_RESP = 0xa0ce;
    /**
     * The light status and config pairs take 0xA0D1 to 0xA0D8, while the pair declared just after
     * them goes back to 0xA0CF.
     */
    public static int NET_CMD_QUERY_LIGHT_STATUS = 0xa0d1;
    public static int NET_CMD_QUERY_LIGHT_STATUS_RESP = 0xa0d2;
    public static int NET_CMD_SET_LIGHT_STATUS = 0xa0d3;
    public static int NET_CMD_SET_LIGHT_STATUS_RESP = 0xa0d4;
    public static int NET_CMD_QUERY_LIGHT_CONFIG = 0xa0d5;
    public static int NET_CMD_QUERY_LIGHT_CONFIG_RESP = 0xa0d6;
    public static int NET_CMD_SET_LIGHT_CONFIG = 0xa0d7;
    public static int NET_CMD_SET_LIGHT_CONFIG_RESP = 0xa0d8;
    public static int NET_CMD_ADD_LOCK_VIDEO = 0xa0cf;
    public static int NET_CMD_ADD_LOCK_VIDEO_RESP = 0xa0d0;
    /**
     * Park monitor time and rate pairs fill 0xA0DB to 0xA0E2.
     */
    public static int NET_CMD_QUERY_PARKMONITOR_TIME = 0xa0db;
    public static int NET_CMD_QUERY_PARKMONITOR_TIME_RESP = 0xa0dc;
    public static int NET_CMD_SET_PARKMONITOR_TIME = 0xa0dd;
    public static int NET_CMD_SET_PARKMONITOR_TIME_RESP = 0xa0de;
    public static int NET_CMD_QUERY_PARKMONITOR_FPS = 0xa0df;
    public static int NET_CMD_QUERY_PARKMONITOR_FPS_RESP = 0xa0e0;
    public static int NET_CMD_SET_PARKMONITOR_FPS = 0xa0e1;
    public static int NET_CMD_SET_PARKMONITOR_FPS_RESP = 0xa0e2;

    /**
     * The only NAT_ names above 0xA071; they fill 0xA0D9 and 0xA0DA, between the light config and
     * park monitor pairs.
     */
    public static int NAT_CMD_SET_IMPACT_SENSITIVITY_EX = 0xa0d9;
    public static int NAT_CMD_SET_IMPACT_SENSITIVITY_EX_RESP = 0xa0da;

    /**
     * 0xA0E3 to 0xA0E6 are the highest values in the file.
     */
    public static int NET_CMD_QUERY_SCQJ_TAKE_VIDEO_PICTURE_OPTION = 0xa0e3;
    public static int NET_CMD_QUERY_SCQJ_TAKE_VIDEO_PICTURE_OPTION_RESP = 0xa0e4;
    public static int NET_CMD_SET_SCQJ_TAKE_VIDEO_PICTURE_OPTION = 0xa0e5;
    public static int NET_CMD_SET_SCQJ_TAKE_VIDEO_PICTURE_OPTION_RESP = 0xa0e6;

    /**
     * 0xA096 to 0xA09B pair up as usual, right after the GPS pair at 0xA094.
     */
    public static int NET_CMD_DEVICE_RESATRT = 0xa096;
    public static int NET_CMD_DEVICE_RESATRT_RESP = 0xa097;
    public static int NET_CMD_OTAUPDATE_DOWNLOAD = 0xa098;
    public static int NET_CMD_OTAUPDATE_DOWNLOAD_RESP = 0xa099;
    public static int NET_CMD_CLOSE_FIRSTCONNECT_WINDOW = 0xa09a;
    public static int NET_CMD_CLOSE_FIRSTCONNECT_WINDOW_RESP = 0xa09b;
    /**
     * 0xA09C ends this run with no reply partner, one below NET_CMD_TAKE_PICTURE at 0xA09D.
     */
    public static int NET_CMD_STATUSBAR_INFO = 0xa09c;

}
