/*
 * Holds one parsed JSON message with the sample opType MoveGame: the user and table it concerns, a
 * fen string, from and to integers, text, opening and two remaining-time values. objectFromData
 * passes the JSON to Gson, which fills each field by its SerializedName key. The getters expose
 * the values afterwards, and toString prints them all.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg40 {


    /**
     * interface : chessGame
     * opType : MoveGame
     * signalKey : 4257870790348650899
     * userId : 610068
     * tableId : 123
     * fen : -2--L6-----3--l-4-l--3-L-L-3------1-1------1-1-3-4----1-2--1-----------
     * from : 193
     * to : 194
     * text : ZG
     * opening :
     * wRemainTime : 60000
     * bRemainTime : 60000
     */

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * userId is an int while tableId and signalKey are Strings, so only userId is limited to int
     * range.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("tableId")
    private String tableId;
    /**
     * fen is held as received; nothing here checks its length or characters.
     */
    @SerializedName("fen")
    private String fen;
    /**
     * from and to are plain ints (193 and 194 in the sample). A JSON value of "" fails to parse
     * here, unlike in Msg95, where IntegerDefaultAdapter handles these keys.
     */
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;
    @SerializedName("text")
    private String text;
    @SerializedName("opening")
    private String opening;
    /**
     * Declared long, unlike the int fields of Msg26 and Msg3, so values above 2147483647 still
     * parse.
     */
    @SerializedName("wRemainTime")
    private long wRemainTime;
    @SerializedName("bRemainTime")
    private long bRemainTime;

    /**
     * Builds a new Gson per call. Absent keys leave Strings null and numbers 0, and a null or
     * empty input returns null.
     */
    public static Msg40 objectFromData(String str) {


        return new Gson().fromJson(str, Msg40.class);
    }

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    /**
     * Named getwRemainTime with a lower-case w, whereas Msg26, Msg3 and Msg95 use getWRemainTime,
     * so callers must use the spelling of this class.
     */
    public long getwRemainTime() {
        return wRemainTime;
    }

    public void setwRemainTime(long wRemainTime) {
        this.wRemainTime = wRemainTime;
    }

    public long getbRemainTime() {
        return bRemainTime;
    }

    public void setbRemainTime(long bRemainTime) {
        this.bRemainTime = bRemainTime;
    }

    @Override
    public String toString() {
        return "Msg40{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId=" + userId +
                ", tableId='" + tableId + '\'' +
                ", fen='" + fen + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", text='" + text + '\'' +
                ", opening='" + opening + '\'' +
                ", wRemainTime=" + wRemainTime +
                ", bRemainTime=" + bRemainTime +
                '}';
    }
}
