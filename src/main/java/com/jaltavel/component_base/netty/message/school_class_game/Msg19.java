/*
 * Parses one inbound JSON game message with Gson into eight fields, adding result and winType to
 * the common interface, opType, signalKey, userId, tableId and userName set. objectFromData builds
 * the instance from a raw string, and the getters, setters and toString simply read, write and
 * print what was parsed.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg19 {

    /**
     * Since interface is a Java keyword, the field is interfaceX and the annotation ties it to the
     * JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * An int, so when the key is missing it reads as 0, and a non-numeric value makes parsing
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
     * An int with default 0, so after parsing a message that omits winType cannot be told apart
     * from one that sends 0.
     */
    @SerializedName("winType")
    private int winType;

    /**
     * Uses a new Gson on each call. Absent String keys stay null, malformed text throws
     * JsonSyntaxException, and a null or empty str returns null.
     */
    public static Msg19 objectFromData(String str) {

        return new Gson().fromJson(str, Msg19.class);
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
        // String fields are quoted and the two int fields, userId and winType, are not, so an
        // unset result prints as 'null' and an unset winType as 0.
        return "Msg19{" +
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
