/*
 * Holds the reply that carries the lesson's identifiers, including teachingId, signalKey and
 * studentId, as text fields Gson fills from the JSON keys in each @SerializedName. Every field is
 * a String, so numeric values from the server arrive as their digits and are never rounded or
 * overflowed. The class has no logic beyond accessors and a toString for logs.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 *     返回老师id
 */
@Receive
public class Message149{

    /**
     * event : initSignal
     * opType : 1
     * uuid : 25f0122b-2510-4f03-84f2-4b4959b50db5
     * interface : /client/initSignalRespond
     * userId :
     * teachingId : 3693
     * signalKey : 1587
     */

    @SerializedName("opType")
    private String opType;
    @SerializedName("event")
    private String event;
    @SerializedName("uuid")
    private String uuid;
    /**
     * interface is a reserved word in Java, so the field takes another name while the annotation
     * keeps the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userId")
    private String userId;
    @SerializedName("teachingId")
    private String teachingId;
    /**
     * A JSON number like 1587 is stored as "1587", so comparing it with another key needs String
     * equality.
     */
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Not in the sample; when the key is absent Gson leaves it null, so callers must check before
     * use.
     */
    @SerializedName("studentId")
    private String studentId;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' inside quotes, for example studentId='null'.
        return "Message149{" +
                "opType='" + opType + '\'' +
                ", event='" + event + '\'' +
                ", uuid='" + uuid + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", studentId='" + studentId + '\'' +
                '}';
    }
}
