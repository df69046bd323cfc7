/*
 * Two-field message marked for both sending and receiving, and it is built through its constructor
 * with an operation type and a signal key.
 */
package com.jaltavel.component_base.netty.message.machanism;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * description: 内部服务给服务端发送ping
 */
@Receive
@Send
public class Msg0 {

    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;

    /**
     * There is no no-argument constructor, so code creating this object supplies both values at
     * once. Either may still be null, and the setters can replace them later.
     */
    public Msg0(String opType, String signalKey){
        this.opType=opType;
        this.signalKey=signalKey;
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

    @Override
    public String toString() {
        return "Msg0{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
