/*
 * Holds a received teaching message with an interface name, teaching and user ids, an operation
 * code and a signal key, each bound to its JSON key by @SerializedName.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message102 {
    /**
     * Named interfaceX because interface is a Java keyword; the annotation keeps the JSON key
     * interface.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("teachingId")
    private int teachingId;
    @SerializedName("userId")
    private int userId;
    /**
     * Unlike the other messages here, opType is an int, so Gson reads 0 when the key is absent and
     * fails the parse on a non-numeric value.
     */
    @SerializedName("opType")
    private int opType;
    @SerializedName("signalKey")
    private String signalKey;

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    @Override
    public String toString() {
        return "Message102{" +
                "interfaceX='" + interfaceX + '\'' +
                ", teachingId=" + teachingId +
                ", userId=" + userId +
                ", opType=" + opType +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
