/*
 * Holds a game message with eight fields, marked with both the Receive and Send annotations.
 * Inbound JSON is parsed with Gson through objectFromData, and an outbound instance is filled
 * through its setters. In both directions each @SerializedName fixes the key. Its field set
 * matches Msg19: the common interface, opType, signalKey, userId, tableId and userName, plus
 * result and winType.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg24 {

    /**
     * interface is a Java keyword, so the field is interfaceX and the annotation keeps the JSON
     * key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Parsed as an int, so a missing key yields 0 and a non-numeric value makes fromJson throw.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("result")
    private String result;
    /**
     * An int defaulting to 0, so once parsed, a message without winType looks the same as one
     * carrying 0.
     */
    @SerializedName("winType")
    private int winType;

    /**
     * Creates a new Gson on each call. Absent keys leave null or 0, malformed text throws
     * JsonSyntaxException, and a null or empty str returns null.
     */
    public static Msg24 objectFromData(String str) {

        return new Gson().fromJson(str, Msg24.class);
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getWinType() {
        return winType;
    }

    public void setWinType(int winType) {
        this.winType = winType;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order. userId and winType are unquoted ints, and String
        // fields are quoted, with 'null' shown when unset.
        return "Msg24{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId=" + userId +
                ", tableId='" + tableId + '\'' +
                ", userName='" + userName + '\'' +
                ", result='" + result + '\'' +
                ", winType=" + winType +
                '}';
    }
}
