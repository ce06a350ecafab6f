// Stand-in for the Zego video-call SDK's ZegoUser (com.zego.zegoavkit2.entity): a user's id and name.
package com.zego.zegoavkit2.entity;

public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
