/*
 * Parses one inbound JSON game message with Gson into six fields whose JSON keys come from their
 * @SerializedName annotations. objectFromData produces the instance, and the remaining methods
 * only get, set or print the parsed values.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg15 {

    /**
     * interface is a Java keyword, so the field carries the name interfaceX and the annotation
     * maps it to the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Parsed as an int, so a missing key yields 0, and text that is not a number makes parsing
     * throw.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("userName")
    private String userName;

    /**
     * A new Gson is created per call. Absent keys keep Java defaults (null or 0), malformed JSON
     * throws JsonSyntaxException, and a null or empty str gives null.
     */
    public static Msg15 objectFromData(String str) {

        return new Gson().fromJson(str, Msg15.class);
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints tableId before userId, an order that differs from the field declarations, and
        // userId appears unquoted because it is an int.
        return "Msg15{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                '}';
    }
}
