package com.meltelin.un.tool.util;

/**
 * Payload layouts of the IOCTRL commands (all integers little-endian, strings as fixed-size
 * zero-padded UTF-8 fields).
 */
public class UNIOCtrlDefs {

    private static int intAt(byte[] data, int index) {
        int from = index * 4;
        if (data == null || data.length < from + 4) {
            return 0;
        }
        return Packet.byteArrayToInt_Little(data, from);
    }

    private static void put(byte[] dest, int from, byte[] src, int max) {
        if (src != null) {
            System.arraycopy(src, 0, dest, from, Math.min(src.length, max));
        }
    }

    /** Answer of a set/handle command: one int result, 0 = success. */
    public static class AW_cdr_cmd_resp {
        public int value;

        public AW_cdr_cmd_resp(byte[] data) {
            value = intAt(data, 0);
        }
    }

    /** TF card capacity: remain then total (MB). */
    public static class AW_cdr_tf_capacity {
        public int remain;
        public int total;

        public AW_cdr_tf_capacity(byte[] data) {
            remain = intAt(data, 0);
            total = intAt(data, 1);
        }
    }

    /** Recorder configuration: ten ints in this order. */
    public static class AW_cdr_net_config_cdr {
        public int record_quality;
        public int record_duration;
        public int exposure;
        public int white_balance;
        public int watermark;
        public int shotRecord;
        public int font_reord;
        public int impact_sensitivity;
        public int frontcar_crash_sensitivity;
        public int smart_detect;

        public AW_cdr_net_config_cdr(byte[] data) {
            record_quality = intAt(data, 0);
            record_duration = intAt(data, 1);
            exposure = intAt(data, 2);
            white_balance = intAt(data, 3);
            watermark = intAt(data, 4);
            shotRecord = intAt(data, 5);
            font_reord = intAt(data, 6);
            impact_sensitivity = intAt(data, 7);
            frontcar_crash_sensitivity = intAt(data, 8);
            smart_detect = intAt(data, 9);
        }

    }

    /** A set command: one int value. */
    public static class AW_cdr_set_cmd {
        public static byte[] combindContent(int value) {
            return Packet.intToByteArray_Little(value);
        }

        public static int getTotalSize() {
            return 4;
        }
    }

    /** A file command (delete...): the file location, 256 bytes. */
    public static class AW_cdr_handle_file {
        public static byte[] combindContent(byte[] location) {
            byte[] out = new byte[getTotalSize()];
            put(out, 0, location, 255);
            return out;
        }

        public static int getTotalSize() {
            return 256;
        }
    }

    /** Where the recorder fetches the OTA package: ip (32 bytes) and port (8 bytes). */
    public static class AW_cdr_ota_adress {
        public static byte[] combindContent(byte[] ip, byte[] port) {
            byte[] out = new byte[getTotalSize()];
            put(out, 0, ip, 31);
            put(out, 32, port, 7);
            return out;
        }

        public static int getTotalSize() {
            return 40;
        }
    }

    /** Wi-Fi change: ssid, old password, new password, 32 bytes each. */
    public static class AW_cdr_wifi_setting {
        public static byte[] combindContent(byte[] ssid, byte[] oldPwd, byte[] newPwd) {
            byte[] out = new byte[getTotalSize()];
            put(out, 0, ssid, 31);
            put(out, 32, oldPwd, 31);
            put(out, 64, newPwd, 31);
            return out;
        }

        public static int getTotalSize() {
            return 96;
        }
    }

}
