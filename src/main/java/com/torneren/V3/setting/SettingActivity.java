package com.torneren.V3.setting;

/**
 * The recorder firmware update on offer, as the version page and DeviceUpdateActivity read it:
 * whether to show it, its version, size (MB) and notes.
 */
public class SettingActivity {
    public static boolean showFirmwareUpdate;
    public static String updateVersion;
    public static int updateSize;
    public static String updateDetail;
}
