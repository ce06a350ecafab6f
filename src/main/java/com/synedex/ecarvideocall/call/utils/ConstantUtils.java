/*
 * Holds shared constants: broadcast action strings, membership states and integer message codes in
 * the 1000s that other classes use to tell results apart. It also has a lazily created singleton
 * that carries no instance state of its own.
 */
package com.synedex.ecarvideocall.call.utils;

public class ConstantUtils {

    /**
     * Created on the first getInstance call; the class has no instance fields, so the object
     * itself holds no data.
     */
    private static ConstantUtils mConstantUtils;

    private ConstantUtils() {
    }

    public static ConstantUtils getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (mConstantUtils == null) {
            synchronized (ConstantUtils.class) {
                if (mConstantUtils == null) {
                    mConstantUtils = new ConstantUtils();
                }
            }
        }
        return mConstantUtils;
    }

    /**
     * These action strings are not final, unlike START_RESUCE, so code that reads them gets
     * whatever value was last assigned.
     */
    public static String ACTION_WEB_SOCKET_CONNECT = "com.synedex.ass.websocket.connect";//开启中心推送
    public static String ACTION_NOT_LOGIN = "com.synedex.ass.login.not";
    public static String JPUSH_TYPE = "com.synedex.ass.jpush.type";
    public static final String START_RESUCE = "com.synedex.rescue";   //启动的ACTION
    public static String WX_PAY_JPUSH = "com.synedex.wxpay.jpush";

    /**
     * Membership states use 0 to 2, while the message codes below start at 1000, so the two groups
     * never share a value.
     */
    public static final int IS_NOT_MEMBER = 0;      //不是会员
    public static final int IS_MEMBER_ON = 1;       //是会员
    public static final int IS_MEMBER_OFF = 2;      //会员过期
    /**
     * Message codes run from 1000 to 1029 with no value repeated, listed out of numeric order; a
     * new code should take an unused number such as 1030 so handlers comparing them stay
     * unambiguous.
     */
    public static final int GET_EQUIPMENT_LIST_DATA = 1003;         //设备列表
    public static final int NOT_EQUIPMENT = 1002;                   //没有设备
    public static final int HAVE_VERIFICAT = 1000;                 //已验证
    public static final int NOT_HAVE_VERIFICAT = 1001;             //没验证
    public static final int GET_EQUIPMENT_DATA = 1005;              //获取设备信息
    public static final int IN_THE_CALL = 1006;                     //通话中
    public static final int NOT_EQUIPMENT_LIST_DATA = 1008;         //没有设备列表数据
    public static final int NOT_GET_EQUIPMENT_DATA = 1004;           //获取设备信息失败
    public static final int USER_ALREADY_LOGIN = 1007;       //用户已在别处登录
    public static final int GET_HEAR_BEAT = 1009;            //发送心跳包
    public static final int GET_WEB_SOCKET_CONFIG = 1010;     //获取websocket的配置
    public static final int VERIFICTAION_CODE_FAILURE = 1011;     //验证码错误
    public static final int WEB_SOCKET_CONNECT = 1012;          //webSocket连接
    public static final int REQUEST_FREQUENT = 1013;          //请求频繁
    public static final int IDENTITY_ILLEGALITY = 1014;      //身份不合法
    public static final int TWO_VIDEO = 1015;
    public static final int THREE_VIDEO = 1016;
    public static final int START_VIDEO = 1017;      //开启视频
    public static final int GO_BACK = 1018;          //返回
    public static final int INTERFACES_EXCEPTION = 1019;  //接口异常
    public static final int TIME_OUT = 1020;                //请求超时
    public static final int IS_DIRECT_LIFE = 1021;
    public static final int REFRESH_ADAPTER = 1022;          //刷新适配器
    public static final int GET_USER_LIST = 1023;              //获取用户列表
    public static final int NOT_GET_USER_LIST = 1024;            //获取用户列表失败

    public static final int UNBIND_PHONE_SUCCEED = 1025;            //手机解绑成功
    public static final int UNBIND_PHONE_FAIL = 1026;            //手机解绑失败

    public static final int UNBIND_TERMINAL_SUCCEED = 1027;            //设备解绑成功
    public static final int UNBIND_TERMINAL_FAIL = 1028;            //设备解绑失败
    public static final int UPDATE_TERMINAL_LIST = 1029;            //更新视频终端列表
}
