/*
 * Holds a received message with only a signal key and an operation type, both strings bound to
 * their JSON keys by @SerializedName.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message99 {
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("opType")
    private String opType;

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    /**
     * Prints both fields; either shows as null when its key was absent.
     */
    @Override
    public String toString() {
        return "Message99{" +
                "signalKey='" + signalKey + '\'' +
                ", opType='" + opType + '\'' +
                '}';
    }
}
