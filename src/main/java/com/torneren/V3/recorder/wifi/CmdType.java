package com.torneren.V3.recorder.wifi;

/**
 * Command ids ("cmdid") of the JSON commands sent to the recorder on port 20110. The recorder
 * answers with the same cmdid. A set command is odd; the ids below 41110 are shared with the IOCTRL
 * codes of the older settings pages. Several names stand for one id (the name used to send and the
 * one used to read the answer).
 */
public class CmdType {
    public static final int commandCode40961 = 40961;
    public static final int commandCode40963 = 40963;
    public static final int commandCode40965 = 40965;
    public static final int commandCode40973 = 40973;
    public static final int commandCode40985 = 40985;
    public static final int commandCode40989 = 40989;
    public static final int commandCode41012 = 41012;
    public static final int commandCode41018 = 41018;
    public static final int commandCode41080 = 41080;
    public static final int commandCode41088 = 41088;
    public static final int commandCode41090 = 41090;
    public static final int commandCode41098 = 41098;
    public static final int commandCode41102 = 41102;
    public static final int commandCode41108 = 41108;
    public static final int commandCode41110 = 41110;
    public static final int commandCode41131 = 41131;
    public static final int commandCode41133 = 41133;
    public static final int commandCode41135 = 41135;
    public static final int commandCode41149 = 41149;
    public static final int commandCode41159 = 41159;
    public static final int commandCode41161 = 41161;
    public static final int commandCode41163 = 41163;
    public static final int commandCode41167 = 41167;
    public static final int commandCode41175 = 41175;
    public static final int commandCode41177 = 41177;
    public static final int commandCode41189 = 41189;

    public static final int GET_CONFIG = 41012; // read the whole configuration (answer: StingDatatoApp JSON)
    public static final int SET_RECORD_QUALITY = 40961; // record_quality
    public static final int SET_RECORD_DURATION = 40963; // record_duration
    public static final int SET_PHOTO_QUALITY = 40965; // photo_quality
    public static final int SET_MUTE = 40973; // mute
    public static final int SET_CRASH_SENSITIVITY = 40985; // frontcar_crash_sensitivity
    public static final int SET_WATERMARK = 40989; // watermark
    public static final int FORMAT_TF = 40991; // storage_format
    public static final int STORAGE_FORMAT = 40991; // storage_format
    public static final int photoCaptureCommand = 41016; // take a picture (channel in intDatatoDevice)
    public static final int TAKE_PHOTO = 41016;
    public static final int SET_RECORD = 41018; // record_switch
    public static final int videoCaptureCommand = 41056; // record a short clip (channel in intDatatoDevice)
    public static final int TAKE_VIDEO = 41056;
    public static final int SET_PARK_DEVICE_MODE = 41074; // park monitor on/off
    public static final int SET_PARK_MONITOR_SENSITIVITY = 41076; // pack_monitor_sensitivity
    public static final int SET_EDOG = 41080; // edog_on_off
    public static final int SET_EDOG_MUTE_SPEED = 41082;
    public static final int SET_EDOG_OVER_SPEED = 41084;
    public static final int SET_EDOG_OFFSET_SPEED = 41086;
    public static final int SET_CLOUD_RECORD = 41088; // cloud_record_on_off
    public static final int SET_CLOUD_RECORD_OPTION = 41090; // cloud_record_option
    public static final int RESET = 41098; // device_reset
    public static final int SET_SIM = 41100; // 4G on/off
    public static final int QUERY_NET = 41102; // 4G network status
    public static final int QUERY_NET_STATUS = 41102;
    public static final int NET_STATUS = 41102;
    public static final int SET_APN = 41104; // set_apn
    public static final int GPS_REPORT = 41108; // GPS position
    public static final int QUERY_GPS = 41108;
    public static final int GPS_DATA = 41108;
    public static final int REBOOT = 41110; // device_resatrt
    public static final int QUERY_UPGRADE_INFO = 41131; // firmware upgrade info
    public static final int REQUEST_UPGRADE_INFO = 41131;
    public static final int DOWNLOAD_UPGRADE = 41133;
    public static final int UPGRADE = 41135;
    public static final int SET_DEVICE_MODE = 41141; // device_mode
    public static final int SET_ECM_MODE = 41149; // wifi_mode
    public static final int SET_PANORAMA_MODE = 41159; // setqueryreply
    public static final int SET_FM = 41161; // fm_on_off
    public static final int SET_FM_TUNE = 41163; // fm_tunetoc
    public static final int LOCK_VIDEO = 41167; // lock a clip (path in StingDatatoDevice)
    public static final int QUERY_FILL_LIGHT = 41169; // fill light state
    public static final int FILL_LIGHT_STATE = 41169;
    public static final int fillLightCommand = 41171; // fill light on/off
    public static final int SET_FILL_LIGHT = 41171;
    public static final int QUERY_FILL_LIGHT_LAPSE = 41173; // fill light in time-lapse state
    public static final int FILL_LIGHT_LAPSE_STATE = 41173;
    public static final int SET_FILL_LIGHT_LAPSE = 41175;
    public static final int SET_CRASH_ALARM = 41177; // frontcar_crash_sensitivity_ex
    public static final int GET_PARK_MONITOR_TIME = 41179; // time-lapse duration
    public static final int QUERY_LAPSE_DURATION = 41179;
    public static final int SET_PARK_MONITOR_TIME = 41181;
    public static final int SET_LAPSE_DURATION = 41181;
    public static final int GET_PARK_MONITOR_FPS = 41183; // time-lapse frame rate
    public static final int QUERY_LAPSE_FPS = 41183;
    public static final int SET_PARK_MONITOR_FPS = 41185;
    public static final int SET_LAPSE_FPS = 41185;
    public static final int QUERY_VOICE_PANORAMA = 41187; // voice-triggered panorama capture state
    public static final int REQUEST_VOICE_PANORAMA = 41187;
    public static final int SET_VOICE_PANORAMA = 41189;
}
