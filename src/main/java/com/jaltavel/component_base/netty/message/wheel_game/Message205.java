/*
 * A Gson-mapped wheel_game message that adds an int promotion to the shared table, match, color
 * and user fields. Values come in through Gson or the setters and are read back unchanged through
 * the getters. toString renders all eleven fields for logging.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * The only annotation is Receive. With just the implicit constructor, a JSON object that lacks a
 * key leaves that field at 0 or null.
 */
@Receive
public class Message205 {
    /**
     * signalKey : string
     * tableId : 12
     * matchNo : 10001
     * interface : QIPAN
     * promotion : 0
     * event : OP_REQ_PROMOTION
     * color : 1
     * userName : string
     * opType : 2
     * userId : string
     * number : 10302
     */

    @SerializedName("signalKey")
    private String signalKey;
    /**
     * tableId, matchNo, promotion, color, opType and number are all ints. Bare numbers such as 12,
     * 10001 or 10302 parse directly, and a quoted "12" is accepted too. Text that is not a number
     * makes Gson throw.
     */
    @SerializedName("tableId")
    private int tableId;
    @SerializedName("matchNo")
    private int matchNo;
    /**
     * interface is a reserved word in Java, so the field takes another name and this annotation
     * keeps the wire key as interface.
     */
    @SerializedName("interface")
    private String interfaceX;
    /**
     * promotion falls back to 0 when the key is absent. An explicit 0 in the JSON cannot be told
     * apart from no promotion sent.
     */
    @SerializedName("promotion")
    private int promotion;
    @SerializedName("event")
    private String event;
    @SerializedName("color")
    private int color;
    @SerializedName("userName")
    private String userName;
    @SerializedName("opType")
    private int opType;
    @SerializedName("userId")
    private String userId;
    @SerializedName("number")
    private int number;

    /**
     * The accessors below are plain pass-throughs with no range or null checks.
     */
    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(int matchNo) {
        this.matchNo = matchNo;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // Log output labels the value interfaceX while the JSON calls it interface. Text search
        // across both needs the two names.
        return "Message205{" +
                "signalKey='" + signalKey + '\'' +
                ", tableId=" + tableId +
                ", matchNo=" + matchNo +
                ", interfaceX='" + interfaceX + '\'' +
                ", promotion=" + promotion +
                ", event='" + event + '\'' +
                ", color=" + color +
                ", userName='" + userName + '\'' +
                ", opType=" + opType +
                ", userId='" + userId + '\'' +
                ", number=" + number +
                '}';
    }
}
