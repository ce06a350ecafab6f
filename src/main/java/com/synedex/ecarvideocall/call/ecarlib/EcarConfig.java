/*
 * Process-wide request parameters held as public static fields that any class can read or
 * overwrite. There is no synchronization, so a value written on one thread carries no visibility
 * guarantee on another.
 */
package com.synedex.ecarvideocall.call.ecarlib;

public class EcarConfig {
    public static String ECAR_VERSION = "V1.0.7.1_beta";
    public static String protocolVersion = "1.0.0";//协议号
    public static String requestId = "1415584732831";//请求编号
    public static String OS = "1";//操作系统类型
    public static String language = "zh_CN";//语言
    public static int triggerType = 0; //触发类型
    public static double latitude = 0;//纬度
    public static double longitude = 0;//经度
    public static int testFlag = 1; //测试标志
    public static int serviceType = 1;
    public static double altitude = 0; //海拔
    public static int heading = 0; //角度
    public static float speeding = 0; //当前车速
    public static int maptype = 0;
    public static String address = "";
}
