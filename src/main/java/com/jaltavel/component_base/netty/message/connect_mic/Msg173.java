/*
 * Represents a JSON message with five string fields. Instances come from objectFromData or the
 * setters, and the getters read them back. NettyMsgEmitter.send accepts this class as a sender
 * because it carries Send, and toString renders all fields in one line.
 */
package com.jaltavel.component_base.netty.message.connect_mic;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg173 {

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
     * Parsing creates a fresh Gson each time. Keys not present stay null and extra keys are
     * skipped, so a partial message still parses without error.
     */
    public static Msg173 objectFromData(String str) {

        return new Gson().fromJson(str, Msg173.class);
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

    @Override
    public String toString() {
        // A field that was never set prints as 'null' in quotes, for example signalKey='null',
        // which reads the same as a stored string null.
        return "Msg173{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
