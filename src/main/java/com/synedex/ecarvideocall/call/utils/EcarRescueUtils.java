/*
 * Groups the constants used to launch and track rescue video calls: SOS type codes, skill labels,
 * Intent extra keys, request codes, SDK provider labels and call states. It also provides static
 * helpers that start RescueLiveActivity, check connectivity and validate user input. The two
 * launch methods build the same Intent and hand the caller to VideoSettingsManager, differing only
 * in a direct-call flag. Each network check queries ConnectivityManager and logs its result.
 */
package com.synedex.ecarvideocall.call.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.synedex.ecarvideocall.call.activity.RescueLiveActivity;
import com.synedex.ecarvideocall.call.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EcarRescueUtils {
    
    /**
     * LOG Tag
     */
    private static final String TAG = "EcarRescueUtils";

    /**
     * Instance field; every method in this class is static and none of them reads it.
     */
    public Context context;
    
    /**
     * 救援呼叫类型对应的编码
     */
    public class EcarCallSosType {
        /**
         * Codes 0x08 to 0x0A are unused here; only LIFE_RESCUE, ROAD_RESCUE, ACCIDENT_ASSISTANT
         * and CHAT choose a launch target in the methods below.
         */
        public static final int NONE = 0x00;
        public static final int REQUEST_GUIDANCE = 0x01;
        public static final int REQUEST_LIFE_RESCUE = 0x02;
        public static final int REQUEST_ROAD_RESCUE = 0x03;
        public static final int REQUEST_RESCUE_CHECK = 0x04;
        public static final int REQUEST_SET_ADRRESS_HOME = 0x05;
        public static final int REQUEST_SET_ADRRESS_COMPANY = 0x06;
        public static final int REQUEST_SET_ADRRESS_AWAY = 0x07;
        public static final int REQUEST_AFTER_SERVICE = 0x0C;
        public static final int REQUEST_CHAT = 0x0B;
        public static final int REQUEST_ACCIDENT_ASSISTANT = 0x0D;
        public static final int REQUEST_LAW_SERVICE = 0x0E;
        public static final int REQUEST_BREAKDOWN_CONSULTANT = 0x0F;
        public static final int REQUEST_ADD_CARINFO  = 0x10;
        public static final int REQUEST_CALL_BACK  = 0x11;
    }
    
    /**
     * 救援呼叫类型下的用户请求类型编码
     */
    public class EcarCallSkillAndForm {
        /**
         * Text labels for the request kinds; NONE is the empty string rather than null.
         */
        public static final String LIFE_RESCUE = "LifeRescue";
        public static final String ROAD_RESCUE = "RoadRescue";
        public static final String GUIDANCE = "Navi";
        public static final String CHAT = "FatigueAccompany";
        public static final String ACCIDENT_ASSISTANT = "AccidentGuide";
        public static final String LAW_SERVICE = "PeccancyService";
        public static final String BREAKDOWN_CONSULTANT = "CarTrouble";
        public static final String NONE = "";
    }
    
    /**
     * 唤出救援界面的Intent参数
     */
    public class CallParam {
        /**
         * Keys for the extras the launch methods put on the Intent; startDirectEcarCallActivity
         * also adds the literal key ECARCALL_SOS_DIRECT, which is not listed here.
         */
        public static final String ECARCALL_FORM = "ECARCALL_FORM"; // 用来区别救援呼入来源于哪个应用
        public static final String ECARCALL_SOS_TYPE = "ECARCALL_SOS_TYPE"; // 用来区别救援请求种类
        public static final String ECARCALL_SOS_REQTYPE = "ECARCALL_SOS_REQTYPE";   //用来区别是否是第三方呼入
        public static final String ECARCALL_COLLISION_BEAN ="ECARCALL_COLLISION_BEAN";
        public static final String ECARCALL_ABNORMEVENT_BEAN ="ECARCALL_ABNORMEVENT_BEAN";
    }
    
    /**
     * 请求码
     */
    public class EcarCallRequestCode {
        public static final int NONE = 0;
        
        /**
         * Request codes span 2001 to 2013 without repeats but do not follow the SOS type order;
         * GUIDANCE is 2004 while LIFE_RESCUE is 2001, so map them by name rather than by
         * arithmetic.
         */
        public static final int REQUEST_CODE_GUIDANCE = 2004;
        public static final int REQUEST_CODE_LIFE_RESCUE = 2001;
        public static final int REQUEST_CODE_ROAD_RESCUE = 2002;
        public static final int REQUEST_CODE_CHAT = 2003;
        public static final int REQUEST_CODE_AFTER_SERVICE = 2005;
        public static final int REQUEST_CODE_RESCUE_CHECK = 2006;
        public static final int REQUEST_CODE_SET_ADRRESS_HOME = 2007;
        public static final int REQUEST_CODE_SET_ADRRESS_COMPANY = 2008;
        public static final int REQUEST_CODE_SET_ADRRESS_AWAY = 2009;
        public static final int REQUEST_CODE_ACCIDENT_ASSISTANT = 2010;
        public static final int REQUEST_CODE_LAW_SERVICE = 2013;
        public static final int REQUEST_CODE_BREAKDOWN_CONSULTANT = 2011;
        public static final int REQUEST_CODE_ADD_CARINFO = 2012;

    }
    
    /**
     * SDK提供商
     */
    public class SdkProvider {
        public static final String ZEGO_VIDEO_SDK = "即构";
        public static final String NETEASE_VIDEO_SDK = "网易";
        public static final String TENCENT_VIDEO_SDK = "腾讯";
    }
    
    /**
     * 电话状态状态
     */
    public class CallState {
        /**
         * States are plain ints from 0 to 6, and this class enforces no order of transitions
         * between them.
         */
        public static final int NONE = 0;
        public static final int UPLOAD = 1;
        public static final int CALLING = 2;
        public static final int TALKING = 3;
        public static final int OFFHOOK = 4;    //接听   但不知道对方
        public static final int IDLE = 5;
        public static final int EXIT = 6;
    }

    /**
     * Shortcut for a life-rescue call with form "videoLifeRescue" and request type "1".
     */
    public static void startEcarRescue(Activity activity) {
        startEcarCallActivity(activity, "videoLifeRescue", EcarCallSosType.REQUEST_LIFE_RESCUE, "1");
    }

    /**
     * 启动救援通话界面
     * 
     * @param activity 启动Activity
     * @param form 用来区别救援呼入来源于哪个应用
     * @param sosType 用来区别救援业务类型
     * @param sosReqType 用来区别是否是第三方呼入
     */
    public static void startEcarCallActivity(Activity activity, String form,
                                             int sosType, String sosReqType) {
        LogUtil.i(TAG, "startEcarCallActivity sosType="+sosType+" form ="+form+" sosReqType="+sosReqType);
        VideoSettingsManager.getInstance().setContext(activity);
        Intent intent = new Intent();
        // Each of the four handled types picks the same RescueLiveActivity; any other sosType
        // leaves the Intent with no component, so startActivity receives an Intent naming no
        // activity.
        if (sosType == EcarCallSosType.REQUEST_LIFE_RESCUE) {
            intent.setClass(activity, RescueLiveActivity.class);
        } else if (sosType == EcarCallSosType.REQUEST_ACCIDENT_ASSISTANT) {
            intent.setClass(activity, RescueLiveActivity.class);
        } else if (sosType == EcarCallSosType.REQUEST_ROAD_RESCUE) {
            intent.setClass(activity, RescueLiveActivity.class);
        } else if (sosType == EcarCallSosType.REQUEST_CHAT) {
            intent.setClass(activity, RescueLiveActivity.class);

        }
        intent.putExtra(EcarRescueUtils.CallParam.ECARCALL_FORM, form);
        intent.putExtra(EcarRescueUtils.CallParam.ECARCALL_SOS_TYPE, sosType);
        intent.putExtra(EcarRescueUtils.CallParam.ECARCALL_SOS_REQTYPE, sosReqType);
        // With NEW_TASK plus CLEAR_TOP, if RescueLiveActivity already exists in the target task,
        // the activities above it are finished and the Intent goes to that instance or a recreated
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void startDirectEcarCallActivity(Activity activity, String form,
                                                   int sosType, String sosReqType) {
        LogUtil.i(TAG, "startEcarCallActivity sosType="+sosType+" form ="+form+" sosReqType="+sosReqType);
        VideoSettingsManager.getInstance().setContext(activity);
        Intent intent = new Intent();
        if (sosType == EcarCallSosType.REQUEST_LIFE_RESCUE) {
            intent.setClass(activity, RescueLiveActivity.class);
        } else if (sosType == EcarCallSosType.REQUEST_ACCIDENT_ASSISTANT) {
            intent.setClass(activity, RescueLiveActivity.class);
        } else if (sosType == EcarCallSosType.REQUEST_ROAD_RESCUE) {
            intent.setClass(activity, RescueLiveActivity.class);
        } else if (sosType == EcarCallSosType.REQUEST_CHAT) {
            intent.setClass(activity, RescueLiveActivity.class);

        }
        intent.putExtra(EcarRescueUtils.CallParam.ECARCALL_FORM, form);
        intent.putExtra(EcarRescueUtils.CallParam.ECARCALL_SOS_TYPE, sosType);
        intent.putExtra(EcarRescueUtils.CallParam.ECARCALL_SOS_REQTYPE, sosReqType);
        // This boolean extra is the only difference from startEcarCallActivity and marks the call
        // as direct.
        intent.putExtra("ECARCALL_SOS_DIRECT", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }


    /**
     * Checks mobile first and falls back to Wi-Fi only when mobile is absent or down; connecting
     * counts as open here, unlike isNetworkConnected, which needs CONNECTED. Other network types
     * are never checked.
     */
    public static boolean isNetworkOpen(Context context) {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            NetworkInfo mobNetInfo = cwjManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobNetInfo == null || !mobNetInfo.isConnectedOrConnecting()) {
                NetworkInfo wifiNetInfo = cwjManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo != null
                        && wifiNetInfo.isConnectedOrConnecting()) {
                    netSataus = true;
                }
            } else {
                netSataus = true;
            }
        }

        LogUtil.i(TAG, "isNetworkOpen:" + netSataus);
        return netSataus;
    }

    /**
     * 检测网路
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Any network of any type in the CONNECTED state makes this true; CONNECTING does not
            // count, and a null or empty array gives false.
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo != null) {
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        LogUtil.i(TAG, "isNetworkConnected:" + result);
        return result;
    }

    /**
     * 检测wifi是否连接
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo != null) {
                for (int i = 0; i < netinfo.length; i++) {
                    // Needs both the Wi-Fi type and the CONNECTED state on the same entry; a
                    // connected mobile network alone gives false.
                    if (netinfo[i].getType() == ConnectivityManager.TYPE_WIFI
                            && netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }

        LogUtil.i(TAG, "isWifiConnected:" + result);
        return result;
    }

    /**
     * The toast is shown whether or not isTTSSpeak is set; Toast needs a thread with a Looper,
     * normally the main thread.
     */
    public static void ttsAndToast(Context context, final String str, boolean isTTSSpeak) {
        if (isTTSSpeak) {
            ttsSpeak(context, str);
        }

            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

    }

    public static void ttsSpeak(Context context, final String str) {
    }

    /**
     * 检测手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // The number must be exactly 11 digits: a 3-digit prefix from the list plus 8 digits. For
        // example, 13812345678 matches. In 15[0-35-9] the third character may be any digit except
        // '4'. A null argument throws.
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$");
        // matches() requires the whole string to fit the pattern, so spaces or a leading country
        // code make it fail.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 昵称校验：以中英文开头，不含双引号
     */
    public static boolean isNickName(String nickname) {
        // Needs at least one leading CJK ideograph or ASCII letter, then 3 to 9 characters that
        // are anything but a double quote, so the minimum length is 4: "Tom1" passes and "Tom"
        // fails. Because the leading run may be any length, an all-letter name has no upper limit,
        // but any other character must fall within the last 9 characters.
        Pattern p = Pattern.compile("^([\\u4e00-\\u9fa5]|[a-zA-Z])+([\\u4e00-\\u9fa5]|[a-zA-Z]|[^\\x22]){3,9}$");
        Matcher m = p.matcher(nickname);
        return m.matches();
    }
}
