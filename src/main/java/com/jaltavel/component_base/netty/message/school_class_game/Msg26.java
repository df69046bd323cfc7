/*
 * Holds one parsed JSON message made of interface, opType, signalKey, tableId and two
 * remaining-time integers, as in the GameResult sample below. objectFromData passes the text to
 * Gson, which fills each field from the key named in its SerializedName. The getters and setters
 * then read or replace single values, and toString prints all six.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg26 {


    /**
     * interface : chessGame
     * opType : GameResult
     * signalKey : 4257888811776677684
     * tableId : 123
     * wRemainTime : 0
     * bRemainTime : 10000
     */

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("tableId")
    private String tableId;
    /**
     * Both remaining-time fields are int, so a JSON number above 2147483647 fails to parse here;
     * Msg40 reads the same keys into long.
     */
    @SerializedName("wRemainTime")
    private int wRemainTime;
    @SerializedName("bRemainTime")
    private int bRemainTime;

    /**
     * Builds a fresh Gson per call. Keys missing from the JSON leave Strings null and ints 0, a
     * null or empty input returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static Msg26 objectFromData(String str) {


        return new Gson().fromJson(str, Msg26.class);
    }

    /**
     * The JSON key is interface, a Java reserved word, so the field and its accessors use
     * interfaceX instead.
     */
    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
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

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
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
        return "Msg26{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", wRemainTime=" + wRemainTime +
                ", bRemainTime=" + bRemainTime +
                '}';
    }
}
