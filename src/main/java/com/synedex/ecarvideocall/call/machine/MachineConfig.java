/*
 * Holds the device settings in static fields: manufacturer and screen type. The instance methods
 * only read those statics, so every instance gives the same answers. getInstance lazily creates
 * one shared instance using double-checked locking.
 */
package com.synedex.ecarvideocall.call.machine;

/**
 * 机器信息配置类
 */
public class MachineConfig {

    /*****************************请对此处进行相关配置****************************/

    /** 设备厂商编号*/
    public static Manufactors MANUFACTORS = Manufactors.HT_ANPEI; //默认HT

    /** 客户端类型, 0 - 大屏, 1 - 小屏*/
    public static String device = "1";

    /*****************************************************************************/

    public static MachineConfig machineConfig;

    public static MachineConfig getInstance() {

        if (machineConfig == null) {

            synchronized (MachineConfig.class) {
                if (machineConfig == null) {
                    machineConfig = new MachineConfig();
                }
            }
        }

        return machineConfig;
    }

    /**
     * 判断当前设备进行操作
     * devFrom  0 ：小屏幕   1：大屏幕
     */
    public String getDevFrom() {
        // Inverts the screen code. The default device "1" (small) yields "0", and "0" (big) yields
        // "1"; any other value, including null, yields "0".
        return "0".equals(device) ? "1" : "0";
    }

    public boolean isANPEI() {
        return MANUFACTORS == Manufactors.FJ_ANPEI;
    }

    public boolean isGESHI() {
        return MANUFACTORS == Manufactors.DPJ_ZHANG_XUN;
    }
    public boolean isZHANXUN() {
        return MANUFACTORS == Manufactors.DPJ_NUO_WEI_DA;
    }

    public boolean isHTANPEI() {
        return MANUFACTORS == Manufactors.HT_ANPEI;
    }

    public boolean isBigScreen() {
        return "0".equals(device);
    }

}
