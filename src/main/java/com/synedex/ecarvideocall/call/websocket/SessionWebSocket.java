/*
 * Wraps one Socket.IO client socket for a video and intercom call flow. It registers connection
 * and server-event listeners and emits JSON requests such as joinClient, receiveStreamID,
 * heartbeat, trigger, command, removeClient and checkClient. Server replies become Handler
 * messages, broadcast Intents and writes to static fields of VideoSettingsManager. connectSocket
 * must run first: it fetches the socket from WebSocketConfig, creates the retry Timer and attaches
 * every listener, and closeSocket undoes all of this. The static ioSessionId comes from the
 * joinClient ack and is stamped into later heartbeat, hang-up, stream and removal messages. The
 * joinClient and receiveStreamID retry timers share requestNumber and receivedResponse.
 */
package com.synedex.ecarvideocall.call.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.synedex.ecarvideocall.call.Bean.YiCheAnUserBean;
import com.synedex.ecarvideocall.call.constants.Constants;
import com.synedex.ecarvideocall.call.log.ErrorReport;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionWebSocket {
    public static final String TAG = SessionWebSocket.class.getSimpleName();//日志TAG

    private Context context;
    private Handler sessionHandler;//消息Handler
    private Socket mSocket;//Socket连接
    /**
     * Attempt counter shared by the joinClient and receiveStreamID retry loops. A value below 2
     * lets another timed retry be scheduled. An ack from joinClient sets it back to 0, and so does
     * reaching the limit, so the next caller starts a fresh count.
     */
    private int requestNumber = 1;
    /**
     * Set true by the joinClient and receiveStreamID acks. A pending TimerTask reads it when it
     * fires and resends only while it is still false.
     */
    private boolean receivedResponse = false;
    /**
     * Created lazily in connectSocket and cancelled and nulled in closeSocket. Only joinClient
     * retries use it, so while it is null those retries are not scheduled.
     */
    private Timer timer;

    /**
     * Static, so every instance shares it. It is filled from the data object of a joinClient ack,
     * and an empty string means no session exists yet.
     */
    public static String ioSessionId = "";//与服务器交互的对话ID
    /**
     * Holds the raw text of the most recent non-empty trigger payload, including payloads the
     * dispatcher ignores.
     */
    public static String lastServerOrder = "";//最近一次收到的服务端命令

    /**
     * Broadcast action used in place of the normal play action when a video reply arrives while
     * twoOrThree is 1016.
     */
    public static final String VIDEO_THIRD_EVENT = "com.synedex.video.third";

    /**
     * The handler receives the joinLive room message (what 1) and the numeric result codes sent
     * from the checkClient ack.
     */
    public SessionWebSocket(Context context, Handler handler) {
        this.context = context;
        sessionHandler = handler;
    }

    /**
     * 创建Socket连接
     */
    public void connectSocket() {
        // getSocket may return null. In that case no listener is attached and no Timer is created,
        // and every later emit logs and drops its payload.
        mSocket = WebSocketConfig.getSocket();
        if (mSocket == null) {
            LogUtil.e(TAG, "---WebSocket初始化失败！---");
        } else {
            // The Timer is reused when connectSocket runs again, so retries that are already
            // scheduled stay queued on it.
            if (timer == null) {
                timer = new Timer();
            }
            //初始化监听
            mSocket.on(Socket.EVENT_CONNECT, connectListener);
            mSocket.on(Socket.EVENT_DISCONNECT, disconnectListener);
            mSocket.on(Socket.EVENT_ERROR, errorListener);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, connectTimeoutListener);
            mSocket.on(Socket.EVENT_RECONNECT, reconnectListener);
            mSocket.on(Socket.EVENT_RECONNECT_ATTEMPT, attemptListener);

            // Three application events follow the built-in lifecycle events. closeSocket removes
            // exactly this set with off(), so the two lists must change together.
            mSocket.on("joinLive", joinLiveListener);          //回复对讲流ID
            mSocket.on("joinVideo", joinVideoListener); //回复视频流ID
            mSocket.on("trigger", triggerListener);        //后台下发的指令

            // connect() is called only when the socket is not already connected. Calling this on a
            // live socket therefore just adds the listeners again without reconnecting.
            if (!mSocket.connected()) {
                mSocket.connect();
            }
        }
    }

    /**
     * 断线重连设置
     */
    public void reConnectSocket() {
        // Fetches a socket only when none is held, and attaches no listeners and no Timer. After
        // closeSocket, it is connectSocket that restores event handling and joinClient retries.
        if (mSocket == null) {
            mSocket = WebSocketConfig.getSocket();
        }
        if (mSocket != null) {
            if (!mSocket.connected()) {
                mSocket.connect();
            }
        }
    }

    /**
     * 发送挂断命令
     */
    public void emitHangOn(String event) {
        // The payload carries the caller's event name and the current ioSessionId, and it is sent
        // even when that id is still empty. The iphone field is always blank here.
        LogUtil.i(TAG, "HangOn===========  ioSessionId=" + ioSessionId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("event", event);
            obj.put("iphone", "");
            obj.put("IOSessionId", ioSessionId);
            obj.put("opId", VideoSettingsManager.getOpId());
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("version", VideoSettingsManager.getVersion());
            obj.put("appName", VideoSettingsManager.getAppName());
            obj.put("osType", VideoSettingsManager.getOsType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The payload is built before this check, so a missing socket only drops the request and
        // never throws.
        if (mSocket == null) {
            LogUtil.e(TAG, "HangOn mSocket为空 不发送");
            return;
        }
        // Sent on the shared trigger channel, the same one cancelCheck and cancelCallBackTrigger
        // use. The ack only logs.
        mSocket.emit("trigger", obj, new Ack() {
            @SuppressLint("NewApi")
            @Override
            public void call(Object... args) {
                Object obj = args[0];
                LogUtil.e(TAG, "发送挂断命令的结果");
            }
        });
    }

    /**
     * 加入视频
     *
     * @param skill 技能
     * @param sosType 呼叫类型
     */

    public void emitJoinClient(String skill, String from, final int requestNumber, final boolean isResponse,final int sosType) {
        // Stores the caller's attempt number in the shared counter that the retry task reads
        // later. The isResponse flag stored next is replaced by false further down, before any
        // retry is scheduled.
        this.requestNumber = requestNumber;
        receivedResponse = isResponse;
        LogUtil.e(TAG, "JoinClient==========向后台发送视频请求");
        ErrorReport.getInstance().videoLog("JoinClient==========");
        JSONObject obj = new JSONObject();
        try {
            String iPhone = VideoSettingsManager.getMobile();
            //callNo=时间戳，作为一次呼叫的唯一标识
            if (StringUtils.isEmpty(VideoSettingsManager.rescueSessionId)) {
                VideoSettingsManager.rescueSessionId = String.valueOf(System.currentTimeMillis());
                LogUtil.e(TAG, "emitJoinClient  生成  VideoSettingsManager.rescueSessionId" + VideoSettingsManager.rescueSessionId);
            }
            obj.put("callNo", VideoSettingsManager.rescueSessionId);
            obj.put("opId", VideoSettingsManager.getOpId());
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("version", VideoSettingsManager.getVersion());
            obj.put("appName", VideoSettingsManager.getAppName());
            obj.put("osType", VideoSettingsManager.getOsType());
            obj.put("skill", skill);
            obj.put("userId", iPhone);
            // userName is the mobile number prefixed with "Android-", e.g. mobile 123 gives
            // "Android-123". userId and iphone carry the raw number.
            obj.put("userName", "Android-" + iPhone);
            obj.put("roomId", VideoSettingsManager.channelId);
            obj.put("streamId", VideoSettingsManager.publishStreamId);
            obj.put("iphone", iPhone);
            obj.put("sosType",sosType);
            obj.put("isCallBack", VideoSettingsManager.getIsCallBack());
            // loginName, taken from seatName (which a video or intercom reply trigger sets), is
            // added only when isCallBack equals NOT_CALL_BACK.
            if(VideoSettingsManager.getIsCallBack() == Constants.NOT_CALL_BACK)
                obj.put("loginName", VideoSettingsManager.seatName);//加上坐席账号
            LogUtil.e(TAG, "JoinClient==========向后台发送视频请求 callNO=" + VideoSettingsManager.rescueSessionId);
        } catch (Exception e) {
            LogUtil.e(TAG, "JoinClient==========异常");
            e.printStackTrace();
        }
        // Cleared before the retry is scheduled, so only an ack that arrives after this point can
        // stop the pending retry.
        this.receivedResponse = false;
        // Retries run only while isDial is set. Traced from a caller passing 0: at 5 s the counter
        // becomes 1 and the request is resent, which schedules again; at 10 s the counter becomes
        // 2 and it is resent once more. That third call takes the else branch and resets the
        // counter to 0, so at most three emits go out.
        if (this.requestNumber < 2 && VideoSettingsManager.isDial) {//座舱端未拨通，两次自动超时重复请求
            // A null timer, before connectSocket or after closeSocket, means the request is sent
            // once with no retry.
            if (timer != null) {
                if (timer != null) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Both fields are read when the task fires, not when it is scheduled.
                            // An ack from any earlier attempt sets receivedResponse true and the
                            // counter to 0, and that cancels the resend.
                            if (SessionWebSocket.this.requestNumber < 2 && !receivedResponse) {
                               SessionWebSocket.this. requestNumber = SessionWebSocket.this.requestNumber+1;
                                emitJoinClient(skill, "", SessionWebSocket.this.requestNumber, false,sosType);
                            }

                        }
                    }, 5000);
                }
            }

        }else{
            // With isDial cleared or the limit reached, the counter goes back to 0 so the next
            // call starts counting afresh.
            this.requestNumber = 0;
        }

        // A missing socket drops this payload, but a retry may already be scheduled above, and
        // that retry reaches this same check.
        if (mSocket == null) {
            LogUtil.e(TAG, " ");
        } else {
            //向后台发送视频请求
            mSocket.emit("joinClient", obj, new Ack() {
                @SuppressLint("NewApi")
                @Override
                public void call(Object... args) {
                    // Both the flag and the counter are updated before the reply is parsed, so
                    // even an unreadable reply stops further retries.
                    receivedResponse = true;
                    SessionWebSocket.this.requestNumber = 0;
                    Object obj = args[0];
                    LogUtil.e(TAG, "joinClient 返回===视频请求收到后台返回");
                    if (obj != null) {
                        try {
                            JSONObject json = new JSONObject(obj.toString());
                            LogUtil.e(TAG, "joinClient 返回===视频请求收到后台返回" + json.toString());
                            if (json != null) {
                                // The reply holds a nested JSON string under data. If IOSessionId
                                // is missing, getString throws and ioSessionId stays unchanged. If
                                // only freeSeatNum is missing, ioSessionId is already updated
                                // before the exception is caught.
                                String s = json.getString("data");
                                if (StringUtils.isNotEmpty(s)) {
                                    JSONObject jDatas = new JSONObject(s.toString());
                                    ioSessionId = jDatas.getString("IOSessionId");
                                    String freeSeatNumber = jDatas.getString("freeSeatNum");
                                    LogUtil.e(TAG, "joinClient 返回===  " + ioSessionId + "  freeSeatNum=" + freeSeatNumber);
                                    // If dialing was cancelled while the request was in flight,
                                    // the session just received is closed at once through
                                    // removeClient, which uses the newly set ioSessionId.
                                    if (!VideoSettingsManager.isDial) {
                                        removeClient();
                                    }
                                    if( StringUtils.isNotEmpty(freeSeatNumber)){
                                        // A free seat count of exactly "0" sets noWaitor and sends
                                        // the cancel-upload broadcast, the same broadcast a
                                        // RescueDistort trigger produces.
                                        if(freeSeatNumber.equals("0")){
                                            VideoSettingsManager.noWaitor = true;
                                            Intent intent = new Intent();
                                            intent.setAction("com.ecat.video.cancle.upload");
                                            intent.putExtra("name", "ecarVideoHANGON");
                                            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        LogUtil.e(TAG, "服务器返回数据为null");
                    }
                }
            });
        }
    }


    /**
     * 发送心跳
     *
     * @param status 状态
     */
    public void emitHeartBeat(String status) {
        // Heartbeats are sent only after joinClient has produced a session id. Before that, the
        // method just logs and sends nothing.
        LogUtil.e(TAG, "heartBeat========== ioSessionId=" + ioSessionId + " status=" + status + " idCode=" + VideoSettingsManager.getIdCode());
        ErrorReport.getInstance().videoLog("heartBeat==========");
        JSONObject obj = new JSONObject();
        if (StringUtils.isEmpty(ioSessionId)) {
            LogUtil.e(TAG, "heartBeat========== ioSessionId为空 不发送心跳");
        } else {
            try {
                String iPhone = VideoSettingsManager.getMobile();
                obj.put("IOSessionId", ioSessionId);
                obj.put("status", status);
                obj.put("iphone", iPhone);
                obj.put("idCode", VideoSettingsManager.getIdCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing socket skips the heartbeat silently. The ack only logs the server's reply.
            if (mSocket != null) {
                //心跳
                mSocket.emit("heartbeat", obj, new Ack() {
                    @SuppressLint("NewApi")
                    @Override
                    public void call(Object... args) {
                        try {
                            Object obj = args[0];
                            Log.e(TAG, "heartbeat 返回===");
                            if (obj != null) {
                                LogUtil.e(TAG, "heartbeat 返回===" + obj.toString());
                            } else {
                                LogUtil.e(TAG, "服务器返回数据为null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

    }


    /**
     * 推流成功后向后台推送StreamID
     */
    public void emitStreamId(final String skill, String from, final int requestNumber, final boolean isResponse) {
        // Uses the same counter and flag as emitJoinClient. An ack of either request sets
        // receivedResponse and can stop the other's pending retry, unless a later emit has cleared
        // the flag again.
        this.requestNumber = requestNumber;
        receivedResponse = isResponse;
        LogUtil.i(TAG, "receiveStreamID==========");
        JSONObject obj = new JSONObject();
        try {
            obj.put("iphone", "");
            // When the checkClient flag is set, roomId is three_channelId, which the trigger
            // listener fills when twoOrThree is 1016. Otherwise it is the normal channelId.
            if(VideoSettingsManager.checkClient){
                obj.put("roomId", VideoSettingsManager.three_channelId);
            }else {
                obj.put("roomId", VideoSettingsManager.channelId);
            }
            obj.put("streamId", VideoSettingsManager.publishStreamId);
            obj.put("IOSessionId", ioSessionId);
            obj.put("opId", VideoSettingsManager.getOpId());
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("version", VideoSettingsManager.getVersion());
            obj.put("appName", VideoSettingsManager.getAppName());
            obj.put("osType", VideoSettingsManager.getOsType());
            // Sends the callNo that emitJoinClient created, so the server can match this stream to
            // the call.
            obj.put("callNo", VideoSettingsManager.rescueSessionId);

            // Unlike joinClient, each attempt uses its own new Timer, does not depend on isDial,
            // and is not cancelled by closeSocket. Starting from 0: at 3 s the counter becomes 1
            // and the request is resent; at 6 s it becomes 2 and is resent again; that call resets
            // the counter to 0. This gives at most three emits.
            if(this.requestNumber<2){
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The retry is skipped if the counter has reached 2 or a response was
                        // recorded. The receiveStreamID ack sets receivedResponse to true, so a
                        // prompt reply stops this retry.
                        if (SessionWebSocket.this.requestNumber < 2 && !receivedResponse) {
                            SessionWebSocket.this.requestNumber = SessionWebSocket.this.requestNumber +1;
                            emitStreamId(skill, "",SessionWebSocket.this.requestNumber, false);
                        }
                    }
                }, 3000);


            }else{
                // Reaching the limit resets the counter, so a later stream push starts a fresh
                // retry cycle.
                this.requestNumber = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSocket == null) {
            LogUtil.e(TAG, "receiveStreamID mSocket为空 不发送");
            return;
        }
        mSocket.emit("receiveStreamID", obj, new Ack() {
            @SuppressLint("NewApi")
            @Override
            public void call(Object... args) {
                // This ack sets the flag but leaves requestNumber unchanged. The counter is reset
                // only by the limit branch above or by a joinClient ack.
                receivedResponse = true;
                Object obj = args[0];
                LogUtil.e(TAG, "救援预警推送streamId 返回===");
                if (obj == null) {
                    LogUtil.e(TAG, "服务器返回数据为null");
                }
            }
        });
    }

    /**
     * 取消核实，通过trigger发送RescueCancelEvent
     */
    public void cancelCheck() {
        // Sends a RescueCancelEvent on the trigger channel with the current session id and the
        // mobile number taken from VideoSettingsManager.
        LogUtil.i(TAG, "cancelCheck==========" + ioSessionId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("iphone", VideoSettingsManager.getMobile());
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("event", "RescueCancelEvent");
            obj.put("IOSessionId", ioSessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSocket == null) {
            LogUtil.e(TAG, "cancelChecksoecket为空 ，不执行");
        } else {
            mSocket.emit("trigger", obj, new Ack() {
                @SuppressLint("NewApi")
                @Override
                public void call(Object... args) {
                    LogUtil.e(TAG, "cancelCheck 返回===");
                }
            });
        }
    }

    /**
     * 取消回呼，通过trigger发送
     */
    public void cancelCallBackTrigger(String loginName) {
        // Builds the same callbackCancel payload as cancelCallBack, but sends it on the trigger
        // channel instead of command. No IOSessionId is included, even though it is logged.
        LogUtil.i(TAG, "cancelCallBack==========" + ioSessionId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("opId", VideoSettingsManager.getOpId());
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("cmdType", "callbackCancel");
            obj.put("loginName",loginName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSocket == null) {
            LogUtil.e(TAG, "cancelChecksoecket为空 ，不执行");
        } else {
            mSocket.emit("trigger", obj, new Ack() {
                @SuppressLint("NewApi")
                @Override
                public void call(Object... args) {
                    LogUtil.e(TAG, "cancelCheck 返回===");
                }
            });
        }
    }

    /**
     * 取消回调
     * @param loginName  坐席号
     */
    public void cancelCallBack(String loginName) {
        // Sends the callbackCancel command for the given seat login on the command channel, keyed
        // only by opId and idCode.
        LogUtil.i(TAG, "cancelCallBack==========" + ioSessionId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("opId", VideoSettingsManager.getOpId());
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("cmdType", "callbackCancel");
            obj.put("loginName",loginName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSocket == null) {
            LogUtil.e(TAG, "cancelChecksoecket为空 ，不执行");
        } else {
            mSocket.emit("command", obj, new Ack() {
                @SuppressLint("NewApi")
                @Override
                public void call(Object... args) {
                    LogUtil.e(TAG, "cancelCheck 返回===");
                }
            });
        }
    }

    /**
     * 发送视频状态
     * @param loginName 坐席号
     * @param tipsCode   状态码
     */
    public void sendVideoStatus(String loginName,String tipsCode) {
        // Sends a statusPrompt command carrying both IOSessionId and callNo, so the status code
        // can be tied to the current call and seat.
        LogUtil.e(TAG, "sendVideoStatus==========" + ioSessionId + "tipsCode = " + tipsCode);
        JSONObject obj = new JSONObject();
        try {
            obj.put("IOSessionId", ioSessionId);
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("callNo", VideoSettingsManager.rescueSessionId);
            obj.put("loginName", loginName);
            obj.put("cmdType", "statusPrompt");
            obj.put("tipsCode",tipsCode);
            obj.put("opId", VideoSettingsManager.getOpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSocket == null) {
            LogUtil.e(TAG, "sendVideoStatus为空 ，不执行");
        } else {
            mSocket.emit("command", obj, new Ack() {
                @SuppressLint("NewApi")
                @Override
                public void call(Object... args) {
                    LogUtil.e(TAG, "sendVideoStatus 返回===");
                }
            });
        }
    }

    /**
     * 告知救援平台结束用户请求
     */
    public void removeClient() {
        // Sends a removeClient request with the current session id. emitJoinClient's ack calls
        // this when dialing was cancelled during the request.
        LogUtil.e(TAG, "removeClient==========ioSessionId=" + ioSessionId);
        JSONObject obj = new JSONObject();
        String iPhone = VideoSettingsManager.getMobile();
        try {
            obj.put("iphone", "");
            obj.put("IOSessionId", ioSessionId);
            obj.put("opId", VideoSettingsManager.getOpId());
            obj.put("idCode", VideoSettingsManager.getIdCode());
            obj.put("version", VideoSettingsManager.getVersion());
            obj.put("appName", VideoSettingsManager.getAppName());
            obj.put("osType", VideoSettingsManager.getOsType());
            // The return inside the try leaves the method before the socket is touched. So with no
            // session id nothing is emitted, even though the payload was already filled.
            if (StringUtils.isEmpty(ioSessionId)) {
                LogUtil.e(TAG, "ioSessionId为空，不发送removeClient");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSocket == null) {
            LogUtil.e(TAG, "removeClient mSocket为空 不发送");
            return;
        }
        mSocket.emit("removeClient", obj, new Ack() {
            @SuppressLint("NewApi")
            @Override
            public void call(Object... args) {
                LogUtil.e(TAG, "removeClient 返回===");
            }
        });
    }

    /**
     * 检测是否可连接Socket
     */
    public void checkClient() {
        // Identifies the terminal from the stored user object in preferences rather than from
        // VideoSettingsManager. The IMEI is sent both as idCode and as mobileCode.
        JSONObject obj = new JSONObject();
        LogUtil.e(TAG, "checkClient==========");
        String imeil = "";
        String iPhone = "";
        String opId = VideoSettingsManager.getOpId();
        try {
            YiCheAnUserBean userBean = (YiCheAnUserBean) PreferenceUtil.getInstance().
                    getObjectFromString("com.synedex.rescue.register.yema.bean");
            if (userBean != null) {
                // Any failure reading the terminal leaves blank strings. If the mobile number was
                // read before the failure, it is kept and only the IMEI stays blank.
                try {
                    iPhone = userBean.getTerminal().getMobile();
                    imeil = userBean.getTerminal().getImei();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Fields are still put when no user object is stored, so the request goes out with
            // empty idCode, mobile and mobileCode.
            obj.put("idCode", imeil);
            obj.put("mobile", iPhone);
            obj.put("mobileCode", imeil);
            obj.put("opId", opId);
            LogUtil.e("yang", "obj == " + obj);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (mSocket == null) {
            LogUtil.e(TAG, "checkClient mSocket为空 不发送");
            return;
        }
        mSocket.emit("checkClient", obj, new Ack() {
            @SuppressLint("NewApi")
            @Override
            public void call(Object... args) {
                Object obj = args[0];
                try {
                    // The reply is wrapped and cast to JSONObject. Any cast or missing-key failure
                    // lands in the empty catch below, so no message or broadcast follows, and the
                    // reconnect flag is left set.
                    JSONObject json = (JSONObject) JSONObject.wrap(obj);
                    String scene = json.getString("scene");

                    // The dispatch depends on the reconnect flag. Right after a reconnect, only
                    // scene "-1" acts, by sending message 1018. Otherwise "0" sets twoOrThree to
                    // 1015 and "1" sets it to 1016, each followed by the same rescue broadcast.
                    // Scene "-1" sends 1014 only when socketConnectNumber is 0.
                    if (scene != null && !"".equals(scene)) {
                        // 判断是不是重连返回的
                        if (VideoSettingsManager.getInstance().websockeIsReconnect) {
                            if ("-1".equals(scene)) {
                                // 取消回调
                                sessionHandler.sendEmptyMessage(1018);
                            }
                        } else {
                            if ("0".equals(scene) || "1".equals(scene)) {
                                if ("0".equals(scene)){
                                    VideoSettingsManager.getInstance().twoOrThree = 1015;
                                    Intent intent = new Intent();
                                    intent.setAction("com.synedex.rescue");
                                    VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                                } else if ("1".equals(scene)){
                                    VideoSettingsManager.getInstance().twoOrThree = 1016;
                                    Intent intent = new Intent();
                                    intent.setAction("com.synedex.rescue");
                                    VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                                } else if (VideoSettingsManager.getInstance().socketConnectNumber == 0) {
                                    sessionHandler.sendEmptyMessage(1012);
                                }
                            } else if ("-1".equals(scene)) {
                                // 当socket的连接次数是 0次
                                if (VideoSettingsManager.getInstance().socketConnectNumber == 0) {
                                    // 取消dialog,socket连接失败
                                    sessionHandler.sendEmptyMessage(1014);
                                }
                            }
                        }
                        // The flag is cleared after any non-empty scene, so the reconnect branch
                        // applies only to the first such reply after reconnectListener sets it.
                        VideoSettingsManager.getInstance().websockeIsReconnect = false;
                    }
                } catch (Exception e) {
                }
                LogUtil.e(TAG, "checkClient  返回===");
            }
        });
    }

    /**
     * 主动断开socket连接
     */
    public void disConnectSocket() {
        // Disconnects but keeps the socket reference and all listeners, so reConnectSocket can
        // resume with event handling still attached.
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * 关闭WebSocket
     */
    public void closeSocket() {
        // Removes each listener connectSocket added, then drops the socket. The next connectSocket
        // call has to fetch a socket and register everything again.
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off(Socket.EVENT_CONNECT, connectListener);
            mSocket.off(Socket.EVENT_DISCONNECT, disconnectListener);
            mSocket.off(Socket.EVENT_ERROR, errorListener);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, connectTimeoutListener);
            mSocket.off(Socket.EVENT_RECONNECT, reconnectListener);
            mSocket.off(Socket.EVENT_RECONNECT_ATTEMPT, attemptListener);
            mSocket.off("joinLive", joinLiveListener);
            mSocket.off("joinVideo", joinVideoListener);
            mSocket.off("trigger", triggerListener);
            mSocket = null;
            // Cancelling the shared Timer discards pending joinClient retries. receiveStreamID
            // retries run on their own Timers and still fire.
            if (timer != null) {
                timer.cancel();
            }
            // A cancelled java.util.Timer cannot schedule new tasks, so the field is nulled and
            // connectSocket creates a fresh one.
            timer = null;
            LogUtil.e(TAG, "---[关闭WebSocket]: closeSocket ");
        }
    }

    /******************WebSocket连接监听事件****************/

    /**
     * 回复对讲流ID
     */
    Emitter.Listener joinLiveListener=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.i (TAG, "joinLive收到返回============");
            // The payload is parsed as JSON, and its roomId is passed to the handler under the key
            // roomKey in a message with what 1. A missing roomId throws inside the try, so no
            // message is sent.
            String resStr = args[0].toString();
            try {
                if(!TextUtils.isEmpty(resStr)) {
                    JSONObject jsonObject=new JSONObject (resStr);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("roomKey",jsonObject.getString("roomId"));
                    message.setData(bundle);
                    message.what = 1;
                    sessionHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i (TAG, "接收到服务器回复对话消息：" + args[0]);
        }
    };

    /**
     * 回复视频流ID
     */
    Emitter.Listener joinVideoListener=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Stores the reply's streamId as the stream to play. A parse failure leaves
            // playStreamId unchanged.
            String resStr = args[0].toString();
            LogUtil.i (TAG, "joinVideo返回============"+ resStr);
            ErrorReport.getInstance ().videoLog("joinVideo返回============"+ resStr);
            try {
                JSONObject jsonObject = new JSONObject(resStr);
                if(jsonObject != null){
                    VideoSettingsManager.playStreamId = jsonObject.getString("streamId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //判断EVENT类型 后台下发的指令
    Emitter.Listener triggerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String res = args[0].toString();
            // The second argument is the server's acknowledgement callback. The parsed payload is
            // echoed back through it before any dispatch, and if the text is not valid JSON no ack
            // is sent.
            Ack ack = (Ack) args[1]; //类型转换
            if (ack == null) {
                LogUtil.e(TAG, "ack为空");
            } else {
                try {
                    ack.call(new JSONObject(res));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e(TAG, "【服务端下发 trigger】:" + res);
            // Events are chosen by substring matches on the raw JSON text, not by parsed fields,
            // so branch order decides the result. For example, a HangOnEvent containing both
            // "video" and "NO_1000005" takes the video hang-up branch. Payloads mentioning
            // CreateLiveEvent are recorded in lastServerOrder but not dispatched.
            if (StringUtils.isNotEmpty(res)) {
                LogUtil.i(TAG, "res==" + res);
                lastServerOrder = res;
                Message message = new Message();
                Bundle bundle = new Bundle();
                if (!res.contains("CreateLiveEvent")) {
                    if (res.contains("streamId") && res.contains("ReplyEvent") && res.contains("video")) {//开始视屏
                        // isPlaying marks that the main stream has started. The first video
                        // ReplyEvent starts normal playback, and any later one while it is still
                        // set is treated as a third-party stream.
                        if (!VideoSettingsManager.isPlaying) {
                            VideoSettingsManager.isPlaying = true;
                            LogUtil.i(TAG, "joinVideo返回============" + res);
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject != null) {
                                    String streamId = jsonObject.getString("streamId");
                                    // twoOrThree 1016 is set by a checkClient scene "1". In that
                                    // mode the reply's roomId becomes three_channelId, which
                                    // emitStreamId then uses as its roomId.
                                    if(VideoSettingsManager.getInstance().twoOrThree == 1016){
                                        VideoSettingsManager.three_channelId = jsonObject.getString("roomId");
                                    }
                                    VideoSettingsManager.playStreamId = jsonObject.getString("streamId");
                                }
                                // loginName is stored as seatName, which emitJoinClient later
                                // sends. If loginName is missing, playStreamId is already set when
                                // the exception is caught, and the broadcast below still goes out.
                                if (jsonObject != null) {
                                    VideoSettingsManager.playStreamId = jsonObject.getString("streamId");
                                    VideoSettingsManager.seatName = jsonObject.getString("loginName");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            // The same mode check picks the third-party video action over the
                            // normal play action. Both carry the extra name "ecarVideoPlay".
                            if(VideoSettingsManager.getInstance().twoOrThree == 1016){
                                intent.setAction(VIDEO_THIRD_EVENT);
                            }else {
                                intent.setAction("com.synedex.video.play");
                            }

                            intent.putExtra("name", "ecarVideoPlay");
                            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                            bundle.putString("action", "com.synedex.video.play");
                        }else{
                            // 获取第三方的视频流
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject != null) {
                                    // The third-party stream id is kept separately from
                                    // playStreamId. The video hang-up branch compares against it
                                    // to decide which stream ended.
                                    VideoSettingsManager.thirdPartyPlayStreamID = VideoSettingsManager.thirdPartyPlayStreamID = jsonObject.getString("streamId");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Pauses the listener's thread for 1.5 seconds before broadcasting
                                // the third-party play request. An interruption is ignored and the
                                // broadcast still goes out.
                                Thread.sleep(1500);
                            }catch (Exception e){

                            }
                            Intent intent = new Intent();
                            intent.setAction("com.synedex.video.thirdparty.request");
                            intent.putExtra("name", "ecarVideoPlay");
                            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                        }
                    } else if (res.contains("streamId") && res.contains("ReplyEvent") && res.contains("intercom")) {//开始对讲
                        if(StringUtils.isEmpty(ioSessionId)){
                        }
                        // Intercom replies use the same isPlaying guard, but there is no
                        // third-party path. A reply that arrives while playing is dropped.
                        if (!VideoSettingsManager.isPlaying) {
                            VideoSettingsManager.isPlaying = true;
                            LogUtil.i(TAG, "音频返回streamID============" + res);
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject != null) {
                                    VideoSettingsManager.playStreamId = jsonObject.getString("streamId");
                                    VideoSettingsManager.seatName = jsonObject.getString("loginName");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.setAction("com.synedex.video.play");
                            intent.putExtra("name", "ecarVideoPlay");
                            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                        }
                    } else if (res.contains("HangOnEvent") && res.contains("video")) {//挂断视屏
                        // A "from" value containing iPhoneSpace marks a hang-up from the phone
                        // side. It acts only when a third-party stream is known and contains the
                        // given streamId. Otherwise the streamId is checked against playStreamId.
                        // These are substring tests: playStreamId "abc12" matches streamId "abc".
                        LogUtil.e(TAG, "thirdPartyPlayStreamID" + VideoSettingsManager.thirdPartyPlayStreamID);
                        try {
                            LogUtil.i(TAG, "HangOnEvent的video");
                            JSONObject jsonObject = new JSONObject(res);
                            if (jsonObject != null) {
                                String streamId = jsonObject.getString("streamId");
                                String subSystem = jsonObject.getString("from");
                                if(subSystem.contains("iPhoneSpace")){// 如果是手机那边挂断的
                                    // 第三方视频流为空说明车机未播放手机的流
                                    if(subSystem.contains("iPhoneSpace") && StringUtils.isEmpty(VideoSettingsManager.thirdPartyPlayStreamID)){
                                        LogUtil.e(TAG, "手机在未接通的情况下，点击挂断，这时候车机并没有播放手机的流，不做挂断处理");
                                    }else if(VideoSettingsManager.thirdPartyPlayStreamID.contains(streamId)){ // 挂断的是第三方视频流
                                        Intent intent = new Intent();
                                        intent.setAction("com.ecat.video.thirdpatrty.HangOnEvent");
                                        intent.putExtra("name", "ecarVideoHANGON");
                                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                                    }
                                }else{
                                    if(StringUtils.isNotEmpty(VideoSettingsManager.playStreamId)){
                                        if(VideoSettingsManager.playStreamId.contains(streamId)){// 挂断的是当前播放的流
                                            Intent intent = new Intent();
                                            intent.setAction("com.ecat.video.HangOnEvent");
                                            intent.putExtra("name", "ecarVideoHANGON");
                                            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                                        }
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (res.contains("HangOnEvent") && res.contains("intercom")) {//挂断音频
                        // Intercom hang-ups are broadcast without checking the stream id or the
                        // session id.
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.intercom.HangOnEvent");
                        intent.putExtra("name", "ecarIntercomHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    }  else if (res.contains("HangOnEvent") && res.contains("NO_1000005")) {//对方超时未接听
                        // Each hang-up code below maps to its own broadcast action. NO_1020003 and
                        // the offline-text case share the same offline action.
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.video.timeOut.HangOnEvent");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if (res.contains("HangOnEvent") && res.contains("NO_1010001")) {
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.video.ZEGOPUBLISHSTOP");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if (res.contains("HangOnEvent") && res.contains("NO_1010002")) {
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.video.ZEGOPLAYSTOP");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if (res.contains("HangOnEvent") && res.contains("NO_101006")) {
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.video.IDOUTOFDATE");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if (res.contains("HangOnEvent") && res.contains("NO_1020003")) {
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.video.WAITOROFFLINE");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    }else if (res.contains("HangOnEvent") && res.contains("系统检测到用户已经掉线")) {//用户掉线
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.video.WAITOROFFLINE");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if(res.contains("RescuePromptEvent")){
                        LogUtil.e(TAG,"RescuePromptEvent");
                        // A RescuePromptEvent only triggers the dialog broadcast and passes on no
                        // data from the payload.
                        Intent intent = new Intent();
                        intent.setAction("com.synedex.video.pop_up_dialog");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if(res.contains("typeCode") && res.contains("typeText")){//流程反馈
                        // The whole raw payload is forwarded as the rescueStep extra, so receivers
                        // parse typeCode and typeText themselves.
                        Intent intent = new Intent();
                        intent.setAction("com.synedex.video.rescue.step");
                        intent.putExtra("name", "ecarVideoHANGON");
                        intent.putExtra("rescueStep",res);
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    }  else if(res.contains("Rescue120")){//呼叫急救
                        // Rescue120 and Rescue110 use the same step action as the flow feedback,
                        // told apart by the type extra instead of a payload copy.
                        Intent intent = new Intent();
                        intent.setAction("com.synedex.video.rescue.step");
                        intent.putExtra("name", "ecarVideoHANGON");
                        intent.putExtra("type","Rescue120");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if(res.contains("Rescue110")){//呼叫交警救援
                        Intent intent = new Intent();
                        intent.setAction("com.synedex.video.rescue.step");
                        intent.putExtra("name", "ecarVideoHANGON");
                        intent.putExtra("type","Rescue110");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    } else if (res.contains("HangOnEvent")) {//挂断，若非null,判断IOSessionId是否相同，相同再挂断
                        //null：表示对方主动挂断
                        if (res.contains("null")) {
                            Intent intent = new Intent();
                            intent.setAction("com.ecat.video.HangOnEvent");
                            intent.putExtra("name", "ecarVideoHANGON");
                            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                        } else if (StringUtils.isNotEmpty(ioSessionId) && res.contains(ioSessionId)) {
                            Intent intent = new Intent();
                            intent.setAction("com.ecat.video.HangOnEvent");
                            intent.putExtra("name", "ecarVideoHANGON");
                            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                        }
                    } else if(res.contains("RescueDistort")){// 当前用户不处于驾乘状态，取消上传
                        // Sends the same cancel-upload broadcast as a joinClient reply reporting
                        // zero free seats.
                        Intent intent = new Intent();
                        intent.setAction("com.ecat.video.cancle.upload");
                        intent.putExtra("name", "ecarVideoHANGON");
                        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                    }else if(res.contains("RollOverReset")){// 翻车状态重置，不做处理
                    }
                }
            }
        }
    };

    //连接成功
    Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.e(TAG, "---Socket EVENT_CONNECT");
            // Tells receivers the socket connected. The extra name is the same string the
            // connect-error broadcast uses, so receivers must tell the two apart by action.
            Intent intent = new Intent();
            intent.setAction("com.synedex.socket.connect.socket");
            intent.putExtra("name", "com.synedex.socket.connect.error.name");
            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);

        }
    };
    //断开连接
    Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.e(TAG, "Socket EVENT_DISCONNECT");
        }
    };
    //连接错误
    Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.e(TAG, "Socket EVENT_CONNECT_ERROR");
            // Each connect error sends a broadcast, which may repeat on every failed attempt while
            // the client keeps retrying.
            Intent intent = new Intent();
            intent.setAction("com.synedex.socket.connect.error");
            intent.putExtra("name", "com.synedex.socket.connect.error.name");
            VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
        }
    };
    //错误
    Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.e(TAG, "Socket EVENT_ERROR");
        }
    };
    //连接超時
    Emitter.Listener connectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.e(TAG, "Socket EVENT_CONNECT_TIMEOUT");
        }
    };
    //重连
    Emitter.Listener reconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.e(TAG, "Socket EVENT_RECONNECT_CONNECT");
            // Marks the next checkClient reply as coming after a reconnect. The checkClient ack
            // clears the flag once it reads a non-empty scene.
            VideoSettingsManager.getInstance().websockeIsReconnect = true;
        }
    };
    //重连尝试
    Emitter.Listener attemptListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Only logs the attempt value. Any exception while reading it is caught and
                // printed.
                String attemptNumber = (String) args[0];
                LogUtil.i(TAG, "Socket ATTEMPT=" + attemptNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
