/*
 * Carries a five-string JSON message. It is built from text by objectFromData or filled through
 * setters, and read through getters. Its Send annotation is checked by NettyMsgEmitter.send before
 * anything is posted for this class, and toString renders every field on one line.
 */
package com.jaltavel.component_base.netty.message.connect_mic;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg179 {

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

    public static Msg179 objectFromData(String str) {

        // A new Gson is made per call. Unknown keys are skipped and absent ones leave null, while
        // malformed text makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(str, Msg179.class);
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
        // A null field is printed as the quoted word null, so opType='null' cannot be told apart
        // from a stored string null.
        return "Msg179{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
