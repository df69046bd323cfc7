/*
 * Collects an outgoing chat text as fields that the caller sets one by one before Gson writes them
 * out under the keys in each @SerializedName. No field is required by the class itself; every
 * value, time included, is plain text, so the caller decides its format. With Gson's default
 * settings a field still null is left out of the JSON rather than written as null.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 *     发送文字、表情
 */
@Send
public class Message144{

    /**
     * opType : 2
     * text : 122456
     * userId : 10116
     * teachingId : 4341
     * interface : /zysj_chat_mate_102/xiangqi/userBarrage
     */

    @SerializedName("opType")
    private String opType;
    @SerializedName("text")
    private String text;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("teachingId")
    private String teachingId;
    /**
     * interface is a reserved word in Java, so the field takes another name while the annotation
     * keeps the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    /**
     * Text, not a number: whatever string the caller sets is sent as is, and nothing here fills it
     * in.
     */
    @SerializedName("time")
    private String time;

    public String getOpType() {
        return opType;
    }

    /**
     * Stored as text and written as a JSON string, so setOpType("2") sends "2" quoted, not the
     * number 2.
     */
    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Message144{" +
                "opType='" + opType + '\'' +
                ", text='" + text + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
