/*
 * Outgoing message holding only an operation type and a signal key, and Gson writes both as JSON.
 */
package com.jaltavel.component_base.netty.message.machanism;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * description: 客户端读取断线消息
 */
@Send
public class Message98 {

    /**
     * The field is optype, so the accessors are getOptype and setOptype, while this annotation
     * keeps the wire key as opType.
     */
    @SerializedName("opType")
    private String optype;
    @SerializedName("signalKey")
    private String signalKey;

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    @Override
    public String toString() {
        return "Message98{" +
                "optype='" + optype + '\'' +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
