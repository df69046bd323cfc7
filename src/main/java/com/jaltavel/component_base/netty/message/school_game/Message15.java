/*
 * Holds five text values that Gson copies from the JSON keys named in each SerializedName
 * annotation. Gson reads and writes the fields directly, not through the getters and setters. A
 * key missing from the input leaves its field null, and keys not listed here are ignored.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message15 {
    /**
     * The annotation value, not the field name, is the JSON key, so renaming a field keeps the
     * wire format while editing the string changes it.
     */
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;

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
        // Concatenation prints an unset field as the text null inside the quotes, e.g.
        // opType='null'.
        return "Message15{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
