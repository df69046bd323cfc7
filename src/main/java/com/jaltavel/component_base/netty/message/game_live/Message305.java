/*
 * Holds a server reply reporting a failed operation, filled by Gson from a JSON object whose keys
 * match the SerializedName values. Keys absent from the JSON leave the matching field null.
 */
package com.jaltavel.component_base.netty.message.game_live;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 操作失败时服务器给客户端返回的消息
 */
@Receive
public class Message305 {

    /**
     * Every field is a String, so a numeric errorCode in the JSON reaches the getter as its text
     * form, for example 404 becomes "404".
     */
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("msg")
    private String msg;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    @Override
    public String toString() {
        // opType comes first here although it is declared third, and a null field prints as the
        // text null; with only msg set to "x" this gives Message305{opType='null',
        // errorCode='null', msg='x', signalKey='null'}.
        return "Message305{" +
                "opType='" + opType + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", msg='" + msg + '\'' +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
