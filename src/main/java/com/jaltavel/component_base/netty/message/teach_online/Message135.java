package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 老师摆盘, result为BEGIN或END, END时带摆好的局面
 */
@Receive
public class Message135 {
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("result")
    private String result;
    @SerializedName("fen")
    private String fen;

    public String getOpType() {
        return opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public String getResult() {
        return result;
    }

    public String getFen() {
        return fen;
    }

    @Override
    public String toString() {
        return "Message135{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", result='" + result + '\'' +
                ", fen='" + fen + '\'' +
                '}';
    }
}
