package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 老师开始/结束互动, result为BEGIN或END
 */
@Receive
public class Message141 {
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
        return "Message141{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
