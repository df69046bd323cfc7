/*
 * Receives five values, wRemainTime and bRemainTime among them, all as Strings that Gson fills
 * from the SerializedName keys; a missing key leaves null. Gson's String handling also accepts a
 * JSON number and keeps its text, so a time sent as 300 arrives here as "300", and callers must
 * parse it before doing arithmetic.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message40 {
    @SerializedName("opType")
    private String opType ;
    /**
     * Message26 and Message3 map this key to an int instead.
     */
    @SerializedName("wRemainTime")
    private String wRemainTime ;
    @SerializedName("bRemainTime")
    private String bRemainTime ;
    @SerializedName("fen")
    private String fen ;
    @SerializedName("text")
    private String text ;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getWRemainTime() {
        return wRemainTime;
    }

    public void setWRemainTime(String wRemainTime) {
        this.wRemainTime = wRemainTime;
    }

    public String getBRemainTime() {
        return bRemainTime;
    }

    public void setBRemainTime(String bRemainTime) {
        this.bRemainTime = bRemainTime;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The time values print quoted here, e.g. wRemainTime='300', because they are Strings.
        return "Message40{" +
                "opType='" + opType + '\'' +
                ", wRemainTime='" + wRemainTime + '\'' +
                ", bRemainTime='" + bRemainTime + '\'' +
                ", fen='" + fen + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
