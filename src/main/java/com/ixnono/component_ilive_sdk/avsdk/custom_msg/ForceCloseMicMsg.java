package com.ixnono.component_ilive_sdk.avsdk.custom_msg;

/**
 * The coach's custom command 0x01, sent as JSON: type 1 closes every pupil's mic, type 2 closes
 * the mic of the pupil named by userId.
 */
public class ForceCloseMicMsg {

    private int type;
    private String userId;

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "ForceCloseMicMsg{" + "type=" + type + ", userId='" + userId + '\'' + '}';
    }
}
