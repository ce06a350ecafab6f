/*
 * Holds the shared string and integer codes the call app uses as broadcast actions, extra keys,
 * service type names, server and HTTP result codes and Handler message ids, plus one helper that
 * builds a call number. Everything is a static final value read directly by other classes. The
 * only behaviour is getCallNo, which puts the current time in milliseconds in front of a terminal
 * id. Values are grouped by use but are not unique across groups, so a code should be compared
 * only with constants of the same group and type.
 */
package com.synedex.ecarvideocall.call.constants;

import com.synedex.ecarvideocall.call.Bean.YiCheAnUserBean;
import com.synedex.ecarvideocall.call.log.LogUtil;

public class Constants {
    public static final String RESCUE = "rescue";
    /**
     * Key string sharing the START_RESCUE prefix, as the ICCID key below does.
     */
    public static final String IMEI = "com.synedex.rescue.imei";
    public static final String ICCID = "com.synedex.rescue.iccid";



    public static final String START_RESCUE = "com.synedex.rescue";
    public static final String CHECK = "check";

    /**
     * Service type names. The AUDIO_* values further down are these names with "intercom" in
     * front; for example, GUIDANCE "Navi" becomes AUDIO_NAVI "intercomNavi".
     */
    public static final String LIFE_RESCUE = "LifeRescue";
    public static final String ROAD_RESCUE = "RoadRescue";
    public static final String BREAKDOWN_CONSULTANT  = "CarTrouble";
    public static final String CHAT = "FatigueAccompany";
    public static final String GUIDANCE  = "Navi";
    public static final String LAW_SERVICE  = "PeccancyService";
    /**请求类型*/
    public static final String CALL_BACK = "callback";


    /**
     * Upload result codes kept as strings: 100003 is success and 100004 is failure, next to
     * CALL_ERROR 100002 further down.
     */
    public static final String CALL_PUBLISH_FAILED_UPLOAD_FAILED = "100004";
    public static final String CALL_PUBLISH_FAILED_UPLOAD_SUUCCED = "100003";
    /**视频呼叫*/
    public static final String VIDEO_LIFE_RESCUE = "videoLifeRescue";
    /**语音呼叫*/
    public static final String AUDIO = "intercom";
    /**语音导航*/
    public static final String AUDIO_NAVI = "intercomNavi";
    /** 语音爱车故障*/
    public static final String AUDIO_CAR_TROUBLE = "intercomCarTrouble";
    /**语音道路救援*/
    public static final String AUDIO_ROAD_RESCUE = "intercomRoadRescue";
    /**语音疲劳驾驶陪聊*/
    public static final String AUDIO_CHAT = "intercomFatigueAccompany";
    /**语音违章服务*/
    public static final String AUDIO_PECCANYSERVICE = "intercomPeccancyService";




    /**
     * Service name for accident help; its name matches REQUEST_ACCIDENT_ASSISTANT 13 and that
     * constant's description label.
     */
    public static final String ACCIDENT_ASSISTANT="AccidentGuide";
    public static final String VIDEO = "video";

    /**请求枚举
     * 生命救援2*/
    public static final int REQUEST_LIFE_RESCUE = 2;

   /**道路救援3*/
    public static final int REQUEST_ROAD_RESCUE = 3;
    /**爱车故障顾问15*/
    public static final int REQUEST_BREAKDOWN_CONSULTANT = 15;
   /**疲劳驾驶陪聊11*/
    public static final int REQUEST_CHAT = 11;
    /**语音导航1*/
    public static final int REQUEST_GUIDANCE = 1;
    /**违章服务14*/
    public static final int REQUEST_LAW_SERVICE = 14;
    /**
     * The numeric request types are not in declaration order and leave gaps: 1–7, 11–17 and 21–23
     * are used, while 8–10 and 18–20 are not.
     */
    public static final int REQUEST_ACCIDENT_ASSISTANT = 13;
    /**救援预警4*/
    public static final int REQUEST_RESCUE_CHECK = 4;

    /**设置地址（家）5*/
    public static final int REQUEST_SET_ADRRESS_HOME = 5;
    /**设置配置地址（公司）6*/
    public static final int REQUEST_SET_ADRRESS_COMPANY = 6;
    /**设置地址（外出）7*/
    public static final int REQUEST_SET_ADRRESS_AWAY = 7;
    /**售后服务12*/
    public static final int REQUEST_AFTER_SERVICE = 12;
    //添加车辆信息
    public static final int REQUEST_ADD_CARINFO=16;
    //回拨
    public static final int REQUEST_CALL_BACK=17;

    public static final int REQUEST_RESCUE_INFO=21;
    public static final int REQUEST_PACKAGE_INFO=22;
    //获取车辆违章
    public static final int REQUEST_WEIZHANG_INFO=23;

    /**
     * These codes 1–5 reuse numbers from the REQUEST_* set (1 is both CODE_LIVE_RESCUE and
     * REQUEST_GUIDANCE), so the two sets cannot share one switch.
     */
    public static final int CODE_LIVE_RESCUE = 1;
    public static final int CODE_TIRD_CHAT = 2;

    public static final int CODE_ACCI_ASSIST = 3;
    public static final int CODE_ROAD_RESCUE = 4;
    public static final int CODE_CALL_NAV = 5;



    /**
     * Display labels for request types. Not every REQUEST_* value has one; for example,
     * REQUEST_AFTER_SERVICE 12 has none.
     */
    public static final String REQUEST_LIFE_RESCUE_DESCRIPTION = "生命救援";
    public static final String REQUEST_ROAD_RESCUE_DESCRIPTION = "道路救援";
    public static final String REQUEST_ACCIDENT_ASSISTANT_DESCRIPTION = "事故协助";
    public static final String REQUEST_SET_ADRRESS_HOME_DESCRIPTION = "设置地址（家)";
    public static final String REQUEST_SET_ADRRESS_COMPANY_DESCRIPTION = "设置地址（公司)";
    public static final String REQUEST_SET_ADRRESS_AWAY_DESCRIPTION = "设置地址（外出)";
    public static final String REQUEST_CHAT_DESCRIPTION = "疲劳驾驶陪聊";
    public static final String REQUEST_GUIDANCE_DESCRIPTION = "导航一键通";
    public static final String REQUEST_LAW_SERVICE_DESCRIPTION = "违章服务";
    public static final String REQUEST_BREAKDOWN_CONSULTANT_DESCRIPTION = "爱车故障咨询";
    public static final String REQUEST_RESCUE_CHECK_DESCRIPTION = "救援预警";
    public static final String REQUEST_ADD_CARINFO_DESCRIPTION = "添加车辆信息";
  /**请求code*/

  public static final int REQUEST_CODE_LIFE_RESCUE = 2001;
 public static final int REQUEST_CODE_ROAD_RESCUE = 2002;
 public static final int REQUEST_CODE_CHAT = 2003;
 public static final int REQUEST_CODE_GUIDANCE = 2004;
 public static final int REQUEST_CODE_AFTER_SERVICE = 2005;
 public static final int REQUEST_CODE_RESCUE_CHECK = 2006;
 public static final int REQUEST_CODE_SET_ADRRESS_HOME = 2007;
 public static final int REQUEST_CODE_SET_ADRRESS_COMPANY = 2008;
 public static final int REQUEST_CODE_SET_ADRRESS_AWAY = 2009;
 /**
  * The request codes cover every number from 2001 to 2013 exactly once, though 2013 is declared
  * before 2010.
  */
 public static final int REQUEST_CODE_LAW_SERVICE = 2013;
 public static final int REQUEST_CODE_ACCIDENT_ASSISTANT = 2010;
 public static final int REQUEST_CODE_BREAKDOWN_CONSULTANT = 2011;
 public static final int REQUEST_CODE_ADD_CARINFO = 2012;
    //服务错误，请稍候重试
    public static final String SERVICE_BUSY = "坐席忙，请稍候重拨";
    /**回拨号码*/
    public static final String CALLBACK_NUMBER = "4000000000";



    /**0:主动求援*/
    public static final String ACTIVE_RESCUE = "0";
    /**1:被动求援*/
    public static final String PASSIVE_RESCUE = "1";
    /**2:回拨*/
    public static final String CALLBACK_RESCUE = "2";



    /**视频播放相关广播
     * 播放视频
     * */
    public static final String VIDEO_PLAY_EVENT="com.synedex.video.play";
    /**播放第三视角*/
    public static final String VIDEO_THIRD_EVENT="com.synedex.video.third";
    /**请求第三视角，视频播放取消*/
    public static final String VIDEO_REQUEST_THIRDPARTY_EVENT = "com.synedex.video.thirdparty.request";
    /**拒绝视频通话*/
    public static final String HANG_ON_EVENT = "com.ecat.video.HangOnEvent";
    /**超时无应答*/
    public static final String HANG_ON_EVENT_TIMEOUT = "com.ecat.video.timeOut.HangOnEvent";
    /**第三视角超时*/
    public static final String HANG_ON_EVENT_THIRD_PARTY = "com.ecat.video.thirdpatrty.HangOnEvent";
    // 主动断开ZEGO 推流接口
    public static final String  ZEGO_PUBLISH_STOP = "com.ecat.video.ZEGOPUBLISHSTOP";
    /**暂停播放主板视频*/
    public static final String  ZEGO_PLAY_STOP = "com.ecat.video.ZEGOPLAYSTOP";
    /**坐席离线*/
    public static final String WAITOR_OFFLINE = "com.ecat.video.WAITOROFFLINE";
    /**身份过期*/
    public static final String ID_OUT_OF_DATE = "com.ecat.video.IDOUTOFDATE";
    /**
     * A bare name, without the dotted prefix used by the action strings around it.
     */
    public static final String VIDEO_PLAY_NAME ="ecarVideoPlay";
    /**通话挂断*/
    public static final String HANG_ON_NAME ="ecarVideoHANGON";
    /**语音通话挂断*/
    public static final String AUDIO_HANG_ON_NAME ="ecarIntercomHANGON";
    /**语音通话挂断事件*/
    public static final String AUDIO_HANG_ON_EVENT ="com.ecat.intercom.HangOnEvent";
    //播放语音
    public static final String TTSTEXT="ttsText";
    /**关闭视频界面*/
    public static final String CLOSE_VIDEO_EVENT = "com.synedex.video.CloseVideoEvent";
    public static final String CLOSE_VIDEO_TYPE = "com.synedex.video.CloseVideoType";
    /**手机APP在线*/
    public static final String PHONE_APP_ONLINE = "com.synedex.phone.app.online";
    /**手机APP下线*/
    public static final String PHONE_APP_OFFLINE = "come.ecar.phone.app.offline";
    //webSocket连接失败
    public static final String CONNECT_ERROR_EVENT = "com.synedex.socket.connect.error";
    /**
     * This is the action string CONNECT_ERROR_EVENT with ".name" appended, so the two are distinct
     * strings.
     */
    public static final String CONNECT_ERROR_NAME="com.synedex.socket.connect.error.name";
    /**碰撞事件*/
    public static final int COLLISON_EVENT = 1006;

    /**发送弹窗数据*/
    public static final String SERVER_SEND_POP_UP_DIALOG = "com.synedex.video.pop_up_dialog";
    /**救援进度*/
    public static final String RESCUE_STEP ="com.synedex.video.rescue.step";

    /**连接爱车人工服务中心*/
    public static final String CONNETCT_HUMAN_SERVICE ="正在连接爱车人工服务中心";
    /**连接爱车售后服务中心*/
    public static final String CONNCET_AFTER_SERVICE ="正在连接爱车售后服务中心";



    /**
     * Boxed Integer rather than int, so comparisons with another Integer should use equals() or
     * unboxing.
     */
    public static final Integer IS_CALL_BACK = 1 ;
    public static final Integer NOT_CALL_BACK = 0 ;
    //车辆绑定状态，未注册车辆
    public static final String NOT_A_MEMBER = "14503";
    /**
     * Sentinel value equal to its own name.
     */
    public static final String EMPTY_STREAM_ID = "EMPTY_STREAM_ID";
    //注册信息查询成功
    public static final String HTTP_GET_REGISTERINFO_SUCCED = "3009";
    //注册信息查询失败
    public static final String HTTP_GET_REGISTERINFO_FAILED = "3010";

    //绑定与解绑
    public static final String HTTP_BIND_PUSHRELATION_SUCCED = "3011";
    /**
     * HTTP result codes come in pairs: success is the odd code and failure the next even one, for
     * example 3011 for bind succeeded and 3012 for bind failed.
     */
    public static final String HTTP_BIND_PUSHRELATION_FAILED = "3012";
    public static final String HTTP_UNBIND_PUSHRELATION_SUCCED = "3013";
    public static final String HTTP_UNBIND_PUSHRELATION_FAILED = "3014";
    //切换设备
    public static final String HTTP_SWITCH_DEVICE_SUCCED = "3015";
    public static final String HTTP_SWITCH_DEVICE_FAILED = "3016";
    //获取webscoket配置 信息
    public static final String HTTP_GET_WEBSOCKETCOFNIG_SUCCED = "3017";
    public static final String HTTP_GET_WEBSOCKETCOFNIG_FAILED = "3018";
    //验证码
    public static final String HTTP_GET_VERIFICATION_CODE_SUCCED = "3019";
    public static final String HTTP_GET_VERIFICATION_CODE_FAILED = "3020";
    //用户登录
    public static final String HTTP_GET_USER_LOGIN_SUCCEED = "3021";
    public static final String HTTP_GET_USER_LOGIN_FAILED = "3022";
    //绑定手机号查询
    public static final String HTTP_GET_BIND_PHONE_SUCCEED = "3023";
    public static final String HTTP_GET_BIND_PHONE_FAILED = "3024";
    //设置昵称
    public static final String HTTP_SET_NICKNAME_SUCCEED = "3025";
    public static final String HTTP_SET_NICKNAME_FAILED = "3026";
    //设置紧急联系人
    public static final String HTTP_SET_EMERGENCY_CONTACT_SUCCEED = "3027";
    public static final String HTTP_SET_EMERGENCY_CONTACT_FAILED = "3028";
    //设置头像
    public static final String HTTP_SET_UPLOAD_IMAGE_SUCCEED = "3029";
    public static final String HTTP_SET_UPLOAD_IMAGE_FAILED = "3030";
    //多车解绑
    public static final String HTTP_GET_UN_BIND_SUCCEED = "3031";
    public static final String HTTP_GET_UN_BIND_FAILED = "3032";
    //获取档案信息
    public static final String HTTP_GET_PHONE_DOC_SUCCEED = "3033";
    public static final String HTTP_GET_PHONE_DOC_FAILED = "3034";

    //车机-检索注册
    public static final String HTTP_FIND_REGISTERINFO_SUCCED = "3035";
    public static final String HTTP_FIND_REGISTERINFO_FAILED = "3036";
    //手机端添加车辆
    public static final String HTTP_ADD_CAR_SUCCED = "3037";
    public static final String HTTP_ADD_CAR_FAILED = "3038";
    //检测手机号是否手机APP用户并生成Token
    public static final String HTTP_GET_EXIST_USER_LOGIN_SUCCEED = "3039";
    public static final String HTTP_GET_EXIST_USER_LOGIN_FAILED = "3040";
    //获取用户token并直连车机
    public static final String HTTP_GET_USER_DIRECT_LOGIN_SUCCEED = "3041";
    public static final String HTTP_GET_USER_DIRECT_LOGIN_FAILED = "3042";

    //获取救援信息
    public static final String HTTP_GET_RESCUE_INFO_SUCCEED = "3051";
    /**
     * The codes jump from 3042 to 3051; 3043 to 3050 are not defined here.
     */
    public static final String HTTP_GET_RESCUE_INFO_FAILED = "3052";
    //获取套餐信息
    public static final String HTTP_GET_PACKAGE_INFO_SUCCEED = "3053";
    public static final String HTTP_GET_PACKAGE_INFO_FAILED = "3054";
    //获取车辆违章信息
    public static final String HTTP_GET_WEIZHANG_INFO_SUCCEED = "3055";
    public static final String HTTP_GET_WEIZHANG_INFO_FAILED = "3056";

    public static final String SET_WEBSOCKET_ENVIRONMENT = "com.synedex.set.websocket.environment";
    /**
     * Integer message codes. START_AUDIO 1000 and START_VIDEO 1001 share digits with the String
     * codes PLAY_SUCCESS "1000" and PLAY_ERROR "1001", but an Integer never equals a String, so
     * equals() cannot confuse the two kinds.
     */
    public static final int START_AUDIO = 1000;
    /**
     * 播放视频
     */
    public static final int START_VIDEO = 1001;
    /**
     * 点击绑定手机号
     */
    public static final int START_BIND_PHONE = 3002;
    /**
     * The START_* int codes run from 3002 to 3012 with no gaps, declared in order.
     */
    public static final int BIND_PHONE_SUCCEED = 3003;
    public final static int START_SET_NICKNAME = 3004;

    public final static int START_SET_NICKNAME_SUCCEED = 3005;

    public final static int START_SET_EMERGENCY_CONTACT = 3006;
    public final static int START_SET_EMERGENCY_CONTACT_SUCCEED = 3007;
    public final static int START_PERSONALSETTING = 3008;
    /**
     * The int 3009 here and the String "3009" of HTTP_GET_REGISTERINFO_SUCCED are unrelated codes
     * of different types.
     */
    public final static int START_SET_USER_IMAGE_SUCCEED = 3009;
    /**
     * 多车界面解绑成功
     */
    public final static int START_SET_UN_BIND_SUCCEED = 3010;
    /**
     * 续费
     */
    public static final int START_RENEW = 3011;
    /**
     * 续费成功
     */
    public static final int START_RENEW_SUCCEED = 3012;

    public static final String CONNECT_EVENT = "com.synedex.socket.connect.socket";
    public static final String START_PLAY = "1004";
    /**
     * Same digits as the int START_PERSONALSETTING 3008, but this one is a String.
     */
    public static final String ON_VIDEO_VISIBLE = "3008";
    public static final String START_PLAY_VIDEO = "3004";
    public static final String START_PLAY_THIRD_VIDEO = "3005";
    /**
     * 消息接收超时
     */
    public static final String MESSAGE_TIMEOUT = "3001";
    /**
     * Socket重连状态
     */
    public static final String SOCKET_RECONNECT = "2000";
    /**
     * Socket连接断开
     */
    public static final String SOCKET_DISCONNECT = "2001";
    /**
     * Socket心跳延迟
     */
    public static final String SOCKET_HEARTBEAT_DELAY = "2002";
    /**
     * 更新对讲
     */
    public static final String UPDATE_TALKING = "3007";


    public static final String PROMPTING = "PROMPTING";
    /**
     * TWO_PARTY and THREE_PARTY are dotted action strings, while PROMPTING, COUNT_DOWN and the
     * keys below are each equal to their own name.
     */
    public static final String TWO_PARTY = "com.synedex.video.two.party";
    public static final String THREE_PARTY = "com.synedex.video.three.party";

    public static final String COUNT_DOWN = "COUNT_DOWN";
    /**
     * 内容
     */
    public static final String CONTENT = "CONTENT";
    /**
     * 标题
     */
    public static final String TITLE = "TITLE";
    public static final String DEVICE_INFO = "DEVICE_INFO";
    public static final String DEVICE_List = "DEVICE_List";
    public static final String URL = "URL";
    /**
     * Together with START_PLAY, START_PUSH and NETWORK_DISCONNECTED, these String codes fill the
     * run "1000" to "1006" with one code each.
     */
    public static final String PLAY_SUCCESS = "1000";
    public static final String PLAY_ERROR = "1001";
    public static final String PUSH_ERROR = "1002";
    public static final String PUSH_SUCCESS = "1003";
    /**
     * 推流
     */
    public static  final String START_PUSH = "1005";


    //网络断开
    public static final String NETWORK_DISCONNECTED ="1006";

    public static final String ISVOICE = "isVoice";

    //openApi返回错误码
    public static final String CALL_ERROR = "100002";
    public static final String END_CALL_RESULT = "END_CALL_RESULT";
    /**
     * Pairs with CHECK_MICROPHONE "5001" just below. Both are String codes, distinct from the ints
     * POP_UP_DIALOG 5001 and VIDEO_CONNECT 5002.
     */
    public static final String AUDIO_DATA_UNCOLLECTED = "5002";

    // 声音检查
    public static final String CHECK_MICROPHONE = "5001";
    // 结束通话
    public static final String END_CALL = "3006";
    // 视频回拨
    public static final String CALLBACK_REQUEST = "CALL_BACK_REQUEST";



    /**
     * Unlike the other numeric codes, this one carries a NO_ prefix, so it must be matched as the
     * full string.
     */
    public static final String ZEGO_TIMEOUT = "NO_1000005";

    /**地址广播*/
    public static final String HOME_AND_WORK_ADDRESS = "com.synedex.HomeAndWorkAddress.broadcast";
    /**
     * Same text as the platform's connectivity-change broadcast action, so a receiver filtered on
     * it gets network changes.
     */
    public static final String ACTION_INTENT_NET_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Player states numbered 1 to 5. INIT is 5 rather than 0, so a zero int field matches none of
     * them.
     */
    public static final class AudioplayerState{
        /**初始化*/
        public static final int PLAY_STATE_INIT = 5;
        /**播放欢迎语*/
        public static final int PLAY_STATE_WELCOME = 1;
        /**等待*/
        public static final int PLAY_STATE_WAIT = 2;
        /**结束*/
        public static final int PLAY_STATE_STOP = 3;
        /**开始*/
        public static final int PLAY_STATE_START = 4;
    }

   /**
    * BaseAcitivity posts this message id when the WebSocket config request fails, and its handler
    * shows the network-unusable toast for it.
    */
   public static final int GET_WEB_SOCKET_URL_ERROR =10001;

    //爱车通信型号
    public static final String AN_PEI_MODEL ="k84_1280x400";

    /**
     * These event ids interleave with COLLISON_EVENT 1006 and TIRED_CHAT 1008, covering 1004 to
     * 1009 with one id each.
     */
    public static final int CONTINU_COLLISON_EVENT = 1004;
    public static final int ROLLOVER_EVENT = 1005;
    public static final int CHECK_COLLISON_EVENT = 1007;
    public static final int CHECK_COLLISON_EVENT_THIRD_LEVEL = 1009;

    /**
     * ADDRESS_BROADCAST_NAME is this action with ".name" appended, the same pattern as the
     * connect-error pair.
     */
    public static final String ADDRESS_BROADCAST = "com.synedex.address.broadcast";
    public static final String ADDRESS_BROADCAST_NAME = "com.synedex.address.broadcast.name";

    /**硬件注册标识*/
    public static final String REGISTER_MAC_BEAN = "com.synedex.rescue.register.yema.bean";


    /**
     * Builds a call number from the current time in milliseconds followed by the terminal id; with
     * the clock at 1234 and terminal id "T7", the result is "1234T7". With a null bean or a null
     * terminal id, it logs and returns the millisecond digits alone, so the result is never empty.
     */
    public static String getCallNo(YiCheAnUserBean mBean){
        String mCallNo = "";
        if (mBean!=null && mBean.getTerminal().getTerminalId()!=null){
            mCallNo =mCallNo+ mBean.getTerminal().getTerminalId();
        }else{
            LogUtil.e( "EcarCall Constants","NewRegisterInfoBean为空");
        }
        return System.currentTimeMillis()+""+mCallNo;
    }

    public static final int POP_UP_DIALOG = 5001;
    public static final int VIDEO_CONNECT = 5002;
    public static final int VIDEO_NOT_CONNECT = 5003;

    public static final int TIRED_CHAT = 1008;

    /**
     * Chat type values 0 and 1. Since 0 is also the default of an unset int field, an unset field
     * reads as text.
     */
    public static final int CHAT_TYPE_TEXT = 0;
    public static final int CHAT_TYPE_VIDEO = 1;

    public static final String CANCLE_UPLOAD_VIDEO = "com.ecat.video.cancle.upload";

    /**
     * Error and callback ids 1100 to 1102, outside the 1004–1009 event range, so they do not
     * collide with it.
     */
    public static final int RESCUE_INTERFACE_ERROR = 1100;
    public static final int UPLOADPOSITION_INTERFACE_ERROR = 1101;
    public static final int RESCUSE_CALL_BACK = 1102;

}
