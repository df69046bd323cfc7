package com.jaltavel.component_base.netty.message.match.round_robin_match;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 服务器转发的对战邀请
 */
@Receive
public class Msg31 {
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
    @SerializedName("rivalName")
    private String rivalName;
    @SerializedName("code")
    private String code;

    public String getInterfaceX() {
        return interfaceX;
    }

    public String getOpType() {
        return opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getRivalId() {
        return rivalId;
    }

    public String getRivalName() {
        return rivalName;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Msg31{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", rivalId='" + rivalId + '\'' +
                ", rivalName='" + rivalName + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
