/*
 * Models a JSON message whose five keys all map to string fields. objectFromData turns text into
 * an instance, and the accessor pairs read or replace each value. Carrying Send makes the class
 * eligible for NettyMsgEmitter.send, and toString prints everything for logs.
 */
package com.jaltavel.component_base.netty.message.connect_mic;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg175 {

    /**
     * The wire key interface cannot be a Java field name, so SerializedName attaches it to
     * interfaceX.
     */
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
     * Every call uses its own Gson. Unknown keys are ignored and absent ones stay null, while text
     * that isn't valid JSON throws JsonSyntaxException.
     */
    public static Msg175 objectFromData(String str) {

        return new Gson().fromJson(str, Msg175.class);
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
        return "Msg175{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
