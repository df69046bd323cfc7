/*
 * Turns one inbound JSON game message into an object with six fields, using Gson and the keys
 * named in each @SerializedName. objectFromData does the parsing, and the other methods only
 * expose or print the stored values.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg16 {

    /**
     * Because interface is reserved in Java, the field is interfaceX, and this annotation keeps
     * the wire key as "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * An int field: when the key is absent it stays 0, and a non-numeric value causes fromJson to
     * throw.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("userName")
    private String userName;

    /**
     * Builds a fresh Gson per call. Missing keys leave null or 0, bad JSON throws
     * JsonSyntaxException, and a null or empty input returns null.
     */
    public static Msg16 objectFromData(String str) {

        return new Gson().fromJson(str, Msg16.class);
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
        // tableId is printed ahead of userId, unlike the declaration order, and only userId is
        // left unquoted since it is an int.
        return "Msg16{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                '}';
    }
}
