/*
 * Builds the app's endpoint addresses as static strings, choosing hosts from the stored boolean
 * preference "com.synedex.set.websocket.environment". That preference is read as true when unset,
 * which selects the formal hosts. Each public constant joins a host getter such as
 * getVideoServerAddr or getServerAddr to a path. Every constant is evaluated once, when the class
 * is first initialised, so a later change to the preference affects only direct getter calls. Page
 * URLs also read MachineConfig.isBigScreen() at that moment. PreferenceUtil and MachineConfig must
 * therefore be ready before anything touches HttpConfig.
 */
package com.synedex.ecarvideocall.call.data.http;

import com.synedex.ecarvideocall.call.machine.MachineConfig;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;
import com.xj.common_lib.widget.application.BaseApplication;

public class HttpConfig {
    public static final String OS_VERSION = "2.9.1";

    private static final String SERVER_IP_ADDR_TEST = "sdktest.vendor.example";
    private static final String SERVER_IP_ADDR_FORMAL = "eoc.vendor.example";
    private static final String VIEDO_SERVER_IP_ADDR_TEST = "skxbtest.vendor.example";
    private static final String VIEDO_SERVER_IP_ADDR_FORMAL = "skxb.vendor.example";
    /**
     * Development host, paired with VIEDO_SERVER_PORT_DEVE; both are referenced only from the
     * inner arm of getVideoServerAddr's nested conditional.
     */
    private static final String VIEDO_SERVER_IP_ADDR_DEVE = "10.10.21.100";

    private static final String SERVER_PORT = "7070";
    private static final String VIEDO_SERVER_PORT = "8099";
    private static final String VIEDO_SERVER_PORT_DEVE = "8098";

    /**
     * Nullable and starts as null until setIsFormalEnvironment is called; the address builders in
     * this class choose hosts from the stored preference, not from this field.
     */
    public static Boolean IS_FORMAL_ENVIRONMENT = null;
    /**
     * Static finals from here down are computed once, in textual order, during class
     * initialisation, so each one reflects the environment preference as it stood when HttpConfig
     * was first loaded. A trailing '?' marks the URLs that are ready to have a query string
     * appended.
     */
    public static final String UPLOAD_APP_TRAFFIC_URL = HttpConfig.getServerAddr() + "/service/flow/appUploadflow?";
    /**
     * Built on the video server host and port rather than on the general server, like most
     * constants below.
     */
    public static final String GET_TIMES_AND_VIP = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/renew/geCustomerInfo";
    public static final String UPLOAD_POSITION = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/navigation/uploadLocation?";
    public static final String DOWANLOAD_POSITION = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/navigation/fetchDest?";
    public static final String RESCUE_REQUEST = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/navigation/emergency?";
    public static final String GET_WAITOR_INFO_REQUEST = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/check?";
    public static final String GET_WAITOR_PIC_REQUEST = HttpConfig.getVideoServerAddr() + "/SKXB/userRest/downFile.do?";

    public static final String REQUEST_RESISTER_INFO = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/device/regist?";
    public static final String REQUEST_ADD_CAR = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/addCar?";
    /**
     * Same path and host as CHECK_URL, so both name one endpoint; editing one constant does not
     * update the other.
     */
    public static final String REQUEST_SHANGRUI_REGISTER_INFO = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/device/check?";
    public static final String REQUEST_BIND_PHONE = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/updateUser?";
    public static final String REQUEST_UN_BIND = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/untie?";
    public static final String REQUEST_USER_LOGIN = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/carGuardLogin?";
    public static final String REQUEST_GET_RESCUE_INFO = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/common-open/getRescueInfo?";
    public static final String REQUEST_GET_PACKAGE_INFO = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/common-open/renewProductInfo?";

    public static final String REQUEST_GET_WEIZHANG = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/common-open/queryViolation?";
    public static final String REQUEST_USER_DIRECT_LOGIN = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/srCollisionLogin?";
    public static final String REQUEST_NO_LICENSE_DIRECT_LOGIN = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/common-open/lisencesRegist?";
    public static final String REQUEST_YEMA_DIRECT_LOGIN = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/device/lisencesRegist?";

    public static final String REQUEST_EXIST_USER_LOGIN = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/existLogin?";
    /**
     * The /platformsSafety endpoints share the video server host; only the path prefix differs
     * from the /skxb_gw endpoints.
     */
    public static final String REQUEST_BIND_PUSH_RELATION = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/loginController/bindingSendRelation?";
    public static final String REQUEST_UNBIND_PUSH_RELATION = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/loginController/deleteBindingSendRelation?";
    public static final String REQUEST_SWITCH_DEVICE = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/loginController/replaceBindingSendRelation?";
    public static final String REQUEST_SET_NICKNAME = HttpConfig.getVideoServerAddr() + "/SKXB/customerRest/updateCustomerWechatName.do?";
    public static final String REQUEST_SET_USER_IMAGE = HttpConfig.getVideoServerAddr() + "/SKXB/customerRest/uploadUserPortrait.do?";
    /**
     * Produces the same string as PD_CALL_DOCTOR; that constant is built with concat, this one
     * with +.
     */
    public static final String REQUEST_PHONE_DOC = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/loginController/pushOrderForYiNuo?";
    public static final String REQUEST_SET_EMERGENCY_CONTACT = HttpConfig.getVideoServerAddr() + "/SKXB/customerRest/updateCustomerEmergContact.do?";
    public static final String FIND_RESISTER_INFO = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/junjieDevice/findRegisterInfo?";

    public static final String CHECK_URL = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/device/check?";
    public static final String HEARTBEAT_TIME = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/config/heartbeat";
    public static final String RESCUE_CALLBACK = HttpConfig.getVideoServerAddr() + "/skxb_gw/service/call/callBack?";
    public static final String EVALUATION_SHOW_URL = HttpConfig.getVideoServerAddr() + "/SKXB/callLog/getAverage.do";
    public static final String UPLOAD_TRIP_DATA = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/v1/travelStatistic/info/collects?";
    public static final String GET_HOME_DATA = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/menuController/findMenuAndSafety";
    public static final String GET_ROAD_DATA = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/trafficController/findTraffic?";
    /**
     * NOTIFY_FREED_PROMBLE_URL and NOTIFY_UPLOAD_GSENSOR_URL resolve to the same file callback
     * endpoint.
     */
    public static final String NOTIFY_FREED_PROMBLE_URL = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/file/fileCallBack?";
    public static final String NOTIFY_UPLOAD_GSENSOR_URL = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/file/fileCallBack?";
    public static final String MINE_SETTING_URL = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/commonPoiController/findCommonPoi?";
    public static final String GET_THRESHOLD_CONFIG_URL = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/driveConfigController/getInfo";
    public static final String MINE_INFO_URL = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/v1/car/findCarListByCid";


    public static final String GET_WEBSOCKET_CONFIG_URL = HttpConfig.getVideoServerAddr() + "/skxbState/service/tcp/outer/v1.0/getTcpConfig?";

    /**
     * Uses getAD_Url. Its hosts follow the same preference but are written out as full literals
     * rather than taken from the host constants.
     */
    public static final String AD_URL = HttpConfig.getAD_Url() + "/bd/service/terminal/operationTask?";
    public static final String UPLOAD_GPS_EXPDRIVING_URL = HttpConfig.getVideoServerAddr() + "/SKXB/collisionRest/uploadGpsInfo.do?";

    /**
     * Built on the general server from getServerAddr, with port SERVER_PORT, instead of the video
     * server.
     */
    public final static String UPLOAD_EXPDRIVING_INFO_URL = HttpConfig.getServerAddr() + "/service/car/emergency?";
    /**
     * getSIMUrl returns hosts with no explicit port, so these addresses fall back to the default
     * HTTP port.
     */
    public final static String NEW_BIND_URL = HttpConfig.getSIMUrl() + "/wechat/business/getQrcodeBlind.do?";
    public final static String REQUEST_MAIN_MENULIST = HttpConfig.getVideoServerAddr() + "/platformsSafety/service/menuController/menuList?";
    public static final String REQUEST_SAMEDAY_TRIPDATA_URL = HttpConfig.getVideoServerAddr().
            concat("/platformsSafety/service/v1/travelStatistic/info/daylyInfo?");
    public static final String TIRED_TRIP_CHAT = HttpConfig.getVideoServerAddr().concat("/skxb_gw/service/chat/fatigueChatReset?");
    /**
     * These six page addresses come from private helpers that also read
     * MachineConfig.isBigScreen() during class initialisation. The screen variant is therefore
     * fixed for the life of the process, just as the environment is.
     */
    public static final String WEB_OPEN_VIP = HttpConfig.getOpenVipUrl();
    public static final String WEB_MESSAGE_DETIAL = HttpConfig.getDetailUrl();
    public static final String WEB_PRAGRE_VIP = HttpConfig.getPrivilegeUrl();
    public static final String WEB_FORMAL_PRAGRE_VIP = HttpConfig.getVipUrl();
    public static final String LIGHT_LOGO_URL = HttpConfig.getLightsUrl();
    public static final String ANSWER_QUE_URL = HttpConfig.getFaultUrl();
    /**
     * Unlike the other .html constants, this page on the video host ends with '?', so query
     * parameters can be appended.
     */
    public static final String ECODE_URL = HttpConfig.getVideoServerAddr() + "/platformsSafety/skxb/addCarOne.html?";
    /**
     * These /platformsSafety pages are served from the getSIMUrl host, not the video host.
     */
    public static final String OFF_QRCODE_URL = HttpConfig.getSIMUrl().concat("/platformsSafety/wx/sos/register.html?");
    public static final String ONLINE_QRCODE_URL = HttpConfig.getSIMUrl().concat("/index.php");
    public static final String OFF_BIND_PHONE = HttpConfig.getSIMUrl().concat("/platformsSafety/wx/sos/bind.html?");

    public static final String PD_BIND_PHONE = HttpConfig.getSIMUrl().concat("/platformsSafety/wx/sos/bdPhone.html?");
    /**
     * Same endpoint as REQUEST_PHONE_DOC.
     */
    public static final String PD_CALL_DOCTOR = HttpConfig.getVideoServerAddr().concat("/platformsSafety/service/loginController/pushOrderForYiNuo?");
    /**
     * Same endpoint as MINE_CUSTOM_INFO.
     */
    public static final String PD_UPDATE_MOBILE = HttpConfig.getVideoServerAddr().concat("/SKXB/customerRest/findCustomerById.do?");
    public static final String STATEMENT_URL = HttpConfig.getVideoServerAddr()  + "/platformsSafety/skxb/protocol.html";
    public static final String DOWN_PHONE_APP_URL = HttpConfig.getVideoServerAddr()  + "/platformsSafety/skxb/download.html";
    public static final String PUSH_ADD_CARINFO = HttpConfig.getVideoServerAddr()  + "/platformsSafety/skxb/info.html";


    public static final String QUERY_SEND_STATE = HttpConfig.getVideoServerAddr()  + "/skxb_gw/service/push/getCache";

    /**
     * Target URL of GetVerificatDao; unlike most endpoints here, it has no trailing '?'.
     */
    public static final String GET_VERIFICAT = HttpConfig.getVideoServerAddr()  + "/skxb_gw/service/junjieDevice/getVerifycode";
    public static final String LOGIN_APP = HttpConfig.getVideoServerAddr()  + "/platformsSafety/service/terminalController/findSKXBTerminalList";


    /**
     * The map service addresses are fixed literals passed through BaseApplication.appServer and do
     * not depend on the environment preference. GAODE_ADDRESS_REQUEST and WEB_ADDRESS_GAODE are
     * the same string.
     */
    public final static String GPS_TO_GAODE = BaseApplication.appServer("http://restapi.amap.com") + "/v3/assistant/coordinate/convert?";
    public final static String GAODE_ADDRESS_REQUEST = BaseApplication.appServer("http://restapi.amap.com") + "/v3/geocode/regeo?";
    public final static String WEB_ADDRESS_GAODE = BaseApplication.appServer("http://restapi.amap.com") + "/v3/geocode/regeo?";
    /**
     * Both signing URLs use a fixed host-and-port literal rather than getServerAddr, so the
     * environment preference does not redirect them.
     */
    public final static String SIGN_FILE_SIGN_URL = BaseApplication.appServer("http://eoc.vendor.example:7070") + "/service/tencent/sign?";
    public final static String SIGN_PHOTO_VIDEO_SIGN_URL = BaseApplication.appServer("http://eoc.vendor.example:7070") + "/service/image/picSign?";
    /**
     * A path with no host, so a caller must prefix a server address before use; the same holds for
     * UPLOAD_CALL_BACK and ERROR_MSG_UPLOAD below.
     */
    public final static String PHOTO_VIDEO_CALLBACK = "/service/image/picVideoCallBack?";

    /**
     * A fixed external link, not built from any host getter.
     */
    public final static String WEIXIN_STR = "http://weixin.qq.com/r/uDk5IbHEOOxHrfVC92yq";

    public final static String UPLOAD_CALL_BACK = "/service/tencent/callback?";
    public final static String ERROR_MSG_UPLOAD = "/service/errormsg/upload?";

    /**
     * Produces the same address as PD_UPDATE_MOBILE.
     */
    public final static String MINE_CUSTOM_INFO = HttpConfig.getVideoServerAddr() + "/SKXB/customerRest/findCustomerById.do?";


    public static String getServerAddr() {
        return BaseApplication.appServer(PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment" ,true) ? "http://".concat(SERVER_IP_ADDR_FORMAL).concat(":").concat(SERVER_PORT) : "http://".concat(SERVER_IP_ADDR_TEST).concat(":").concat(SERVER_PORT));
    }

    /**
     * Returns only the bare host, with no scheme, no port and no appServer call, chosen by the
     * same preference as getServerAddr.
     */
    public static String getServerIp() {
        return PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment" ,true) ? SERVER_IP_ADDR_FORMAL : SERVER_IP_ADDR_TEST;
    }

    /**
     * Returns the value last given to setIsFormalEnvironment, or null if it was never set; none of
     * the host getters consult it.
     */
    public static Boolean getIsFormalEnvironment() {
        return IS_FORMAL_ENVIRONMENT;
    }

    /**
     * Stores the nullable flag, and passing null restores the unset state. The URL constants are
     * not recomputed afterwards.
     */
    public static void setIsFormalEnvironment(Boolean isFormalEnvironment) {
        IS_FORMAL_ENVIRONMENT = isFormalEnvironment;
    }

    /**
     * A true flag (also the default when unset) gives the formal video host on VIEDO_SERVER_PORT.
     * A false flag falls through to a nested check of the same key, where the false arm gives the
     * test host on that same port. The chosen address is then passed to BaseApplication.appServer.
     */
    public static String getVideoServerAddr() {
        return BaseApplication.appServer(PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment",true) ? "http://".concat(VIEDO_SERVER_IP_ADDR_FORMAL).concat(":").concat(VIEDO_SERVER_PORT) : PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment",true) ? "http://".concat(VIEDO_SERVER_IP_ADDR_DEVE).concat(":").concat(VIEDO_SERVER_PORT_DEVE) : "http://".concat(VIEDO_SERVER_IP_ADDR_TEST).concat(":").concat(VIEDO_SERVER_PORT));
    }

    /**
     * A true or unset preference selects the formal literal; otherwise a fixed test address on the
     * same port 7070 is used, written out directly rather than taken from the host constants.
     */
    public static String getAD_Url() {
        return BaseApplication.appServer(PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment" ,true) ? "http://eoc.vendor.example:7070" : "http://203.0.113.22:7070");
    }


    /**
     * Both branches start from getServerAddr, which reads the preference again. The formal branch
     * appends /service/track/message?, and the test branch appends the /eoc_track-prefixed path,
     * giving the test host on port 7070 followed by /eoc_track/service/track/message?.
     */
    public static String getDataSourceUrl() {
        if (PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment" ,true)) {
            return HttpConfig.getServerAddr() + "/service/track/message?";
        }
        return HttpConfig.getServerAddr() + "/eoc_track/service/track/message?";
    }

    /**
     * Devices without a big screen get the /skxb page and big-screen devices get the /dpj_skxb
     * page on the video host. The page helpers below follow the same rule with a different file
     * name.
     */
    private static String getOpenVipUrl() {
        if(!MachineConfig.getInstance().isBigScreen()){
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/skxb/openVip.html";

        } else {
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/dpj_skxb/openVip.html";

        }

    }

    private static String getDetailUrl() {
        if(!MachineConfig.getInstance().isBigScreen()){
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/skxb/detail.html";

        } else {
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/dpj_skxb/detail.html";

        }

    }

    private static String getPrivilegeUrl() {
        if(!MachineConfig.getInstance().isBigScreen()){
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/skxb/privilege.html";

        } else {
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/dpj_skxb/privilege.html";

        }

    }

    private static String getVipUrl() {
        if(!MachineConfig.getInstance().isBigScreen()){
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/skxb/vip.html";

        } else {
            return HttpConfig.getVideoServerAddr()
                    + "/platformsSafety/dpj_skxb/vip.html";

        }

    }


    /**
     * Uses concat instead of +, which yields the same string when getVideoServerAddr returns a
     * non-null value.
     */
    private static String getLightsUrl() {
        if(!MachineConfig.getInstance().isBigScreen()){
            return HttpConfig.getVideoServerAddr()
                    .concat("/platformsSafety/skxb/lights.html");

        } else {
            return HttpConfig.getVideoServerAddr()
                    .concat("/platformsSafety/dpj_skxb/lights.html");

        }

    }


    private static String getFaultUrl() {
        if(!MachineConfig.getInstance().isBigScreen()){
            return HttpConfig.getVideoServerAddr()
                    .concat("/platformsSafety/skxb/faultDiagnosis.html");

        } else {
            return HttpConfig.getVideoServerAddr()
                    .concat("/platformsSafety/dpj_skxb/faultDiagnosis.html");

        }

    }





    /**
     * The condition is negated: a false preference picks the test host, while a true or unset one
     * picks the formal host. This matches the other getters even though the branches are listed in
     * the reverse order.
     */
    public static String getSIMUrl() {
        return BaseApplication.appServer(!PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment" ,true) ? "http://wechattest.vendor.example" : "http://wechat.vendor.example");
    }

}
