/*
 * Holds an outgoing message marked @Send, with twelve String fields whose JSON keys are fixed by
 * @SerializedName. Every value is text here, including teachingId and userId, unlike the int ids
 * in Message104, Message105, Message109 and Message112, so a caller turns numbers into strings
 * before setting them. The class has no parsing factory; it is filled through setters and read
 * back through getters and toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

@Send
public class Message107 {

    /**
     * Each annotation fixes the JSON key, so a Java field can be renamed without changing the key
     * Gson writes.
     */
    @SerializedName("event")
    private String event;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("sendId")
    private String sendId;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("studentId")
    private String studentId;
    @SerializedName("type")
    private String type;

    @SerializedName("studentName")
    private String studentName;
    /**
     * Stored as a String, so an id of 42 is set as "42", and Gson then writes it as a JSON string,
     * not a number.
     */
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("opType")
    private String opType;
    @SerializedName("userId")
    private String userId;
    /**
     * Mapped to the JSON key interface because that word is a Java keyword and cannot name a
     * field.
     */
    @SerializedName("interface")
    private String interfaceX;
    /**
     * A field left unset stays null, and a Gson built with default settings leaves null fields out
     * of the JSON it writes.
     */
    @SerializedName("iden")
    private String iden;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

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

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getIden() {
        return iden;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    /**
     * Every field is a String, so each one is shown in single quotes, and an unset field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "Message107{" +
                "event='" + event + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", sendId='" + sendId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", studentId='" + studentId + '\'' +
                ", type='" + type + '\'' +
                ", studentName='" + studentName + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", opType='" + opType + '\'' +
                ", userId='" + userId + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", iden='" + iden + '\'' +
                '}';
    }
}
