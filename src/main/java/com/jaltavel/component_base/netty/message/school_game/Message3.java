/*
 * Receives a wide message with fifteen fields, among them text, ids for the user, friend, rival
 * and table, a game type, fen, and color and time values, all filled by Gson from the keys in the
 * SerializedName annotations. String fields stay null and int fields stay 0 when their key is
 * missing, so an absent second or color can't be told from a sent 0. Nothing here checks that the
 * fields agree with each other; Gson only copies values.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message3 {

    @SerializedName("text")
    private String text;
    /**
     * second and minite are ints, so input such as 1.5 or non-numeric text fails Gson's parse
     * rather than being rounded.
     */
    @SerializedName("second")
    private int second;
    @SerializedName("gameType")
    private String gameType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("opType")
    private String opType;
    @SerializedName("iden")
    private String iden;
    /**
     * Gson matches keys exactly, so this field reads only the key minite; any other spelling from
     * the sender leaves it at 0.
     */
    @SerializedName("minite")
    private int minite;
    @SerializedName("friendId")
    private String friendId;
    @SerializedName("tableId")
    private String tableId;
    /**
     * color is an int here as in Message2, so both classes read this key the same way.
     */
    @SerializedName("color")
    private int color;
    @SerializedName("userId")
    private String userId;
    /**
     * fen is taken as plain text; nothing in this class checks its format.
     */
    @SerializedName("fen")
    private String fen;
    /**
     * The time keys are ints here but Strings in Message40, so the same JSON key yields different
     * types depending on the class used.
     */
    @SerializedName("wRemainTime")
    private int wRemainTime;
    @SerializedName("rivalId")
    private String rivalId;
    @SerializedName("bRemainTime")
    private int bRemainTime;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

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

    public String getIden() {
        return iden;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public int getMinite() {
        return minite;
    }

    public void setMinite(int minite) {
        this.minite = minite;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public int getWRemainTime() {
        return wRemainTime;
    }

    public void setWRemainTime(int wRemainTime) {
        this.wRemainTime = wRemainTime;
    }

    public String getRivalId() {
        return rivalId;
    }

    public void setRivalId(String rivalId) {
        this.rivalId = rivalId;
    }

    public int getBRemainTime() {
        return bRemainTime;
    }

    public void setBRemainTime(int bRemainTime) {
        this.bRemainTime = bRemainTime;
    }

    @Override
    public String toString() {
        return "Message3{" +
                "text='" + text + '\'' +
                ", second=" + second +
                ", gameType='" + gameType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", opType='" + opType + '\'' +
                ", iden='" + iden + '\'' +
                ", minite=" + minite +
                ", friendId='" + friendId + '\'' +
                ", tableId='" + tableId + '\'' +
                ", color=" + color +
                ", userId='" + userId + '\'' +
                ", fen='" + fen + '\'' +
                ", wRemainTime=" + wRemainTime +
                ", rivalId='" + rivalId + '\'' +
                ", bRemainTime=" + bRemainTime +
                '}';
    }
}
