/*
 * Holds a game message with eleven fields, marked with both the Receive and Send annotations.
 * Inbound text becomes an instance through objectFromData and Gson, and outbound instances are
 * filled with setters. Each @SerializedName fixes the JSON key, and only interfaceX has a key that
 * differs from its field name. Compared with the plain receive messages, it adds event, winType,
 * uuid, type and result.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg20 {

    /**
     * Because interface is a Java keyword, the field is called interfaceX and mapped by this
     * annotation to the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Held as an int, so a missing key reads as 0 and a quoted non-numeric value makes parsing
     * throw.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("event")
    private String event;
    /**
     * An int defaulting to 0, so an absent winType cannot be distinguished from an explicit 0 once
     * the message is parsed.
     */
    @SerializedName("winType")
    private int winType;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("type")
    private String type;
    @SerializedName("result")
    private String result;

    /**
     * A new Gson is made per call. Absent String keys stay null and absent ints stay 0, broken
     * JSON throws JsonSyntaxException, and a null or empty str gives null.
     */
    public static Msg20 objectFromData(String str) {

        return new Gson().fromJson(str, Msg20.class);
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

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getWinType() {
        return winType;
    }

    public void setWinType(int winType) {
        this.winType = winType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The fields are printed in declaration order. userId and winType are unquoted ints, and
        // every other field is a quoted String, with 'null' shown for one never set.
        return "Msg20{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId=" + userId +
                ", tableId='" + tableId + '\'' +
                ", userName='" + userName + '\'' +
                ", event='" + event + '\'' +
                ", winType=" + winType +
                ", uuid='" + uuid + '\'' +
                ", type='" + type + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
