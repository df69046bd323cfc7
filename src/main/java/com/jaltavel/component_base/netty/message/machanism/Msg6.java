/*
 * Received reply with opType, signalKey and msg, and Gson reads each from the JSON key of the same
 * name.
 */
package com.jaltavel.component_base.netty.message.machanism;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 服务器给客户端返回消息的格式
 */
@Receive
public class Msg6 {

    /**
     * The field is spelled opTyp, giving getOpTyp and setOpTyp, while the annotation keeps the
     * JSON key as opType. Without it Gson would look for a key named opTyp instead.
     */
    @SerializedName("opType")
    private String opTyp;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("msg")
    private String msg;

    public String getOpTyp() {
        return opTyp;
    }

    public void setOpTyp(String opTyp) {
        this.opTyp = opTyp;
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
        return "Msg6{" +
                "opTyp='" + opTyp + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
