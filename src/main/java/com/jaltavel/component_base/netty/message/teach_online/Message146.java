/*
 * Holds a registration reply as three fields that Gson fills from JSON; nothing else happens here.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 *     注册
 */
@Receive
public class Message146{

    /**
     * interface : /zysj_chat_mate_102/xiangqi/userRegisterRespond
     * teachingId : 7328
     * opType : 0
     */

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("teachingId")
    private String teachingId;
    /**
     * Unlike most messages here, opType is an int, so "0" and 0 both parse to 0, a missing key
     * also gives 0, and a non-numeric value makes Gson throw.
     */
    @SerializedName("opType")
    private int opType;

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    @Override
    public String toString() {
        return "Message146{" +
                "interfaceX='" + interfaceX + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", opType=" + opType +
                '}';
    }
}
