/*
 * Receives wRemainTime and bRemainTime as ints, together with opType and signalKey, all filled by
 * Gson through the SerializedName keys. A missing time reads as 0, the same as a sent 0. A value
 * with a fraction or with non-numeric text makes the parse fail.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message26 {
    
    @SerializedName("signalKey")
    private String signalKey ;
    @SerializedName("opType")
    private String opType ;
    /**
     * Message40 maps these same two keys to String fields, so the two classes give callers
     * different types for one JSON key.
     */
    @SerializedName("wRemainTime")
    private int wRemainTime ;
    @SerializedName("bRemainTime")
    private int bRemainTime ;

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

    public int getWRemainTime() {
        return wRemainTime;
    }

    public void setWRemainTime(int wRemainTime) {
        this.wRemainTime = wRemainTime;
    }

    public int getBRemainTime() {
        return bRemainTime;
    }

    public void setBRemainTime(int bRemainTime) {
        this.bRemainTime = bRemainTime;
    }

    @Override
    public String toString() {
        return "Message26{" +
                "signalKey='" + signalKey + '\'' +
                ", opType='" + opType + '\'' +
                ", wRemainTime=" + wRemainTime +
                ", bRemainTime=" + bRemainTime +
                '}';
    }
}
