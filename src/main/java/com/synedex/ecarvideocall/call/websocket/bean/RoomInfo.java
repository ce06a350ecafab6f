/*
 * Keeps one process-wide set of call details (SOS number, user id, name, room id, phone) in static
 * fields. Every accessor works on the class itself, so all callers read and write one shared copy.
 * The fields are also public, so code can change them directly without going through the setters.
 */
package com.synedex.ecarvideocall.call.websocket.bean;

public class RoomInfo {
    public static String callNo;//SOS号码
    public static String userId;//系统用户标识
    public static String userName;//用户姓名
    public static String roomId;//房间号
    public static String iphone;//用户手机号码

    public static String getCallNo() {
        return callNo;
    }

    public static void setCallNo(String callNo) {
        RoomInfo.callNo = callNo;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        RoomInfo.userId = userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        RoomInfo.userName = userName;
    }

    public static String getRoomId() {
        return roomId;
    }

    public static void setRoomId(String roomId) {
        RoomInfo.roomId = roomId;
    }

    public static String getIphone() {
        return iphone;
    }

    public static void setIphone(String iphone) {
        RoomInfo.iphone = iphone;
    }
}
