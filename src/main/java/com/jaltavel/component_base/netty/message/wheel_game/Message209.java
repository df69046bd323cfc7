/*
 * A four-field Gson-mapped bean for signalKey, matchNo, opType and userName, annotated both
 * Receive and Send. Its accessors only copy values, and toString prints the fields for logging.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * When Gson writes this object, matchNo and opType are emitted as numbers, 0 if never set, because
 * primitives cannot be null. A null signalKey or userName is left out unless the Gson instance is
 * set to serialize nulls.
 */
@Receive
@Send
public class Message209 {
    /**
     * signalKey : string
     * matchNo : int
     * opType : int
     * userName : string
     */
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("matchNo")
    private int matchNo;
    @SerializedName("opType")
    private int opType;
    @SerializedName("userName")
    private String userName;

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(int matchNo) {
        this.matchNo = matchNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    @Override
    public String toString() {
        // toString lists opType first rather than in declaration order. This has no effect on the
        // JSON, which Gson builds from the fields, not from this text.
        return "Message209{" +
                "opType=" + opType +
                ", matchNo=" + matchNo +
                ", userName='" + userName + '\'' +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
