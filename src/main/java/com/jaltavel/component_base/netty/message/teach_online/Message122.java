package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

import java.util.List;

/**
 * description: 老师切换棋谱, 带新的局面和图形标注
 */
@Receive
public class Message122 {
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("fen")
    private String fen;
    @SerializedName("graphs")
    private List<String> graphs;

    public String getOpType() {
        return opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public String getFen() {
        return fen;
    }

    public List<String> getGraphs() {
        return graphs;
    }

    @Override
    public String toString() {
        return "Message122{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", fen='" + fen + '\'' +
                ", graphs=" + graphs +
                '}';
    }
}
