/*
 * Parses one inbound JSON game message with Gson into six fields. Each @SerializedName fixes the
 * JSON key for its field, objectFromData is the entry point that builds an instance from a raw
 * string, and the getters, setters and toString only read, write or print those fields.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg12 {
    /**
     * Java reserves the word interface, so the field is named interfaceX and this annotation binds
     * it back to the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;  //游戏指令
    @SerializedName("opType")
    private String opType; //指令类型
    @SerializedName("signalKey")
    private String signalKey; //唯一编号
    /**
     * Read as an int, so a message without this key leaves 0, and a value that is not a number
     * makes fromJson throw.
     */
    @SerializedName("userId")
    private int userId; // 房间内唯一用户id
    @SerializedName("tableId")
    private String tableId; // 房间号
    @SerializedName("userName")
    private String userName;

    /**
     * Creates a new Gson on every call. Keys absent from str leave String fields null, malformed
     * JSON throws JsonSyntaxException, and a null or empty str returns null rather than an object.
     */
    public static Msg12 objectFromData(String str) {
        return new Gson().fromJson(str, Msg12.class);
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
        return "Msg12{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId=" + userId +
                ", tableId='" + tableId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
