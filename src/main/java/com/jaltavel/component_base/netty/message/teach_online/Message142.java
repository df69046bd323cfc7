/*
 * Holds a timer update as five fields bound by Gson to JSON keys; values are stored as given with
 * no checks, and toString formats them for logs.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 *     updateTimer
 *     color :  0红色方   1黑色方
 */
@Receive
public class Message142{

    /**
     * opType : 10
     * teachingId : 4511
     * fen : c4CN1/4a4/b3bN1/pBpC4p/4p1p1P/5p3/KR4P2/B8/9/3A1cA2
     * time : 600
     * color : 0
     */

    @SerializedName("opType")
    private String opType;
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("fen")
    private String fen;
    /**
     * Parsed as int: 600 or "600" both work, while a fractional or non-numeric value makes Gson
     * throw; a missing key leaves 0.
     */
    @SerializedName("time")
    private int time;
    /**
     * An int here, not a String as in Message131, so the JSON must give a whole number; a missing
     * key reads as 0, the same as the first code listed above.
     */
    @SerializedName("color")
    private int color;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "Message142{" +
                "opType='" + opType + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", fen='" + fen + '\'' +
                ", time=" + time +
                ", color=" + color +
                '}';
    }
}
