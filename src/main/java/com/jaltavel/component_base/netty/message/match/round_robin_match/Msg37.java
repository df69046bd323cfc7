/*
 * Incoming resign reply with the same six keys as the request Msg36. objectFromData yields the
 * object, and the getters expose each key's text. Because both classes share one layout, JSON for
 * one parses into the other without error.
 */
package com.jaltavel.component_base.netty.message.match.round_robin_match;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 服务器给客户端返回认输消息
 */
@Receive
public class Msg37 {

    /**
     * interfaceX maps the JSON key interface, a name Java reserves.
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
     * Returns null for null or empty input instead of throwing, and a key sent as JSON null also
     * leaves its field null.
     */
    public static Msg37 objectFromData(String str) {

        return new Gson().fromJson(str, Msg37.class);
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
        // A missing code prints as code='null', so this text cannot tell an absent key from one
        // sent as the string null.
        return "Msg37{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", rivalId='" + rivalId + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
