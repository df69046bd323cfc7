/*
 * Holds a ranking notice: Gson reads opType, rankings and event from JSON into these fields, and
 * the class only exposes them through accessors and toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message145{

    /**
     * opType : 11
     * rankings : 3
     */

    @SerializedName("opType")
    private String opType;
    /**
     * An int: 3 or "3" both parse, a missing key leaves 0, and a non-numeric value makes the whole
     * parse fail.
     */
    @SerializedName("rankings")
    private int rankings;//排名

    @SerializedName("event")
    private String event;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public int getRankings() {
        return rankings;
    }

    public void setRankings(int rankings) {
        this.rankings = rankings;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "Message145{" +
                "opType='" + opType + '\'' +
                ", rankings=" + rankings +
                ", event='" + event + '\'' +
                '}';
    }
}
