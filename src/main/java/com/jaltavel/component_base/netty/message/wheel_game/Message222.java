/*
 * A Send-annotated wheel_game message with the same ten keys and Java types as Message210 and
 * Message223, so values can be copied field by field between them. Gson maps each field to its
 * @SerializedName key. The accessors store and return values unchanged, and toString prints them
 * all.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * With only the implicit constructor, a new instance has nine null Strings and number equal to 0.
 * Under default Gson settings, serializing it unchanged writes just the number key.
 */
@Send
public class Message222 {
    /**
     * event : string
     * text : string
     * matchNo : string
     * number : int
     * opType : string
     * signalKey : string
     * tableId : string
     * userName : string
     * userId : string
     * interface : string
     */
    @SerializedName("event")
    private String event;
    @SerializedName("text")
    private String text;
    /**
     * matchNo, opType and tableId are text here. Setting tableId to "12" makes Gson emit
     * "tableId":"12" with quotes, which differs from the int tableId in Message204 and Message205.
     */
    @SerializedName("matchNo")
    private String matchNo;
    /**
     * number is the only primitive here and cannot be null, so the JSON carries it even when no
     * caller set it.
     */
    @SerializedName("number")
    private int number;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userId")
    private String userId;
    /**
     * interface is a reserved word, so the field is named interfaceX and the JSON key comes only
     * from this annotation.
     */
    @SerializedName("interface")
    private String interfaceX;

    /**
     * The accessors below neither trim, validate nor convert. An empty string is kept as empty and
     * is distinct from null in the JSON.
     */
    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(String matchNo) {
        this.matchNo = matchNo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    @Override
    public String toString() {
        // Output follows declaration order. Quotes surround every value except number, so an unset
        // event prints as event='null'.
        return "Message222{" +
                "event='" + event + '\'' +
                ", text='" + text + '\'' +
                ", matchNo='" + matchNo + '\'' +
                ", number=" + number +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                '}';
    }
}
