/*
 * Holds an outgoing message marked @Send with seven String fields keyed for JSON by
 * @SerializedName, filled through setters. Ids such as userId, teachingId and studentId are held
 * as text, not numbers, so they are set as strings like "42".
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

@Send
public class Message110 {

    /**
     * The annotation fixes each JSON key, so renaming a Java field here leaves the produced JSON
     * unchanged.
     */
    @SerializedName("opType")
    private String opType;
    @SerializedName("userId")
    private String userId;
    /**
     * Uses the key interface, a Java keyword that cannot serve as a field name.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("userName")
    private String userName;
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("studentId")
    private String studentId;
    /**
     * A value that is never set stays null, and a Gson with default settings omits null fields
     * from its output.
     */
    @SerializedName("uuid")
    private String uuid;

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

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * All fields are Strings, so each appears in single quotes and an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "Message110{" +
                "opType='" + opType + '\'' +
                ", userId='" + userId + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", userName='" + userName + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
