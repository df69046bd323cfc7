/*
 * Holds a received payload of six values. objectFromData parses them from a JSON string with Gson,
 * and the class exposes them through accessors and toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message109 {

    /**
     * Creates a new Gson on each call. A null str returns null, and malformed JSON throws instead
     * of returning an object.
     */
    public static Message109 objectFromData(String str) {

        return new Gson().fromJson(str, Message109.class);
    }

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("opType")
    private String opType;
    /**
     * The JSON key is techingId, not teachingId, so a payload that carries teachingId leaves this
     * field at 0. The accessors keep the techingId spelling as well.
     */
    @SerializedName("techingId")
    private int techingId;
    @SerializedName("userId")
    private int userId;
    /**
     * Any key absent from the JSON leaves its String field null and its int field 0.
     */
    @SerializedName("uuid")
    private String uuid;

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public int getTechingId() {
        return techingId;
    }

    public void setTechingId(int techingId) {
        this.techingId = techingId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Message109{" +
                "interfaceX='" + interfaceX + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", opType='" + opType + '\'' +
                ", techingId=" + techingId +
                ", userId=" + userId +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
