/*
 * Holds a received teaching-session payload of six values. objectFromData fills them from a JSON
 * string with Gson, and the rest of the class is plain accessors plus a toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message105 {

    public static Message105 objectFromData(String str) {

        return new Gson().fromJson(str, Message105.class);
    }

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;

    @SerializedName("uuid")
    private String uuid;
    /**
     * userId and teachingId are ints, so a JSON value of 12 or "12" both give 12. A key that is
     * absent leaves 0, and a value that is not numeric makes parsing fail.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("teachingId")
    private int teachingId;

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    @Override
    public String toString() {
        return "Message105{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", userId=" + userId +
                ", teachingId=" + teachingId +
                '}';
    }
}
