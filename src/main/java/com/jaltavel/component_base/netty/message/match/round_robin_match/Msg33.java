/*
 * Incoming move result decoded by objectFromData from JSON whose keys are interface, opType,
 * signalKey, userId, rivalId and code. The fields stay plain Strings, and nothing here checks that
 * userId and rivalId differ or that code has any particular form.
 */
package com.jaltavel.component_base.netty.message.match.round_robin_match;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 服务器给客户端返回落子信息
 */
@Receive
public class Msg33 {

    /**
     * The JSON key interface cannot be a Java field name, so interfaceX is paired with this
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
     * Each call creates a new Gson. Input of null or an empty string yields null rather than an
     * object, and a key holding a nested object or array makes Gson throw.
     */
    public static Msg33 objectFromData(String str) {

        return new Gson().fromJson(str, Msg33.class);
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
        return "Msg33{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", rivalId='" + rivalId + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
