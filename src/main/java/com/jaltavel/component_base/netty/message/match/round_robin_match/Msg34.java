/*
 * Outgoing undo request carrying the same six String fields as Msg32. A caller sets them through
 * the setters before sending, and objectFromData reads the same layout back from JSON text.
 */
package com.jaltavel.component_base.netty.message.match.round_robin_match;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * description: 客户端悔棋请求
 */
@Send
public class Msg34 {

    /**
     * Java forbids a field called interface, so interfaceX carries the value under this
     * annotation.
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
     * Parses with a new Gson on each call. A numeric JSON value such as "code": 5 arrives as the
     * String "5", and a missing key leaves its field null.
     */
    public static Msg34 objectFromData(String str) {

        return new Gson().fromJson(str, Msg34.class);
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
        // With only userId set to "a" this prints Msg34{interfaceX='null', opType='null',
        // signalKey='null', userId='a', rivalId='null', code='null'}.
        return "Msg34{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", rivalId='" + rivalId + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
