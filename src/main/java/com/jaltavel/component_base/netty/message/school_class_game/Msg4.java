/*
 * Holds the seven String fields of one message marked Send, shown with the TableJoin sample below.
 * It has no objectFromData helper, unlike the other classes here, so an instance is filled through
 * its setters and read through its getters or toString. Each SerializedName gives the JSON key for
 * its field.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

@Send
public class Msg4 {

    /**
     * interface : chessGame
     * opType : TableJoin
     * signalKey : 1566452444000
     * tableId : 1566452444116107100
     * uuid : 610068
     * userId : 610068
     * userName :
     */

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("tableId")
    private String tableId;
    /**
     * uuid and userId are Strings here, so ids such as 610068 in the sample are held as text,
     * whereas Msg3 and Msg40 read userId as an int.
     */
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;

    /**
     * The JSON key interface is a Java reserved word, so the field is interfaceX.
     */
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

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints all seven fields, each in quotes.
        return "Msg4{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
