package com.ixnono.component_ilive_sdk.avsdk.bo;

/**
 * What LiveService.enterRoom needs to join a TRTC room: the app id, the user and its signature,
 * the room number and the role asked for.
 */
public class EnterRoomBO {

    public enum Role {
        ANCHOR,
        AUDIENCE
    }

    private int sdkAppId;
    private String userId;
    private String userSig;
    private int roomId;
    private Role role;

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
