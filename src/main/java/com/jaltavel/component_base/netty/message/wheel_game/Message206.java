package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 老师对和棋请求的答复, result为AGREE或拒绝
 */
@Receive
public class Message206 {
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("result")
    private String result;

    public String getOpType() {
        return opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "Message206{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
