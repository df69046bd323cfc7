/*
 * Holds a received message of ten String values, each keyed for JSON by @SerializedName. Unlike
 * Message105, Message109 and Message112 it has no objectFromData factory, so any parsing into it
 * happens outside the class. The remaining members are accessors and a toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * 聊天室发言
 */
@Receive
public class Message111 {

    /**
     * Every field is a String, so Gson stores a JSON number such as 7 as the text "7", and a key
     * missing from the payload leaves its field null.
     */
    @SerializedName("uuid")
    private String uuid;
    /**
     * Uses the key interface because that word is a Java keyword and cannot name a field.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("studentId")
    private String studentId;
    /**
     * No length or null check is applied here; an absent text key leaves the field null, and
     * getText returns that null as it is.
     */
    @SerializedName("text")
    private String text;
    @SerializedName("userName")
    private String userName;
    @SerializedName("event")
    private String event;
    /**
     * userId and teachingId are text here, while Message105 and Message112 hold the same keys as
     * ints, so comparing ids across these classes needs a conversion.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("signalKey")
    private String signalKey;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    /**
     * Every value is a String, so each is printed in single quotes, with unset fields shown as
     * 'null'.
     */
    @Override
    public String toString() {
        return "Message111{" +
                "uuid='" + uuid + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", studentId='" + studentId + '\'' +
                ", text='" + text + '\'' +
                ", userName='" + userName + '\'' +
                ", event='" + event + '\'' +
                ", userId='" + userId + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
