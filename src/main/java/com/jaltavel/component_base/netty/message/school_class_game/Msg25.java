/*
 * Holds a game message with eight fields, marked with both the Receive and Send annotations. Gson
 * parses inbound text through objectFromData, and an outbound instance is filled through the
 * setters. The @SerializedName on each field sets its JSON key both ways. The fields are the same
 * as in Msg19 and Msg24: the common six plus result and winType.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg25 {

    /**
     * Since interface cannot name a Java field, it is stored as interfaceX and mapped back to the
     * JSON key "interface" here.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * An int, so when the key is absent it reads as 0, and a non-numeric value causes parsing to
     * throw.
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
     * Defaults to 0 when the key is missing, so a parsed 0 may mean either an explicit 0 or no
     * winType at all.
     */
    @SerializedName("winType")
    private int winType;

    /**
     * A fresh Gson is built per call. Missing keys keep Java defaults, malformed JSON throws
     * JsonSyntaxException, and a null or empty str gives null.
     */
    public static Msg25 objectFromData(String str) {

        return new Gson().fromJson(str, Msg25.class);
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
        // Lists the fields in declaration order. userId and winType print unquoted as ints, and
        // each String field is quoted, showing 'null' when it was never set.
        return "Msg25{" +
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
