/*
 * Shared key names for preference values. Each value is its constant's name in lower case, and no
 * two constants share a value, so no two settings overwrite each other.
 */
package com.synedex.ecarvideocall.call.utils;

/**
 * Keys of the values SharePreferenceTools keeps in the preferences.
 */
public class SharePreferenceConstant {
    /**
     * The strings, not the constant names, are what gets stored. A constant can be renamed freely,
     * but changing a value's spelling leaves data saved under the old key unread.
     */
    public static final String PUSH_FILE_PATH = "push_file_path";
    public static final String SP_IS_FRISTLY_INTO_APP = "sp_is_fristly_into_app";
    public static final String SP_KEY_ACC_ON = "sp_key_acc_on";
    public static final String SP_KEY_APPKEY = "sp_key_appkey";
    public static final String SP_KEY_BOOTANIMAL_VC = "sp_key_bootanimal_vc";
    public static final String SP_KEY_CID = "sp_key_cid";
    public static final String SP_KEY_DEVICEID = "sp_key_deviceid";
    public static final String SP_KEY_DEVICEMOBLIE = "sp_key_devicemoblie";
    public static final String SP_KEY_HISTR_TRIP = "sp_key_histr_trip";
    public static final String SP_KEY_ICCID = "sp_key_iccid";
    public static final String SP_KEY_MENU_DATA = "sp_key_menu_data";
    public static final String SP_KEY_MOBILE = "sp_key_mobile";
    public static final String SP_KEY_PALTFORMS_TERMINALID = "sp_key_paltforms_terminalid";
    public static final String SP_KEY_RETURN_APPKEY = "sp_key_return_appkey";
    public static final String SP_KEY_STORE_DEMO = "sp_key_store_demo";
    public static final String SP_KEY_TERMINALID = "sp_key_terminalid";
    public static final String SP_KEY_TOKEN = "sp_key_token";
    public static final String SP_KEY_TRIP_CURRENTID = "sp_key_trip_currentid";
    public static final String SP_KEY_WAITANIMAL_VC = "sp_key_waitanimal_vc";
    public static final String WIFIAP_RECORD_TIME = "wifiap_record_time";
}
