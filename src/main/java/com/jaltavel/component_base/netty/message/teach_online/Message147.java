/*
 * Builds an outgoing registration request: the caller sets the interface path, opType, teachingId,
 * userId and userName, and Gson writes each under its @SerializedName key. The class adds no
 * defaults, so any field left unset is null and, under Gson's default settings, is dropped from
 * the JSON.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 *     注册获取授课信息
 */
@Send
public class Message147{

    /**
     * interface : /zysj_chat_mate_102/xiangqi/userRegister
     * opType : 0
     * teachingId : 3674
     * userId : 10116
     */

    @SerializedName("interface")
    private String interfaceX;
    /**
     * Kept as text and written as a JSON string, so the caller must set a String such as "0".
     */
    @SerializedName("opType")
    private String opType;
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("userId")
    private String userId;
    /**
     * Not in the sample; if it is never set it stays null and, by Gson's default, is omitted from
     * the output.
     */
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

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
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
        return "Message147{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType=" + opType +
                ", teachingId='" + teachingId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
