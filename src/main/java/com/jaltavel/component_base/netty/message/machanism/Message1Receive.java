package com.jaltavel.component_base.netty.message.machanism;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 登录(opType 1)的应答, statusCode为200时登录成功
 */
@Receive
public class Message1Receive {
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("statusCode")
    private String statusCode;

    public String getOpType() {
        return opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public String getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Message1Receive{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", statusCode='" + statusCode + '\'' +
                '}';
    }
}
