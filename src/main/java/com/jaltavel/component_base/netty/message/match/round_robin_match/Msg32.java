/*
 * Outgoing move request holding six String fields that map one-to-one onto JSON keys.
 * objectFromData turns a JSON string into an instance, the setters fill one for sending, and
 * toString renders all six as text. Every message from Msg32 to Msg39 shares this six-key layout.
 */
package com.jaltavel.component_base.netty.message.match.round_robin_match;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * description: 客户端请求落子
 */
@Send
public class Msg32 {

    /**
     * interface is a reserved word in Java, so the field is named interfaceX and the annotation
     * keeps the JSON key as interface.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("userId")
    private String userId;
    @SerializedName("rivalId")
    private String rivalId;
    @SerializedName("code")
    private String code;

    /**
     * Builds a fresh Gson on each call. A null or empty string returns null, malformed JSON throws
     * JsonSyntaxException, and keys not listed above are ignored.
     */
    public static Msg32 objectFromData(String str) {

        return new Gson().fromJson(str, Msg32.class);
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRivalId() {
        return rivalId;
    }

    public void setRivalId(String rivalId) {
        this.rivalId = rivalId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Msg32{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", rivalId='" + rivalId + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
