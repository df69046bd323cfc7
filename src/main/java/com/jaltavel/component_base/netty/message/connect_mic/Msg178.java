/*
 * Represents a JSON message with the standard five string fields plus a sixth, type.
 * objectFromData builds an instance from text, and the getter and setter pairs expose every field.
 * The Send annotation enables posting through NettyMsgEmitter.send, and toString appends type
 * after userId.
 */
package com.jaltavel.component_base.netty.message.connect_mic;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg178 {

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("userId")
    private String userId;
    /**
     * Read from the JSON key type and held as a String. If the key is absent the field stays null,
     * which toString shows as type='null'.
     */
    @SerializedName("type")
    private String type;

    /**
     * Each parse uses its own Gson instance. A missing key leaves its field null, and input that
     * isn't valid JSON throws rather than returning a partial object.
     */
    public static Msg178 objectFromData(String str) {

        return new Gson().fromJson(str, Msg178.class);
    }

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

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Msg178{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
