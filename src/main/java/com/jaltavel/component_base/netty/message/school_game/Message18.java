/*
 * Carries five text values under the Send annotation. Gson writes each field under the key given
 * in its SerializedName annotation and reads the fields directly, so the getters play no part in
 * the output. Every value, index included, is a String, so a number stored here goes out as quoted
 * JSON text such as "3" rather than 3.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

@Send
public class Message18 {

     @SerializedName("opType")
    private String opType ;
     @SerializedName("userId")
    private String userId ;
     @SerializedName("tableId")
    private String tableId ;
     @SerializedName("index")
    private String index ;
     @SerializedName("signalKey")
    private String signalKey ;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' in quotes, the same as a stored text null, so this output
        // can't tell the two apart.
        return "Message18{" +
                "opType='" + opType + '\'' +
                ", userId='" + userId + '\'' +
                ", tableId='" + tableId + '\'' +
                ", index='" + index + '\'' +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
