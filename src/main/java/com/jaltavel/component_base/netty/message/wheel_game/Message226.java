/*
 * A Send-annotated wheel_game message of eleven Gson-mapped fields. promotion, number and color
 * are ints, and the rest, including matchNo, tableId and opType, are Strings. Callers fill it
 * through the setters and Gson writes each field under its @SerializedName key. toString prints
 * every field for logging.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * With only the implicit constructor, a new instance has all String fields null and the three ints
 * 0 until setters run.
 */
@Send
public class Message226 {

    /**
     * event : string
     * userName : string
     * promotion : int
     * signalKey : string
     * number : int
     * interface : string
     * matchNo : string
     * tableId : string
     * color : int
     * userId : string
     * opType : string
     */

    @SerializedName("event")
    private String event;
    @SerializedName("userName")
    private String userName;
    /**
     * promotion is a primitive, so Gson writes 0 for it whenever no value was set. The receiver
     * cannot tell that from a chosen 0.
     */
    @SerializedName("promotion")
    private int promotion;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("number")
    private int number;
    /**
     * interface cannot name a Java field, so the field is interfaceX and this annotation sets the
     * key.
     */
    @SerializedName("interface")
    private String interfaceX;
    /**
     * matchNo is a String, so setMatchNo("30574298") produces "matchNo":"30574298" in quotes.
     * Message205 carries the same key as an int.
     */
    @SerializedName("matchNo")
    private String matchNo;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("color")
    private int color;
    @SerializedName("userId")
    private String userId;
    /**
     * opType is a String here, so its JSON value is quoted text such as "2", unlike the int opType
     * in Message205.
     */
    @SerializedName("opType")
    private String opType;

    /**
     * The accessors below store and return values as given, with no range check on promotion or
     * color and no null check on the Strings.
     */
    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(String matchNo) {
        this.matchNo = matchNo;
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

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    @Override
    public String toString() {
        // matchNo, tableId and opType print without quotes although they are Strings, while the
        // other Strings are quoted. An unset matchNo shows as matchNo=null and an unset userId as
        // userId='null'.
        return "Message226{" +
                "event='" + event + '\'' +
                ", userName='" + userName + '\'' +
                ", promotion=" + promotion +
                ", signalKey='" + signalKey + '\'' +
                ", number=" + number +
                ", interfaceX='" + interfaceX + '\'' +
                ", matchNo=" + matchNo +
                ", tableId=" + tableId +
                ", color=" + color +
                ", userId='" + userId + '\'' +
                ", opType=" + opType +
                '}';
    }
}
