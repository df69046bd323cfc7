/*
 * Received reply with the same three JSON keys as Msg6 (opType, signalKey and msg), but its
 * accessors are named getOpType and setOpType.
 */
package com.jaltavel.component_base.netty.message.machanism;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 服务器给客户端返回消息的格式
 */
@Receive
public class Msg7 {

    @SerializedName("msg")
    private String msg;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints opType, signalKey and then msg, not declaration order, and a missing key shows as
        // 'null'; if only msg "ok" was present this gives Msg7{opType='null', signalKey='null',
        // msg='ok'}.
        return "Msg7{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
