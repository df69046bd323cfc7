/*
 * Holds a received payload of six values, including the onlineUser count. objectFromData parses
 * them from JSON with Gson, and the class exposes them through accessors and toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message112 {

    /**
     * Makes a new Gson on every call. A null str returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static Message112 objectFromData(String str) {

        return new Gson().fromJson(str, Message112.class);
    }

    @SerializedName("teachingId")
    private int teachingId;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("userId")
    private int userId;
    /**
     * onlineUser is an int, so a missing key leaves 0, and a number outside the int range makes
     * Gson throw while parsing.
     */
    @SerializedName("onlineUser")
    private int onlineUser;
    @SerializedName("opType")
    private String opType;
    /**
     * Mapped to the key interface because that word is a Java keyword and cannot be a field name.
     */
    @SerializedName("interface")
    private String interfaceX;

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOnlineUser() {
        return onlineUser;
    }

    public void setOnlineUser(int onlineUser) {
        this.onlineUser = onlineUser;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    /**
     * The int fields teachingId, userId and onlineUser print without quotes, and the String fields
     * print in single quotes.
     */
    @Override
    public String toString() {
        return "Message112{" +
                "teachingId=" + teachingId +
                ", signalKey='" + signalKey + '\'' +
                ", userId=" + userId +
                ", onlineUser=" + onlineUser +
                ", opType='" + opType + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                '}';
    }
}
