/*
 * Incoming undo reply. objectFromData decodes it, and the getters hand back each of the six
 * Strings exactly as Gson read them, with no defaults filled in for absent keys.
 */
package com.jaltavel.component_base.netty.message.match.round_robin_match;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 服务给客户端返回悔棋消息
 */
@Receive
public class Msg35 {

    /**
     * The wire key is interface. Since that word is reserved in Java, the field is named
     * interfaceX and must keep this annotation to match the key.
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
     * A null or empty argument returns null, so callers check the result before using the getters.
     * Broken JSON throws JsonSyntaxException.
     */
    public static Msg35 objectFromData(String str) {

        return new Gson().fromJson(str, Msg35.class);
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
        // The printed text names the field interfaceX rather than the wire key interface, so it
        // does not match the JSON key names exactly.
        return "Msg35{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", rivalId='" + rivalId + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
