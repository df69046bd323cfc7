/*
 * Carries an outbound game message as seven plain String fields with no parsing helper. An
 * instance is filled through its setters, and each @SerializedName sets the JSON key that a Gson
 * serializer writes for that field. toString prints the fields in declaration order.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

@Send
public class Msg13 {
    /**
     * The field cannot be called interface because that is a Java keyword, so this annotation
     * restores "interface" as the JSON key.
     */
    @SerializedName("interface")
    private String interfaceX;  //游戏指令
    @SerializedName("opType")
    private String opType; //指令类型
    @SerializedName("signalKey")
    private String signalKey; //唯一编号
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("uuid")
    private String uuid;
    /**
     * userId is a String here, while the received messages in this package read it as an int, so a
     * Gson serializer writes it quoted, for example "7" rather than 7.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;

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
        // Every field is a String, so each value is printed in quotes, and a field never set
        // prints as 'null'.
        return "Msg13{" +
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
